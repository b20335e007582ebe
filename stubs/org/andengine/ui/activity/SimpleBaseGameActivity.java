/* A plain stand-in for AndEngine (not the engine): only what this project calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * On creation: the engine options, the engine, the resources, then the scene. From resume to pause
 * the engine runs 60 frames a second on the main looper. A touch (camera coordinates) goes to the
 * scene.
 */
public abstract class SimpleBaseGameActivity extends Activity {
	protected Engine mEngine;

	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mFramesStart;
	private long mFrames;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			SimpleBaseGameActivity.this.mEngine.onTickUpdate();
			SimpleBaseGameActivity.this.scheduleFrame();
		}
	};

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.onCreateResources();
		this.mEngine.setScene(this.onCreateScene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.onResumeGame();
		this.mFramesStart = SystemClock.uptimeMillis();
		this.mFrames = 0;
		this.scheduleFrame();
	}

	@Override
	protected void onPause() {
		this.mHandler.removeCallbacks(this.mFrame);
		super.onPause();
	}

	private void scheduleFrame() {
		this.mFrames++;
		// The stub runs each tick on the main looper at fixed times from onResume, unlike
		// AndEngine, which updates on its own thread.
		this.mHandler.postAtTime(this.mFrame, this.mFramesStart + this.mFrames * 1000 / Engine.FRAMES_PER_SECOND);
	}

	/**
	 * Empty in this stub, while AndEngine's version starts the engine.
	 */
	public synchronized void onResumeGame() {
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		final Scene scene = this.mEngine.getScene();
		// The view's pixel coordinates go to the scene unconverted, unlike AndEngine, which maps
		// surface coordinates through the camera.
		return scene != null && scene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), pEvent.getX(), pEvent.getY()));
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public void toastOnUIThread(final CharSequence pText, final int pDuration) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SimpleBaseGameActivity.this, pText, pDuration).show();
			}
		});
	}
}
