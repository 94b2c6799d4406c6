/*
 * Shows an explanatory screen under the custom title bar; its one button opens AlgoDeTeoria, and
 * Back returns to MainActivity instead of the previous screen.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DeQueSeTrata extends BaseActivity {
	
	Activity activity = this;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_de_q_se_trata);
        new PreparaBarraTitulo(activity, getString(R.string.actividad_de_que_se_trata));
        BotonSeguir();
    }
	
	public void BotonSeguir() {

		Button boton = (Button) findViewById(R.id.btnSeguir);
		boton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DeQueSeTrata.this, AlgoDeTeoria.class);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		//Ir al activity principal
		Intent intent = new Intent(DeQueSeTrata.this, MainActivity.class);
		// CLEAR_TOP drops the screens above an existing main screen, so repeated visits do not
		// pile up copies.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent() calls see the intent that brought the activity back to the
		// front.
		setIntent(intent);
	}

}
