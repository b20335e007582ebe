/*
 * Opens MenuActivity as soon as it is created and closes itself, showing no screen of its own.
 */
package mx.dranolio.bongostudios;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mx.dranolio.bongostudios.screens.MenuActivity;

public class MainActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intentMenu = new Intent(this, MenuActivity.class);
		startActivity(intentMenu);
		// Finishing takes this activity off the back stack, so Back from the menu does not return
		// here.
		finish();
		
	}
	
	
}
