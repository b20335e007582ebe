/*
 * Covers the stretching lesson, which receives its notes as a Gson JSON of Nota[][] and expects
 * them one at a time. A touch counts as a hit only if it plays a sound, so acierta compares the
 * sound count before and after a tap. The first case maps where the hit bands of strings and frets
 * begin and end. The second plays lesson 2 note by note: it checks each sound and finger circle,
 * then the completion saved under maestro_1 and a closing message that stays until it is tapped.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.mantiene;
import static mx.dranolio.bongostudios.screens.Juego.posicion;
import static mx.dranolio.bongostudios.screens.Juego.sonidos;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static mx.dranolio.bongostudios.screens.Juego.x;
import static mx.dranolio.bongostudios.screens.Juego.y;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import mx.dranolio.bongostudios.guitarra.Nota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModoEstiramientoTest {

	private static ModoEstiramiento leccion(Nota[][] notas) {
		return abre(ModoEstiramiento.class, intent(ModoEstiramiento.class).putExtra("leccion", 1).putExtra("numero maestro", 1)
				.putExtra("numero maestro asset", 1).putExtra("notas", new Gson().toJson(notas)));
	}

	/** Lesson 2 as the picker sends it: on each string, frets 1 to 4 with fingers 1 to 4. */
	private static ModoEstiramiento leccion2() {
		// Row cuerda holds frets 1 to 4, and the third argument is the finger counted from 0, as
		// the picker builds it.
		Nota[][] notas = new Nota[6][4];
		for (int cuerda = 0; cuerda < 6; cuerda++)
			for (int traste = 1; traste <= 4; traste++)
				notas[cuerda][traste - 1] = new Nota(cuerda, traste, traste - 1);
		return leccion(notas);
	}

	/** Taps and tells whether the touch landed on the expected note (its sound plays). */
	private static boolean acierta(ModoEstiramiento l, float x, float y) {
		int antes = sonidos(l).size();
		tap(l, x, y);
		return sonidos(l).size() > antes;
	}

	@Test
	public void unToqueCaeEnLaBandaDeSuCuerdaYLaZonaDeSuTraste() {
		Nota n32 = new Nota(3, 2, 1);
		// A miss does not move on to the next note. The first row's four hits all play C4T2, and
		// the second row then expects strings 4 and 5, which play C5T2 and C6T2.
		ModoEstiramiento l = leccion(new Nota[][] { { n32, n32, n32, n32 }, { new Nota(4, 2, 1), new Nota(5, 2, 1) } });
		// Fret 2's zone on string 3 runs from x 390 to 529.
		assertFalse(acierta(l, 389, 186)); // fret 3's zone
		assertFalse(acierta(l, 530, 186)); // fret 1's zone
		assertTrue(acierta(l, 390, 186));
		assertTrue(acierta(l, 529, 186));
		assertFalse(acierta(l, 450, 160)); // string 4's band
		assertTrue(acierta(l, 450, 161));
		assertFalse(acierta(l, 450, 211)); // between strings 3 and 2
		assertTrue(acierta(l, 450, 210));
		assertFalse(acierta(l, 450, 111)); // string 5's band
		assertTrue(acierta(l, 450, 120)); // where 4 and 5 overlap, string 4
		assertFalse(acierta(l, 450, 74)); // above the strings
		assertFalse(acierta(l, 450, 375)); // below the strings
		assertTrue(acierta(l, 450, 75));
		assertEquals(java.util.Arrays.asList("C4T2", "C4T2", "C4T2", "C4T2", "C5T2", "C6T2"), sonidos(l));
	}

	@Test
	public void cadaNotaEnSuCuerdaYTrasteSuenaYSeMarcaHastaCompletarLaLeccion() {
		ModoEstiramiento l = leccion2();
		frames(1);
		// The first note's marker is drawn 30 px left of and above the touch point at x(1)=600,
		// y(0)=350.
		assertArrayEquals(new float[] { 570, 320 }, posicion(l, "guitarra/circulos/actual.png"), 0);

		// A fret 2 touch on string 0 and a fret 1 touch on string 1 are both wrong, so neither
		// plays nor moves on.
		tap(l, x(2), y(0));
		tap(l, x(1), y(1));
		assertTrue("a wrong touch plays nothing", sonidos(l).isEmpty());

		for (int cuerda = 0; cuerda < 6; cuerda++)
			for (int traste = 1; traste <= 4; traste++) {
				boolean ultima = cuerda == 5 && traste == 4;
				if (ultima)
					mantiene(l, x(traste), y(cuerda), 6); // held as a finger does, released away from the growing dialog
				else
					tap(l, x(traste), y(cuerda));
				// Sound names count strings from 1, so string 0 at fret 3 is "C1T3".
				assertEquals("C" + (cuerda + 1) + "T" + traste, sonidos(l).get(sonidos(l).size() - 1));
				if (ultima)
					break; // the last note ends the lesson: its dialog comes before its circle
				float[] circulo = posicion(l, "guitarra/circulos/dedo_" + traste + ".png");
				// The finger circle's x is 30 left of x(fret); its y per string is checked within
				// 2 px.
				assertEquals(570 - 145 * (traste - 1), circulo[0], 0);
				assertEquals(new float[] { 320, 270, 220, 180, 130, 80 }[cuerda], circulo[1], 2);
			}
		// 6 strings x 4 frets, one sound each.
		assertEquals(24, sonidos(l).size());
		frames(2);
		assertFalse(dibujo(l).contains("guitarra/circulos/actual.png"));
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_1/2_final.png"));
		// The "leccion" extra 1 is stored as "[1]" under maestro_1.
		assertEquals("[1]", l.getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE).getString("maestro_1", null));
		// After 20 more frames the closing message is still there and the screen is not finishing;
		// only the tap at 450,270 closes it.
		frames(20);
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_1/2_final.png"));
		assertFalse(l.isFinishing());
		tap(l, 450, 270);
		frames(20);
		assertTrue(l.isFinishing());
	}
}
