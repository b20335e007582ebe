/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
