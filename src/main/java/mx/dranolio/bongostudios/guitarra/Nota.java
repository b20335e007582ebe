/*
 * Describes one fingered position: a string, a fret and the finger used. Equality and hashing use
 * only string and fret, so the same position played with different fingers counts as one note;
 * e.g. string 2, fret 3 hashes to 31*2+3 = 65.
 */
package mx.dranolio.bongostudios.guitarra;

public class Nota
{
    private int cuerda;
    private int traste;
    private int dedo;

    public Nota(int cuerda, int traste, int dedo)
    {
	super();
	this.cuerda = cuerda;
	this.traste = traste;
	this.dedo = dedo;
    }

    @Override
    public boolean equals(Object o)
    {
	boolean igual = false;
	if (o instanceof Nota)
	{
	    Nota otra = (Nota) o;
	    if( otra.cuerda == this.cuerda && otra.traste == this.traste )
		igual = true;
	   
	}

	return igual;
    }

    @Override
    public int hashCode()
    {
	return 31 * cuerda + traste;
    }

    @Override
    public String toString()
    {
	return "Cuerda: " + cuerda + " Traste: " + traste;
    }

    public int getCuerda()
    {
	return cuerda;
    }

    public int getTraste()
    {
	return traste;
    }

    public int getDedo()
    {
	return dedo;
    }
}
