package com.mellenia.android.weather;

import android.content.Context;

import com.iflytek.tts.TtsService.Tts;
import com.mellenia.android.http.req.HttpRequestMgr;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.WeatherMgr;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.widget.AppWidget4x1_4;
import com.mellenia.android.weather.widget.AppWidget4x2;
import com.mellenia.android.weather.widget.Appwidget4x1;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Every test starts as a freshly installed app in a new process would: the JVM keeps the app's
 * singletons (settings bound to an earlier test's application, managers, the speech engine) and
 * its external-storage folder from one test to the next, so this drops them first.
 */
public final class FreshProcess extends ExternalResource {

	@Override
	protected void before() throws Exception {
		for (Class<?> single : new Class<?>[] { WeatherConfig.class, WeatherWebConfig.class, CityDetailConfig.class,
				WarnAlarmConfig.class, Pm25Config.class, WeatherMgr.class, Appwidget4x1.class, AppWidget4x2.class,
				AppWidget4x1_4.class }) {
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// then loads the settings from this test's application, as the launcher screen does at start
		Context app = RuntimeEnvironment.getApplication();
		WeatherConfig.initPrefer(app);
		WeatherWebConfig.initPrefer(app);
		CityDetailConfig.initPrefer(app);
		WarnAlarmConfig.initPrefer(app);
		Pm25Config.initPrefer(app);
		AnimWeatherMgr.unInitData();
		HttpRequestMgr.unInitData();
		Tts.stopWorker();
		delete(new File(WeatherUtils.Defs.appDir));
	}

	/**
	 * The app's requests and downloads end with the test, as they would with its process: a reply
	 * still being handled would otherwise reach the next test's looper and its shared request runner.
	 * One left waiting on a stopped server is given up after 10 s.
	 */
	@Override
	protected void after() {
		long end = System.currentTimeMillis() + 10000;
		// a reply handled meanwhile may make a new runner, which the next round shuts down
		HttpRequestMgr.unInitData();
		while (!(requestsIdle() && downloadsIdle()) && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			HttpRequestMgr.unInitData();
		}
	}

	/** Whether no request thread of the app is fetching or handling a reply (its code is on no stack). */
	public static boolean requestsIdle() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if ("HttpAsyncReq".equals(thread.getKey().getName())) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.mellenia.")) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Whether the service's file download and unzip threads are done: a download of the city picture
	 * that ends after its test would tell the next test's download screen that it failed.
	 */
	private static boolean downloadsIdle() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.mellenia.android.http.HttpFileThread")
						|| frame.getClassName().startsWith("com.mellenia.android.zip.UnzipThread")) {
					return false;
				}
			}
		}
		return true;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
