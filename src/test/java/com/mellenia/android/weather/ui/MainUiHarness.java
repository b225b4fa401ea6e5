package com.mellenia.android.weather.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * What the main-ui tests share: the stand-in server, Wi-Fi, a followed city and the real service
 * the screens bind to.
 */
public abstract class MainUiHarness {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	static final long BEIJING = 101010100L;
	static final long SHANGHAI = 101020100L;

	protected final Application app = RuntimeEnvironment.getApplication();
	protected ServiceController<WeatherService> service;
	protected IWeatherService binder;

	@Before
	public void setUp() throws Exception {
		WeatherStandInServer.start();
		wifiUp(app);
	}

	/** Wi-Fi is up, so every job may go to the web. */
	public static void wifiUp(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void tearDown() {
		if (service != null) {
			// the screen is still up with its weather scene, whose animations repeat without end:
			// the looper idles on stopping the service, and would draw frame after frame for ever
			ShadowChoreographer.setPaused(true);
			service.destroy();
		}
	}

	/** Follows the cities, the first being current, and runs the service the screens bind to. */
	protected void follow(long code, String name, Object... more) {
		DBCitySelMgr.insert(app, code, name, false);
		for (int i = 0; i < more.length; i += 2) {
			DBCitySelMgr.insert(app, (Long) more[i], (String) more[i + 1], false);
		}
		service = Robolectric.buildService(WeatherService.class).create();
		IBinder b = service.get().onBind(new Intent(app, WeatherService.class));
		binder = IWeatherService.Stub.asInterface(b);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WeatherService.class), b);
	}

	/** Runs the main looper in 200 ms steps until done holds, for at most 20 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** One finger event at (x, y) of the view, handed down its views as a touch is; then the looper runs. */
	public static void finger(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down on the middle of the view and lifted there, in its window's coordinates. */
	public static void tap(Activity a, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = a.getWindow().getDecorView();
		finger(window, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		finger(window, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	WeatherDetailUI mainScreen(Object... more) {
		follow(BEIJING, "北京", more);
		final WeatherDetailUI ui = Robolectric.buildActivity(WeatherDetailUI.class).setup().get();
		waitFor(() -> "北京".equals(text(ui, R.id.city_name)) && text(ui, R.id.id_weather_six_days_info_temp_view6).length() > 0
				&& webPageHeld());
		return ui;
	}

	/**
	 * Whether the service holds the weather page and, as Beijing's forecast, the days stored from it
	 * (the same twelve icons).
	 */
	boolean webPageHeld() {
		try {
			WeatherBean held = binder.getWeather();
			WeatherBean stored = (WeatherBean) DBMgr.Instance().getWeatherMgr().queryOne(app, DBWeatherMgr.getWhere(BEIJING, "北京"));
			if (binder.getWeatherWeb() == null || held == null || stored == null) {
				return false;
			}
			for (int i = 0; i < 12; i++) {
				if (held.getHourlyValue(i) != stored.getHourlyValue(i)) {
					return false;
				}
			}
			return true;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether the app reads the weather page now as the 18:00 issue (from 17:36), which opens with tonight. */
	public static boolean eveningIssue() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 17 * 60 + 36;
	}
}
