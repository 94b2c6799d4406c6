/*
 * Shows routine A: the upper and lower heart-rate values FCEmax and FCEmin read from the
 * "MisPreferencias" preferences, plus a list of exercise rows. Each row's click handler passes its
 * own title string and drawable to MuestraEjercicio, which opens a dialog with that title and
 * image and a close button. Other controls open RutinaB or return to Ejercicios. The back key also
 * goes to Ejercicios, but it clears the screens above that activity.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RutinaA extends BaseActivity{

	/**
	 * Filled once in onCreate and only used to fill the two labels.
	 */
	int FCEmax, FCEmin;
	private SharedPreferences prefs;
	Activity activity = this;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_rutina_a);
        new PreparaBarraTitulo(activity,getString(R.string.actividad_rutina_a));
        
      //Recuperación de valores de preferencias compartidas
        prefs =  getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // A missing key gives 0, so the labels read "0" until both values have been stored.
        FCEmax = prefs.getInt("FCEmax", 0);
        FCEmin = prefs.getInt("FCEmin", 0);
        
        TextView txt_fcemax = (TextView)findViewById(R.id.txtValorFCEmax_b);
        TextView txt_fcemin = (TextView)findViewById(R.id.txtValorFCEmin_b);      
        txt_fcemax.setText(Integer.toString(FCEmax));
        txt_fcemin.setText(Integer.toString(FCEmin));
       
        BotonRegresar();
        BotonRutinaB();
        BotonesAbdominales();
        BotonesPiernas();
        BotonesPecho();
        BotonesEspalda();
        
    }
	
	/**
	 * Takes the exercise title and a drawable resource id, builds a fresh dialog on every call,
	 * and the dialog's button dismisses it.
	 */
	public void MuestraEjercicio(String ejercicio, int id_ejercicio){
		//Declaración de Dialog
		final Dialog dialog = new Dialog(context);
		// The title bar must be removed before the content view is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_plantilla_ejercicio);
		dialog.show();
		
		//Declaración de elemtentos en la actividad
		TextView titulo = (TextView)dialog.findViewById(R.id.txtTituloPlantilla);
	    Button boton = (Button)dialog.findViewById(R.id.btnCerrar);
	    ImageView imagen = (ImageView)dialog.findViewById(R.id.imgEjercicio);

	    
	    //establecer el nombre del ejercicio y la imagen
	    titulo.setText(ejercicio);
	    imagen.setImageResource(id_ejercicio);
	    
	    
	    boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
	    //Ajuste del tamaño del dialog
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // copyFrom keeps the dialog window's other attributes, so only width and height change:
        // the dialog spans the full width and is as tall as its content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
			    
	}
	
	public void BotonRutinaB(){
     	// The control is a TextView used as a link; it opens RutinaB without any flags.
     	TextView boton = (TextView)findViewById(R.id.btnRutinaB);
       	boton.setOnClickListener(new OnClickListener(){
       		@Override
       		public void onClick(View v) {
       			Intent intent = new Intent(RutinaA.this, RutinaB.class);
       		    startActivity(intent);
       		}
       	});
	}
	
	/**
	 * The three abdominal rows each pass their own string and drawable pair, so adding an exercise
	 * means adding a layout, a string and a drawable with matching ids.
	 */
	public void BotonesAbdominales(){
		RelativeLayout lay_elevaciones = (RelativeLayout)findViewById(R.id.layElevaciones);
	    RelativeLayout lay_crunches = (RelativeLayout)findViewById(R.id.layCrunches);
	    RelativeLayout lay_oblicuos = (RelativeLayout)findViewById(R.id.layOblicuos);
	    
	    lay_elevaciones.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	MuestraEjercicio(getString(R.string.txt_elevaciones),R.drawable.elevaciones);
	            }
	        });
	    
	    lay_crunches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MuestraEjercicio(getString(R.string.txt_crunches),R.drawable.crunches);
            }
        });
	    
	    lay_oblicuos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MuestraEjercicio(getString(R.string.txt_oblicuos),R.drawable.oblicuos);
            }
        });
	    
	}

	/**
	 * The leg rows follow the same pattern: squats, deadlift and calves, each with its own image.
	 */
	public void BotonesPiernas(){
	    RelativeLayout lay_sentadillas = (RelativeLayout)findViewById(R.id.laySentadillas);
	    RelativeLayout lay_pesomuerto = (RelativeLayout)findViewById(R.id.layPesoMuerto);
	    RelativeLayout lay_pantorrillas = (RelativeLayout)findViewById(R.id.layPantorrillas);
	    
	    lay_sentadillas.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	MuestraEjercicio(getString(R.string.txt_sentadillas),R.drawable.sentadillas);
	            }
	        });
	    
	    lay_pesomuerto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MuestraEjercicio(getString(R.string.txt_pesoMuerto),R.drawable.pesomuerto);
            }
        });
	   
	    lay_pantorrillas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MuestraEjercicio(getString(R.string.txt_pantorrillas),R.drawable.pantorrillas);
            }
        });
	    
	}
	
	/**
	 * Only two chest rows exist, each tied to its own plank string and drawable.
	 */
	public void BotonesPecho(){
	    RelativeLayout lay_planchasDec = (RelativeLayout)findViewById(R.id.layPlanchasDec);
	    RelativeLayout lay_planchasHor = (RelativeLayout)findViewById(R.id.layPlanchasHor);
	    	    
	    lay_planchasDec.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	MuestraEjercicio(getString(R.string.txt_planchasDec),R.drawable.planchasdec);
	            }
	        });
	    
	    lay_planchasHor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MuestraEjercicio(getString(R.string.txt_planchasHor),R.drawable.planchashor);
            }
        });
	    
	}
	
	/**
	 * Two back rows, rowing and lower back, use the same dialog.
	 */
	public void BotonesEspalda(){
	    RelativeLayout lay_remo = (RelativeLayout)findViewById(R.id.layRemo);
	    RelativeLayout lay_lumbares = (RelativeLayout)findViewById(R.id.layLumbares);
	    
	    lay_remo.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	MuestraEjercicio(getString(R.string.txt_remo),R.drawable.remo);
	            }
	        });
	    
	    lay_lumbares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MuestraEjercicio(getString(R.string.txt_lumbares),R.drawable.lumbares);
            }
        });
	    
	}
	
	//Boton para regresar
    public void BotonRegresar(){
     	// Unlike the back key, this starts Ejercicios without CLEAR_TOP, so the screens above it
     	// stay in the task.
     	Button boton = (Button)findViewById(R.id.btnRegresar);
       	boton.setOnClickListener(new OnClickListener(){
       		@Override
       		public void onClick(View v) {
       			//Regreso a la actividad anterior
    			Intent intent = new Intent(RutinaA.this, Ejercicios.class);
               	startActivity(intent);
       		}
       	});
    }

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,Ejercicios.class);
		// CLEAR_TOP reuses an Ejercicios already in the task and closes routine screens opened
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it when this activity is reused.
		setIntent(intent);
	}

}
