/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.engine.handler;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IDrawHandler {
	void onDraw(GLState pGLState, Camera pCamera);
}
