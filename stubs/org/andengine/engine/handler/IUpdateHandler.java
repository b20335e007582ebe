/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
