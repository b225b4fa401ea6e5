/*
 * Drives the service-side listeners and the alarm receiver with broadcasts sent to the Robolectric
 * application. MWndListener and NetListener are registered, fed intents through send, read back
 * and unregistered; the network test counts cbRefreshNetWork calls that arrive through a
 * WeatherCallbackNotifier. TtsMgr's ready flag follows a voice file in the weather directory as
 * media broadcasts arrive. AppUpdateReceiver reschedules the PM2.5, warning and real-time alarms
 * from windows placed around the current time of day.
 */
package com.mellenia.android.weather.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.IWeatherCallBack;
import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.receiver.AppUpdateReceiver;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** The receivers the service registers at run time react to the broadcast they listen for. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * sendBroadcast only queues delivery; idling the main looper runs the registered receivers
	 * before the caller asserts.
	 */
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainWindowBroadcastTellsWhetherTheMainScreenShows() {
		MWndListener wnd = new MWndListener(app);
		wnd.register();
		send(new Intent("com.android.android.weather.service.main.wnd.action").putExtra("show", true));
		assertTrue(wnd.isVisible());
		// without the extra the screen counts as hidden
		send(new Intent("com.android.android.weather.service.main.wnd.action"));
		assertFalse(wnd.isVisible());
		wnd.unregister();
	}

	/**
	 * Builds a NetworkInfo whose detailed state matches the coarse one, CONNECTED or else
	 * DISCONNECTED, for the given network type.
	 */
	private static NetworkInfo info(int type, NetworkInfo.State state) {
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
	}

	@Test
	public void connectivityBroadcastSetsTheNetworkStateAndTellsTheScreens() {
		// A one-element array lets the anonymous stub count calls, since a local int can't be
		// changed from inside it.
		final int[] told = {0};
		WeatherCallbackNotifier hub = new WeatherCallbackNotifier();
		hub.registerCallback(new IWeatherCallBack.Stub() {
			public void cbHideLoading() {}
			public void cbRefreshNetWork() { told[0]++; }
			public void cbRefreshWeather() {}
			public void cbRefreshWebWeather() {}
			public void cbRefreshPM25() {}
			public void cbRefreshWarnAlarm() {}
			public void cbRefreshCityInfo() {}
		});
		// NetListener is handed the hub, so each state change it sees reaches the stub registered
		// above.
		NetListener net = new NetListener(app, hub);
		net.register();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);

		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		cm.setActiveNetworkInfo(wifi);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// wifi wins over mobile when both are up
		assertEquals(1, net.getNetworkState());
		assertEquals(1, told[0]);

		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		// Wifi goes down and mobile becomes the active network; the listener reports 0 for mobile,
		// against 1 for wifi above.
		cm.setActiveNetworkInfo(mobile);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(0, net.getNetworkState());

		// No active network reads as 255; the count of 3 shows that each of the three broadcasts
		// told the screens once.
		cm.setActiveNetworkInfo(null);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(255, net.getNetworkState());
		assertEquals(3, told[0]);
		net.unregister();
	}

	@Test
	public void mediaBroadcastTurnsSpeechOnWhenTheVoiceFileIsThereAndOffWhenItIsGone() throws Exception {
		WeatherConfig.initPrefer(app);
		File dir = new File(WeatherUtils.Defs.weatherDir);
		dir.mkdirs();
		File res = new File(dir, "Resource.irf");
		// Deleting the file first makes initTts find no voice file, so speech starts off.
		res.delete();
		TtsMgr tts = new TtsMgr(app);
		tts.initTts();
		assertFalse(tts.ready);
		FileOutputStream out = new FileOutputStream(res);
		// The voice file is written before MEDIA_MOUNTED and deleted before MEDIA_EJECT, so each
		// broadcast finds the state it is meant to report.
		out.write(new byte[] { 1, 2 });
		out.close();
		send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(dir)));
		assertTrue(tts.ready);
		res.delete();
		send(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(dir)));
		assertFalse(tts.ready);
	}

	@Test
	public void withNoSlotLeftTodayTheDataAlarmsAreSetForTomorrowsStart() {
		Calendar midnight = Calendar.getInstance();
		long now = midnight.getTimeInMillis();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// now becomes milliseconds since local midnight; at 10:00 it is 36,000,000, giving start
		// 34,200,000 (09:30) and end 36,900,000 (10:15).
		now -= midnight.getTimeInMillis();
		// the first slot, an hour after the start, lies past the window's end
		long start = now - 1800000L;
		long end = now + 900000L;
		Pm25Config.Instance().setStartTime(start);
		Pm25Config.Instance().setEndTime(end);
		Pm25Config.Instance().setInterval(1);
		WarnAlarmConfig.Instance().setStartTime(start);
		WarnAlarmConfig.Instance().setEndTime(end);
		WarnAlarmConfig.Instance().setInterval(1);
		WeatherConfig.Instance().setRealStaTime(start);
		WeatherConfig.Instance().setRealEndTime(end);
		WeatherConfig.Instance().setRealInterval(1);
		// The expected trigger is tomorrow's midnight plus the window's start offset; 86,400,000
		// ms is one day.
		long tomorrowStart = midnight.getTimeInMillis() + 86400000L + start;
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (String action : new String[] { "com.android.android.weather.service.pm25.action",
				"com.android.android.weather.service.warn.action", "com.android.android.weather.service.real.action" }) {
			// Each action goes straight to onReceive, which is expected to schedule an alarm
			// carrying the same action.
			new AppUpdateReceiver().onReceive(app, new Intent(action));
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
			assertEquals(action, shadowOf(alarm.operation).getSavedIntent().getAction());
			assertEquals(action, tomorrowStart, alarm.getTriggerAtMs());
			// Cancelling clears this alarm, so the next round's peek sees the alarm set for the
			// next action rather than this one.
			am.cancel(alarm.operation);
		}
	}
}
