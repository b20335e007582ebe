/*
 * Runs a guided guitar lesson on top of GuitarActivity: the intent supplies chord names, and the
 * player works through them one at a time. For each chord the player holds the barre fret if it
 * has one, places each note (in chord order by default), then strums the strings from 5 down to 0.
 * touchLocal advances this per-chord state. updateLocal confirms the barre hold and removes a
 * strummed chord once player reports empty with stopped strings, while drawLocal shows the chord
 * name or a blinking strum prompt plus a hint for the next note. When no chords remain, the lesson
 * is recorded through LeccionesManager and a completion dialog is shown, or the activity finishes.
 */
package mx.dranolio.bongostudios.screens;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mx.dranolio.bongostudios.guitarra.Acorde;
import mx.dranolio.bongostudios.guitarra.Cuerda;
import mx.dranolio.bongostudios.guitarra.LeccionesManager;
import mx.dranolio.bongostudios.guitarra.Nota;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ModoMaestroActivity extends GuitarActivity
{
	/**
	 * Counts updates while a barre fret is held. 0 means no hold is in progress; touchLocal starts
	 * it at 1 and updateLocal counts up, accepting the barre at 30.
	 */
	protected int cejillaSeleccion_tiempo;
	protected int cejillaSeleccion_valor;
	/**
	 * Barre fret confirmed for the current chord, -1 until the hold completes; reset after each
	 * chord.
	 */
	protected int acordeCejilla;
	
	protected Sprite cejilla_off;
	/**
	 * One hint circle per finger, indexed by Nota.getDedo(), so finger values are expected in
	 * 0..4.
	 */
	protected Sprite[] circuloNotaActual;
	
	/**
	 * Most recently touched distinct strings, in touch order, while strumming; a repeated string
	 * moves to the end, so the list reads as the last pass across the strings.
	 */
	protected List<Integer> cuerdasTocadas;
	
	protected String[] nombresAcordes;
	/**
	 * Chords still to play; index 0 is the current one and is removed when its strum completes.
	 */
	protected List<Acorde> acordes;
	
	protected boolean flag_rasgueoAutomatico;	//Se rasguea automaticamente al completar las notas del acorde
	protected boolean flag_notasEnOrden;		//Las notas del acorde se deben tocar en orden
	
	protected int numeroLeccion;
	protected int numeroMaestro;
	
	protected LeccionesManager leccionesManager;
	
	//	Sprites mensajes
	protected HashMap<String, Sprite> sprAcordes;
	
	protected Sprite completado_dialogo;
	protected Sprite completado_portrait;
	protected Sprite completado_texto;
	protected Sprite completado_titulo;
	protected Sprite mensajeRasgar;
	
	/**
	 * Index of the next note expected when notes must go in order; set to one past the last
	 * matched note.
	 */
	protected int notaOrdenActual;
	/**
	 * Notes placed for the current chord; when it equals the chord's note count, the chord moves
	 * on to strumming.
	 */
	protected int notasTocadas;
	/**
	 * Set once the 5-to-0 strum is recognized or auto-played; updateLocal then waits for playback
	 * to end before advancing.
	 */
	protected boolean rasgueoCompletado;
	protected boolean mostrar_pista;
	
	// ****************************************************************************************
    // * OVERRIDES
    // ****************************************************************************************
	@Override
	protected void cargaRecursosLocales()
	{
		cuerdasTocadas = new ArrayList<Integer>();
		notaOrdenActual = 0;
		mostrar_pista = true;
		acordeCejilla = -1;
		numeroLeccion = -1;
		numeroMaestro = -1;	//	-1 significa que no se debe mostrar el mensaje final
		
		circuloNotaActual = cargaSpriteMultiple("guitarra/circulos/actual.png", 5);		
		cejilla_off = cargaSprite("guitarra/circulos/cejilla_off.png");		
		mensajeRasgar = cargaSprite("mensajes/rasgar.png");
		
		cejilla_off.setY(cejillaSpr.getY());		
		
		// Must run before the lesson assets below, because it sets numeroLeccion, which forms the
		// final text and title paths; e.g. lesson 0 loads "1_final.png".
		cargaAcordesIntent();
	
		Bundle extras = getIntent().getExtras();
		if( extras != null )
		{
			// Both extras are required; without them numeroMaestro stays -1, the completion
			// sprites stay null, and updateLocal finishes the activity instead of showing the
			// dialog.
			if( extras.containsKey("numero maestro") &&
				extras.containsKey("numero maestro asset") )
			{
				numeroMaestro = extras.getInt("numero maestro");
				int numeroMaestroAsset = extras.getInt("numero maestro asset");
				
				this.completado_portrait = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestro + "/portrait.png");
				this.completado_dialogo = cargaSprite("mensajes/lecciones/maestro_" +  numeroMaestroAsset + "/dialogo.png");
				this.completado_texto = cargaSprite("mensajes/lecciones/maestro_" +  numeroMaestroAsset + "/" + (numeroLeccion + 1) + "_final.png");
				this.completado_titulo = cargaSprite("mensajes/lecciones/maestro_" +  numeroMaestroAsset + "/" + (numeroLeccion + 1) + "_titulo.png");
			}
		}
		
		leccionesManager = new LeccionesManager(numeroMaestro,
												getSharedPreferences("lecciones_completadas", Context.MODE_PRIVATE) );		
		leccionesManager.cargaLecciones();
		
		// Keys are looked up by Acorde.getNombre() in drawLocal, so each lesson chord's name needs
		// an entry here.
		sprAcordes = new HashMap<String, Sprite>();
		sprAcordes.put("Do", cargaSprite("mensajes/nombres_acordes/do.png"));
		sprAcordes.put("Re", cargaSprite("mensajes/nombres_acordes/re.png"));
		sprAcordes.put("Re m", cargaSprite("mensajes/nombres_acordes/re_m.png"));
		sprAcordes.put("Re 7", cargaSprite("mensajes/nombres_acordes/re_7.png"));
		sprAcordes.put("Mi", cargaSprite("mensajes/nombres_acordes/mi.png"));
		sprAcordes.put("Mi m", cargaSprite("mensajes/nombres_acordes/mi_m.png"));
		sprAcordes.put("Fa", cargaSprite("mensajes/nombres_acordes/fa.png"));
		sprAcordes.put("Fa m", cargaSprite("mensajes/nombres_acordes/fa_m.png"));
		sprAcordes.put("Sol", cargaSprite("mensajes/nombres_acordes/sol.png"));
		sprAcordes.put("Sol 7", cargaSprite("mensajes/nombres_acordes/sol_7.png"));
		sprAcordes.put("La", cargaSprite("mensajes/nombres_acordes/la.png"));
		sprAcordes.put("La m", cargaSprite("mensajes/nombres_acordes/la_m.png"));
		sprAcordes.put("La 7", cargaSprite("mensajes/nombres_acordes/la_7.png"));
		sprAcordes.put("Si", cargaSprite("mensajes/nombres_acordes/si.png"));
		sprAcordes.put("Si m", cargaSprite("mensajes/nombres_acordes/si_m.png"));
		for( Sprite s : sprAcordes.values() )
		{
			// Centers each label horizontally on x = 450 at y = 30; e.g. a 200-pixel-wide sprite
			// goes to x = 350, the same spot the strum prompt uses.
			s.setX(450f - s.getWidth()/2f);
			s.setY(30f);
		}
		mensajeRasgar.setPosition(450f - mensajeRasgar.getWidth()/2f, 30f);
		
		// Default mode: the player strums by hand and must place notes in chord order.
		flag_rasgueoAutomatico = false;
		flag_notasEnOrden = true;
	}
	
	protected void cargaAcordesIntent()
	{
		Bundle extras = getIntent().getExtras();
		
		if( extras != null )
		{
			if( extras.containsKey("leccion") )
			{
				numeroLeccion = extras.getInt("leccion");
			}
		}
		
		if( extras != null )
		{
			if( extras.containsKey("acordes") )
			{
				nombresAcordes = extras.getStringArray("acordes");
				// Each name is resolved through mAcordesGuitarra; an unknown name aborts with
				// NullPointerException rather than leaving a gap in the list.
				acordes = new ArrayList<Acorde>(nombresAcordes.length);
				
				for( String acorde : nombresAcordes )
				{
					Acorde obj_acorde = mAcordesGuitarra.get(acorde);
					if( obj_acorde == null )
						throw new NullPointerException("El acorde enviado no puede ser nulo");
					acordes.add(obj_acorde);
				}
			}
		}
	}
	
	@Override
	protected void updateLocal()
	{
		// Counts only while a hold is active; starting from 1, the barre is accepted 29 updates
		// later unless touchLocal resets the counter first.
		if( cejillaSeleccion_tiempo > 0 )
			cejillaSeleccion_tiempo++;
		if( cejillaSeleccion_tiempo == 30 )
		{
			acordeCejilla = cejillaSeleccion_valor;
			mBotonPresion.play();
			mVibrator.vibrate(100L);
			player.registraAccion_SeleccionaCejilla(acordeCejilla);
			
			cejillaSeleccion_tiempo = 0;

			notaTocada();
			
			// Checking auto-strum here covers chords whose notes were all placed before the barre
			// was confirmed, which free-order mode allows.
			rasgeoAutomatico();
		}
		
		if( !acordes.isEmpty() )
		{
			// Advances only after a recognized strum and only once player is empty with stopped
			// strings, so the strum sounds before frets are cleared.
			if( validaRequiereRasgueo() && rasgueoCompletado )
			{
				if( player.estaVacio() && player.cuerdasDetenidas() )
					accionRasgueoCompleto();
			}
		}
		else
		{
			// Lesson finished: it is recorded and the dialog shown only when both the lesson index
			// and the master extras were supplied; enDialogoCerrado then finishes the activity.
			if( numeroLeccion != -1 && numeroMaestro != -1 &&
				completado_dialogo != null && completado_portrait != null && completado_texto != null && completado_titulo != null )
			{
				leccionesManager.registraLeccionCompletada(numeroLeccion);
				mostrarDialogo(completado_dialogo, completado_portrait, completado_texto, completado_titulo);
			}
			else
				finish();
		}
	}
	
	@Override
	protected void enDialogoCerrado(Sprite[] dialogSpr)
	{
		finish();
	}
	
	@Override
	protected void drawLocal()
	{
		if( !acordes.isEmpty() )
		{
			Acorde acordeActual = acordes.get(0);
			
			// In auto-strum mode the chord name stays up throughout. Otherwise the prompt blinks
			// while strumming is due: it shows when globalTime % 100 is 30 or more, e.g. 1245
			// gives 45 (shown) and 1310 gives 10 (hidden).
			if( flag_rasgueoAutomatico || !validaRequiereRasgueo() )
			{
				mScene.attachChild(sprAcordes.get(acordeActual.getNombre()));
			}
			else
			{
				//	Mensaje de rasgar parpadeando
				if( globalTime % 100L >= 30L )
					mScene.attachChild(mensajeRasgar);
			}
			
			if( mostrar_pista )
			{
				int cejilla = acordeActual.getCejilla();
				// The note hint appears only when the chord has no barre or the barre is already
				// confirmed; otherwise the barre marker points at the fret to hold first.
				if( cejilla == -1 || acordeCejilla != -1 )
				{
					//	Mostrar el circulo de la primera nota aun no seleccionada
					for( Nota nota : acordeActual.getNotas() )
					{
						Sprite actual = circuloNotaActual[nota.getDedo()];
						
						// The loop stops at the first note not yet on the fretboard, so only one
						// circle is shown, following chord order.
						if( !estaNotaSeleccionada(nota) )
						{
							//	Ondular el circulo segun el tiempo
							float shakeValue = (float)Math.sin(cuerdas[nota.getCuerda()].getTiempoAnimacion() * 4) * 2f;
							
							// The circle bobs by sin(4t)*2, at most 2 pixels off the string's
							// position, driven by that string's animation time.
							mScene.attachChild(actual);
							actual.setX(obtenCirculoX(nota.getTraste()));
							actual.setY(obtenCirculoY(nota.getCuerda()) + shakeValue);
							break;
						}
					}
				}
				else
				{
					cejilla_off.setX(obtenCejillaX(cejilla));
					mScene.attachChild(cejilla_off);
				}
			}
		}
	}
	
	/**
	 * Scans the strings for one whose number and selected fret both match the note; false when
	 * none does.
	 */
	protected boolean estaNotaSeleccionada(Nota nota)
	{
		boolean seleccionada = false;
		for( Cuerda cuerda : cuerdas )
		{
			if( cuerda.getNumero() == nota.getCuerda() &&
				cuerda.getTrasteSeleccionado() == nota.getTraste() )
			{
				seleccionada = true;
				break;
			}
		}
		return seleccionada;
	}
	
	@Override
	protected void touchLocal(Sprite sender, int cuerda, int traste, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{		
		int accion = pSceneTouchEvent.getAction();		
		
		// Any touch off fondo, any release, or a drag to a different fret while a barre hold is
		// timing cancels the hold, and the touch is otherwise ignored.
		if( sender != fondo ||
			accion == TouchEvent.ACTION_UP ||
			( accion == TouchEvent.ACTION_MOVE && cejillaSeleccion_tiempo > 0 && cejillaSeleccion_valor != traste ) )
		{
			cejillaSeleccion_tiempo = 0;
			return;
		}
		
		// Strum phase: all notes and any barre are in place, so touches count as string strokes
		// instead of fret presses.
		if( validaRequiereRasgueo() )
		{
			if( rasgueoCompletado )
				return;
			
			// A move on the same string as the last touch is ignored, so dragging along one
			// string is not counted twice; a new press on that string counts.
			if( cuerda == -1 || ( accion == TouchEvent.ACTION_MOVE && touchCuerda == cuerda ) )
			{
				return;
			}
			
			// Trace: touches 5,4,3,4,3,2,1,0 give 5; 5,4; 5,4,3; 5,3,4; 5,4,3; then 5,4,3,2,1,0,
			// which completes the strum.
			if( cuerdasTocadas.contains(cuerda) )
				cuerdasTocadas.remove(cuerdasTocadas.indexOf(cuerda));
			cuerdasTocadas.add(cuerda);

			player.registraAccion_Rasgueo(cuerda);
			
			//	Revisar secuencia correcta (de la cuerda 5 a la 0)
			if( cuerdasTocadas.size() == 6 &&
				cuerdasTocadas.get(0) == 5 &&
				cuerdasTocadas.get(1) == 4 &&
				cuerdasTocadas.get(2) == 3 &&
				cuerdasTocadas.get(3) == 2 &&
				cuerdasTocadas.get(4) == 1 &&
				cuerdasTocadas.get(5) == 0 )
				rasgueoCompletado = true;
			
			//	Si hay mas de 6 cuerdas remueve la primera
			if( cuerdasTocadas.size() > 6 )
			{
				// Keeps at most six entries by dropping the oldest.
				cuerdasTocadas.remove(0);
			}
		}
		else
		{
			if( acordes.isEmpty() )
				return;
			
			if( cuerda == -1 )
			{
				return;
			}
			
			if( accion == TouchEvent.ACTION_DOWN )
			{
				Acorde acordeActual = acordes.get(0);
				
				int cejilla = acordeActual.getCejilla();
				
				// For a chord whose barre is not yet confirmed, pressing its barre fret starts the
				// hold timer that updateLocal completes.
				if( cejilla != -1 && acordeCejilla == -1 )
				{
					if( cejilla == traste )
					{
						cejillaSeleccion_tiempo = 1;
						cejillaSeleccion_valor = cejilla;
					}
				}
				
				// In ordered mode, notes wait until the barre is confirmed; in free mode they can
				// be placed before it. Presses beyond the chord's note count are ignored.
				if( (!flag_notasEnOrden || cejilla == -1 || acordeCejilla != -1) &&
					notasTocadas < acordeActual.getNotas().length )
				{
				
					//	Revisar si esta seleccionando una nota del acorde
					
					int dedoNotaTocada = -1;
					Nota notaTocada = null;
					
					if( flag_notasEnOrden )
					{
						//	En este metodo, revisamos la nota contra su orden
						notaTocada = acordeActual.getNotas()[notaOrdenActual];
						
						// Only the expected next note matches; any other press in ordered mode
						// counts as a mistake.
						if( notaTocada.getCuerda() == cuerda &&
							notaTocada.getTraste() == traste )
							dedoNotaTocada = notaOrdenActual;
					}
					else
					{
						//	Aqui buscamos la nota en cualquier orden, solo si la cuerda no tiene traste seleccionado
						if( cuerdas[cuerda].getTrasteSeleccionado() == 0 )	//	Esta cuerda esta al aire
							{
							// Free order checks only an open string (selected fret 0), so a string
							// already pressed cannot take a second note; the matched index goes
							// into dedoNotaTocada.
							int noNota = 0;
							for( Nota nota : acordeActual.getNotas() )
							{
								if( nota.getCuerda() == cuerda &&
									nota.getTraste() == traste )
								{
									dedoNotaTocada = noNota;
									notaTocada = nota;
									break;
								}
								noNota++;
							}
						}
					}
					
					if( dedoNotaTocada != -1 && notaTocada != null)
					{
						player.registraAccion_SeleccionaCuerdaTraste(cuerda, traste, notaTocada.getDedo());
						// Sets the next expected index from the matched note, so in free mode the
						// order pointer follows the last note found.
						notaOrdenActual = dedoNotaTocada + 1;

						notasTocadas++;
						
						mBotonPresion.play();
						mVibrator.vibrate(100L);
						
						notaTocada();
					}
					else
					{
						notaEquivocada();
					}
				}
				
				// Runs after every press, so in auto-strum mode a chord is strummed as soon as its
				// last note is placed.
				rasgeoAutomatico();
			}
		}
	}

	protected void rasgeoAutomatico()
	{
		if( flag_rasgueoAutomatico )
		{
			// The completed flag limits this to one strum per chord, and the six strokes run from
			// string 5 to 0 like a manual strum.
			if( !rasgueoCompletado && validaRequiereRasgueo() )
			{
				//	Rasgueo de la cuerda 5 a la 0
				player.registraAccion_Rasgueo(5, 3);
				player.registraAccion_Rasgueo(4, 3);
				player.registraAccion_Rasgueo(3, 3);
				player.registraAccion_Rasgueo(2, 3);
				player.registraAccion_Rasgueo(1, 3);
				player.registraAccion_Rasgueo(0, 3);
				
				rasgueoCompletado = true;
			}
		}
	}
	
	protected boolean validaRequiereRasgueo()
	{
		boolean requiere = false;
		if( !acordes.isEmpty() )
		{
			Acorde acordeActual = acordes.get(0);
			int cejilla = acordeActual.getCejilla();
			// Strumming is due when the chord has no barre or the confirmed barre equals it, and
			// every note is placed; with no chords left it is false.
			if( (cejilla == -1 || (cejilla != -1 && acordeCejilla == cejilla) ) &&
				notasTocadas == acordeActual.getNotas().length )
				requiere = true;
		}
		return requiere;
	}

	protected void accionRasgueoCompleto()
	{
		// Resets every per-chord field, so the next chord starts with cleared frets, no barre, no
		// placed notes and an empty strum history.
		notaOrdenActual = 0;
		acordes.remove(0);
		player.registraAccion_LimpiaTrastes();
		rasgueoCompletado = false;
		cuerdasTocadas.clear();
		acordeCejilla = -1;
		notasTocadas = 0;
	}
	
	//	Los modos de juego pueden ejecutar algun comportamiento especial cuando se equivocan
	protected void notaEquivocada()
	{
		
	}
	
	//	Los modos de juego pueden ejecutar algun comportamiento especial cuando se toca una nota.
	protected void notaTocada()
	{
		
	}
}
