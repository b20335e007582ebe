/*
 * Taps each teacher button on the menu and reads back the Intent it starts. The first two open the
 * lesson picker for teachers 1 and 2, and the second also passes tipo nina. The other two only
 * show a toast, and the bottom button only lights up.
 */
package mx.dranolio.bongostudios.screens;

import static mx.dranolio.bongostudios.screens.Juego.abre;
import static mx.dranolio.bongostudios.screens.Juego.dibujo;
import static mx.dranolio.bongostudios.screens.Juego.frames;
import static mx.dranolio.bongostudios.screens.Juego.intent;
import static mx.dranolio.bongostudios.screens.Juego.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModoMaestroMenuActivityTest {

	private final ModoMaestroMenuActivity menu = abre(ModoMaestroMenuActivity.class, intent(ModoMaestroMenuActivity.class));

	/**
	 * Taps, waits 15 frames, then takes the next started Intent off Robolectric's queue. The
	 * result is null when nothing was started.
	 */
	private Intent elige(float x, float y) {
		tap(menu, x, y);
		frames(15);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void losMaestrosAcusticoYNinaAbrenSusLecciones() {
		Intent acustico = elige(143, 229);
		assertEquals(ModoMaestroLeccionesActivity.class.getName(), acustico.getComponent().getClassName());
		assertEquals(1, acustico.getIntExtra("numero maestro", 0));
		assertEquals(1, acustico.getIntExtra("numero maestro asset", 0));
		assertFalse(acustico.hasExtra("tipo"));

		Intent nina = elige(355, 229);
		assertEquals(ModoMaestroLeccionesActivity.class.getName(), nina.getComponent().getClassName());
		assertEquals(2, nina.getIntExtra("numero maestro", 0));
		assertEquals(1, nina.getIntExtra("numero maestro asset", 0));
		assertEquals("nina", nina.getStringExtra("tipo"));
	}

	@Test
	public void losDemasAvisanQueEstanEnConstruccionYElBotonSoloSeResalta() {
		assertNull(elige(563, 229));
		assertEquals("Esta opción está en construcción...", ShadowToast.getTextOfLatestToast());
		assertNull(elige(784, 229));
		// The count of two shows that each of the two taps gave exactly one toast.
		assertEquals(2, ShadowToast.shownToastCount());

		// The bottom button draws its active image at once, yet after 15 frames it has started
		// nothing and added no toast.
		tap(menu, 450, 480);
		assertTrue(dibujo(menu).contains("menus/maestro/boton_activo.png"));
		frames(15);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
