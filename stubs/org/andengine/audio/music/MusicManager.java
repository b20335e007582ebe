/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.audio.music;

public class MusicManager {
}
