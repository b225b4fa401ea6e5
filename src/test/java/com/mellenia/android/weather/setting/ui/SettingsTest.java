/*
 * Drives the app's settings screens under Robolectric: each test starts a screen, presses rows,
 * check boxes or dialog buttons, then reads back the stored config singletons, the intents sent to
 * WeatherService, the next activity started or the alarms held by the AlarmManager shadow. setUp
 * loads the preferences of the five config classes first, so every Instance() call in a test has
 * stored values to return. The click and confirm helpers drain the main looper after each press,
 * so handlers the screen posts have run before anything is asserted. The city tests also start
 * WeatherStandInServer and a created WeatherService bound through the application shadow, then
 * poll with waitFor for work done on other threads. The service field is kept so tearDown can
 * destroy that service.
 */
package com.mellenia.android.weather.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.mellenia.android.weather.ui.MainUiHarness.finger;
import static com.mellenia.android.weather.ui.MainUiHarness.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.mellenia.android.color.ColorPickerActivity;
import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.ui.WeatherDownFileUI;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The settings screens as the app opens them: each control is pressed and the config value, the
 * service command or the next screen is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	/**
	 * Action that every notification-related service start carries; assertCommand compares it with
	 * the intent the screen sent.
	 */
	private static final String NOTIFY = "com.mellenia.android.weather.notify.action";
	private Application app;
	/**
	 * Set only by cityScreen; JUnit builds a new instance for each test, so it is null in every
	 * other test and tearDown skips the destroy.
	 */
	private ServiceController<WeatherService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// what the splash screen does before any settings screen opens
		WeatherConfig.initPrefer(app);
		WeatherWebConfig.initPrefer(app);
		WarnAlarmConfig.initPrefer(app);
		Pm25Config.initPrefer(app);
		CityDetailConfig.initPrefer(app);
	}

	@After
	public void tearDown() {
		// Only the city tests create the service, so there is nothing to destroy otherwise.
		if (service != null) {
			service.destroy();
		}
	}

	/**
	 * setup() runs create, start and resume with an intent that has no extras; screens that need
	 * extras, such as the help and list screens, are built directly from the intent the previous
	 * screen sent.
	 */
	private static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Idling the main looper after the click lets anything the click posted run, so the asserts
	 * that follow see the finished state rather than the state before the handler ran.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Casts the view, so it throws ClassCastException if the id does not belong to a CheckBox.
	 */
	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the colour only when the view's background is a ColorDrawable; any other background
	 * fails the cast.
	 */
	private static int swatch(Activity a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	/**
	 * Each call removes and returns the oldest recorded startService intent, so the order of calls
	 * must match the order the screen started them.
	 */
	private Intent nextService() {
		return shadowOf(app).getNextStartedService();
	}

	/**
	 * The -1 default makes a missing "command" extra fail the check for any expected command other
	 * than -1.
	 */
	private static void assertCommand(Intent service, String action, int command) {
		assertEquals(WeatherService.class.getName(), service.getComponent().getClassName());
		assertEquals(action, service.getAction());
		assertEquals(command, service.getIntExtra("command", -1));
	}

	/** Confirms the dialog on top, as its positive button does. */
	private static void confirm() {
		// Takes the most recently shown dialog, so the dialog to confirm must be the one opened
		// last.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnPositive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the number dialog on top and confirms it. */
	private static void enterNumber(String value) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(2131427885)).setText(value);
		confirm();
	}

	/** Checks that a row and its check box both flip the same stored flag. */
	private static void assertToggles(Activity a, int row, int box, Callable<Boolean> flag) throws Exception {
		// Example with the flag false: the box starts unchecked, the row click makes both true,
		// and the box click brings both back to false, so the row and the box are proven to write
		// the same flag in both directions.
		boolean before = flag.call();
		assertEquals(before, checked(a, box));
		click(a, row);
		assertEquals(!before, flag.call());
		assertEquals(!before, checked(a, box));
		click(a, box);
		assertEquals(before, flag.call());
		assertEquals(before, checked(a, box));
	}

	/** Opens the colour picker from a row, answers it with a colour and returns the screen. */
	private static <T extends Activity> T pickColour(T a, int row, int colour) {
		// The row must start ColorPickerActivity; receiveResult then hands the screen an OK result
		// whose "color" extra holds the chosen colour, as the picker would.
		click(a, row);
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(ColorPickerActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("color", colour));
		// The same screen is returned so its swatches and config can be checked after the result
		// was handled.
		return a;
	}

	/**
	 * Milliseconds since midnight: ms(7, 15) is (420 + 15) * 60 * 1000 = 26,100,000; a full day is
	 * 86,400,000, well inside int range.
	 */
	private static int ms(int hour, int minute) {
		return (hour * 60 + minute) * 60 * 1000;
	}

	@Test
	public void settingsMenuTogglesAndOpensEveryScreen() throws Exception {
		WeatherSettingUI menu = start(WeatherSettingUI.class);
		assertEquals(app.getString(R.string.weather_setting_name_2), text(menu, R.id.txtTitle));

		// The state before the click decides which command is expected: 16 when notifications were
		// on, 0 when they were off, reversed after the second click.
		boolean notify = WeatherConfig.Instance().isShowNotify();
		click(menu, R.id.weather_setting_notify_LL);
		assertEquals(!notify, WeatherConfig.Instance().isShowNotify());
		assertEquals(!notify, checked(menu, R.id.weather_setting_notify_checkbox));
		assertCommand(nextService(), NOTIFY, notify ? 16 : 0);
		// Pressing the check box itself flips the setting back and sends the opposite command.
		click(menu, R.id.weather_setting_notify_checkbox);
		assertCommand(nextService(), NOTIFY, notify ? 0 : 16);

		assertToggles(menu, R.id.weather_setting_tip_LL, R.id.weather_setting_tip_checkbox,
				() -> WeatherConfig.Instance().isShowTip());

		// The rows and screens arrays run in parallel, so row i must open screens[i].
		int[] rows = {R.id.weather_setting_like_LL, R.id.weather_setting_traffic_LL, R.id.weather_setting_web_LL,
				R.id.weather_setting_warn_LL, R.id.weather_setting_pm25_LL, R.id.weather_setting_citydetail_LL,
				R.id.weather_setting_batch_LL, R.id.weather_setting_about_LL};
		Class<?>[] screens = {WeatherSettingLikeUI.class, WeatherSettingTrafficUI.class, WeatherSettingWebUI.class,
				WeatherSettingWarnUI.class, WeatherSettingPm25UI.class, WeatherSettingCityDetailUI.class,
				WeatherSettingCityUI.class, WeatherAboutUI.class};
		// Each click records one started activity, and getNextStartedActivity removes it, so each
		// pass sees only the activity its own row opened.
		for (int i = 0; i < rows.length; i++) {
			click(menu, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		// the two bundled pages open in the help screen's web view
		int[] pages = {R.id.weather_setting_law_LL, R.id.weather_setting_about_pm25_LL};
		String[] urls = {"file:///android_asset/service_agreement.htm", "file:///android_asset/help/1.0_pm25.htm"};
		// Each page is checked end to end: the menu's intent carries the url, the help screen
		// built from that intent shows its title and loads that url, and the asset must exist.
		for (int i = 0; i < pages.length; i++) {
			click(menu, pages[i]);
			Intent help = shadowOf(menu).getNextStartedActivity();
			assertEquals(urls[i], help.getStringExtra("url"));
			WeatherHelpUI page = Robolectric.buildActivity(WeatherHelpUI.class, help).setup().get();
			assertEquals(help.getStringExtra("title"), text(page, R.id.txtTitle));
			assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.help_ui_web)).getLastLoadedUrl());
			// Stripping the prefix leaves the asset path, for example "help/1.0_pm25.htm"; open
			// throws if the file is not bundled.
			assertNotNull(app.getAssets().open(urls[i].substring("file:///android_asset/".length())));
		}
	}

	@Test
	public void preferencesSwitchesAndWidgetBackground() throws Exception {
		WeatherSettingLikeUI like = start(WeatherSettingLikeUI.class);
		assertToggles(like, R.id.wsl_animation_layout, R.id.wsl_animation_checkbox,
				() -> WeatherConfig.Instance().isPlayAnim());
		assertToggles(like, R.id.wsl_sound_layout, R.id.wsl_sound_checkbox,
				() -> WeatherConfig.Instance().isPlaySound());

		// turning speech off tells the speech service to stop
		boolean tts = WeatherConfig.Instance().isPlayTts();
		click(like, R.id.wsl_tts_checkbox);
		assertEquals(!tts, WeatherConfig.Instance().isPlayTts());
		if (tts) {
			assertCommand(nextService(), "com.mellenia.android.weather.tts.action", 5);
		}

		// the widget background is picked in the list screen and handed to the widget
		click(like, R.id.wsl_widget_layout);
		// The request intent is kept because receiveResult must be given the same intent the
		// screen started.
		Intent request = shadowOf(like).getNextStartedActivity();
		assertEquals(WeatherSettingListUI.class.getName(), request.getComponent().getClassName());
		WeatherSettingListUI list = Robolectric.buildActivity(WeatherSettingListUI.class, request).setup().get();
		assertEquals(app.getString(R.string.weather_setting_widget_bg), text(list, R.id.weather_header_main_title));
		// The widget background list has five entries; getView(2) builds the third row, which the
		// next asserts read and press.
		assertEquals(5, list.getListView().getAdapter().getCount());
		View row = list.getListView().getAdapter().getView(2, null, list.getListView());
		assertEquals("背景2", ((TextView) row.findViewById(R.id.wli_label)).getText().toString());
		row.findViewById(R.id.wli_row_layout).performClick();
		// Pressing a row must finish the list screen with RESULT_OK.
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The list's result intent is fed back to the like screen as its activity result, which
		// stores the position and asks the service to update the widget.
		shadowOf(like).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// The stored index equals the row position pressed, 2.
		assertEquals(2, WeatherConfig.Instance().getWedgit42Idx());
		assertEquals("com.android.android.weather.service.update.widget42.bg.action", nextService().getAction());
	}

	@Test
	public void speechResourceDownloadIsOffered() {
		WeatherSettingLikeUI like = start(WeatherSettingLikeUI.class);
		// no speech resource on this machine: the row offers the download
		assertEquals(View.VISIBLE, like.findViewById(R.id.wsl_download_layout).getVisibility());
		// Tapping the speech row opens a dialog offering the download; confirm accepts it.
		click(like, R.id.wsl_tts_layout);
		confirm();
		Intent download = shadowOf(like).getNextStartedActivity();
		assertEquals(WeatherDownFileUI.class.getName(), download.getComponent().getClassName());
		assertEquals("Resource.irf.tmp", download.getStringExtra("name"));
		// An OK result from the download screen, even with an empty intent, must lead to the
		// service command 6 on the speech action.
		shadowOf(like).receiveResult(download, Activity.RESULT_OK, new Intent());
		assertCommand(nextService(), "com.mellenia.android.weather.tts.action", 6);
	}

	@Test
	public void skinIconsAndColours() {
		WeatherSettingSkinUI skin = start(WeatherSettingSkinUI.class);
		// The third option stores the zero-based index 2, and only its check icon is shown.
		click(skin, R.id.layoutOption3);
		assertEquals(2, WeatherConfig.Instance().getSkinIdx());
		assertEquals(View.VISIBLE, skin.findViewById(R.id.checkboxIcon3).getVisibility());
		assertEquals(View.INVISIBLE, skin.findViewById(R.id.checkboxIcon1).getVisibility());

		WeatherSettingIconUI icons = start(WeatherSettingIconUI.class);
		assertEquals("图标2", text(icons, R.id.weather_setting_label02));
		// the six previews of the chosen set come from the bundled images
		for (int id : new int[] {R.id.weather_setting_img01, R.id.weather_setting_img02, R.id.weather_setting_img03,
				R.id.weather_setting_img04, R.id.weather_setting_img05, R.id.weather_setting_img06}) {
			assertNotNull(((ImageView) icons.findViewById(id)).getDrawable());
		}
		// The first preview drawable is kept so assertNotSame can prove, by identity, that picking
		// another set replaced it.
		Object preview = ((ImageView) icons.findViewById(R.id.weather_setting_img01)).getDrawable();
		click(icons, R.id.weather_setting_icon02);
		// The second icon set stores the zero-based index 1.
		assertEquals(1, WeatherConfig.Instance().getWeatherIdx());
		assertNotSame(preview, ((ImageView) icons.findViewById(R.id.weather_setting_img01)).getDrawable());
		assertEquals(View.VISIBLE, icons.findViewById(R.id.weather_setting_check02).getVisibility());
		assertEquals(View.INVISIBLE, icons.findViewById(R.id.weather_setting_check01).getVisibility());

		WeatherSettingColorUI colours = start(WeatherSettingColorUI.class);
		// The picked colour is both stored and painted on the swatch next to the row.
		pickColour(colours, R.id.weather_hc080_main_font_img, 0xFF112233);
		assertEquals(0xFF112233, WeatherConfig.Instance().getMainFontClr());
		assertEquals(0xFF112233, swatch(colours, R.id.weather_hc080_main_font_area));
		// The other-font check box flips its stored flag from whatever it was before.
		boolean other = WeatherConfig.Instance().isOtherFontClrOn();
		click(colours, R.id.weather_hc080_other_font_checkBox);
		assertEquals(!other, WeatherConfig.Instance().isOtherFontClrOn());
	}

	@Test
	public void setFontColourEqualToTheActiveOtherFontColourIsSaved() {
		// Both values are stored before the screen starts, so the screen reads them when it is
		// created.
		WeatherConfig.Instance().setOtherFontClrOn(true);
		WeatherConfig.Instance().setOtherFontClr(0xFF445566);
		WeatherSettingColorUI colours = start(WeatherSettingColorUI.class);
		// the pick differs from the stored set-font colour, though not from the active font colour
		pickColour(colours, R.id.weather_hc080_set_font_img, 0xFF445566);
		// The picked set-font colour is stored and shown even though it matches the active
		// other-font colour.
		assertEquals(0xFF445566, WeatherConfig.Instance().getSetFontClr());
		assertEquals(0xFF445566, swatch(colours, R.id.weather_hc080_set_font_area));
	}

	@Test
	public void trafficIntervalWindowAlarmsAndSwitches() throws Exception {
		// The controller is kept so the screen can be taken through pause, stop and destroy at the
		// end.
		ActivityController<WeatherSettingTrafficUI> controller = Robolectric.buildActivity(WeatherSettingTrafficUI.class).setup();
		WeatherSettingTrafficUI traffic = controller.get();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		click(traffic, R.id.weather_setting_traffic_interval_LL);
		// The number dialog's value is stored as the interval in hours and shown formatted in the
		// row.
		enterNumber("6");
		assertEquals(6, WeatherConfig.Instance().getRealInterval());
		assertEquals("每6小时", text(traffic, R.id.weather_setting_traffic_interval));

		click(traffic, R.id.weather_setting_traffic_start_time_LL);
		// The screen exposes the dialog it opened, so the test sets the time on it before
		// confirming.
		traffic.startTimeDialog.setTime(7, 15);
		confirm();
		// ms(7, 15) is 26,100,000 milliseconds after midnight.
		assertEquals(ms(7, 15), WeatherConfig.Instance().getRealStaTime());
		assertEquals("从07:15开始", text(traffic, R.id.weather_setting_traffic_start_time));

		// an end before the start is refused
		click(traffic, R.id.weather_setting_traffic_end_time_LL);
		// 06:00 falls before the 07:15 start just stored, so the screen shows the conflict toast;
		// the end time is then set again with a later value.
		traffic.endTimeDialog.setTime(6, 0);
		confirm();
		assertEquals(app.getString(R.string.weather_always_time_conflict), ShadowToast.getTextOfLatestToast());
		click(traffic, R.id.weather_setting_traffic_end_time_LL);
		traffic.endTimeDialog.setTime(21, 30);
		confirm();
		// ms(21, 30) is 77,400,000.
		assertEquals(ms(21, 30), WeatherConfig.Instance().getRealEndTime());
		assertEquals("到21:30结束", text(traffic, R.id.weather_setting_traffic_end_time));

		// alarm 1: switched on it is scheduled, a new time is stored and shown, switched off it goes
		WeatherConfig.Instance().setAlarmOnoffTime1(false);
		// The switch is refreshed from the config so the click that follows turns the alarm on,
		// not off.
		traffic.refreshFirstAlarm();
		click(traffic, R.id.weather_setting_traffic_alarm_sw_1);
		assertTrue(WeatherConfig.Instance().isAlarmOnoffTime1());
		// Switching on schedules exactly one alarm.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		click(traffic, R.id.weather_setting_traffic_alarm_1_LL);
		traffic.firstAlarmDialog.setTime(6, 30);
		confirm();
		assertEquals(ms(6, 30), WeatherConfig.Instance().getAlarmValueTime1());
		assertEquals("06:30", text(traffic, R.id.weather_setting_traffic_alarm_1));
		// Changing the time still leaves a single alarm, so the new time replaces the old one
		// rather than adding another.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		click(traffic, R.id.weather_setting_traffic_alarm_sw_1);
		// Switching off cancels the alarm, leaving none scheduled.
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());

		// Each row and check box pair below must write the config flag named in its lambda, across
		// four config classes.
		assertToggles(traffic, R.id.weather_setting_general_auto_update_LL, R.id.weather_setting_general_auto_update_checkbox,
				() -> WeatherWebConfig.Instance().isUpdateData());
		assertToggles(traffic, R.id.weather_setting_general_wifi_update_LL, R.id.weather_setting_general_wifi_update_checkbox,
				() -> WeatherWebConfig.Instance().isWifiUpdate());
		assertToggles(traffic, R.id.weather_setting_warn_general_LL, R.id.weather_setting_warn_general_checkbox,
				() -> WarnAlarmConfig.Instance().isWarnData());
		assertToggles(traffic, R.id.weather_setting_warn_general_LL_wifi, R.id.weather_setting_warn_general_checkbox_wifi,
				() -> WarnAlarmConfig.Instance().isWarnProv());
		assertToggles(traffic, R.id.weather_setting_warn_wifi_LL, R.id.weather_setting_warn_wifi_checkbox,
				() -> WarnAlarmConfig.Instance().isWifiUpdate());
		assertToggles(traffic, R.id.weather_setting_pm25_update_LL, R.id.weather_setting_pm25_update_checkbox,
				() -> Pm25Config.Instance().isPm25Data());
		assertToggles(traffic, R.id.weather_setting_pm25_update_LL_wifi, R.id.weather_setting_pm25_update_checkbox_wifi,
				() -> Pm25Config.Instance().isWifiUpdate());
		assertToggles(traffic, R.id.weather_setting_citydetail_update_LL, R.id.weather_setting_citydetail_update_checkbox,
				() -> CityDetailConfig.Instance().isUpdateData());
		assertToggles(traffic, R.id.weather_setting_citydetail_update_LL_wifi, R.id.weather_setting_citydetail_update_checkbox_wifi,
				() -> CityDetailConfig.Instance().isWifiUpdate());

		// leaving with a changed window reschedules the real-time update
		controller.pause().stop().destroy();
		// With alarm 1 cancelled, the one alarm left after destroy is the real-time update,
		// identified by the action of its pending intent.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals("com.android.android.weather.service.real.action",
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void webAndCityDetailSwitchesAndColours() throws Exception {
		WeatherSettingWebUI web = start(WeatherSettingWebUI.class);
		// On this screen the row ids differ from the check box ids, so each pair is checked for
		// writing the same web config flag.
		assertToggles(web, R.id.edAutoUpdate, R.id.chkAutoUpdate, () -> WeatherWebConfig.Instance().isUpdateData());
		assertToggles(web, R.id.edSpinnerC, R.id.chkAutoSyncTime, () -> WeatherWebConfig.Instance().isWifiUpdate());
		// The third check box has no row of its own; it flips the font colour switch directly.
		boolean unite = WeatherWebConfig.Instance().isFontColorOnoff();
		click(web, R.id.chkAutoZoom);
		assertEquals(!unite, WeatherWebConfig.Instance().isFontColorOnoff());
		// The hour colour is stored in the web config and painted on its swatch.
		pickColour(web, R.id.edHourClr, 0xFF00AA00);
		assertEquals(0xFF00AA00, WeatherWebConfig.Instance().getFontClrSixhour());
		assertEquals(0xFF00AA00, swatch(web, R.id.viewHourClr));

		WeatherSettingCityDetailUI detail = start(WeatherSettingCityDetailUI.class);
		// The city detail screen writes the same two CityDetailConfig flags that the traffic
		// screen toggles.
		assertToggles(detail, R.id.city_detail_update_button, R.id.city_detail_update_checkbox,
				() -> CityDetailConfig.Instance().isUpdateData());
		assertToggles(detail, R.id.city_detail_wifi_button, R.id.city_detail_wifi_checkbox,
				() -> CityDetailConfig.Instance().isWifiUpdate());
		pickColour(detail, R.id.city_detail_font_button, 0xFF0000AA);
		assertEquals(0xFF0000AA, CityDetailConfig.Instance().getFontColor());
	}

	@Test
	public void warningSwitchesDialogsAndSchedule() throws Exception {
		// The warning data switch is turned on before the screen is built, so the screen reads it
		// when created.
		WarnAlarmConfig.Instance().setWarnData(true);
		ActivityController<WeatherSettingWarnUI> controller = Robolectric.buildActivity(WeatherSettingWarnUI.class).setup();
		WeatherSettingWarnUI warn = controller.get();
		assertToggles(warn, R.id.edSpinnerB, R.id.chkWarnProv, () -> WarnAlarmConfig.Instance().isWarnProv());
		assertToggles(warn, R.id.edSpinnerC, R.id.chkAutoSyncTime, () -> WarnAlarmConfig.Instance().isWifiUpdate());
		assertToggles(warn, R.id.edSpinnerE, R.id.chkSysNotify, () -> WarnAlarmConfig.Instance().isShowSysNotify());
		// The expected command depends on whether the main notification is shown: 1 when it is, 17
		// when it is not.
		boolean panel = WarnAlarmConfig.Instance().isShowShowNotify();
		click(warn, R.id.chkShowNotify);
		assertEquals(!panel, WarnAlarmConfig.Instance().isShowShowNotify());
		assertCommand(nextService(), NOTIFY, WeatherConfig.Instance().isShowNotify() ? 1 : 17);

		click(warn, R.id.edInterval);
		// The interval of 3 is stored and shown formatted in its own text view.
		enterNumber("3");
		assertEquals(3, WarnAlarmConfig.Instance().getInterval());
		assertEquals("每3小时", text(warn, R.id.tvIntervalVal));

		// Both dialogs are set and confirmed before the check, so the later end time is accepted
		// after the earlier start time.
		click(warn, R.id.edWarnStartTime);
		warn.startTimeDialog.setTime(6, 0);
		confirm();
		click(warn, R.id.edWarnEndTime);
		warn.endTimeDialog.setTime(23, 0);
		confirm();
		// ms(6, 0) is 21,600,000 and ms(23, 0) is 82,800,000.
		assertEquals(ms(6, 0), WarnAlarmConfig.Instance().getStartTime());
		assertEquals(ms(23, 0), WarnAlarmConfig.Instance().getEndTime());
		assertEquals("从06:00开始", text(warn, R.id.edStartTime));
		assertEquals("到23:00结束", text(warn, R.id.edEndTime));

		pickColour(warn, R.id.edFontColor, 0xFFAA0000);
		assertEquals(0xFFAA0000, WarnAlarmConfig.Instance().getFontColor());

		// leaving with changed settings reschedules the warning update
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Going through pause, stop and destroy triggers the rescheduling; the next alarm's
		// pending intent must carry the warning action.
		controller.pause().stop().destroy();
		assertEquals("com.android.android.weather.service.warn.action",
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void pm25DialogsWriteThisScreen() throws Exception {
		// PM2.5 data is turned on before the screen is built, so the screen reads it when created.
		Pm25Config.Instance().setPm25Data(true);
		ActivityController<WeatherSettingPm25UI> controller = Robolectric.buildActivity(WeatherSettingPm25UI.class).setup();
		WeatherSettingPm25UI pm25 = controller.get();
		assertToggles(pm25, R.id.layoutUpdateSwitch, R.id.checkboxUpdateSwitch, () -> Pm25Config.Instance().isWifiUpdate());
		assertToggles(pm25, R.id.layoutShowSysNotify, R.id.checkboxShowSysNotify, () -> Pm25Config.Instance().isShowSysNotify());
		// The two oldest recorded service starts are dropped so that the next one read is checked
		// against the panel check box.
		nextService();
		nextService();
		boolean panel = Pm25Config.Instance().isShowShowNotify();
		click(pm25, R.id.checkboxShowNotifyPanel);
		assertEquals(!panel, Pm25Config.Instance().isShowShowNotify());
		// As on the warning screen, the command depends on the main notification switch: 2 when it
		// is on, 18 when it is off.
		assertCommand(nextService(), NOTIFY, WeatherConfig.Instance().isShowNotify() ? 2 : 18);

		click(pm25, R.id.layoutPm25ThresholdSet);
		enterNumber("4");
		assertEquals(4, Pm25Config.Instance().getInterval());
		assertEquals("每4小时", text(pm25, R.id.textViewPm25ThresholdSet));

		// the end time is read from the end dialog, not from the start dialog opened before it
		click(pm25, R.id.layoutPm25StartTimeSet);
		pm25.startTimeDialog.setTime(9, 0);
		confirm();
		click(pm25, R.id.layoutPm25EndTimeSet);
		pm25.endTimeDialog.setTime(20, 45);
		confirm();
		// ms(9, 0) is 32,400,000 and ms(20, 45) is 74,700,000; distinct values show each dialog
		// wrote its own field.
		assertEquals(ms(9, 0), Pm25Config.Instance().getStartTime());
		assertEquals(ms(20, 45), Pm25Config.Instance().getEndTime());
		assertEquals("从09:00开始", text(pm25, R.id.textViewPm25StartTimeSet));
		assertEquals("到20:45结束", text(pm25, R.id.textViewPm25EndTimeSet));

		// The colour row is the second layout, and the colour lands in the notification font
		// colour and on the swatch.
		pickColour(pm25, R.id.layoutTextColorSet2, 0xFF00FFFF);
		assertEquals(0xFF00FFFF, Pm25Config.Instance().getFontNotifyColor());
		assertEquals(0xFF00FFFF, swatch(pm25, R.id.viewTextColor));

		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		controller.pause().stop().destroy();
		// After destroy the next scheduled alarm must carry the PM2.5 update action.
		assertEquals("com.android.android.weather.service.pm25.action",
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	/** Runs the main looper until the condition holds; query and HTTP threads answer meanwhile. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of idle, check and a 10 ms sleep, roughly five seconds of sleeping,
		// before failing; idling first means a condition that already holds returns without a
		// sleep.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Names of the followed cities in list order, read from the provider. */
	private List<String> followed() {
		List<String> names = new ArrayList<String>();
		// Ordered by date ascending, so the list follows the stored order, not the order of the
		// screen's cursor.
		Cursor c = app.getContentResolver().query(WStore.SelCityColumns.CONTENT_URI, null, null, null, "date ASC");
		while (c.moveToNext()) {
			// Each entry reads "name:code", for example 北京:101010100, so a test can compare the
			// whole list as one string.
			names.add(c.getString(c.getColumnIndexOrThrow("name")) + ":" + c.getLong(c.getColumnIndexOrThrow("code")));
		}
		c.close();
		return names;
	}

	/** The city screen as the settings menu opens it, bound to the running weather service. */
	private WeatherSettingCityUI cityScreen() throws Exception {
		// The server is started before the service is created and the screen binds to it.
		WeatherStandInServer.start();
		// Only created, not started; kept in the field so tearDown destroys it.
		service = Robolectric.buildService(WeatherService.class).create();
		// Any bindService call for this component receives the binder from this service instance,
		// so the screen talks to the created service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WeatherService.class),
				service.get().onBind(new Intent(app, WeatherService.class)));
		final WeatherSettingCityUI ui = start(WeatherSettingCityUI.class);
		// Both fields are filled from callbacks the looper delivers, so the screen is only
		// returned once it has the service and its city cursor.
		waitFor(() -> ui.weatherService != null && ui.cursor != null);
		return ui;
	}

	@Test
	public void citiesAddedByNameHotCityAndSuggestionThenReorderedAndRemoved() throws Exception {
		final WeatherSettingCityUI ui = cityScreen();
		// The delete icon stays hidden while no city is ticked.
		assertEquals(View.GONE, ui.findViewById(R.id.weather_hc061_city_img_about).getVisibility());

		// a typed name is looked up in the city table and followed under its city code
		ui.cityInput.setText("北京");
		click(ui, R.id.weather_hc061_city_btn_add_city);
		// The input clears at once, but the insert finishes later, so the count is polled.
		assertEquals("", ui.cityInput.getText().toString());
		waitFor(() -> ui.cursor.getCount() == 1);

		// a hot-city pick fills the input and is added as picked
		click(ui, R.id.weather_hc061_city_layout_hot);
		Intent hot = shadowOf(ui).getNextStartedActivity();
		assertEquals(WeatherHotCityUI.class.getName(), hot.getComponent().getClassName());
		// The hot-city result carries the name and the city id that the input and the add button
		// then use.
		shadowOf(ui).receiveResult(hot, Activity.RESULT_OK, new Intent().putExtra("city", "上海").putExtra("city_id", 101020100L));
		assertEquals("上海", ui.cityInput.getText().toString());
		click(ui, R.id.weather_hc061_city_btn_add_city);
		waitFor(() -> ui.cursor.getCount() == 2);

		// a suggestion found by pinyin is added under its own code
		ui.cityInput.setText("shenz");
		// Suggestions are filtered away from the main thread; the test waits until exactly one
		// match is in the adapter.
		waitFor(() -> ui.cityInput.getAdapter().getCount() == 1);
		// tap the suggestion in the drop-down
		ui.cityInput.showDropDown();
		// The drop-down window is a private field of AutoCompleteTextView, reached by reflection
		// so a suggestion row can be clicked as a finger would.
		Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
		popup.setAccessible(true);
		ListPopupWindow suggestions = (ListPopupWindow) popup.get(ui.cityInput);
		// the drop-down lays its rows out on the next frames
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// performItemClick returns true only when position 0 exists in the shown list and the
		// click was dispatched.
		assertTrue(suggestions.performItemClick(0));
		assertEquals("深圳", ui.cityInput.getText().toString());
		click(ui, R.id.weather_hc061_city_btn_add_city);
		waitFor(() -> ui.cursor.getCount() == 3);
		// After three adds the followed list keeps insertion order, each city under its own code.
		assertEquals("[北京:101010100, 上海:101020100, 深圳:101280601]", followed().toString());

		// a finger on the last row's handle, dragged up and let go on the first row, moves it to the top
		ListView list = ui.getListView();
		// Letting 100 ms pass lays out the three rows so their positions can be measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View last = list.getChildAt(2);
		View handle = last.findViewById(R.id.imgDrag);
		// The x stays on the handle's centre throughout, so the gesture starts on the drag handle
		// and not elsewhere on the row.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		// Two pixels below the first row's top keeps the drop point inside the first row.
		float top = list.getChildAt(0).getTop() + 2;
		finger(list, MotionEvent.ACTION_DOWN, x, last.getTop() + last.getHeight() / 2f);
		finger(list, MotionEvent.ACTION_MOVE, x, top);
		finger(list, MotionEvent.ACTION_UP, x, top);
		waitFor(() -> ui.cursor.moveToFirst() && "深圳".equals(ui.cursor.getString(ui.cursor.getColumnIndexOrThrow("name"))));
		// Moving the third city to the top shifts the other two down by one.
		assertEquals("[深圳:101280601, 北京:101010100, 上海:101020100]", followed().toString());

		// a city ticked by a finger on its check box is removed after the confirmation
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the reorder, child 1 is 北京, so that is the city ticked and removed.
		tap(ui, list.getChildAt(1).findViewById(R.id.weather_hc061_city_checkbox));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.weather_hc061_city_img_about).getVisibility());
		click(ui, R.id.weather_hc061_city_img_about);
		// The removal waits for the dialog's confirmation; the count only drops after confirm.
		confirm();
		waitFor(() -> ui.cursor.getCount() == 2);
		assertEquals("[深圳:101280601, 上海:101020100]", followed().toString());
		// With the ticked city gone, the delete icon hides again.
		assertEquals(View.GONE, ui.findViewById(R.id.weather_hc061_city_img_about).getVisibility());
	}

	@Test
	public void locatedCityFillsTheInput() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Location and the GPS provider are both enabled so the screen's location request is
		// accepted and the simulated fix reaches it.
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// a followed city: the service fetches it (and does not locate), and is done before the fix,
		// since every new weather request drops the replies still in flight
		DBCitySelMgr.insert(app, 101010100L, "北京", false);
		final WeatherSettingCityUI ui = cityScreen();
		// Polls until the weather row for 101010100 exists and the screen lists the one followed
		// city, so the fetch is over before the location arrives.
		waitFor(() -> {
			Cursor c = app.getContentResolver().query(WStore.WeatherColumns.CONTENT_URI, null, "cityid = 101010100", null, null);
			boolean fetched = c.getCount() > 0;
			c.close();
			return fetched && ui.cursor.getCount() == 1;
		});
		// Before any fix arrives, the screen shows its first GPS info text.
		assertEquals(app.getString(R.string.weather_hc061_city_gps_info_1), text(ui, R.id.weather_hc061_city_gps_info));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		// The fix is stamped with the current time, so it is a fresh fix.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// The located city name is written into the input, then added like a typed name.
		waitFor(() -> "广州".equals(ui.cityInput.getText().toString()));
		click(ui, R.id.weather_hc061_city_btn_add_city);
		waitFor(() -> ui.cursor.getCount() == 2);
		// The located city is appended after the one that was already followed.
		assertEquals("[北京:101010100, 广州:101280101]", followed().toString());
	}

	@Test
	public void alarmScreenSetsTheSecondAlarm() {
		// Switching alarm 2 off before the screen starts makes the check box click turn it on.
		WeatherConfig.Instance().setAlarmOnoffTime2(false);
		WeatherSettingAlarmUI alarms = start(WeatherSettingAlarmUI.class);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		click(alarms, R.id.alarm_second_time_checkbox);
		assertTrue(WeatherConfig.Instance().isAlarmOnoffTime2());
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		click(alarms, R.id.alarm_second_time_bar);
		// ms(12, 5) is 43,500,000, and the row shows it zero-padded as 12:05.
		alarms.secondAlarmDialog.setTime(12, 5);
		confirm();
		assertEquals(ms(12, 5), WeatherConfig.Instance().getAlarmValueTime2());
		assertEquals("12:05", text(alarms, R.id.alarm_second_time));
	}

	@Test
	public void aboutScreenLinks() {
		WeatherAboutUI about = start(WeatherAboutUI.class);
		assertTrue(text(about, R.id.copyright_text).contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
		click(about, R.id.rate_text);
		Intent rate = shadowOf(about).getNextStartedActivity();
		// The rate link is a market URI built from the app's own package name.
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
		click(about, R.id.feedback_text);
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals("mailto:" + app.getString(R.string.email_feedback), mail.getDataString());
		// The version label opens the help screen.
		click(about, R.id.verison_label);
		assertEquals(WeatherHelpUI.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutScreenSurvivesNoMailAndNoStoreApp() {
		// nothing on this device answers the mail or the store intent
		shadowOf(app).checkActivities(true);
		WeatherAboutUI about = start(WeatherAboutUI.class);
		click(about, R.id.feedback_text);
		// Menu item 2 leads to the rating path, which must show the failure toast instead of
		// crashing.
		shadowOf(about).clickMenuItem(2);
		assertEquals(app.getString(R.string.about_app_rate_fail_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payEndsUnpaidAndActivationStaysOff() {
		// the device id the payment asks for (the manifest asks for the permission): none here, so the android id
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// The code is cleared first, so the later check shows whether the pay flow stored a code.
		WeatherConfig.Instance().setMd5Code("");
		WeatherSettingPayUI pay = start(WeatherSettingPayUI.class);
		click(pay, R.id.weather_helpus_low);
		// A second idle lets the posted reply to the payment request run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// the stand-in answers unpaid: the failure dialog shows and no activation code is stored
		assertEquals("", WeatherConfig.Instance().getMd5Code());
		// The failure reason is read from the message of the latest alert dialog.
		assertEquals(app.getString(R.string.pay_remote_call_failed2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
