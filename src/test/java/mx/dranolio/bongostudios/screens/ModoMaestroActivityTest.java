/*
 * Opens the lesson screen for a given teacher and chord list, then checks its rules. Notes must be
 * placed in the chord's order, and a barre must be held before its notes count. A strum counts
 * only in the expected string order. Finishing the last chord shows the closing message and saves
 * the lesson as done. Tests clear the engine's played-sound list by hand before a strum, so the
 * strum's sounds can be compared on their own.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujaEnAlgunFrame;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.mantiene;
import static mx.dranolio.bongostudios.screens.Juego.posicion;
import static mx.dranolio.bongostudios.screens.Juego.sonidos;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static mx.dranolio.bongostudios.screens.Juego.toca;
import static mx.dranolio.bongostudios.screens.Juego.x;
import static mx.dranolio.bongostudios.screens.Juego.y;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Arrays;

import mx.dranolio.bongostudios.guitarra.Nota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModoMaestroActivityTest {

	/**
	 * leccion is given 1-based and sent as leccion - 1. Teacher 2 also gets tipo "nina", which the
	 * last test ties to the nina guitar image. The asset number is always 1.
	 */
	private static ModoMaestroActivity leccion(int leccion, int maestro, String... acordes) {
		android.content.Intent i = intent(ModoMaestroActivity.class).putExtra("acordes", acordes).putExtra("leccion", leccion - 1)
				.putExtra("numero maestro", maestro).putExtra("numero maestro asset", 1);
		return abre(ModoMaestroActivity.class, maestro == 2 ? i.putExtra("tipo", "nina") : i);
	}

	/** One drag across the strings in this order. */
	private static void rasguea(ModoMaestroActivity l, int... cuerdas) {
		for (int i = 0; i < cuerdas.length; i++)
			toca(l, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 800, y(cuerdas[i]));
		// The UP repeats the last point, and eight frames then pass before the sounds are read.
		toca(l, MotionEvent.ACTION_UP, 800, y(cuerdas[cuerdas.length - 1]));
		frames(8);
	}

	@Test
	public void doSeColocaEnOrdenSeRasgueaDeLaCincoALaCeroYCompletaLaLeccion() {
		ModoMaestroActivity l = leccion(3, 1, "Do");
		frames(1);
		assertTrue(dibujo(l).contains("mensajes/nombres_acordes/do.png"));
		// Tapping the second of Do's three positions first plays nothing.
		tap(l, x(2), y(3));
		assertTrue("a note out of order is refused", sonidos(l).isEmpty());

		tap(l, x(1), y(1));
		tap(l, x(2), y(3));
		tap(l, x(3), y(4));
		// Each accepted note adds one sound.
		assertEquals(3, sonidos(l).size());
		assertTrue(dibujaEnAlgunFrame(l, "mensajes/rasgar.png", 100));

		// The last two strings are swapped here, and 70 frames later the strum prompt is still
		// shown.
		rasguea(l, 5, 4, 3, 2, 0, 1);
		frames(70);
		assertTrue("a strum out of order does not count", dibujaEnAlgunFrame(l, "mensajes/rasgar.png", 100));
		// Clears the list so that only the accepted strum's six sounds are compared.
		l.getSoundManager().getPlayed().clear();
		rasguea(l, 5, 4, 3, 2, 1, 0);
		assertEquals(Arrays.asList("C6T0", "C5T3", "C4T2", "C3T0", "C2T1", "C1T0"), sonidos(l));

		frames(60);
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_1/3_final.png"));
		// Lesson 3 is stored as its index 2, as the text "[2]" under key maestro_1.
		assertEquals("[2]", l.getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE).getString("maestro_1", null));
	}

	@Test
	public void unaCejillaPideSuTrasteMantenido30FramesYSoltarAntesLaCancela() {
		ModoMaestroActivity l = leccion(15, 1, "Fa");
		frames(1);
		assertArrayEquals(new float[] { 580, 70 }, posicion(l, "guitarra/circulos/cejilla_off.png"), 0);
		tap(l, x(2), y(2));
		assertTrue("notes wait for the barre", sonidos(l).isEmpty());

		// A 20-frame hold does not light the barre. A 30-frame hold lights it in the same place as
		// its off image.
		mantiene(l, x(1), y(0), 20);
		frames(1);
		assertFalse(dibujo(l).contains("guitarra/circulos/cejilla.png"));
		mantiene(l, x(1), y(0), 30);
		frames(1);
		assertArrayEquals(new float[] { 580, 70 }, posicion(l, "guitarra/circulos/cejilla.png"), 0);

		tap(l, x(2), y(2));
		tap(l, x(3), y(4));
		tap(l, x(3), y(3));
		// There is one more entry than the three notes tapped after the barre, while the note
		// tapped before the barre played none.
		assertEquals(Arrays.asList("boton_presion", "boton_presion", "boton_presion", "boton_presion"), sonidos(l));
		assertTrue(dibujaEnAlgunFrame(l, "mensajes/rasgar.png", 100));
	}

	@Test
	public void unaLeccionDeVariosAcordesPasaDeUnoAlSiguiente() {
		ModoMaestroActivity l = leccion(13, 1, "Sol", "Mi m", "La m", "Re 7");
		tap(l, x(2), y(4));
		tap(l, x(3), y(5));
		tap(l, x(3), y(0));
		rasguea(l, 5, 4, 3, 2, 1, 0);
		frames(60);
		// The next chord's name is shown and the previous chord's dedo_1 marker is gone.
		assertTrue(dibujo(l).contains("mensajes/nombres_acordes/mi_m.png"));
		assertFalse(dibujo(l).contains("guitarra/circulos/dedo_1.png"));
	}

	@Test
	public void unRasgueoQueEmpiezaEnLaCuerdaDeLaUltimaNotaCuenta() {
		ModoMaestroActivity l = leccion(14, 1, "Do", "La m", "Re m", "Sol 7");
		for (int acorde = 0; acorde < 4; acorde++) {
			// Always reads index 0, so each pass relies on the chord list dropping the finished
			// chord from its front.
			for (Nota n : l.acordes.get(0).getNotas())
				tap(l, x(n.getTraste()), y(n.getCuerda()));
			l.getSoundManager().getPlayed().clear();
			rasguea(l, 5, 4, 3, 2, 1, 0);
			assertEquals(6, sonidos(l).size());
			frames(60);
		}
		assertEquals("Sol 7's strum starts on string 5, where its last note was", "C6T3", sonidos(l).get(0));
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_1/14_final.png"));
	}

	@Test
	public void lasLeccionesDeLaMaestraDibujanLaGuitarraNina() {
		// Each activity only needs to draw its guitar image within a single frame.
		assertTrue(dibujaEnAlgunFrame(leccion(3, 2, "Do"), "guitarra/nina/guitarra.png", 1));
		assertTrue(dibujaEnAlgunFrame(leccion(3, 1, "Do"), "guitarra/acustica/guitarra.png", 1));
	}
}
