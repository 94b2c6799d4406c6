/*
 * Shows a text screen whose button opens DatosUsuario. Pressing back returns to MainActivity
 * instead of just finishing.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AlgoDeTeoria extends BaseActivity {
	Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView for the custom title that PreparaBarraTitulo fills
		// in.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_algo_de_teoria);

		new PreparaBarraTitulo(activity,getString(R.string.titulo_algo_de_teoria));
		BotonSeguir();	
	}

	public void BotonSeguir()
	{
		Button boton=(Button) findViewById(R.id.btnSeguir);
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent intent=new Intent(AlgoDeTeoria.this,DatosUsuario.class);
				startActivity(intent);						
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		Intent intent=new Intent(this, MainActivity.class);
		// CLEAR_TOP finishes every activity above an existing MainActivity in the task, so back
		// does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newer intent so that later getIntent calls see it rather than the one that
		// first started the activity.
		setIntent(intent);
	}
}
