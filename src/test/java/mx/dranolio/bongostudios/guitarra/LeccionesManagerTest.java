/*
 * Checks that LeccionesManager saves one teacher's completed lessons in SharedPreferences under
 * "maestro_<n>" as a list in first-completion order, stores a repeated lesson only once, and that
 * a new manager loads them back while another teacher's key stays separate.
 */
package mx.dranolio.bongostudios.guitarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeccionesManagerTest {

	@Test
	public void lasLeccionesSeGuardanPorMaestroUnaVezYSeLeenDeNuevo() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE);
		LeccionesManager maestro1 = new LeccionesManager(1, prefs);
		maestro1.cargaLecciones();
		maestro1.registraLeccionCompletada(4);
		maestro1.registraLeccionCompletada(2);
		// Completing 4, then 2, then 4 again leaves "[4,2]": the repeat is not appended and the
		// order is not changed.
		maestro1.registraLeccionCompletada(4);
		assertEquals("[4,2]", prefs.getString("maestro_1", null));

		// A fresh manager over the same preferences, loaded again, sees lesson 2 from the first
		// one's save.
		LeccionesManager otraVez = new LeccionesManager(1, prefs);
		otraVez.cargaLecciones();
		assertTrue(otraVez.esCompletada(2));
		assertFalse(otraVez.esCompletada(3));

		LeccionesManager maestro2 = new LeccionesManager(2, prefs);
		maestro2.cargaLecciones();
		assertFalse(maestro2.esCompletada(4));
	}
}
