/*
 * Drives a scripted three-step guitar lesson on top of the GuitarActivity screen loop:
 * cargaRecursosLocales loads and lays out the sprites, updateLocal advances frame counters,
 * drawLocal attaches the sprites for the current step, and touchLocal turns touches into counter
 * starts. Step 1 shows a dimmed intro dialog until its button is pressed. Steps 2 and 3 each ask
 * the player to hold a barre on a given fret, first fret 1 and then fret 2, for 30 updates. After
 * step 3 a short delay records the lesson as completed and opens the completion dialog, and
 * closing that dialog ends the activity.
 */
package mx.dranolio.bongostudios.screens;

import android.os.Bundle;

import mx.dranolio.bongostudios.guitarra.LeccionesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Leccion1 extends GuitarActivity {
	
	/**
	 * Current step: 1 is the intro, and 2 and 3 are the barre exercises on frets 1 and 2; any
	 * value other than 1 goes through the step-2/3 branches.
	 */
	private int numPaso;
	
	private Sprite blackBg;
	
	private Sprite cejilla_off;
	
	/**
	 * Frames left before the lesson is recorded and the completion dialog opens; it is set to 60
	 * after the step-3 barre and the countdown ends at 1.
	 */
	private int tiempo_terminacion;
	
	/**
	 * Hold counter: 0 means no hold, touchLocal sets it to 1 on a press of the target fret, and
	 * updateLocal increments it and accepts the barre at 30; cejillaSeleccion_valor is the fret
	 * being checked.
	 */
	private int cejillaSeleccion_tiempo;
	private int cejillaSeleccion_valor;
	
	private Sprite portrait;
	
	private Sprite paso1_dialogo;
	private Sprite paso1_mano;
	private Sprite paso1_boton;
	private Sprite paso1_boton_activo;
	/**
	 * Press feedback counter: set to 20 on a press and counted down each update, and the step
	 * changes when it reaches 1; while it is nonzero the active button sprite is shown and further
	 * presses are ignored.
	 */
	private int paso1_boton_tiempo;
	
	private Sprite paso2_dialogo;
	private Sprite paso2_correcto;
	/**
	 * Frames the correct message stays up, 120 after each accepted barre; while it is positive,
	 * touches are ignored and the fret marker is hidden.
	 */
	private int paso2_correcto_tiempo;
	
	private LeccionesManager leccionesManager;
	private int numeroMaestro;
	private int numeroMaestroAsset;
	private int numeroLeccion;
	
	private Sprite completado_dialogo;
	private Sprite completado_portrait;
	private Sprite completado_texto;
	private Sprite completado_titulo;
	
	@Override
	protected void cargaRecursosLocales() {
		blackBg = cargaSprite("misc/black.png");
		Bundle extras = getIntent().getExtras();

		// Portrait and hand images come from the maestro_ folder of numeroMaestro, while dialog
		// and text images use numeroMaestroAsset.
		numeroMaestro = extras.getInt("numero maestro");
		numeroMaestroAsset = extras.getInt("numero maestro asset");
		numeroLeccion = extras.getInt("leccion");
		
		portrait = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestro+"/leccion_1/portrait.png");
		paso1_mano = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestro+"/leccion_1/paso1_mano.png");
		paso1_dialogo = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/leccion_1/paso_1_dialogo.png");
		paso1_boton = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/leccion_1/paso1_boton.png");		
		paso1_boton_activo = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/leccion_1/paso1_boton_activo.png");
		paso2_dialogo = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/leccion_1/paso2_dialogo.png");
		paso2_correcto = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/leccion_1/paso2_correcto.png");
		
		cejilla_off = cargaSprite("guitarra/circulos/cejilla_off.png");
		
		completado_portrait = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestro+"/portrait.png");
		completado_dialogo = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/dialogo.png");
		// Completion assets are named after the next lesson number, so numeroLeccion 0 loads
		// 1_final.png and 1_titulo.png.
		completado_texto = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/"+(numeroLeccion+1)+"_final.png");
		completado_titulo = cargaSprite("mensajes/lecciones/maestro_"+numeroMaestroAsset+"/"+(numeroLeccion+1)+"_titulo.png");
		
		cejilla_off.setY(cejillaSpr.getY());
		
		// The intro dialog is centred on the point (450, 270) and then shifted 40 left and 30 up;
		// the portrait and hand are placed relative to it, and the button is centred on the same
		// x.
		paso1_dialogo.setX(450 - paso1_dialogo.getWidth()/2 - 40f);
		paso1_dialogo.setY(270 - paso1_dialogo.getHeight()/2 - 30f);
		portrait.setX(paso1_dialogo.getX() + paso1_dialogo.getWidth() - 5f);
		portrait.setY(paso1_dialogo.getY() + paso1_dialogo.getHeight() - portrait.getHeight() - 10f);
		paso1_mano.setX(paso1_dialogo.getX() + 20);
		if(numeroMaestro == 2){
			paso1_mano.setY(paso1_dialogo.getY() + 19);
		}else{
			paso1_mano.setY(paso1_dialogo.getY() + 25);
		}
		paso1_boton.setX(450 - paso1_boton.getWidth()/2);
		paso1_boton.setY(540 - paso1_boton.getHeight() - 30);
		
		paso1_boton_activo.setX(paso1_boton.getX() + 11);
		paso1_boton_activo.setY(paso1_boton.getY() + 7);

		paso2_dialogo.setX(paso1_dialogo.getX() - 25);
		paso2_dialogo.setY(30);
		paso2_correcto.setX(60);
		paso2_correcto.setY(270 - paso2_correcto.getHeight()/2 - 20);
		
		leccionesManager = new LeccionesManager(numeroMaestro, getSharedPreferences("lecciones_completadas", MODE_PRIVATE));
		leccionesManager.cargaLecciones();

		// Sets the black overlay to alpha 150/255, about 59 percent, so the guitar shows through
		// behind the dialogs.
		blackBg.setAlpha(150 / 255f);
		numPaso = 1;
	}
	
	@Override
	protected void updateLocal() {
		if(numPaso == 1){
			// The button is registered only while no press is in progress.
			if(paso1_boton_tiempo == 0){
				mScene.registerTouchArea(paso1_boton);
			}
			// Leaving step 1 moves the portrait to the top, moves the overlay up so its bottom
			// edge sits at y=160 and leaves the fretboard uncovered, and places the barre marker
			// on fret 1.
			if(paso1_boton_tiempo == 1){
				numPaso = 2;
				portrait.setY(20);
				blackBg.setY(160 - blackBg.getHeight());
				cejilla_off.setX(obtenCejillaX(1));
				paso1_boton_tiempo = 0;
			}else if(paso1_boton_tiempo > 0){
				paso1_boton_tiempo--;
			}
		}else{
			// A hold started at 1 reaches 30 after 29 more updates, unless touchLocal resets it
			// first.
			if(cejillaSeleccion_tiempo > 0){
				cejillaSeleccion_tiempo++;
			}
			// When the correct message expires, the player's frets are cleared, ready for the next
			// exercise.
			if(paso2_correcto_tiempo == 1){
				player.registraAccion_LimpiaTrastes();
				paso2_correcto_tiempo = 0;
			}else if(paso2_correcto_tiempo > 0){
				paso2_correcto_tiempo--;
			}
			if(cejillaSeleccion_tiempo == 30){
				mBotonPresion.play();
				mVibrator.vibrate(100);
				player.registraAccion_SeleccionaCejilla(cejillaSeleccion_valor);
				cejillaSeleccion_tiempo = 0;
				paso2_correcto_tiempo = 120;
				// The first accepted barre advances to step 3 and moves the marker to fret 2; the
				// second starts the 60-frame completion delay.
				if(numPaso == 2){
					numPaso = 3;
					cejilla_off.setX(obtenCejillaX(2));
				}else if(numPaso == 3){
					tiempo_terminacion = 60;
				}
			}
			if(tiempo_terminacion == 1){
				leccionesManager.registraLeccionCompletada(numeroLeccion);
				mostrarDialogo(completado_dialogo, completado_portrait, completado_texto, completado_titulo);
			}else if(tiempo_terminacion > 0){
				tiempo_terminacion--;
			}
		}
	}
	
	@Override
	protected void enDialogoCerrado(Sprite[] dialogSprs) {
		finish();
	}
	
	@Override
	protected void drawLocal() {
		if(numPaso == 1){
			mScene.attachChild(blackBg);
			mScene.attachChild(portrait);
			mScene.attachChild(paso1_dialogo);
			mScene.attachChild(paso1_mano);
			mScene.attachChild(paso1_boton);
			if(paso1_boton_tiempo > 0){
				mScene.attachChild(paso1_boton_activo);
			}
		}else{
			// The marker is drawn under the message, overlay, portrait and dialog, because those
			// are attached after it.
			if(paso2_correcto_tiempo == 0 && (numPaso == 2 || numPaso == 3)){
				mScene.attachChild(cejilla_off);
			}
			if(paso2_correcto_tiempo > 0){
				mScene.attachChild(paso2_correcto);
			}
			mScene.attachChild(blackBg);
			mScene.attachChild(portrait);
			mScene.attachChild(paso2_dialogo);
		}
	}
	
	@Override
	protected void touchLocal(Sprite sender, int cuerda, int traste,
							  TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Touches are ignored while feedback or the completion delay is running, so a barre cannot
		// be accepted twice.
		if(paso2_correcto_tiempo > 0 || tiempo_terminacion > 0) return;
		
		if(numPaso == 1){
			if(sender == paso1_boton){
				// Only the initial press counts, and only when no press feedback is already
				// running.
				if(paso1_boton_tiempo == 0 && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					paso1_boton_tiempo = 20;
				}
			}
		}else{
			int accion = pSceneTouchEvent.getAction();
			// A touch on any other sprite, or a finger lift, falls to the else branch and cancels
			// the hold.
			if(sender == fondo && accion != TouchEvent.ACTION_UP){
				// moving to another fret cancels the selection in progress
				if(accion == TouchEvent.ACTION_MOVE && cejillaSeleccion_tiempo > 0 && cejillaSeleccion_valor != traste){
					cejillaSeleccion_tiempo = 0;
					return;
				}
				// A press starts the hold only on the target fret; in step 2, pressing fret 3
				// leaves the counter at 0, and presses with traste -1 are ignored.
				if(traste != -1 && accion == TouchEvent.ACTION_DOWN){
					if(numPaso == 2){
						cejillaSeleccion_valor = 1;
					}else if(numPaso == 3){
						cejillaSeleccion_valor = 2;
					}
					if(traste == cejillaSeleccion_valor) cejillaSeleccion_tiempo = 1;
				}
			}else{
				cejillaSeleccion_tiempo = 0;
			}
		}
	}
	
}
