/*
 * Places each of the three widget providers in Robolectric's widget host, starts WeatherService by
 * hand and checks what the service pushes to them: texts, images, visibility, whether texts fit,
 * and the intents behind each clickable area. A test follows cities through DBCitySelMgr, creates
 * the service with a ServiceController and then sends the widget update broadcast and idles the
 * main looper over and over until the widget shows what the service's WeatherBean holds. Intents
 * started by the service or by a widget's PendingIntents are read from the shadow application's
 * queues, one entry per read. The last tests cover the boot alarm and minute clock redraw, the
 * widget metadata and the two notifications.
 */
package com.mellenia.android.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.StartApp;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.WeatherMgr;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.ui.MainUiHarness;
import com.mellenia.android.weather.ui.WeatherDetailUI;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;
import com.mellenia.android.weather.ui.pm25.ui.WeatherPM25UI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The three home-screen widgets placed in Robolectric's widget host, filled by WeatherService with
 * the weather it fetches from the stand-in server, and their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { WidgetTest.WidgetHost.class, StartApp.GpsStatusLocationManager.class })
public class WidgetTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	/** Robolectric's host updates widgets by id only; a launcher also takes an update by provider. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		/**
		 * Forwards an update by provider to every id the host has placed for that provider, so
		 * widgets drawn that way reach the host's views.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	// City codes for start(), which picks the name it inserts from the code.
	private static final long BEIJING = 101010100L;
	private static final long SHANGHAI = 101020100L;

	private final Application app = RuntimeEnvironment.getApplication();
	private WidgetHost host;
	private ServiceController<WeatherService> controller;
	private WeatherService service;

	@Before
	public void setUp() throws Exception {
		WeatherStandInServer.start();
		MainUiHarness.wifiUp(app);
		// The cast holds because @Config registers WidgetHost as the AppWidgetManager shadow.
		host = (WidgetHost) Shadow.extract(AppWidgetManager.getInstance(app));
	}

	@After
	public void tearDown() {
		// controller stays null in tests that never call start().
		if (controller != null) {
			controller.destroy();
		}
	}

	/** Follows the cities (the first is current) and starts the service. */
	private void start(long... codes) {
		for (long code : codes) {
			// BEIJING is inserted as "北京" and every other code as "上海".
			DBCitySelMgr.insert(app, code, code == BEIJING ? "北京" : "上海", false);
		}
		// Only create() is run, with no start command; idle then lets the work the service posts
		// on creation run.
		controller = Robolectric.buildService(WeatherService.class).create();
		service = controller.get();
		idle();
	}

	private int place(Class<? extends AppWidgetProvider> provider, int layout) {
		// createWidget inflates the layout and runs the provider's callbacks for the new id; idle
		// lets their posted work finish.
		int id = host.createWidget(provider, layout);
		idle();
		// Emptying the started-service queue here means later reads in press() see only what a
		// press started.
		while (shadowOf(app).getNextStartedService() != null) {
			// onEnabled starts the service; these tests start it themselves
		}
		return id;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) {
		// Gives up after 20 seconds; each pass sleeps 50 ms of real time so service threads can
		// progress, then advances the main looper 200 ms so delayed posts run too.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	private String text(int widget, int view) {
		return ((TextView) host.getViewFor(widget).findViewById(view)).getText().toString();
	}

	private int visibility(int widget, int view) {
		return host.getViewFor(widget).findViewById(view).getVisibility();
	}

	private int image(int widget, int view) {
		// Reports the drawable resource the image was created from, so widget pictures can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) host.getViewFor(widget).findViewById(view)).getDrawable()).getCreatedFromResId();
	}

	/** Presses a view of the widget and returns what its PendingIntent started. */
	private Intent press(int widget, int view, boolean activity) {
		host.getViewFor(widget).findViewById(view).performClick();
		idle();
		// The flag chooses which queue to read: activities for screens, services for actions sent
		// to WeatherService.
		return activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService();
	}

	private WeatherBean bean() {
		return service.getWeatherBean();
	}

	/**
	 * Redraws through the broadcast the widgets send until the widget shows what the service holds
	 * (the web data the service merges in later reaches the widgets on their next refresh).
	 */
	private void drawn(BooleanSupplier shows) {
		waitFor(() -> {
			// Each pass broadcasts the update action and idles so receivers redraw from the
			// service's current bean; the date check comes first because callers build expected
			// text from it.
			app.sendBroadcast(new Intent("com.android.android.weather.service.update.widget.action"));
			idle();
			return bean().getDate() != null && shows.getAsBoolean();
		});
	}

	/** Lays the widget out at its declared 294 x 72 dp and checks that the text shows whole, on one line. */
	private void showsWhole(int widget, int view) {
		View root = host.getViewFor(widget);
		// Sizes are in pixels: at density 2 the root is measured at exactly 588 x 144.
		float dp = app.getResources().getDisplayMetrics().density;
		root.measure(View.MeasureSpec.makeMeasureSpec(Math.round(294 * dp), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Math.round(72 * dp), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		TextView text = (TextView) root.findViewById(view);
		Rect box = new Rect(0, 0, text.getWidth(), text.getHeight());
		((ViewGroup) root).offsetDescendantRectToMyCoords(text, box);
		// Used as the message of each assert below, so a failure shows the text, its box and the
		// widget size.
		String seen = text.getText() + " " + box + " of " + root.getWidth() + "x" + root.getHeight();
		assertEquals(seen, 1, text.getLineCount());
		// The view must be tall enough for its laid-out text plus paddings, so no line is cut off.
		assertTrue(seen, text.getHeight() >= text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom());
		assertTrue(seen, box.bottom <= root.getHeight() && box.right <= root.getWidth());
	}

	private static String today(String pattern, int days) {
		// days is multiplied by a long constant, so large offsets do not overflow int; -3 gives
		// the moment three days back, formatted in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widget4x1ShowsTheCityWeatherAndItsButtonsOpenSwitchAndRefresh() {
		int id = place(Appwidget4x1.class, R.layout.widget_4x1);
		start(BEIJING, SHANGHAI);
		// The date line is the part after "年" of a date written as year年month月day日, followed by
		// today's weekday in parentheses.
		drawn(() -> "北京".equals(text(id, R.id.widget_city)) && text(id, R.id.widget_des).equals(bean().getDayDescription(0))
				&& text(id, R.id.widget_distance).equals(bean().getLowTemperature(0))
				// "2026年12月16日" shows without the year, with today's weekday
				&& text(id, R.id.widget_date).equals(bean().getDate().split("年")[1] + "(" + today("EEE", 0) + ")"));
		showsWhole(id, R.id.widget_des);
		showsWhole(id, R.id.widget_distance);

		// The widget body opens WeatherDetailUI, the reload button sends the request action to the
		// service, and the html button starts WeatherService by component.
		assertEquals(new ComponentName(app, WeatherDetailUI.class), press(id, R.id.widget_4x1_view, true).getComponent());
		assertEquals("com.android.android.weather.service.request.action", press(id, R.id.widget_4x1_reload_btn, false).getAction());
		Intent next = press(id, R.id.widget_4x1_html_btn, false);
		assertEquals(new ComponentName(app, WeatherService.class), next.getComponent());
		// the service switches to the next city and the widget follows
		service.onStartCommand(next, 0, 2);
		drawn(() -> "上海".equals(text(id, R.id.widget_city)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widget41ShowsFourDaysFromToday() {
		int id = place(AppWidget4x1_4.class, R.layout.widget41);
		start(BEIJING);
		// On this widget the first day slot shows the city name instead of a weekday.
		drawn(() -> "北京".equals(text(id, R.id.widget41_txt_day1))
				&& text(id, R.id.widget41_txt_temperature1).equals(bean().getLowTemperature(0))
				&& text(id, R.id.widget41_txt_temperature4).equals(bean().getLowTemperature(3))
				&& text(id, R.id.widget41_txt_description3).equals(bean().getDayDescription(2)));
		showsWhole(id, R.id.widget41_txt_temperature1);
		showsWhole(id, R.id.widget41_txt_description1);
		// Slots 2 and 4 show the weekdays of today plus one and today plus three.
		assertEquals(today("EEE", 1), text(id, R.id.widget41_txt_day2));
		assertEquals(today("EEE", 3), text(id, R.id.widget41_txt_day4));
		assertEquals(View.VISIBLE, visibility(id, R.id.widget41_img_day4));
		assertEquals(new ComponentName(app, WeatherDetailUI.class), press(id, R.id.widget41_content, true).getComponent());
	}

	@Test
	public void widget41HidesTheDaysTheForecastNoLongerCovers() throws Exception {
		int id = place(AppWidget4x1_4.class, R.layout.widget41);
		start(BEIJING);
		// The binder comes from the service's onBind; waiting for the web page first means the
		// date is changed only after the service holds it.
		IWeatherService binder = IWeatherService.Stub.asInterface(service.onBind(new Intent(app, WeatherService.class)));
		waitFor(() -> {
			try {
				return binder.getWeatherWeb() != null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// a forecast issued three days ago covers today and two more days
		bean().setDate(today("yyyy年M月d日", -3));
		bean().updateDayIndex();
		// With the date three days back, today is day index 3 of the forecast, so the first slot
		// must show getLowTemperature(3).
		drawn(() -> text(id, R.id.widget41_txt_temperature1).equals(bean().getLowTemperature(3)));
		assertEquals(today("EEE", 2), text(id, R.id.widget41_txt_day3));
		assertEquals(View.VISIBLE, visibility(id, R.id.widget41_txt_day3));
		// Uncovered days are INVISIBLE rather than GONE, so the row keeps its layout.
		assertEquals(View.INVISIBLE, visibility(id, R.id.widget41_txt_day4));
		assertEquals(View.INVISIBLE, visibility(id, R.id.widget41_img_day4));
	}

	@Test
	public void widget42ShowsClockDateLunarWeatherAndPm25AndItsAreasOpenTheirScreens() {
		int id = place(AppWidget4x2.class, R.layout.widget42);
		start(BEIJING, SHANGHAI);
		drawn(() -> "北京".equals(text(id, R.id.widget42_txt_city))
				&& text(id, R.id.widget42_txt_description).equals(bean().getDayDescription(0))
				&& text(id, R.id.widget42_txt_temperature2).equals(bean().getLowTemperature(0)) && service.getPm25Bean() != null);
		assertEquals(today("MM月dd日", 0), text(id, R.id.widget42_txt_date));
		assertEquals(today("EEE", 0), text(id, R.id.widget42_txt_week));
		// The lunar date line must be filled, not left at the "--" placeholder.
		assertNotEquals("--", text(id, R.id.widget42_txt_lundar));
		assertNotNull(((ImageView) host.getViewFor(id).findViewById(R.id.widget42_img_icon)).getDrawable());
		// The PM2.5 label is the one WeatherParsePM25.getPM25Color gives for the service's AQI.
		assertEquals(WeatherParsePM25.getPM25Color(service.getPm25Bean().getAqi(), app).label, text(id, R.id.widget42_txt_pm25));

		assertEquals(new ComponentName(app, WeatherPM25UI.class), press(id, R.id.widget42_txt_pm25, true).getComponent());
		assertEquals(new ComponentName(app, WeatherDetailUI.class), press(id, R.id.widget42_layout_date, true).getComponent());
		assertEquals(new ComponentName(app, WeatherDetailUI.class), press(id, R.id.widget42_img_time_separator, true).getComponent());
		// Refresh and city areas send actions to the service, while the others open screens.
		assertEquals("com.android.android.weather.service.request.action", press(id, R.id.widget42_layout_refresh, false).getAction());
		assertEquals("com.android.android.weather.service.nextcity.action", press(id, R.id.widget42_layout_city, false).getAction());
	}

	@Test
	public void widget42WithoutACityLeadsEveryAreaToTheCityChoice() {
		int id = place(AppWidget4x2.class, R.layout.widget42);
		// No city is followed here.
		start();
		for (int area : new int[] { R.id.widget42_layout_city, R.id.widget42_layout_date, R.id.widget42_txt_pm25,
				R.id.widget42_layout_refresh, R.id.widget42_img_time_separator }) {
			// Every area, the refresh and city areas included, now opens WeatherHotCityUI with the
			// "widget" extra set to true.
			Intent intent = press(id, area, true);
			assertEquals(new ComponentName(app, WeatherHotCityUI.class), intent.getComponent());
			assertTrue(intent.getBooleanExtra("widget", false));
		}
	}

	@Test
	public void widgetsPlacedLaterFillThroughTheUpdateBroadcastAndTheBackgroundSettingRedraws() {
		start(BEIJING);
		// The service runs and has data before any widget exists.
		waitFor(() -> bean().getLowTemperature(0) != null);
		// a widget placed now asks the running service through update.widget.action
		int id = place(AppWidget4x2.class, R.layout.widget42);
		// There is no drawn() loop here: the idle inside place() alone must fill the new widget.
		assertEquals("北京", text(id, R.id.widget42_txt_city));

		// the settings screen picks a background and tells the service
		for (int idx = 1; idx <= 4; idx++) {
			WeatherConfig.Instance().setWedgit42Idx(idx);
			service.onStartCommand(new Intent(app, WeatherService.class).setAction("com.android.android.weather.service.update.widget42.bg.action"), 0, 2);
			idle();
			// idx 1 to 4 map to bgs[idx - 1]: for example idx 3 expects advertbg.
			int[] bgs = { R.drawable.advertbg1, R.drawable.advertbg2, R.drawable.advertbg, R.drawable.advertbg4 };
			assertEquals(bgs[idx - 1], image(id, R.id.weatherpetbg));
		}
	}

	@Test
	public void bootSetsTheMinuteAlarmWhichRedrawsTheClockThroughTheService() throws Exception {
		start(BEIJING);
		int id = place(AppWidget4x2.class, R.layout.widget42);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The boot broadcast is expected to start the service and to schedule the alarms searched
		// below.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(new ComponentName(app, WeatherService.class), shadowOf(app).getNextStartedService().getComponent());
		PendingIntent minute = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			// The minute alarm is found by its "update minute" extra; if several match, the last
			// one found is used.
			if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("update minute", false)) {
				minute = alarm.operation;
			}
		}
		// Sending the PendingIntent records a service start, which is expected to carry the time
		// action.
		minute.send();
		idle();
		Intent time = shadowOf(app).getNextStartedService();
		assertEquals("com.android.android.weather.service.update.widget.time.action", time.getAction());
		// before and after bracket the redraw so the check holds if the minute turns during it.
		String before = today("HHmm", 0);
		service.onStartCommand(time, 0, 2);
		idle();
		String after = today("HHmm", 0);
		String shown = clock(id);
		// the minute may turn while it draws
		assertTrue(shown, shown.equals(before) || shown.equals(after));
	}

	/** The time the 4x2 widget's four digit images show, as HHmm. */
	private String clock(int id) {
		// Array index equals digit value, so a match at index d adds d to the shown time.
		int[] digits = { R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3, R.drawable.digit_4,
				R.drawable.digit_5, R.drawable.digit_6, R.drawable.digit_7, R.drawable.digit_8, R.drawable.digit_9 };
		String shown = "";
		for (int view : new int[] { R.id.widget42_img_time_th, R.id.widget42_img_time_oh, R.id.widget42_img_time_tm, R.id.widget42_img_time_om }) {
			for (int d = 0; d < 10; d++) {
				// For each of the four images the digit whose drawable matches is appended: images
				// of 1, 4, 0 and 5 give "1405"; an image matching no digit adds nothing.
				shown += digits[d] == image(id, view) ? String.valueOf(d) : "";
			}
		}
		return shown;
	}

	@Test
	public void widget42KeepsItsWeatherAndPm25WhenTheMinuteTickRedrawsTheClock() {
		int id = place(AppWidget4x2.class, R.layout.widget42);
		start(BEIJING);
		drawn(() -> "北京".equals(text(id, R.id.widget42_txt_city)) && service.getPm25Bean() != null);
		String before = today("HHmm", 0);
		service.onStartCommand(new Intent(app, WeatherService.class).setAction("com.android.android.weather.service.update.widget.time.action"), 0, 2);
		idle();
		String after = today("HHmm", 0);
		// a launcher rebuilds the widget from its last update alone
		host.reconstructWidgetViewAsIfPhoneWasRotated(id);
		assertEquals("北京", text(id, R.id.widget42_txt_city));
		assertEquals(WeatherParsePM25.getPM25Color(service.getPm25Bean().getAqi(), app).label, text(id, R.id.widget42_txt_pm25));
		String shown = clock(id);
		assertTrue(shown, shown.equals(before) || shown.equals(after));
	}

	@Test
	public void launcherFindsEachWidgetsMetadataWithTheLayoutItsProviderDraws() throws Exception {
		Class<?>[] providers = { Appwidget4x1.class, AppWidget4x1_4.class, AppWidget4x2.class };
		int[] layouts = { R.layout.widget_4x1, R.layout.widget41, R.layout.widget42 };
		for (int i = 0; i < providers.length; i++) {
			ActivityInfo info = app.getPackageManager().getReceiverInfo(new ComponentName(app, providers[i]), PackageManager.GET_META_DATA);
			// The provider's metadata holds the resource id of its appwidget-provider XML.
			XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			// Skips the start-of-document event to reach the root tag.
			while (xml.getEventType() != XmlResourceParser.START_TAG) {
				xml.next();
			}
			assertEquals("appwidget-provider", xml.getName());
			// initialLayout is read from the android namespace as a resource id, 0 if it is
			// missing.
			assertEquals(layouts[i], xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
		}
	}

	@Test
	public void notificationsShowTheCityInTheirOwnLayouts() {
		start(BEIJING);
		waitFor(() -> bean().getLowTemperature(0) != null && service.getPm25Bean() != null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Commands 0 and 2 are sent with start ids 2 and 3; the notifications are then read by ids
		// 160 and 243.
		service.onStartCommand(new Intent(app, WeatherService.class).setAction("com.mellenia.android.weather.notify.action").putExtra("command", 0), 0, 2);
		service.onStartCommand(new Intent(app, WeatherService.class).setAction("com.mellenia.android.weather.notify.action").putExtra("command", 2), 0, 3);
		idle();
		// apply inflates the notification's RemoteViews into a real view whose texts can be read.
		View weather = shadowOf(nm).getNotification(160).contentView.apply(app, null);
		assertEquals("北京", ((TextView) weather.findViewById(R.id.id_day_txt)).getText().toString());
		View pm25 = shadowOf(nm).getNotification(243).contentView.apply(app, null);
		assertTrue(((TextView) pm25.findViewById(R.id.id_label_10)).getText().toString().startsWith("北京"));
	}

	@Test
	public void weatherNotificationLabelsARealTimeReadingFromLastNightAsYesterday() {
		start(BEIJING);
		waitFor(() -> bean().getLowTemperature(0) != null);
		// yesterday's forecast with a real-time reading fetched at 23:10 last night
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		RealTimeBean realTime = new RealTimeBean();
		// The fetch time is 50 minutes before today's midnight, which is 23:10 last night.
		realTime.setFetchTime(midnight.getTimeInMillis() - 50 * 60000L);
		midnight.add(Calendar.DATE, -1);
		// The forecast date is set to yesterday, the same day as the fetch, formatted as
		// year年month月day日.
		bean().setDate(new SimpleDateFormat("yyyy年M月d日").format(midnight.getTime()));
		WeatherMgr.Instance(service).getNotifyMgr().showWeather(service, bean(), realTime, null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		View weather = shadowOf(nm).getNotification(160).contentView.apply(app, null);
		// The first line shows the notifymgr_2 label followed by the fetch time as HH:mm.
		assertEquals(app.getString(R.string.notifymgr_2) + "23:10",
				((TextView) weather.findViewById(R.id.id_firstLine_content)).getText().toString());
	}
}
