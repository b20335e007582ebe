/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.audio.sound;

/** A sound loaded from an asset; play() tells its manager, so a run can see which sound played. */
public class Sound {
	private final SoundManager mSoundManager;
	private final String mAssetPath;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public void play() {
		this.mSoundManager.onPlay(this);
	}
}
