/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

/** Keeps the asset paths of the sounds played, in the order they played. */
public class SoundManager {
	private final List<String> mPlayed = new ArrayList<String>();

	void onPlay(final Sound pSound) {
		this.mPlayed.add(pSound.getAssetPath());
	}

	public List<String> getPlayed() {
		return this.mPlayed;
	}
}
