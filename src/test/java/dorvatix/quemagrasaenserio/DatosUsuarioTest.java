/*
 * Robolectric tests for the profile form DatosUsuario: typed age, height, weight, fat and sex are
 * checked, converted between units, judged against IMC and fat bands, and saved to the
 * MisPreferencias file before moving on to NuevoPrograma. open and set fill the form on a fresh
 * activity held in the field a, while pick and assertAlert drive the unit dialogs and the error
 * alerts through Robolectric's latest-dialog shadows.
 */
package dorvatix.quemagrasaenserio;

import static dorvatix.quemagrasaenserio.ControlMedidasTest.texto;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatosUsuarioTest {
	/**
	 * Replaced by each open or build call, so the helpers act on the newest screen.
	 */
	private DatosUsuario a;

	/**
	 * Weight and fat are fixed at 80 and 20; sex is only chosen when hombre is true, so false
	 * leaves the radio group unset for the sex-error case.
	 */
	private void open(String edad, String altura, boolean hombre) {
		a = Robolectric.buildActivity(DatosUsuario.class).setup().get();
		set(R.id.editEdad, edad);
		set(R.id.editAltura, altura);
		set(R.id.editPeso, "80");
		set(R.id.editGrasa, "20");
		if (hombre) a.findViewById(R.id.rdHombre).performClick();
	}

	private void set(int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

	private String s(int id) { return a.getString(id); }

	/**
	 * Opens the unit chooser, taps an option and checks the chooser closes on its own.
	 */
	private void pick(int button, int option) {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(option).performClick();
		assertFalse(d.isShowing());
	}

	/**
	 * Dismissing leaves no alert open before the next click.
	 */
	private void assertAlert(int button, int msg) {
		a.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Oops!", shadowOf(d).getTitle().toString());
		assertEquals(s(msg), shadowOf(d).getMessage().toString());
		d.dismiss();
	}

	@Test
	public void seguirSavesProfileAndReopensIt() {
		// Height is stored as 1.8 metres with pulgadas = -1 since no inches apply; on reopening
		// the float shows as "1.8" and the inches field is blank.
		open("30", "1.80", true);
		a.findViewById(R.id.btnSeguir).performClick();
		assertEquals(NuevoPrograma.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences p = a.getSharedPreferences("MisPreferencias", 0);
		assertEquals(30, p.getInt("edad", 0));
		assertEquals(1.8f, p.getFloat("altura", 0), 1e-6);
		assertEquals(-1f, p.getFloat("pulgadas", 0), 0);
		assertEquals("metros", p.getString("ualtura", null));
		assertEquals(80f, p.getFloat("peso", 0), 0);
		assertEquals("Kg", p.getString("upeso", null));
		assertEquals(20f, p.getFloat("grasa", 0), 0);
		assertEquals("Hombre", p.getString("sexo", null));
		assertTrue(p.getBoolean("datos_validos", false));

		a = Robolectric.buildActivity(DatosUsuario.class).setup().get();
		assertEquals("30", texto(a, R.id.editEdad));
		assertEquals("1.8", texto(a, R.id.editAltura));
		assertEquals("", texto(a, R.id.editPulgadas));
		assertEquals("80", texto(a, R.id.editPeso));
		assertEquals("20", texto(a, R.id.editGrasa));
		assertEquals(s(R.string.metros), texto(a, R.id.btnAltura));
		assertEquals("Kg", texto(a, R.id.btnPeso));
		assertEquals(R.id.rdHombre, ((RadioGroup) a.findViewById(R.id.rgSexo)).getCheckedRadioButtonId());
	}

	@Test
	public void comoEstoyShowsBmiAndFatVerdicts() {
		open("30", "1.80", true);
		a.findViewById(R.id.btnComoEstoy).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// IMC is 80 / 1.8² = 80 / 3.24 ≈ 24.69, in the normal band; 20% fat for a 30-year-old man
		// gives the normal verdict with the 11 - 17% band text.
		assertEquals(s(R.string.imc_concepto) + s(R.string.imc) + " 24.69" + s(R.string.imc_normal) + ".",
				texto(d, R.id.txtCuerpoIMC));
		assertEquals(s(R.string.grasa_concepto) + s(R.string.grasa_normal) + " 11 - 17% .",
				texto(d, R.id.txtCuerpoGrasa));
		d.findViewById(R.id.btnCerrar).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void revisaImcBands() {
		a = Robolectric.buildActivity(DatosUsuario.class).setup().get();
		String imc = s(R.string.imc);
		// 18.49 is below normal and 18.5 already normal; from 25 up to and including 30 the text
		// omits the number, and 30.01 is obesity.
		assertEquals(imc + " 18.49" + s(R.string.imc_bajo), a.RevisaImc(18.49));
		assertEquals(imc + " 18.5" + s(R.string.imc_normal), a.RevisaImc(18.5));
		assertEquals(imc + " " + s(R.string.imc_sobrepeso), a.RevisaImc(25));
		assertEquals(imc + " " + s(R.string.imc_sobrepeso), a.RevisaImc(30));
		assertEquals(imc + " " + s(R.string.imc_obesidad), a.RevisaImc(30.01));
	}

	@Test
	public void cuadroGrasaBySexAcrossAgeBracketEdge() {
		a = Robolectric.buildActivity(DatosUsuario.class).setup().get();
		// Arguments are sex, fat and age; 29 and 30 sit on either side of an age bracket, so the
		// same fat gives a different band, and zero fat returns msj_grasa instead of a band.
		assertEquals(s(R.string.grasa_alto) + " 14% - 19%", a.CuadroGrasa("Hombre", 20, 29));
		assertEquals(s(R.string.grasa_normal) + " 11 - 17% ", a.CuadroGrasa("Hombre", 20, 30));
		assertEquals(s(R.string.grasa_normal) + " 16 - 20%", a.CuadroGrasa("Mujer", 22, 29));
		assertEquals(s(R.string.grasa_bueno) + " 12 - 17%", a.CuadroGrasa("Mujer", 22, 30));
		assertEquals(s(R.string.msj_grasa), a.CuadroGrasa("Mujer", 0, 30));
	}

	@Test
	public void unitButtonsConvertTypedValues() {
		open("30", "1.80", true);
		// 1.80 m is about 70.87 in, shown as 5 ft and 10.87 in, and switching back restores 1.8
		// with the inches field disabled; 80 kg × 2.2046 ≈ 176.37 lb, and back to 80.
		pick(R.id.btnAltura, R.id.txtUS);
		assertEquals(s(R.string.pies_pulgadas), texto(a, R.id.btnAltura));
		assertEquals("5", texto(a, R.id.editAltura));
		assertEquals("10.87", texto(a, R.id.editPulgadas));
		assertTrue(a.findViewById(R.id.editPulgadas).isEnabled());
		pick(R.id.btnAltura, R.id.txtInter);
		assertEquals(s(R.string.metros), texto(a, R.id.btnAltura));
		assertEquals("1.8", texto(a, R.id.editAltura));
		assertFalse(a.findViewById(R.id.editPulgadas).isEnabled());

		pick(R.id.btnPeso, R.id.txtUS);
		assertEquals("Lb", texto(a, R.id.btnPeso));
		assertEquals("176.37", texto(a, R.id.editPeso));
		pick(R.id.btnPeso, R.id.txtInter);
		assertEquals("Kg", texto(a, R.id.btnPeso));
		assertEquals("80", texto(a, R.id.editPeso));
	}

	@Test
	public void invalidDataShowsAlertsAndSavesNothing() {
		// Missing age and missing sex each block both buttons with their own alert, with no
		// activity started and datos_validos never written; a 3 m height passes those checks and
		// reaches the range alert instead.
		open("", "1.80", true);
		assertAlert(R.id.btnSeguir, R.string.error_faltan_datos);
		assertAlert(R.id.btnComoEstoy, R.string.error_faltan_datos);
		open("30", "1.80", false);
		assertAlert(R.id.btnSeguir, R.string.error_sexo);
		assertAlert(R.id.btnComoEstoy, R.string.error_sexo);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.getSharedPreferences("MisPreferencias", 0).contains("datos_validos"));

		open("30", "3", true);
		a.findViewById(R.id.btnComoEstoy).performClick();
		assertEquals(s(R.string.error_como_estoy),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
