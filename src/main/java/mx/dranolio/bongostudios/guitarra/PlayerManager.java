/*
 * Plays back a queue of AccionTouchBuffer actions, one step per call to reproduceAccion, against a
 * shared array of Cuerda objects. Actions are added by the registraAccion helpers, which set
 * unused fields to -1, or parsed from JSON by registraAcciones. Besides each string's selected
 * fret, it keeps the selected chord and capo, with -1 meaning none. A strum plays the sound for
 * the string's fret, vibrates and sets a 60-tick animation time; cuerdasDetenidas returns false
 * while any string's animation time is above zero.
 */
package mx.dranolio.bongostudios.guitarra;

import android.os.Vibrator;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.dranolio.bongostudios.guitarra.AccionTouchBuffer.ACCION;

import org.andengine.audio.sound.Sound;

public class PlayerManager {

	private List<AccionTouchBuffer> lstBuffer = new ArrayList<AccionTouchBuffer>();
	private int acordeSeleccionado = -1;
	private int cejillaSeleccionada = -1;
	
	
	private Vibrator vibrator;
	private Cuerda[] cuerdas;
	
	public PlayerManager(Cuerda[] cuerdas, Vibrator v){
		this.vibrator = v; 
		this.cuerdas = cuerdas;
	}
	
	public int obtenAcordeSeleccionado(){
		return acordeSeleccionado;
	}
	
	public int obtenCejillaSeleccionada(){
		return cejillaSeleccionada;
	}
	
	
	public boolean estaVacio(){
		return this.lstBuffer != null ? this.lstBuffer.isEmpty() : true;
	}
	
	public boolean cuerdasDetenidas(){
		for(Cuerda c : cuerdas ){
			if(c.getTiempoAnimacion() > 0)
				return false;
		}
		return true;
	}
	
	/**
	 * Appends the parsed actions after any already queued, e.g. a string produced by
	 * RecordManager.obtenAccionesJson.
	 */
	public void registraAcciones(String acciones){
		Gson gson = new Gson();
		AccionTouchBuffer[] accionesObj = gson.fromJson(acciones, AccionTouchBuffer[].class);
		lstBuffer.addAll( Arrays.asList(accionesObj) );
	}
	
	public void limpiar(){
		this.lstBuffer.clear();
	}
	
	/**
	 * Clears every string's fret, the chord and the capo at once, without going through the queue.
	 */
	public void resetGuitarra(){
		for( Cuerda c : cuerdas ){
			c.setTrasteSeleccionado(0);
	    }
		cejillaSeleccionada = -1;
		acordeSeleccionado = -1;
		
	}
	
	public AccionTouchBuffer registraAccion_Rasgueo(int cuerda){
		return registraAccion_Rasgueo(cuerda, 0);
	}
	
	public AccionTouchBuffer registraAccion_Rasgueo(int cuerda, int tiempo){
		return registraAccion( ACCION.RASGA, cuerda, -1, -1, -1, -1, tiempo);
	}
	
	public AccionTouchBuffer registraAccion_SeleccionaAcorde(int acorde){
		return registraAccion( ACCION.SELECCIONA, -1, -1, -1, acorde, -1);
	}
	
	public AccionTouchBuffer registraAccion_SeleccionaCuerdaTraste(int cuerda, int traste, int dedo){
		return registraAccion(ACCION.SELECCIONA, cuerda, traste, dedo, -1, -1);
	}
	
	public AccionTouchBuffer registraAccion_LimpiaTrastes(){
		return registraAccion( ACCION.LIMPIATRASTES, -1, -1, -1, -1, -1);
	}

    public AccionTouchBuffer registraAccion_SeleccionaCejilla(int cejilla){
	return registraAccion( ACCION.SELECCIONA, -1, -1, -1, -1, cejilla);
    }
		
	public AccionTouchBuffer registraAccion(ACCION accion, int cuerda, int traste, int dedo, int acorde, int cejilla ){
		return registraAccion( accion, cuerda, traste, dedo, acorde, cejilla, 0 );
	}
	
	/**
	 * Returns the queued object so a caller can pass it on as well, e.g. to
	 * RecordManager.registraAccion.
	 */
	public AccionTouchBuffer registraAccion(ACCION accion, int cuerda, int traste, int dedo, int acorde, int cejilla, int tiempo ){
		AccionTouchBuffer obj_Buffer = new AccionTouchBuffer( accion, cuerda, traste, dedo, acorde, cejilla, tiempo );
		lstBuffer.add(obj_Buffer);
		return obj_Buffer;
	}

	/**
	 * Meant to be called once per tick, and it looks only at the head action. While that action's
	 * delay is nonzero it only counts the delay down, so an action with tiempo 2 runs on the third
	 * call after it reaches the head.
	 */
	public void reproduceAccion(){
		if (!lstBuffer.isEmpty()) {

				AccionTouchBuffer obj_Buffer = lstBuffer.get(0);
				if (obj_Buffer.getTiempo() == 0) {

					// Removing the action before handling it means the next call moves on to the
					// following one.
					lstBuffer.remove(0);

					int cuerda = obj_Buffer.getCuerda();
					int traste = obj_Buffer.getTraste();
					// The finger field carries the order value that is stored on the string.
					int trasteOrden = obj_Buffer.getDedo();
					int acorde = obj_Buffer.getAcorde();
					int cejilla = obj_Buffer.getCejilla();

					// Finds the string by number through Cuerda.equals; a number of -1, as in
					// chord, capo and clear actions, matches nothing and gives null.
					int indexCuerda = Arrays.asList(cuerdas).indexOf( new Cuerda(cuerda) );
					Cuerda cuerdaGuitarra;

					if (indexCuerda != -1)
						cuerdaGuitarra = cuerdas[indexCuerda];
					else
						cuerdaGuitarra = null;

					switch (obj_Buffer.getAccion()) {

					case RASGA:
						int intensidad = 50;
						if (cuerdaGuitarra != null && cuerda != -1) {

							int valorTraste = cuerdaGuitarra.getTrasteSeleccionado(); // Determina el traste seleccionado ej. 0 para cuerda al aire.
							
							// valorTraste es 0 y se puede obtener un valor de cejilla(valor de traste > 0)
						    if(valorTraste == 0 &&  cejillaSeleccionada > valorTraste && cejillaSeleccionada != -1)
						    	valorTraste = cejillaSeleccionada;
							
							// The fret indexes the string's sound array; e.g. an open string with
							// capo 3 plays getSnd()[3].
							Sound snd = cuerdaGuitarra.getSnd()[valorTraste];
							snd.play();
							// Vibration grows with the string number: string 4 gives 50 + 40 = 90
							// ms.
							intensidad += cuerda * 10;
							
							vibrator.vibrate(new long[] { 0, intensidad }, -1); // Use Vibrator.vibrates in Milliseconds
							cuerdaGuitarra.setTiempoAnimacion(60);
						}
						break;

					case SELECCIONA:
						
						// Cuerda y traste
						if (cuerdaGuitarra != null && cuerda != -1 && traste != -1)
						{
							  
							// Selecting the fret that is already pressed sets the string back to
							// open.
							if( cuerdaGuitarra.getTrasteSeleccionado() == traste){
								cuerdaGuitarra.setTrasteSeleccionado(0);
								cuerdaGuitarra.setTrasteOrden(0);
							}else{
								cuerdaGuitarra.setTrasteSeleccionado(traste);
								cuerdaGuitarra.setTrasteOrden(trasteOrden);
							}

						// Acorde
						} else if (acorde != -1) {
							
							// Selecting the current chord again deselects it.
							if(acorde == acordeSeleccionado)
								acordeSeleccionado = -1;
							else
								acordeSeleccionado = acorde;
						// Cejilla
						} else if ( cejilla != -1 ){
							// Reselecting the current capo sets it to 0 rather than -1; a strum
							// still treats 0 as no capo, because 0 is not greater than an open
							// fret.
							if(cejilla == cejillaSeleccionada)
								cejillaSeleccionada = 0;
							else cejillaSeleccionada = cejilla;
							
						}

						break;

					case LIMPIATRASTES:
						for( Cuerda c : cuerdas ){
							c.setTrasteSeleccionado(0);
					    }
						
						// Clearing frets also drops the capo but keeps the chord; LIMPIAACORDES
						// clears only the chord.
						cejillaSeleccionada = -1;
						
						break;
					case LIMPIAACORDES:
						acordeSeleccionado=-1; 
						break;
					default:
						break;

					}
				} else
					obj_Buffer.avanzaTiempo(); // Espera para accion

		}
	}
	
}
