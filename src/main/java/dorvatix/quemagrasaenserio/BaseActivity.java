/*
 * Parent activity for screens that share the main options menu. It inflates R.menu.main, and when
 * itAcerca is chosen it opens a dialog with two texts. Any other item goes to the Activity
 * default.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class BaseActivity extends Activity {
	
	/**
	 * Set at construction to the subclass instance, so the dialog belongs to whichever screen
	 * extends this class.
	 */
	Context context=this;
			
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		// Returning true makes the menu display.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno=false;
		
	   switch(item.getItemId())
	   {
	       case R.id.itAcerca:
	    	   String datos1=getString(R.string.acerca_txt);
	    	   String datos2=getString(R.string.cortesia);
				MenuDatosAdicionales(datos1, datos2);
				retorno=true;
				break;
	             
	       default:
	           // Items not handled here fall back to the framework's answer, usually false.
	           retorno=super.onOptionsItemSelected(item);
	           break;
	   }		
	   return retorno;
	}
	
	public void MenuDatosAdicionales(String datos1, String datos2)
	{
		// Declared final so the click listener can close it.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_menu_datos);
		TextView txtDatos1=(TextView) dialog.findViewById(R.id.txtDatos1);
		txtDatos1.setText(datos1);
		TextView txtDatos2=(TextView) dialog.findViewById(R.id.txtDatos2);
		txtDatos2.setText(datos2);
		Button boton=(Button) dialog.findViewById(R.id.btnCerrar);
		
		
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
			}
		});
		
      dialog.show();
	}

}
