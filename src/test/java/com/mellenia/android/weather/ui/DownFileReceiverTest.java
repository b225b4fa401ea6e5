/*
 * Opens WeatherDownFileUI with an intent naming a file to download, then sends it download or
 * unzip broadcasts carrying a command and that name. Each test idles the main looper and checks
 * whether the screen finishes and with which result code. The screen is always opened on
 * WeatherConfig's loaded settings, with the GPS location manager shadowed.
 */
package com.mellenia.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.StartApp;
import com.mellenia.android.weather.config.WeatherConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download screen closes on the download and unzip broadcasts the service sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.GpsStatusLocationManager.class)
public class DownFileReceiverTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	/**
	 * These are the actions the screen's receiver answers to; a broadcast with any other action
	 * would reach no receiver.
	 */
	private static final String DOWN = "com.mellenia.android.weather.down.action";
	private static final String ZIP = "com.mellenia.android.weather.zip.action";

	private final Application app = RuntimeEnvironment.getApplication();

	private WeatherDownFileUI open(String name) {
		// the screens before it have loaded the settings
		WeatherConfig.initPrefer(app);
		// The url is a fixed base followed by the file name, and the target directory is the app's
		// cache directory.
		Intent intent = new Intent(app, WeatherDownFileUI.class).putExtra("title", "t").putExtra("message", "m")
				.putExtra("url", "http://www.weather.com.cn/data/" + name).putExtra("path", app.getCacheDir().getPath())
				.putExtra("name", name);
		return Robolectric.buildActivity(WeatherDownFileUI.class, intent).setup().get();
	}

	private void send(String action, int command, String name) {
		app.sendBroadcast(new Intent(action).putExtra("command", command).putExtra("name", name));
		// The main looper is idled so that the receiver has run before the caller makes its
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void finishedDownloadClosesTheScreenWithOk() {
		WeatherDownFileUI ui = open("Resource.irf.tmp");
		// A name that does not end in .zip.tmp finishes with RESULT_OK as soon as download command
		// 0 arrives.
		send(DOWN, 0, "Resource.irf.tmp");
		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
	}

	@Test
	public void backgroundArchiveIsDoneOnlyOnceUnzipped() {
		WeatherDownFileUI ui = open("bgs.zip.tmp");
		// For a .zip.tmp name, download command 0 alone leaves the screen open; it closes with OK
		// only on unzip command 0.
		send(DOWN, 0, "bgs.zip.tmp");
		assertFalse(ui.isFinishing());
		send(ZIP, 0, "bgs.zip.tmp");
		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
	}

	@Test
	public void unzipProgressBeforeTheDialogIsShownIsHarmless() {
		WeatherDownFileUI ui = open("a.zip.tmp");
		// Unzip command 1 carries progress, here 50 of 100, and the screen takes it without
		// closing.
		app.sendBroadcast(new Intent(ZIP).putExtra("command", 1).putExtra("name", "a.zip.tmp")
				.putExtra("total", 100L).putExtra("current", 50L));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ui.isFinishing());
	}

	@Test
	public void failedUnzipOrCancelledDownloadClosesWithoutOk() {
		WeatherDownFileUI ui = open("bgs.zip.tmp");
		// Unzip command 3 closes the screen with RESULT_CANCELED.
		send(ZIP, 3, "bgs.zip.tmp");
		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());

		// A second screen is opened in the same test to check download command 4.
		ui = open("Resource.irf.tmp");
		send(DOWN, 4, "Resource.irf.tmp");
		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());
	}
}
