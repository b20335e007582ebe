/*
 * Builds the score screen with a puntos extra of 37 through Robolectric's full start-up, checks
 * that txtPuntos shows "37", and checks that a click on btnVolver finishes the activity.
 */
package mx.dranolio.bongostudios.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import mx.dranolio.bongostudios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuntuacionActivityTest {

	@Test
	public void muestraLosPuntosYElBotonLaCierra() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuntuacionActivity.class).putExtra("puntos", 37);
		PuntuacionActivity activity = Robolectric.buildActivity(PuntuacionActivity.class, intent).setup().get();

		assertEquals("37", ((TextView) activity.findViewById(R.id.txtPuntos)).getText().toString());
		activity.findViewById(R.id.btnVolver).performClick();
		assertTrue(activity.isFinishing());
	}
}
