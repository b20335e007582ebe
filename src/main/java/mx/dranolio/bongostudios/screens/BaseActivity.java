package mx.dranolio.bongostudios.screens;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import mx.dranolio.bongostudios.guitarra.Acorde;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IDrawHandler;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Every engine update first unregisters all touch areas, and every draw first detaches all
 * children. Subclasses must therefore register their touch areas in update() and attach their
 * sprites in draw() on every frame.
 */
public abstract class BaseActivity extends SimpleBaseGameActivity {
	// Contador de actualizaciones del motor
	protected static long globalTime;

	// Formatos
	protected static final String FORMATO_SONIDO = ".mp3";

	protected Camera mCamera;
	// ====================================================
	// CONSTANTES
	// ====================================================
	protected static final int CAMERA_WIDTH = 900;
	protected static final int CAMERA_HEIGHT = 540;

	// ===========================================================
	// Fields
	// ===========================================================

	// Sonido
	protected Sound mBotonPresion;

	protected Scene mScene;

	protected boolean mDialogExiste = false;
	private boolean mDialogTerminando;
	private Sprite mDialogSprs[];
	private float mDialogScale;
	private Sprite mDialogBlackBg;
	private float mDialogBlackBgAlpha;

	// Acordes de guitarra
	protected HashMap<String, Acorde> mAcordesGuitarra;

	protected Vibrator mVibrator;

	protected Sprite cargaSprite(String nombre) {
		return cargaSprite(nombre, 0, 0);
	}
	
	protected Sprite cargaSprite(String nombre, float x, float y) {
		Sprite[] sprs = cargaSpriteMultiple(nombre, 1, x, y);
		if (sprs.length > 0)
			return sprs[0];
		return null;
	}
	
	protected Sprite[] cargaSpriteMultiple(String nombre, int numSprites) {
		return cargaSpriteMultiple(nombre, numSprites, 0, 0);
	}
	
	/**
	 * Each call builds its own atlas of CAMERA_WIDTH x CAMERA_HEIGHT, so the image must fit in
	 * 900x540. All returned sprites share one texture region and start at (x, y).
	 */
	protected Sprite[] cargaSpriteMultiple(String nombre, int numSprites, float x, float y) {
		// Cargamos la imagen
		final BitmapTextureAtlas mBackgroundTexturePack = new BitmapTextureAtlas(getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT,
				TextureOptions.BILINEAR);

		final TextureRegion mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexturePack, this,
				nombre, 0, 0);

		final Sprite[] sprites = new Sprite[numSprites];
		
		for (int i = 0; i < numSprites; i++){
			// Touching a sprite of the open dialog starts its closing animation instead of
			// reaching touch().
			sprites[i] = new Sprite(x, y, mBackgroundTextureRegion, getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Verificamos si el toque se hizo en un diálogo
					// (en caso de encontrarse un diálogo)
					boolean esDialogo = false;
					if (mDialogSprs != null) {
						for (Sprite dlg : mDialogSprs) {
							if (dlg != null && dlg == this) {
								esDialogo = true;
								break;
							}
						}
					}
					if (mDialogExiste && esDialogo) {
						// Cerramos el diálogo
						mDialogTerminando = true;
					} else
						// No se hizo toque en el diálogo, llamamos al sub
						touch(this, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
		}

		this.getTextureManager().loadTexture(mBackgroundTexturePack);
		return sprites;
	}

	protected boolean assetExiste(String asset) {
		boolean existe = false;
		try {
			getAssets().open(asset).close();
			existe = true;
		} catch (IOException e) {
		}
		return existe;
	}

	/**
	 * Null or empty input is ignored. Calling this while a dialog is open replaces it without
	 * calling enDialogoCerrado for the old one.
	 */
	protected void mostrarDialogo(Sprite... sprs) {
		if (sprs != null && sprs.length > 0) {
			// Ponemos su posición al centro
			float nuevaX, nuevaY;
			// All sprites are centred using the first sprite's size and get the same corner. A
			// 300x200 sprite lands at (450-150, 270-100) = (300, 170).
			nuevaX = ((BaseActivity.CAMERA_WIDTH / 2) - (sprs[0].getWidth() / 2));
			nuevaY = ((BaseActivity.CAMERA_HEIGHT / 2) - (sprs[0].getHeight() / 2));
			for (Sprite spr : sprs)
				if (spr != null)
					spr.setPosition(nuevaX, nuevaY);

			// Indicamos que ya existe
			mDialogExiste = true;

			// Su escala inicial será de 0.1
			mDialogScale = 0.1f;

			mDialogSprs = sprs;

			mDialogTerminando = false;

			// While the dialog is open this drops by 10 per update until it reaches 95. It rises
			// by 10 per update while the dialog shrinks.
			mDialogBlackBgAlpha = 255;
		}
	}

	/**
	 * Carga todos los recursos necesarios (imágenes, sonidos, etc.)
	 * 
	 * @throws IOException
	 * @throws Exception
	 */
	abstract protected void cargaRecursos() throws IOException, Exception;

	/**
	 * Called from the update handler once the dialog has shrunk to scale 0 or below. mDialogSprs
	 * is already null by then, so a new dialog may be opened from here.
	 */
	protected void enDialogoCerrado(Sprite[] sprite) {
		// Llama cuando un diálogo se cierra
	}

	abstract protected void draw(GLState pGLState, Camera pCamera);

	/**
	 * Reproduce el sonido del botón y hace vibrar el celular
	 */
	protected void accionToqueBoton() {
		// Relies on onCreateResources having loaded the sound and the vibrator; vibrates for 100
		// ms.
		mBotonPresion.play();
		mVibrator.vibrate(100);
	}

	abstract protected void touch(Sprite sprite, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	abstract protected void update(float pSecondsElapsed);

	@Override
	public EngineOptions onCreateEngineOptions() {

		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final IResolutionPolicy resolutionPolicy = new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, resolutionPolicy, mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getRenderOptions().setDithering(true);

		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// ============================
		// Cargar Imágenes
		// ============================
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("imagenes/");
		// ===============
		// Recursos generales
		// ===============
		// Vibrador
		this.mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// Any failure here skips the remaining loads, including cargaRecursos, and is only
		// reported as a toast.
		try {
			mDialogBlackBg = cargaSprite("misc/black.png");
			
			// Sonidos
			this.mBotonPresion = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "sonidos/boton_presion" + FORMATO_SONIDO);

			cargaRecursos();

		} catch (Exception e) {
			this.toastOnUIThread(e.getMessage(), Toast.LENGTH_LONG);
		}
	}

	@Override
	protected Scene onCreateScene() {

		mScene = new Scene();
		
		// Inicializamos el Handler de actualización
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Limpiamos todos los controles
				ITouchArea mSpritesArray[] = mScene.getTouchAreas().toArray(new ITouchArea[] {});
				for (ITouchArea spr : mSpritesArray) {
					mScene.unregisterTouchArea(spr);
				}

				// While a dialog is shown, the subclass update() is skipped, so only the dialog
				// sprites are registered for touches.
				if (!mDialogExiste)
					// No existe diálogo, operación normal
					BaseActivity.this.update(pSecondsElapsed);
				else {
					// Si el escenario está funcionando normal
					if (!mDialogTerminando) {
						// Registramos los botones
						for (Sprite dlg : mDialogSprs)
							if (dlg != null)
								mScene.registerTouchArea(dlg);

						// Aumentamos la escala (si es posible)
						if (mDialogBlackBgAlpha > 100)
							mDialogBlackBgAlpha -= 10;
						// Steps of 0.1 in float may land slightly off 1. An overshoot is clamped
						// back to 1 on the next update.
						if (mDialogScale < 1f)
							mDialogScale += 0.1;
						else if (mDialogScale > 1f)
							mDialogScale = 1f;
					} else {
						// El escenario se está cerrando
						if (mDialogScale > 0f) {
							if (mDialogBlackBgAlpha < 240)
								mDialogBlackBgAlpha += 10;
							mDialogScale -= 0.1;
						} else {
							// Ya terminó de cerrarse el diálogo, lo
							// eliminamos

							// Marcamos que ya no existe
							mDialogExiste = false;
							Sprite[] sprs = mDialogSprs;
							// Quitamos el diálogo
							mDialogSprs = null;
							enDialogoCerrado(sprs);
						}
					}
				}

				// Counts update calls, not seconds. It is static, so it is shared by all instances
				// and never reset here.
				globalTime++;
			}

			@Override
			public void reset() {
			}
		});

		// Inicializamos el Handler de Dibujo
		mEngine.registerDrawHandler(new IDrawHandler() {
			@Override
			public void onDraw(GLState pGLState, Camera pCamera) {
				// Reiniciamos
				mScene.detachChildren();
				BaseActivity.this.draw(pGLState, pCamera);
				// Si existe el diálogo
				if (mDialogExiste) {
					// Primero mostramos el fondo
					mDialogBlackBg.setAlpha(mDialogBlackBgAlpha / 255f);
					mScene.attachChild(mDialogBlackBg);
					
					// Mostramos cada control del diálogo
					for (Sprite dlg : mDialogSprs)
						if (dlg != null) {
							dlg.setScale(mDialogScale);
							mScene.attachChild(dlg);
						}
				}
			}
		});

		// Ejecutamos el sub update por primera vez
		update(0);

		return mScene;
	}

}
