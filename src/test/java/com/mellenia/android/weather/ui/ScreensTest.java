/*
 * Drives the screens reached from the main screen: one day's detail, the warning list, the file
 * download, the colour picker and the time dialog. Each test builds its activity with Robolectric,
 * usually after follow has loaded a city's weather through the harness binder. It then waits on
 * the main looper for asynchronous results and checks views, result codes or the intent that
 * next() hands back. The download test also uses real threads, so its loop pairs real sleeps with
 * looper time.
 */
package com.mellenia.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellenia.android.color.ColorPickerActivity;
import com.mellenia.android.dialog.BaseDialog;
import com.mellenia.android.dialog.HProgressDialog;
import com.mellenia.android.dialog.MessageDialog;
import com.mellenia.android.dialog.TimePickerDialog;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.StartApp;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The screens the main screen opens: one day's detail, the warnings, the file download, the colour
 * picker and the time dialog the settings use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.GpsStatusLocationManager.class)
public class ScreensTest extends MainUiHarness {

	@Test
	public void dailyDetailLinksWaitForTheService() {
		// Making WeatherService unbindable means the screen never gets its service connection, so
		// the clicks below start nothing and next() stays null.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, WeatherService.class));
		DailyDetailActivity ui = Robolectric.buildActivity(DailyDetailActivity.class,
				new Intent(app, DailyDetailActivity.class).putExtra("index", 0)).setup().get();
		// The city name and the PM2.5 area are both clicked, so this checks that neither link
		// starts a screen before the service answers.
		ui.findViewById(R.id.text_city_name).performClick();
		ui.findViewById(R.id.layout_pm25).performClick();
		assertNull(next());
	}

	@Test
	public void dailyDetailShowsTheDayWithLunarDateSunTimesAndCityInfo() throws Exception {
		follow(BEIJING, "北京");
		final DailyDetailActivity ui = Robolectric.buildActivity(DailyDetailActivity.class,
				new Intent(app, DailyDetailActivity.class).putExtra("index", 0)).setup().get();
		// Lunar date and sunrise arrive asynchronously, so both must be non-empty before any
		// assertion reads them.
		waitFor(() -> text(ui, R.id.text_lunar).length() > 0 && text(ui, R.id.text_sunrise).length() > 0);
		// The pattern yyyy年MM月dd日 gives a four-digit year and two-digit month and day, so the date
		// field must begin with today's date in that form.
		assertTrue(text(ui, R.id.text_date).startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		// cyclical year, (animal year), lunar month and day
		assertTrue(text(ui, R.id.text_lunar), text(ui, R.id.text_lunar).matches("\\S\\S\\(\\S年\\) \\S+月\\S+"));
		// Sunrise and sunset must each be two digits, a colon and two digits.
		assertTrue(text(ui, R.id.text_sunrise).matches("\\d\\d:\\d\\d"));
		assertTrue(text(ui, R.id.text_sunset).matches("\\d\\d:\\d\\d"));
		// The first two characters of the detail text must be the followed city's name.
		assertEquals("北京", text(ui, R.id.text_city_detail_more).substring(0, 2));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.layout_city_info).getVisibility());
		assertTrue(text(ui, R.id.text_city_location).contains("116"));
		assertEquals("北风3-4级", text(ui, R.id.text_wind));
		// the share text labels the temperatures and the weather as what they are
		ui.findViewById(R.id.text_title_right).performClick();
		// Clicking the title's right button started a send intent, and next() returns it here.
		String shared = next().getStringExtra(Intent.EXTRA_TEXT);
		// The pattern needs "气温：", an optional minus sign, digits and ℃, followed later by "天气：",
		// text without digits and ", ".
		assertTrue(shared, shared.matches(".*气温：-?\\d+℃.*, 天气：\\D+, .*"));
		// a new real-time reading reaches the open screen
		final RealTimeBean before = ui.realTime;
		binder.scheduleUpdate(true, BEIJING, "北京");
		waitFor(() -> {
			try {
				return ui.realTime != before && ui.realTime == binder.getRealTime();
			} catch (RemoteException e) {
				// The RemoteException is rethrown unchecked, so the wait ends with that error
				// instead of polling on.
				throw new RuntimeException(e);
			}
		});

		// the last of the six rows opens too, its icons from the last days of the weather page
		waitFor(this::webPageHeld);
		// Index 5 opens the sixth row, which holds the last day.
		final DailyDetailActivity last = Robolectric.buildActivity(DailyDetailActivity.class,
				new Intent(app, DailyDetailActivity.class).putExtra("index", 5)).setup().get();
		waitFor(() -> text(last, R.id.text_sunrise).length() > 0);
		// A drawable on the first weather icon shows the last day's icon was found.
		assertNotNull(((ImageView) last.findViewById(R.id.image_weather_1)).getDrawable());
	}

	@Test
	public void warningsListTheAlarmAndTheButtonsFoldItsDetails() throws Exception {
		follow(BEIJING, "北京");
		// The warning screen needs a bean with at least one alarm, so the test waits until the
		// binder has one.
		waitFor(() -> {
			try {
				WarnAlarmBean b = binder.getWarnAlarm();
				return b != null && b.getAlarms() != null && b.getAlarms().size() > 0;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The warning bean goes to the screen as the "warn_alarm" extra.
		WarnAlarmActivity ui = Robolectric.buildActivity(WarnAlarmActivity.class,
				new Intent(app, WarnAlarmActivity.class).putExtra("warn_alarm", binder.getWarnAlarm())).setup().get();
		ListView list = (ListView) ui.findViewById(android.R.id.list);
		// The list builds its rows after layout, so the single row is awaited.
		waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertTrue(text(row, R.id.warn_txt_title).contains("预警"));
		// a wind warning (05) gets the wind tag and its advice
		assertEquals("大风预警", text(row, R.id.warn_txt_tag));
		// The expand button hides both the tag layout and the extra layout.
		row.findViewById(R.id.warn_btn_expand).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.warn_layout_tag).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.warn_layout_extra).getVisibility());
		// The collapse button brings the tag layout back.
		row.findViewById(R.id.warn_btn_collapse).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.warn_layout_tag).getVisibility());
		// the shared warning ends with the whole app description
		ui.findViewById(R.id.city_flag).performClick();
		String shared = next().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.endsWith(app.getString(R.string.description_google_latest)));
	}

	/**
	 * Reads the text of a TextView found under the given view. A wrong id type throws
	 * ClassCastException, and an id that is not found throws NullPointerException.
	 */
	static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadAsksFirstThenShowsProgressAndClosesWhenStored() throws Exception {
		follow(BEIJING, "北京");
		// A fresh temp directory ensures no stored file is there before the download.
		java.io.File dir = java.nio.file.Files.createTempDirectory("download").toFile();
		// The name extra ends in ".tmp", while the test looks for the stored file under that name
		// without ".tmp".
		Intent intent = new Intent(app, WeatherDownFileUI.class).putExtra("title", "t").putExtra("message", "m")
				.putExtra("url", "http://www.weather.com.cn/files/Resource.irf").putExtra("path", dir.getPath())
				.putExtra("name", "Screens.irf.tmp");
		WeatherDownFileUI ui = Robolectric.buildActivity(WeatherDownFileUI.class, intent).setup().get();
		// Nothing is fetched until the confirmation dialog's positive button is clicked. The
		// assertion on the stored file checks that.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof MessageDialog);
		assertFalse(new java.io.File(dir, "Screens.irf").exists());
		confirm.findViewById(R.id.btnPositive).performClick();
		// After confirming, the newest dialog must be the horizontal progress dialog, and it must
		// be showing.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof HProgressDialog);
		assertTrue(progress.isShowing());
		// the stand-in server sends the file; the screen closes with OK once it is stored
		java.io.File stored = new java.io.File(dir, "Screens.irf");
		// There are at most 500 rounds of 20 ms real sleep plus 100 ms of looper time, about 10 s
		// real and 50 s simulated. The download thread runs in real time while its callbacks need
		// the looper.
		for (int i = 0; i < 500 && !(ui.isFinishing() && stored.exists()); i++) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		assertTrue(stored.exists());
	}

	@Test
	public void colorPickerReturnsThePickedSwatch() {
		ColorPickerActivity ui = Robolectric.buildActivity(ColorPickerActivity.class,
				new Intent(app, ColorPickerActivity.class).putExtra("color", 0xFF000000)).setup().get();
		// Adding 5 to R.id.swatch00 relies on the swatch ids being consecutive, so this clicks the
		// sixth swatch. The colour check uses the same offset.
		ui.findViewById(R.id.swatch00 + 5).performClick();
		ui.findViewById(R.id.ok).performClick();
		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		// The result intent must carry the sixth swatch's colour resource as its "color" extra.
		assertEquals(app.getResources().getColor(R.color.swatch00 + 5),
				shadowOf(ui).getResultIntent().getIntExtra("color", 0));
	}

	@Test
	public void timeDialogReportsTheChosenTimeToASubmitListener() {
		// A plain activity is enough to host the dialog.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final TimePickerDialog dialog = new TimePickerDialog(a);
		dialog.showTimePicker();
		// The time is set after showTimePicker has prepared the picker.
		dialog.setTime(7, 30);
		// The array lets the anonymous listener store values that the test reads afterwards.
		final int[] chosen = new int[2];
		dialog.setListener(new BaseDialog.SubmitListener() {
			public void onOkClickListener() {
				// The OK callback reads the hour and minute from the dialog itself.
				chosen[0] = dialog.getHour();
				chosen[1] = dialog.getMin();
			}

			public void onCancelClickListener() {
			}

			public void onCloseClickListener() {
			}
		});
		dialog.show();
		dialog.findViewById(R.id.btnPositive).performClick();
		assertEquals(7, chosen[0]);
		assertEquals(30, chosen[1]);
		// The positive button both calls onOkClickListener and dismisses the dialog.
		assertFalse(dialog.isShowing());
		// The picker view can still be found after the dismiss.
		assertNotNull(dialog.findViewById(R.id.timepicker));
	}
}
