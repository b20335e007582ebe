/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.engine.camera;

/** The camera's rectangle; touches and sprites use its coordinates as they are. */
public class Camera {
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
