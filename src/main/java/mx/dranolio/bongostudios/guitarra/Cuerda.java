/*
 * Models one guitar string: its number, the fret currently pressed (0 means open), an order value
 * for that fret, an animation countdown set after a strum, its sprite and an array of sounds
 * indexed by fret. Identity is the string number alone, so PlayerManager can find a string in its
 * array by searching with a bare new Cuerda(numero). _originalY holds the sprite's Y from
 * construction or from the last setSprPos call.
 */
package mx.dranolio.bongostudios.guitarra;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.Sprite;

public class Cuerda
{
    private int            _numero; // Numero de cuerda
    private int            _trasteSeleccionado; // Traste Seleccionado
    private int            _tiempoAnimacion; // Efecto para indicar que se rasgeo
    private int            _trasteOrden;
    private Sprite         _spr; // Sprite
    private Sound[]        _snd; // Modelo de sonidos de traste

    private float          _originalY;

    
    
    public Cuerda(int numero)
    {
	// Builds a string with no sprite or sounds; it works as a search key because equals and
	// hashCode read only _numero.
	this(numero, null, null);
    }

    public Cuerda(int numero, Sprite spr, Sound[] snd)
    {
	_numero = numero;
	_spr = spr;
	_snd = snd;
	// With no sprite, _originalY keeps its default of 0.
	if(spr != null)
	   _originalY = spr.getY();
    }

    public boolean equals(Object o)
    {
	boolean igual = false;
	if (o != null && o instanceof Cuerda)
	{
	    Cuerda otra = (Cuerda) o;
	    if (otra._numero == this._numero)
		igual = true;
	}
	return igual;

    }

    public int hashCode()
    {
	return _numero;
    }

    public String toString()
    {
	return "Cuerda: " + _numero;
    }

    public void setTiempoAnimacion(int tiempoAnimacion)
    {
	_tiempoAnimacion = tiempoAnimacion;
    }

    public void setTrasteSeleccionado(int trasteSeleccionado)
    {
	_trasteSeleccionado = trasteSeleccionado;
    }

    public void setTrasteOrden(int trasteOrden)
    {
	_trasteOrden = trasteOrden;
    }
    
    public Sprite getSpr()
    {
	return _spr;
    }

    /**
     * Does nothing when there is no sprite; otherwise it moves the sprite and makes pY the new
     * original Y, so the stored value follows the latest placement.
     */
    public void setSprPos(float pX, float pY)
    {
	if(_spr != null)
	{    
	 _spr.setPosition(pX, pY);
	 _originalY = pY;
	}   
    }

    public Sound[] getSnd()
    {
	return _snd;
    }

    public int getNumero()
    {
	return _numero;
    }

    public int getTrasteSeleccionado()
    {
	return _trasteSeleccionado;
    }

    public int getTrasteOrden()
    {
	return _trasteOrden;
    }
    
    public int getTiempoAnimacion()
    {
	return _tiempoAnimacion;
    }

    public float getOriginalY()
    {
        return _originalY;
    }
    
    

}
