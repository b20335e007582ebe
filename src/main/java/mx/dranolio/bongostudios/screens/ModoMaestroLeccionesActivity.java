/*
 * Lesson picker for one teacher: twenty lesson buttons sit on two pages 900 units apart, and
 * dragging the background scrolls between them. cargaRecursos reads the teacher settings from the
 * launching intent, loads sprites and fixed page positions, and asks LeccionesManager for
 * completion state. update shifts the lesson sprites by cameraPosX and eases the scroll toward
 * cameraPos_dest, while touch drives both the drag and the lesson choice. Choosing a lesson builds
 * leccionIntent with lesson-specific extras and shows the teacher dialog on release;
 * enDialogoCerrado launches the lesson once that dialog closes.
 */
package mx.dranolio.bongostudios.screens;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import mx.dranolio.bongostudios.guitarra.LeccionesManager;
import mx.dranolio.bongostudios.guitarra.Nota;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class ModoMaestroLeccionesActivity extends BaseActivity 
{
	private final String path = "menus/lecciones/";

	private Sprite fondo,
				   barra,
				   barra_base,
				   opcionSeleccionada;
	
	private Sprite[] bases,
					 leccionSprites,
					 leccion_completada;

	/**
	 * Indexed by lesson: lecciones holds the normal button at [0] and its highlighted version at
	 * [1]; mensajesLecciones holds the title message at [0] and the start message at [1], each
	 * left null when its image asset is absent.
	 */
	private Sprite[][] lecciones,
					   mensajesLecciones;
		
	private PointF[] bases_pos,
			 		 lecciones_pos;
	
	/**
	 * numeroMaestro selects the portrait and the LeccionesManager data, numeroMaestroAsset selects
	 * the dialog and lesson message images, so two teachers can share messages; both stay 0 if the
	 * intent lacks them.
	 */
	private int numeroMaestro, 
				numeroMaestroAsset;
	
	/**
	 * cameraPosX is the horizontal scroll, kept in [-900, 0] where 0 shows page one and -900 page
	 * two; cameraPos_dest is the target it slides to, or -1 while a finger is dragging.
	 */
	private float cameraPos_dest,
    	  		  cameraPosX_start,
    	  		  cameraPosX,
    	  		  cameraTouchStart,
    	  		  cameraTouchActual;
	
	private LeccionesManager leccionesManager;
	
	private String tipoGuitarra;
	
	private Intent leccionIntent;
	
	private Sprite maestroPortrait,
				   dialogoGlobo;
	
	@Override
	protected void cargaRecursos() throws IOException, Exception 
	{
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			if(extras.containsKey("numero maestro"))
				numeroMaestro = extras.getInt("numero maestro");
			
			if(extras.containsKey("numero maestro asset"))
				numeroMaestroAsset = extras.getInt("numero maestro asset");
			
			if(extras.containsKey("tipo"))
				tipoGuitarra = extras.getString("tipo");
		}
		
		// Completion state comes from the private preferences file lecciones_completadas, read
		// through the manager for this teacher number.
		leccionesManager = new LeccionesManager(numeroMaestro, getSharedPreferences("lecciones_completadas", MODE_PRIVATE));
		leccionesManager.cargaLecciones();
		
		fondo = cargaSprite(path + "fondo.png");
		barra = cargaSprite(path + "barra.png");
		barra_base = cargaSprite(path + "barra_base.png");
		// Fixed scrollbar track; update positions barra relative to it.
		barra_base.setPosition(370, 450);
		
		bases = cargaSpriteMultiple(path + "base.png", 20);
		bases_pos = new PointF[20];
		lecciones_pos = new PointF[20];

		cameraPos_dest = 0;
		
		// Fills slots 0-9 and 10-19 of bases_pos, so it must run after the array is allocated
		// above.
		cargaBasesPagina_Pos(0);
		cargaBasesPagina_Pos(1);
		
		maestroPortrait = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestro + "/portrait.png");
		dialogoGlobo = cargaSprite("mensajes/lecciones/maestro_" + numeroMaestroAsset + "/dialogo.png");
		leccion_completada = cargaSpriteMultiple("mensajes/leccion_completa.png", 20);
		
		lecciones = new Sprite[20][2];
		mensajesLecciones = new Sprite[20][2];
		
		float baseX;
		float baseY;
		
		// Each of the ten slots on a page gets a cell in a 5 x 2 grid: for i = 7, baseX = 2*160+80
		// = 400 and baseY = 1*172+88 = 260, and cargaPaginaLecciones adds 900 for the second page,
		// giving indices 7 and 17 at x 400 and 1300.
		for(int i = 0; i < 10; i++)
		{
			baseX = (((i % 5) * 160) + 80);
			baseY = (((i / 5) * 172) + 88);
			
			cargaPaginaLecciones(i, 0, baseX, baseY);
			cargaPaginaLecciones(i, 1, baseX, baseY);
		}
	}
	
	/**
	 * Background plates for one page, five per row at 160-unit spacing: page 1 starts at x = 966,
	 * so slots 10-14 sit at y 77 and slots 15-19 at y 250.
	 */
	private void cargaBasesPagina_Pos(int pagina)
	{
		int baseX = (pagina * 900) + 66;
		int baseY = 77;
		
		bases_pos[(pagina * 10) + 0] = new PointF(baseX, baseY);
		bases_pos[(pagina * 10) + 1] = new PointF(baseX + 160, baseY);
		bases_pos[(pagina * 10) + 2] = new PointF(baseX + 320, baseY);
		bases_pos[(pagina * 10) + 3] = new PointF(baseX + 480, baseY);
		bases_pos[(pagina * 10) + 4] = new PointF(baseX + 640, baseY);
		
		bases_pos[(pagina * 10) + 5] = new PointF(baseX, 250);
		bases_pos[(pagina * 10) + 6] = new PointF(baseX + 160, 250);
		bases_pos[(pagina * 10) + 7] = new PointF(baseX + 320, 250);
		bases_pos[(pagina * 10) + 8] = new PointF(baseX + 480, 250);
		bases_pos[(pagina * 10) + 9] = new PointF(baseX + 640, 250);
	}
	
	/**
	 * Stores lesson num of a page at index num + 10*pagina and uses 1-based file names, so index
	 * 12 loads opcion_13.png and opcion_13_activo.png.
	 */
	private void cargaPaginaLecciones(int num, int pagina, float posX, float posY)
	{
		int valorPagina = num + (pagina * 10);
		
		lecciones[valorPagina][0] = cargaSprite(path + "opcion_" + (valorPagina + 1) + ".png");
		lecciones[valorPagina][1] = cargaSprite(path + "opcion_" + (valorPagina + 1) + "_activo.png");
		lecciones_pos[valorPagina] = new PointF((pagina * 900) + posX, posY);
		
		String dir = "mensajes/lecciones/maestro_" + numeroMaestroAsset + "/" + (valorPagina + 1);
		String tituloLeccion = dir + "_titulo.png";
		String inicioLeccion = dir + "_inicio.png";
		
		// assetExiste gets the path with the imagenes/ prefix while cargaSprite gets it without; a
		// missing title leaves both messages null, which touch later treats as a lesson under
		// construction.
		if(assetExiste("imagenes/" + tituloLeccion))
		{
			mensajesLecciones[valorPagina][0] = cargaSprite(tituloLeccion);
			
			if(assetExiste("imagenes/" + inicioLeccion))
				mensajesLecciones[valorPagina][1] = cargaSprite(inicioLeccion);
		}
	}
	
	@Override
	public synchronized void onResumeGame() 
	{
		if(MenuActivity.musica != null)
			if(!MenuActivity.musica.isPlaying()) 
				MenuActivity.musica.play();

		// Completion state is reloaded on every resume, such as returning from a lesson, so draw
		// uses what the manager holds at that point; the null check covers a resume before
		// cargaRecursos has created the manager.
		if(leccionesManager != null)
			leccionesManager.cargaLecciones();
		
		super.onResumeGame();
	};
	
	@Override
	protected void update(float pSecondsElapsed) 
	{
		// Maps the scroll to a scrollbar offset of 72 units over the 900-unit range: at cameraPosX
		// = -900 posBarra is -72 and barra sits at 370 + 8 + 72 = 450.
		float posBarra = (cameraPosX / 900f) * 72;
		
		barra.setPosition(barra_base.getX() + 8 - posBarra, barra_base.getY() + 7);
		
		// Touch areas are registered only while dragging or once the slide has arrived, not during
		// an automatic slide.
		if(cameraPos_dest == -1 || cameraPosX == cameraPos_dest)
			mScene.registerTouchArea(fondo);
		
		for(int i = 0; i < 20; i++)
		{
			bases[i].setPosition(bases_pos[i].x + cameraPosX, bases_pos[i].y);
			lecciones[i][0].setPosition(lecciones_pos[i].x + cameraPosX, lecciones_pos[i].y);
			lecciones[i][1].setPosition(lecciones_pos[i].x + cameraPosX, lecciones_pos[i].y);
			
			// The completed badge is pinned to the lesson button's bottom-right corner,
			// overhanging it by 10 units in each direction.
			leccion_completada[i].setX(lecciones_pos[i].x + cameraPosX + lecciones[i][0].getWidth() - leccion_completada[i].getWidth() + 10);
			leccion_completada[i].setY(lecciones_pos[i].y + lecciones[i][0].getHeight() - leccion_completada[i].getHeight() + 10);
			
			if(cameraPos_dest == -1 || cameraPosX == cameraPos_dest)
				mScene.registerTouchArea(lecciones[i][0]);
		}
		
		// Slide the page toward its destination
		if(cameraPos_dest != -1 && cameraPosX != cameraPos_dest)
		{
			// Steps of 30 land exactly when starting from 0 or -900; after a release at -250
			// heading to -900 the last step reaches -910 and limitesCamara clamps it, and heading
			// to 0 it goes -10, then 20, clamped to 0.
			if(cameraPosX > cameraPos_dest) cameraPosX -= 30;
			else 							cameraPosX += 30;
			
			limitesCamara();
		}
	}
	
	@Override
	protected void enDialogoCerrado(Sprite[] dialogSpr) 
	{
		// The lesson starts only after the teacher dialog closes; clearing leccionIntent and the
		// highlight afterwards lets the next press pick a lesson, since the touch loop only
		// searches while opcionSeleccionada is null.
		startActivity(leccionIntent);
		leccionIntent = null;
		opcionSeleccionada = null;
	};
	
	@Override
	protected void draw(GLState glState, Camera camera) 
	{
		// Attach order sets draw order: the highlight goes over its button and completed badges
		// last so they cover both.
		mScene.attachChild(fondo);
		mScene.attachChild(barra_base);
		mScene.attachChild(barra);
		
		for(int i = 0; i < 20; i++)
		{
			mScene.attachChild(bases[i]);
			mScene.attachChild(lecciones[i][0]);
		}
		
		if(opcionSeleccionada != null) mScene.attachChild(opcionSeleccionada);
		
		for(int i = 0; i < 20; i++)
		{
			if(leccionesManager.esCompletada(i))
				mScene.attachChild(leccion_completada[i]);
		}
	}
	
	@Override
	protected void touch(Sprite sender, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		// All touches are ignored while the teacher dialog is open.
		if(mDialogExiste) return;
		
		int event = pSceneTouchEvent.getAction();
		
		if(sender == fondo)
		{
			if(event == MotionEvent.ACTION_DOWN) 
			{
				cameraPosX_start = cameraPosX;
				// Stores the touch point relative to the scroll, so on ACTION_MOVE cameraPosX =
				// localX - cameraTouchStart equals the start scroll plus the finger's
				// displacement.
				cameraTouchStart = pTouchAreaLocalX - cameraPosX;
				cameraTouchActual = 0;
				
				// -1 halts update's automatic slide while the finger controls the scroll.
				cameraPos_dest = -1;
			}
			else if(event == MotionEvent.ACTION_MOVE)			
			{
				cameraTouchActual = pTouchAreaLocalX;
				cameraPosX = cameraTouchActual - cameraTouchStart;
				
				limitesCamara();
				
				// The expression reduces to the finger's displacement since ACTION_DOWN; past 100
				// units the press counts as a drag and any highlighted lesson is dropped.
				if(Math.abs(cameraTouchStart - cameraTouchActual + cameraPosX_start) > 100)
					opcionSeleccionada = null;
			}
			else if(event == MotionEvent.ACTION_UP)
			{
				// The release then picks the target: starting at 0 and released at -300 the
				// difference is 300, at least 225, so the page switches to -900; released at -200
				// it returns to 0.
				cameraTouchActual = 0;
				
				// Short drags snap back, longer ones switch page
				if(Math.abs(Math.abs(cameraPosX) - Math.abs(cameraPosX_start)) < 225) cameraPos_dest = cameraPosX_start;
				else if(cameraPosX_start == 0)										   cameraPos_dest = -900;
				else 																   cameraPos_dest = 0;
			}
		}
		else if(event == MotionEvent.ACTION_DOWN)
		{
			// Finds which lesson button was pressed; the loop stops once a highlight is set, so a
			// press is ignored while another lesson is still highlighted.
			for(int i = 0; i < 20 && opcionSeleccionada == null; i++)
			{
				if(sender == lecciones[i][0])
				{
					opcionSeleccionada = lecciones[i][1];
					leccionSprites = mensajesLecciones[i];
					
					// Lessons without a title message get no intent, so the release shows the
					// under-construction toast instead.
					if(leccionSprites[0] != null)
					{
						if(i == 0) 
						{
							leccionIntent = new Intent(this, Leccion1.class);
						}
						else if(i == 1)
						{
							leccionIntent = new Intent(this, ModoEstiramiento.class);
							
							// Six rows of four Nota values, row r using r as first argument with
							// second 1-4 and third 0-3; the array travels as a JSON string under
							// notas.
							Nota[][] notas = new Nota[6][];
							
							notas[0] = new Nota[4];
								notas[0][0] = new Nota(0, 1, 0);
								notas[0][1] = new Nota(0, 2, 1);
								notas[0][2] = new Nota(0, 3, 2);
								notas[0][3] = new Nota(0, 4, 3);
							notas[1] = new Nota[4];
								notas[1][0] = new Nota(1, 1, 0);
								notas[1][1] = new Nota(1, 2, 1);
								notas[1][2] = new Nota(1, 3, 2);
								notas[1][3] = new Nota(1, 4, 3);
							notas[2] = new Nota[4];
								notas[2][0] = new Nota(2, 1, 0);
								notas[2][1] = new Nota(2, 2, 1);
								notas[2][2] = new Nota(2, 3, 2);
								notas[2][3] = new Nota(2, 4, 3);
							notas[3] = new Nota[4];
								notas[3][0] = new Nota(3, 1, 0);
								notas[3][1] = new Nota(3, 2, 1);
								notas[3][2] = new Nota(3, 3, 2);
								notas[3][3] = new Nota(3, 4, 3);
							notas[4] = new Nota[4];
								notas[4][0] = new Nota(4, 1, 0);
								notas[4][1] = new Nota(4, 2, 1);
								notas[4][2] = new Nota(4, 3, 2);
								notas[4][3] = new Nota(4, 4, 3);
							notas[5] = new Nota[4];
								notas[5][0] = new Nota(5, 1, 0);
								notas[5][1] = new Nota(5, 2, 1);
								notas[5][2] = new Nota(5, 3, 2);
								notas[5][3] = new Nota(5, 4, 3);
							
							Gson gson = new Gson();
					        String json = gson.toJson(notas);
					        
					        leccionIntent.putExtra("notas", json);
						}
						else if(i >= 2 && i <= 6)
						{
							// Indices 2-6 map to one chord each, passed as a one-element acordes
							// array.
							String acorde = null;
							
							switch(i)
							{
								case 2: acorde = "Do"; break;
								case 3: acorde = "Re"; break;
								case 4: acorde = "Mi"; break;
								case 5: acorde = "Sol"; break;
								case 6: acorde = "La"; break;
							}
							
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[]{acorde});
						}
						else if(i == 7)
						{
							// Review of the five chords used at indices 2-6, with both ocultar
							// flags set.
							leccionIntent = new Intent(this, ModoContraRelojActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Do", "Re", "Mi", "Sol", "La"});
							leccionIntent.putExtra("ocultar_puntos", true);
							leccionIntent.putExtra("ocultar_pistas", true);
						}
						else if(i == 8)
						{
							leccionIntent = new Intent(this, ModoEstiramiento.class);
							
							// Five rows whose notes span two adjacent strings each.
							Nota[][] notas = new Nota[5][];
							
							notas[0] = new Nota[4];
								notas[0][0] = new Nota(0, 1, 0);
								notas[0][1] = new Nota(0, 2, 1);
								notas[0][2] = new Nota(1, 3, 2);
								notas[0][3] = new Nota(1, 4, 3);
							notas[1] = new Nota[4];
								notas[1][0] = new Nota(1, 1, 0);
								notas[1][1] = new Nota(1, 2, 1);
								notas[1][2] = new Nota(2, 3, 2);
								notas[1][3] = new Nota(2, 4, 3);
							notas[2] = new Nota[4];
								notas[2][0] = new Nota(2, 1, 0);
								notas[2][1] = new Nota(2, 2, 1);
								notas[2][2] = new Nota(3, 3, 2);
								notas[2][3] = new Nota(3, 4, 3);
							notas[3] = new Nota[4];
								notas[3][0] = new Nota(3, 1, 0);
								notas[3][1] = new Nota(3, 2, 1);
								notas[3][2] = new Nota(4, 3, 2);
								notas[3][3] = new Nota(4, 4, 3);
							notas[4] = new Nota[4];
								notas[4][0] = new Nota(4, 1, 0);
								notas[4][1] = new Nota(4, 2, 1);
								notas[4][2] = new Nota(5, 3, 2);
								notas[4][3] = new Nota(5, 4, 3);
							
							Gson gson = new Gson();
					        String json = gson.toJson(notas);
					        
					        leccionIntent.putExtra("notas", json);
						}
						else if(i == 9)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Re m"});
						}
						else if(i == 10)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Mi m"});
						}
						else if(i == 11)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"La m"});
						}
						else if(i == 12)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Sol", "Mi m", "La m", "Re 7"});
						}
						else if(i == 13)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Do", "La m", "Re m", "Sol 7"});
						}
						else if(i == 14)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Fa"});
						}
						else if(i == 15)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Si"});
						}
						else if(i == 16)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Fa m"});
						}
						else if(i == 17)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Si m"});
						}
						else if(i == 18)
						{
							leccionIntent = new Intent(this, ModoMaestroActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Re", "Si m", "Mi m", "La 7"});
						}
						else if(i == 19)
						{
							// Final review containing every chord named in the earlier acordes
							// extras, fifteen in all.
							leccionIntent = new Intent(this, ModoContraRelojActivity.class);
							leccionIntent.putExtra("acordes", new String[] {"Do", "Re", "Mi", "Fa", "Sol", "La", "Si", "Re m", "Mi m", "Fa m", "La m", "Si m", "Re 7", "Sol 7", "La 7"});
							leccionIntent.putExtra("ocultar_puntos", true);
							leccionIntent.putExtra("ocultar_pistas", true);
						}
					}
					
					// Every built intent also carries the 0-based lesson index and the teacher
					// settings this screen received; tipo is copied only when present.
					if(leccionIntent != null)
					{
						leccionIntent.putExtra("leccion", i);
						leccionIntent.putExtra("numero maestro", numeroMaestro);
						leccionIntent.putExtra("numero maestro asset", numeroMaestroAsset);
						if(tipoGuitarra != null) leccionIntent.putExtra("tipo", tipoGuitarra);
					}
					
					// Sound and vibration play for any pressed lesson, ready or not.
					mBotonPresion.play();
					mVibrator.vibrate(100);
				}
			}
		}
		
		if(event == MotionEvent.ACTION_UP && opcionSeleccionada != null) 
		{
			// On release a ready lesson opens the teacher dialog with its title and start
			// messages; otherwise the toast shows and the highlight is cleared so another lesson
			// can be picked.
			if(leccionIntent != null && leccionSprites[0] != null) mostrarDialogo(maestroPortrait, dialogoGlobo, leccionSprites[0], leccionSprites[1]);
			else
			{
				toastOnUIThread("Esta lección está en construcción...", Toast.LENGTH_LONG);
				opcionSeleccionada = null;
			}
		}
	}
	
	// Keeps the scroll between the first and second page
	private void limitesCamara()
	{
		// A drag past either edge holds at the nearest page, so -1000 becomes -900.
		if(cameraPosX > 0) 		 cameraPosX = 0;
		else if(cameraPosX <= -900) cameraPosX = -900;
	}
}
