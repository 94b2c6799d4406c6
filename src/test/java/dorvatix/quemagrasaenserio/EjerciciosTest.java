/*
 * Robolectric tests for the exercise screens. Ejercicios reads sex and age from preferences, takes
 * a resting heart rate, stores it with a training zone under FCR, FCEmax and FCEmin, and opens
 * RutinaA or RutinaB by weekday; the routines read the zone back and show one exercise dialog per
 * row. open seeds the profile through ProgramasTest.perfil before building the screen, so
 * preferences must be written first and the activity built after.
 */
package dorvatix.quemagrasaenserio;

import static dorvatix.quemagrasaenserio.ControlMedidasTest.texto;
import static dorvatix.quemagrasaenserio.MainActivityTest.prefs;
import static dorvatix.quemagrasaenserio.ProgramasTest.next;
import static dorvatix.quemagrasaenserio.ProgramasTest.perfil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EjerciciosTest {
	/**
	 * Localised sex labels, the same ones the screen is expected to display back.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final String hombre = app.getString(R.string.hombre), mujer = app.getString(R.string.mujer);

	/**
	 * A null fcr keeps whatever the screen loaded into the field, such as a stored FCR; an empty
	 * string clears it.
	 */
	private Ejercicios open(String sexo, int edad, String fcr) {
		perfil(sexo, edad);
		Ejercicios e = Robolectric.buildActivity(Ejercicios.class).setup().get();
		if (fcr != null) ((EditText) e.findViewById(R.id.editFCR)).setText(fcr);
		return e;
	}

	private Dialog situacion(String sexo, int edad, String fcr) {
		open(sexo, edad, fcr).findViewById(R.id.btnSituacionActual).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Checks only the stored values; the dialog text is asserted separately.
	 */
	private void assertZone(int max, int min) {
		assertEquals(max, prefs().getInt("FCEmax", 0));
		assertEquals(min, prefs().getInt("FCEmin", 0));
	}

	@Test
	public void situacionActualSavesZoneAndShowsClassification() {
		// Stored before building so the field starts at 59; changing it to 60 shows that the typed
		// value is the one saved.
		prefs().edit().putInt("FCR", 59).commit();
		Ejercicios e = open(hombre, 30, null);
		assertEquals(hombre, texto(e, R.id.txtValorSexo));
		assertEquals("30", texto(e, R.id.txtValorEdad));
		assertEquals("59", texto(e, R.id.editFCR));
		((EditText) e.findViewById(R.id.editFCR)).setText("60");

		e.findViewById(R.id.btnAyudaFcr).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(d.getWindow().getDecorView()).innerText().contains(app.getString(R.string.txt_ayuda_fcr)));
		d.findViewById(R.id.btnCerrar).performClick();
		assertFalse(d.isShowing());

		e.findViewById(R.id.btnSituacionActual).performClick();
		assertEquals(60, prefs().getInt("FCR", 0));
		// For a 30-year-old man at 60 bpm, 220 − 30 = 190 leaves a reserve of 130; 60 + 0.7 × 130
		// = 151 and 60 + 0.6 × 130 = 138 match the asserted zone.
		assertZone(151, 138);
		d = ShadowDialog.getLatestDialog();
		String u = " " + app.getString(R.string.uFCR);
		assertEquals(app.getString(R.string.fcr_excelente) + " 49 - 54 ", texto(d, R.id.txtTuSituacionFcr));
		// The resting value carries a leading space while the zone values do not.
		assertEquals(" 60" + u, texto(d, R.id.txtValorFcr));
		assertEquals("151" + u, texto(d, R.id.txtValorFCEmax));
		assertEquals("138" + u, texto(d, R.id.txtValorFCEmin));
		d.findViewById(R.id.btnCerrar).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void womanZoneUses226MinusAge() {
		// 226 − 30 = 196 gives a reserve of 136; 60 + 0.7 × 136 = 155.2 and 60 + 0.6 × 136 =
		// 141.6, asserted as 155 and 142.
		Dialog d = situacion(mujer, 30, "60");
		assertZone(155, 142);
		assertEquals("155 " + app.getString(R.string.uFCR), texto(d, R.id.txtValorFCEmax));
		assertEquals(app.getString(R.string.fcr_excelente) + " 54 - 59 ", texto(d, R.id.txtTuSituacionFcr));

		// The literal "Female" gets the same zone and band as the localised woman label.
		d = situacion("Female", 30, "60");
		assertZone(155, 142);
		assertEquals(app.getString(R.string.fcr_excelente) + " 54 - 59 ", texto(d, R.id.txtTuSituacionFcr));
	}

	@Test
	public void classificationChangesAtAgeBracketEdge() {
		// At 55 bpm, age 25 rates as athlete while 26 falls into the next bracket's excellent
		// band.
		assertEquals(app.getString(R.string.fcr_atleta),
				texto(situacion(hombre, 25, "55"), R.id.txtTuSituacionFcr));
		assertEquals(app.getString(R.string.fcr_excelente) + " 49 - 54 ",
				texto(situacion(hombre, 26, "55"), R.id.txtTuSituacionFcr));
	}

	@Test
	public void missingOrIncoherentFcrAlertsAndSavesNothing() {
		// An empty field gives error_fcr under an "Oops!" title, and 30 gives
		// error_fcr_incoherente under its own title; each is tried from the situation button and
		// from a routine day.
		int[][] cases = {{R.id.btnSituacionActual, R.string.error_fcr}, {R.id.txtRutinaADia1, R.string.error_fcr},
				{R.id.btnSituacionActual, R.string.error_fcr_incoherente}, {R.id.txtRutinaADia2, R.string.error_fcr_incoherente}};
		for (int[] c : cases) {
			Ejercicios e = open(hombre, 30, c[1] == R.string.error_fcr ? "" : "30");
			e.findViewById(c[0]).performClick();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals(c[1] == R.string.error_fcr ? "Oops!" : app.getString(R.string.msje_fcr_incoherente),
					shadowOf(alert).getTitle().toString());
			assertEquals(app.getString(c[1]), shadowOf(alert).getMessage().toString());
			alert.dismiss();
			assertNull(shadowOf(e).getNextStartedActivity());
			// Neither failure writes FCR or a zone.
			assertFalse(prefs().contains("FCR") || prefs().contains("FCEmax"));
		}
	}

	@Test
	public void routineDaysSaveFcrAndRoutinesShowExercises() {
		Ejercicios e = open(hombre, 30, "60");
		// The listed days alternate A, B, A, B, A.
		int[] days = {R.id.txtRutinaADia1, R.id.txtRutinaADia2, R.id.txtRutinaADia3, R.id.txtRutinaADia5, R.id.txtRutinaADia6};
		Class<?>[] routines = {RutinaA.class, RutinaB.class, RutinaA.class, RutinaB.class, RutinaA.class};
		for (int i = 0; i < days.length; i++) {
			e.findViewById(days[i]).performClick();
			assertEquals(routines[i].getName(), next(e));
		}
		assertEquals(60, prefs().getInt("FCR", 0));
		assertZone(151, 138);

		// Built after the clicks, so it reads the zone 151 and 138 from preferences.
		RutinaA a = Robolectric.buildActivity(RutinaA.class).setup().get();
		assertEquals("151", texto(a, R.id.txtValorFCEmax_b));
		assertEquals("138", texto(a, R.id.txtValorFCEmin_b));
		int[][] rows = {{R.id.layElevaciones, R.string.txt_elevaciones, R.drawable.elevaciones},
				{R.id.layCrunches, R.string.txt_crunches, R.drawable.crunches},
				{R.id.layOblicuos, R.string.txt_oblicuos, R.drawable.oblicuos},
				{R.id.laySentadillas, R.string.txt_sentadillas, R.drawable.sentadillas},
				{R.id.layPesoMuerto, R.string.txt_pesoMuerto, R.drawable.pesomuerto},
				{R.id.layPantorrillas, R.string.txt_pantorrillas, R.drawable.pantorrillas},
				{R.id.layPlanchasDec, R.string.txt_planchasDec, R.drawable.planchasdec},
				{R.id.layPlanchasHor, R.string.txt_planchasHor, R.drawable.planchashor},
				{R.id.layRemo, R.string.txt_remo, R.drawable.remo},
				{R.id.layLumbares, R.string.txt_lumbares, R.drawable.lumbares}};
		// Each row opens a dialog with its own title string and image resource, closed by
		// btnCerrar.
		for (int[] r : rows) {
			a.findViewById(r[0]).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(app.getString(r[1]), texto(d, R.id.txtTituloPlantilla));
			assertEquals(r[2], shadowOf(((ImageView) d.findViewById(R.id.imgEjercicio)).getDrawable()).getCreatedFromResId());
			d.findViewById(R.id.btnCerrar).performClick();
			assertFalse(d.isShowing());
		}
		// Each routine links to the other, and both return paths lead to Ejercicios; the back key
		// adds FLAG_ACTIVITY_CLEAR_TOP.
		RutinaB b = Robolectric.buildActivity(RutinaB.class).setup().get();
		a.findViewById(R.id.btnRutinaB).performClick();
		assertEquals(RutinaB.class.getName(), next(a));
		b.findViewById(R.id.btnRutinaA).performClick();
		assertEquals(RutinaA.class.getName(), next(b));
		for (Activity r : new Activity[] {a, b}) {
			r.findViewById(R.id.btnRegresar).performClick();
			assertEquals(Ejercicios.class.getName(), next(r));
			r.onBackPressed();
			Intent atras = shadowOf(r).getNextStartedActivity();
			assertEquals(Ejercicios.class.getName(), atras.getComponent().getClassName());
			assertTrue((atras.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
