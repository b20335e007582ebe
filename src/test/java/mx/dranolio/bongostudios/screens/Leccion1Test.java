/*
 * Plays lesson 1 through to its end. The opening message's button leads to the barre step, where a
 * barre counts only when held long enough on the expected fret. Two correct barres store lesson 0
 * under "maestro_2", following the "numero maestro" extra, and show a closing message. A tap on
 * that message finishes the screen.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.posicion;
import static mx.dranolio.bongostudios.screens.Juego.sprite;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static mx.dranolio.bongostudios.screens.Juego.mantiene;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Leccion1Test {

	private static final String CEJILLA = "guitarra/circulos/cejilla.png";

	@Test
	public void elBotonLlevaALaCejillaYDosCejillasMantenidasCompletanLaLeccion() {
		Leccion1 l = abre(Leccion1.class, intent(Leccion1.class).putExtra("leccion", 0).putExtra("numero maestro", 2)
				.putExtra("numero maestro asset", 1).putExtra("tipo", "nina"));
		frames(1);
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_2/leccion_1/paso1_mano.png"));

		tap(l, 450, 480);
		frames(20);
		assertTrue(dibujo(l).contains("guitarra/circulos/cejilla_off.png"));

		// A hold of 20 frames is too short and one on the fret at x 310 is the wrong fret; neither
		// draws the barre.
		mantiene(l, 600, 350, 20);
		frames(1);
		assertFalse("a hold let go early selects nothing", dibujo(l).contains(CEJILLA));
		mantiene(l, 310, 350, 30);
		frames(1);
		assertFalse("a hold on another fret selects nothing", dibujo(l).contains(CEJILLA));
		// After the failed holds the dimming overlay still has alpha 150/255.
		assertEquals(150 / 255f, sprite(l, "misc/black.png").getAlpha(), 0.001f);
		mantiene(l, 600, 350, 30);
		frames(1);
		// The barre is drawn 20 px left of the touch, at 580,70 for a hold at x 600; the second
		// one at x 455 is drawn at 435.
		assertArrayEquals(new float[] { 580, 70 }, posicion(l, CEJILLA), 0);
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_1/leccion_1/paso2_correcto.png"));

		// After 120 frames the first barre is gone, ready for the second one.
		frames(120);
		assertFalse(dibujo(l).contains(CEJILLA));
		mantiene(l, 455, 350, 30);
		frames(1);
		assertArrayEquals(new float[] { 435, 70 }, posicion(l, CEJILLA), 0);

		frames(60);
		assertEquals("[0]", l.getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE).getString("maestro_2", null));
		assertTrue(dibujo(l).contains("mensajes/lecciones/maestro_1/1_final.png"));
		// A tap at the centre of the closing message, then 12 frames, finishes the activity.
		tap(l, 450, 270);
		frames(12);
		assertTrue(l.isFinishing());
	}
}
