/*
 * Robolectric tests of the daily reminder chain: MainActivity schedules a repeating RTC_WAKEUP
 * alarm whose broadcast reaches MyReceiver, which starts MyAlarmService. The service counts days
 * since the measurement dates in the "control" table, stores the count as "dias" in prefs, and
 * posts notification 1 only from ten days on while "checked" isn't false. The database and prefs
 * come from helpers in other test classes. Each test may change the default time zone, so it is
 * restored after every test.
 */
package dorvatix.quemagrasaenserio;

import static dorvatix.quemagrasaenserio.MainActivityTest.prefs;
import static dorvatix.quemagrasaenserio.ProgramasTest.bd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RecordatorioTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Inserts a "control" row dated the given number of days back, in the dd/MM/yyyy text form;
	 * for example, 10 gives now minus 864000000 ms.
	 */
	private void medicionHaceDias(int dias) {
		ContentValues fila = new ContentValues();
		fila.put("Fecha", new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - dias * 86400000L)));
		bd().insert("control", null, fila);
	}

	/**
	 * Creates the service and runs one start command, then returns notification id 1, or null if
	 * none was posted.
	 */
	private Notification serviceRun() {
		Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/**
	 * Captured at construction, before any test changes the zone, so restauraZona can put it back.
	 */
	private final TimeZone zona = TimeZone.getDefault();

	@After
	public void restauraZona() {
		TimeZone.setDefault(zona);
	}

	@Test
	public void dailyAlarmReachesTheServiceThatNotifies() {
		// Runs where it is now 15:xx, as a 12-hour hour field would move the alarm off 08:30.
		int tarde = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
		// The formula yields an offset from -12 to +11 that puts local time at 15:xx; for example,
		// UTC hour 3 gives (12+36)%24-12 = -12, so GMT-12.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", tarde)));
		Robolectric.setupActivity(MainActivity.class);
		ScheduledAlarm alarma = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarma.getType());
		assertEquals(24 * 60 * 60 * 1000L, alarma.getIntervalMs());
		Calendar hora = Calendar.getInstance();
		hora.setTimeInMillis(alarma.getTriggerAtMs());
		assertEquals(8, hora.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, hora.get(Calendar.MINUTE));

		Intent broadcast = shadowOf(alarma.operation).getSavedIntent();
		assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());
		// Calls the receiver directly with the alarm's saved intent rather than firing the alarm.
		new MyReceiver().onReceive(app, broadcast);
		Intent servicio = shadowOf(app).getNextStartedService();
		assertEquals("dorvatix.quemagrasaenserio.MyAlarmService", servicio.getAction());
		// The service must resolve through the manifest from its action alone.
		assertEquals(MyAlarmService.class.getName(), app.getPackageManager().resolveService(servicio, 0).serviceInfo.name);

		medicionHaceDias(10);
		Notification aviso = serviceRun();
		assertEquals(10, prefs().getLong("dias", -1));
		assertEquals(app.getString(R.string.app_name), aviso.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.pasaron1) + " 10 " + app.getString(R.string.pasaron2),
				aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_launcher, aviso.getSmallIcon().getResId());
		assertTrue((aviso.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(ControlMedidas.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notifiesOnlyFromTenDaysWithTheReminderOn() {
		// With an empty table, the count is 0 and nothing is posted.
		assertNull(serviceRun());
		assertEquals(0, prefs().getLong("dias", -1));

		medicionHaceDias(9);
		assertNull(serviceRun());
		assertEquals(9, prefs().getLong("dias", -1));

		medicionHaceDias(12);
		// At 12 days a notice would be due, but the reminder is switched off, so the count is
		// still saved.
		prefs().edit().putBoolean("checked", false).commit();
		assertNull(serviceRun());
		assertEquals(12, prefs().getLong("dias", -1));
	}

	@Test
	public void stoppingTheServiceToasts() {
		Robolectric.buildService(MyAlarmService.class).create().destroy();
		assertEquals(app.getString(R.string.msje_notificacion), ShadowToast.getTextOfLatestToast());
	}
}
