/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.engine.camera;

/** The camera's rectangle; touches and sprites use its coordinates as they are. */
public class Camera {
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}
}
