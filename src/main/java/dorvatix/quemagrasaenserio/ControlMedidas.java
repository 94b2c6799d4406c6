/*
 * Lets the user enter height, weight, body fat percentage and a goal. The values are kept in the
 * "MisPreferencias" shared preferences, and each accepted save adds a row to the "control" table.
 * onCreate loads the stored values into the fields and wires three buttons. The height and weight
 * unit buttons open a two-choice dialog that converts the typed value and stores it at once. The
 * save button parses every field, normalizes to meters and kilograms to compute BMI, rejects
 * heights outside 0.5 to 2.5 m, inserts the row and opens the history screen. The unit fields,
 * numeric fields and the single editor are shared by all handlers.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ControlMedidas extends BaseActivity {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private EditText txtAltura, txtPeso, txtPulgadas, txtGrasa, txtMeta;
	private Button btn_altura, btn_peso;

	/**
	 * Computed once when the activity is built, then used both as the shown date and as the stored
	 * row date.
	 */
	String fecha = FechaActual.Fecha();

	float peso, altura, grasa, meta;
	private AbrirBaseDatos bd;
	private SQLiteDatabase bd_oper;
	private Cursor cur;
	private String uAltura, uPeso;
	DecimalFormat formato_decimal = new DecimalFormat("#.##");
	/**
	 * -1 marks "no inches value", as for a metric height; 0 cannot serve, since 0 inches is a
	 * valid entry.
	 */
	float pulgadas = -1F;
	
	Context context = this;
	Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_control_medidas);

		new PreparaBarraTitulo(activity, getString(R.string.titulo_control_medidas));

		// Colocar la fecha
		TextView txtFecha = (TextView) findViewById(R.id.txtFecha);
		txtFecha.setText(getString(R.string.fecha_hoy) + ": " + fecha);

		// Leo el SharedPref
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.GERMAN);
		// A fixed '.' separator keeps formatted text readable by Float.parseFloat on any device
		// locale, e.g. 72.5 shows as "72.5", not "72,5".
		otherSymbols.setDecimalSeparator('.');
		otherSymbols.setGroupingSeparator(',');
		formato_decimal = new DecimalFormat("#.##", otherSymbols);

		prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		editor = prefs.edit();

		altura = prefs.getFloat("altura", 0);
		pulgadas = prefs.getFloat("pulgadas", -1);
		uAltura = prefs.getString("ualtura", getString(R.string.metros));
		// The stored unit may be in either language; it is mapped to this locale's string so it
		// matches the dialog labels and the button text.
		if (uAltura.equals("meters") || uAltura.equals("metros")) {
			uAltura = getString(R.string.metros);
		}
		if (uAltura.equals("feet-inches") || uAltura.equals("pies-pulgadas")) {
			uAltura = getString(R.string.pies_pulgadas);
		}
		peso = prefs.getFloat("peso", 0);
		uPeso = prefs.getString("upeso", "Kg");
		grasa = prefs.getFloat("grasa", 0);
		meta = prefs.getFloat("meta", 0);

		txtAltura = (EditText) findViewById(R.id.editAltura);
		txtPulgadas = (EditText) findViewById(R.id.editPulgadas);
		txtPeso = (EditText) findViewById(R.id.editPeso);
		txtGrasa = (EditText) findViewById(R.id.editGrasa);
		txtMeta = (EditText) findViewById(R.id.editMeta);

		btn_altura = (Button) findViewById(R.id.btnAltura);
		btn_altura.setText(uAltura);
		btn_peso = (Button) findViewById(R.id.btnPeso);
		btn_peso.setText(uPeso);

		// A stored 0 is the default for "never saved", so the field stays empty instead of showing
		// "0".
		if (altura != 0)
			txtAltura.setText(formato_decimal.format(altura));
		if (pulgadas != -1)
			txtPulgadas.setText(formato_decimal.format(pulgadas));
		if (peso != 0)
			txtPeso.setText(formato_decimal.format(peso));
		if (grasa != 0)
			txtGrasa.setText(formato_decimal.format(grasa));
		// The inches field is editable only while the height unit is feet-inches.
		if (uAltura.equals("metros") || uAltura.equals("meters"))
			txtPulgadas.setEnabled(false);
		else if (uAltura.equals("pies-pulgadas") || uAltura.equals("feet-inches"))
			txtPulgadas.setEnabled(true);
		if (meta != 0)
			txtMeta.setText(formato_decimal.format(meta));

		BotonAltura();
		BotonPeso();
		BotonGuardar();
	}

	/**
	 * Installs the height unit dialog. Picking the other unit converts the typed height via
	 * ConversionAltura and commits altura, pulgadas and ualtura right away; picking the current
	 * unit only closes the dialog.
	 */
	public void BotonAltura() {
		// Equivalencia centimetro INTER - US
		// 1 ft - 12 in
		// 1 ft - 0.3048 m
		// 1 in - 2,54 cm
		// Equivalencia Kilogramo INTER - Libra US
		// 1 kg = 2,20462 lb
		btn_altura.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.activity_unidades);

				// The button label is treated as the current unit, because handlers and
				// ValidaValores all read it back from there.
				uAltura = btn_altura.getText().toString();
				TextView txtMetros = (TextView) dialog.findViewById(R.id.txtInter);
				txtMetros.setText(getString(R.string.metros));
				TextView txtPies = (TextView) dialog.findViewById(R.id.txtUS);
				txtPies.setText(getString(R.string.pies_pulgadas));

				txtMetros.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						txtPulgadas.setEnabled(false);

						if (uAltura.equals("metros") || uAltura.equals("meters")) {
							dialog.dismiss();

						} else {
							// Both fields must parse; if either is empty or invalid, both are
							// cleared and the unit switches to meters without converting.
							try {
								altura = Float.parseFloat(txtAltura.getText().toString());
								pulgadas = Float.parseFloat(txtPulgadas.getText().toString());
							} catch (NumberFormatException e) {
								txtAltura.setText("");
								txtPulgadas.setText("");
								uAltura = getString(R.string.metros);
								btn_altura.setText(uAltura);
								dialog.dismiss();
								return;
							}

							uAltura = getString(R.string.metros);
							btn_altura.setText(uAltura);
							// ConversionAltura picks its direction from uAltura, so the target
							// unit must be set before this call.
							ConversionAltura();

							editor.putFloat("altura", altura);
							editor.putFloat("pulgadas", pulgadas);
							editor.putString("ualtura", uAltura);
							editor.commit();

							dialog.dismiss();
						}
					}
				});

				txtPies.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						txtPulgadas.setEnabled(true);

						if (uAltura.equals("pies-pulgadas") || uAltura.equals("feet-inches")) {
							dialog.dismiss();
						} else {
							// Only the meters value is needed here, since the conversion derives
							// the inches from it.
							try {
								altura = Float.parseFloat(txtAltura.getText().toString());
							} catch (NumberFormatException e) {
								uAltura = getString(R.string.pies_pulgadas);
								btn_altura.setText(uAltura);
								dialog.dismiss();
								return;
							}

							uAltura = getString(R.string.pies_pulgadas);
							btn_altura.setText(uAltura);
							ConversionAltura();

							editor.putFloat("altura", altura);
							editor.putFloat("pulgadas", pulgadas);
							editor.putString("ualtura", uAltura);
							editor.commit();

							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Same pattern as BotonAltura for weight: switching between Kg and Lb converts the typed
	 * weight via ConversionPeso and commits peso and upeso immediately; an unparsable weight only
	 * changes the unit label.
	 */
	public void BotonPeso() {
		btn_peso.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.activity_unidades);

				TextView txtKg = (TextView) dialog.findViewById(R.id.txtInter);
				txtKg.setText("Kg");
				TextView txtLb = (TextView) dialog.findViewById(R.id.txtUS);
				txtLb.setText("Lb");

				txtKg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (uPeso.equals("Kg")) {
							dialog.dismiss();
						} else {
							try {
								peso = Float.parseFloat(txtPeso.getText().toString());
							} catch (NumberFormatException e) {
								uPeso = "Kg";
								btn_peso.setText(uPeso);
								dialog.dismiss();
								return;
							}

							uPeso = "Kg";
							btn_peso.setText(uPeso);
							ConversionPeso();

							editor.putFloat("peso", peso);
							editor.putString("upeso", uPeso);
							editor.commit();

							dialog.dismiss();
						}
					}
				});

				txtLb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (uPeso.equals("Lb")) {
							dialog.dismiss();
						} else {
							try {
								peso = Float.parseFloat(txtPeso.getText().toString());
							} catch (NumberFormatException e) {
								uPeso = "Lb";
								btn_peso.setText(uPeso);
								dialog.dismiss();
								return;
							}

							uPeso = "Lb";
							btn_peso.setText(uPeso);
							ConversionPeso();

							editor.putFloat("peso", peso);
							editor.putString("upeso", uPeso);
							editor.commit();

							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Converts altura in place toward the unit already held in uAltura. For example, 1.75 m times
	 * 3.28084 gives 5.74 ft, which becomes altura 5 and pulgadas 0.74 times 12, about 8.9.
	 */
	public void ConversionAltura() {
		if (uAltura.equals("pies-pulgadas") || uAltura.equals("feet-inches")) {
			txtPulgadas.setEnabled(true);
			// Conversion
			float alt = (float) (altura * 3.28084); // VALOR DE 1 METRO EN PIES
			pulgadas = (alt - (int) alt) * 12;
			altura = (int) alt;
			txtAltura.setText(formato_decimal.format(altura));
			txtPulgadas.setText(formato_decimal.format(pulgadas));
		}

		if (uAltura.equals("metros") || uAltura.equals("meters")) {
			// Going back, 5 ft and 8.9 in give 5/3.28084 + 8.9/39.3701, about 1.524 + 0.226 = 1.75
			// m; the inches then return to the -1 marker and the field is cleared.
			pulgadas = Float.parseFloat(txtPulgadas.getText().toString());
			// Conversion
			// 1 PIE = 0.3048 METROS
			// 1 PUL = 0.0254 METROS
			double alt_metros = (altura / 3.28084) + (pulgadas / 39.3701);
			altura = (float) alt_metros;
			txtAltura.setText(formato_decimal.format(altura));
			pulgadas = -1F;
			txtPulgadas.setText("");
			txtPulgadas.setEnabled(false);
		}
	}

	/**
	 * Converts peso in place toward uPeso, e.g. 70 Kg becomes about 154.32 Lb, and 154.32 Lb
	 * divides back to about 70 Kg.
	 */
	public void ConversionPeso() {
		if (uPeso.equals("Lb")) {
			// Conversion
			double peso_lb = peso * 2.20462; // 1 KG = VALOR LB
			peso = (float) peso_lb;
			txtPeso.setText(formato_decimal.format(peso));
		}
		if (uPeso.equals("Kg")) {
			// Conversion
			// 1 LB = 0.45359237 KG
			double peso_kg = peso / 2.20462;
			peso = (float) peso_kg;
			txtPeso.setText(formato_decimal.format(peso));
		}
	}

	/**
	 * On a valid save, stores all values as preferences, checks BMI and height range, appends a
	 * control row and opens HistoriaControl.
	 */
	public void BotonGuardar() {
		Button boton = (Button) findViewById(R.id.btnGuardar);
		boton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ValidaValores()) {
					// Genero lo que necesito en SharedPref
					editor.putFloat("altura", altura);
					editor.putFloat("pulgadas", pulgadas);
					editor.putString("ualtura", uAltura);
					editor.putFloat("peso", peso);
					editor.putString("upeso", uPeso);
					editor.putFloat("grasa", grasa);
					editor.putFloat("meta", meta);
					editor.commit();

					double alt_metros, peso_kg;
					if (uAltura.equals("pies-pulgadas") || uAltura.equals("feet-inches")) {
						// Feet and inches become meters, e.g. 5 ft 9 in gives 1.524 + 0.2286 =
						// 1.7526 m.
						alt_metros = (altura / 3.28084) + (pulgadas / 39.3701);
						// Con precision de pulgada
					} else
						alt_metros = altura; // cualquiera sea la unidad

					if (uPeso.equals("Lb")) {
						// Conversion
						// 1 LB = 0.45359237 KG
						peso_kg = peso / 2.20462;
					} else
						peso_kg = peso;

					// BMI is kilograms over meters squared, e.g. 70 / (1.75 × 1.75) ≈ 22.86.
					double imc = peso_kg / (alt_metros * alt_metros);
					// Si se ingresa una altura mayor a 2,50 metros o se deja en cero, o se tilda la altura, abrira un dialogo avisandonos que revise los datos
					if (imc == 0 || alt_metros > 2.5 || alt_metros < 0.5) {
						MensajeAlerta.Mensaje(ControlMedidas.this, "Oops", getString(R.string.error_como_estoy), null, getString(R.string.aceptar), null, null);
						return;
					}

					// Lean mass is the weight minus its fat share, in the weight's entered unit,
					// e.g. 80 with 25 percent fat gives 60.
					double magra = peso - ((grasa * peso) / (100));
					bd = new AbrirBaseDatos(getApplicationContext());
					bd_oper = bd.getWritableDatabase();
					cur = bd_oper.rawQuery("SELECT * FROM control", null);
					cur.moveToLast();

					// BMI and lean mass are stored as two-decimal text, while height, weight, fat
					// and goal go in as floats in the units the user entered.
					String imc_ = formato_decimal.format(imc);
					String mmagra = formato_decimal.format(magra);

					ContentValues registro = new ContentValues();

					registro.put("Altura", altura);
					registro.put("Peso", peso);
					registro.put("Grasa", grasa);
					registro.put("MasaMagra", mmagra);
					registro.put("IMC", imc_);
					registro.put("Fecha", fecha);
					registro.put("Meta", meta);

					bd_oper.insert("control", null, registro);

					Toast.makeText(ControlMedidas.this, getString(R.string.msje_guardar_c), Toast.LENGTH_SHORT).show();

					cur.close();
					bd_oper.close();
					bd.close();

					// Llamo a activity donde vere los datos
					Intent intent = new Intent(ControlMedidas.this, HistoriaControl.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Re-reads both units from the button labels, then parses every field in order. The first
	 * unparsable field shows an alert and yields false, but the fields parsed before it keep their
	 * new values.
	 */
	private boolean ValidaValores() {
		boolean valido = false;

		uAltura = btn_altura.getText().toString();
		uPeso = btn_peso.getText().toString();

		try {
			if (uAltura.equals("pies-pulgadas") || uAltura.equals("feet-inches")) {
				pulgadas = Float.parseFloat(txtPulgadas.getText().toString());
			} else
				pulgadas = -1F;
			altura = Float.parseFloat(txtAltura.getText().toString());
			peso = Float.parseFloat(txtPeso.getText().toString());
			grasa = Float.parseFloat(txtGrasa.getText().toString());
			meta = Float.parseFloat(txtMeta.getText().toString());
			valido = true;

		} catch (NumberFormatException e) {
			MensajeAlerta.Mensaje(ControlMedidas.this, "Oops!", getString(R.string.error_faltan_datos_c), null, getString(R.string.aceptar), null, null);
		}
		return valido;
	}

	@Override
	public void onBackPressed() {
		// Ir al activity principal
		Intent intent = new Intent(ControlMedidas.this, MainActivity.class);
		// CLEAR_TOP returns to an existing main screen and drops the screens stacked above it,
		// instead of adding another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest intent when the activity is brought back to
		// the front.
		setIntent(intent);
	}
}
