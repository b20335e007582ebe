/*
 * Exercises PlayerManager's action queue. The registraAccion_ calls only enqueue, and each
 * reproduceAccion call moves the queue forward, so the tests step it with ejecuta. Six Cuerda
 * objects each get five fret sounds from "sonidos/cuerdas/C<string>T<fret>.mp3". They share one
 * SoundManager, whose played list shows which sound rang. The cases cover toggled selections,
 * clearing frets, waits between actions and a barre on an open string.
 */
package mx.dranolio.bongostudios.guitarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import java.io.IOException;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

	private final SoundManager sonidos = new SoundManager();
	/**
	 * Index 0 to 5; the string at index cuerda plays files named C(cuerda+1), so index 3 plays C4.
	 */
	private final Cuerda[] cuerdas = new Cuerda[6];
	private final PlayerManager player;

	public PlayerManagerTest() throws IOException {
		Context c = RuntimeEnvironment.getApplication();
		for (int cuerda = 0; cuerda < 6; cuerda++) {
			Sound[] snd = new Sound[5];
			for (int traste = 0; traste < 5; traste++)
				snd[traste] = SoundFactory.createSoundFromAsset(sonidos, c, "sonidos/cuerdas/C" + (cuerda + 1) + "T" + traste + ".mp3");
			cuerdas[cuerda] = new Cuerda(cuerda, null, snd);
		}
		player = new PlayerManager(cuerdas, (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private void ejecuta(int veces) {
		for (int i = 0; i < veces; i++)
			player.reproduceAccion();
	}

	/** The file name of the last sound played, or "" if none. */
	private String ultimo() {
		List<String> s = sonidos.getPlayed();
		return s.isEmpty() ? "" : s.get(s.size() - 1).replaceAll(".*/|\\.mp3", "");
	}

	@Test
	public void elegirOtraVezLoElegidoLoQuita() {
		player.registraAccion_SeleccionaCuerdaTraste(2, 3, 1);
		player.registraAccion_SeleccionaAcorde(4);
		player.registraAccion_SeleccionaCejilla(1);
		ejecuta(3);
		assertEquals(3, cuerdas[2].getTrasteSeleccionado());
		assertEquals(4, player.obtenAcordeSeleccionado());
		assertEquals(1, player.obtenCejillaSeleccionada());

		// Choosing the same fret, chord or barre again clears it: fret back to 0, chord to -1 and
		// barre to 0.
		player.registraAccion_SeleccionaCuerdaTraste(2, 3, 1);
		player.registraAccion_SeleccionaAcorde(4);
		player.registraAccion_SeleccionaCejilla(1);
		ejecuta(3);
		assertEquals(0, cuerdas[2].getTrasteSeleccionado());
		assertEquals(-1, player.obtenAcordeSeleccionado());
		assertEquals(0, player.obtenCejillaSeleccionada());
	}

	@Test
	public void limpiarTrastesQuitaDedosYCejillaPeroConservaElAcorde() {
		player.registraAccion_SeleccionaAcorde(2);
		player.registraAccion_SeleccionaCuerdaTraste(1, 2, 0);
		player.registraAccion_SeleccionaCejilla(1);
		// Clearing resets string 1 to fret 0 and sets the barre to -1, not the 0 a second
		// selection gives, while chord 2 stays; four actions need four calls.
		player.registraAccion_LimpiaTrastes();
		ejecuta(4);
		assertEquals(0, cuerdas[1].getTrasteSeleccionado());
		assertEquals(-1, player.obtenCejillaSeleccionada());
		assertEquals(2, player.obtenAcordeSeleccionado());
	}

	@Test
	public void unaAccionEsperaSusTicksYDetieneLasDeDetras() {
		// A wait of 3 makes the first strum take three empty calls and play on the 4th; the strum
		// queued behind it plays only on the 5th call.
		player.registraAccion_Rasgueo(0, 3);
		player.registraAccion_Rasgueo(1);
		ejecuta(3);
		assertTrue(sonidos.getPlayed().isEmpty());
		ejecuta(1);
		assertEquals("C1T0", ultimo());
		ejecuta(1);
		assertEquals("C2T0", ultimo());
		assertTrue(player.estaVacio());
	}

	@Test
	public void unaCuerdaAlAireConCejillaSuenaEnElTrasteDeLaCejilla() {
		// With a barre at fret 2, open string 3 plays C4T2; once fret 4 is pressed on that string,
		// it plays C4T4 instead.
		player.registraAccion_SeleccionaCejilla(2);
		player.registraAccion_Rasgueo(3);
		ejecuta(2);
		assertEquals("C4T2", ultimo());
		player.registraAccion_SeleccionaCuerdaTraste(3, 4, 2);
		player.registraAccion_Rasgueo(3);
		ejecuta(2);
		assertEquals("C4T4", ultimo());
	}
}
