/*
 * Covers the timed chord mode, where c.acordes holds the chords to play, the next one first.
 * coloca places that chord by touch, and the screen then strums and scores it by itself. The score
 * is read from its digit images and the remaining time from the bar sprite's x and width. The same
 * screen also runs as lesson 8, with a fixed chord list and hidden points and hints, and it ends
 * even when the time goes below zero.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.mantiene;
import static mx.dranolio.bongostudios.screens.Juego.sonidos;
import static mx.dranolio.bongostudios.screens.Juego.sprite;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static mx.dranolio.bongostudios.screens.Juego.x;
import static mx.dranolio.bongostudios.screens.Juego.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import mx.dranolio.bongostudios.guitarra.Acorde;
import mx.dranolio.bongostudios.guitarra.Nota;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModoContraRelojActivityTest {

	/**
	 * The chord name is lowercased with spaces turned into underscores, so a name "Do" maps to
	 * "mensajes/nombres_acordes/do.png".
	 */
	private static String nombre(Acorde a) {
		return "mensajes/nombres_acordes/" + a.getNombre().toLowerCase().replace(' ', '_') + ".png";
	}

	/** Places the chord on top: its barre held first, then its notes from the last to the first. */
	private static void coloca(ModoContraRelojActivity c) {
		// A barre of -1 means the chord has none; otherwise it is held for 30 frames on string 0
		// at the barre's fret.
		Acorde a = c.acordes.get(0);
		if (a.getCejilla() != -1)
			mantiene(c, x(a.getCejilla()), y(0), 30);
		Nota[] notas = a.getNotas();
		for (int i = notas.length - 1; i >= 0; i--)
			tap(c, x(notas[i].getTraste()), y(notas[i].getCuerda()));
	}

	private static float tiempo(ModoContraRelojActivity c) {
		return tiempo(c, "mensajes/tiempo_relleno.png");
	}

	/** The share of the time bar drawn: shrunk about its centre, it is moved left by half what it lost, so its left edge stays at 227. */
	private static float tiempo(ModoContraRelojActivity c, String relleno) {
		Sprite barra = sprite(c, relleno);
		// If the bar is 400 wide and its x is 147, it lost 2*80 of its width, so the share is 1 -
		// 160/400 = 0.6.
		return 1 - 2 * (227 - barra.getX()) / barra.getWidth();
	}

	@Test
	public void unAcordeColocadoSeRasgueaSoloYPuntua10Menos3PorPista() {
		ModoContraRelojActivity c = abre(ModoContraRelojActivity.class, intent(ModoContraRelojActivity.class));
		frames(1);
		assertTrue(dibujo(c).contains(nombre(c.acordes.get(0))));
		assertFalse(dibujo(c).contains("mensajes/numeros/1.png"));

		coloca(c);
		frames(100);
		// The last six sounds, cut to their string part, run from C6 down to C1: the chord is
		// strummed from string 6 to string 1.
		assertEquals(Arrays.asList("C6", "C5", "C4", "C3", "C2", "C1"), sonidos(c).subList(sonidos(c).size() - 6, sonidos(c).size()).stream()
				.map(s -> s.substring(0, 2)).collect(java.util.stream.Collectors.toList()));
		// A first chord scores 10, drawn as the digits 1 and 0.
		assertTrue(dibujo(c).containsAll(Arrays.asList("mensajes/numeros/1.png", "mensajes/numeros/0.png")));
		assertTrue("the time bonus stops at the full time", tiempo(c) <= 1f && tiempo(c) > 0.95f);

		// The tap at 115,476 takes a hint, which shows a circle or an unlit barre. The chord
		// placed after it scores 7, which is 10 less 3, for a total of 17.
		tap(c, 115, 476);
		frames(10);
		Acorde a = c.acordes.get(0);
		assertTrue(dibujo(c).contains(a.getCejilla() == -1 ? "guitarra/circulos/actual.png" : "guitarra/circulos/cejilla_off.png"));
		coloca(c);
		frames(100);
		assertTrue(dibujo(c).containsAll(Arrays.asList("mensajes/numeros/1.png", "mensajes/numeros/7.png")));

		// Nine more chords at 10 each make 17 + 90 = 107, drawn as 1, 0 and 7 in that order.
		for (int i = 0; i < 9; i++) {
			coloca(c);
			frames(100);
		}
		assertEquals("107 keeps its inner zero", Arrays.asList("mensajes/numeros/1.png", "mensajes/numeros/0.png", "mensajes/numeros/7.png"),
				dibujo(c).stream().filter(s -> s.startsWith("mensajes/numeros/")).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void unaNotaEquivocadaCuestaTiempoYAlAcabarseAbreLaPuntuacion() {
		ModoContraRelojActivity c = abre(ModoContraRelojActivity.class, intent(ModoContraRelojActivity.class));
		coloca(c);
		frames(100);
		float antes = tiempo(c);
		tap(c, x(4), y(5));
		// One wrong note lowers the bar's share by 0.0105.
		assertEquals(antes - (10 + 2 * 0.25f) / 1000, tiempo(c), 0.0001f);

		// Over 80 more wrong taps, the bar switches to its emergency image exactly when its share
		// is under 0.2.
		for (int i = 0; i < 80; i++) {
			tap(c, x(4), y(5));
			boolean emergencia = dibujo(c).contains("mensajes/tiempo_relleno_emergencia.png");
			float escala = tiempo(c, emergencia ? "mensajes/tiempo_relleno_emergencia.png" : "mensajes/tiempo_relleno.png");
			assertEquals("the bar turns to its emergency colour under 200", escala < 0.2f, emergencia);
		}
		assertTrue(dibujo(c).contains("mensajes/tiempo_relleno_emergencia.png"));

		// After 800 more frames the time runs out: the score screen starts with "puntos" 10 and
		// this screen finishes.
		frames(800);
		Intent puntuacion = shadowOf(c).getNextStartedActivity();
		assertEquals(PuntuacionActivity.class.getName(), puntuacion.getComponent().getClassName());
		assertEquals(10, puntuacion.getIntExtra("puntos", -1));
		assertTrue(c.isFinishing());
	}

	@Test
	public void comoLeccion8TocaSusAcordesEnOrdenSinPuntosNiPistas() {
		// As lesson 8 the chords come in the given order, with points and hints hidden. Completion
		// stores "[7]" under maestro_1 and shows the final message instead of starting a score
		// screen.
		ModoContraRelojActivity c = abre(ModoContraRelojActivity.class, intent(ModoContraRelojActivity.class)
				.putExtra("acordes", new String[] { "Do", "Re", "Mi", "Sol", "La" }).putExtra("ocultar_puntos", true).putExtra("ocultar_pistas", true)
				.putExtra("leccion", 7).putExtra("numero maestro", 1).putExtra("numero maestro asset", 1));
		for (String acorde : new String[] { "do", "re", "mi", "sol", "la" }) {
			frames(1);
			assertTrue(dibujo(c).contains("mensajes/nombres_acordes/" + acorde + ".png"));
			assertFalse(dibujo(c).contains("mensajes/pista.png"));
			assertFalse(dibujo(c).contains("mensajes/puntos.png"));
			coloca(c);
			frames(100);
		}
		assertTrue(dibujo(c).contains("mensajes/lecciones/maestro_1/8_final.png"));
		assertEquals("[7]", c.getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE).getString("maestro_1", null));
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void comoLeccionTerminaAunqueUnaNotaEquivocadaLlevaElTiempoBajoCero() {
		ModoContraRelojActivity c = abre(ModoContraRelojActivity.class, intent(ModoContraRelojActivity.class)
				.putExtra("acordes", new String[] { "Do" }).putExtra("leccion", 7).putExtra("numero maestro", 1).putExtra("numero maestro asset", 1));
		// A hundred wrong taps push the time below zero, yet the lesson still reaches its final
		// message within 12 frames.
		for (int i = 0; i < 100; i++)
			tap(c, x(4), y(5)); // 10.5 each, so the time goes from 2.5 to -7.5
		frames(12);
		assertTrue(dibujo(c).contains("mensajes/lecciones/maestro_1/8_final.png"));
	}
}
