/*
 * Shows the measurement history kept in the "control" table. onCreate writes the newest row's goal
 * into a text view, then builds a flat list of five header cells followed by five values per
 * stored row and gives it to a GridView adapter. A "checked" boolean in the "MisPreferencias"
 * preferences, read with a default of true, picks the reminder checkbox's drawable: EstadoCheckBox
 * applies it on each create and onCheckboxClicked flips it. The delete button asks for
 * confirmation, empties the table and opens MainActivity. Each database method opens its own
 * helper, database and cursor into the shared fields and closes them before returning.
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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class HistoriaControl extends BaseActivity {
	Context context = this;
	Activity activity = this;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	CheckBox checkbox;
	private AbrirBaseDatos bd;
	private SQLiteDatabase bdcontrol;
	private Cursor cur;
	GridView gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_historia_control);
		new PreparaBarraTitulo(activity, getString(R.string.titulo_historia_control));
		prefs =  getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		editor = prefs.edit();
		checkbox = (CheckBox) findViewById(R.id.ckNotificar);		
		// Runs before the grid list is built; both methods reassign the same bd, bdcontrol and cur
		// fields, so neither may rely on the other's handles.
		LeerMeta();
		List<String> ListaGrd;
		ListaGrd = ListaParaGridview();
		gridView = (GridView) findViewById(R.id.gridTablaControl);
		// Every five consecutive items of the list form one record: the header cells first, then
		// five values for each stored row.
		AdaptadorGridView adapter = new AdaptadorGridView(this,R.layout.lista_simple_2,ListaGrd);
		gridView.setAdapter(adapter);
		// Needs the checkbox looked up above, since it only swaps the drawable on that view.
		EstadoCheckBox();
		BotonBorrar();
		BotonRegresar();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bd.close();
		bdcontrol.close();
		cur.close();
	}
	
	public void LeerMeta() {
		bd = new AbrirBaseDatos(getApplicationContext());
		bdcontrol = bd.getReadableDatabase();
		cur = bdcontrol.rawQuery("SELECT * FROM control", null);
		// The goal comes from the most recent row only, at column index 7; with no rows the
		// layout's text stays.
		if (cur.moveToLast()) {
			String meta = cur.getString(7); 
			TextView txtMeta = (TextView) findViewById(R.id.txtMeta);
			txtMeta.setText(getString(R.string.tuMeta1)+" "+meta+" "+getString(R.string.tuMeta2));
		}
		bd.close();
		bdcontrol.close();
		cur.close();
	}
	
	public List<String> ListaParaGridview() {
		bd = new AbrirBaseDatos(getApplicationContext());
		bdcontrol = bd.getReadableDatabase();
		cur = bdcontrol.rawQuery("SELECT * FROM control", null);
		// The row count is taken up front and drives the loop, so the cursor is advanced by hand
		// rather than by the return of moveToNext.
		int nfilasbd = cur.getCount();
		cur.moveToFirst();
		
		final List<String> arregloValores = new ArrayList<String>();
		arregloValores.add(getString(R.string.h_peso)+"\n");
		arregloValores.add(getString(R.string.h_grasa)+"\n");
		arregloValores.add(getString(R.string.h_magra)+"\n");
		arregloValores.add(getString(R.string.h_imc)+"\n");
		arregloValores.add(getString(R.string.h_fecha)+"\n");
		
		for ( int fila = 0; fila < nfilasbd; fila ++) {
			// Columns 2 to 6 give five values per row, the same count as the header cells; with 3
			// stored rows the list holds 5 + 15 = 20 items.
			for (int col = 2; col <= 6; col++) {
				String dato = cur.getString(col);
				arregloValores.add(dato);
			}
			cur.moveToNext();
		}
		
		bd.close();
		bdcontrol.close();
		cur.close();
		return arregloValores;
	}
	
	public void onCheckboxClicked(View v) {
		// Uses the same default of true as EstadoCheckBox, so a preference never written counts as
		// on and the first click turns it off.
		boolean estado = prefs.getBoolean("checked", true);
			
		if (estado) {	
			checkbox.setButtonDrawable(R.drawable.btn_check_on_disabled_focused_holo_dark);
			editor.putBoolean("checked", false);
			// commit writes at once, so MyAlarmService reads the new value the next time it checks
			// whether to notify.
			editor.commit();
			Toast.makeText(this, getString(R.string.msje_recordatorio_off), Toast.LENGTH_SHORT).show();
		} else  {	
			checkbox.setButtonDrawable(R.drawable.btn_check_on_focused_holo_light);
			editor.putBoolean("checked", true);
			editor.commit();
			Toast.makeText(this, getString(R.string.msje_recordatorio_on), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void EstadoCheckBox() {
		boolean estado = prefs.getBoolean("checked", true);
		if (estado) {
			checkbox.setButtonDrawable(R.drawable.btn_check_on_focused_holo_light);
		} else  {	
			checkbox.setButtonDrawable(R.drawable.btn_check_on_disabled_focused_holo_dark);
		}
	}
	
	public void BotonBorrar() {
		Button borrar = (Button) findViewById(R.id.btnBorrar);
		borrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MensajeAlerta.Mensaje(context, 
						null, 
						getString(R.string.confirma_borrar), 
						getString(R.string.si), 
						getString(R.string.no),
						new Runnable() {
							@Override
							public void run() {
								bd = new AbrirBaseDatos(getApplicationContext());
								bdcontrol = bd.getWritableDatabase();
								cur = bdcontrol.rawQuery("SELECT * FROM control", null);
								// Removes every row of the table; MainActivity counts the control
								// rows again in its onCreate.
								bdcontrol.execSQL("delete from control");
								cur.close();
								bd.close();
								bdcontrol.close();
								Toast.makeText(getApplicationContext(), 
										getString(R.string.msje_borrar),
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(HistoriaControl.this, MainActivity.class);
								startActivity(intent);
							}
						}, 
						new Runnable() {
							// An empty action, so "no" only closes the dialog.
							@Override
							public void run() {
							}
						});
			}
		});
	}
	
	public void BotonRegresar() {
		Button boton = (Button) findViewById(R.id.btnRegresar);
		boton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   	Intent intent = new Intent(HistoriaControl.this, MainActivity.class);
		    	startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
	   	Intent intent = new Intent(this, MainActivity.class);
	   	// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
	   	// activities above it are closed, instead of stacking a new copy.
	   	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that first
		// created the activity.
		setIntent(intent);
	}
	
}
