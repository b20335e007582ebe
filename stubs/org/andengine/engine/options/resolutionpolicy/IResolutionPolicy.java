/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
