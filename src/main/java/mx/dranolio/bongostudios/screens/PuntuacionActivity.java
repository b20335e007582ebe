/*
 * Shows the integer puntos extra from the launching intent in txtPuntos and closes when its return
 * handler runs.
 */
package mx.dranolio.bongostudios.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mx.dranolio.bongostudios.R;

public class PuntuacionActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puntuacion);
        
        TextView txtPuntos = (TextView) findViewById(R.id.txtPuntos);
        
        Bundle extras = getIntent().getExtras();
        // getInt yields 0 when the key is absent.
        int puntos = extras.getInt("puntos");
        
        txtPuntos.setText(String.valueOf(puntos));
    }

    public void btnVolverClick(View v)
    {
        // Returns to the previous activity.
        finish();
    }
}
