/*
 * Runs the guitar's free-play screen, where chord buttons set the fingering and touches on strings
 * strum, with a transport bar to record, play back, pause and stop a take. cargaRecursosLocales
 * loads every sprite once, updateLocal re-registers touch areas and advances the menu page and the
 * countdown counters, and drawLocal attaches the sprites for the current state. Touches reach
 * touchLocal, which routes transport presses to the boton_* methods and turns guitar touches into
 * player actions, copying them into the RecordManager while a take is running. A finished take is
 * kept as JSON under the key "grabacion" in SharedPreferences, and boton_play reloads it from
 * there into the player.
 */
package mx.dranolio.bongostudios.screens;

import android.content.SharedPreferences;
import android.widget.Toast;

import mx.dranolio.bongostudios.guitarra.AccionTouchBuffer;
import mx.dranolio.bongostudios.guitarra.Acorde;
import mx.dranolio.bongostudios.guitarra.Nota;
import mx.dranolio.bongostudios.guitarra.RecordManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ModoLibreActivity extends GuitarActivity {

	/**
	 * Asset folder prefix shared by every chord-button image path.
	 */
	private final String path = "guitarra/acordes/";
	
	private RecordManager recorder;
	
	private Sprite base, sombra;
	private Sprite reproductor_grabando_msg, reproductor_reproduciendo_msg, reproductor_pausado_msg;
	private Sprite reproductor_base, reproductor_rec, reproductor_play, reproductor_pause, reproductor_stop;
	private Sprite reproductor_rec_activo, reproductor_play_activo, reproductor_pause_activo, reproductor_stop_activo;
	
	/**
	 * Row i holds one chord or menu button: column 0 is the plain sprite and column 1 is the
	 * highlighted overlay drawn over it.
	 */
	private Sprite[][] botonesAcordes;
	/**
	 * paginaMenu picks one of five button pages (0–4); paginaMenu_start and paginaMenu_end are the
	 * inclusive row range of botonesAcordes for that page; tiempoMenu is a countdown started by a
	 * menu press.
	 */
	private int paginaMenu, tiempoMenu, paginaMenu_start, paginaMenu_end;
	/**
	 * Transport state: enGrabacion marks a take being recorded, enReproduccion a take being played
	 * back, and enPlay and enPause drive the highlighted buttons.
	 */
	private boolean enGrabacion, enReproduccion, enPlay, enPause;
	/**
	 * Feedback counters in update ticks; a redundant press sets one to 20, and while it is above
	 * zero the matching button stops accepting touches.
	 */
	private int enPlay_time, enPause_time, enStop_time;
	/**
	 * Holds the action just returned by the player, so it can be handed on to the recorder.
	 */
	private AccionTouchBuffer accionTmp;
	
	private SharedPreferences sharedPreferences;
	
	@Override
	protected void cargaRecursosLocales() {
		
		base = cargaSprite(path + "base.png", 142, 434);
		sombra = cargaSprite(path + "sombra.png", 170, 451);
		
		// Private preference file that holds the one saved take.
		sharedPreferences = getSharedPreferences("grabacion", MODE_PRIVATE);
		
		reproductor_grabando_msg = cargaSprite("grabacion/grabando.png");
		reproductor_grabando_msg.setPosition(717.0f, 70.0f);
		
		reproductor_reproduciendo_msg = cargaSprite("grabacion/reproduciendo.png");
		reproductor_reproduciendo_msg.setPosition(670.0f, 70.0f);
		
		reproductor_pausado_msg = cargaSprite("grabacion/pausa.png");
		reproductor_pausado_msg.setPosition(700.0f, 70.0f);
		
		reproductor_base = cargaSprite("grabacion/base.png");
		reproductor_base.setPosition(651.0f, 8.0f);
		
		reproductor_rec = cargaSprite("grabacion/grabar.png");
		reproductor_rec.setPosition(663.0f, 13.0f);
		
		reproductor_rec_activo = cargaSprite("grabacion/grabar_activo.png");
		// The highlight sprite is larger than the button, so it is offset up and left to surround
		// it.
		reproductor_rec_activo.setX(reproductor_rec.getX() - 19.0f);
		reproductor_rec_activo.setY(reproductor_rec.getY() - 18.0f);
		
		reproductor_play = cargaSprite("grabacion/play.png");
		reproductor_play.setPosition(722.0f, 22.0f);
		
		reproductor_pause = cargaSprite("grabacion/pause.png");
		reproductor_pause.setPosition(767.0f, 22.0f);
		
		reproductor_stop = cargaSprite("grabacion/stop.png");
		reproductor_stop.setPosition(812.0f, 22.0f);
		
		// Loads three copies of one highlight image for play, pause and stop; each gets only its
		// own X here, because the shared Y is passed to cargaSpriteMultiple.
		Sprite[] activo = cargaSpriteMultiple("grabacion/activo.png", 3, 0.0f, 15.0f);
		
		reproductor_play_activo = activo[0];
		reproductor_play_activo.setX(709.0f);
		reproductor_pause_activo = activo[1];
		reproductor_pause_activo.setX(756.0f);
		reproductor_stop_activo = activo[2];
		reproductor_stop_activo.setX(803.0f);
		
		recorder = new RecordManager();
		
		// Rows 0–6 are page 0 with menu button 7, rows 8–12 are page 1 with menu 13, and rows
		// 14–17, 19–22 and 23–26 are pages 2, 3 and 4, which all share menu button 18.
		botonesAcordes = new Sprite[27][2];
		
		botonesAcordes[0][0] = cargaSprite(path + "naturales/opcion_do.png", 169, 472);
		botonesAcordes[0][1] = cargaSprite(path + "naturales/opcion_do_activo.png", 169, 472);
		
		botonesAcordes[1][0] = cargaSprite(path + "naturales/opcion_re.png", 240, 459);
		botonesAcordes[1][1] = cargaSprite(path + "naturales/opcion_re_activo.png", 240, 459);
		
		botonesAcordes[2][0] = cargaSprite(path + "naturales/opcion_mi.png", 310, 454);
		botonesAcordes[2][1] = cargaSprite(path + "naturales/opcion_mi_activo.png", 310, 454);
		
		botonesAcordes[3][0] = cargaSprite(path + "naturales/opcion_fa.png", 380, 453);
		botonesAcordes[3][1] = cargaSprite(path + "naturales/opcion_fa_activo.png", 380, 453);
		
		botonesAcordes[4][0] = cargaSprite(path + "naturales/opcion_sol.png", 450, 453);
		botonesAcordes[4][1] = cargaSprite(path + "naturales/opcion_sol_activo.png", 450, 453);
		
		botonesAcordes[5][0] = cargaSprite(path + "naturales/opcion_la.png", 520, 454);
		botonesAcordes[5][1] = cargaSprite(path + "naturales/opcion_la_activo.png", 520, 454);
		
		botonesAcordes[6][0] = cargaSprite(path + "naturales/opcion_si.png", 590, 459);
		botonesAcordes[6][1] = cargaSprite(path + "naturales/opcion_si_activo.png", 590, 459);
		
		botonesAcordes[7][0] = cargaSprite(path + "opcion_menu.png", 661, 471);
		botonesAcordes[7][1] = cargaSprite(path + "opcion_menu_activo.png", 661, 471);
		
		botonesAcordes[8][0] = cargaSprite(path + "menores/opcion_rem.png", 170, 467);
		botonesAcordes[8][1] = cargaSprite(path + "menores/opcion_rem_activo.png", 170, 467);
		
		botonesAcordes[9][0] = cargaSprite(path + "menores/opcion_mim.png", 265, 455);
		botonesAcordes[9][1] = cargaSprite(path + "menores/opcion_mim_activo.png", 265, 455);
		
		botonesAcordes[10][0] = cargaSprite(path + "menores/opcion_fam.png", 359, 453);
		botonesAcordes[10][1] = cargaSprite(path + "menores/opcion_fam_activo.png", 359, 453);
		
		botonesAcordes[11][0] = cargaSprite(path + "menores/opcion_lam.png", 453, 453);
		botonesAcordes[11][1] = cargaSprite(path + "menores/opcion_lam_activo.png", 453, 453);
		
		botonesAcordes[12][0] = cargaSprite(path + "menores/opcion_sim.png", 547, 456);
		botonesAcordes[12][1] = cargaSprite(path + "menores/opcion_sim_activo.png", 547, 456);
		
		botonesAcordes[13][0] = cargaSprite(path + "menores/opcion_menu.png", 641, 466);
		botonesAcordes[13][1] = cargaSprite(path + "menores/opcion_menu_activo.png", 641, 466);
		
		// Sol
		
		botonesAcordes[14][0] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_sol.png", 170, 463);
		botonesAcordes[14][1] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_sol_activo.png", 170, 463);
		
		botonesAcordes[15][0] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_mim.png", 284, 454);
		botonesAcordes[15][1] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_mim_activo.png", 284, 454);
		
		botonesAcordes[16][0] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_lam.png", 396, 453);
		botonesAcordes[16][1] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_lam_activo.png", 396, 453);
		
		botonesAcordes[17][0] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_re7.png", 508, 454);
		botonesAcordes[17][1] = cargaSprite(path + "circulos/sol/opcion_circulo_sol_re7_activo.png", 508, 454);
		
		// Row 18 sits among page 2's images but is drawn as the menu button on pages 2, 3 and 4.
		botonesAcordes[18][0] = cargaSprite(path + "circulos/opcion_circulo_menu.png", 620, 463);
		botonesAcordes[18][1] = cargaSprite(path + "circulos/opcion_circulo_menu_activo.png", 620, 463);
		
		// Re
		
		botonesAcordes[19][0] = cargaSprite(path + "circulos/re/opcion_circulo_re_re.png", 170, 463);
		botonesAcordes[19][1] = cargaSprite(path + "circulos/re/opcion_circulo_re_re_activo.png", 170, 463);
		
		botonesAcordes[20][0] = cargaSprite(path + "circulos/re/opcion_circulo_re_sim.png", 284, 454);
		botonesAcordes[20][1] = cargaSprite(path + "circulos/re/opcion_circulo_re_sim_activo.png", 284, 454);
		
		botonesAcordes[21][0] = cargaSprite(path + "circulos/re/opcion_circulo_re_mim.png", 396, 453);
		botonesAcordes[21][1] = cargaSprite(path + "circulos/re/opcion_circulo_re_mim_activo.png", 396, 453);
		
		botonesAcordes[22][0] = cargaSprite(path + "circulos/re/opcion_circulo_re_la7.png", 508, 454);
		botonesAcordes[22][1] = cargaSprite(path + "circulos/re/opcion_circulo_re_la7_activo.png", 508, 454);
		
		// Do
		
		botonesAcordes[23][0] = cargaSprite(path + "circulos/do/opcion_circulo_do_do.png", 170, 463);
		botonesAcordes[23][1] = cargaSprite(path + "circulos/do/opcion_circulo_do_do_activo.png", 170, 463);
		
		botonesAcordes[24][0] = cargaSprite(path + "circulos/do/opcion_circulo_do_lam.png", 284, 454);
		botonesAcordes[24][1] = cargaSprite(path + "circulos/do/opcion_circulo_do_lam_activo.png", 284, 454);
		
		botonesAcordes[25][0] = cargaSprite(path + "circulos/do/opcion_circulo_do_rem.png", 396, 453);
		botonesAcordes[25][1] = cargaSprite(path + "circulos/do/opcion_circulo_do_rem_activo.png", 396, 453);
		
		botonesAcordes[26][0] = cargaSprite(path + "circulos/do/opcion_circulo_do_sol7.png", 508, 454);
		botonesAcordes[26][1] = cargaSprite(path + "circulos/do/opcion_circulo_do_sol7_activo.png", 508, 454);
		
	}

	@Override
	protected void updateLocal() {
		
		// Maps the page to its inclusive row range; page 1, for example, shows rows 8 to 12.
		if (paginaMenu == 0) {
			paginaMenu_start = 0;
			paginaMenu_end = 6;
		}
		else if (paginaMenu == 1) {
			paginaMenu_start = 8;
			paginaMenu_end = 12;
		}
		else if (paginaMenu == 2) {
			paginaMenu_start = 14;
			paginaMenu_end = 17;
		}
		else if (paginaMenu == 3) {
			paginaMenu_start = 19;
			paginaMenu_end = 22;
		}
		else if (paginaMenu == 4) {
			paginaMenu_start = 23;
			paginaMenu_end = 26;
		}
		
		// Touch areas are registered again on every update, for just the visible page, so buttons
		// from hidden pages do not react.
		for (int i = paginaMenu_start; i <= paginaMenu_end; i++) {
			mScene.registerTouchArea(botonesAcordes[i][0]);
		}
		
		int botonMenu;
		// Picks the page's menu button: 7 on page 0, 13 on page 1 and 18 on every other page.
		if (paginaMenu == 0) {
			botonMenu = 7;
		}
		else if (paginaMenu == 1) {
			botonMenu = 13;
		}
		else {
			botonMenu = 18;
		}
		mScene.registerTouchArea(botonesAcordes[botonMenu][0]);
		
		// A menu press sets tiempoMenu to 10; it counts down to 1 over nine updates and the tenth
		// update moves to the next page, wrapping from 4 back to 0 and resetting the counter to 0.
		if (tiempoMenu > 1) {
			tiempoMenu--;
		}
		
		else if (tiempoMenu == 1) {
			paginaMenu += 1;
			if (paginaMenu > 4) paginaMenu = 0;
			tiempoMenu = 0;
		}
		
		// Recording time moves forward only while the take is unpaused and the player reports it
		// is empty.
		if (enGrabacion && !enPause && player.estaVacio()) {
			recorder.avanzaTiempo();
		}
		
		if (enReproduccion) {
			// Playback ends on its own once the player has run out of actions, which clears the
			// play and pause highlights.
			if (player.estaVacio()) {
				enReproduccion = false;
				enPlay = false;
				enPause = false;
			}
		}
		
		if (enPlay_time > 0) {
			enPlay_time--;
		}
		if (enPause_time > 0) {
			enPause_time--;
		}
		
		// While the stop counter runs, none of the four transport buttons is registered, so a stop
		// press locks the whole bar for 20 updates; play and pause are also held back by their own
		// counters.
		if (enStop_time == 0) {
			mScene.registerTouchArea(reproductor_rec);
			if (enPlay_time == 0) mScene.registerTouchArea(reproductor_play);
			if (enPause_time == 0) mScene.registerTouchArea(reproductor_pause);
			mScene.registerTouchArea(reproductor_stop);
		}
		else {
			enStop_time--;
		}
		
	}
	
	@Override
	protected void reproducirAccion() {
		
		// The inherited action playback is skipped only when a take is being played back and is
		// paused; live play and recording always go through.
		if (!enReproduccion || !enPause) {
			super.reproducirAccion();
		}
		
	}

	@Override
	protected void drawLocal() {
		
		mScene.attachChild(base);
		
		// Draws the visible page, adding the highlight overlay on the row the player reports as
		// the selected chord.
		for (int i = paginaMenu_start; i <= paginaMenu_end; i++) {
			mScene.attachChild(botonesAcordes[i][0]);
			if (player.obtenAcordeSeleccionado() == i) {
				mScene.attachChild(botonesAcordes[i][1]);
			}
		}
		
		int botonMenu;
		if (paginaMenu == 0) {
			botonMenu = 7;
		}
		else if (paginaMenu == 1) {
			botonMenu = 13;
		}
		else {
			botonMenu = 18;
		}
		mScene.attachChild(botonesAcordes[botonMenu][0]);
		// The menu button stays highlighted while its page-change countdown is running.
		if (tiempoMenu > 0) {
			mScene.attachChild(botonesAcordes[botonMenu][1]);
		}
		
		mScene.attachChild(sombra);
		
		mScene.attachChild(reproductor_base);
		mScene.attachChild(reproductor_rec);
		mScene.attachChild(reproductor_play);
		mScene.attachChild(reproductor_pause);
		mScene.attachChild(reproductor_stop);
		
		Sprite msgParpadea = null;
		
		// Later checks overwrite msgParpadea, so the paused message wins over the playing message,
		// which wins over the recording message.
		if (enGrabacion) {
			mScene.attachChild(reproductor_rec_activo);
			if (!enPause) msgParpadea =  reproductor_grabando_msg;
		}
		
		// The XOR shows the highlight while playing, and inverts it during the 20-tick feedback
		// window: a redundant press while playing turns the highlight off briefly, and an idle
		// press turns it on briefly.
		if (enPlay ^ enPlay_time > 0) {
			mScene.attachChild(reproductor_play_activo);
			if (enPlay) msgParpadea =  reproductor_reproduciendo_msg;
		}
		
		if (enPause ^ enPause_time > 0) {
			mScene.attachChild(reproductor_pause_activo);
			if (enPause) msgParpadea =  reproductor_pausado_msg;
		}
		
		if (enStop_time > 0) {
			mScene.attachChild(reproductor_stop_activo);
		}
		
		// Parpadea un mensaje, dependiendo de la situación
		if (msgParpadea != null) {
			// Shows the message for 21 ticks of every 40, for example at globalTime 0–20 and hides
			// it at 21–39, which makes it blink.
			if (globalTime % 40 <= 20) {
				mScene.attachChild(msgParpadea);
			}
		}
		
	}
	
	/**
	 * Toggles recording: stops and saves a running take, unpauses a paused one, or starts a new
	 * take with the recorder and player cleared.
	 */
	private void boton_rec() {
		if (enGrabacion) {
			if (!enPause) {
				// Se detiene la grabacion y se guarda
				enGrabacion = false;
				// An empty take saves nothing, so the previously stored take is kept.
				if (!recorder.estaVacia()) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The preference file is cleared before the new JSON is written, so it only
					// ever holds the latest take.
					editor.clear();
					String datos = recorder.obtenAccionesJson();
					editor.putString("grabacion", datos);
					recorder.limpiar();
					editor.commit();
				}
			}
			else {
				// Se descarta la pausa
				enPause = false;
			}
		}
		else {
			// Se empieza a grabar
			enGrabacion = true;
			// Starting a take also cancels any playback and resets the guitar, so the recording
			// begins from a clean state.
			recorder.limpiar();
			player.resetGuitarra();
			player.limpiar();
			enPause = false;
			enPlay = false;
			enReproduccion = false;
		}
	}
	
	private void boton_play() {
		// Pressing play while something is already playing and not paused only starts the 20-tick
		// feedback flash.
		if ((enReproduccion || enPlay) && !enPause) {
			enPlay_time = 20;
		}
		else {
			if (!enPause || enGrabacion) {
				// A running or paused recording goes through boton_rec first, unpaused so that it is
				// ended and saved, so a just-recorded take can be played straight away.
				enPause = false;
				if (enGrabacion) boton_rec();
				// An empty string means no take has been saved; the player is then left untouched
				// and a toast is shown instead.
				String datos = sharedPreferences.getString("grabacion", "");
				if (!datos.isEmpty()) {
					player.limpiar();
					player.registraAcciones(datos);
					player.resetGuitarra();
				
					// Se empieza a reproducir la grabacion
					enReproduccion = true;
					enPlay = true;
					enPause = false;
				}
				else {
					enPlay_time = 20;
					toastOnUIThread("No hay datos grabados para reproducir", Toast.LENGTH_LONG);
				}
			}
			else {
				// Reached only while paused and not recording, which means paused playback, so
				// play just resumes it.
				enPause = false;
				enPlay = true;
			}
		}
	}
	
	/**
	 * During playback, pause either pauses or flashes if already paused; during recording it
	 * toggles the pause; with nothing running it only flashes.
	 */
	private void boton_pause() {
		if (enReproduccion) {
			if (!enPause) {
				// Se pausa la reproduccion de la grabacion
				enPause = true;
				enPlay = false;
			}
			else {
				enPause_time = 20;
			}
		}
		else if (enGrabacion) {
			enPause = !enPause;
		}
		else {
			enPause_time = 20;
		}
	}
	
	/**
	 * Stop ends a recording (saving it through boton_rec) or a playback and clears the player's
	 * pending actions; the stop flash runs on every press.
	 */
	private void boton_stop() {
		if (enReproduccion || enGrabacion) {
			// A paused take is unpaused first, so that boton_rec ends and saves it.
			enPause = false;
			if (enGrabacion) boton_rec();
			player.limpiar();
			enPlay = false;
			enReproduccion = false;
		}
		enStop_time = 20;
	}
	
	@Override
	protected void touchLocal(Sprite sender, int cuerda, int traste, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		// Verifica si se presionaron los botones del reproductor
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// Transport buttons react only on touch-down, so sliding a finger over them does
			// nothing.
			if (sender == reproductor_rec) {
				boton_rec();
				accionToqueBoton();
			}
			else if (sender == reproductor_play) {
				boton_play();
				accionToqueBoton();
			}
			else if (sender == reproductor_pause) {
				boton_pause();
				accionToqueBoton();
			}
			else if (sender == reproductor_stop) {
				boton_stop();
				accionToqueBoton();
			}
		}
		
		// Guarda todas las acciones de la guitarra
		if (!enReproduccion) {
			switch (pSceneTouchEvent.getAction()) {
			
				case TouchEvent.ACTION_DOWN:
					
					// cuerda is -1 when the touch is not on a string; a touch on a string strums
					// it, and the strum is recorded only when the take is unpaused.
					if (cuerda != -1) {
						accionTmp = player.registraAccion_Rasgueo(cuerda);
						if (enGrabacion && !enPause) recorder.registraAccion(accionTmp);
					}

					Acorde acorde = null;
					int boton = -1;
					int size = botonesAcordes.length;
					
					// Finds which button row was touched by comparing against each plain sprite;
					// boton stays -1 for any other sender.
					for(int i = 0; i < size; i++) {
						if(sender == botonesAcordes[i][0]) {
							boton = i;
						}
					}
					
					// Chord buttons are ignored while a menu countdown is running, so the page
					// cannot change under a second press.
					if (boton != -1 && tiempoMenu == 0) {
					
						// Selecting a chord and clearing the frets are recorded whenever a take
						// exists, even while it is paused.
						accionTmp  = player.registraAccion_SeleccionaAcorde(boton);
						if (enGrabacion) recorder.registraAccion(accionTmp);
						
						accionTmp = player.registraAccion_LimpiaTrastes();
						if (enGrabacion) recorder.registraAccion(accionTmp);
					
						// After selection, the chord is looked up only if the player's selected
						// row differs from boton; the menu rows 7, 13 and 18 always pass and start
						// the 10-tick page countdown instead of picking a chord.
						if (player.obtenAcordeSeleccionado() != boton || boton == 7 || boton == 13 || boton == 18) {
							switch (boton) {
								case 0: acorde = mAcordesGuitarra.get("Do"); // Do
										break;
								case 1: acorde = mAcordesGuitarra.get("Re"); // Re
										break;
								case 2: acorde = mAcordesGuitarra.get("Mi"); // Mi
										break;
								case 3: acorde = mAcordesGuitarra.get("Fa"); // Fa
										break;
								case 4: acorde = mAcordesGuitarra.get("Sol"); // Sol
										break;
								case 5: acorde = mAcordesGuitarra.get("La"); // La
										break;
								case 6: acorde = mAcordesGuitarra.get("Si"); // Si
										break;
								case 7: tiempoMenu = 10; // Menu
										break;
								case 8: acorde = mAcordesGuitarra.get("Re m"); // Re m
										break;
								case 9: acorde = mAcordesGuitarra.get("Mi m"); // Mi m
										break;
								case 10: acorde = mAcordesGuitarra.get("Fa m"); // Fa m
										break;
								case 11: acorde = mAcordesGuitarra.get("La m"); // La m
										break;
								case 12: acorde = mAcordesGuitarra.get("Si m"); // Si m
										break;
								case 13: tiempoMenu = 10; // Menu
										break;
								case 14: acorde = mAcordesGuitarra.get("Sol"); // Sol
										break;
								case 15: acorde = mAcordesGuitarra.get("Mi m"); // Mi m
										break;
								case 16: acorde = mAcordesGuitarra.get("La m"); // La m
										break;
								case 17: acorde = mAcordesGuitarra.get("Re 7"); // Re 7
										break;
								case 18: tiempoMenu = 10; // Menu
										break;
								case 19: acorde = mAcordesGuitarra.get("Re"); // Re
										break;
								case 20: acorde = mAcordesGuitarra.get("Si m"); // Si m
										break;
								case 21: acorde = mAcordesGuitarra.get("Mi m"); // Mi m
										break;
								case 22: acorde = mAcordesGuitarra.get("La 7"); // La 7
										break;
								case 23: acorde = mAcordesGuitarra.get("Do"); // Do
										break;
								case 24: acorde = mAcordesGuitarra.get("La m"); // La m
										break;
								case 25: acorde = mAcordesGuitarra.get("Re m"); // Re m
										break;
								case 26: acorde = mAcordesGuitarra.get("Sol 7"); // Sol 7
										break;
							}
						}
						if (acorde == null && tiempoMenu == 0 && boton == -1) {
							break;
						}
						// Each note of the chord is placed as a string, fret and finger action,
						// followed by a barre when getCejilla returns anything other than -1.
						if (acorde != null){
							for(Nota n : acorde.getNotas()) {
								accionTmp = player.registraAccion_SeleccionaCuerdaTraste(n.getCuerda(), n.getTraste(), n.getDedo());
								if (enGrabacion) recorder.registraAccion(accionTmp);
							}
							if (acorde.getCejilla() != -1) {
								accionTmp = player.registraAccion_SeleccionaCejilla(acorde.getCejilla());
								if (enGrabacion) recorder.registraAccion(accionTmp);
							}
						}
						accionToqueBoton();
						
					}
					
					break;
				case TouchEvent.ACTION_MOVE:
					
					// While dragging, a strum fires only when the finger reaches a string
					// different from touchCuerda, so staying on one string does not repeat it.
					if (cuerda != -1 && touchCuerda != cuerda) {
						accionTmp = player.registraAccion_Rasgueo(cuerda);
						if (enGrabacion && !enPause) recorder.registraAccion(accionTmp);
					}
					
					break;
				default:
			}
		}
		
	}

}
