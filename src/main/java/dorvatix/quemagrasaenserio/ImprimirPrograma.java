/*
 * Shows one saved meal program whose data arrives wholly in the starting intent's extras. onCreate
 * sets the layout, then MuestraPrograma fills the five meal text views and the audience line from
 * the extras and returns the name-and-date text that becomes the title bar. The snacks button
 * opens a dialog with a close button. The exit button opens ProgramasGuardados, and back returns
 * to MainActivity.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ImprimirPrograma extends BaseActivity {
	Context context = this;
	Activity activity = this;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_imprimir_programa);
		// Must follow setContentView because it looks up the layout's views; its return value
		// feeds the title bar below.
		String titulo = MuestraPrograma();
		new PreparaBarraTitulo(activity, titulo);
		BotonSalir();
	}
	
	public String MuestraPrograma() {
		// Keys read: desayuno, mediaM, almuerzo, mediaT, cena, fecha, nombre, sexo and edad.
		Bundle itemSeleccionado = getIntent().getExtras();
		
		TextView desayuno = (TextView) findViewById(R.id.txtDesayunoPos);
		desayuno.setText(itemSeleccionado.getString("desayuno"));
		
		TextView mediaM = (TextView) findViewById(R.id.txtMediaMPos);
		mediaM.setText(itemSeleccionado.getString("mediaM"));
		
		TextView almuerzo = (TextView) findViewById(R.id.txtAlmuerzoPos);
		almuerzo.setText(itemSeleccionado.getString("almuerzo"));
		
		TextView mediaT = (TextView) findViewById(R.id.txtMediaTPos);
		mediaT.setText(itemSeleccionado.getString("mediaT"));
		
		TextView cena = (TextView) findViewById(R.id.txtCenaPos);
		cena.setText(itemSeleccionado.getString("cena"));
		
		String fecha = itemSeleccionado.getString("fecha");
		String nombre = itemSeleccionado.getString("nombre");
		// With nombre "Programa 1" the title becomes "Programa 1", the del string, then the fecha
		// extra, joined by single spaces.
		String fecha_programa = nombre + " " + getString(R.string.del) + " " + fecha;
		String sexo = itemSeleccionado.getString("sexo");
		int edad = itemSeleccionado.getInt("edad");
		TextView pro_dirigido = (TextView) findViewById(R.id.txtDirigidoA);
		
		// Spanish and English values are both accepted; any other value leaves the layout's own
		// text in the audience view.
		if(sexo.equals("Hombre") || sexo.equals("Male")) {
			pro_dirigido.setText(getString(R.string.msje_hombre) + " " + edad + " " + getString(R.string.msje_anios));
		}
		
		if(sexo.equals("Mujer") || sexo.equals("Female")) {
			pro_dirigido.setText(getString(R.string.msje_mujer) + " " + edad + " " + getString(R.string.msje_anios));
		}
		
		// The snacks listener is attached here, so it exists only after the program has been
		// shown.
		BotonSnacks();
		return fecha_programa;
	}
	
	public void BotonSnacks() {
		Button boton = (Button) findViewById(R.id.btnSnacks);
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MuestraSnacks();
			}
		});
	}
	
	public void MuestraSnacks() {
		// A new dialog is built on every click; the close button dismisses that same instance,
		// captured as final.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_snacks);
		Button boton = (Button) dialog.findViewById(R.id.btnCerrar);
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void BotonSalir() {
		Button boton = (Button) findViewById(R.id.btnSalir);
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImprimirPrograma.this, ProgramasGuardados.class);
		    	startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and closes the activities above it in
		// the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
