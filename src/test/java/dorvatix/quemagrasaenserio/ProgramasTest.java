/*
 * Robolectric tests for meal programs. NuevoPrograma fills five meal spinners from sex-specific
 * arrays and saves a choice into the programas table, ImprimirPrograma shows a program passed as
 * intent extras, and ProgramasGuardados lists saved programs, reopens one, or deletes them all
 * after confirmation. The static helpers bd, perfil, next and responde are shared by the other
 * test classes, so a change to them reaches those tests too.
 */
package dorvatix.quemagrasaenserio;

import static dorvatix.quemagrasaenserio.ControlMedidasTest.texto;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgramasTest {
	/**
	 * Four parallel arrays indexed by meal, breakfast to dinner: spinner id, header string, intent
	 * extra key, and the text view ImprimirPrograma fills.
	 */
	static final int[] SP = {R.id.cmbDesayuno, R.id.cmbMediaM, R.id.cmbAlmuerzo, R.id.cmbMediaT, R.id.cmbCena};
	static final int[] CAB = {R.string.cab_desayuno, R.string.cab_mediaM, R.string.cab_almuerzo, R.string.cab_mediaT, R.string.cab_cena};
	static final String[] KEY = {"desayuno", "mediaM", "almuerzo", "mediaT", "cena"};
	static final int[] TXT = {R.id.txtDesayunoPos, R.id.txtMediaMPos, R.id.txtAlmuerzoPos, R.id.txtMediaTPos, R.id.txtCenaPos};

	/**
	 * Commits synchronously so the next activity built reads the profile.
	 */
	static void perfil(String sexo, int edad) {
		MainActivityTest.prefs().edit().putString("sexo", sexo).putInt("edad", edad).commit();
	}

	/**
	 * Each call opens a new helper over the app's database, so callers need not hold a handle.
	 */
	static SQLiteDatabase bd() {
		return new AbrirBaseDatos(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/**
	 * Closes the cursor after counting.
	 */
	static int filas() {
		Cursor c = bd().rawQuery("SELECT * FROM programas", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each started activity is
	 * read once; null means nothing was started.
	 */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Idles the main looper after the click so work posted by the button handler runs before the
	 * caller asserts.
	 */
	static AlertDialog responde(int boton) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void spinnersShowHeaderThenItemsOfTheStoredSexTable() {
		// Sex picks the array suffix, so "Mujer" with "desayunos" looks up desayunos_m by name.
		String[][] casos = {{"Hombre", "_h"}, {"Mujer", "_m"}};
		String[] arr = {"desayunos", "mediaM", "almuerzos", "mediaT", "cenas"};
		for (String[] caso : casos) {
			perfil(caso[0], 30);
			NuevoPrograma a = Robolectric.buildActivity(NuevoPrograma.class).setup().get();
			for (int s = 0; s < 5; s++) {
				Adapter ad = ((Spinner) a.findViewById(SP[s])).getAdapter();
				String[] items = a.getResources().getStringArray(
						a.getResources().getIdentifier(arr[s] + caso[1], "array", a.getPackageName()));
				// Six entries: the header at position 0, then the first five items of the array.
				assertEquals(6, ad.getCount());
				assertEquals(a.getString(CAB[s]), ad.getItem(0));
				for (int i = 0; i < 5; i++) assertEquals(items[i], ad.getItem(i + 1));
			}
		}
	}

	@Test
	public void guardarRefusesWhileAHeaderIsSelected() {
		NuevoPrograma a = Robolectric.buildActivity(NuevoPrograma.class).setup().get();
		// Only four spinners leave their header; the dinner spinner still at position 0 is enough
		// to refuse saving, under the title "Oops" with no exclamation mark.
		for (int s = 0; s < 4; s++) ((Spinner) a.findViewById(SP[s])).setSelection(1);
		a.findViewById(R.id.btnGuardar).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Oops", shadowOf(d).getTitle().toString());
		assertEquals(a.getString(R.string.msje_faltan_comidas), shadowOf(d).getMessage().toString());
		assertEquals(0, filas());
		assertNull(next(a));
	}

	@Test
	public void guardarSavesAndImprimirShowsTheProgram() {
		perfil("Mujer", 34);
		NuevoPrograma a = Robolectric.buildActivity(NuevoPrograma.class).setup().get();
		TextView nombre = a.findViewById(R.id.editNombre);
		// The default name ends in 1 with no programs, and in 2 once one is saved.
		assertEquals(a.getString(R.string.nombreDefecto) + " 1", nombre.getText().toString());
		nombre.setText("Plan");
		String[] comidas = new String[5];
		for (int s = 0; s < 5; s++) {
			Spinner sp = a.findViewById(SP[s]);
			// Position s + 1 skips the header and gives each meal a different item.
			sp.setSelection(s + 1);
			comidas[s] = (String) sp.getSelectedItem();
		}
		a.findViewById(R.id.btnGuardar).performClick();
		String hoy = FechaActual.Fecha();
		Cursor c = bd().rawQuery("SELECT Desayuno, MediaM, Almuerzo, MediaT, Cena, Fecha, Nombre, Edad, Sexo FROM programas", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		for (int s = 0; s < 5; s++) assertEquals(comidas[s], c.getString(s));
		assertEquals(hoy, c.getString(5));
		assertEquals("Plan", c.getString(6));
		assertEquals(34, c.getInt(7));
		assertEquals("Mujer", c.getString(8));
		assertEquals(a.getString(R.string.msje_guardar), ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ImprimirPrograma.class.getName(), i.getComponent().getClassName());

		// Reusing the same intent replays the extras ImprimirPrograma reads.
		ImprimirPrograma p = Robolectric.buildActivity(ImprimirPrograma.class, i).setup().get();
		for (int s = 0; s < 5; s++) assertEquals(comidas[s], texto(p, TXT[s]));
		assertEquals("Plan " + p.getString(R.string.del) + " " + hoy,
				texto(p, R.id.txtTituloBarra));
		assertEquals(p.getString(R.string.msje_mujer) + " 34 " + p.getString(R.string.msje_anios),
				texto(p, R.id.txtDirigidoA));
		p.findViewById(R.id.btnSnacks).performClick();
		Dialog snacks = ShadowDialog.getLatestDialog();
		assertTrue(snacks.isShowing());
		snacks.findViewById(R.id.btnCerrar).performClick();
		assertFalse(snacks.isShowing());
		p.findViewById(R.id.btnSalir).performClick();
		assertEquals(ProgramasGuardados.class.getName(), next(p));

		NuevoPrograma b = Robolectric.buildActivity(NuevoPrograma.class).setup().get();
		assertEquals(a.getString(R.string.nombreDefecto) + " 2",
				texto(b, R.id.editNombre));
	}

	/**
	 * Each meal column gets pre plus its column name, e.g. pre "b" stores "bDesayuno", so a
	 * clicked row's extras can be told apart by their first letter.
	 */
	static void inserta(String nombre, String fecha, String pre) {
		ContentValues v = new ContentValues();
		String[] col = {"Desayuno", "MediaM", "Almuerzo", "MediaT", "Cena"};
		for (String k : col) v.put(k, pre + k);
		v.put("Fecha", fecha);
		v.put("Nombre", nombre);
		v.put("Edad", 40);
		v.put("Sexo", "Hombre");
		bd().insert("programas", null, v);
	}

	@Test
	public void programasGuardadosListsAndOpensAProgram() {
		perfil("Hombre", 40);
		inserta("Uno", "01/02/2024", "a");
		inserta("Dos", "03/04/2024", "b");
		ProgramasGuardados a = Robolectric.buildActivity(ProgramasGuardados.class).setup().get();
		GridView g = a.findViewById(R.id.gridTablaProgramas);
		assertEquals(2, g.getAdapter().getCount());
		// Each row reads the name, two spaces, "del", then the date.
		assertEquals("Uno  del 01/02/2024", g.getAdapter().getItem(0));
		assertEquals("Dos  del 03/04/2024", g.getAdapter().getItem(1));
		// Clicking position 1 with no view picks the second row, "Dos", whose extras all start
		// with "b".
		g.performItemClick(null, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ImprimirPrograma.class.getName(), i.getComponent().getClassName());
		for (int s = 0; s < 5; s++) assertTrue(i.getStringExtra(KEY[s]).startsWith("b"));
		assertEquals("Dos", i.getStringExtra("nombre"));
		assertEquals(40, i.getIntExtra("edad", 0));
		assertEquals("Hombre", i.getStringExtra("sexo"));

		a.findViewById(R.id.btnSeguir).performClick();
		assertEquals(ControlMedidas.class.getName(), next(a));
		a.findViewById(R.id.btnNuevoPrograma).performClick();
		// The confirmation message uses the stored age 40; Yes goes to NuevoPrograma and No to
		// DatosUsuario.
		AlertDialog d = responde(AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.sexo_msje_h) + " 40 " + a.getString(R.string.sexo_msje_anios),
				shadowOf(d).getMessage().toString());
		assertEquals(NuevoPrograma.class.getName(), next(a));
		a.findViewById(R.id.btnNuevoPrograma).performClick();
		responde(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(DatosUsuario.class.getName(), next(a));
	}

	@Test
	public void borrarEmptiesProgramasOnlyAfterSi() {
		inserta("Uno", "01/02/2024", "a");
		ProgramasGuardados a = Robolectric.buildActivity(ProgramasGuardados.class).setup().get();
		// No keeps the row and starts nothing; Yes empties programas and returns to MainActivity.
		a.findViewById(R.id.btnBorrar).performClick();
		AlertDialog d = responde(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(a.getString(R.string.confirma_borrar), shadowOf(d).getMessage().toString());
		assertEquals(1, filas());
		assertNull(next(a));
		a.findViewById(R.id.btnBorrar).performClick();
		responde(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, filas());
		assertEquals(MainActivity.class.getName(), next(a));
	}
}
