/*
 * Tracks which lessons one teacher number has completed, storing them in SharedPreferences as a
 * JSON array of integers under the key "maestro_" plus that number. cargaLecciones must run to
 * load saved progress; until it does, the list is empty and esCompletada returns false for every
 * lesson. Each new completion rewrites the whole list synchronously with commit.
 */
package mx.dranolio.bongostudios.guitarra;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeccionesManager {

	private int numeroMaestro;
	private SharedPreferences sharedPreferences;
	private List<Integer> lecciones_completadas;
	private String key;
	
	public LeccionesManager(int numeroMaestro, SharedPreferences sharedPreferences){
		this.numeroMaestro =numeroMaestro;
		this.sharedPreferences = sharedPreferences;
		this.lecciones_completadas = new ArrayList<Integer>(20);
		key = "maestro_"	+ this.numeroMaestro;
	}
	
	public void cargaLecciones(){
		
		// Clearing first lets this run again without duplicating entries.
		lecciones_completadas.clear();
		
		if( this.sharedPreferences.contains(key) ){
			String json = this.sharedPreferences.getString(key, null);
			Gson gson = new Gson();
			Integer array[] = gson.fromJson(json, Integer[].class);
			this.lecciones_completadas.addAll( Arrays.asList(array) );
		}
		
		
	}
	
	public boolean esCompletada(int numeroLeccion){
		return this.lecciones_completadas.contains(numeroLeccion);
	}
	
	public void registraLeccionCompletada(int numeroLeccion){
		// An already recorded lesson is skipped, so nothing is written for it.
		if( !this.lecciones_completadas.contains(numeroLeccion) ){
			this.lecciones_completadas.add(numeroLeccion);
			Gson gson = new Gson();
			String json = gson.toJson(this.lecciones_completadas);
			
			SharedPreferences.Editor editor = this.sharedPreferences.edit();
			if(this.sharedPreferences.contains(key))
				editor.remove(key);
			
			editor.putString(key, json);
			editor.commit();
			
		}
	}
	
}
