/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
