/*
 * Runs the app from MainActivity as a phone would, replays the steps read from the "pasos" system
 * property and prints a report after each one. The list pila mirrors the activity back stack.
 * sigue() opens each started intent on top and removes finishing activities, resuming the one
 * below. frames() moves the main looper along a frame grid counted from the top screen's last
 * resume. Touches go to the top activity. informa() prints and then forgets what happened since
 * the last report, so each report lists only what is new.
 */
package mx.dranolio.bongostudios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mx.dranolio.bongostudios.screens.MenuActivity;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs the app from MainActivity in its host, Robolectric, as a phone would.
 * Steps (system property "pasos", separated by ';', coordinates in the 900x540 camera):
 * tap x,y | drag x1,y1 x2,y2 | hold x,y N | wait N | back. After each step it prints the screen on
 * top, the images drawn in the last frame, toasts, sounds, the menu music and the activities
 * started or finished. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h540dp-land-mdpi")
public class Inicio {

	/** The activities, the one on top last. */
	private final List<ActivityController<? extends Activity>> pila = new ArrayList<>();
	/** Every engine screen ever opened, with how many of its sounds were already told. */
	private final Map<SimpleBaseGameActivity, Integer> sonidosVistos = new IdentityHashMap<>();
	/**
	 * Activities opened, closed or sent to the background since the last report; informa prints
	 * this list and then clears it.
	 */
	private final List<String> eventos = new ArrayList<>();
	/**
	 * How many toasts the reports have already counted, so a toast is printed only when a newer
	 * one has been shown.
	 */
	private int toastsVistos;
	/** When the screen on top last resumed, and the frames run since: its engine's frame grid. */
	private long reanudado, hechos;

	@Test
	public void arranca() {
		ShadowChoreographer.setPaused(true); // the clock moves only by the steps' frames
		abre(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// MainActivity may start another activity while it is set up, so the stack is followed
		// before the first frame runs.
		sigue();
		frames(1);
		informa("inicio");
		// An empty property splits into one empty string, which the isEmpty check skips;
		// surrounding spaces are trimmed, so " wait 5 ; back" gives two steps.
		for (String paso : System.getProperty("pasos", "").split(";")) {
			paso = paso.trim();
			if (!paso.isEmpty()) {
				ejecuta(paso);
				informa(paso);
			}
		}
	}

	private void ejecuta(String paso) {
		// Splits on runs of whitespace, so "tap 450,480" gives p[0]="tap" and p[1]="450,480"; a
		// step with a missing argument throws ArrayIndexOutOfBoundsException.
		String[] p = paso.split("\\s+");
		switch (p[0]) {
		case "tap":
			// One frame between down and up lets the engine see the press in a frame of its own
			// before the release arrives.
			toca(MotionEvent.ACTION_DOWN, punto(p[1]));
			frames(1);
			toca(MotionEvent.ACTION_UP, punto(p[1]));
			frames(1);
			break;
		case "drag":
			float[] a = punto(p[1]), b = punto(p[2]);
			toca(MotionEvent.ACTION_DOWN, a);
			// Ten moves on the straight line, each after one frame; from 0,0 to 100,50 the move at
			// i=3 lands at 30,15 and the one at i=10 lands on b.
			for (int i = 1; i <= 10; i++) {
				frames(1);
				toca(MotionEvent.ACTION_MOVE, new float[] { a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10 });
			}
			toca(MotionEvent.ACTION_UP, b);
			frames(1);
			break;
		case "hold":
			toca(MotionEvent.ACTION_DOWN, punto(p[1]));
			// The engine runs N frames while the finger is down; a larger N is a longer press.
			frames(Integer.parseInt(p[2]));
			toca(MotionEvent.ACTION_UP, punto(p[1]));
			frames(1);
			break;
		case "wait":
			frames(Integer.parseInt(p[1]));
			break;
		case "back":
			// If back leaves the top activity unfinished, the step is reported as the app going to
			// the background instead of a close.
			arriba().onBackPressed();
			if (!arriba().isFinishing())
				eventos.add("la app pasa al fondo");
			sigue();
			frames(1);
			break;
		default:
			throw new IllegalArgumentException("Paso desconocido: " + paso + " (tap x,y | drag x1,y1 x2,y2 | hold x,y N | wait N | back)");
		}
	}

	/**
	 * Expects "x,y" with no spaces; a malformed number throws NumberFormatException.
	 */
	private static float[] punto(String xy) {
		String[] v = xy.split(",");
		return new float[] { Float.parseFloat(v[0]), Float.parseFloat(v[1]) };
	}

	/**
	 * Throws IndexOutOfBoundsException when pila is empty, so any step that touches or presses
	 * back fails once the app has closed.
	 */
	private Activity arriba() {
		return pila.get(pila.size() - 1).get();
	}

	/**
	 * Uses the current uptime as both down time and event time; idling the main looper runs the
	 * work the touch posted before any started or finished activity is followed.
	 */
	private void toca(int accion, float[] xy) {
		long ahora = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(ahora, ahora, accion, xy[0], xy[1], 0);
		arriba().dispatchTouchEvent(ev);
		ev.recycle();
		shadowOf(Looper.getMainLooper()).idle();
		sigue();
	}

	/** Runs n engine frames of the screen on top (60 a second from its resume), following the activities after each. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			hechos++;
			// The target time is absolute, reanudado + hechos*1000/FPS, so integer truncation
			// never adds up. At 60 FPS frame 1 falls 16 ms after the resume, frame 2 at 33 ms and
			// frame 3 at 50 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(reanudado + hechos * 1000 / Engine.FRAMES_PER_SECOND - SystemClock.uptimeMillis()));
			sigue();
		}
	}

	/**
	 * Restarts the frame grid at the current time and at frame 0; it is called whenever an
	 * activity is opened or resumed.
	 */
	private void reanudado() {
		reanudado = SystemClock.uptimeMillis();
		hechos = 0;
	}

	private void abre(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The controller is pushed before setup, and setup takes the activity through create,
			// start and resume.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(clase, intent);
			pila.add(c);
			c.setup();
			reanudado();
			// Engine screens are keyed by identity with 0 sounds told, so their first report
			// prints every sound they played.
			if (c.get() instanceof SimpleBaseGameActivity)
				sonidosVistos.put((SimpleBaseGameActivity) c.get(), 0);
			eventos.add("abre " + clase.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The one below pauses when an activity starts; when the top one finishes, the one below resumes. */
	private void sigue() {
		// Each pass handles one started intent or one finishing activity, then starts over,
		// because either change can start or finish more. For example, MainActivity starts the
		// menu and finishes: the menu opens on top, then MainActivity is removed from below
		// without resuming anything.
		boolean cambio = true;
		while (cambio) {
			cambio = false;
			Intent siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (siguiente != null) {
				if (!pila.isEmpty())
					pila.get(pila.size() - 1).pause();
				abre(siguiente);
				cambio = true;
				continue;
			}
			for (int i = pila.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = pila.get(i);
				if (c.get().isFinishing()) {
					// Only a finishing top activity needs pausing, because the ones below were
					// paused when something opened over them; only its removal resumes a new top.
					boolean eraArriba = i == pila.size() - 1;
					if (eraArriba)
						c.pause();
					c.stop().destroy();
					pila.remove(i);
					eventos.add("cierra " + c.get().getClass().getSimpleName());
					if (eraArriba && !pila.isEmpty()) {
						pila.get(pila.size() - 1).resume();
						reanudado();
					}
					cambio = true;
					break;
				}
			}
		}
	}

	private void informa(String paso) {
		StringBuilder s = new StringBuilder("\n== ").append(paso).append('\n');
		for (String e : eventos)
			s.append("   ").append(e).append('\n');
		eventos.clear();
		// With nothing left on the stack, the report shows only the events and a closed-app line.
		if (pila.isEmpty()) {
			System.out.println(s.append("   (la app está cerrada)"));
			return;
		}
		Activity top = arriba();
		s.append("pantalla: ").append(top.getClass().getSimpleName()).append('\n');
		// Engine screens list the scene's sprites in drawing order, as asset path without
		// "imagenes/" at x,y, with alpha added when it is not 1. Other activities list their
		// visible texts instead.
		if (top instanceof SimpleBaseGameActivity) {
			Scene escena = ((SimpleBaseGameActivity) top).getEngine().getScene();
			s.append("imágenes:");
			for (int i = 0; i < escena.getChildCount(); i++) {
				Sprite spr = escena.getChildByIndex(i);
				s.append(String.format(Locale.ROOT, " %s@%.0f,%.0f", spr.getTextureRegion().getAssetPath().replaceFirst("^imagenes/", ""), spr.getX(),
						spr.getY()));
				if (spr.getAlpha() != 1)
					s.append(String.format(Locale.ROOT, "(alfa %.2f)", spr.getAlpha()));
			}
			s.append('\n');
		} else {
			s.append("textos:");
			textos(top.getWindow().getDecorView(), s);
			s.append('\n');
		}
		if (ShadowToast.shownToastCount() > toastsVistos) {
			s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
			toastsVistos = ShadowToast.shownToastCount();
		}
		StringBuilder sonidos = new StringBuilder();
		// Every engine screen ever opened is checked, closed ones too. With 3 sounds played and 1
		// already told, items 1 and 2 are printed and 3 is stored.
		for (Map.Entry<SimpleBaseGameActivity, Integer> e : sonidosVistos.entrySet()) {
			SoundManager sm = e.getKey().getSoundManager();
			List<String> tocados = sm.getPlayed();
			for (String t : tocados.subList(e.getValue(), tocados.size()))
				sonidos.append(' ').append(t);
			e.setValue(tocados.size());
		}
		if (sonidos.length() > 0)
			s.append("sonidos:").append(sonidos).append('\n');
		// The static music is reported whenever it has been set, whichever screen is on top.
		if (MenuActivity.musica != null)
			s.append("música del menú: ").append(MenuActivity.musica.isPlaying() ? "suena" : "en pausa").append(MenuActivity.musica.isLooping() ? " (en bucle)" : "").append('\n');
		System.out.print(s);
	}

	/**
	 * Depth first through the view tree. An invisible view hides its whole subtree. Each non-empty
	 * TextView adds its text, its position on screen and its width x height.
	 */
	private static void textos(View v, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			int[] pos = new int[2];
			v.getLocationOnScreen(pos);
			s.append(String.format(Locale.ROOT, " \"%s\"@%d,%d(%dx%d)", ((TextView) v).getText(), pos[0], pos[1], v.getWidth(), v.getHeight()));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				textos(((ViewGroup) v).getChildAt(i), s);
	}
}
