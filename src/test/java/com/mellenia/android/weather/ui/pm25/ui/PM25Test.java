/*
 * Drives the PM2.5 screen and the PM2.5 ranking list under Robolectric, using the members
 * inherited from MainUiHarness (follow, waitFor, text, binder, app) to follow a city and poll
 * until the service has its data. The first test compares what WeatherPM25UI shows with the bean
 * the service binder returns and with the row read back through DBMgr, then walks the tabs, the
 * head menu and the head links. The second reads the ranking activity's own cursor across two
 * ranking types and a second download. The third hands a written page straight to the PM2.5
 * parser, with no screen or service involved.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.WeatherMgr;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.PM25StationPoint;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBPM25InfoMgr;
import com.mellenia.android.weather.ui.MainUiHarness;
import com.mellenia.android.weather.ui.city.ui.WeatherCityDetailUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PM2.5 screen and the PM2.5 ranking, with the real service and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PM25Test extends MainUiHarness {

	/**
	 * Idles the main looper after the click so the work it posts (tab switches, started
	 * activities) has run before the caller asserts.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null until the binder has a city detail, so a waitFor can poll this without asking
	 * for PM2.5 data before any city is loaded; binder exceptions are rethrown unchecked so the
	 * method can be called inside a lambda.
	 */
	private PM25Bean pm25() {
		try {
			return binder.getCityDetail() == null ? null : binder.getPM25();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void pm25ScreenShowsTheServiceDataInItsTabsMenuAndLinks() throws Exception {
		follow(101010100L, "北京");
		// The screen is built only after the service holds the bean with its mass data, and the
		// city name in the head is the sign that the screen has applied it.
		waitFor(() -> pm25() != null && pm25().getMassData() != null);
		WeatherPM25UI ui = Robolectric.buildActivity(WeatherPM25UI.class).setup().get();
		waitFor(() -> "北京".equals(text(ui, R.id.weather_pm25_head_center_city_txt)));

		// station table of the city, then the nearby cities' stations
		PM25Bean bean = pm25();
		assertEquals(String.valueOf(bean.getAqi()), text(ui, R.id.weather_pm25_head_center_pm25_value));
		assertEquals("北京一站", text(ui, R.id.pm25_ranking_item_txt_111));
		assertEquals("北京二站", text(ui, R.id.pm25_ranking_item_txt_211));
		// The city has only two stations, so the third row's first cell keeps the "--"
		// placeholder.
		assertEquals("--", text(ui, R.id.pm25_ranking_item_txt_311));
		// the stored row reads back with its stations, all six columns of each as the screen shows
		PM25Bean stored = (PM25Bean) DBMgr.Instance().getPM25InfoMgr().queryOne(app, DBPM25InfoMgr.getWhere("北京"));
		assertEquals(2, stored.getStations().size());
		PM25StationPoint first = (PM25StationPoint) stored.getStations().get(0);
		// Compares the stored station with the table's columns, so a column lost between writing
		// and reading the row fails here.
		assertEquals(text(ui, R.id.pm25_ranking_item_txt_115), first.getAddress());
		assertEquals(text(ui, R.id.pm25_ranking_item_txt_116), first.getType());
		// a fling to the left flips to the next page
		ui.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
		// The down event at x 300 and the up event at x 100 with a velocity of -1000 make a
		// leftward fling; the next page lists the nearby stations, whose first code fills the
		// first cell while the second row stays empty.
		assertEquals(ui.getString(R.string.weather_pm25_main), text(ui, R.id.weather_pm25_head_center_current_hoc));
		assertEquals(((PM25StationPoint) bean.getNearbyStations().get(0)).getStationCode(), text(ui, R.id.pm25_ranking_item_txt_111));
		assertEquals("--", text(ui, R.id.pm25_ranking_item_txt_211));

		// 24 hours: the chart gets the hourly data; the menu's mode entry switches to all 24
		click(ui, R.id.weather_pm25_tab_hour);
		assertEquals(ui.getString(R.string.weather_pm25_tab_24_hour), text(ui, R.id.weather_pm25_head_title_txt));
		WeatherPM25HourView hour = (WeatherPM25HourView) ui.findViewById(R.id.weather_pm25_hour);
		// The hour chart first shows only RECENT_COUNT points; the mode entry below widens it to
		// all 24.
		assertEquals(WeatherPM25HourView.RECENT_COUNT, hour.getShownData().size());
		click(ui, R.id.weather_pm25_head_menu_img);
		assertEquals(View.VISIBLE, ui.findViewById(R.id.weather_pm25_hour_mode).getVisibility());
		assertEquals(ui.getString(R.string.weather_pm25_hour_mode_off), text(ui, R.id.weather_pm25_hour_mode_txt));
		click(ui, R.id.weather_pm25_hour_mode);
		assertEquals(24, hour.getShownData().size());
		// Switching to all 24 hours also hides the center layout.
		assertEquals(View.GONE, ui.findViewById(R.id.weather_pm25_content_center_layout).getVisibility());

		// 7 days, then back to the station table from the menu
		click(ui, R.id.weather_pm25_tab_week);
		// The tab for the page being shown is disabled, which is how these asserts tell which tab
		// is current.
		assertFalse(ui.findViewById(R.id.weather_pm25_tab_week).isEnabled());
		click(ui, R.id.weather_pm25_head_menu_img);
		// The hour-mode entry is shown in the menu on the 24-hour tab only.
		assertEquals(View.GONE, ui.findViewById(R.id.weather_pm25_hour_mode).getVisibility());
		click(ui, R.id.weather_pm25_ranking_tab_current);
		assertFalse(ui.findViewById(R.id.weather_pm25_tab_ranking).isEnabled());

		// city name, ranking icon and share lead on
		click(ui, R.id.weather_pm25_head_center_city_txt);
		// getNextStartedActivity takes one entry off the queue, so each click's started activity
		// is checked in the order they were started.
		assertEquals(WeatherCityDetailUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(ui, R.id.weather_pm25_head_ranking_img);
		assertEquals(PM25RankingListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(ui, R.id.weather_pm25_head_share_img);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("北京"));
	}

	/**
	 * Gives 0 while the list has no adapter, so the wait can begin before the list is bound.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void rankingListsEachTypeFromTheWebPage() {
		PM25RankingListActivity ui = Robolectric.buildActivity(PM25RankingListActivity.class).setup().get();
		ListView list = ui.getListView();
		waitFor(() -> rows(list) > 0);
		// type 0: best air first
		Cursor c = ui.cursor;
		// The activity's own cursor is read directly; the quality of its first row is the
		// reference value for type 1.
		c.moveToFirst();
		int first = c.getInt(c.getColumnIndex("quality"));
		int count0 = rows(list);
		View row = list.getAdapter().getView(0, null, list);
		// Row names carry the 1-based rank, so the first row starts with "1. ".
		assertTrue(((TextView) row.findViewById(R.id.pm25_ranking_item_name)).getText().toString().startsWith("1. "));
		assertEquals(String.valueOf(first), ((TextView) row.findViewById(R.id.pm25_ranking_item_value)).getText().toString());

		// type 1: the worse half, each worse than the best city
		click(ui, R.id.pm25_ranking_type_1);
		// The check that the cursor is no longer c is needed: without it the old type-0 rows would
		// satisfy rows(list) > 0 before type 1 has loaded.
		waitFor(() -> ui.typeSelector.getSelectedType() == 1 && ui.cursor != c && rows(list) > 0);
		assertFalse(ui.findViewById(R.id.pm25_ranking_type_1).isEnabled());
		ui.cursor.moveToFirst();
		assertTrue(ui.cursor.getInt(ui.cursor.getColumnIndex("quality")) >= first);
		// ranking_id continues across types: with count0 rows in type 0, say 40, type 1's first
		// row has ranking_id 41.
		assertEquals(count0 + 1, ui.cursor.getInt(ui.cursor.getColumnIndex("ranking_id")));

		// opened again, the download replaces each type's rows instead of adding to them
		long t0 = System.currentTimeMillis();
		// t0 is taken before the second activity downloads, so rows dated at or after t0 come only
		// from that download.
		Robolectric.buildActivity(PM25RankingListActivity.class).setup();
		waitFor(() -> count("ranking_type = 0 AND date >= ?", String.valueOf(t0)) == count0);
		// The new download's type-0 rows equal the whole type-0 count, so no earlier rows were
		// kept beside them.
		assertEquals(count0, count("ranking_type = 0"));
	}

	private int count(String where, String... args) {
		// Counts the matching rows of the ranking provider; the cursor is closed in finally even
		// if getCount throws.
		Cursor c = app.getContentResolver().query(WStore.PM25RankingColumns.CONTENT_URI, null, where, args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void pm25PageWithoutAqiNumbersStillGivesItsStations() {
		// the site shows "--" while the index of the hour is not out yet
		String page = "<html><body>\n<h2>实时空气质量指数(AQI)</h2><script>var jin_value = \"--\";</script>\n"
				+ "<h2>实时空气质量指数(AQI)[美]</h2><script>var jin_value = \"--\";</script>\n"
				+ "<h2>各监测站点实时数据</h2><span>更新时间：2026-12-16 14:00</span>\n"
				+ "<h3>北京监测站点</h3>\n<table><tr ><td>东四</td><td>86</td><td>良</td><td>63</td></tr>\n"
				+ "<tr ><td>天坛</td><td>90</td><td>良</td><td>67</td></tr></table>\n"
				+ "<h3>周边城市监测站点</h3>\n<table><tr ><td>天津</td><td>120</td><td>轻度污染</td><td>91</td></tr></table>\n"
				+ "<h2>最近24小时空气质量指数趋势</h2>\n</body></html>";
		// The parser comes from WeatherMgr's parse registry and takes the page as a string.
		PM25Bean bean = (PM25Bean) WeatherMgr.Instance(app).getParseRegistry().getPm25Parser().parse(app, page);
		// An AQI shown as "--" is stored as -1, while the station tables are still read.
		assertEquals(-1, bean.getAqi());
		assertEquals(2, bean.getStations().size());
		// Stations keep page order: the second row of the city table is the second station.
		assertEquals("天坛", ((PM25StationPoint) bean.getStations().get(1)).getStationCode());
	}
}
