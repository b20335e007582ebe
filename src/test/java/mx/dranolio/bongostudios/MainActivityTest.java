/*
 * Checks that MainActivity, once set up, starts MenuActivity and finishes itself, and that the
 * menu built from that same intent leaves its static music playing in a loop.
 */
package mx.dranolio.bongostudios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import mx.dranolio.bongostudios.screens.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void abreElMenuSeQuitaDeLaPilaYLaMusicaSuenaEnBucle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent menu = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(main.isFinishing());

		// The menu is built from the very intent MainActivity sent, so it sees the extras a real
		// start would pass.
		Robolectric.buildActivity(MenuActivity.class, menu).setup();
		assertTrue(MenuActivity.musica.isPlaying());
		assertTrue(MenuActivity.musica.isLooping());
	}
}
