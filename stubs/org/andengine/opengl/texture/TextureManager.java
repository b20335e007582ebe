/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Nothing goes to a GPU here: the regions already know their images' sizes. */
public class TextureManager {
	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return true;
	}
}
