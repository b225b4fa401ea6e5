package com.mellenia.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.receiver.AppUpdateReceiver;
import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.ui.MainUiHarness;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * WeatherService run from its own start against the stand-in server: the fetch of the current
 * city, the binder calls the screens make, alarms, notifications, locating and speech.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	private static final long BEIJING = 101010100L;
	private static final long SHANGHAI = 101020100L;

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<WeatherService> controller;
	private WeatherService service;
	private IWeatherService binder;

	@Before
	public void setUp() throws Exception {
		WeatherStandInServer.start();
		MainUiHarness.wifiUp(app);
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.destroy();
		}
		// the app's folder outlives the test: leave no voice file or download behind
		for (String name : new String[] { "Resource.irf", "Resource.irf.tmp", "bgs.zip", "bgs.zip.tmp", "bg1.jpg" }) {
			new File(WeatherUtils.Defs.weatherDir, name).delete();
			new File(WeatherUtils.Defs.bgsDir, name).delete();
		}
	}

	/** Follows the cities (the first is current) and starts the service as the splash does. */
	private void start(long... codes) {
		for (long code : codes) {
			DBCitySelMgr.insert(app, code, code == BEIJING ? "北京" : "上海", false);
		}
		controller = Robolectric.buildService(WeatherService.class).create();
		service = controller.get();
		binder = IWeatherService.Stub.asInterface(service.onBind(new Intent(app, WeatherService.class)));
	}

	private interface Check {
		boolean ok() throws Exception;
	}

	private static void waitFor(Check done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.ok()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	private int rows(Uri uri, String where) {
		Cursor c = app.getContentResolver().query(uri, null, where, null, null);
		try {
			return c == null ? 0 : c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Whether the service holds the city's forecast from the detail feed (only that feed gives the
	 * publish hour), with no reply still being handled (the detail reply selects the city again on
	 * its own thread, and the web reply may hand the stored row on first); the service's own fetch
	 * may be over before a callback could be registered.
	 */
	private boolean forecastHeld(long city) throws Exception {
		WeatherBean held = binder.getWeather();
		return held != null && held.getFetchTime() == city && !TextUtils.isEmpty(held.getPublishHour())
				&& rows(WStore.WeatherColumns.CONTENT_URI, "cityid = " + city) > 0 && FreshProcess.requestsIdle();
	}

	private void command(String action, int command) {
		service.onStartCommand(new Intent(app, WeatherService.class).setAction(action).putExtra("command", command), 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static class Told extends WeatherCallback {
		final List<String> events = new ArrayList<String>();
		final List<Boolean> onMain = new ArrayList<Boolean>();

		private void told(String event) {
			events.add(event);
			onMain.add(Looper.myLooper() == Looper.getMainLooper());
		}

		@Override
		public void onWeatherLoaded() {
			told("weather");
		}

		@Override
		public void refresh() {
			told("web");
		}

		@Override
		public void onPm25Updated() {
			told("pm25");
		}

		@Override
		public void onDataChanged() {
			told("warn");
		}
	}

	@Test
	public void startFetchesEveryPartOfTheCurrentCityStoresItAndTellsTheScreens() throws Exception {
		start(BEIJING);
		Told screen = new Told();
		binder.registerCallback(screen);
		final String city = "cityid = " + BEIJING;
		waitFor(() -> rows(WStore.WeatherColumns.CONTENT_URI, city) > 0 && rows(WStore.RealTimeColumns.CONTENT_URI, city) > 0
				&& rows(WStore.WeatherMainColumns.CONTENT_URI, city) > 0 && rows(WStore.WarnAlarmColumns.CONTENT_URI, city) > 0
				&& rows(WStore.CityDetailColumns.CONTENT_URI, city) > 0
				&& rows(WStore.PM25InfoColumns.CONTENT_URI, "cityname = '北京'") > 0);
		// a screen asking for a refresh is told of each part as it arrives
		screen.events.clear();
		screen.onMain.clear();
		binder.scheduleUpdate(true, BEIJING, "北京");
		waitFor(() -> screen.events.contains("weather") && screen.events.contains("web") && screen.events.contains("pm25")
				&& screen.events.contains("warn"));
		assertEquals("北京", binder.getCurrentCity().getCityName());
		assertNotNull(binder.getWeather());
		assertNotNull(binder.getRealTime());
		assertNotNull(binder.getPM25());
		assertNotNull(binder.getWarnAlarm());
		assertNotNull(binder.getCityDetail());
		assertNotNull(binder.getWeatherWeb());
		assertFalse(screen.onMain.contains(false));
	}

	@Test
	public void callbacksFromOtherThreadsReachTheScreenOnTheMainThread() throws Exception {
		final Told screen = new Told();
		Thread binderThread = new Thread(() -> {
			try {
				screen.cbRefreshWeather();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		binderThread.start();
		binderThread.join();
		assertTrue(screen.events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("weather", screen.events.get(0));
		assertTrue(screen.onMain.get(0));
	}

	@Test
	public void binderStepsThroughTheFollowedCitiesAndCountsThem() throws Exception {
		start(BEIJING, SHANGHAI);
		// the fetch of the current city ends by selecting it again, on the request's thread, before
		// the service takes the forecast
		waitFor(() -> forecastHeld(BEIJING));
		assertEquals(2, binder.getStatus());
		assertEquals(BEIJING, binder.getCurrentCity().getParentId());
		// swipe left: next city, wrapping round
		assertEquals(SHANGHAI, binder.getDefaultCity().getParentId());
		assertEquals(BEIJING, binder.getDefaultCity().getParentId());
		// swipe right: previous city, wrapping round
		assertEquals(SHANGHAI, binder.getLocatedCity().getParentId());
		assertEquals(SHANGHAI, WeatherConfig.Instance().getCityId());
		// a city added by the city screen is counted once the cache is cleared
		DBCitySelMgr.insert(app, 101280101L, "广州", false);
		binder.clearCache();
		assertEquals(3, binder.getStatus());
		assertEquals(SHANGHAI, binder.getCurrentCity().getParentId());
	}

	@Test
	public void scheduledUpdateOfANewCityFollowsItAndFetchesIt() throws Exception {
		start(BEIJING);
		waitFor(() -> forecastHeld(BEIJING));
		binder.scheduleUpdate(false, SHANGHAI, "上海");
		// read once its fetch is handled: the reply selects the city again on the request thread
		waitFor(() -> rows(WStore.WeatherColumns.CONTENT_URI, "cityid = " + SHANGHAI) > 0 && FreshProcess.requestsIdle());
		assertEquals(SHANGHAI, binder.getCurrentCity().getParentId());
		assertEquals(2, binder.getStatus());
	}

	@Test
	public void downloadDropsTheTmpEndingAndUnzipsAZip() throws Exception {
		start();
		File dir = new File(WeatherUtils.Defs.weatherDir);
		binder.updateCityList(java.util.Collections.singletonList("http://www.weather.com.cn/files/Resource.irf"),
				dir.getAbsolutePath(), "Resource.irf.tmp");
		File done = new File(dir, "Resource.irf");
		waitFor(() -> done.isFile() && done.length() == 250000);
		assertFalse(new File(dir, "Resource.irf.tmp").exists());

		// a finished .zip download goes on to the unzip thread
		File zip = new File(dir, "bgs.zip.tmp");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// stored with its size in the header, which the unzip thread sums first
		byte[] data = { 1, 2, 3 };
		ZipEntry entry = new ZipEntry("bg1.jpg");
		CRC32 crc = new CRC32();
		crc.update(data);
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(data.length);
		entry.setCompressedSize(data.length);
		entry.setCrc(crc.getValue());
		out.putNextEntry(entry);
		out.write(data);
		out.closeEntry();
		out.close();
		new DownloadCompleteHandler(service).onFinished(dir.getAbsolutePath(), "bgs.zip.tmp", "");
		assertTrue(new File(dir, "bgs.zip").isFile());
		waitFor(() -> new File(dir, "bg1.jpg").isFile() || new File(WeatherUtils.Defs.bgsDir, "bg1.jpg").isFile());
		// once unzipped it is off the list, so a later download can be unzipped again
		waitFor(() -> !binder.isCityAdded("bgs.zip"));

		// an unzip can be stopped by name
		binder.setLocation(dir.getAbsolutePath(), "missing.zip");
		assertTrue(binder.isCityAdded("missing.zip"));
		binder.removeCity("missing.zip");
		assertFalse(binder.isCityAdded("missing.zip"));
	}

	private boolean alarmSet(String action) {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startSetsTheTimersAndTheReceiverRequestsAndSetsThemAgain() throws Exception {
		start(BEIJING);
		String real = "com.android.android.weather.service.real.action";
		String warn = "com.android.android.weather.service.warn.action";
		String pm25 = "com.android.android.weather.service.pm25.action";
		assertTrue(alarmSet(real));
		assertTrue(alarmSet(warn));
		assertTrue(alarmSet(pm25));
		assertTrue(alarmSet("com.android.android.weather.service.update.day.action"));
		assertTrue(alarmSet("com.android.android.weather.service.request.action"));

		// each fires, asks the service and is set again; cancelling finds the alarm by its action
		for (String action : new String[] { real, warn, pm25 }) {
			AlarmMgr.cancelAlarm(app, action == real ? 3 : action == warn ? 4 : 5);
			assertFalse(alarmSet(action));
			new AppUpdateReceiver().onReceive(app, new Intent(action));
			assertEquals(action, shadowOf(app).getNextStartedService().getAction());
			assertTrue(alarmSet(action));
		}
		// after a boot the minute timer is set and the service started, which sets the others
		new AppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(WeatherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// a time change sets them all again
		AlarmMgr.cancelAlarm(app, 3);
		AlarmMgr.cancelAlarm(app, 4);
		AlarmMgr.cancelAlarm(app, 5);
		new AppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertTrue(alarmSet(real));
		assertTrue(alarmSet(warn));
		assertTrue(alarmSet(pm25));

		// the real-time action asks the web again
		final String city = "cityid = " + BEIJING;
		waitFor(() -> rows(WStore.RealTimeColumns.CONTENT_URI, city) > 0);
		app.getContentResolver().delete(WStore.RealTimeColumns.CONTENT_URI, null, null);
		command(real, 0);
		waitFor(() -> rows(WStore.RealTimeColumns.CONTENT_URI, city) > 0);
	}

	@Test
	public void minuteTimerIsCancelledByDisableUpdate() {
		AppUpdateReceiver.setTimeUpdate(app);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		AppUpdateReceiver.disableUpdate(app);
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void notifyCommandsShowAndHideWeatherWarningsAndPm25() throws Exception {
		start(BEIJING);
		final String city = "cityid = " + BEIJING;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the fetch shows weather, warning and PM2.5 in the status bar by itself
		waitFor(() -> rows(WStore.WeatherColumns.CONTENT_URI, city) > 0 && rows(WStore.RealTimeColumns.CONTENT_URI, city) > 0
				&& rows(WStore.WeatherMainColumns.CONTENT_URI, city) > 0 && shadowOf(nm).getNotification(160) != null
				&& shadowOf(nm).getNotification(161) != null && shadowOf(nm).getNotification(243) != null);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		String notify = "com.mellenia.android.weather.notify.action";
		command(notify, 16);
		assertNull(shadowOf(nm).getNotification(160));
		command(notify, 17);
		assertNull(shadowOf(nm).getNotification(161));
		command(notify, 18);
		assertNull(shadowOf(nm).getNotification(243));
		command(notify, 0);
		assertNotNull(shadowOf(nm).getNotification(160));
		command(notify, 1);
		assertNotNull(shadowOf(nm).getNotification(161));
		command(notify, 2);
		assertNotNull(shadowOf(nm).getNotification(243));
		// switched off in the settings, showing cancels instead
		WeatherConfig.Instance().setShowNotify(false);
		command(notify, 0);
		assertNull(shadowOf(nm).getNotification(160));
	}

	@Test
	public void gpsFixMakesTheLocatedCityCurrent() throws Exception {
		// granted at install below target SDK 23
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// first start: no city followed yet, so the service keeps locating
		start();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.90);
		fix.setLongitude(116.40);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		waitFor(() -> binder.getCurrentCity().getParentId() == BEIJING);
		waitFor(() -> rows(WStore.WeatherColumns.CONTENT_URI, "cityid = " + BEIJING) > 0);
		assertEquals(1, rows(WStore.SelCityColumns.CONTENT_URI, null));
	}

	@Test
	public void speakReadsTheWeatherAloudWhenTheMainScreenShows() throws Exception {
		File res = new File(WeatherUtils.Defs.weatherDir, "Resource.irf");
		res.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(res);
		out.write(new byte[] { 1, 2 });
		out.close();
		start(BEIJING);
		waitFor(() -> binder.getWeather() != null && !TextUtils.isEmpty(binder.getWeather().getDate()));
		app.sendBroadcast(new Intent("com.android.android.weather.service.main.wnd.action").putExtra("show", true));
		shadowOf(Looper.getMainLooper()).idle();
		binder.refresh();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertNotNull(tts.getLastSpokenText());
		assertTrue(tts.getSpokenTextList().size() >= 5);

		// the settings' stop command silences it
		command("com.mellenia.android.weather.tts.action", 5);
		assertTrue(tts.isStopped());
	}
}
