/*
 * Names a chord as an array of notes, each with a string and a fret, plus a barre fret that
 * defaults to -1. Both lookups scan the notes in order and return the first match, or -1 when none
 * matches. Equality and hashing use only the name, so two chords with the same name but different
 * notes are equal.
 */
package mx.dranolio.bongostudios.guitarra;

public class Acorde
{

    private String nombre;
    private Nota[] notas;
    private int cejilla;

    public Acorde(String nombre, Nota[] notas)
    {
	this(nombre, notas, -1);
    }

    public Acorde(String nombre, Nota[] notas, int cejilla)
    {
	super();
	this.nombre = nombre;
	this.notas = notas;
	this.cejilla = cejilla;
    }

    public int obtenTrasteCuerda(int cuerda)
    {
	int traste = -1;
	for (Nota n : notas)
	{
	    if (n.getCuerda() == cuerda)
	    {
		traste = n.getTraste();
		break;
	    }
	}
	return traste;
    }

    /**
     * Returns the array index of the note on that string and fret, e.g. 1 when the second note
     * matches, and -1 when no note does.
     */
    public int obtenOrdenNota(int cuerda, int traste)
    {
	int orden = -1;
	int tamano = notas.length;
	for (int i = 0; i < tamano; i++)
	{
	    if (notas[i].getCuerda() == cuerda && notas[i].getTraste() == traste)
	    {
		orden = i;
		break;
	    }
	}
	return orden;
    }

    public String toString()
    {
	return "Acorde[" + nombre + "]";
    }

    
    public String getNombre()
    {
        return nombre;
    }

    
    public Nota[] getNotas()
    {
        return notas;
    }

    
    public int getCejilla()
    {
        return cejilla;
    }

    public boolean equals(Object o)
    {
	boolean igual = false;
	if (o instanceof Acorde)
	{
	    Acorde otro = (Acorde) o;
	    igual = otro.nombre.equals(this.nombre);
	}
	return igual;
    }

    public int hashCode()
    {

	return nombre.hashCode();
    }

}
