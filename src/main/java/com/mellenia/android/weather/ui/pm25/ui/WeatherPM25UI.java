/*
 * Shows one city's PM2.5 data on four flip pages: page 0 is a station table for the current
 * readings, page 1 the same table for nearby stations, page 2 a 24-hour chart and page 3 a 7-day
 * chart. The data comes from the "pm25" and "city" intent extras, and the activity also starts and
 * binds the weather service. The fields showCurrent and selectedTabId are the shared state: page
 * changes and clicks set them and then call refreshContent, which redraws the header, the tab
 * states and the selected tab's content. Clicks also toggle a menu overlay and a selection
 * overlay. Sharing writes a screenshot to a temporary file, which onDestroy deletes.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.manager.ShareMgr;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.PM25StationPoint;
import com.mellenia.android.weather.ui.FlipPageActivity;
import com.mellenia.android.weather.ui.WeatherDetailUI;
import com.mellenia.android.weather.ui.city.ui.WeatherCityDetailUI;

import java.io.File;

/**
 * <li>Description: WeatherPM25UI</li>
 */
public class WeatherPM25UI extends FlipPageActivity implements View.OnClickListener {

	/**
	 * Cell ids for a 15-row, 6-column table; the element at index i of each columnNIds array is
	 * column N of row i+1. All six arrays must hold 15 entries, because refreshContent indexes
	 * them up to a fixed limit of 15.
	 */
	private static final int[] column1Ids = new int[] {
		R.id.pm25_ranking_item_txt_111, R.id.pm25_ranking_item_txt_211, R.id.pm25_ranking_item_txt_311,
		R.id.pm25_ranking_item_txt_411, R.id.pm25_ranking_item_txt_511, R.id.pm25_ranking_item_txt_611,
		R.id.pm25_ranking_item_txt_711, R.id.pm25_ranking_item_txt_811, R.id.pm25_ranking_item_txt_911,
		R.id.pm25_ranking_item_txt_1011, R.id.pm25_ranking_item_txt_1111, R.id.pm25_ranking_item_txt_1211,
		R.id.pm25_ranking_item_txt_1311, R.id.pm25_ranking_item_txt_1411, R.id.pm25_ranking_item_txt_1511
	};

	private static final int[] column2Ids = new int[] {
		R.id.pm25_ranking_item_txt_112, R.id.pm25_ranking_item_txt_212, R.id.pm25_ranking_item_txt_312,
		R.id.pm25_ranking_item_txt_412, R.id.pm25_ranking_item_txt_512, R.id.pm25_ranking_item_txt_612,
		R.id.pm25_ranking_item_txt_712, R.id.pm25_ranking_item_txt_812, R.id.pm25_ranking_item_txt_912,
		R.id.pm25_ranking_item_txt_1012, R.id.pm25_ranking_item_txt_1112, R.id.pm25_ranking_item_txt_1212,
		R.id.pm25_ranking_item_txt_1312, R.id.pm25_ranking_item_txt_1412, R.id.pm25_ranking_item_txt_1512
	};

	private static final int[] column3Ids = new int[] {
		R.id.pm25_ranking_item_txt_113, R.id.pm25_ranking_item_txt_213, R.id.pm25_ranking_item_txt_313,
		R.id.pm25_ranking_item_txt_413, R.id.pm25_ranking_item_txt_513, R.id.pm25_ranking_item_txt_613,
		R.id.pm25_ranking_item_txt_713, R.id.pm25_ranking_item_txt_813, R.id.pm25_ranking_item_txt_913,
		R.id.pm25_ranking_item_txt_1013, R.id.pm25_ranking_item_txt_1113, R.id.pm25_ranking_item_txt_1213,
		R.id.pm25_ranking_item_txt_1313, R.id.pm25_ranking_item_txt_1413, R.id.pm25_ranking_item_txt_1513
	};

	private static final int[] column4Ids = new int[] {
		R.id.pm25_ranking_item_txt_114, R.id.pm25_ranking_item_txt_214, R.id.pm25_ranking_item_txt_314,
		R.id.pm25_ranking_item_txt_414, R.id.pm25_ranking_item_txt_514, R.id.pm25_ranking_item_txt_614,
		R.id.pm25_ranking_item_txt_714, R.id.pm25_ranking_item_txt_814, R.id.pm25_ranking_item_txt_914,
		R.id.pm25_ranking_item_txt_1014, R.id.pm25_ranking_item_txt_1114, R.id.pm25_ranking_item_txt_1214,
		R.id.pm25_ranking_item_txt_1314, R.id.pm25_ranking_item_txt_1414, R.id.pm25_ranking_item_txt_1514
	};

	private static final int[] column5Ids = new int[] {
		R.id.pm25_ranking_item_txt_115, R.id.pm25_ranking_item_txt_215, R.id.pm25_ranking_item_txt_315,
		R.id.pm25_ranking_item_txt_415, R.id.pm25_ranking_item_txt_515, R.id.pm25_ranking_item_txt_615,
		R.id.pm25_ranking_item_txt_715, R.id.pm25_ranking_item_txt_815, R.id.pm25_ranking_item_txt_915,
		R.id.pm25_ranking_item_txt_1015, R.id.pm25_ranking_item_txt_1115, R.id.pm25_ranking_item_txt_1215,
		R.id.pm25_ranking_item_txt_1315, R.id.pm25_ranking_item_txt_1415, R.id.pm25_ranking_item_txt_1515
	};

	private static final int[] column6Ids = new int[] {
		R.id.pm25_ranking_item_txt_116, R.id.pm25_ranking_item_txt_216, R.id.pm25_ranking_item_txt_316,
		R.id.pm25_ranking_item_txt_416, R.id.pm25_ranking_item_txt_516, R.id.pm25_ranking_item_txt_616,
		R.id.pm25_ranking_item_txt_716, R.id.pm25_ranking_item_txt_816, R.id.pm25_ranking_item_txt_916,
		R.id.pm25_ranking_item_txt_1016, R.id.pm25_ranking_item_txt_1116, R.id.pm25_ranking_item_txt_1216,
		R.id.pm25_ranking_item_txt_1316, R.id.pm25_ranking_item_txt_1416, R.id.pm25_ranking_item_txt_1516
	};

	/**
	 * Read from the "city" extra. Tapping the city name opens the detail screen only when this is
	 * non-null and its update time is non-zero.
	 */
	CityDetailBean cityDetail = null;
	/**
	 * Read from the "pm25" extra. While it is null, the header shows "--" and the colour for -1,
	 * every table row shows "--", and the charts are not updated.
	 */
	PM25Bean pm25Data = null;
	/**
	 * Holds one of the three tab view ids and decides which branch refreshContent draws.
	 */
	int selectedTabId = 0;
	/**
	 * True selects the current-readings table on page 0 and colours the header by the AQI; false
	 * selects the nearby-stations table on page 1 and colours it by the level. Pages 2 and 3 leave
	 * it unchanged, so going back to the ranking tab returns to the last table shown.
	 */
	private boolean showCurrent = true;
	/**
	 * When true, onBack also starts WeatherDetailUI after the default back handling.
	 */
	boolean cameFromDetail = false;
	/**
	 * Resolved in onCreate: the skin font colour, when enabled, overrides the PM2.5 font colour.
	 * Every header and table cell uses it.
	 */
	private int textColor = Color.BLACK;
	private WeatherPM25HourView hourView = null;
	private WeatherPM25WeekView weekView = null;

	/**
	 * Bound in onCreate with flags 0 and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new PM25Connection(this);
	IWeatherService weatherService = null;

	/**
	 * 刷新pm2.5界面内容
	 *
	 * @param id 当前选中的标签id
	 */
	final void refreshContent(int id) {
		// 隐藏菜单界面
		findViewById(R.id.weather_pm25_content_center_layout).setVisibility(View.GONE);

		// 根据id判断当前显示的
		String cityName = null;
		String station = null;
		// The bean is read in an unusual way: minValue is the number to display, with -1 meaning
		// none (the label is shown instead), and maxValue is used as the text colour of that
		// value.
		IndexedValueBean color = null;

		// Picks the colour source: the AQI on the current page, the level on the main page, and -1
		// when there is no data at all.
		if (pm25Data != null) {
			// 首先获取城市名称/监测点
			cityName = pm25Data.getCityName();
			station = pm25Data.getStationName();

			// 判断当前页显示实况还是主城区
			if (showCurrent) {
				// 获取当前pm2.5值的颜色
				color = WeatherParsePM25.getPM25Color(pm25Data.getAqi(), this);
			} else {
				// 获取当前pm2.5值的颜色
				color = WeatherParsePM25.getPM25Color(pm25Data.getLevel(), this);
			}
		}
		else {
			// 获取当前pm2.5值的颜色
			color = WeatherParsePM25.getPM25Color(-1, this);
		}

		// 初始化城市名称和监测站
		cityName = TextUtils.isEmpty(cityName) ? "--" : cityName;
		// A null or empty name becomes "--", so the header never shows a blank field.
		station = TextUtils.isEmpty(station) ? "--" : station;

		// 设置城市名称/监测点
		((TextView) findViewById(R.id.weather_pm25_head_center_city_txt)).setText(cityName);
		((TextView) findViewById(R.id.weather_pm25_head_center_city_station)).setText(station);

		((TextView) findViewById(R.id.weather_pm25_head_center_city_txt)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_pm25_head_center_city_station)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_pm25_head_center_week)).setTextColor(textColor);

		// 初始化pm2.5值
		if (color != null && color.minValue != -1) {
			((TextView) findViewById(R.id.weather_pm25_head_center_pm25_value)).setText(String.valueOf(color.minValue));
		}
		else {
			((TextView) findViewById(R.id.weather_pm25_head_center_pm25_value)).setText(color.label);
		}
		// 设置当前pm2.5值的颜色
		((TextView) findViewById(R.id.weather_pm25_head_center_pm25_value)).setTextColor(color.maxValue);

		// 设置实况/主城区
		if (showCurrent) {
			((TextView) findViewById(R.id.weather_pm25_head_center_current_hoc)).setText(getString(R.string.weather_pm25_current));
			((TextView) findViewById(R.id.weather_pm25_head_center_current_hoc)).setTextColor(Color.BLUE);
		}
		else {
			((TextView) findViewById(R.id.weather_pm25_head_center_current_hoc)).setText(getString(R.string.weather_pm25_main));
			((TextView) findViewById(R.id.weather_pm25_head_center_current_hoc)).setTextColor(Color.GRAY);
		}

		// Only the three tab ids do anything here. Each case disables and selects its own tab and
		// enables the other two, so the active tab cannot be clicked again until another tab is
		// chosen. Any other id leaves only the header updated.
		switch (id) {
			case R.id.weather_pm25_tab_ranking:
			{
				((TextView) findViewById(R.id.weather_pm25_head_title_txt)).setText(getString(R.string.weather_pm25_tab_ranking));

				findViewById(R.id.weather_pm25_tab_ranking).setEnabled(false);
				findViewById(R.id.weather_pm25_tab_hour).setEnabled(true);
				findViewById(R.id.weather_pm25_tab_week).setEnabled(true);

				findViewById(R.id.weather_pm25_tab_ranking).setSelected(true);
				findViewById(R.id.weather_pm25_tab_hour).setSelected(false);
				findViewById(R.id.weather_pm25_tab_week).setSelected(false);

				findViewById(R.id.weather_pm25_tab_ranking).requestFocus();

				// The same six columns are filled from the station list when showCurrent is true,
				// and from the nearby-station list otherwise.
				if (showCurrent) {
					// The size is 0 when there is no data or no list, and then the second loop
					// fills all 15 rows with "--".
					int size = (pm25Data != null && pm25Data.getStations() != null) ? pm25Data.getStations().size() : 0;

					((TextView) findViewById(R.id.pm25_ranking_head_txt_11)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_12)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_13)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_14)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_15)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_16)).setTextColor(textColor);

					// At most 15 rows are written. For example, with 9 stations rows 0–8 get data
					// and rows 9–14 are cleared by the next loop; with 20 stations only the first
					// 15 are shown.
					for (int i = 0; i < size && i < 15; i++) {
						// Each list element is cast to PM25StationPoint, so an element of another
						// type throws ClassCastException.
						PM25StationPoint point = (PM25StationPoint) pm25Data.getStations().get(i);
						((TextView) findViewById(column1Ids[i])).setText(point.getStationCode());
						((TextView) findViewById(column2Ids[i])).setText(point.getName());
						((TextView) findViewById(column3Ids[i])).setText(point.getLongitude());
						((TextView) findViewById(column4Ids[i])).setText(point.getLatitude());
						((TextView) findViewById(column5Ids[i])).setText(point.getAddress());
						((TextView) findViewById(column6Ids[i])).setText(point.getType());

						((TextView) findViewById(column1Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column2Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column3Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column4Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column5Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column6Ids[i])).setTextColor(textColor);
					}
					// Starts at size, so it clears only the rows that the loop above left unused;
					// when size is 15 or more it runs zero times.
					for (int i = size; i < 15; i++) {
						((TextView) findViewById(column1Ids[i])).setText("--");
						((TextView) findViewById(column2Ids[i])).setText("--");
						((TextView) findViewById(column3Ids[i])).setText("--");
						((TextView) findViewById(column4Ids[i])).setText("--");
						((TextView) findViewById(column5Ids[i])).setText("--");
						((TextView) findViewById(column6Ids[i])).setText("--");

						((TextView) findViewById(column1Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column2Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column3Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column4Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column5Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column6Ids[i])).setTextColor(textColor);
					}
				}
				else {
					// The same logic as the current-readings branch, reading the nearby-station
					// list instead.
					int size = (pm25Data != null && pm25Data.getNearbyStations() != null) ? pm25Data.getNearbyStations().size() : 0;

					((TextView) findViewById(R.id.pm25_ranking_head_txt_11)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_12)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_13)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_14)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_15)).setTextColor(textColor);
					((TextView) findViewById(R.id.pm25_ranking_head_txt_16)).setTextColor(textColor);

					// The same 15-row limit applies here.
					for (int i = 0; i < size && i < 15; i++) {
						PM25StationPoint point = (PM25StationPoint) pm25Data.getNearbyStations().get(i);
						((TextView) findViewById(column1Ids[i])).setText(point.getStationCode());
						((TextView) findViewById(column2Ids[i])).setText(point.getName());
						((TextView) findViewById(column3Ids[i])).setText(point.getLongitude());
						((TextView) findViewById(column4Ids[i])).setText(point.getLatitude());
						((TextView) findViewById(column5Ids[i])).setText(point.getAddress());
						((TextView) findViewById(column6Ids[i])).setText(point.getType());

						((TextView) findViewById(column1Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column2Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column3Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column4Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column5Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column6Ids[i])).setTextColor(textColor);
					}
					// This loop clears the leftover rows of the nearby table.
					for (int i = size; i < 15; i++) {
						((TextView) findViewById(column1Ids[i])).setText("--");
						((TextView) findViewById(column2Ids[i])).setText("--");
						((TextView) findViewById(column3Ids[i])).setText("--");
						((TextView) findViewById(column4Ids[i])).setText("--");
						((TextView) findViewById(column5Ids[i])).setText("--");
						((TextView) findViewById(column6Ids[i])).setText("--");

						((TextView) findViewById(column1Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column2Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column3Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column4Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column5Ids[i])).setTextColor(textColor);
						((TextView) findViewById(column6Ids[i])).setTextColor(textColor);
					}
				}
			}
			break;
			case R.id.weather_pm25_tab_hour:
			{
				((TextView) findViewById(R.id.weather_pm25_head_title_txt)).setText(getString(R.string.weather_pm25_tab_24_hour));

				findViewById(R.id.weather_pm25_tab_ranking).setEnabled(true);
				findViewById(R.id.weather_pm25_tab_hour).setEnabled(false);
				findViewById(R.id.weather_pm25_tab_week).setEnabled(true);

				findViewById(R.id.weather_pm25_tab_ranking).setSelected(false);
				findViewById(R.id.weather_pm25_tab_hour).setSelected(true);
				findViewById(R.id.weather_pm25_tab_week).setSelected(false);

				findViewById(R.id.weather_pm25_tab_hour).requestFocus();

				// Without data the chart is neither given data nor invalidated, so it keeps
				// drawing whatever it held before.
				if (pm25Data != null) {
					hourView.setData(pm25Data.getMassData());
					hourView.invalidate();
				}
			}
			break;
			case R.id.weather_pm25_tab_week:
			{
				((TextView) findViewById(R.id.weather_pm25_head_title_txt)).setText(getString(R.string.weather_pm25_tab_7_day));

				findViewById(R.id.weather_pm25_tab_ranking).setEnabled(true);
				findViewById(R.id.weather_pm25_tab_hour).setEnabled(true);
				findViewById(R.id.weather_pm25_tab_week).setEnabled(false);

				findViewById(R.id.weather_pm25_tab_ranking).setSelected(false);
				findViewById(R.id.weather_pm25_tab_hour).setSelected(false);
				findViewById(R.id.weather_pm25_tab_week).setSelected(true);

				findViewById(R.id.weather_pm25_tab_week).requestFocus();

				// The 7-day chart draws the forecast list, not the mass data used by the 24-hour
				// chart.
				if (pm25Data != null) {
					weekView.setData(pm25Data.getForecastData());
					weekView.invalidate();
				}
			}
			break;
		}
	}

	/**
	 * Called once the service has supplied the data: returns to the first page (current stations),
	 * which the ranking tab refresh that follows expects.
	 */
	final void initData() {
		this.showCurrent = true;
		showPage(0);
	}

	@Override
	protected final void onPageChanged(int page) {
		// Maps each page to its tab: 0 and 1 are both the ranking tab and differ only in
		// showCurrent, 2 is the hour tab and 3 the week tab. Any other page keeps the previous
		// tab.
		switch (page) {
			case 0:
			{
				this.showCurrent = true;
				this.selectedTabId = R.id.weather_pm25_tab_ranking;
			}
			break;
			case 1:
			{
				this.showCurrent = false;
				this.selectedTabId = R.id.weather_pm25_tab_ranking;
			}
			break;
			case 2:
			{
				this.selectedTabId = R.id.weather_pm25_tab_hour;
			}
			break;
			case 3:
			{
				this.selectedTabId = R.id.weather_pm25_tab_week;
			}
			break;
		}

		// Runs for every page change, including unknown page numbers, so the content always
		// matches the stored state.
		refreshContent(selectedTabId);
	}

	@Override
	public void onBack(View view) {
		super.onBack(view);

		// cameFromDetail only adds an extra screen start; the default back handling has already
		// run.
		if (cameFromDetail) {
			Intent intent = new Intent(WeatherPM25UI.this, WeatherDetailUI.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Hides the selection overlay and shows the menu with entries for every tab except the
			// current one. On the ranking tab, the current and main choices replace the ranking
			// entry.
			case R.id.weather_pm25_head_menu_img: // 显示菜单
			{
				findViewById(R.id.weather_pm25_current_main_layout).setVisibility(View.GONE);
				findViewById(R.id.weather_pm25_content_center_layout).setVisibility(View.VISIBLE);

				// 根据当前标签显示对应的菜单项
				if (selectedTabId == R.id.weather_pm25_tab_ranking) {
					findViewById(R.id.weather_pm25_ranking_layout_current_main_current).setVisibility(View.VISIBLE);
					findViewById(R.id.weather_pm25_ranking_layout_current_main_main).setVisibility(View.VISIBLE);
					findViewById(R.id.weather_pm25_ranking_tab_current).setVisibility(View.GONE);
					findViewById(R.id.weather_pm25_hour_tab_24hour).setVisibility(View.VISIBLE);
					findViewById(R.id.weather_pm25_hour_tab_7days).setVisibility(View.VISIBLE);
				}
				else if (selectedTabId == R.id.weather_pm25_tab_hour) {
					findViewById(R.id.weather_pm25_ranking_layout_current_main_current).setVisibility(View.GONE);
					findViewById(R.id.weather_pm25_ranking_layout_current_main_main).setVisibility(View.GONE);
					findViewById(R.id.weather_pm25_ranking_tab_current).setVisibility(View.VISIBLE);
					findViewById(R.id.weather_pm25_hour_tab_24hour).setVisibility(View.GONE);
					findViewById(R.id.weather_pm25_hour_tab_7days).setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.weather_pm25_ranking_layout_current_main_current).setVisibility(View.GONE);
					findViewById(R.id.weather_pm25_ranking_layout_current_main_main).setVisibility(View.GONE);
					findViewById(R.id.weather_pm25_ranking_tab_current).setVisibility(View.VISIBLE);
					findViewById(R.id.weather_pm25_hour_tab_24hour).setVisibility(View.VISIBLE);
					findViewById(R.id.weather_pm25_hour_tab_7days).setVisibility(View.GONE);
				}

				// 24小时标签时显示切换显示方式的菜单项
				if (selectedTabId == R.id.weather_pm25_tab_hour) {
					// The display-mode entry appears only on the hour tab, and its text reflects
					// the chart's current show-all state.
					findViewById(R.id.weather_pm25_hour_mode).setVisibility(View.VISIBLE);
					if (hourView.isShowAll()) {
						((TextView) findViewById(R.id.weather_pm25_hour_mode_txt)).setText(getString(R.string.weather_pm25_hour_mode_on));
					}
					else {
						((TextView) findViewById(R.id.weather_pm25_hour_mode_txt)).setText(getString(R.string.weather_pm25_hour_mode_off));
					}
				}
				else {
					findViewById(R.id.weather_pm25_hour_mode).setVisibility(View.GONE);
				}
			}
			break;
			case R.id.weather_pm25_head_center_city_txt: // 显示城市详细页面
			{
				// An update time of 0 is treated as no loaded detail, so the tap does nothing.
				if (cityDetail != null && cityDetail.getUpdateTime() != 0) {
					Intent intent = new Intent(WeatherPM25UI.this, WeatherCityDetailUI.class);
					intent.putExtra("city", cityDetail);
					startActivity(intent);
				}
			}
			break;
			case R.id.weather_pm25_head_share_img: // 分享pm2.5内容
			{
				// 截屏
				WeatherUtils.decodeView(findViewById(R.id.weather_pm25_midd), WeatherUtils.Defs.weatherDir + "/temp1.jpg");

				// This path must match the one decodeView wrote just above, and it is also the
				// file onDestroy deletes.
				File file = new File(WeatherUtils.Defs.weatherDir + "/temp1.jpg");
				ShareMgr.share(getApplicationContext(), file, pm25Data);
			}
			break;
			case R.id.weather_pm25_head_ranking_img: // 显示排名列表
			{
				Intent intent = new Intent(WeatherPM25UI.this, PM25RankingListActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.weather_pm25_tab_ranking: // 排名列表
			case R.id.weather_pm25_ranking_tab_current: // 菜单中的排名列表
			{
				// 判断当前显示的是实况还是主城区
				if (showCurrent) {
					// Returns to the table page that matches the last choice of current or main
					// readings.
					showPage(0);
				}
				else {
					showPage(1);
				}
				// findViewById(id).getId() returns that same id, so this stores the ranking tab
				// id.
				selectedTabId = findViewById(R.id.weather_pm25_tab_ranking).getId();
				refreshContent(selectedTabId);
			}
			break;
			case R.id.weather_pm25_tab_hour: // 显示24小时标签
			case R.id.weather_pm25_hour_tab_24hour: // 24小时
			{
				// refreshContent is also called directly after the page switch, so the content is
				// drawn even if showPage triggers no page change.
				showPage(2);
				selectedTabId = findViewById(R.id.weather_pm25_tab_hour).getId();
				refreshContent(selectedTabId);
			}
			break;
			case R.id.weather_pm25_tab_week: // 显示7天标签
			case R.id.weather_pm25_hour_tab_7days: // 7天
			{
				showPage(3);
				selectedTabId = findViewById(R.id.weather_pm25_tab_week).getId();
				refreshContent(selectedTabId);
			}
			break;
			case R.id.weather_pm25_setting_img:
			case R.id.weather_pm25_body_current_main: // 显示/隐藏选择界面
			{
				// 隐藏菜单界面
				findViewById(R.id.weather_pm25_content_center_layout).setVisibility(View.GONE);

				// The menu is always hidden first; then the selection overlay flips between
				// visible and gone.
				if (findViewById(R.id.weather_pm25_current_main_layout).getVisibility() != View.VISIBLE) {
					findViewById(R.id.weather_pm25_current_main_layout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.weather_pm25_current_main_layout).setVisibility(View.GONE);
				}
			}
			break;
			case R.id.weather_pm25_ranking_layout_current_main_current: // 选择实况
			{
				// Set before the page switch so that any refresh it triggers already draws the
				// current-readings table.
				this.showCurrent = true;
				// 选中实况标签
				showPage(0);
				selectedTabId = findViewById(R.id.weather_pm25_tab_ranking).getId();
				refreshContent(selectedTabId);
			}
			break;
			case R.id.weather_pm25_ranking_layout_current_main_main: // 选择主城区
			{
				// Set before the page switch for the same reason, so the nearby-station table is
				// drawn.
				this.showCurrent = false;
				// 选中主城区标签
				showPage(1);
				selectedTabId = findViewById(R.id.weather_pm25_tab_ranking).getId();
				refreshContent(selectedTabId);
			}
			break;
			case R.id.weather_pm25_hour_mode: // 切换24小时图的显示方式
			{
				// Flips the chart's show-all flag. The refresh below sets the data again and
				// invalidates the chart, but only when pm25Data is non-null.
				boolean isAll = hourView.isShowAll();
				hourView.setShowAll(!isAll);
				refreshContent(selectedTabId);
			}
			break;
			case R.id.weather_pm25_current_main_layout: // 选择界面，点哪里都隐去
			{
				// A tap anywhere on the overlay closes it.
				findViewById(R.id.weather_pm25_current_main_layout).setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_pm25_ui);

		// 设置右上角按钮图标和标题文字
		findViewById(R.id.weather_pm25_head_setting_img).setVisibility(View.GONE);
		// The head menu button uses the ranking icon, and the title starts on the ranking tab's
		// text.
		findViewById(R.id.weather_pm25_head_menu_img).setBackgroundResource(R.drawable.weather_menu_ranking_selector);
		((TextView) findViewById(R.id.weather_pm25_head_title_txt)).setText(getString(R.string.weather_pm25_tab_ranking));

		// 初始化图表视图
		this.hourView = (WeatherPM25HourView) findViewById(R.id.weather_pm25_hour);
		// The layout must declare these ids as the custom chart view types, or the casts fail.
		this.weekView = (WeatherPM25WeekView) findViewById(R.id.weather_pm25_week);

		SkinManager.setSkinTitle(findViewById(R.id.weather_pm25_head_layout));

		// 获取pm2.5字体颜色
		textColor = Pm25Config.Instance().getFontColor();
		// 判断当前是否是使用换肤中字体颜色
		if (WeatherConfig.Instance().isOtherFontClrOn()) { // 使用换肤中字体颜色
			// The same font-colour rule is applied in the 7-day chart's constructor, so the text
			// colours match.
			textColor = WeatherConfig.Instance().getOtherFontClr();
		}

		// Every clickable view is routed to onClick, which switches on the view id.
		findViewById(R.id.weather_pm25_head_center_city_txt).setOnClickListener(this);
		findViewById(R.id.weather_pm25_head_menu_img).setOnClickListener(this);
		findViewById(R.id.weather_pm25_head_share_img).setOnClickListener(this);
		findViewById(R.id.weather_pm25_head_ranking_img).setOnClickListener(this);
		findViewById(R.id.weather_pm25_tab_ranking).setOnClickListener(this);
		findViewById(R.id.weather_pm25_tab_hour).setOnClickListener(this);
		findViewById(R.id.weather_pm25_tab_week).setOnClickListener(this);
		findViewById(R.id.weather_pm25_ranking_layout_current_main_current).setOnClickListener(this);
		findViewById(R.id.weather_pm25_ranking_layout_current_main_main).setOnClickListener(this);
		findViewById(R.id.weather_pm25_ranking_tab_current).setOnClickListener(this);
		findViewById(R.id.weather_pm25_hour_tab_24hour).setOnClickListener(this);
		findViewById(R.id.weather_pm25_hour_mode).setOnClickListener(this);
		findViewById(R.id.weather_pm25_hour_tab_7days).setOnClickListener(this);
		findViewById(R.id.weather_pm25_body_current_main).setOnClickListener(this);
		findViewById(R.id.weather_pm25_setting_img).setOnClickListener(this);
		findViewById(R.id.weather_pm25_current_main_layout).setOnClickListener(this);

		Intent intent = getIntent();
		// Missing extras leave both fields null, and the screen then shows placeholders.
		if (intent != null) {
			this.pm25Data = intent.getParcelableExtra("pm25");
			this.cityDetail = intent.getParcelableExtra("city");
		}

		// startService keeps the service running on its own. bindService with flags 0 does not
		// create it, so the connection only comes up because the service was started first.
		Intent service = new Intent(this, WeatherService.class);
		startService(service);
		bindService(service, serviceConnection, 0);

		initFlipper();

		// The first draw always shows the ranking tab with the current-readings table.
		this.selectedTabId = R.id.weather_pm25_tab_ranking;
		this.refreshContent(selectedTabId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 删除分享图片
		File file = new File(WeatherUtils.Defs.weatherDir + "/temp1.jpg");
		// The delete is attempted only when a regular file exists there, and its result is
		// ignored.
		if (file.isFile()) {
			file.delete();
		}

		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
	}

}
