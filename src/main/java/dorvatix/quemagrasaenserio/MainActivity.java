/*
 * Home screen of the app. onCreate counts the rows of "programas" and "control" and stores the
 * counts in "MisPreferencias" as "id_programas" and "id_control", plus "datos_validos" when
 * programs exist. It then lists eight numbered entries whose list position picks the activity to
 * open. Entry 4 first asks the user to confirm the stored sex and age through MensajeAlerta. Each
 * create also schedules a daily repeating alarm at 08:30 that broadcasts to MyReceiver.
 */
package dorvatix.quemagrasaenserio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends BaseActivity {

	Context context = this;	
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	   
	private AbrirBaseDatos bd;
	private SQLiteDatabase bd_oper;
	private Cursor cur;
	private PendingIntent pendingIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_main);
		TextView txtTitulo = (TextView)findViewById(R.id.txtTituloBarra);
		txtTitulo.setText(R.string.app_name);
		prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		editor = prefs.edit();
		 
		bd = new AbrirBaseDatos(getApplicationContext());
		bd_oper = bd.getReadableDatabase();
		cur = bd_oper.query("programas", null, null, null, null, null, null);
		int id_programas = cur.getCount();	
		editor.putInt("id_programas", id_programas); 
		// Only ever set to true here; with zero programs an earlier stored value is left as it
		// was.
		if(id_programas > 0) { editor.putBoolean("datos_validos", true); }
		cur.close();
		
		cur = bd_oper.rawQuery("SELECT * FROM control", null);
		int id_control = cur.getCount();	
		editor.putInt("id_control", id_control); 		
		// One commit saves both counts and the flag together.
		editor.commit();			
		cur.close();
		bd_oper.close();
		bd.close();
	
		//llenamos la lista
		ArrayList<String> lst_titulo = new ArrayList<String>();
		lst_titulo.add("1. "+getString(R.string.actividad_de_que_se_trata));
		lst_titulo.add("2. "+getString(R.string.actividad_algo_de_teoria));
		lst_titulo.add("3. "+getString(R.string.actividad_datos_usuario));
		lst_titulo.add("4. "+getString(R.string.actividad_nuevo_programa));
		lst_titulo.add("5. "+getString(R.string.actividad_programas_guardados));
		lst_titulo.add("6. "+getString(R.string.actividad_control_medidas));
		lst_titulo.add("7. "+getString(R.string.actividad_historia_control));
		lst_titulo.add("8. "+getString(R.string.actividad_ejercicios));
		AdaptadorListaMain adapter = new AdaptadorListaMain(this, lst_titulo);
		
		ListView listaTitulos = (ListView) findViewById(R.id.lstTitulos);
		listaTitulos.setAdapter(adapter);

		listaTitulos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0 to 7 match entries 1 to 8 in the order they were added; any other
			// position does nothing.
			if (position == 0) {
				Intent intent = new Intent(MainActivity.this, DeQueSeTrata.class);
    			startActivity(intent);
			    }
			  
			if (position == 1) {
	    		Intent intent = new Intent(MainActivity.this, AlgoDeTeoria.class);
	    		startActivity(intent);
			    }
			  
			if (position == 2) {
    			Intent intent = new Intent(MainActivity.this, DatosUsuario.class);
				startActivity(intent);
			    }
			  
			if (position == 3) {
		  		ItemNuevoPrograma();
			    }
			  
			if (position == 4)
			    {
			   		Intent intent = new Intent(MainActivity.this, ProgramasGuardados.class);
					startActivity(intent);
			    }
			  
			if (position == 5)
			    {
			    	Intent intent = new Intent(MainActivity.this, ControlMedidas.class);
                    startActivity(intent);
			    }
			  
			if (position ==6)
			   {
			    	Intent intent = new Intent(MainActivity.this, HistoriaControl.class);
                    startActivity(intent);
			    }
			  
			if (position ==7)
				{
			    	Intent intent = new Intent(MainActivity.this, Ejercicios.class);
                    startActivity(intent);
			    }
		    }		
		});
		ProgramaAlarmaNotificacion();
	}
	
	public void ItemNuevoPrograma() {
		// Falls back to "Hombre" and age 0 when no user data was saved, so the question then reads
		// male, 0 years.
		String sexo = prefs.getString("sexo", "Hombre");
		int edad = prefs.getInt("edad", 0);
		
		// Stays empty if the stored sex matches none of the four values checked below.
		String msje="";
		
		if ( sexo.equals("Mujer") || sexo.equals("Female") ) {
			msje = getString(R.string.sexo_msje_m) + " " + edad + " " + getString(R.string.sexo_msje_anios);
		}
		
		if (sexo.equals("Hombre") || sexo.equals("Male") ) {
			msje = getString(R.string.sexo_msje_h) + " " + edad + " " + getString(R.string.sexo_msje_anios);
		}
		
		// "Yes" goes on to NuevoPrograma; "no" opens DatosUsuario so the data can be changed
		// first.
		MensajeAlerta.Mensaje(context, 
				null, 
				msje, 
				getString(R.string.si), 
				getString(R.string.no),
				new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(MainActivity.this, NuevoPrograma.class);
						startActivity(intent);
					}
				}, 
				new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(MainActivity.this, DatosUsuario.class);
						startActivity(intent);
					}
				});
	}
     
    public void ProgramaAlarmaNotificacion() {

		Calendar calendar = Calendar.getInstance();
        // Sets today at 08:30:00; if that time has already passed, AlarmManager fires the first
        // alarm right away and then once a day.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);

        Intent myIntent = new Intent(this, MyReceiver.class);
        // The same request code and intent give the same PendingIntent on every create, so
        // scheduling again replaces the earlier alarm rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        
        prefs.edit().remove("bd_llena").commit();
     }

    @Override
	public void onBackPressed() {
		// Sends the whole task to the background instead of finishing the home screen.
		moveTaskToBack(true);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
