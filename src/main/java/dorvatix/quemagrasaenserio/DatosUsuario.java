/*
 * Screen where the user enters age, height, weight, optional body-fat percentage and sex, stored
 * in the "MisPreferencias" SharedPreferences. onCreate loads the saved values into the form and
 * wires four buttons. The two unit buttons open a small dialog that converts the typed height or
 * weight in place and commits it at once. "Como estoy" validates the form through ValidaValores,
 * converts to metres and kilograms, and shows BMI and body-fat category text. "Seguir" validates,
 * saves everything through GuardaValores and starts NuevoPrograma. The unit labels on the two
 * buttons are read back as the current units, and the numeric fields are overwritten by validation
 * and conversion.
 */
package dorvatix.quemagrasaenserio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Keeps its numbers in fields that are shared by the listeners, the validator and the converters,
 * so each handler re-reads what it needs from the views before using them.
 */
public class DatosUsuario extends BaseActivity {
	
		int edad;
		float altura;
		/**
		 * -1 is the "no inches" marker used for metric height, both in memory and in preferences.
		 */
		float pulgadas = -1.0f;
		private String uAltura;
		float peso;
		private String uPeso;
		/**
		 * "cero" matches none of the sex labels checked below, so no radio button is pre-selected.
		 */
		private String sexo = "cero";
		float grasa;

		private SharedPreferences prefs;
		private SharedPreferences.Editor editor;
		
		private EditText editEdad;
		private EditText editAltura;
		private EditText editPulgadas;
		private EditText editPeso;
		private EditText editGrasa;
		private Button btn_altura;
		private Button btn_peso;
		RadioGroup rgSexo;
		/**
		 * Anonymous listeners cannot use this for the activity, so these fields hold it for
		 * dialogs and the title bar.
		 */
		Context context = this;
		Activity activity = this;
		/**
		 * Formats with at most two decimals and no forced trailing zeros, for example 70.0 shows
		 * as "70" and 1.756 as "1.76".
		 */
		DecimalFormat formato_decimal;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, otherwise Android throws.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_datos_usuario);

			new PreparaBarraTitulo(activity, getString(R.string.titulo_tus_datos));
			
		    // The decimal separator is forced to '.' so that the text written into the fields can
		    // be read back with Float.parseFloat whatever the device locale.
		    DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.GERMAN);
			otherSymbols.setDecimalSeparator('.');
			otherSymbols.setGroupingSeparator(',');		
			formato_decimal = new DecimalFormat("#.##",otherSymbols);
			
			// The editor is kept for the life of the screen and reused by every later commit.
			prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
			editor = prefs.edit();
			edad = prefs.getInt("edad", 0);
			altura = prefs.getFloat("altura", 0);
			pulgadas = prefs.getFloat("pulgadas", -1);
			// Saved unit labels may be in either language, so known spellings are replaced by the
			// current resource string to keep the button label consistent with the dialog options.
			uAltura = prefs.getString("ualtura", getString(R.string.metros));
			if (uAltura.equals("meters") || uAltura.equals("metros"))
				uAltura = getString(R.string.metros);
			if (uAltura.equals("feet-inches") || uAltura.equals("pies-pulgadas"))
				uAltura = getString(R.string.pies_pulgadas);
			
			peso = prefs.getFloat("peso", 0);
			uPeso = prefs.getString("upeso", "Kg");
			grasa = prefs.getFloat("grasa", 0);
			sexo = prefs.getString("sexo", "cero");

			editEdad = (EditText) findViewById(R.id.editEdad);
			editAltura = (EditText) findViewById(R.id.editAltura);
			editPulgadas = (EditText) findViewById(R.id.editPulgadas);
			editPeso = (EditText) findViewById(R.id.editPeso);
			editGrasa = (EditText) findViewById(R.id.editGrasa);
			rgSexo = (RadioGroup) findViewById(R.id.rgSexo);
			btn_altura = (Button) findViewById(R.id.btnAltura);
			btn_altura.setText(uAltura);
			btn_peso = (Button) findViewById(R.id.btnPeso);
			btn_peso.setText(uPeso);
			
			// Zero, or -1 for inches, is treated as "not entered", and the field is left empty.
			if (edad != 0)
				editEdad.setText(Integer.toString(edad));
			
			if (altura != 0)
				editAltura.setText(formato_decimal.format(altura));
			
			if (pulgadas != -1)
				editPulgadas.setText(formato_decimal.format(pulgadas));
			
			if (peso != 0) 
				editPeso.setText(formato_decimal.format(peso));
			
			if (grasa != 0)
				editGrasa.setText(formato_decimal.format(grasa));
			
			// The saved sex is the radio button's text, so both language variants are accepted.
			if ((sexo.equals("Mujer")) || (sexo.equals("Female")))  //para cambiar el idioma por si lo tienes cambiado
				rgSexo.check(R.id.rdMujer);
			
			if ((sexo.equals("Hombre")) || (sexo.equals("Male")))  //para cambiar el idioma por si lo tienes cambiado
				rgSexo.check(R.id.rdHombre);

			// Only these literal labels are recognized; any other label leaves the inches field's
			// enabled state as set by the layout.
			if ((uAltura.equals("metros")) || (uAltura.equals("meters")))
				editPulgadas.setEnabled(false);
			else
				if ((uAltura.equals("pies-pulgadas")) || (uAltura.equals("feet-inches")))
					editPulgadas.setEnabled(true);

			TextView txtPorc = (TextView) findViewById(R.id.txtPorc);
			txtPorc.setText("%");

			// Each call below only attaches a click listener, so their order does not matter.
			BotonAltura();
			BotonPeso();
			BotonComoEstoy();
			BotonSeguir();
		}

		/**
		 * Reuses the two-option activity_unidades layout, with the options labelled as metres and
		 * feet-inches.
		 */
		public void BotonAltura() {
			
			btn_altura.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.activity_unidades);

					// Takes the unit before the change from the button text so that each option
					// can tell whether a conversion is needed.
					uAltura = btn_altura.getText().toString();

					TextView txtMetros = (TextView) dialog
							.findViewById(R.id.txtInter);
					txtMetros.setText(getString(R.string.metros));

					TextView txtPies = (TextView) dialog.findViewById(R.id.txtUS);
					txtPies.setText(getString(R.string.pies_pulgadas));

					txtMetros.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							editPulgadas.setEnabled(false);
							
							// Choosing the unit already shown only closes the dialog, with no
							// conversion.
							if ((uAltura.equals("metros")) || (uAltura.equals("meters"))) {
								dialog.dismiss();
							} else {
								// Converting from feet needs both feet and inches to parse. If
								// either is missing, both fields are cleared and only the label
								// changes.
								try {
									altura = Float.parseFloat(editAltura.getText()
											.toString());
									pulgadas = Float.parseFloat(editPulgadas.getText()
											.toString());
								} catch (NumberFormatException ex) {
									editAltura.setText("");
									editPulgadas.setText("");
									uAltura = getString(R.string.metros);
									btn_altura.setText(uAltura);
									dialog.dismiss();
									return;
								}
								// The label must be set before ConversionAltura, which branches on
								// uAltura as the target unit.
								uAltura = getString(R.string.metros);
								btn_altura.setText(uAltura);
								ConversionAltura();
								// The converted height is saved at once, without waiting for
								// "Seguir".
								editor.putFloat("altura", altura);
								editor.putFloat("pulgadas", pulgadas);
								editor.putString("ualtura", uAltura);
								editor.commit();
								
								dialog.dismiss();
							}

						}
					});

					txtPies.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							editPulgadas.setEnabled(true);
							
							if ((uAltura.equals("pies-pulgadas")) || (uAltura.equals("feet-inches"))) {
								dialog.dismiss();
							} else {
								// Converting from metres only needs the height field. If it does
								// not parse, the label switches and the text is left as it was.
								try {
									altura = Float.parseFloat(editAltura.getText()
											.toString());
								} catch (NumberFormatException ex) {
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
		 * Converts altura and pulgadas in place toward the unit in uAltura and rewrites both
		 * fields. For example, 1.75 m gives 5.7415 ft, shown as "5" and "8.9", and converting back
		 * gives 5/3.28084 + 8.898/39.3701 ≈ 1.75 m.
		 */
		public void ConversionAltura() {

			if ((uAltura.equals("pies-pulgadas")) || (uAltura.equals("feet-inches"))) {
				editPulgadas.setEnabled(true);
				
				float alt = (float) (altura * 3.28084);
				// The cast truncates toward zero, so the fractional foot becomes inches (0.7415 ×
				// 12 ≈ 8.9) and altura keeps whole feet.
				pulgadas = (alt - (int) alt) * 12;
				altura = (int) alt;
				editAltura.setText(formato_decimal.format(altura));
				editPulgadas.setText(formato_decimal.format(pulgadas));
			}

			if ((uAltura.equals("metros")) || (uAltura.equals("meters"))) {
				// Needs pulgadas to hold real inches. It then resets them to the -1 marker and
				// disables the inches field.
				double alt_metros = altura / 3.28084 + pulgadas / 39.3701;
				
				altura = (float) alt_metros;
				pulgadas = -1;
				
				editAltura.setText(formato_decimal.format(altura));
				editPulgadas.setText("");
				editPulgadas.setEnabled(false);
			}
		}

		/**
		 * Unlike the height button, the current unit is taken from the uPeso field rather than the
		 * button text.
		 */
		public void BotonPeso() {
			btn_peso.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.activity_unidades);

					TextView txtKg = (TextView) dialog
							.findViewById(R.id.txtInter);
					txtKg.setText("Kg");

					TextView txtLb = (TextView) dialog.findViewById(R.id.txtUS);
					txtLb.setText("Lb");

					txtKg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (uPeso.equals("Kg")) {
								dialog.dismiss();
							} else {
								// If the weight does not parse, only the unit label changes and
								// the empty or invalid text stays.
								try {
									peso = Float.parseFloat(editPeso.getText()
											.toString());
								} catch (NumberFormatException ex) {
									uPeso = "Kg";
									btn_peso.setText(uPeso);
									dialog.dismiss();
									return;
								}

								uPeso = "Kg";
								btn_peso.setText(uPeso);
								// ConversionPeso reads the new uPeso, so the label is updated
								// first.
								ConversionPeso();
								editor.putFloat("peso", peso);
								editor.putString("upeso", uPeso);
								editor.commit();
								
								dialog.dismiss();

							}
						}
					});

					txtLb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (uPeso.equals("Lb")) {
								dialog.dismiss();
							} else {
								try {
									peso = Float.parseFloat(editPeso.getText()
											.toString());
								} catch (NumberFormatException ex) {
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
		 * Converts peso in place toward uPeso. For example, 70 kg × 2.20462 = 154.3234, shown as
		 * "154.32", and dividing back gives 70.
		 */
		public void ConversionPeso() {

			if (uPeso.equals("Lb")) {
				double peso_lb = peso * 2.20462;
				peso = (float) peso_lb;
				editPeso.setText(formato_decimal.format(peso));
			}

			if (uPeso.equals("Kg")) {
				double peso_kg = peso / 2.20462;
				peso = (float) peso_kg;
				editPeso.setText(formato_decimal.format(peso));
			}

		}

		/**
		 * Computes BMI from the form without saving anything; the conversions below change only
		 * the in-memory fields, not the views.
		 */
		public void BotonComoEstoy() {

			Button boton = (Button) findViewById(R.id.btnComoEstoy);

			boton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					uPeso = btn_peso.getText().toString();
					uAltura = btn_altura.getText().toString();

					// ValidaValores fills edad, altura, pulgadas, peso, grasa and sexo from the
					// views, so the values below come from the current form.
					if (!ValidaValores())
						return;

					// BMI needs metres. For example, 5 ft 8.9 in becomes 1.524 + 0.226 = 1.75.
					if ((uAltura.equals("pies-pulgadas")) || (uAltura.equals("feet-inches"))) {
						double alt_metros = altura / 3.28084 + pulgadas / 39.3701;
						altura = (float) alt_metros;
					}

					if (uPeso.equals("Lb")) {
						double peso_kg = peso / 2.20462;
						peso = (float) peso_kg;
					}

					double imc;
					// For example, 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86.
					imc = peso / (altura * altura);

					// Heights outside 0.5 to 2.5 m, or a BMI of zero (zero weight), are rejected
					// before any classification.
					if ((imc == 0) || (altura > 2.5) || (altura < .5)) {
						MensajeAlerta.Mensaje(
								DatosUsuario.this,
								"Oops",
								getString(R.string.error_como_estoy),
								null,
								getString(R.string.aceptar), null, null);

					} else {
						String mensaje_imc = RevisaImc(imc);

						// The sex passed here is the selected radio text just set by
						// ValidaValores.
						String mensaje_grasa = CuadroGrasa(sexo, grasa, edad);

						VentanaImcGrasa(mensaje_imc, mensaje_grasa);
					}

				}
			});
		}

		/**
		 * Returns false after showing an alert if age, height, weight or, for feet-inches, inches
		 * does not parse, or if no sex is selected. Body fat is optional.
		 */
		private boolean ValidaValores() {
			uPeso = btn_peso.getText().toString();
			uAltura = btn_altura.getText().toString();
			try {
				// Inches are only required in feet-inches mode; otherwise they are reset to the -1
				// marker.
				if (((uAltura.equals("pies-pulgadas")) || (uAltura.equals("feet-inches"))))
					pulgadas = Float.parseFloat(editPulgadas.getText().toString());
				else
					pulgadas = -1;
				// parseInt rejects decimal ages such as "30.5", which count as missing data.
				edad = Integer.parseInt(editEdad.getText().toString());
				altura = Float.parseFloat(editAltura.getText().toString());
				peso = Float.parseFloat(editPeso.getText().toString());
			} catch (NumberFormatException ex) {
				MensajeAlerta.Mensaje(this,
						"Oops!",
						getString(R.string.error_faltan_datos),
						null,
						getString(R.string.aceptar), null, null);

				return false;
			}

			try {
				EditText txtGrasa = (EditText) findViewById(R.id.editGrasa);
				grasa = Float.parseFloat(txtGrasa.getText().toString());
			} catch (NumberFormatException ex) {
				// A missing or invalid body-fat value becomes 0, which CuadroGrasa treats as "not
				// given".
				grasa = 0;

			}

			try {
				rgSexo = (RadioGroup) findViewById(R.id.rgSexo);
				// With nothing checked the group returns -1, findViewById finds no view, and
				// getText throws, which the catch reports as a missing sex.
				RadioButton selectRadio = (RadioButton) findViewById(rgSexo
						.getCheckedRadioButtonId());
				sexo = selectRadio.getText().toString();
			} catch (Exception e){
				MensajeAlerta.Mensaje(this,
						"Oops!",
						getString(R.string.error_sexo),
						null,
						"Aceptar", null, null);

				return false;
			}
			return true;
		}

		/**
		 * Bands are below 18.5, 18.5 up to 25, 25 to 30 inclusive, and above 30. Only the lower
		 * two bands include the formatted number in the message, and a value that matches no band
		 * returns an empty string.
		 */
		public String RevisaImc(double imc) {
			String mensaje = "";

			String imc_ = formato_decimal.format(imc);

			if (imc < 18.5) {
				mensaje = getString(R.string.imc) + " " + imc_ + getString(R.string.imc_bajo);
			} else if ((imc >= 18.5) && (imc < 25)) {
				mensaje = getString(R.string.imc) + " " + imc_ + getString(R.string.imc_normal);
			} else if ((imc >= 25) && (imc <= 30)) {
				mensaje = getString(R.string.imc) + " " + getString(R.string.imc_sobrepeso);
			} else if (imc > 30) {
				mensaje = getString(R.string.imc) + " " + getString(R.string.imc_obesidad);
			}
				
			
			return mensaje;
		}

		/**
		 * Returns the category text for a body-fat percentage, or msj_grasa when grasa is 0. A sex
		 * label matching neither language returns an empty string.
		 */
		public String CuadroGrasa(String sexo, double grasa, int edad) {
			String mensaje = "";

			if (grasa == 0)
			   mensaje =  getString(R.string.msj_grasa);	
			else {
			// The checks are independent ifs, so a later match overwrites an earlier one. The age
			// blocks only cover values above 6 for men, so the lower bands set first are kept.
			if (sexo.equals("Hombre") || (sexo.equals("Male"))) {
				
				if (grasa < 2)
					mensaje = getString(R.string.grasa_descencial) + " 4%";
				
				if (grasa >= 2 && grasa <= 3)
					mensaje = getString(R.string.grasa_escencial) + " 4%";
				
				if (grasa > 3 && grasa <= 6)
					mensaje = getString(R.string.grasa_competicion);
				
				// For example, a man aged 25 with 16% matches none of this block, then the 14 to
				// 19 band below gives grasa_normal plus " 9 - 14% ".
				if (edad <= 19) {
					
					if (grasa > 6 && grasa <= 8)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 8 && grasa <= 12)
						mensaje = getString(R.string.grasa_bueno) + " 6 - 8%";
					
					if (grasa > 12 && grasa <= 17)
						mensaje = getString(R.string.grasa_normal) + " 8 - 12% ";
					
					if (grasa > 17 && grasa <= 21)
						mensaje = getString(R.string.grasa_alto) + " 12% - 17%";
					
					if (grasa > 21)
						mensaje = getString(R.string.grasa_obesidad) + " 12% - 17%";

				}

				// Ages are split into up to 19, 20 to 29, 30 to 39, 40 to 49, 50 to 59 and over
				// 59, and each block raises the thresholds.
				if (edad > 19 && edad <= 29) {
					
					if (grasa > 6 && grasa <= 9)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 9 && grasa <= 14)
						mensaje = getString(R.string.grasa_bueno) + " 6 - 9%";
					
					if (grasa > 14 && grasa <= 19)
						mensaje = getString(R.string.grasa_normal) + " 9 - 14% ";
					
					if (grasa > 19 && grasa <= 23)
						mensaje = getString(R.string.grasa_alto) + " 14% - 19%";
					
					if (grasa > 23)
						mensaje = getString(R.string.grasa_obesidad) + " 14% - 19%";
				}

				if (edad > 29 && edad <= 39) {
					
					if (grasa > 6 && grasa <= 11)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 11 && grasa <= 17)
						mensaje = getString(R.string.grasa_bueno) + " 6 - 11%";
					
					if (grasa > 17 && grasa <= 21)
						mensaje = getString(R.string.grasa_normal) + " 11 - 17% ";
					
					if (grasa > 21 && grasa <= 25)
						mensaje = getString(R.string.grasa_alto) + " 17% - 21%";
					
					if (grasa > 25)
						mensaje = getString(R.string.grasa_obesidad) + " 17% - 21%";
				}

				if (edad > 39 && edad <= 49) {
					
					if (grasa > 6 && grasa <= 13)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 13 && grasa <= 19)
						mensaje = getString(R.string.grasa_bueno) + " 6 - 13%";
					
					if (grasa > 19 && grasa <= 23)
						mensaje = getString(R.string.grasa_normal) + " 13 - 19% ";
					
					if (grasa > 23 && grasa <= 27)
						mensaje = getString(R.string.grasa_alto) + " 19% - 23%";
					
					if (grasa > 27)
						mensaje = getString(R.string.grasa_obesidad) + " 19% - 23%";
					
				}

				if (edad > 49 && edad <= 59) {
					
					if (grasa > 6 && grasa <= 17)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 17 && grasa <= 23)
						mensaje = getString(R.string.grasa_bueno) + " 6 - 17%";
					
					if (grasa > 23 && grasa <= 26)
						mensaje = getString(R.string.grasa_normal) + " 17 - 23% ";
					
					if (grasa > 26 && grasa <= 29)
						mensaje = getString(R.string.grasa_alto) + " 23% - 26%";
					
					if (grasa > 29)
						mensaje = getString(R.string.grasa_obesidad) + " 23% - 26%";
				}

				if (edad > 59) {
					
					if (grasa > 6 && grasa <= 20)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 20 && grasa <= 25)
						mensaje = getString(R.string.grasa_bueno) + " 6 - 20%";
					
					if (grasa > 25 && grasa <= 29)
						mensaje = getString(R.string.grasa_normal) + " 20 - 25% ";
					
					if (grasa > 29 && grasa <= 31)
						mensaje = getString(R.string.grasa_alto) + " 25% - 29%";
					
					if (grasa > 31)
						mensaje = getString(R.string.grasa_obesidad) + " 25% - 29%";
					
				}
			}else if (sexo.equals("Mujer") || (sexo.equals("Female"))) {
				
				// Women's lower bands run below 7, 7 to 8 and up to 12, and the age blocks below
				// only cover values above 12.
				if (grasa < 7)
					mensaje = getString(R.string.grasa_descencial) + " 7%";
				
				if (grasa >= 7 && grasa <= 8)
					mensaje = getString(R.string.grasa_escencial) + " 7%";
				
				if (grasa > 8 && grasa <= 12)
					mensaje = getString(R.string.grasa_competicion);
				
				if (edad <= 19) {
					
					if (grasa > 12 && grasa <= 13)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 13 && grasa <= 18)
						mensaje = getString(R.string.grasa_bueno) + " 12 - 13%";
					
					if (grasa > 18 && grasa <= 23)
						mensaje = getString(R.string.grasa_normal) + " 13 - 18%";
					
					if (grasa > 23 && grasa <= 28)
						mensaje = getString(R.string.grasa_alto) + " 18% - 23%";
					
					if (grasa > 28)
						mensaje = getString(R.string.grasa_obesidad) + " 18% - 23%";
					
				}

				if (edad > 19 && edad <= 29) {
					
					if (grasa > 12 && grasa <= 15)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 15 && grasa <= 20)
						mensaje = getString(R.string.grasa_bueno) + " 12 - 15%";
					
					if (grasa > 20 && grasa <= 25)
						mensaje = getString(R.string.grasa_normal) + " 16 - 20%";
					
					if (grasa > 25 && grasa <= 30)
						mensaje = getString(R.string.grasa_alto) + " 20% - 25%";
					
					if (grasa > 30)
						mensaje = getString(R.string.grasa_obesidad) + " 20% - 25%";
					
				}

				// For example, a woman aged 35 with 24% lands in the 22 to 27 band and gets
				// grasa_normal plus " 17 - 22%".
				if (edad > 29 && edad <= 39) {
					
					if (grasa > 12 && grasa <= 17)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 17 && grasa <= 22)
						mensaje = getString(R.string.grasa_bueno) + " 12 - 17%";
					
					if (grasa > 22 && grasa <= 27)
						mensaje = getString(R.string.grasa_normal) + " 17 - 22%";
					
					if (grasa > 27 && grasa <= 32)
						mensaje = getString(R.string.grasa_alto) + " 22% - 27%";
					
					if (grasa > 32)
						mensaje = getString(R.string.grasa_obesidad) + " 22% - 27%";
					
				}

				if (edad > 39 && edad <= 49) {
					
					if (grasa > 12 && grasa <= 21)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 21 && grasa <= 24)
						mensaje = getString(R.string.grasa_bueno) + " 12 - 21%";
					
					if (grasa > 24 && grasa <= 29)
						mensaje = getString(R.string.grasa_normal) + " 21 - 24%";
					
					if (grasa > 29 && grasa <= 34)
						mensaje = getString(R.string.grasa_alto) + " 24% - 29%";
					
					if (grasa > 34)
						mensaje = getString(R.string.grasa_obesidad) + " 24% - 29%";
					
				}

				if (edad > 49 && edad <= 59) {
				
					if (grasa > 12 && grasa <= 25)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 25 && grasa <= 28)
						mensaje = getString(R.string.grasa_bueno) + " 12 - 25%";
					
					if (grasa > 28 && grasa <= 33)
						mensaje = getString(R.string.grasa_normal) + " 25 y 28%";
					
					if (grasa > 33 && grasa <= 37)
						mensaje = getString(R.string.grasa_alto) + " 28% y 33%";
					
					if (grasa > 37)
						mensaje = getString(R.string.grasa_obesidad) + " 28% y 33%";
					
				}

				if (edad > 59) {
					
					if (grasa > 12 && grasa <= 27)
						mensaje = getString(R.string.grasa_excelente);
					
					if (grasa > 27 && grasa <= 30)
						mensaje = getString(R.string.grasa_bueno) + " 12 y 27%";
					
					if (grasa > 30 && grasa <= 35)
						mensaje = getString(R.string.grasa_normal) + " 27 y 30%";
					
					if (grasa > 35 && grasa <= 39)
						mensaje = getString(R.string.grasa_alto) + " 30% y 35%";
					
					if (grasa > 39)
						mensaje = getString(R.string.grasa_obesidad) + " 30% y 35%";
					
				}
			}}
			return mensaje;
		}

		/**
		 * In this method, grasa is the message parameter and hides the float field of the same
		 * name.
		 */
		public void VentanaImcGrasa(String imc, String grasa) {

			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.activity_como_estoy);

			Button boton = (Button) dialog.findViewById(R.id.btnCerrar);

			boton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			TextView txtTitulo = (TextView) dialog.findViewById(R.id.txtTitulo);
			txtTitulo.setText(getString(R.string.situacion));

			TextView txtImc = (TextView) dialog.findViewById(R.id.txtCuerpoIMC);
			// Each message is appended to its concept string and ends with a period.
			txtImc.setText(getString(R.string.imc_concepto) + imc + ".");

			TextView txtGrasa = (TextView) dialog.findViewById(R.id.txtCuerpoGrasa);
			txtGrasa.setText(getString(R.string.grasa_concepto) + grasa + ".");


			dialog.show();

		}

		/**
		 * Validation must run first. GuardaValores parses the fields again and relies on
		 * ValidaValores for grasa and for a checked radio button.
		 */
		public void BotonSeguir() {

			Button boton = (Button) findViewById(R.id.btnSeguir);

			boton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!ValidaValores()) return;
					// Values are saved as they are displayed, so the metre and kilogram conversion
					// done by "Como estoy" is never what gets stored.
					GuardaValores();

					Intent intent = new Intent(DatosUsuario.this,
							NuevoPrograma.class);
					startActivity(intent);
				
				}
			});
		}

		/**
		 * Writes every value with its unit label and sets datos_validos. commit writes
		 * synchronously before NuevoPrograma starts.
		 */
		public void GuardaValores() {

			// These parses cannot fail here only because ValidaValores already accepted the same
			// text.
			edad = Integer.parseInt(editEdad.getText().toString());
			altura = Float.parseFloat(editAltura.getText().toString());
			uAltura = btn_altura.getText().toString();
			
			if ((uAltura.equals("pies-pulgadas")) || (uAltura.equals("feet-inches")))
				pulgadas = Float.parseFloat(editPulgadas.getText().toString());
			else
				pulgadas = -1;
	
			peso = Float.parseFloat(editPeso.getText().toString());
			uPeso = btn_peso.getText().toString();

			RadioButton selectRadio = (RadioButton) findViewById(rgSexo
					.getCheckedRadioButtonId());
			sexo = selectRadio.getText().toString();

			editor.putInt("edad", edad);
			editor.putFloat("altura", altura);
			editor.putFloat("pulgadas", pulgadas);
			editor.putString("ualtura", uAltura);
			editor.putFloat("peso", peso);
			editor.putString("upeso", uPeso);
			// grasa is not re-read here; it keeps the value ValidaValores gave it, including 0 for
			// an empty field.
			editor.putFloat("grasa", grasa);
			editor.putString("sexo", sexo);
			editor.putBoolean("datos_validos", true);
			editor.commit();
		}

		@Override
		public void onBackPressed() {

			// Opens MainActivity explicitly instead of calling super; CLEAR_TOP returns to the
			// MainActivity below and closes this screen and any above it.
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		@Override
		protected void onNewIntent(Intent intent) {
			
			// setIntent makes later getIntent calls return the newest intent instead of the one
			// that first created the screen.
			super.onNewIntent(intent);
			setIntent(intent);
		}
		
		}
