/*
 * Robolectric tests for the main menu of eight numbered sections, some greyed out and unclickable
 * until a profile, programs or measurements are saved. gates checks every row of an adapter
 * against a list of closed indices and serves both the main list and the title-bar popup adapter.
 * The gates come from the preferences datos_validos, id_programas and id_control, the last two set
 * by MainActivity when the programas and control tables hold rows.
 */
package dorvatix.quemagrasaenserio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Indexed by row: the disabled label for rows that can be closed, 0 for rows no test closes.
	 */
	static final int[] OFF = {0, 0, 0, R.string.nuevo_programa_deshabilitado, R.string.programas_guardados_deshabilitado, 0,
			R.string.historia_control_deshabilitada, R.string.ejercicios_deshabilitado};
	/**
	 * Icon resource expected on each row, closed or not.
	 */
	static final int[] PIC = {R.drawable.ic_search_concept_by_jscreationzs, R.drawable.ic_stack_books_by_nonicknamephoto,
			R.drawable.ic_clipboard_with_check_mark_by_david_castillo_dominici, R.drawable.ic_minced_meat_with_vegetable_and_chilli_by_piyato,
			R.drawable.ic_folder_by_mapichai, R.drawable.ic_weight_measurement_isolated_white_by_khunaspix,
			R.drawable.ic_main_folder_by_sheelamohan, R.drawable.ic_correr};

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", 0);
	}

	/**
	 * closed lists zero-based row indices as digits, e.g. "3467" closes the fourth, fifth, seventh
	 * and eighth rows; '0' + i is the character code of digit i, so only indices 0 to 9 can be
	 * encoded. A closed row must be disabled, show "n. " plus its OFF label in WhiteSmoke; an open
	 * one shows its own item.
	 */
	static void gates(Activity a, ArrayAdapter<String> ad, ListView l, String closed) {
		assertEquals(8, ad.getCount());
		for (int i = 0; i < 8; i++) {
			boolean off = closed.indexOf('0' + i) >= 0;
			View row = ad.getView(i, null, l);
			TextView t = row.findViewById(R.id.txtTitulo);
			assertEquals(!off, ad.isEnabled(i));
			assertEquals(off ? (i + 1) + ". " + a.getString(OFF[i]) : ad.getItem(i), t.getText().toString());
			assertEquals(off, t.getCurrentTextColor() == a.getColor(R.color.WhiteSmoke));
			assertEquals(PIC[i], shadowOf(((ImageView) row.findViewById(R.id.imgTitulo)).getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Idles the main looper first, so starts posted by a click have run before the started intent
	 * is read.
	 */
	static void next(Activity a, Class<?> c) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The stored age is 0 in these tests, so the message reads " 0 "; the positive button leads to
	 * NuevoPrograma and the negative one to DatosUsuario.
	 */
	static void confirm(Activity a, int boton, Class<?> c) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.sexo_msje_h) + " 0 " + a.getString(R.string.sexo_msje_anios), shadowOf(d).getMessage().toString());
		d.getButton(boton).performClick();
		next(a, c);
	}

	/**
	 * Position and id are both pos.
	 */
	static void tap(ListView l, int pos) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	@Test
	public void freshInstallGreysGatedRowsAndOpensTheOthers() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		TextView titulo = (TextView) a.findViewById(R.id.txtTituloBarra);
		assertEquals(a.getString(R.string.app_name), titulo.getText().toString());
		ListView l = (ListView) a.findViewById(R.id.lstTitulos);
		for (int i = 0; i < 8; i++) {
			assertTrue(((String) l.getAdapter().getItem(i)).startsWith((i + 1) + ". "));
		}
		gates(a, (AdaptadorListaMain) l.getAdapter(), l, "3467");
		Class<?>[] abre = {DeQueSeTrata.class, AlgoDeTeoria.class, DatosUsuario.class, null, null, ControlMedidas.class};
		// On a fresh install rows 1, 2, 3 and 6 open at once; their classes sit at those indices
		// in abre.
		for (int i : new int[] {0, 1, 2, 5}) {
			tap(l, i);
			next(a, abre[i]);
		}
		// Back sends the task to the background.
		a.onBackPressed();
		assertTrue(shadowOf(a).isTaskMovedToBack());
	}

	@Test
	public void storedRowsOpenGatedSections() {
		// Rows holding only a date are enough: MainActivity then stores 1 in id_programas and
		// id_control, which opens every row.
		android.database.sqlite.SQLiteDatabase db = new AbrirBaseDatos(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("Fecha", "1/1/2024");
		db.insert("programas", null, v);
		db.insert("control", null, v);
		db.close();
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		assertEquals(1, prefs().getInt("id_programas", 0));
		assertEquals(1, prefs().getInt("id_control", 0));
		ListView l = (ListView) a.findViewById(R.id.lstTitulos);
		gates(a, (AdaptadorListaMain) l.getAdapter(), l, "");
		tap(l, 4);
		next(a, ProgramasGuardados.class);
		tap(l, 6);
		next(a, HistoriaControl.class);
		tap(l, 7);
		next(a, Ejercicios.class);
		// The new-program row starts nothing directly; it waits for the confirmation dialog.
		tap(l, 3);
		assertNull(shadowOf(a).getNextStartedActivity());
		confirm(a, AlertDialog.BUTTON_POSITIVE, NuevoPrograma.class);
		tap(l, 3);
		confirm(a, AlertDialog.BUTTON_NEGATIVE, DatosUsuario.class);
	}

	@Test
	public void eachGateOpensOnlyItsRows() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		ListView l = (ListView) a.findViewById(R.id.lstTitulos);
		ArrayAdapter<String> m = (AdaptadorListaMain) l.getAdapter();
		ArrayAdapter<String> v = new AdaptadorListaMainVentana(a, new PreparaListaBarra(a, null).getLista());
		// Stage by stage, datos_validos opens rows 4 and 8, id_programas row 5 and id_control row
		// 7; the adapters are not rebuilt, so they must read preferences on each getView or
		// isEnabled call.
		String[] closed = {"3467", "46", "6", ""};
		for (int s = 0; s < 4; s++) {
			if (s == 1) prefs().edit().putBoolean("datos_validos", true).commit();
			if (s == 2) prefs().edit().putInt("id_programas", 1).commit();
			if (s == 3) prefs().edit().putInt("id_control", 1).commit();
			gates(a, m, l, closed[s]);
			gates(a, v, l, closed[s]);
		}
	}
}
