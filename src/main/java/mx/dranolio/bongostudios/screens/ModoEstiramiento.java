package mx.dranolio.bongostudios.screens;

import android.os.Bundle;

import com.google.gson.Gson;

import mx.dranolio.bongostudios.guitarra.Cuerda;
import mx.dranolio.bongostudios.guitarra.LeccionesManager;
import mx.dranolio.bongostudios.guitarra.Nota;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ModoEstiramiento extends GuitarActivity {

	// DIALOGOS DE FINAL DE LECCION
	private Sprite completado_dialogo;
	private Sprite completado_portrait;
	private Sprite completado_texto;
	private Sprite completado_titulo;
	
	private int numeroLeccion;
	private int numeroMaestro;
	
	private Nota[][] notas;
	private int lineaOrdenActual;
	private int trasteOrdenActual;
	
	private LeccionesManager leccionesManager;
	
	private Sprite circuloNotaActual;
	
	@Override
	protected void cargaRecursosLocales() {
		
		final Bundle extras = getIntent().getExtras();

		// Carga leccion y maestro
		numeroLeccion = extras.getInt("leccion");
		numeroMaestro = extras.getInt("numero maestro");		
		final int numeroMaestroAsset = extras.getInt("numero maestro asset");
		
		leccionesManager = new LeccionesManager(numeroMaestro, getSharedPreferences("lecciones_completadas", MODE_PRIVATE));
		leccionesManager.cargaLecciones();
		

		// Carga recursos locales
			
		// Carga DIALOGOS DE FINAL DE LECCION
		completado_portrait = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestro + "/portrait.png");
		// The portrait is keyed by numeroMaestro, while the dialog, text and title are keyed by
		// numeroMaestroAsset.
		completado_dialogo = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestroAsset + "/dialogo.png");
		// Asset file names are 1-based, so lesson 0 loads "1_final.png".
		completado_texto = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestroAsset + "/" + (numeroLeccion + 1) + "_final.png");
		completado_titulo = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestroAsset + "/" + (numeroLeccion + 1) + "_titulo.png");

		circuloNotaActual = cargaSprite("guitarra/circulos/actual.png");

		final String json = extras.getString("notas");
		// Each row is one exercise line, and its notes are played in order.
		notas = new Gson().fromJson(json, Nota[][].class);
	}
	
	@Override
	protected void updateLocal() {
		
		/* Si ya se terminaron todos los ejercicios de la leccion
		 * muestra el dialogo de final de leccion y registra la leccion como completada.*/
		if (!hayNotasPendientes()) {

			// Registra la leccion como completada
			leccionesManager.registraLeccionCompletada(numeroLeccion);

			// Muestra dialogo final de leccion
			mostrarDialogo(completado_dialogo, completado_portrait, completado_texto, completado_titulo);

		}
	}

	@Override
	protected void enDialogoCerrado(Sprite[] dialogSprs) {
		// Closing the completion dialog ends this activity.
		finish();
	}
	
	@Override
	protected void drawLocal() {
		
		if (hayNotasPendientes()) { 	// Checa que no se hayan acabado los ejercicios de esta leccion
			
			final Nota notaActual = notas[lineaOrdenActual][trasteOrdenActual];
			
			// Posiciona el circulo de nota actual
			circuloNotaActual.setX(obtenCirculoX(notaActual.getTraste()));
			circuloNotaActual.setY(obtenCirculoY(notaActual.getCuerda()));

			mScene.attachChild(circuloNotaActual);
		}		
	}
	
	@Override
	protected void touchLocal(Sprite sprite, int cuerda, int traste, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Solo atiende el inicio del toque mientras queden notas por tocar
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && hayNotasPendientes()) {

			final Nota notaActual = notas[lineaOrdenActual][trasteOrdenActual];

			/* Si la nota seleccionada SÍ es la nota que se está practicando
			  * realiza las acciones de tocar nota y avanzar de nota a tocar */
			if (notaActual.getCuerda() == cuerda && notaActual.getTraste() == traste) {				

				trasteOrdenActual++;

				// Si se alcanzó el fin de la lista de traste de esta linea, pasa al inicio de la siguiente linea
				// (si es que hubiera, pues se debe checar antes de empezar el update si se terminó la leccion
				// que no haya mas lineas de ejercicios )
				if (trasteOrdenActual == notas[lineaOrdenActual].length) {
					
					// Frets are cleared when a line is finished, before this touch's note is
					// registered.
					player.registraAccion_LimpiaTrastes();
					
					trasteOrdenActual = 0;
					lineaOrdenActual++;
				}

				// notaActual was read before the indices advanced, so the note registered and
				// played is the one just hit, not the next one.
				player.registraAccion_SeleccionaCuerdaTraste(notaActual.getCuerda(), notaActual.getTraste(),
						notaActual.getDedo());
				tocarNota(notaActual);
			}
		}
	}
	
	/* Pone a vibrar la cuerda, reproduce el sonido de la cuerda y del traste,
	 * y vibra el dispositivo*/
	private void tocarNota(final Nota nota) {
	
		final Cuerda cuerda = cuerdas[nota.getCuerda()];
		cuerda.setTiempoAnimacion(60);
		// The fret indexes that string's sound array.
		final Sound snd = cuerda.getSnd()[nota.getTraste()];
		snd.play();

		mVibrator.vibrate(100L);

	}
	
	private boolean hayNotasPendientes() {
		// The lesson counts as finished once the line index passes the last row, so an empty notas
		// array finishes it at once.
		return lineaOrdenActual < notas.length;
	}
	
}
