/*
 * Robolectric tests drive the body-measurement screens. ControlMedidas saves its form as a row of
 * the control table, HistoriaControl reads those rows back into a grid, a goal line and a reminder
 * checkbox, and AbrirBaseDatos.onUpgrade empties the tables. The helpers share one database
 * through ProgramasTest.bd() and one preferences file through MainActivityTest.prefs(). Rows
 * written by fila or guarda are therefore what the history screen and MainActivity later see. Each
 * test builds fresh activities, so state carried within a test lives only in that database and
 * those preferences.
 */
package dorvatix.quemagrasaenserio;

import static dorvatix.quemagrasaenserio.MainActivityTest.prefs;
import static dorvatix.quemagrasaenserio.ProgramasTest.bd;
import static dorvatix.quemagrasaenserio.ProgramasTest.next;
import static dorvatix.quemagrasaenserio.ProgramasTest.responde;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCompoundButton;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlMedidasTest {
	/**
	 * Field order is height, inches, weight, fat percentage, goal; guarda and the reopen check
	 * index their values by this same order.
	 */
	static final int[] CAMPOS = {R.id.editAltura, R.id.editPulgadas, R.id.editPeso, R.id.editGrasa, R.id.editMeta};

	/**
	 * Moving to the last row makes column reads return the newest measurement, while getCount
	 * still counts every row; on an empty table moveToLast fails but getCount still gives 0, which
	 * the invalid-input test relies on.
	 */
	static Cursor control() {
		Cursor c = bd().rawQuery("SELECT Altura, Peso, Grasa, MasaMagra, IMC, Fecha, Meta FROM control", null);
		c.moveToLast();
		return c;
	}

	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String texto(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Needs at least five values, one per CAMPOS entry, or the loop throws; each call builds a new
	 * activity.
	 */
	static ControlMedidas guarda(String... valores) {
		ControlMedidas a = Robolectric.buildActivity(ControlMedidas.class).setup().get();
		for (int i = 0; i < 5; i++) ((TextView) a.findViewById(CAMPOS[i])).setText(valores[i]);
		a.findViewById(R.id.btnGuardar).performClick();
		return a;
	}

	/**
	 * Writes straight to the table, skipping the form; every column but weight and goal is fixed,
	 * so each grid row expects 20, 56, 22.86 and 01/02/2024.
	 */
	static void fila(float peso, float meta) {
		ContentValues v = new ContentValues();
		v.put("Altura", 1.75f);
		v.put("Peso", peso);
		v.put("Grasa", 20);
		v.put("MasaMagra", 56);
		v.put("IMC", 22.86);
		v.put("Fecha", "01/02/2024");
		v.put("Meta", meta);
		bd().insert("control", null, v);
	}

	@Test
	public void guardarStoresMeasurementAndOpensHistory() {
		ControlMedidas a = guarda("1.75", "", "70", "20", "65");
		String hoy = FechaActual.Fecha();
		assertEquals(a.getString(R.string.fecha_hoy) + ": " + hoy, texto(a, R.id.txtFecha));
		Cursor c = control();
		assertEquals(1, c.getCount());
		assertEquals(1.75, c.getDouble(0), 1e-6);
		assertEquals(70, c.getDouble(1), 0);
		assertEquals(20, c.getDouble(2), 0);
		// Lean mass is 70 × (1 − 0.20) = 56, and IMC is 70 / 1.75² ≈ 22.857, stored as 22.86.
		assertEquals(56, c.getDouble(3), 0);
		assertEquals(22.86, c.getDouble(4), 0);
		assertEquals(hoy, c.getString(5));
		assertEquals(65, c.getDouble(6), 0);
		assertEquals(a.getString(R.string.msje_guardar_c), ShadowToast.getTextOfLatestToast());
		assertEquals(HistoriaControl.class.getName(), next(a));

		// A second activity reopens with the last entered values, the empty inches field included.
		ControlMedidas b = Robolectric.buildActivity(ControlMedidas.class).setup().get();
		String[] previo = {"1.75", "", "70", "20", "65"};
		for (int i = 0; i < 5; i++) assertEquals(previo[i], texto(b, CAMPOS[i]));
	}

	@Test
	public void bmiUsesKilogramsAndMetresWhateverTheUnits() {
		// 5 ft 9 in is 69 in ≈ 1.7526 m and 154.32 lb ≈ 70 kg, so IMC ≈ 70 / 3.0716 ≈ 22.79;
		// weight and lean mass stay in pounds, 154.32 × 0.8 = 123.456 stored as 123.46.
		prefs().edit().putString("upeso", "Lb").putString("ualtura", "pies-pulgadas").commit();
		guarda("5", "9", "154.32", "20", "140");
		Cursor c = control();
		assertEquals(154.32, c.getDouble(1), 1e-4);
		assertEquals(123.46, c.getDouble(3), 0);
		assertEquals(22.79, c.getDouble(4), 0);
	}

	@Test
	public void invalidInputAlertsAndSavesNothing() {
		// An empty height gives the missing-data alert; 2.6 and 0.4 give the out-of-range alert,
		// covering both ends of the accepted heights.
		Object[][] casos = {{"", R.string.error_faltan_datos_c}, {"2.6", R.string.error_como_estoy}, {"0.4", R.string.error_como_estoy}};
		for (Object[] caso : casos) {
			ControlMedidas a = guarda((String) caso[0], "", "70", "20", "65");
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(a.getString((Integer) caso[1]), shadowOf(d).getMessage().toString());
			assertNull(next(a));
		}
		assertEquals(0, control().getCount());
	}

	@Test
	public void historiaShowsGoalAndFiveColumnGrid() {
		fila(72, 66);
		fila(70.5f, 64.5f);
		HistoriaControl a = Robolectric.buildActivity(HistoriaControl.class).setup().get();
		// The goal shown is 64.5, from the later-inserted row, not 66.
		assertEquals(a.getString(R.string.tuMeta1) + " 64.5 " + a.getString(R.string.tuMeta2), texto(a, R.id.txtMeta));
		GridView g = a.findViewById(R.id.gridTablaControl);
		assertEquals(5, g.getNumColumns());
		ListAdapter ad = g.getAdapter();
		// Five header cells, each ending in a newline, then weight, fat, lean mass, IMC and date
		// per row; height and goal are not shown, so two rows give 5 + 2 × 5 = 15 cells.
		String[] esperado = {a.getString(R.string.h_peso) + "\n", a.getString(R.string.h_grasa) + "\n",
				a.getString(R.string.h_magra) + "\n", a.getString(R.string.h_imc) + "\n", a.getString(R.string.h_fecha) + "\n",
				"72", "20", "56", "22.86", "01/02/2024", "70.5", "20", "56", "22.86", "01/02/2024"};
		assertEquals(15, ad.getCount());
		for (int i = 0; i < 15; i++)
			assertEquals(esperado[i], ((TextView) ad.getView(i, null, g)).getText().toString());
	}

	@Test
	public void upgradeRebuildsEveryTableEmpty() {
		fila(70, 65);
		// After upgrading from version 1 to 2 the row inserted above is gone and each of the five
		// tables, hombre and mujer included, reads back empty.
		new AbrirBaseDatos(RuntimeEnvironment.getApplication()).onUpgrade(bd(), 1, 2);
		for (String tabla : new String[] {"programas", "control", "temporal", "hombre", "mujer"})
			assertEquals(0, bd().rawQuery("SELECT * FROM " + tabla, null).getCount());
	}

	/**
	 * Reads the drawable resource the checkbox was given, through its Robolectric shadow.
	 */
	static int icono(Activity a) {
		return ((ShadowCompoundButton) Shadow.extract(a.findViewById(R.id.ckNotificar))).getButtonDrawableId();
	}

	@Test
	public void reminderCheckboxFlipsPreference() {
		fila(70, 65);
		HistoriaControl a = Robolectric.buildActivity(HistoriaControl.class).setup().get();
		// With no stored preference the reminder shows as on; a click stores checked=false, toasts
		// and swaps to the dimmed icon, and a newly built screen also shows it dimmed, so the
		// state lives in preferences.
		assertEquals(R.drawable.btn_check_on_focused_holo_light, icono(a));
		CheckBox ck = a.findViewById(R.id.ckNotificar);
		ck.performClick();
		assertFalse(prefs().getBoolean("checked", true));
		assertEquals(a.getString(R.string.msje_recordatorio_off), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_check_on_disabled_focused_holo_dark, icono(a));
		assertEquals(R.drawable.btn_check_on_disabled_focused_holo_dark,
				icono(Robolectric.buildActivity(HistoriaControl.class).setup().get()));
		ck.performClick();
		assertTrue(prefs().getBoolean("checked", false));
		assertEquals(a.getString(R.string.msje_recordatorio_on), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_check_on_focused_holo_light, icono(a));
	}

	@Test
	public void borrarDeletesHistoryAndGreysSectionSeven() {
		fila(70, 65);
		ActivityController<HistoriaControl> c = Robolectric.buildActivity(HistoriaControl.class).setup();
		HistoriaControl a = c.get();
		a.findViewById(R.id.btnRegresar).performClick();
		assertEquals(MainActivity.class.getName(), next(a));
		a.onBackPressed();
		assertEquals(MainActivity.class.getName(), next(a));
		a.findViewById(R.id.btnBorrar).performClick();
		// Answering No keeps the row; Yes deletes it and returns to MainActivity.
		responde(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, control().getCount());
		a.findViewById(R.id.btnBorrar).performClick();
		responde(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, control().getCount());
		assertEquals(MainActivity.class.getName(), next(a));
		// After recreation only the five header cells remain.
		c.recreate();
		assertEquals(5, ((GridView) c.get().findViewById(R.id.gridTablaControl)).getAdapter().getCount());

		// With the history empty, MainActivity disables the seventh row and shows its disabled
		// label.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView l = m.findViewById(R.id.lstTitulos);
		assertFalse(l.getAdapter().isEnabled(6));
		assertEquals("7. " + m.getString(R.string.historia_control_deshabilitada),
				((TextView) l.getAdapter().getView(6, null, l).findViewById(R.id.txtTitulo)).getText().toString());
	}
}
