package mx.dranolio.bongostudios.guitarra;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecordManager {

	private int tiempoBuffer;
	private int accionesUltimoTick; // Acciones registradas en el ultimo tick que tuvo alguna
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
		this.accionesUltimoTick = 0;
	}
	
	public boolean estaVacia(){
		return this.lstBuffer.isEmpty();
	}
	
	public void registraAccion(AccionTouchBuffer accion){
		// Live, the actions of one tick run one per tick and the ticks to the next touch count from
		// that tick. Playback runs an action tiempo + 1 ticks after the one before it, so tiempo is
		// the ticks since the previous touch less the ticks its actions took: 5 ticks after a
		// single strum give tiempo 4, so the replay keeps the same spacing.
		int tiempo = 0;
		if (this.tiempoBuffer > 0) {
			tiempo = Math.max(0, this.tiempoBuffer - this.accionesUltimoTick);
			this.accionesUltimoTick = 0;
		}
		this.accionesUltimoTick++;
		AccionTouchBuffer obj_Buffer = new AccionTouchBuffer( accion.getAccion(), accion.getCuerda(), accion.getTraste(), accion.getDedo(), accion.getAcorde(), accion.getCejilla(), tiempo );
		lstBuffer.add(obj_Buffer);
		this.tiempoBuffer = 0;
	}
	
	public String obtenAccionesJson(){
		Gson gson = new Gson();
		return gson.toJson(lstBuffer);
	}
	
}
