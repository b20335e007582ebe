package mx.dranolio.bongostudios.guitarra;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecordManager {

	private int tiempoBuffer;
	private List<AccionTouchBuffer> lstBuffer = new ArrayList<AccionTouchBuffer>(); // Buffer de accion y tiempo de accion
	
	/**
	 * Called once per tick; counts the ticks since the last recorded action.
	 */
	public void avanzaTiempo(){
		this.tiempoBuffer ++;
	}
	
	public void limpiar(){
		this.lstBuffer.clear();
		this.tiempoBuffer = 0;
	}
	
	public boolean estaVacia(){
		return this.lstBuffer.isEmpty();
	}
	
	public void registraAccion(AccionTouchBuffer accion){
		// tiempoBuffer counts the ticks in which the player had nothing queued. Playback runs an
		// action tiempo + 1 ticks after the one before it, so 5 such ticks give tiempo 4.
		AccionTouchBuffer obj_Buffer = new AccionTouchBuffer( accion.getAccion(), accion.getCuerda(), accion.getTraste(), accion.getDedo(), accion.getAcorde(), accion.getCejilla(), Math.max(0, this.tiempoBuffer - 1) );
		lstBuffer.add(obj_Buffer);
		this.tiempoBuffer = 0;
	}
	
	public String obtenAccionesJson(){
		Gson gson = new Gson();
		return gson.toJson(lstBuffer);
	}
	
}
