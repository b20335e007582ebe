/*
 * For each of the three options, a new menu is opened and the option is tapped at its x on y 452.
 * The checks are its highlighted image, the first sound, the vibration and a delayed start. The
 * tap runs 2 frames and 6 more follow: 8 frames after the press nothing has started, but by frame
 * 12 the option's screen has.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.sonidos;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void cadaOpcionSeResaltaSuenaVibraYAbreSuPantalla() {
		// Each row holds the option's x, its image name stem and the activity it must start.
		Object[][] opciones = { { 179f, "opcion_maestro", ModoMaestroMenuActivity.class }, { 451f, "opcion_libre", ModoLibreActivity.class },
				{ 721f, "opcion_contra", ModoContraRelojActivity.class } };
		for (Object[] opcion : opciones) {
			// A new menu each round keeps the earlier round's sounds and started intents out,
			// which sonidos(menu).get(0) relies on.
			MenuActivity menu = abre(MenuActivity.class, intent(MenuActivity.class));
			tap(menu, (Float) opcion[0], 452);

			assertTrue(dibujo(menu).contains("menus/principal/" + opcion[1] + "_activo.png"));
			assertEquals("boton_presion", sonidos(menu).get(0));
			assertTrue(shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
			frames(6);
			assertNull(shadowOf(menu).getNextStartedActivity());
			frames(4);
			assertEquals(((Class<?>) opcion[2]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
