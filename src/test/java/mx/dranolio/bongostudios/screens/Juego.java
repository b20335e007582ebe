package mx.dranolio.bongostudios.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives a game screen as a person would: frames of the main looper and touches in camera coordinates. */
final class Juego {
	private Juego() {
	}

	static Intent intent(Class<? extends Activity> clase) {
		return new Intent(RuntimeEnvironment.getApplication(), clase);
	}

	/** When the screen on test last resumed, and how many frames it has run since. */
	private static long reanudado, hechos;

	static <T extends Activity> T abre(Class<T> clase, Intent intent) {
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		reanudado();
		return activity;
	}

	/** The engine counts its frames, 60 a second, from the screen's last resume. */
	static void reanudado() {
		reanudado = SystemClock.uptimeMillis();
		hechos = 0;
	}

	/** Runs exactly n engine frames. */
	static void frames(int n) {
		hechos += n;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(reanudado + hechos * 1000 / 60 - SystemClock.uptimeMillis()));
	}

	static void toca(Activity a, int accion, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(0, 0, accion, x, y, 0);
		a.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Down and up with one frame between, then one frame. */
	static void tap(Activity a, float x, float y) {
		toca(a, MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		toca(a, MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Down, n frames, up. */
	static void mantiene(Activity a, float x, float y, int n) {
		toca(a, MotionEvent.ACTION_DOWN, x, y);
		frames(n);
		toca(a, MotionEvent.ACTION_UP, x, y);
	}

	/** The assets drawn in the last frame, in drawing order, without "imagenes/". */
	static List<String> dibujo(SimpleBaseGameActivity a) {
		Scene escena = a.getEngine().getScene();
		List<String> assets = new ArrayList<>();
		for (int i = 0; i < escena.getChildCount(); i++)
			assets.add(escena.getChildByIndex(i).getTextureRegion().getAssetPath().substring("imagenes/".length()));
		return assets;
	}

	/** The first sprite drawn with this asset in the last frame. */
	static Sprite sprite(SimpleBaseGameActivity a, String asset) {
		Scene escena = a.getEngine().getScene();
		for (int i = 0; i < escena.getChildCount(); i++)
			if (escena.getChildByIndex(i).getTextureRegion().getAssetPath().equals("imagenes/" + asset))
				return escena.getChildByIndex(i);
		return null;
	}

	/** Where the first sprite drawn with this asset is. */
	static float[] posicion(SimpleBaseGameActivity a, String asset) {
		Sprite s = sprite(a, asset);
		return s == null ? null : new float[] { s.getX(), s.getY() };
	}

	/** Whether the asset is drawn in any of the next n frames (for blinking messages). */
	static boolean dibujaEnAlgunFrame(SimpleBaseGameActivity a, String asset, int n) {
		for (int i = 0; i < n; i++) {
			frames(1);
			if (dibujo(a).contains(asset))
				return true;
		}
		return false;
	}

	/** The sounds played so far, each as "C<string 1-6>T<fret>" or its file name. */
	static List<String> sonidos(SimpleBaseGameActivity a) {
		List<String> nombres = new ArrayList<>();
		for (String s : a.getSoundManager().getPlayed())
			nombres.add(s.substring(s.lastIndexOf('/') + 1).replace(".mp3", ""));
		return nombres;
	}

	/** Where a finger lands on a string (0-5) at a fret (1-4): the circle's centre. */
	static float x(int traste) {
		return 600 - 145 * (traste - 1);
	}

	static float y(int cuerda) {
		return new float[] { 350, 300, 250, 186, 137, 100 }[cuerda];
	}
}
