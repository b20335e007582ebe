/*
 * Checks teacher 1's lesson picker in three ways: sideways page drags, completion badges for
 * lessons saved as done, and a tap on a lesson that leads to a dialogue and then to the Intent for
 * its screen. Touches and frames are driven by hand, and each started Intent is taken from
 * Robolectric's shadow of the activity. Lessons 1, 2, 3 and 8 are shown to start four different
 * activities, each with its own extras.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.posicion;
import static mx.dranolio.bongostudios.screens.Juego.sprite;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static mx.dranolio.bongostudios.screens.Juego.toca;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.google.gson.Gson;

import java.util.Collections;

import mx.dranolio.bongostudios.guitarra.LeccionesManager;
import mx.dranolio.bongostudios.guitarra.Nota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModoMaestroLeccionesActivityTest {

	private static Intent delMaestro1() {
		return intent(ModoMaestroLeccionesActivity.class).putExtra("numero maestro", 1).putExtra("numero maestro asset", 1);
	}

	/**
	 * Makes a sideways drag at height 430: DOWN, a MOVE at the midpoint, then a MOVE at the end,
	 * with a frame after each of the first two. Then comes UP and 35 frames for the pages to
	 * settle. From 700 to 470, the middle MOVE is at 585.
	 */
	private static void arrastra(ModoMaestroLeccionesActivity a, float desde, float hasta) {
		toca(a, MotionEvent.ACTION_DOWN, desde, 430);
		frames(1);
		toca(a, MotionEvent.ACTION_MOVE, (desde + hasta) / 2, 430);
		frames(1);
		toca(a, MotionEvent.ACTION_MOVE, hasta, 430);
		toca(a, MotionEvent.ACTION_UP, hasta, 430);
		frames(35);
	}

	@Test
	public void unArrastreLargoCambiaDePaginaYUnoCortoVuelve() {
		ModoMaestroLeccionesActivity picker = abre(ModoMaestroLeccionesActivity.class, delMaestro1());
		frames(1);
		assertArrayEquals(new float[] { 980, 88 }, posicion(picker, "menus/lecciones/opcion_11.png"), 0);

		arrastra(picker, 700, 470);
		// A leftward drag of 230 moved opcion_11 from 980 to 80, a shift of 900. opcion_1 at -820
		// shows the second page starts 900 to the right of the first.
		assertArrayEquals(new float[] { 80, 88 }, posicion(picker, "menus/lecciones/opcion_11.png"), 0);
		assertArrayEquals(new float[] { -820, 88 }, posicion(picker, "menus/lecciones/opcion_1.png"), 0);

		// A rightward drag of 220 leaves the page where it is, while one of 230 brings the first
		// page back, so the switch threshold lies between those lengths.
		arrastra(picker, 400, 620);
		assertArrayEquals(new float[] { 80, 88 }, posicion(picker, "menus/lecciones/opcion_11.png"), 0);

		arrastra(picker, 400, 630);
		assertArrayEquals(new float[] { 80, 88 }, posicion(picker, "menus/lecciones/opcion_1.png"), 0);
	}

	@Test
	public void lasLeccionesCompletadasLlevanSuInsigniaTambienAlVolver() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE);
		// Lesson 4, index 3, is saved as done before the activity is built. commit writes it
		// synchronously.
		prefs.edit().putString("maestro_1", "[3]").commit();
		ActivityController<ModoMaestroLeccionesActivity> c = Robolectric.buildActivity(ModoMaestroLeccionesActivity.class, delMaestro1()).setup();
		Juego.reanudado();
		frames(1);
		assertEquals(1, Collections.frequency(dibujo(c.get()), "mensajes/leccion_completa.png"));
		// lesson 4's badge sits on its button's bottom-right corner
		assertArrayEquals(new float[] { 650, 188 }, posicion(c.get(), "mensajes/leccion_completa.png"), 0);

		c.pause();
		// Teacher 1 loads its saved lessons before adding index 0. The two badges afterwards show
		// that lesson 4 was kept. Teacher 2's index 5 goes to the same preferences, yet no third
		// badge appears.
		LeccionesManager maestro1 = new LeccionesManager(1, prefs);
		maestro1.cargaLecciones();
		maestro1.registraLeccionCompletada(0);
		new LeccionesManager(2, prefs).registraLeccionCompletada(5);
		c.resume();
		Juego.reanudado();
		frames(1);
		assertEquals(2, Collections.frequency(dibujo(c.get()), "mensajes/leccion_completa.png"));
		// The two badges lie 650 - 170 = 480 apart, three button steps of 160. This matches
		// lessons 4 and 1, tapped at x 620 and 140.
		assertArrayEquals(new float[] { 170, 188 }, posicion(c.get(), "mensajes/leccion_completa.png"), 0);
	}

	/**
	 * Taps lesson leccion on a grid of five columns that starts at 140,153 and steps 160 across
	 * and 172 down. Lesson 8 is i = 7, which gives column 2 and row 1, tapped at 460,325.
	 */
	private static Intent empieza(ModoMaestroLeccionesActivity picker, int leccion) {
		int i = leccion - 1;
		tap(picker, 140 + 160 * (i % 5), 153 + 172 * (i / 5));
		frames(10);
		assertTrue(dibujo(picker).containsAll(java.util.Arrays.asList("mensajes/lecciones/maestro_1/portrait.png",
				"mensajes/lecciones/maestro_1/dialogo.png", "mensajes/lecciones/maestro_1/" + leccion + "_titulo.png",
				"mensajes/lecciones/maestro_1/" + leccion + "_inicio.png")));
		float alfa = sprite(picker, "misc/black.png").getAlpha();
		assertTrue("the background dims the picker, it does not hide it", alfa > 0 && alfa < 1);
		// Tapping the dialogue starts the lesson, and 12 frames pass before the started Intent is
		// read.
		tap(picker, 450, 270);
		frames(12);
		// Robolectric removes the Intent from its queue here, so each call sees only its own
		// launch.
		Intent siguiente = shadowOf(picker).getNextStartedActivity();
		assertEquals(i, siguiente.getIntExtra("leccion", -1));
		assertEquals(1, siguiente.getIntExtra("numero maestro", -1));
		assertEquals(1, siguiente.getIntExtra("numero maestro asset", -1));
		return siguiente;
	}

	@Test
	public void tocarUnaLeccionMuestraSuDialogoYTocarloLaEmpieza() {
		ModoMaestroLeccionesActivity picker = abre(ModoMaestroLeccionesActivity.class, delMaestro1().putExtra("tipo", "nina"));

		Intent l1 = empieza(picker, 1);
		assertEquals(Leccion1.class.getName(), l1.getComponent().getClassName());
		// The tipo extra given to the picker is passed on to the lesson.
		assertEquals("nina", l1.getStringExtra("tipo"));

		Intent l2 = empieza(picker, 2);
		assertEquals(ModoEstiramiento.class.getName(), l2.getComponent().getClassName());
		// Lesson 2 carries its notes as JSON text, which Gson reads into six rows of four Nota.
		Nota[][] notas = new Gson().fromJson(l2.getStringExtra("notas"), Nota[][].class);
		assertEquals(6, notas.length);
		for (Nota[] fila : notas)
			assertEquals(4, fila.length);

		Intent l3 = empieza(picker, 3);
		assertEquals(ModoMaestroActivity.class.getName(), l3.getComponent().getClassName());
		assertArrayEquals(new String[] { "Do" }, l3.getStringArrayExtra("acordes"));

		Intent l8 = empieza(picker, 8);
		assertEquals(ModoContraRelojActivity.class.getName(), l8.getComponent().getClassName());
		assertArrayEquals(new String[] { "Do", "Re", "Mi", "Sol", "La" }, l8.getStringArrayExtra("acordes"));
		// The false defaults make a missing extra fail these checks.
		assertTrue(l8.getBooleanExtra("ocultar_puntos", false));
		assertTrue(l8.getBooleanExtra("ocultar_pistas", false));
	}
}
