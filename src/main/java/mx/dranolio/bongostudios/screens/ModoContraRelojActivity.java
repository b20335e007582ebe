/*
 * Runs a timed chord mode built on ModoMaestroActivity. A time bar drains on every update, each
 * completed strum adds points and refills some time, and wrong notes cost time. The hint button
 * trades points for help. When the intent supplies no chord list, chords are drawn at random from
 * the guitar's full chord map, one at a time. When time runs out outside a lesson, the score goes
 * to PuntuacionActivity and this activity finishes; inside a lesson, running out only clears the
 * chord list.
 */
package mx.dranolio.bongostudios.screens;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Random;

import mx.dranolio.bongostudios.guitarra.Acorde;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ModoContraRelojActivity extends ModoMaestroActivity {

	private final int PUNTOS_POSX = 110;
	private final int PUNTOS_POSY = 25;
	
	/**
	 * Pool for random mode; it stays null when the intent supplied chords, which turns off random
	 * picking in updateLocal.
	 */
	private Acorde[] acordesArrayRandom;
	
	private Sprite pista;
	private Sprite pista_activo;
	private Sprite puntos_msg;

	private Sprite tiempoMarco;
	private Sprite tiempoRelleno;
	private Sprite tiempoRellenoEmergencia;

	/**
	 * Time uses abstract units: 1000 in total, drained by 0.25 per update, so a full bar lasts
	 * 4000 updates without refills; below 200 the emergency fill is drawn.
	 */
	private float tiempoTotal;
	private float tiempoEmergencia;
	private float tiempoActual;
	private float scaleTiempoValue;
	
	private Sprite[][] numeros;
	
	private int puntosAcumulados;
	
	/**
	 * Hints shown for the current chord; the count lowers the reward in accionRasgueoCompleto and
	 * is reset to 0 there.
	 */
	private int pistas_usadas;
	
	/**
	 * Countdown after a hint press: set to 10 on release, the hint appears at 1, and the button is
	 * registered again only at 0.
	 */
	private int pista_tiempo;
	private boolean mOcultarPuntos;
	private boolean mOcultarPistas;
	
	private boolean terminado;
	
	private Random random;
	private int ultimoIndiceRandom;
	
	
	@Override
	protected void cargaRecursosLocales() {
		super.cargaRecursosLocales();
		
		pista = cargaSprite("mensajes/pista.png", 55f, 431f);
		pista_activo = cargaSprite("mensajes/pista_activo.png", 75f, 442f);
		puntos_msg = cargaSprite("mensajes/puntos.png");
		puntos_msg.setPosition(PUNTOS_POSX - puntos_msg.getWidth() - 10, PUNTOS_POSY);
		
		tiempoMarco = cargaSprite("mensajes/tiempo_marco.png", 213f, 452f);
		tiempoRelleno = cargaSprite("mensajes/tiempo_relleno.png");
		tiempoRelleno.setX(tiempoMarco.getX() + 14);
		tiempoRelleno.setY(tiempoMarco.getY() + 11);

		tiempoRellenoEmergencia = cargaSprite("mensajes/tiempo_relleno_emergencia.png");
		tiempoRellenoEmergencia.setX(tiempoRelleno.getX());
		tiempoRellenoEmergencia.setY(tiempoRelleno.getY());
		
		numeros = new Sprite[10][];
		for(int i = 0; i < 10; i++){
			numeros[i] = cargaSpriteMultiple("mensajes/numeros/" + i + ".png", 4);
		}
		
		
		random = new Random(System.currentTimeMillis());
		
		flag_rasgueoAutomatico = true;
		flag_notasEnOrden = false;
		mostrar_pista = false;
		
		tiempoTotal = 1000f;
		tiempoEmergencia = 200f;
		tiempoActual = tiempoTotal;
		
	}
	
	@Override
	protected void cargaAcordesIntent() {
		super.cargaAcordesIntent();
		
		Bundle extras = getIntent().getExtras(); 
		if(extras != null){
			// Only the presence of these keys matters; their values are not read.
			if(extras.containsKey("ocultar_puntos")){
				mOcultarPuntos = true;
			}
			if(extras.containsKey("ocultar_pistas")){
				mOcultarPistas = true;
			}
		}
		
		if(acordes == null){
			acordes = new ArrayList<Acorde>();
			acordesArrayRandom = mAcordesGuitarra.values().toArray(new Acorde[0]);
		}
	}
	
	@Override
	protected void accionRasgueoCompleto() {
		super.accionRasgueoCompleto();
		
		// Reward by hints used: 0 hints give 10 points and 50 time, 1 gives 7 and 41, 2 gives 4
		// and 32, and 3 gives 1 and 23. Above 3 hints no points are added, and the time bonus
		// keeps shrinking until it turns negative at 6 hints.
		if(pistas_usadas <= 3){
			puntosAcumulados += 10 - pistas_usadas*3;
		}
		
		tiempoActual += 50 - pistas_usadas*9;
		if(tiempoActual > tiempoTotal){
			tiempoActual = tiempoTotal;
		}
		
		pistas_usadas = 0;
		mostrar_pista = false;
	}
	
	@Override
	protected void updateLocal() {
		if(acordes.isEmpty() && acordesArrayRandom != null){
			// Taking nextInt(1000) modulo the pool size keeps the index in range; for example, a
			// draw of 742 with 24 chords gives index 22.
			ultimoIndiceRandom = random.nextInt(1000) % acordesArrayRandom.length;
			acordes.add(acordesArrayRandom[ultimoIndiceRandom]);
		}
		
		
		if(!mOcultarPistas){
			if(pista_tiempo > 1){
				pista_tiempo--;
			}else if(pista_tiempo == 1){
				// A hint is counted at most once while it is shown, even if the button is pressed
				// again.
				if(!mostrar_pista){
					mostrar_pista = true;
					pistas_usadas++;
				}
				pista_tiempo = 0;
			}else{
				mScene.registerTouchArea(pista);
			}
		}
		
		tiempoActual -= 1f/4;
		
		// The base update runs while time remains, and always during a lesson, where running out
		// clears the chord list instead of ending the game.
		if(tiempoActual > 0f || (numeroMaestro != -1 && numeroLeccion != -1)){
			
			if(tiempoActual <= 0f && (numeroMaestro != -1 && numeroLeccion != -1)){
				acordes.clear();
			}else{
				// The fill is scaled horizontally about its centre, so it is shifted left by half
				// the lost width to keep its left edge 14 px inside the frame; with a width of 400
				// and a scale of 0.5, the shift is 100.
				scaleTiempoValue = tiempoActual/tiempoTotal;
				Sprite relleno = (tiempoActual < tiempoEmergencia)?tiempoRellenoEmergencia:tiempoRelleno;
				relleno.setScale(scaleTiempoValue, 1f);
				relleno.setX(tiempoMarco.getX() + 14 - (relleno.getWidth()*(1f - scaleTiempoValue)/2));
			}
			
			super.updateLocal();
			
		}else if(!terminado){
			// time is up outside of a lesson: show the score screen
			Intent i = new Intent(this, PuntuacionActivity.class);
			i.putExtra("puntos", puntosAcumulados);
			startActivity(i);
			// terminado stops the score screen from starting twice if another update runs before
			// finish takes effect.
			terminado = true;
			finish();
		}
		
	}
	
	@Override
	protected void drawLocal() {
		
		super.drawLocal();
		
		if(!mOcultarPistas){
			mScene.attachChild(pista);
			if(pista_tiempo > 0){
				mScene.attachChild(pista_activo);
			}
		}
		
		mScene.attachChild(tiempoMarco);
		if(tiempoActual < tiempoEmergencia){
			mScene.attachChild(tiempoRellenoEmergencia);
		}else{
			mScene.attachChild(tiempoRelleno);
		}
		
		
		if(!mOcultarPuntos){
			mScene.attachChild(puntos_msg);
			
			// The score shown is capped at 9999 to fit four digit slots.
			int puntos_mostrar = 9999;
			if(puntosAcumulados <= 9999){
				puntos_mostrar = puntosAcumulados;
			}

			float puntos_mostrar_ancho = 0;
			int valor = puntos_mostrar;
			
			int digito_millares = valor / 1000;
			valor = valor % 1000;
			int digito_centenas = valor / 100;
			valor = valor % 100;
			int digito_decenas = valor / 10;
			valor = valor % 10;
			int digito_unidades = valor;

			// Leading zeros are skipped, so for 305 only the hundreds, tens and units are drawn.
			// Each position uses its own copy of the digit sprite, index 0 to 3, so one digit can
			// appear in several positions at once. Each digit advances by 85 percent of its width,
			// so the digits overlap slightly.
			if(digito_millares > 0){
				Sprite sprDigito = numeros[digito_millares][0];
				sprDigito.setPosition(PUNTOS_POSX + puntos_mostrar_ancho,PUNTOS_POSY);
				puntos_mostrar_ancho += sprDigito.getWidth()*0.85f;
				mScene.attachChild(sprDigito);
			}
			if(puntos_mostrar >= 100){
				Sprite sprDigito = numeros[digito_centenas][1];
				sprDigito.setPosition(PUNTOS_POSX + puntos_mostrar_ancho,PUNTOS_POSY);
				puntos_mostrar_ancho += sprDigito.getWidth()*0.85f;
				mScene.attachChild(sprDigito);
			}
			if(puntos_mostrar >= 10){
				Sprite sprDigito = numeros[digito_decenas][2];
				sprDigito.setPosition(PUNTOS_POSX + puntos_mostrar_ancho,PUNTOS_POSY);
				puntos_mostrar_ancho += sprDigito.getWidth()*0.85f;
				mScene.attachChild(sprDigito);
			}
			
			Sprite sprDigito = numeros[digito_unidades][3];
			sprDigito.setPosition(PUNTOS_POSX + puntos_mostrar_ancho,PUNTOS_POSY);
			puntos_mostrar_ancho += sprDigito.getWidth()*0.85f;
			mScene.attachChild(sprDigito);
			
		}
		
	}
	
	@Override
	protected void touchLocal(Sprite sender, int cuerda, int traste,
						TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		super.touchLocal(sender, cuerda, traste, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		
		// The hint press is taken on release, after the base class has handled the touch.
		if(sender == pista){
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
				mBotonPresion.play();
				pista_tiempo = 10;
				
				mVibrator.vibrate(150);
			}
		}
		
	}
	
	@Override
	protected void notaTocada() {
		// Hides the hint on a correct note without calling the base method.
		mostrar_pista = false;
	}
	
	@Override
	protected void notaEquivocada() {
		super.notaEquivocada();
		
		// Each wrong note costs 10 time units, the same as 40 updates of normal drain.
		tiempoActual -= 10;
		
	}

}
