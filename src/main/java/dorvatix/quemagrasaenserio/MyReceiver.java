package dorvatix.quemagrasaenserio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//clase para recibir una alarma.

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts MyAlarmService by action name, so this string must match the action the service
        // declares; the package makes the intent explicit, as startService requires.
        Intent service1 = new Intent();
        service1.setAction("dorvatix.quemagrasaenserio.MyAlarmService");
        service1.setPackage(context.getPackageName());
        context.startService(service1);
    }
}
