/*
 * Shows the main menu and launches the chosen mode. cargaRecursos loads the background and the
 * three option buttons, each with a highlighted twin at the same position, and starts the looping
 * menu music. update registers the buttons and runs a short delay before starting the activity
 * picked in touch. draw attaches the scene each frame and puts the highlighted twin on top of the
 * chosen button. Choices mapped to this same class show an under-construction toast instead of
 * launching.
 */
package mx.dranolio.bongostudios.screens;

import android.content.Intent;
import android.widget.Toast;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class MenuActivity extends BaseActivity {

	private Sprite fondo;
	private Sprite cuerdas;
	private Sprite base_nivel_1;
	private Sprite logo_app;
	private Sprite detalles_fondo;
	
	private Sprite opcion_maestro;
	private Sprite opcion_maestro_activo;
	private Sprite opcion_libre;
	private Sprite opcion_libre_activo;
	private Sprite opcion_contra;
	private Sprite opcion_contra_activo;
	
	private Sprite opcion_juegos;
	private Sprite opcion_juegos_activo;
	private Sprite opcion_premios;
	private Sprite opcion_premios_activo;
	private Sprite opcion_lecciones;
	private Sprite opcion_lecciones_activo;
	private Sprite opcion_opciones;
	private Sprite opcion_opciones_activo;

    /**
     * The highlighted sprite of the pending choice and the activity class to open are both set by
     * a press and cleared together after the launch.
     */
    private Sprite opcionSeleccionada;
    private Class<?> claseIntent;
	
	/**
	 * Updates left before the pending choice is launched; a press sets it to 10.
	 */
	private int tiempoEsperaIntent;
	
	private final String path = "menus/principal/";
	
	/**
	 * Static, so the menu music is one shared instance; onResumeGame restarts it when it is not
	 * playing.
	 */
	public static Music musica;

	@Override
	protected void cargaRecursos() {
	    // Any failure while loading sprites or music is shown in a long toast instead of
	    // propagating, and fields assigned after the failing call stay null.
	    try{
            fondo = cargaSprite(path+"fondo.png");
            cuerdas = cargaSprite(path+"cuerdas.png");

            base_nivel_1 = cargaSprite(path+"base_nivel_1.png");

            logo_app = cargaSprite(path+"logo_app.png");
            detalles_fondo = cargaSprite(path+"detalles_fondo.png");

            opcion_maestro = cargaSprite(path+"opcion_maestro.png", 71f, 397f);
            opcion_maestro_activo = cargaSprite(path+"opcion_maestro_activo.png", 71f, 397f);
            opcion_libre = cargaSprite(path+"opcion_libre.png", 343f, 397f);
            opcion_libre_activo = cargaSprite(path+"opcion_libre_activo.png", 343f, 397f);
            opcion_contra = cargaSprite(path+"opcion_contra.png", 613f, 397f);
            opcion_contra_activo = cargaSprite(path+"opcion_contra_activo.png", 613f, 397f);

            musica = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "sonidos/musica_menu.mp3");
            musica.setLooping(true);
            musica.play();
        }catch (Exception ex){
	        toastOnUIThread(ex.getMessage(), Toast.LENGTH_LONG);
        }
	}
	
	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		
		// The null check covers the case where creating the music failed in cargaRecursos.
		if(musica != null){
			if(!musica.isPlaying()){
				musica.play();
			}
		}
	}
	
	public MenuActivity() {
		super();
	}

	@Override
	public void update(float pSecondsElapsed) {
		// Touch areas are registered again on every update.
		mScene.registerTouchArea(opcion_maestro);
		mScene.registerTouchArea(opcion_libre);
		mScene.registerTouchArea(opcion_contra);
		
		// The launch waits for the countdown to reach 0, about 10 updates after the press, so the
		// highlight, sound and vibration show first.
		if(tiempoEsperaIntent > 0){
			tiempoEsperaIntent--;
		}else if(tiempoEsperaIntent == 0 && claseIntent != null){
			// Options mapped to this class with getClass() have no screen of their own, so they
			// show only a toast.
			if(claseIntent != getClass()){
				Intent i = new Intent(this, claseIntent);
				startActivity(i);
			}else{
				toastOnUIThread("Esta opción está en construcción...", Toast.LENGTH_LONG);
			}
			opcionSeleccionada = null;
			claseIntent = null;
		}
	}
	
	@Override
	public void draw(GLState pGLState, Camera pCamera) {
		mScene.attachChild(fondo);
		mScene.attachChild(cuerdas);

		mScene.attachChild(base_nivel_1);

		mScene.attachChild(logo_app);
		mScene.attachChild(detalles_fondo);
		mScene.attachChild(opcion_maestro);
		mScene.attachChild(opcion_libre);
		mScene.attachChild(opcion_contra);
		
		if(opcionSeleccionada != null){
			mScene.attachChild(opcionSeleccionada);
		}
	}

	@Override
	protected void touch(Sprite sender, TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only ACTION_DOWN selects; a second press before the launch replaces the choice and
		// restarts the 10-update wait.
		if(pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_DOWN){
            if(sender == opcion_maestro){
                claseIntent = ModoMaestroMenuActivity.class;
                opcionSeleccionada = opcion_maestro_activo;
            }else if(sender == opcion_libre){
                claseIntent = ModoLibreActivity.class;
                opcionSeleccionada = opcion_libre_activo;
            }else if(sender == opcion_contra){
                claseIntent = ModoContraRelojActivity.class;
                opcionSeleccionada = opcion_contra_activo;
            }else if(sender == opcion_lecciones){
                claseIntent = getClass();
                opcionSeleccionada = opcion_lecciones_activo;
            }else if(sender == opcion_premios){
                claseIntent = getClass();
                opcionSeleccionada = opcion_premios_activo;
            }else if(sender == opcion_opciones){
                claseIntent = getClass();
                opcionSeleccionada = opcion_opciones_activo;
            }else if(sender == opcion_juegos){
                claseIntent = getClass();
                opcionSeleccionada = opcion_juegos_activo;
            }
            // Feedback and the wait start whenever a choice is pending, including one left from an
            // earlier press.
            if(claseIntent != null){
			    mBotonPresion.play();
                mVibrator.vibrate(100);
                tiempoEsperaIntent = 10;
            }
		}
	}
	
}
