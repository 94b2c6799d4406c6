package dorvatix.quemagrasaenserio;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTitleAndEightSections() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView titulo = (TextView) activity.findViewById(R.id.txtTituloBarra);
		assertEquals(activity.getString(R.string.app_name), titulo.getText().toString());
		ListView lista = (ListView) activity.findViewById(R.id.lstTitulos);
		assertEquals(8, lista.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(true, ((String) lista.getAdapter().getItem(i)).startsWith((i + 1) + ". "));
		}
	}
}
