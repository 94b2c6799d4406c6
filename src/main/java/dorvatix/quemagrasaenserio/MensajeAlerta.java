/*
 * Builds and shows a two-button alert dialog; each button runs its Runnable when one is given, so
 * a null action only closes the dialog.
 */
package dorvatix.quemagrasaenserio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MensajeAlerta {
	public static final void Mensaje(Context context, String title, String message, String positiveLabel, String negativeLabel, final Runnable onPositiveClick, final Runnable onNegativeClick) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
			// Acción si el usuario hace clic sobre el botón SI
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (onPositiveClick != null) {
					onPositiveClick.run();
				}
			}
		});
		dialog.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
			// Acción si el usuario hace clic sobre el botón NO
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (onNegativeClick != null) {
					onNegativeClick.run();
				}
			}
		});
		
		AlertDialog alertDialog = dialog.create();
    	// The method returns as soon as the dialog is shown; the actions run later, on a click, so
    	// callers cannot read the choice on return.
    	alertDialog.show();
	}
}
