/*
 * Drives the free-play screen under Robolectric by sending raw touch events, advancing frames by
 * hand and reading back the sounds played and the images drawn. Each test gets a new instance, so
 * each gets its own activity. The fields oido, frame and vistos log every new sound whose name
 * starts with C, together with the frame count at which avanza first saw it. That log lets a
 * recorded take be compared with its playback, both by sound order and by the gaps between sounds.
 * The tests cover strumming, chord and barre choice, the chord menu pages, and recording with
 * play, pause and stop.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujaEnAlgunFrame;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.sonidos;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static mx.dranolio.bongostudios.screens.Juego.toca;
import static mx.dranolio.bongostudios.screens.Juego.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModoLibreActivityTest {

	/**
	 * This is a field initialiser, so it runs once for each new test instance and no activity is
	 * shared between test methods.
	 */
	private final ModoLibreActivity libre = abre(ModoLibreActivity.class, intent(ModoLibreActivity.class));
	/** The string sounds heard, each with the frame it played in. */
	private final List<String> oido = new ArrayList<>();
	/**
	 * frame counts the frames avanza has run. vistos is how many entries of the played list were
	 * already scanned. Sounds played before avanza are logged on its next step unless vistos is
	 * first moved past them.
	 */
	private int frame, vistos;

	/**
	 * Steps one frame at a time, so each sound is stamped with the first frame after which it was
	 * in the list. For example, a press made just before avanza(10) is logged at frame + 1.
	 */
	private void avanza(int n) {
		for (int i = 0; i < n; i++) {
			frames(1);
			frame++;
			List<String> s = sonidos(libre);
			// The played list must not shrink between calls, because a vistos above its size would
			// make subList throw.
			for (String sonido : s.subList(vistos, s.size()))
				if (sonido.startsWith("C"))
					oido.add(sonido + "@" + frame);
			vistos = s.size();
		}
	}

	/**
	 * Sends a press and a release at one point as two raw events, with no frame advanced between
	 * them.
	 */
	private void pulsa(float x, float y) {
		toca(libre, MotionEvent.ACTION_DOWN, x, y);
		toca(libre, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Gives the most recent entry of the played list, and throws if nothing has played yet.
	 */
	private String ultimo() {
		return sonidos(libre).get(sonidos(libre).size() - 1);
	}

	@Test
	public void seRasgueanLasCuerdasAlAireConAcordeYConCejilla() {
		tap(libre, 800, y(0));
		assertEquals("C1T0", ultimo());
		// One drag passes through 5 down to 0, one MOVE per value.
		toca(libre, MotionEvent.ACTION_DOWN, 800, y(5));
		for (int cuerda = 4; cuerda >= 0; cuerda--)
			toca(libre, MotionEvent.ACTION_MOVE, 800, y(cuerda));
		toca(libre, MotionEvent.ACTION_UP, 800, y(0));
		frames(8);
		// The first tap's sound is index 0, so the drag's six sounds sit at indexes 1 to 6.
		assertEquals(Arrays.asList("C6T0", "C5T0", "C4T0", "C3T0", "C2T0", "C1T0"), sonidos(libre).subList(1, 7));

		tap(libre, 200, 497); // Do
		frames(4);
		assertTrue(dibujo(libre).containsAll(Arrays.asList("guitarra/acordes/naturales/opcion_do_activo.png", "guitarra/circulos/dedo_1.png",
				"guitarra/circulos/dedo_2.png", "guitarra/circulos/dedo_3.png")));
		// With Do chosen, the point that gave C2T0 in the drag now gives C2T1.
		tap(libre, 800, y(1));
		assertEquals("C2T1", ultimo());

		tap(libre, 411, 478); // Fa, with its barre on fret 1
		frames(5);
		assertTrue(dibujo(libre).contains("guitarra/circulos/cejilla.png"));
		// With Fa chosen, the point that first gave C1T0 now gives C1T1.
		tap(libre, 800, y(0));
		assertEquals("the open string sounds at the barre's fret", "C1T1", ultimo());

		tap(libre, 411, 478); // Fa again lifts it
		frames(5);
		assertFalse(dibujo(libre).contains("guitarra/circulos/cejilla.png"));
		assertFalse(dibujo(libre).contains("guitarra/circulos/dedo_1.png"));
		// With the chord lifted, this point gives C3T0, the same name the drag gave with no chord.
		tap(libre, 800, y(2));
		assertEquals("C3T0", ultimo());
	}

	@Test
	public void elBotonDeMenuPasaPorLasCincoPaginasYVuelve() {
		// Each row holds the chord image expected on a page and the menu button point that leaves
		// it. The sixth row repeats the first to show the menu wraps round after five taps. Its
		// empty point is never parsed, since only i < 5 taps.
		String[][] paginas = { { "naturales/opcion_do", "692,496" }, { "menores/opcion_rem", "684,491" },
				{ "circulos/sol/opcion_circulo_sol_sol", "665,488" }, { "circulos/re/opcion_circulo_re_re", "665,488" },
				{ "circulos/do/opcion_circulo_do_do", "665,488" }, { "naturales/opcion_do", "" } };
		frames(1);
		for (int i = 0; i < paginas.length; i++) {
			assertTrue(paginas[i][0], dibujo(libre).contains("guitarra/acordes/" + paginas[i][0] + ".png"));
			if (i < 5) {
				String[] xy = paginas[i][1].split(",");
				tap(libre, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				frames(10);
			}
		}
	}

	@Test
	public void laGrabacionSeGuardaYSeReproduceConLosMismosSonidosYEspacios() {
		tap(libre, 688, 38); // rec
		assertTrue(dibujaEnAlgunFrame(libre, "grabacion/grabando.png", 40));
		// Skips the sounds made before recording began, so the log holds only the take.
		vistos = sonidos(libre).size();
		pulsa(800, y(0));
		avanza(10);
		pulsa(200, 497); // Do
		avanza(12);
		pulsa(800, y(1));
		avanza(7);
		pulsa(800, y(5));
		// This MOVE comes after the UP, yet the expected playback counts a sound for it, the
		// fourth name.
		toca(libre, MotionEvent.ACTION_MOVE, 800, y(4));
		avanza(3);
		pulsa(411, 478); // Fa, strummed one frame later, while its five actions still wait their turn
		avanza(1);
		pulsa(800, y(0));
		avanza(9);
		pulsa(800, y(3));
		avanza(9);
		pulsa(688, 38); // rec again saves the take
		avanza(1);
		assertNotNull(libre.getSharedPreferences("grabacion", Context.MODE_PRIVATE).getString("grabacion", null));
		// The live gaps are kept before the log is cleared and serve as the timing that playback
		// must match.
		List<String> enVivo = espacios();

		// vistos is left as it is, so only the sounds played from here on are logged.
		oido.clear();
		pulsa(742, 42); // play
		// The live take spanned 10+12+7+3+1+9+9+1 = 52 frames of avanza from first press to
		// saving, so 80 frames leaves room for all of it to replay.
		avanza(80);
		assertEquals(Arrays.asList("C1T0", "C2T1", "C6T0", "C5T3", "C1T1", "C4T3"), nombres());
		assertEquals(enVivo, espacios());
	}

	private List<String> nombres() {
		List<String> n = new ArrayList<>();
		// Cuts off the @frame suffix and keeps the hearing order.
		for (String s : oido)
			n.add(s.substring(0, s.indexOf('@')));
		return n;
	}

	/** The frames between each sound heard and the next. */
	private List<String> espacios() {
		// With n sounds this gives n - 1 gaps. For example, C1T0@1 followed by C2T1@23 gives "22".
		// A log with zero or one sound gives an empty list.
		List<String> e = new ArrayList<>();
		for (int i = 1; i < oido.size(); i++)
			e.add(String.valueOf(Integer.parseInt(oido.get(i).split("@")[1]) - Integer.parseInt(oido.get(i - 1).split("@")[1])));
		return e;
	}

	@Test
	public void pausaDetieneLaReproduccionPlayLaReanudaYStopLaTermina() {
		// With nothing saved, play only shows this toast.
		tap(libre, 742, 42);
		assertEquals("No hay datos grabados para reproducir", ShadowToast.getTextOfLatestToast());

		tap(libre, 688, 38);
		// The take is three presses 30 frames apart, at 0, 1 and 2.
		for (int cuerda = 0; cuerda < 3; cuerda++) {
			pulsa(800, y(cuerda));
			avanza(30);
		}
		tap(libre, 688, 38);
		vistos = sonidos(libre).size();
		oido.clear();

		pulsa(742, 42); // play
		// Pausing five frames into playback means only the first sound is heard in the next 60
		// frames, given the 30-frame spacing.
		avanza(5);
		pulsa(787, 42); // pause
		avanza(60);
		assertEquals(1, oido.size());
		assertTrue(dibujaEnAlgunFrame(libre, "grabacion/pausa.png", 40));
		pulsa(742, 42); // play resumes
		avanza(30);
		assertEquals(Arrays.asList("C1T0", "C2T0"), nombres());
		// After stop, 60 more frames add nothing, so the third recorded sound is never played.
		pulsa(832, 42); // stop
		avanza(60);
		assertEquals(2, oido.size());
		assertFalse(dibujaEnAlgunFrame(libre, "grabacion/reproduciendo.png", 40));

		// A paused take is ended in two ways, by stop and by play. Each time only the single new
		// sound plays back, so the earlier take is replaced.
		grabaUnaCuerdaYPausa(3);
		pulsa(832, 42); // stop ends and saves the paused take
		avanza(25);
		assertFalse(dibujo(libre).contains("grabacion/grabar_activo.png"));
		pulsa(742, 42); // play
		avanza(30);
		assertEquals(Arrays.asList("C4T0"), nombres());

		grabaUnaCuerdaYPausa(4);
		pulsa(742, 42); // play also ends and saves the paused take, then plays it
		avanza(30);
		assertEquals(Arrays.asList("C5T0"), nombres());
	}

	/** Starts a take, strums one string, pauses the take and forgets what was heard. */
	private void grabaUnaCuerdaYPausa(int cuerda) {
		tap(libre, 688, 38); // rec
		pulsa(800, y(cuerda));
		avanza(5);
		pulsa(787, 42); // pause
		avanza(5);
		oido.clear();
	}
}
