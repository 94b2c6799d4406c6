package dorvatix.quemagrasaenserio;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter for the measurement history grid: one cell per string, shown in the given row layout.
 */
public class AdaptadorGridView extends ArrayAdapter<String> {

	public AdaptadorGridView(Context context, int resource, List<String> valores) {
		super(context, resource, valores);
	}
}
