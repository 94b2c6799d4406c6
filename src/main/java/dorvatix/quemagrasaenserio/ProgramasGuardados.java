/*
 * Lists the saved programs stored in the SQLite table "programas" in a grid, showing each row as
 * its name plus " del " plus its date. Tapping a cell runs the same query again, moves the cursor
 * to the tapped position and sends columns 1 to 9 as extras to ImprimirPrograma. Other buttons
 * start a new program, delete every saved program, or open ControlMedidas. The fields bd, bdprog
 * and cur are shared by the list load, the delete handler and the tap handler, and each handler
 * reassigns the ones it uses.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ProgramasGuardados extends BaseActivity{
	
    GridView gridView;
    Activity activity = this;
    
    /**
     * These hold the most recently opened helper, database and cursor; only the list load and grid
     * taps assign cur.
     */
    private AbrirBaseDatos bd;
    private SQLiteDatabase bdprog;
    private Cursor cur;
 
    @Override
    protected void onDestroy() {
        // Closes whatever handles were assigned last; those from the list load or a tap were
        // already closed where they were used.
        super.onDestroy();
        bd.close();
        bdprog.close();
        cur.close();
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_programas_guardados);
        new PreparaBarraTitulo(activity,getString(R.string.titulo_programas_guardados));
        /***************IMPORTACION DESDE LA BASE DE DATOS DE PROGRAMAS GUARDADOS*********************/
        
      //Variables para creación de lista
        List<String> listaGrid = ListaParaGridview();
        // gridView must be assigned here, before VerPrograma attaches its item listener to it.
        gridView = (GridView) findViewById(R.id.gridTablaProgramas);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.lista_simple_3, listaGrid);
        gridView.setAdapter(adapter);
        
        
        BotonNuevoPrograma();
        BotonBorrar();
        VerPrograma();
        BotonSeguir();

    }
    
    //creación de lista apartir de base de datos    
    public List<String> ListaParaGridview() {
    	  	
        // Opens its own helper and database and closes them before returning, so the grid gets a
        // plain list of strings with no open cursor behind it.
        bd = new AbrirBaseDatos(getApplicationContext());
    	bdprog = bd.getWritableDatabase();
    		
    	// There is no ORDER BY, so grid position n is the cursor's row n; VerPrograma depends on
    	// its own query returning rows in this same order.
    	cur = bdprog.rawQuery("SELECT * FROM programas",null);
    		
    	// An empty table gives a count of 0, so the loop does not run and the grid shows no cells.
    	int nfilasbd = cur.getCount();    
    	List<String> arregloValores = new ArrayList<String>(); 
    		
    	cur.moveToFirst();  	
    		for (int fila = 0; fila < nfilasbd; fila ++ ) {
    	    	 	
    			// Column 7 is the name and column 6 the date, so a row with name N and date F
    			// becomes "N  del F", with two spaces before "del".
    			String nombre = cur.getString(7);
    			String fecha = cur.getString(6);
    			arregloValores.add(nombre + "  del " + fecha);	
        			
    			cur.moveToNext(); 
    		}
    		
    		bd.close();
            bdprog.close();
            cur.close();
    		return arregloValores; 		
    }
       	
    //Boton para nuevo programa
    public void BotonNuevoPrograma(){
     	Button boton = (Button)findViewById(R.id.btnNuevoPrograma);
       	boton.setOnClickListener(new OnClickListener(){
       		@Override
       		public void onClick(View v) {
       			NuevoPrograma();
       		}
       	});
       }
    
    //Boton para borrar base de datos
    public void BotonBorrar(){
     	Button borrar = (Button)findViewById(R.id.btnBorrar);
       	borrar.setOnClickListener(new OnClickListener(){
       		@Override
       		public void onClick(View v) {
       			
       			
       			// The first Runnable runs on yes and deletes everything; the second is empty, so
       			// answering no does nothing here.
       			MensajeAlerta.Mensaje(context, null,
						getString(R.string.confirma_borrar),
						getString(R.string.si), getString(R.string.no),
						new Runnable() {
							@Override
							public void run() {
	       			
	       						        			
	       			bd = new AbrirBaseDatos(getApplicationContext());
					bdprog = bd.getWritableDatabase();
					// Removes every row but keeps the table, so later inserts and queries still
					// work.
					bdprog.execSQL("delete from programas");
					Toast.makeText(getApplicationContext(),getString(R.string.msje_borrar),Toast.LENGTH_SHORT).show();
							
					bd.close();
			        bdprog.close();
							
						    //Regreso a la actividad principal
					Intent intent = new Intent(ProgramasGuardados.this, MainActivity.class);
					startActivity(intent);
       			}
							}, new Runnable() {
				        		@Override
				        		public void run() {
				        		} 
							});
       		}
       	});
       }
    
    //mostrar programa seleccionado
    public void VerPrograma(){
     
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		  @Override
		  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			   
			                              			  			  
				bd = new AbrirBaseDatos(getApplicationContext());
				bdprog = bd.getWritableDatabase();
		      	// The query runs again on every tap because the cursor from the list load was
		      	// closed after building the list.
		      	cur = bdprog.rawQuery("SELECT * FROM programas", null);
				cur.moveToPosition(position);
		   	
		   			   	   	
				// Columns 1 to 5 are read as strings for the five meals, 6 and 7 for date and
				// name, 8 as an int for age and 9 for sex.
				String desayuno_sel = cur.getString(1);
				String mediaM_sel = cur.getString(2);
				String almuerzo_sel = cur.getString(3);
				String mediaT_sel = cur.getString(4);
				String cena_sel = cur.getString(5);
				String fecha_sel = cur.getString(6);
				String nombre = cur.getString(7);	
				int edad = cur.getInt(8);
			    String sexo = cur.getString(9);
					
			    // All values are copied into locals first, so closing here does not affect the
			    // extras below.
			    cur.close();
				bd.close();
		        bdprog.close();
	   	
				//Creación de intent para llamar a la nueva actividad con los valores tomados
		
						Intent intent = new Intent(ProgramasGuardados.this, ImprimirPrograma.class);
						intent.putExtra("desayuno", desayuno_sel);
						intent.putExtra("mediaM",mediaM_sel);
						intent.putExtra("almuerzo",almuerzo_sel);
						intent.putExtra("mediaT",mediaT_sel);
						intent.putExtra("cena",cena_sel);
						intent.putExtra("fecha",fecha_sel);
						intent.putExtra("nombre",nombre);
					    intent.putExtra("edad",edad);
				   	    intent.putExtra("sexo",sexo);
							   			
				startActivity(intent);
				 
		  }
		  
		});
	
    }
        
    
    //BotonSeguir
    public void BotonSeguir(){
    	Button boton = (Button)findViewById(R.id.btnSeguir);
      	boton.setOnClickListener(new OnClickListener(){
      		@Override
      		public void onClick(View v) {
      			// Opens ControlMedidas with no extras.
      			Intent intent = new Intent(ProgramasGuardados.this, ControlMedidas.class);
   					startActivity(intent);
   				    				
      		}
      	});
    }
    
    public void NuevoPrograma(){
    	String sexo2,msje;
	   	int edad2;
	   		   	
		// If nothing was saved yet, sex defaults to "Hombre" and age to 0.
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    sexo2 = prefs.getString("sexo","Hombre");
		edad2 = prefs.getInt("edad", 0);
		msje = "";
		// Spanish and English values map to the same message; for example, the defaults give
		// sexo_msje_h + " 0 " + sexo_msje_anios, and any other stored value leaves msje empty.
		if (sexo2.equals("Mujer")||sexo2.equals("Female")){
			msje = getString(R.string.sexo_msje_m) + " " + edad2 + " " + getString(R.string.sexo_msje_anios);
		}
    	if (sexo2.equals("Hombre")||sexo2.equals("Male")){
    		msje = getString(R.string.sexo_msje_h) + " " + edad2 + " " + getString(R.string.sexo_msje_anios);
		}    					    	
		
    	MensajeAlerta.Mensaje(context, null,
				msje,
				getString(R.string.si), getString(R.string.no),
				new Runnable() {
					@Override
					public void run() {
						// Yes goes on to create a program with the stored data.
						Intent intent = new Intent(ProgramasGuardados.this, NuevoPrograma.class);
                  		startActivity(intent);
					}
		}, new Runnable() {
         		@Override
         		public void run() {
         			// No opens DatosUsuario instead of NuevoPrograma.
         			Intent intent = new Intent(ProgramasGuardados.this, DatosUsuario.class);
                  	startActivity(intent);
          		} 
        }); 
					
    }
 
    @Override
	public void onBackPressed() {
		Intent intent = new Intent(this,MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is reused and the screens above it
		// are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	startActivity(intent);
	}
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the one that reused this
		// activity.
		setIntent(intent);
	}

    
}
