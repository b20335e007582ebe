package mx.dranolio.bongostudios.screens;

import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;

import mx.dranolio.bongostudios.guitarra.Acorde;
import mx.dranolio.bongostudios.guitarra.Cuerda;
import mx.dranolio.bongostudios.guitarra.Nota;
import mx.dranolio.bongostudios.guitarra.PlayerManager;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * Pantalla base para guitarra
 *
 */
public abstract class GuitarActivity extends BaseActivity {
	// Imágenes

	protected PlayerManager player;

	protected Sprite fondo;
	protected Sprite fondo_resplandor;
	protected Sprite guitarra;
	protected Sprite tornillos;
	protected Sprite cejillaSpr;
	protected Sprite marcadorActual;

	protected Cuerda[] cuerdas;
	/**
	 * Indexed as [trasteOrden][string number]: five images with one sprite per string, so every
	 * string can show its own circle in the same frame.
	 */
	protected Sprite[][] circulos;

	// Margen de las cuerdas
	protected final static int MARGEN_CUERDAS = 25;

	// Para saber qué cuerda está siendo tocada
	protected int touchCuerda;
	// Tiempo del toque actual (< 0 si no se está contando)
	protected int touchTime;

	/**
	 * Order matters here. PlayerManager needs the strings and mVibrator, which BaseActivity sets
	 * before this call. cargaRecursosLocales runs last so subclasses can use everything loaded
	 * here.
	 */
	@Override
	protected void cargaRecursos() throws IOException, Exception {

		// Cargamos el resplandor
		fondo_resplandor = cargaSprite("guitarra/fondo_resplandor.png");

		// Cargamos la cejilla
		cejillaSpr = cargaSprite("guitarra/circulos/cejilla.png");

		// Obtenemos el tipo de guitarra que será cargada
		String tipo = "acustica";

		// The "tipo" extra picks the asset folder for the background, guitar and screws; without
		// it "acustica" is used.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("tipo"))
			tipo = extras.getString("tipo");

		// Cargamos el fondo con el tipo
		fondo = cargaSprite("guitarra/" + tipo + "/fondo.png");
		// Cargamos la guitarra con el tipo de guitarra
		guitarra = cargaSprite("guitarra/" + tipo + "/guitarra.png");
		// Cargamos los tornillos con el tipo de guitarra
		tornillos = cargaSprite("guitarra/" + tipo + "/tornillos.png", 828, 66);

		// Posición vertical de la cejilla
		cejillaSpr.setY(70);

		// Creamos el área para los círculos (5 tipos, 6 de cada uno)
		circulos = new Sprite[5][];
		// Cargamos 6 círculos de cada tipo
		circulos[0] = cargaSpriteMultiple("guitarra/circulos/dedo_1.png", 6);
		circulos[1] = cargaSpriteMultiple("guitarra/circulos/dedo_2.png", 6);
		circulos[2] = cargaSpriteMultiple("guitarra/circulos/dedo_3.png", 6);
		circulos[3] = cargaSpriteMultiple("guitarra/circulos/dedo_4.png", 6);
		circulos[4] = cargaSpriteMultiple("guitarra/circulos/actual.png", 6);

		// Cargamos las Cuerdas, Imágenes y Sonidos
		cuerdas = new Cuerda[6];
		// Asset names count strings from 1 (C1 to C6), while the array and the Cuerda numbers
		// start at 0. Each string gets five sounds, T0 to T4.
		for (int i = 1; i <= 6; i++) {
			// Imágenes
			final Sprite tmpSpr = cargaSprite("guitarra/cuerdas/cuerda" + i + ".png");
			// Sonidos
			final Sound[] tmpSounds = { SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "sonidos/cuerdas/C" + i + "T0"
					+ BaseActivity.FORMATO_SONIDO), SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "sonidos/cuerdas/C" + i + "T1"
					+ BaseActivity.FORMATO_SONIDO), SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "sonidos/cuerdas/C" + i + "T2"
					+ BaseActivity.FORMATO_SONIDO), SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "sonidos/cuerdas/C" + i + "T3"
					+ BaseActivity.FORMATO_SONIDO), SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "sonidos/cuerdas/C" + i + "T4"
					+ BaseActivity.FORMATO_SONIDO) };

			// Indicamos que la cuerda es la N de cuerdas (con 0, 1, 2, etc.)
			cuerdas[i - 1] = new Cuerda(i - 1, tmpSpr, tmpSounds);
		}

		// Movemos cada spr de las cuerdas a la posición correcta
		cuerdas[0].setSprPos(0, 350);
		// These Y positions, the touch bands in touch() and obtenCirculoY() all describe the same
		// six strings and must be changed together.
		cuerdas[1].setSprPos(0, 300);
		cuerdas[2].setSprPos(0, 250);
		cuerdas[3].setSprPos(0, 176);
		cuerdas[4].setSprPos(0, 137);
		cuerdas[5].setSprPos(0, 100);

		player = new PlayerManager(cuerdas, mVibrator);

		// No hay toque por defecto
		touchCuerda = -1;
		// -1 means no string is touched and no hold is being timed.
		touchTime = -1;

		// Todo el sistema de acordes va aquí
		mAcordesGuitarra = new HashMap<String, Acorde>(10);
		
		//Do (C)
		Nota n1 = new Nota(1, 1, 0);
		Nota n2 = new Nota(3, 2, 1);
		Nota n3 = new Nota(4, 3, 2);
		Acorde a1 = new Acorde("Do", new Nota[] { n1, n2, n3 });
		// Chords are keyed by their display name, so lookups must use these exact strings, spaces
		// included. A repeated name replaces the earlier chord.
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Re (D)
		n1 = new Nota(2, 2, 0);
		n2 = new Nota(0, 2, 1);
		n3 = new Nota(1, 3, 2);
		a1 = new Acorde("Re", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Re-menor (Dm)
		n1 = new Nota(0, 1, 0);
		n2 = new Nota(1, 3, 2);
		n3 = new Nota(2, 2, 1);
		a1 = new Acorde("Re m", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Re-7 (D7)
		n1 = new Nota(1, 1, 0);
		n2 = new Nota(2, 2, 1);
		n3 = new Nota(0, 2, 2);
		a1 = new Acorde("Re 7", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Mi (E)
		n1 = new Nota(2, 1, 0);
		n2 = new Nota(4, 2, 1);
		n3 = new Nota(3, 2, 2);
		a1 = new Acorde("Mi", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Mi-menor (Em)
		n1 = new Nota(4, 2, 1);
		n2 = new Nota(3, 2, 2);
		a1 = new Acorde("Mi m", new Nota[] { n1, n2 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Fa (F)
		n1 = new Nota(2, 2, 1);
		n2 = new Nota(4, 3, 2);
		n3 = new Nota(3, 3, 3);
		a1 = new Acorde("Fa", new Nota[] { n1, n2, n3 }, 1);
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Fa-menor (Fm)
		n1 = new Nota(4, 3, 2);
		n2 = new Nota(3, 3, 3);
		a1 = new Acorde("Fa m", new Nota[] { n1, n2 }, 1);
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Sol (G)
		n1 = new Nota(4, 2, 0);
		n2 = new Nota(5, 3, 1);
		n3 = new Nota(0, 3, 2);
		a1 = new Acorde("Sol", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Sol-7 (G7)
		n1 = new Nota(0, 1, 0);
		n2 = new Nota(4, 2, 1);
		n3 = new Nota(5, 3, 2);
		a1 = new Acorde("Sol 7", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//La (A)
		n1 = new Nota(1, 2, 2);
		n2 = new Nota(3, 2, 0);
		n3 = new Nota(2, 2, 1);
		a1 = new Acorde("La", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//La-menor (Am)
		n1 = new Nota(1, 1, 0);
		n2 = new Nota(3, 2, 1);
		n3 = new Nota(2, 2, 2);
		a1 = new Acorde("La m", new Nota[] { n1, n2, n3 });
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//La-7 (A7)
		n1 = new Nota(3, 2, 0);
		n2 = new Nota(1, 2, 2);
		a1 = new Acorde("La 7", new Nota[] { n1, n2 });
		mAcordesGuitarra.put(a1.getNombre(), a1);	
		//Si (B)
		n1 = new Nota(1, 4, 3);
		n2 = new Nota(3, 4, 1);
		n3 = new Nota(2, 4, 2);
		a1 = new Acorde("Si", new Nota[] { n1, n2, n3 }, 2);
		mAcordesGuitarra.put(a1.getNombre(), a1);
		//Si-menor (Bm)
		n1 = new Nota(1, 3, 1);
		n2 = new Nota(3, 4, 2);
		n3 = new Nota(2, 4, 3);
		a1 = new Acorde("Si m", new Nota[] { n1, n2, n3 }, 2);
		mAcordesGuitarra.put(a1.getNombre(), a1);

		// Si la musica de fondo del menu esta reproduciendose
		if (MenuActivity.musica!=null && MenuActivity.musica.isPlaying()) {
			// Pausamos la música e iniciamos desde cero
			MenuActivity.musica.pause();
			// Rewound as well as paused, so the menu music restarts from the beginning.
			MenuActivity.musica.seekTo(0);
		}
		
		// Función propia de la pantalla de guitarra
		cargaRecursosLocales();
	}

	/**
	 * Maps a touch on fondo to a string (cuerda 0–5) and a fret zone (traste 0–4); touches on any
	 * other sprite pass -1 for both. Bands are checked in order, so overlaps go to the
	 * lower-numbered string: y = 120 gives 4, not 5. A y of 211–224, below 75 or from 375 up
	 * matches no band and stays -1. Along X, below 240 gives 4, 240–389 gives 3, 390–529 gives 2,
	 * 530–689 gives 1, and from 690 on gives 0.
	 */
	@Override
	protected void touch(Sprite sprite, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// operación normal
		int cuerda = -1, traste = -1;
		// Si se tocó el fondo
		if (sprite == fondo) {
			// Verificamos si el toque fue de una cuerda
			if (pTouchAreaLocalY >= 325 && pTouchAreaLocalY < 375)
				cuerda = 0;
			else if (pTouchAreaLocalY >= 275 && pTouchAreaLocalY < 325)
				cuerda = 1;
			else if (pTouchAreaLocalY >= 225 && pTouchAreaLocalY < 275)
				cuerda = 2;
			else if (pTouchAreaLocalY >= 161 && pTouchAreaLocalY < 211)
				cuerda = 3;
			else if (pTouchAreaLocalY >= 112 && pTouchAreaLocalY < 162)
				cuerda = 4;
			else if (pTouchAreaLocalY >= 75 && pTouchAreaLocalY < 125)
				cuerda = 5;

			// Obtenemos el offset del toque
			// Verificamos el traste tocado del fondo
			if (pTouchAreaLocalX < 240)
				traste = 4;
			else if (pTouchAreaLocalX < 390)
				traste = 3;
			else if (pTouchAreaLocalX < 530)
				traste = 2;
			else if (pTouchAreaLocalX < 690)
				traste = 1;
			else
				traste = 0;
		}

		// Verificamos si ha entrado o se ha movido el dedo
		switch (pSceneTouchEvent.getAction()) {
		// A press starts the hold timer at 1, and update() advances it each frame. Moving resets
		// it so a drag is not timed; other actions leave it as is.
		case TouchEvent.ACTION_DOWN:
			touchTime = 1;
			break;
		case TouchEvent.ACTION_MOVE:
			// Al mover el dedo, reiniciamos el tiempo
			touchTime = -1;
			break;
		}

		// Hacemos un llamado a un sub específico de este tipo
		touchLocal(sprite, cuerda, traste, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

		// Updated after touchLocal, so touchLocal still sees the previously touched string in
		// touchCuerda.
		if (sprite == fondo) {
			// Se hizo click sobre las cuerdas
			touchCuerda = cuerda;
		}
	}

	@Override
	protected void update(float pSecondsElapsed) {
		// Si se está tocando, sumamos el tiempo
		if (touchTime > 0)
			touchTime++;

		// Verificamos cuál cuerda necesita cambiar su animación
		for (int i = 0; i < 6; i++) {
			// Animation timers count down one step per update and stop at 0.
			int newTime = cuerdas[i].getTiempoAnimacion();
			if (newTime > 0)
				cuerdas[i].setTiempoAnimacion(newTime - 1);
		}

		// Verificamos si estamos reproduciendo un acorde
		reproducirAccion();

		// Re-registered on every update because the base update handler unregisters all touch
		// areas first.
		mScene.registerTouchArea(fondo);

		// Hacemos un llamado al sub update de la clase hija
		updateLocal();
	}

	protected void reproducirAccion() {
		player.reproduceAccion();
	}

	/**
	 * Attach order is drawing order: background and glow, guitar, strings, finger circles,
	 * cejilla, then screws on top. drawLocal adds above all of them.
	 */
	@Override
	protected void draw(GLState pGLState, Camera pCamera) {
		// Fondo y resplandor
		mScene.attachChild(fondo);
		mScene.attachChild(fondo_resplandor);

		// Guitarra
		mScene.attachChild(guitarra);
		
		// Cuerdas
		mScene.attachChild(cuerdas[0].getSpr());
		mScene.attachChild(cuerdas[1].getSpr());
		mScene.attachChild(cuerdas[2].getSpr());
		mScene.attachChild(cuerdas[3].getSpr());
		mScene.attachChild(cuerdas[4].getSpr());
		mScene.attachChild(cuerdas[5].getSpr());
		// Preparamos la vibración
		for (Cuerda cuerda : cuerdas) {
			// Vibration of at most ±2 px; a timer of 0 leaves the string at its original Y. A
			// timer of 1 gives sin(4) × 2 ≈ -1.51.
			final float offset = (float) Math.sin(cuerda.getTiempoAnimacion() * 4) * 2;
			cuerda.getSpr().setPosition(0, (cuerda.getOriginalY() + offset));

			// Si hay un dedo seleccionado en esta cuerda (delimitada por cuerda.trasteSeleccionado)
			if (cuerda.getTrasteSeleccionado() > 0) {
				// Preparamos el círculo a dibujar
				final Sprite circuloMarca = circulos[cuerda.getTrasteOrden()][cuerda.getNumero()];
				mScene.attachChild(circuloMarca);
				// Movemos el círculo a la posición donde debe aparecer el dedo
				// Verificamos el traste
				circuloMarca.setX(obtenCirculoX(cuerda.getTrasteSeleccionado()));
				// Verificamos el Offset
				circuloMarca.setY(obtenCirculoY(cuerda.getNumero()) + offset);
			}
		}

		// Si existe algún traste seleccionado por la cejilla
		final int cejillaSelec = player.obtenCejillaSeleccionada();
		// -1 means no cejilla is selected.
		if (cejillaSelec != -1) {
			// Movemos la cejilla a la posición indicada y la agregamos al escenario
			cejillaSpr.setX(obtenCejillaX(cejillaSelec));
			mScene.attachChild(cejillaSpr);
		}

		// Tornillos
		mScene.attachChild(tornillos);

		// Hacemos el llamado al sub específico de la clase hija
		drawLocal();
	}

	protected float obtenCejillaX(int cejillaSelec) {
		// Fret positions are 145 px apart, with the sprite centred on x = 600 for fret 1; fret 2
		// gives 455 minus half the sprite width.
		return 600 - (145 * (cejillaSelec - 1)) - (cejillaSpr.getWidth() / 2);
	}

	protected float obtenCirculoX(int traste) {
		// Fret 1 gives 570, fret 2 gives 425, fret 4 gives 135.
		return 570 - (145 * (traste - 1));
	}
	
	/**
	 * Any string number outside 0–5 returns 0.
	 */
	protected float obtenCirculoY(int cuerda) {
		// Verificamos la posición Y de la cuerda
		float y = 0;
		switch (cuerda) {
		case 0:
			y = 320;
			break;
		case 1:
			y = 270;
			break;
		case 2:
			y = 220;
			break;
		case 3:
			y = 180;
			break;
		case 4:
			y = 130;
			break;
		case 5:
			y = 80;
			break;
		}
		return y;
	}

	// Carga los recursos
	protected abstract void cargaRecursosLocales();

	// Toque
	protected abstract void touchLocal(Sprite sprite, int cuerda, int traste, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	// Actualización
	protected abstract void updateLocal();

	// Dibujado
	protected abstract void drawLocal();
}
