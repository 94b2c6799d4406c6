/*
 * Builds a screen where the user picks one meal for each of five daily slots and saves the picks
 * as a named program. onCreate first rewrites the hombre and mujer meal tables from string-array
 * resources. It then reads the table that matches the stored sex into five lists, each headed by a
 * caption, and binds them to five spinners through SpinnerAdapter. It also proposes a default
 * program name numbered from the count of saved programs. The save button, wired by
 * BotonGuardarPrograma, rejects any slot still on its caption, inserts a row in programas and
 * opens ImprimirPrograma with the same values.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class NuevoPrograma extends BaseActivity{
	
	Activity activity = this;
	int currentapiVersion = android.os.Build.VERSION.SDK_INT; 
	
	/**
	 * These five lists back the five spinners; after onCreate index 0 of each holds the caption,
	 * so the meal options start at index 1.
	 */
	ArrayList<String> desayunos = new ArrayList<String>();
	ArrayList<String> mediaM = new ArrayList<String>();
	ArrayList<String> almuerzos = new ArrayList<String>();
	ArrayList<String> mediaT = new ArrayList<String>();
	ArrayList<String> cenas = new ArrayList<String>();
	/**
	 * Taken once when the activity object is created, so every program saved from this instance
	 * carries this same value.
	 */
	String fecha = FechaActual.Fecha();
	private SQLiteDatabase bd_oper;
	private AbrirBaseDatos bd;
	private Cursor cur;
	private SharedPreferences prefs;
	
	private Resources res = null;
    
    String spinner_item, selected;
    int sp_position;
	
    // Arrays de comidas como cadena de texto
	String[] desayunos_h= {};
	/**
	 * The _h arrays fill the hombre table and the _m arrays fill the mujer table; each must hold
	 * at least five entries because LlenarBDComidas reads indexes 0 to 4.
	 */
	String[] mediaM_h= {};
    String[] almuerzos_h={};
    String[] mediaT_h= {};
    String[] cenas_h={};
    String[] desayunos_m= {};
	String[] mediaM_m= {};
    String[] almuerzos_m={};
    String[] mediaT_m= {};
    String[] cenas_m={};
	
	String sexo;
	
	
    @Override
	protected void onDestroy() 
	{
    	super.onDestroy();
		bd.close();
		bd_oper.close();
		cur.close();
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.activity_nuevo_programa);
		new PreparaBarraTitulo(activity, getString(R.string.titulo_nuevo_programa));
		
		// The meal arrays must be read from resources before LlenarBDComidas runs, since with the
		// empty initial arrays its index 0 read would throw ArrayIndexOutOfBoundsException.
		res = this.getResources();
		
		// Leemos las distintas opciones de desayunos, almuerzos y cenas
		desayunos_h = res.getStringArray(R.array.desayunos_h);
		mediaM_h = res.getStringArray(R.array.mediaM_h);
		almuerzos_h = res.getStringArray(R.array.almuerzos_h);
		mediaT_h = res.getStringArray(R.array.mediaT_h);
		cenas_h = res.getStringArray(R.array.cenas_h);
		desayunos_m = res.getStringArray(R.array.desayunos_m);
		mediaM_m = res.getStringArray(R.array.mediaM_m);
		almuerzos_m = res.getStringArray(R.array.almuerzos_m);
		mediaT_m = res.getStringArray(R.array.mediaT_m);
		cenas_m = res.getStringArray(R.array.cenas_m);
		
		
		// Llenamos la bd con las distintas opciones de comidas
		LlenarBDComidas();
		
		
		// Llenamos los spinners con los arrays correspondientes
		prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		// When no sex is stored this defaults to Hombre; Male and Female are mapped to the Spanish
		// forms because sexo is used directly as the name of the table to query.
		sexo = prefs.getString("sexo","Hombre");
		
		if(sexo.equals("Male"))
		{
			sexo="Hombre";
		}
		if(sexo.equals("Female"))
		{
			sexo="Mujer";
		}
		
		bd = new AbrirBaseDatos(getApplicationContext());
		bd_oper = bd.getReadableDatabase();
		// SQLite table names are case-insensitive, so Hombre and Mujer match the hombre and mujer
		// tables filled by LlenarBDComidas.
		cur = bd_oper.query(sexo, null, null, null, null, null, null);
		cur.moveToFirst();
		
		// Each row adds one option to every list: columns 1 to 5 hold the breakfast, mid-morning,
		// lunch, afternoon and dinner texts, so the five rows inserted by LlenarBDComidas give
		// each list five options.
		for(int c=1; c<=cur.getCount(); c++)
		{
			desayunos.add(cur.getString(1));
			mediaM.add(cur.getString(2));
			almuerzos.add(cur.getString(3));
			mediaT.add(cur.getString(4));
			cenas.add(cur.getString(5));
			cur.moveToNext();
		}
		// The captions are inserted at index 0 after the loop, shifting the options to 1..n;
		// SpinnerAdapter disables position 0, and the save check relies on it being the initial
		// selection.
		desayunos.add(0,getString(R.string.cab_desayuno));
		mediaM.add(0,getString(R.string.cab_mediaM));
		almuerzos.add(0,getString(R.string.cab_almuerzo));
		mediaT.add(0,getString(R.string.cab_mediaT));
		cenas.add(0,getString(R.string.cab_cena));
		
		Spinner sp1= (Spinner) findViewById(R.id.cmbDesayuno);
        Spinner sp2= (Spinner) findViewById(R.id.cmbMediaM);
        Spinner sp3= (Spinner) findViewById(R.id.cmbAlmuerzo);
        Spinner sp4= (Spinner) findViewById(R.id.cmbMediaT);
        Spinner sp5= (Spinner) findViewById(R.id.cmbCena);
        
        sp1.setAdapter(new SpinnerAdapter(NuevoPrograma.this, R.layout.lista_simple_1, desayunos));
        sp2.setAdapter(new SpinnerAdapter(NuevoPrograma.this, R.layout.lista_simple_1, mediaM));
        sp3.setAdapter(new SpinnerAdapter(NuevoPrograma.this, R.layout.lista_simple_1, almuerzos));
        sp4.setAdapter(new SpinnerAdapter(NuevoPrograma.this, R.layout.lista_simple_1, mediaT));
        sp5.setAdapter(new SpinnerAdapter(NuevoPrograma.this, R.layout.lista_simple_1, cenas));
		
		cur.close();
		
		// Para el nombre del programa
		bd_oper = bd.getReadableDatabase();
		cur = bd_oper.query("programas", null, null, null, null, null, null);
		// One more than the number of saved programs: with 3 rows in programas, the name field
		// starts as the default name followed by " 4".
		int nprog= cur.getCount()+1;
		
        EditText editNombre= (EditText) findViewById(R.id.editNombre);
		editNombre.setText(getString(R.string.nombreDefecto)+" "+nprog);
		
		bd.close();
		bd_oper.close();
		cur.close();
		
		// Boton guardar
		BotonGuardarPrograma();
		
	}
	
	// Vaciamos las tablas de comidas y las volvemos a llenar con las opciones de los recursos
	public void LlenarBDComidas()
	{
		// This runs on every onCreate. Both tables are emptied first, so both count checks find 0
		// rows and five fresh rows are inserted into each, keeping the tables equal to the current
		// resource arrays.
		bd = new AbrirBaseDatos(getApplicationContext());
		bd_oper = bd.getWritableDatabase();
		ContentValues registro;
		// Para vaciar la bd
		bd_oper.execSQL("delete from hombre");
		bd_oper.execSQL("delete from mujer");
		
		cur = bd_oper.rawQuery("SELECT * FROM hombre", null);
		cur.moveToFirst();
		if (cur.getCount()==0)
		{
			registro = new ContentValues();
			// A single ContentValues is reused; each put overwrites the previous value for its
			// key, so insert number c writes entry c of the five arrays.
			for(int c=0; c<5; c++)
			{
				// Llenamos la tabla hombre
				registro.put("Desayuno_h",desayunos_h[c]);
				registro.put("MediaM_h",mediaM_h[c]);
				registro.put("Almuerzo_h", almuerzos_h[c]);
				registro.put("MediaT_h",mediaT_h[c]);
				registro.put("Cena_h", cenas_h[c]);
				
				bd_oper.insert("hombre", null, registro);
				cur.moveToNext();
			}
		}
		cur.close();
		cur = bd_oper.rawQuery("SELECT * FROM mujer", null);
		cur.moveToFirst();
		if (cur.getCount()==0)
		{
			registro = new ContentValues();
			for(int c=0; c<5; c++)
			{
				// Llenamos la tabla mujer
				registro.put("Desayuno_m",desayunos_m[c]);
				registro.put("MediaM_m",mediaM_m[c]);
				registro.put("Almuerzo_m", almuerzos_m[c]);
				registro.put("MediaT_m",mediaT_m[c]);
				registro.put("Cena_m", cenas_m[c]);
				
				bd_oper.insert("mujer", null, registro);
				cur.moveToNext();
			}
		}
		bd.close();
		bd_oper.close();
		cur.close();
	}
	
	
	public void BotonGuardarPrograma()
	{
		// Read once when the button is wired; edad is 0 if none is stored. Here sexo is taken as
		// stored, without the Male/Female mapping done in onCreate, and that raw value goes into
		// the Sexo column and the intent.
		prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		sexo = prefs.getString("sexo","Hombre");
		final int edad = prefs.getInt("edad", 0);
		
		Button boton=(Button) findViewById(R.id.btnGuardar);
		boton.setOnClickListener(new View.OnClickListener() 
		{
				
			       public void onClick(View v)
			       {
			    	   Spinner item_desayuno = (Spinner)findViewById(R.id.cmbDesayuno);
			    	   Spinner item_mediaM = (Spinner)findViewById(R.id.cmbMediaM);
			    	   Spinner item_almuerzo = (Spinner)findViewById(R.id.cmbAlmuerzo);
			    	   Spinner item_mediaT = (Spinner)findViewById(R.id.cmbMediaT);
			    	   Spinner item_cena = (Spinner)findViewById(R.id.cmbCena);

			    	   String desayuno_sel = item_desayuno.getSelectedItem().toString();
			    	   String mediaM_sel = item_mediaM.getSelectedItem().toString();
			    	   String almuerzo_sel = item_almuerzo.getSelectedItem().toString();
			    	   String mediaT_sel = item_mediaT.getSelectedItem().toString();
			    	   String cena_sel = item_cena.getSelectedItem().toString();
			    	   
			    	   // A slot still showing its caption means the user never picked an option
			    	   // for it, because position 0 cannot be chosen from the drop-down.
			    	   if(desayuno_sel.contains(getString(R.string.cab_desayuno)) ||
			    			   mediaM_sel.contains(getString(R.string.cab_mediaM)) ||
			    			   almuerzo_sel.contains(getString(R.string.cab_almuerzo)) ||
			    			   mediaT_sel.contains(getString(R.string.cab_mediaT)) ||
			    			   	cena_sel.contains(getString(R.string.cab_cena)))
			    	   {
			    		   MensajeAlerta.Mensaje(NuevoPrograma.this, "Oops", getString(R.string.msje_faltan_comidas), null, getString(R.string.aceptar),null,null);
			    	   }
			    	   else
			    	   {
			    		   // No guardamos los items por posición, lo hacemos con las cadenas
			    		   
			    		   final EditText editNombre= (EditText) findViewById(R.id.editNombre);
			    		   String nombre = editNombre.getText().toString();
			    		   
			    		   bd = new AbrirBaseDatos(getApplicationContext());
			    		   bd_oper = bd.getWritableDatabase();
			    		   
			    		   ContentValues registro = new ContentValues();
			    		   registro.put("Desayuno", desayuno_sel);
			    		   registro.put("MediaM", mediaM_sel);
			    		   registro.put("Almuerzo", almuerzo_sel);
			    		   registro.put("MediaT", mediaT_sel);
			    		   registro.put("Cena", cena_sel);
			    		   registro.put("Fecha", fecha);
			    		   registro.put("Nombre", nombre);
			    		   registro.put("Edad", edad);
			    		   registro.put("Sexo", sexo);
			    		   
			    		   // The row is written only after every slot passed the check, and the
			    		   // database is closed before the summary screen starts.
			    		   bd_oper.insert("programas",null, registro);
			    		   bd.close();
			    		   bd_oper.close();
			    		   
			    		   
			    		   // Mostramos el menu guardado para informar al usuario en otra ventana
			    		   Intent intent = new Intent(NuevoPrograma.this, ImprimirPrograma.class);
			    		   intent.putExtra("desayuno", desayuno_sel);
			    		   intent.putExtra("mediaM", mediaM_sel);
			    		   intent.putExtra("almuerzo",  almuerzo_sel);
			    		   intent.putExtra("mediaT", mediaT_sel);
			    		   intent.putExtra("cena",  cena_sel);
			    		   intent.putExtra("fecha", fecha);
			    		   intent.putExtra("nombre", nombre);
			    		   intent.putExtra("edad", edad);
			    		   intent.putExtra("sexo", sexo);
			    		   Toast.makeText(NuevoPrograma.this, getString(R.string.msje_guardar), Toast.LENGTH_LONG).show();
			    		   startActivity(intent);
			    	   }
			       }
	    });
	}
	
	
	
	// El botón back nos lleva al MainActivity
			
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called. Instead MainActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing MainActivity in
		// the task, this one included.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
	}
		

	// Guardamos el intent recibido como el actual de la activity
		@Override
		protected void onNewIntent(Intent intent) 
		{
			super.onNewIntent(intent);
			// Without setIntent, later getIntent calls would still return the intent that first
			// created the activity.
			setIntent(intent);
		}


	// Adaptador de los spinners: el primer item es una cabecera no seleccionable
	public class SpinnerAdapter extends ArrayAdapter<String>
	{
		private ArrayList<String> lista;
		
		public SpinnerAdapter(Context ctx, int txtViewResourceId, ArrayList<String> lista)
		{
			super(ctx, txtViewResourceId, lista);
			// The adapter keeps the same list object that is passed to the superclass, so
			// getCustomView reads exactly the items the adapter shows.
			this.lista = lista;
		}
		
		@Override
		public boolean isEnabled(int position)
		{
			// Position 0 is the caption; disabling it keeps it from being chosen in the drop-down,
			// even though it is the spinner's initial selection.
			return position != 0;
		}
		
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
		{
			// Only the open drop-down rows go through getCustomView; the closed spinner uses
			// ArrayAdapter's default view built from the layout passed to the constructor.
			return getCustomView(position, cnvtView, prnt);
		}
		
		public View getCustomView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			View SpinnerView;
			TextView item;
			// The caption row uses the title layout and its TextView, and the other rows use the
			// plain list layout; convertView is not reused, so every call inflates a new view.
			if(position == 0)
			{
				SpinnerView = inflater.inflate(R.layout.titulo_lista_simple_1, parent, false);
				item = (TextView) SpinnerView.findViewById(R.id.txtTituloLista1);
			}
			else
			{
				SpinnerView = inflater.inflate(R.layout.lista_simple_1, parent, false);
				item = (TextView) SpinnerView.findViewById(R.id.text1);
			}
			item.setText(lista.get(position));
			return SpinnerView;
		}
	}
	
}
