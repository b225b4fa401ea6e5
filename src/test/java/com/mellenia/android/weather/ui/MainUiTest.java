package com.mellenia.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mellenia.android.market.ui.AppRecomGridActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.StartApp;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.anim.cloud.AnimSunnyDayComp;
import com.mellenia.android.weather.ui.anim.cloud.CloudyComp;
import com.mellenia.android.weather.ui.anim.cloud.OvercastComp;
import com.mellenia.android.weather.ui.anim.snow.LightSnowAnim;
import com.mellenia.android.weather.ui.city.ui.WeatherCityDetailUI;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;
import com.mellenia.android.weather.ui.handler.WeatherDetailGraphTempView;
import com.mellenia.android.weather.ui.handler.WeatherDetailGraphWindView;
import com.mellenia.android.weather.ui.pm25.ui.WeatherPM25UI;
import com.mellenia.android.weather.ui.web.ui.NearbyCityActivity;
import com.mellenia.android.weather.ui.web.ui.RecentEventActivity;
import com.mellenia.android.weather.ui.web.ui.SixHoursActivity;
import com.mellenia.android.weather.setting.ui.WeatherSettingUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The start path and the main weather screen, run with the real service against the stand-in
 * server: splash, city pick, the main screen's panels, tabs and buttons, and its weather animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.GpsStatusLocationManager.class)
public class MainUiTest extends MainUiHarness {

	@Test
	public void splashWelcomesStartsTheServiceAndWithoutCityOpensTheCityChoice() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(text(splash, R.id.splash_welcome).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		assertEquals(WeatherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent choice = next();
		assertEquals(WeatherHotCityUI.class.getName(), choice.getComponent().getClassName());
		assertTrue(choice.getBooleanExtra("fix_gps", false));
	}

	@Test
	public void aCityPickedBeforeTheServiceIsBoundIsStoredAndOpensTheMainScreen() {
		// no service answers the bind, so the splash never holds it
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, WeatherService.class));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent choice = next();

		shadowOf(splash).receiveResult(choice, Activity.RESULT_OK,
				new Intent().putExtra("city_id", BEIJING).putExtra("city", "北京"));
		assertTrue(new DBCitySelMgr().existsCity(app, BEIJING, "北京"));
		assertEquals(WeatherDetailUI.class.getName(), next().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashWithAFollowedCityGoesStraightToTheMainScreen() {
		follow(BEIJING, "北京");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(WeatherDetailUI.class.getName(), next().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenDrawsTheCityForecastAndItsAnimation() throws Exception {
		WeatherDetailUI ui = mainScreen();
		assertEquals("北京", text(ui, R.id.tvTitleCity));
		// today: the day's high and the night's low, or from 17:36 (the 18:00 issue) the current
		// temperature and tonight's low
		assertTrue(text(ui, R.id.temp_state), text(ui, R.id.temp_state).endsWith(eveningIssue() ? "-1℃~-6℃" : "4℃~-6℃"));
		assertEquals("北风3-4级", text(ui, R.id.day_wind));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.forecast_day_icon).getVisibility());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.panel_forecast).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.panel_graph).getVisibility());
		// after a further update of the city the forecast's flipper still shows one of its five lines
		ui.weatherListener.cbRefreshWeather();
		shadowOf(Looper.getMainLooper()).idle();
		int shown = 0;
		for (int id : new int[] { R.id.temp_day_state, R.id.cf_day_state, R.id.temperature_low, R.id.main_temperature_wind,
				R.id.main_temperature_weather }) {
			shown += ui.findViewById(id).isShown() ? 1 : 0;
		}
		assertEquals(1, shown);
		// each of the six days shows its icon, the later ones from the last days of the weather page
		for (int id : new int[] { R.id.id_weather_six_days_info_icon_view1, R.id.id_weather_six_days_info_icon_view2,
				R.id.id_weather_six_days_info_icon_view3, R.id.id_weather_six_days_info_icon_view4,
				R.id.id_weather_six_days_info_icon_view5, R.id.id_weather_six_days_info_icon_view6 }) {
			Drawable icon = ((ImageView) ui.findViewById(id)).getDrawable();
			assertTrue(icon instanceof BitmapDrawable && !((BitmapDrawable) icon).getBitmap().isRecycled());
		}
		// the loading view hides once the service has answered
		waitFor(() -> ui.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		// Beijing is cloudy (code 1) by day, overcast (code 2) tonight, the first day of the 18:00
		// issue (from 17:36): the day's scene runs on the screen's background
		assertEquals(eveningIssue() ? OvercastComp.class : CloudyComp.class, currentAnimation().getClass());
		assertNotNull(ui.findViewById(R.id.weather_home_bg).getBackground());
		// tips: a tip is shown, the ad area stays hidden
		waitFor(() -> text(ui, R.id.tips_hint_text).length() > 0);
		assertEquals(View.GONE, ui.findViewById(R.id.dialog_ad_close).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.dialog_ad_frame).getVisibility());
	}

	@Test
	public void aTapOnTheTipsTextOpensTheSettingsAndTheWholeTipGoes() {
		// the weather scene's frames would run the clock past the tip's 15 s before the screen is up
		WeatherConfig.Instance().setPlayAnim(false);
		follow(BEIJING, "北京");
		final WeatherDetailUI ui = Robolectric.buildActivity(WeatherDetailUI.class).setup().get();
		// the speech file is missing, which the tip tells
		waitFor(() -> ui.findViewById(R.id.tips_hint_text).isShown() && text(ui, R.id.tips_hint_text).length() > 0);
		tap(ui, ui.findViewById(R.id.tips_hint_text));
		assertEquals(WeatherSettingUI.class.getName(), next().getComponent().getClassName());
		assertFalse(ui.findViewById(R.id.tips_hint_text).isShown());
	}

	static Object currentAnimation() throws Exception {
		Field comp = AnimWeatherMgr.class.getDeclaredField("currentComp");
		comp.setAccessible(true);
		return comp.get(AnimWeatherMgr.Instance());
	}

	@Test
	public void aWeatherCodeChoosesItsAnimationAndReleasingWithoutOneIsHarmless() throws Exception {
		AnimWeatherMgr.unInitData();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		WeatherConfig.initPrefer(a);
		android.widget.RelativeLayout layout = new android.widget.RelativeLayout(a);
		AnimWeatherMgr.Instance().updateWeather(a, 14, layout, "116.4", "39.9", new java.util.Date());
		assertTrue(currentAnimation() instanceof LightSnowAnim);
		assertTrue(AnimWeatherMgr.Instance().isRunning());
		AnimWeatherMgr.unInitData();
		assertNull(currentAnimation());
		// a clear night twinkles until its scene is released (night by Beijing's clock)
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			Calendar night = Calendar.getInstance();
			night.set(Calendar.HOUR_OF_DAY, 23);
			AnimWeatherMgr.Instance().updateWeather(a, 0, layout, "116.4", "39.9", night.getTime());
			Field sparkles = AnimSunnyDayComp.class.getDeclaredField("sparkleHandler");
			sparkles.setAccessible(true);
			Handler twinkle = (Handler) sparkles.get(currentAnimation());
			assertTrue(twinkle.hasMessages(2));
			AnimWeatherMgr.unInitData();
			assertFalse(twinkle.hasMessages(2));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void tabsSwitchPanelsAndTheTemperatureButtonShowsTheTemperatureGraph() {
		WeatherDetailUI ui = mainScreen();
		ui.findViewById(R.id.llTimg).performClick();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.panel_graph).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.panel_forecast).getVisibility());
		assertFalse(ui.findViewById(R.id.llTimg).isEnabled());
		WeatherDetailGraphTempView temp = (WeatherDetailGraphTempView) ui.findViewById(R.id.weather_detail_temp_view);
		WeatherDetailGraphWindView wind = (WeatherDetailGraphWindView) ui.findViewById(R.id.weather_detail_wind_view);
		// the screen opens on current temperature, which is the temperature graph
		assertEquals(View.VISIBLE, temp.getVisibility());
		assertEquals(View.INVISIBLE, wind.getVisibility());
		// today's column: the day's high, or from 17:36 (the 18:00 issue) tonight's low
		assertEquals(eveningIssue() ? "-6℃" : "4℃", text(ui, R.id.day1temp1));

		ui.findViewById(R.id.llForecastTemp).performClick();
		assertEquals(View.VISIBLE, wind.getVisibility());
		assertEquals(View.INVISIBLE, temp.getVisibility());
		ui.findViewById(R.id.llCurrentTemp).performClick();
		assertEquals(View.VISIBLE, temp.getVisibility());

		ui.findViewById(R.id.llLife).performClick();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.panel_life).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.panel_graph).getVisibility());
		// sunrise and sunset from the city's coordinates
		assertTrue(text(ui, R.id.id_weather_suggest_info_up_time_view).matches(".*\\d\\d:\\d\\d.*"));
		// each life index under its own name: the dressing index of a cold day
		assertEquals("冷", text(ui, R.id.id_weather_suggest_info_wind_dir_view));
		assertEquals("穿衣指数", text(ui, R.id.id_weather_suggest_info_wind_dir_label));
	}

	@Test
	public void theButtonsOpenTheirScreens() throws Exception {
		WeatherDetailUI ui = mainScreen();
		Object[][] buttons = {
				{R.id.llTitleAdd, WeatherHotCityUI.class}, {R.id.llTitleSetting, WeatherSettingUI.class},
				{R.id.llSixHour, SixHoursActivity.class}, {R.id.llTourClicker, NearbyCityActivity.class},
				{R.id.llLifeClicker, RecentEventActivity.class}, {R.id.llPm25Clicker, WeatherPM25UI.class},
				{R.id.llWarnClicker, WarnAlarmActivity.class}, {R.id.llDayForecast03, DailyDetailActivity.class},
				{R.id.llTitleCity, WeatherCityDetailUI.class}, {R.id.llTitleRec, AppRecomGridActivity.class},
		};
		for (Object[] b : buttons) {
			ui.findViewById((Integer) b[0]).performClick();
			Intent opened = next();
			assertEquals(((Class<?>) b[1]).getName(), opened.getComponent().getClassName());
			if (b[1] == DailyDetailActivity.class) {
				assertEquals(2, opened.getIntExtra("index", -1));
			} else if (b[1] == WarnAlarmActivity.class) {
				assertNotNull(opened.getParcelableExtra("warn_alarm"));
			} else if (b[1] == WeatherPM25UI.class) {
				assertNotNull(opened.getParcelableExtra("pm25"));
			}
		}
		// share: a send intent with the city's forecast text
		ui.findViewById(R.id.llTitleShare).performClick();
		Intent share = next();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("北京"));
	}

	@Test
	public void swipingGoesToTheNextFollowedCity() {
		// 上海's scene repeats its animations without end, which the host would draw frame after
		// frame while the test waits: the scenes are switched off here (the setting the app has)
		WeatherConfig.Instance().setPlayAnim(false);
		final WeatherDetailUI ui = mainScreen(SHANGHAI, "上海");
		// a finger swipe to the left over the forecast, then to the right over the life panel
		swipe(ui, ui.findViewById(R.id.city_name), -1);
		waitFor(() -> "上海".equals(text(ui, R.id.city_name)));
		ui.findViewById(R.id.llLife).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		swipe(ui, ui.findViewById(R.id.panel_life), 1);
		waitFor(() -> "北京".equals(text(ui, R.id.tvTitleCity)));
	}

	/** A finger moved a third of the screen's width sideways from the middle of the screen, at the view's height. */
	private static void swipe(Activity a, View panel, int direction) {
		View window = a.getWindow().getDecorView();
		int[] at = new int[2];
		panel.getLocationInWindow(at);
		float x = window.getWidth() / 2f;
		float y = at[1] + panel.getHeight() / 2f;
		finger(window, MotionEvent.ACTION_DOWN, x, y);
		finger(window, MotionEvent.ACTION_MOVE, x + direction * window.getWidth() / 6f, y);
		finger(window, MotionEvent.ACTION_UP, x + direction * window.getWidth() / 3f, y);
	}

	@Test
	public void refreshShowsTheLoaderUntilTheServiceAnswers() {
		final WeatherDetailUI ui = mainScreen();
		waitFor(() -> ui.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		ui.findViewById(R.id.llTitleRefresh).performClick();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.loading_view).getVisibility());
		waitFor(() -> ui.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		assertEquals("北京", text(ui, R.id.city_name));
	}

	@Test
	public void closingTheMainScreenBeforeTheServiceAnswersFailsNothing() {
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, WeatherService.class));
		ActivityController<WeatherDetailUI> controller = Robolectric.buildActivity(WeatherDetailUI.class).setup();
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
}
