/*
 * Robolectric tests for the screen chrome shared across activities: the title bar with its home
 * button and section popup, the About dialog in the options menu, and the Seguir and back
 * navigation of the two intro screens. They reuse prefs, gates, tap, next and confirm from
 * MainActivityTest.
 */
package dorvatix.quemagrasaenserio;

import static dorvatix.quemagrasaenserio.ControlMedidasTest.texto;
import static dorvatix.quemagrasaenserio.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	@Test
	public void titleBarGoesHomeAndDropsTheSections() {
		// With a valid profile only the program-list and history rows stay closed in the popup.
		prefs().edit().putBoolean("datos_validos", true).commit();
		DeQueSeTrata a = Robolectric.setupActivity(DeQueSeTrata.class);
		assertEquals(a.getString(R.string.actividad_de_que_se_trata), texto(a, R.id.txtTituloBarra));
		a.findViewById(R.id.imgbtnRegreso).performClick();
		next(a, MainActivity.class);
		PopupWindow w = null;
		// The popup closes after each tap; position 1 opens AlgoDeTeoria, position 0 starts
		// nothing from this screen, and position 3 only raises the confirmation answered below.
		for (int pos : new int[] {0, 1, 3}) {
			a.findViewById(R.id.imgbtnTitulo).performClick();
			w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(w.isShowing());
			ListView l = (ListView) w.getContentView();
			gates(a, (AdaptadorListaMainVentana) l.getAdapter(), l, "46");
			tap(l, pos);
			assertFalse(w.isShowing());
			if (pos == 1) next(a, AlgoDeTeoria.class);
			else assertNull(shadowOf(a).getNextStartedActivity());
		}
		confirm(a, AlertDialog.BUTTON_POSITIVE, NuevoPrograma.class);
	}

	@Test
	public void aboutDialogShowsTextsAndCloses() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// A RoboMenu lets the options menu be inflated and an item selected without a real action
		// bar.
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		assertTrue(a.onOptionsItemSelected(m.findItem(R.id.itAcerca)));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.acerca_txt), texto(d, R.id.txtDatos1));
		assertEquals(a.getString(R.string.cortesia), texto(d, R.id.txtDatos2));
		d.findViewById(R.id.btnCerrar).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void introScreensGoOnAndBackHome() {
		intro(DeQueSeTrata.class, AlgoDeTeoria.class);
		intro(AlgoDeTeoria.class, DatosUsuario.class);
	}

	/**
	 * Seguir moves to the next intro screen, and back returns to MainActivity.
	 */
	private void intro(Class<? extends Activity> c, Class<?> sigue) {
		Activity a = Robolectric.setupActivity(c);
		a.findViewById(R.id.btnSeguir).performClick();
		next(a, sigue);
		a.onBackPressed();
		next(a, MainActivity.class);
	}
}
