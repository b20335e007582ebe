/*
 * Holds one queued guitar action (strum, select or clear) with its string, fret, finger, chord and
 * capo values, plus a delay in ticks. PlayerManager fills the fields an action does not use with
 * -1 and counts the delay down through avanzaTiempo before it runs the action.
 */
package mx.dranolio.bongostudios.guitarra;

public class AccionTouchBuffer {

	
	public enum ACCION{ RASGA, SELECCIONA, LIMPIATRASTES, LIMPIAACORDES};
	
	private ACCION accion;
	private int cuerda;
	private int traste;
	private int dedo;
	private int acorde;
	private int cejilla;
	private int tiempo;
	
	/**
	 * Returns true once tiempo is zero; otherwise it decrements tiempo and returns false, so a
	 * delay of 2 gives false, false, then true.
	 */
	public boolean avanzaTiempo(){
		boolean listo = true;
		if ( tiempo > 0 ){ 
			tiempo--;
			listo = false;
		}
		return listo;
	}
	
	public AccionTouchBuffer(ACCION accion, int cuerda, int traste, int dedo, int acorde, int cejilla){
		this(accion, cuerda, traste, dedo, acorde, cejilla, 0);
	}
	
	public AccionTouchBuffer(ACCION accion, int cuerda, int traste, int dedo, int acorde, int cejilla, int tiempo){
		this.accion = accion;
		this.cuerda = cuerda;
		this.traste = traste;
		this.dedo = dedo;
		this.acorde = acorde;
		this.cejilla = cejilla;
		this.tiempo = tiempo;
	}

	public ACCION getAccion() {
		return accion;
	}

	public int getCuerda() {
		return cuerda;
	}

	public int getTraste() {
		return traste;
	}

	public int getDedo() {
		return dedo;
	}

	public int getAcorde() {
		return acorde;
	}
	public int getCejilla() {
		return cejilla;
	}
	public int getTiempo() {
		return tiempo;
	}

	
	
};
