/*
 * Teacher selection menu: a press highlights the touched option and arms a 15-update countdown,
 * and when it runs out update either starts the lessons screen built in touch or shows an
 * under-construction toast. Only the acoustic and nina teachers produce an intent; the other two
 * leave it null, and boton only shows its active image.
 */
package mx.dranolio.bongostudios.screens;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.IOException;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class ModoMaestroMenuActivity extends BaseActivity 
{
	private final String path = "menus/maestro/";

	private Sprite fondo, 
				   boton, 
				   boton_base, 
				   boton_activo,
				   maestro_acustica,
				   maestro_nina,
				   maestro_electrica,
				   maestro_proximamente,
				   maestro_marcador_activo,
				   opcionSeleccionada;
	
	/**
	 * Counts update calls down from 15; 0 means nothing is pending.
	 */
	private int tiempoEsperaIntent;
	
	private Intent intent;
	
	@Override
	protected void cargaRecursos() throws IOException, Exception 
	{
		fondo = cargaSprite(path + "fondo.png");
		boton_base = cargaSprite(path + "boton_base.png", 280, 435);
		boton = cargaSprite(path + "boton.png", 290, 443);
		boton_activo = cargaSprite(path + "boton_activo.png", 290, 443);

		maestro_marcador_activo = cargaSprite(path + "maestro_activo.png");
		maestro_acustica = cargaSprite(path + "maestro_acustica.png", 48, 64);
		maestro_nina = cargaSprite(path + "maestro_nina.png", 260, 64);
		maestro_electrica = cargaSprite(path + "maestro_electrica.png", 468, 64);
		maestro_proximamente = cargaSprite(path + "maestro_proximamente.png", 689, 64);
	}
	
	@Override
	protected void update(float pSecondsElapsed) 
	{
		mScene.registerTouchArea(boton);
		mScene.registerTouchArea(maestro_acustica);
		mScene.registerTouchArea(maestro_nina);
		mScene.registerTouchArea(maestro_electrica);
		mScene.registerTouchArea(maestro_proximamente);
		
		// Delay so the highlighted option is shown before acting on it
		if(tiempoEsperaIntent > 1) tiempoEsperaIntent--;
		else if(tiempoEsperaIntent == 1)
		{
			// Reached on the 15th update after a press, since going from 15 to 1 takes 14; the
			// boton highlight skips the toast because that branch never builds an intent.
			if(intent != null) 					startActivity(intent);
			else if(opcionSeleccionada != boton_activo) 
				toastOnUIThread("Esta opción está en construcción...", Toast.LENGTH_LONG);
			
			// Reset so the countdown stops and the next press starts clean.
			opcionSeleccionada = null;
			intent = null;
			tiempoEsperaIntent = 0;
			
		}
	}
	
	@Override
	protected void draw(GLState glState, Camera camera) 
	{
		mScene.attachChild(fondo);
		mScene.attachChild(boton_base);
		mScene.attachChild(boton);
		mScene.attachChild(maestro_acustica);
		mScene.attachChild(maestro_nina);
		mScene.attachChild(maestro_electrica);
		mScene.attachChild(maestro_proximamente);
		if(opcionSeleccionada != null) mScene.attachChild(opcionSeleccionada);
	}
	
	@Override
	protected void touch(Sprite sender, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			// boton leaves intent untouched.
			if(sender == boton) opcionSeleccionada = boton_activo;
			else 
			{
				opcionSeleccionada = maestro_marcador_activo;
				
				intent = new Intent(this, ModoMaestroLeccionesActivity.class);
				
				if(sender == maestro_acustica) 	
				{
					intent.putExtra("numero maestro", 1);
					intent.putExtra("numero maestro asset", 1);
				}
				else if(sender == maestro_nina) 
				{
					// The nina teacher has her own number but reuses teacher 1's message assets,
					// and passes tipo nina on to the lessons.
					intent.putExtra("numero maestro", 2);
					intent.putExtra("numero maestro asset", 1);
					intent.putExtra("tipo", "nina");
				}
				else if(sender == maestro_electrica) 	intent = null;
				else if(sender == maestro_proximamente)	intent = null;
			}
			

			// The marker is offset by 14, 11 from whatever was touched, including boton, where it
			// moves but is not drawn because boton_activo is the highlight.
			maestro_marcador_activo.setX(sender.getX() + 14);
			maestro_marcador_activo.setY(sender.getY() + 11);
			
			mBotonPresion.play();
			mVibrator.vibrate(100);
			
			// A new press restarts the countdown and replaces the pending choice.
			tiempoEsperaIntent = 15;
		}
	}
}
