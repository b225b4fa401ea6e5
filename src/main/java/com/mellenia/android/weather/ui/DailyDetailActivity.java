/*
 * Shows one forecast day in detail: its date, lunar date, the nearest solar term and festival,
 * temperatures, wind, weather icons, sunrise and sunset, city location, a six-hour strip for the
 * first day and PM2.5 for today. onCreate starts and binds WeatherService through a connection
 * object handed this activity, reads the day offset from the launching intent and wires the click
 * targets. The static updateView reads the fields weather, webWeather, realTime, pm25, city and
 * dayIndex and rewrites every section from them, returning at once while weather is null. onClick
 * opens the share, city detail, PM2.5 and six-hour screens, and onDestroy unregisters the
 * callback, unbinds and recycles the cached hour-icon bitmaps.
 */
package com.mellenia.android.weather.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.codec.Lunar;
import com.mellenia.android.codec.SunTimes;
import com.mellenia.android.manager.ShareMgr;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherCallback;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.Weather6HItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.ui.city.ui.WeatherCityDetailUI;
import com.mellenia.android.weather.ui.pm25.ui.WeatherPM25UI;
import com.mellenia.android.weather.ui.web.ui.SixHoursActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气详细界面
 *
 */
public class DailyDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Remote service interface; while it is null the city-detail and PM2.5 clicks do nothing, and
	 * onDestroy skips unregistering the callback.
	 */
	IWeatherService		weatherService	= null;
	/**
	 * Forecast data; updateView draws nothing until this is set, and the share click needs it too.
	 */
	WeatherBean			weather			= null;
	/**
	 * The six-hour forecast, current conditions, air quality and city record used by updateView;
	 * each may be null, and the section that needs it is then hidden or left as it is.
	 */
	WeatherWebBean		webWeather		= null;
	RealTimeBean		realTime		= null;
	PM25Bean				pm25			= null;
	CityBean			city			= null;
	/**
	 * Offset added to weather.getDayIndex() to pick the day shown; it comes from the "index"
	 * intent extra and defaults to 0.
	 */
	int					dayIndex		= 0;
	/**
	 * Text colour applied to every label; it starts as black and is replaced in onCreate by the
	 * configured font colour.
	 */
	int					textColor		= Color.BLACK;
	/**
	 * Screen density divided by 240 dpi; it is used only to scale the six-hour icon bitmaps.
	 */
	float 				densityScale	= 1;
	/**
	 * Decoded six-hour icons keyed by icon code, so a code already seen is not decoded again;
	 * onDestroy recycles them and sets the map to null.
	 */
	Map<Integer, Bitmap> bitmapCache	= new HashMap<Integer, Bitmap>();

	/**
	 * Receives this activity; it is passed to bindService in onCreate and to unbindService in
	 * onDestroy.
	 */
	private ServiceConnection serviceConnection = new DailyDetailServiceConnection(this);
	/**
	 * Six parallel arrays, each holding the views of the four six-hour slots; updateView uses one
	 * loop index i for all of them, so they must stay the same length and in the same slot order.
	 */
	static final int[] hourIconIds = new int[] { R.id.item_hour_icon_1, R.id.item_hour_icon_2,
			R.id.item_hour_icon_3, R.id.item_hour_icon_4 };
	static final int[] hourTopTextIds = new int[] { R.id.item_hour_top_text_1,
			R.id.item_hour_top_text_2, R.id.item_hour_top_text_3, R.id.item_hour_top_text_4 };
	static final int[] hourTitleIds = new int[] { R.id.item_hour_title_1, R.id.item_hour_title_2,
			R.id.item_hour_title_3, R.id.item_hour_title_4 };
	static final int[] hourBottomTextIds = new int[] { R.id.item_hour_bottom_text_1,
			R.id.item_hour_bottom_text_2, R.id.item_hour_bottom_text_3, R.id.item_hour_bottom_text_4 };
	static final int[] hourSubtitleIds = new int[] { R.id.item_hour_subtitle_1, R.id.item_hour_subtitle_2,
			R.id.item_hour_subtitle_3,
			R.id.item_hour_subtitle_4 };
	static final int[] hourRangeIds = new int[] { R.id.item_hour_range_1, R.id.item_hour_range_2,
			R.id.item_hour_range_3, R.id.item_hour_range_4 };

	/**
	 * Both objects receive this activity; the callback is the one unregistered from the service in
	 * onDestroy.
	 */
	Handler handler = new DailyDetailHandler(this);
	WeatherCallback weatherCallback = new DailyDetailListener(this);

	/**
	 * Initialises the five preference configs with this context before WeatherConfig.Instance() is
	 * read below, then sets up the title bar, scale, service binding, day offset and click
	 * listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_detail);
		WeatherConfig.initPrefer(this);
		WeatherWebConfig.initPrefer(this);
		CityDetailConfig.initPrefer(this);
		WarnAlarmConfig.initPrefer(this);
		Pm25Config.initPrefer(this);
		findViewById(R.id.text_title_left).setVisibility(View.GONE);
		findViewById(R.id.text_title_right).setBackgroundResource(R.drawable.bt_share);
		setTitleText(getString(R.string.daliy_weather_title));
		SkinManager.setSkinTitle(findViewById(R.id.layout_title));
		
		// Read once here, so a change of font colour shows only after the activity is created
		// again.
		textColor = WeatherConfig.Instance().getOtherFontClr();

		DisplayMetrics dm = new DisplayMetrics();

		dm = getResources().getDisplayMetrics();

		// Example: 480 dpi gives 2.0 and 240 dpi gives 1.0; at 160 dpi the value is reduced a
		// further tenth, 160 / 240 * 0.9 = 0.6.
		densityScale = dm.densityDpi / 240f;
		
		if(dm.densityDpi == 160){
			densityScale = (dm.densityDpi / 240f) * 0.9f;
		}

		// The service is started first because bindService is called with flags 0, without
		// BIND_AUTO_CREATE, so the binding alone would not create the service.
		Intent intent = new Intent(this, WeatherService.class);
		startService(intent);
		bindService(intent, serviceConnection, 0);

		// 获取要显示的天序号
		intent = getIntent();
		if (intent != null) {
			// A missing extra yields 0, which shows the forecast's own current day.
			dayIndex = intent.getIntExtra("index", 0);
		}

		// The right title view carries the share icon set above and acts as the share button; the
		// other five open detail screens.
		findViewById(R.id.text_title_right).setOnClickListener(this);
		findViewById(R.id.text_city_name).setOnClickListener(this);
		findViewById(R.id.text_city_detail_more).setOnClickListener(this);
		findViewById(R.id.text_city_location).setOnClickListener(this);
		findViewById(R.id.layout_pm25).setOnClickListener(this);
		findViewById(R.id.layout_hour).setOnClickListener(this);
	}

	/**
	 * The callback is only unregistered when both the service and the callback exist; a
	 * RemoteException is printed and teardown goes on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The callback is unregistered before unbinding. Unbinding always happens because the
		// service was bound in onCreate.
		if (weatherService != null && weatherCallback != null) {
			try {
				weatherService.unregisterCallback(weatherCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unbindService(serviceConnection);

		// Only bitmaps that exist and are not yet recycled are recycled, so a null entry or one
		// recycled elsewhere is skipped.
		for (Map.Entry<Integer, Bitmap> entry : bitmapCache.entrySet()) {
			if (entry.getValue() != null && entry.getValue().isRecycled() == false) {
				entry.getValue().recycle();
			}
		}

		bitmapCache.clear();
		// After this the map is gone, so nothing may touch the bitmap cache once the activity is
		// destroyed.
		bitmapCache = null;
	}

	/**
	 * Dispatches on the clicked view's id; every branch that needs service data quietly ignores
	 * the click while that data is not present yet.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_title_right: {
			if (weather == null)
				break;

			// Same absolute day as updateView computes, so the shared day matches the one on
			// screen.
			int realIndex = weather.getDayIndex() + dayIndex;
			// The content body is rendered to temp1.jpg in the weather directory, and the same
			// path is then wrapped in a File for sharing, so the two paths must stay identical.
			WeatherUtils.decodeView(findViewById(R.id.view_detail_content_body), WeatherUtils.Defs.weatherDir + "/temp1.jpg");

			File file = new File(WeatherUtils.Defs.weatherDir + "/temp1.jpg");

			ShareMgr.shareDaily(getApplicationContext(), file, weather, realIndex, city);
			break;
		}
		case R.id.text_city_name:
		case R.id.text_city_detail_more: {
			if (weatherService == null)
				break;
			try {
				CityDetailBean cdb = weatherService.getCityDetail();
				// The detail screen opens only for a record that exists and has a non-zero update
				// time; otherwise the click has no effect.
				if (cdb != null && cdb.getUpdateTime() != 0) {
					Intent intent = new Intent(DailyDetailActivity.this, WeatherCityDetailUI.class);
					intent.putExtra("city", cdb);

					startActivity(intent);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.layout_pm25: {
			if (weatherService == null)
				break;
			try {
				// Both beans are put into the intent as returned, without a null check, so the
				// PM2.5 screen may receive nulls.
				PM25Bean pb = weatherService.getPM25();
				CityDetailBean cb = weatherService.getCityDetail();

				Intent intent = new Intent(DailyDetailActivity.this, WeatherPM25UI.class);
				intent.putExtra("pm25", pb);
				intent.putExtra("city", cb);

				startActivity(intent);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.layout_hour:
		{
			// Needs neither the service nor the loaded data.
			Intent intent = new Intent(DailyDetailActivity.this, SixHoursActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 根据当前的天气数据刷新界面
	 */
	static void updateView(DailyDetailActivity activity) {
		// Nothing is drawn before the forecast arrives; every other field is tested for null where
		// it is used.
		if (activity.weather == null)
			return;

		// Example: a forecast whose day index is 1, opened with dayIndex 2, gives index 3, which
		// selects the values read from the weather below.
		int index = activity.weather.getDayIndex() + activity.dayIndex;
		// Adds whole days of 86,400,000 ms to the forecast date; index 3 lands three days after
		// weather.getDate().
		long dayTime = DateUtils.stringToLong(activity.weather.getDate()) + 86400000 * index;
		Date date = new Date(dayTime);
		Lunar lunar = new Lunar(dayTime);
		// Local midnight at the start of the shown day, built from the year, month and day fields;
		// real-time data counts only if fetched after it.
		long dayStart = new Date(date.getYear(), date.getMonth(), date.getDate()).getTime();

		((TextView) activity.findViewById(R.id.text_sunrise_title)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_sunset_title)).setTextColor(activity.textColor);

		// 日出日落
		CityBean cityBean = null;
		// Looks up the database city whose id is decoded from the current city's parent id; the
		// result feeds sunrise, the name suffix and the city info section.
		if (activity.city != null) {
			cityBean = (CityBean) new DBCityMgr().queryOne(activity,
					DBCityMgr.getWhereForCityId(WeatherUtils.decodeCityCode(activity.city.getParentId())));
		}
		if (cityBean != null && !TextUtils.isEmpty(cityBean.getRegion())
				&& !TextUtils.isEmpty(cityBean.getZone())) {
			try {
				// Region is parsed as longitude and zone as latitude; if either fails to parse,
				// both the sunrise and sunset rows are hidden.
				double longitude = Double.valueOf(cityBean.getRegion());
				double latitude = Double.valueOf(cityBean.getZone());
				SunTimes calculator = new SunTimes(latitude, longitude, date);
				Date sunrise = calculator.getSunrise();
				Date sunset = calculator.getSunset();
				if (sunrise != null) {
					((TextView) activity.findViewById(R.id.text_sunrise)).setText(DateUtils.longToStrHm(sunrise.getTime()));
				}
				if (sunset != null) {
					((TextView) activity.findViewById(R.id.text_sunset)).setText(DateUtils.longToStrHm(sunset.getTime()));
				}
				((TextView) activity.findViewById(R.id.text_sunrise)).setTextColor(activity.textColor);
				((TextView) activity.findViewById(R.id.text_sunset)).setTextColor(activity.textColor);
			} catch (NumberFormatException e) {
				// Only the unparsable case hides these rows; when the city record or its
				// coordinates are missing they keep whatever they showed before.
				activity.findViewById(R.id.layout_sunrise).setVisibility(View.GONE);
				activity.findViewById(R.id.layout_sunset).setVisibility(View.GONE);
			}
		}

		// 城市名称
		if (activity.weather.getCityName() != null) {
			// Names shorter than four characters get the city's romanized name as a suffix,
			// preferring the database alias over the weather's English name.
			if (activity.weather.getCityName().length() < 4 && cityBean != null) {
				// Example: a three-letter name "Abc" whose record has alias "Xyz" becomes
				// "Abc(Xyz)"; with no alias the weather's region is used in the brackets.
				StringBuffer buffer = new StringBuffer();
				buffer.append(activity.weather.getCityName());
				buffer.append("(");
				if (!TextUtils.isEmpty(cityBean.getAlias())) {
					buffer.append(cityBean.getAlias());
				} else {
					buffer.append(activity.weather.getRegion());
				}
				buffer.append(")");
				((TextView) activity.findViewById(R.id.text_city_detail_more)).setText(buffer);
			} else {
				((TextView) activity.findViewById(R.id.text_city_detail_more)).setText(activity.weather.getCityName());
			}
		}
		((TextView) activity.findViewById(R.id.text_city_detail_more)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_city_name)).setTextColor(activity.textColor);

		// 日期
		String dateText = DateUtils.longToString(dayTime, "yyyy\u5e74MM\u6708dd\u65e5");
		// The weekday abbreviation uses the device's default locale.
		String weekText = new SimpleDateFormat("EEE").format(Long.valueOf(dayTime));
		((TextView) activity.findViewById(R.id.text_date)).setText(dateText + " " + weekText);
		((TextView) activity.findViewById(R.id.text_date)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_date_title)).setTextColor(activity.textColor);

		// 农历
		String cyclicalYear = lunar.getCyclicalYear();
		String lunarDate = lunar.getLunarDate();
		StringBuffer lunarBuffer = new StringBuffer();
		lunarBuffer.append(cyclicalYear);
		// Appends the animal of the lunar year through the lunar_animal_format resource; the lunar
		// date is added only when non-empty.
		lunarBuffer.append(String.format(activity.getString(R.string.lunar_animal_format), lunar.getAnimal()));
		lunarBuffer.append(" ");
		if (!TextUtils.isEmpty(lunarDate)) {
			lunarBuffer.append(lunarDate);
		}
		((TextView) activity.findViewById(R.id.text_lunar)).setText(lunarBuffer.toString());
		((TextView) activity.findViewById(R.id.text_lunar)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_lunar_title)).setTextColor(activity.textColor);

		// 节气, 当天没有时查找之后10天内的节气
		String solarTerm = Lunar.getJQ(date.getYear() + 1900, date.getMonth(), date.getDate());
		// Looks up to ten days ahead when the shown day has no solar term; the first day that has
		// one wins and its offset fills the days_later_format text.
		if (TextUtils.isEmpty(solarTerm)) {
			int days;
			for (days = 1; days <= 10; days++) {
				// Example: days = 3 lands 259,200,000 ms after dayTime; the largest value, 10 ×
				// 86,400,000 = 864,000,000, still fits in an int.
				Date nextDate = new Date(3600000 * days * 24 + dayTime);
				solarTerm = Lunar.getJQ(nextDate.getYear() + 1900, nextDate.getMonth(), nextDate.getDate());
				if (!TextUtils.isEmpty(solarTerm)) {
					break;
				}
			}
			if (!TextUtils.isEmpty(solarTerm)) {
				String format = activity.getString(R.string.days_later_format);
				SpannableString text = new SpannableString(String.format(format, solarTerm, Integer.valueOf(days)));
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(21, true);
				// Text before the first %s is copied unchanged by String.format, so the position
				// of %s in the raw format is where the term starts; the term is enlarged to 21
				// dip.
				int start = format.indexOf("%s");
				text.setSpan(span, start, start + solarTerm.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				((TextView) activity.findViewById(R.id.text_solar_term)).setText(text);
				activity.findViewById(R.id.layout_solar_term).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.layout_solar_term).setVisibility(View.GONE);
			}
		} else {
			((TextView) activity.findViewById(R.id.text_solar_term)).setText(solarTerm);
			activity.findViewById(R.id.layout_solar_term).setVisibility(View.VISIBLE);
		}
		((TextView) activity.findViewById(R.id.text_solar_term)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_solar_term_title)).setTextColor(activity.textColor);

		// 节日, 当天没有时查找之后10天内的农历节日
		String solarFestival = Lunar.getSFest(date.getMonth() + 1, date.getDate());
		String lunarFestival = lunar.getLunarFestival();
		StringBuffer festivalBuffer = new StringBuffer();
		// The solar festival and the lunar festival of the same day are joined with a line break
		// when both exist.
		if (!TextUtils.isEmpty(solarFestival)) {
			festivalBuffer.append(solarFestival);
		}
		if (!TextUtils.isEmpty(lunarFestival)) {
			if (festivalBuffer.length() > 0) {
				festivalBuffer.append("\r\n");
			}
			festivalBuffer.append(lunarFestival);
		}
		if (festivalBuffer.length() > 0) {
			((TextView) activity.findViewById(R.id.text_festival)).setText(festivalBuffer.toString());
			activity.findViewById(R.id.layout_festival).setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(lunarFestival)) {
			// Only lunar festivals are searched ahead, up to ten days, with the same size span on
			// the name; if none turns up the festival row is hidden.
			int days;
			for (days = 1; days <= 10; days++) {
				lunarFestival = new Lunar(3600000 * days * 24 + dayTime).getLunarFestival();
				if (!TextUtils.isEmpty(lunarFestival)) {
					break;
				}
			}
			if (!TextUtils.isEmpty(lunarFestival)) {
				String format = activity.getString(R.string.days_later_format);
				SpannableString text = new SpannableString(String.format(format, lunarFestival, Integer.valueOf(days)));
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(21, true);
				int start = format.indexOf("%s");
				text.setSpan(span, start, start + lunarFestival.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				((TextView) activity.findViewById(R.id.text_festival)).setText(text);
				activity.findViewById(R.id.layout_festival).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.layout_festival).setVisibility(View.GONE);
			}
		}
		((TextView) activity.findViewById(R.id.text_festival)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_festival_title)).setTextColor(activity.textColor);

		// 温度, 有当天的实时温度时显示为范围
		StringBuffer tempC = new StringBuffer();
		StringBuffer tempF = new StringBuffer();
		// Real-time temperature is added only when fetched after local midnight of the shown day
		// and the forecast text has no "~", which would already make it a range.
		if (activity.realTime != null && activity.realTime.getFetchTime() > dayStart
				&& !activity.weather.getDayDescription(index).contains("~")) {
			tempC.append(activity.realTime.getTemperature());
			tempC.append("\u2103~");
			tempC.append(activity.weather.getDayDescription(index));
			try {
				// Example: a current 20 and a forecast 28 give "68.0℉~82.4℉" through 32 + C × 1.8;
				// if either fails to parse, the Fahrenheit view falls back to getHighTemperature.
				int current = Integer.valueOf(String.valueOf(activity.realTime.getTemperature()).replace("\u2103", ""));
				int forecast = Integer.valueOf(activity.weather.getDayDescription(index).replace("\u2103", ""));
				tempF.append(String.format("%.1f\u2109~%.1f\u2109", Double.valueOf(32.0 + current * 1.8),
						Double.valueOf(32.0 + forecast * 1.8)));
			} catch (NumberFormatException e) {
				tempF.append(activity.weather.getHighTemperature(index));
				e.printStackTrace();
			}
		} else {
			tempC.append(activity.weather.getDayDescription(index));
			tempF.append(activity.weather.getHighTemperature(index));
		}
		// The weather text view shows getLowTemperature(index), and the wind view shows
		// getDayWind(index), which is also parsed below.
		String weatherText = activity.weather.getLowTemperature(index);
		String wind = activity.weather.getDayWind(index);
		((TextView) activity.findViewById(R.id.text_temp_c)).setText(tempC.toString());
		((TextView) activity.findViewById(R.id.text_temp_f)).setText(tempF.toString());
		((TextView) activity.findViewById(R.id.text_weather)).setText(weatherText);
		((TextView) activity.findViewById(R.id.text_wind)).setText(wind);

		// 风力越大, 风车转得越快
		int windLevel = 2;
		// Splits the wind text on the wind_split resource and looks in each part for the last
		// occurrence of the wind_level resource; a match at position 0 is skipped.
		String[] winds = wind.split(activity.getString(R.string.wind_split));
		if (winds != null && winds.length > 0) {
			for (String windItem : winds) {
				if (!TextUtils.isEmpty(windItem)) {
					int pos = windItem.lastIndexOf(activity.getString(R.string.wind_level));
					if (pos > 0) {
						pos++;
						// Takes the text from one character after the match, removes
						// wind_level_remove matches (replaceAll treats it as a regex) and splits
						// on "-".
						String[] levels = windItem.substring(pos).replaceAll(activity.getString(R.string.wind_level_remove), "")
								.split("-");
						if (levels != null && levels.length > 0) {
							for (String level : levels) {
								try {
									// Every number that parses overwrites windLevel, so the last
									// one wins; a "3-4" range ends at 4.
									windLevel = Integer.valueOf(level);
								} catch (NumberFormatException e) {
									// 忽略无法解析的部分
								}
							}
						}
					}
				}
			}
		}
		// Stronger wind gives a faster turn: the default level 2 gives 8000 ms per turn, level 5
		// gives 5000, and level 10 or more is clamped to 500 ms.
		int duration = 10000 - windLevel * 1000;
		int rotateDuration = duration < 500 ? 500 : duration;
		ImageView windImage = (ImageView) activity.findViewById(R.id.image_wind);
		LinearInterpolator interpolator = new LinearInterpolator();
		// One full turn about the image centre, repeated forever at constant speed; each call to
		// updateView starts a new animation on the image.
		Animation animation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(rotateDuration);
		animation.setInterpolator(interpolator);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		windImage.startAnimation(animation);

		// 天气图标
		int dayIcon = activity.weather.getHourlyValue(index * 2);
		// Each day has two hourly values, day at index*2 and night at index*2+1; for index 1 these
		// are entries 2 and 3.
		int nightIcon = activity.weather.getHourlyValue(index * 2 + 1);
		((ImageView) activity.findViewById(R.id.image_weather_1)).setImageResource(SkinManager.getWeatherSmallIconId(dayIcon));
		// The second icon is shown only when night differs from day and is not 99.
		if (dayIcon != nightIcon && nightIcon != 99) {
			((ImageView) activity.findViewById(R.id.image_weather_2)).setImageResource(SkinManager
					.getWeatherSmallIconId(nightIcon));
			activity.findViewById(R.id.image_weather_2).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.image_weather_2).setVisibility(View.GONE);
		}
		((TextView) activity.findViewById(R.id.text_temp_c)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_temp_c_title)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_temp_f)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_temp_f_title)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_weather)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_weather_title)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_wind)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_wind_title)).setTextColor(activity.textColor);

		// 城市信息
		if (cityBean != null && !TextUtils.isEmpty(cityBean.getRegion())
				&& !TextUtils.isEmpty(cityBean.getZone())) {
			// Needs the same non-empty region and zone as the sunrise rows; the location format
			// gets region first and then zone.
			String format = activity.getString(R.string.city_location_format);
			if (!TextUtils.isEmpty(cityBean.getPostcode())) {
				((TextView) activity.findViewById(R.id.text_area_code)).setText(cityBean.getPostcode());
			}
			if (!TextUtils.isEmpty(cityBean.getCountry())) {
				((TextView) activity.findViewById(R.id.text_post_code)).setText(cityBean.getCountry());
			}
			((TextView) activity.findViewById(R.id.text_city_location)).setText(String.format(format,
					cityBean.getRegion(), cityBean.getZone()));
			activity.findViewById(R.id.layout_city_info).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.layout_city_info).setVisibility(View.GONE);
		}
		((TextView) activity.findViewById(R.id.text_area_code)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_area_code_title)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_post_code)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_post_code_title)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_city_location)).setTextColor(activity.textColor);
		((TextView) activity.findViewById(R.id.text_city_location_title)).setTextColor(activity.textColor);

		// 当天显示未来6小时天气
		if (index == 0 && activity.webWeather != null && activity.webWeather.getWeather6H() != null) {
			// The six-hour strip is only for the first forecast day, index 0, and needs the web
			// forecast and its six-hour block.
			activity.findViewById(R.id.layout_hour).setVisibility(View.VISIBLE);
			List list = activity.webWeather.getWeather6H().getForecasts();
			int size = list.size();
			int length = hourIconIds.length;
			// Fills at most four slots; when fewer forecasts arrive, the remaining slots keep
			// their earlier contents.
			for (int i = 0; i < size && i < length; i++) {
				Weather6HItem item = (Weather6HItem) list.get(i);
				try {
					// Bitmaps are cached by icon code, so each slot shows the bitmap for its
					// current item.
					int icon = Integer.valueOf(item.getImgIdx());
					// A non-numeric icon code throws before the lookup, which leaves that slot's
					// image as it was.
					Bitmap bitmap = activity.bitmapCache.get(icon);
					if (bitmap != null) {
						((ImageView) activity.findViewById(hourIconIds[i])).setImageBitmap(bitmap);
					} else {
						// Icons are decoded at five sixths of densityScale, e.g. 1.0 × 5 / 6 ≈
						// 0.83 at 240 dpi; a failed decode is neither shown nor cached, so it is
						// tried again next time.
						Bitmap loaded = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(activity.getAssets(),
								icon), activity.densityScale * 5.0f / 6.0f);
						if (loaded != null) {
							((ImageView) activity.findViewById(hourIconIds[i])).setImageBitmap(loaded);
							activity.bitmapCache.put(icon, loaded);
						}
					}
				} catch (NumberFormatException e) {
					// 图标编号无效时不显示图标
				}
				((TextView) activity.findViewById(hourTitleIds[i])).setText(item.getTime());
				((TextView) activity.findViewById(hourSubtitleIds[i])).setText(item.getOverview());
				((TextView) activity.findViewById(hourRangeIds[i])).setText(String.valueOf(item.getLowTemp()) + " ~ "
						+ item.getHighTemp());

				// 风力文字分为上下两行显示
				String levelText = activity.getString(R.string.wind_level);
				// Wind text with no level marker, or one only at position 0, goes wholly on the
				// top line and the bottom line is cleared.
				int pos = item.getWind().lastIndexOf(levelText);
				if (pos <= 0) {
					((TextView) activity.findViewById(hourTopTextIds[i])).setText(item.getWind());
					((TextView) activity.findViewById(hourBottomTextIds[i])).setText("");
				} else {
					String head = item.getWind().substring(0, pos);
					int headPos = head.lastIndexOf(levelText);
					// With one marker the top line ends one character past it; with two, the cut
					// is one character past the earlier one, and the bottom line joins the middle
					// part, the marker and the text after the last marker.
					if (headPos <= 0) {
						((TextView) activity.findViewById(hourTopTextIds[i])).setText(item.getWind().substring(0, pos + 1));
						((TextView) activity.findViewById(hourBottomTextIds[i])).setText(item.getWind().substring(pos + 1));
					} else {
						((TextView) activity.findViewById(hourTopTextIds[i])).setText(head.substring(0, headPos + 1));
						((TextView) activity.findViewById(hourBottomTextIds[i])).setText(head.substring(headPos + 1)
								+ levelText + item.getWind().substring(pos + 1));
					}
				}
				((TextView) activity.findViewById(hourTitleIds[i])).setTextColor(activity.textColor);
				((TextView) activity.findViewById(hourSubtitleIds[i])).setTextColor(activity.textColor);
				((TextView) activity.findViewById(hourRangeIds[i])).setTextColor(activity.textColor);
				((TextView) activity.findViewById(hourTopTextIds[i])).setTextColor(activity.textColor);
				((TextView) activity.findViewById(hourBottomTextIds[i])).setTextColor(activity.textColor);
			}
		} else {
			activity.findViewById(R.id.layout_hour).setVisibility(View.GONE);
		}

		// PM2.5 只在当天且数据为当天时显示
		if (activity.pm25 != null) {
			// The PM2.5 time is parsed from getStationName() with the pattern "yyyy-MM-dd HH:mm";
			// the section shows only when that time and the shown day are both today.
			boolean updatedToday = android.text.format.DateUtils.isToday(DateUtils.strYmdHmToLong(
					activity.pm25.getStationName(), "yyyy-MM-dd HH:mm"));
			boolean showingToday = android.text.format.DateUtils.isToday(dayTime);
			if (updatedToday && showingToday) {
				activity.findViewById(R.id.layout_pm25).setVisibility(View.VISIBLE);
				// Each lookup is drawn as minValue for the number, maxValue for its colour and
				// label in brackets; a null result leaves that pair of views unchanged.
				IndexedValueBean aqiColor = WeatherParsePM25.getPM25Color(activity.pm25.getAqi(), activity);
				IndexedValueBean pm25Color = WeatherParsePM25.getPM25Color(activity.pm25.getLevel(), activity);
				if (aqiColor != null) {
					((TextView) activity.findViewById(R.id.text_aqi)).setText(String.valueOf(aqiColor.minValue));
					((TextView) activity.findViewById(R.id.text_aqi)).setTextColor(aqiColor.maxValue);
					((TextView) activity.findViewById(R.id.text_aqi_level)).setText("(" + aqiColor.label + ")");
					((TextView) activity.findViewById(R.id.text_aqi_level)).setTextColor(aqiColor.maxValue);
				}
				if (pm25Color != null) {
					((TextView) activity.findViewById(R.id.text_pm25)).setText(String.valueOf(pm25Color.minValue));
					((TextView) activity.findViewById(R.id.text_pm25)).setTextColor(pm25Color.maxValue);
					((TextView) activity.findViewById(R.id.text_pm25_level)).setText("(" + pm25Color.label + ")");
					((TextView) activity.findViewById(R.id.text_pm25_level)).setTextColor(pm25Color.maxValue);
				}
				((TextView) activity.findViewById(R.id.text_aqi_title)).setTextColor(activity.textColor);
				((TextView) activity.findViewById(R.id.text_pm25_title)).setTextColor(activity.textColor);
			} else {
				activity.findViewById(R.id.layout_pm25).setVisibility(View.GONE);
			}
		} else {
			activity.findViewById(R.id.layout_pm25).setVisibility(View.GONE);
		}
	}
}
