/*
 * Shows routine B's layout under a custom title bar, with a link to RutinaA and a button back to
 * Ejercicios.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RutinaB extends BaseActivity{

	int FCEmax, FCEmin;
	private SharedPreferences prefs;	
	Activity activity = this;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and the title bar can
        // only be prepared after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_rutina_b);
        
        new PreparaBarraTitulo(activity,getString(R.string.actividad_rutina_b));
        
        BotonRutinaA();
        BotonRegresar();
      
        
     }

	public void BotonRutinaA(){
     	// A TextView acts as the link here, as in RutinaA, so no Button cast is made.
     	TextView boton = (TextView)findViewById(R.id.btnRutinaA);
     	    
       	boton.setOnClickListener(new OnClickListener(){
       		@Override
       		public void onClick(View v) {
       			Intent intent = new Intent(RutinaB.this, RutinaA.class);
       		    startActivity(intent);
       		}
       	});
	}
	
    //Boton para regresar
    public void BotonRegresar(){
     	Button boton = (Button)findViewById(R.id.btnRegresar);
       	boton.setOnClickListener(new OnClickListener(){
       		@Override
       		public void onClick(View v) {
       			//Regreso a la actividad anterior
    			Intent intent = new Intent(RutinaB.this, Ejercicios.class);
               	startActivity(intent);
       		}
       	});
    }

	@Override
	public void onBackPressed() {
		// Back always opens Ejercicios, even when RutinaA was the previous screen, and closes the
		// screens above it.
		Intent intent = new Intent(this,Ejercicios.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent up to date when this activity is reused.
		setIntent(intent);
	}
	

}
