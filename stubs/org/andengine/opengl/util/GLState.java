/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.opengl.util;

/** Nothing is rendered here, so the GL state holds nothing. */
public class GLState {
}
