/*
 * Runs the reminder check each time it is started. onStart gets the elapsed day count from
 * PasaronDiezDiasControl, saves it under "dias" in "MisPreferencias", and posts a notification
 * only when at least ten days have passed and the "checked" reminder preference, default true, is
 * on. Tapping the notification opens ControlMedidas. The service then stops itself, and onDestroy
 * shows a toast.
 */
package dorvatix.quemagrasaenserio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

public class MyAlarmService extends Service {
	
	Context context = this;

	@Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
 
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("SERVICEBOOT", "Servicio creado");
    }
    
    @Override
    public void onStart(Intent intent, int startid) {
    	PasaronDiezDiasControl diasPasados = new PasaronDiezDiasControl(context);
    	long dias = diasPasados.dias;
    	EscribeDias (dias);
    	
    	SharedPreferences prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
    	boolean checkbox = prefs.getBoolean("checked", true);
        
		// With dias 9 nothing is posted; with 12 and the reminder on, the text reads the pasaron1
		// string, 12, then pasaron2.
		if (dias >= 10 && checkbox) {
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(getApplicationContext())
			        .setSmallIcon(R.drawable.ic_launcher)
			        .setContentTitle(getString(R.string.app_name))
			        .setContentText(getString(R.string.pasaron1)+" "+dias+" "+getString(R.string.pasaron2));
			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(getApplicationContext(), ControlMedidas.class);
			// FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras
			// instead of creating a second one.
			PendingIntent resultPendingIntent =	PendingIntent.getActivity(getApplicationContext(),0,resultIntent,	PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentIntent(resultPendingIntent);
			
			// Removes the notification once the user taps it.
			mBuilder.setAutoCancel(true);
	
			// A fixed id, so each new reminder replaces the one still showing instead of stacking.
			int mNotificationId = 1;
			
			NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
				
			mNotifyMgr.notify(mNotificationId, mBuilder.build());	
		}
		// The check is done once per start, so the service stops itself.
		stopSelf();
    }
	    
    public void EscribeDias (long dias){
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dias", dias); 
        editor.commit();
    }
	    
    @Override
    public void onDestroy() {
       super.onDestroy();
       // Shown on every destroy, which follows each check whether or not a notification was
       // posted.
       Toast.makeText(this, getString(R.string.msje_notificacion), Toast.LENGTH_LONG).show();
       Log.d("SERVICEBOOT", "Servicio destruido");
    }
}
