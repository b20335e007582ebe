/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.entity.sprite;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An image at a position, with its texture region's size, a scale and an alpha. */
public class Sprite implements ITouchArea {
	private final TextureRegion mTextureRegion;
	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mAlpha = 1;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mX = pX;
		this.mY = pY;
		this.mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mTextureRegion.getWidth();
	}

	public float getHeight() {
		return this.mTextureRegion.getHeight();
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// A scaled sprite covers its scaled area about its centre, as it is drawn.
		final float w = this.getWidth() * this.mScaleX, h = this.getHeight() * this.mScaleY;
		final float x = this.mX + (this.getWidth() - w) / 2, y = this.mY + (this.getHeight() - h) / 2;
		return pX >= x && pX < x + w && pY >= y && pY < y + h;
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		// Only the position is subtracted, so a scaled sprite's local point ignores its scale,
		// unlike AndEngine, which applies the sprite's full scene-to-local transform.
		return new float[] { pX - this.mX, pY - this.mY };
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
