/*
 * Builds share messages from a city detail, a PM2.5 reading, a weather warning, a day's forecast
 * or a daily almanac entry, and sends each one through the private share(Context, File, String).
 * Each public builder returns without sharing when the context or its main bean is null. The four
 * share overloads end with the same app description and promotion text. The private method starts
 * an ACTION_SEND activity that carries the text, and it attaches shareFile as an image when that
 * file is a regular file.
 */
package com.mellenia.android.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.codec.Lunar;
import com.mellenia.android.codec.SunTimes;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmDetailBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWarnAlarmMgr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// /////////////////////////////////////////////////////////////////
//
// 分享管理器类。
//
// /////////////////////////////////////////////////////////////////
public class ShareMgr implements Defs {

	// /////////////////////////////////////////////////////////////////
	//
	// 分享城市详情。
	//
	// /////////////////////////////////////////////////////////////////
	public static void share(Context context, File shareFile,
			CityDetailBean weatherBean) {

		// Nothing is shared when either argument is null.
		if (context == null || weatherBean == null) {
			return;
		}

		if (context == null || weatherBean == null) {
			return;
		}

		StringBuffer shareText = new StringBuffer();

		// The text starts with the condition text and a colon, followed by the wind info.
		shareText.append(weatherBean.getConditionText()).append(": ");

		if (!TextUtils.isEmpty(weatherBean.getWindInfo())) {

			// Wind info longer than 100 characters is cut: a 150-character text becomes its first
			// 100 characters plus three dots, 103 characters in all.
			if (weatherBean.getWindInfo().length() > 100) {
				shareText.append(weatherBean.getWindInfo().substring(0, 100));
				shareText.append("...");
			} else {
				// Shorter wind info is appended whole.
				shareText.append(weatherBean.getWindInfo().substring(0,
						weatherBean.getWindInfo().length()));
			}
		}

		// Common tail of every share overload: app_desc_lite filled in with market_id, then a
		// comma, then description_google_latest.
		shareText
				.append(" "
						+ String.format(
								context.getString(R.string.app_desc_lite),
								context.getString(R.string.market_id)))
				.append(", ")
				.append(context.getString(R.string.description_google_latest));

		share(context, shareFile, shareText.toString());
	}

	// /////////////////////////////////////////////////////////////////
	//
	// 按分享当前PM25情况。
	//
	// /////////////////////////////////////////////////////////////////
	public static void share(Context context, File shareFile,
			PM25Bean pm25Bean) {

		// Returns without sharing when the context or the reading is null.
		if (context == null || pm25Bean == null || pm25Bean == null) {
			return;
		}

		StringBuffer shareText = new StringBuffer();

		// The station, the city and the PM2.5 title come first, then the AQI value.
		shareText.append(pm25Bean.getStationName()).append(", ");
		shareText.append(pm25Bean.getCityName());
		shareText.append(context.getString(R.string.title_pm25));

		// getPM25Color is called once with the AQI and once with the level; a null result drops
		// the label for that value.
		IndexedValueBean pm25StatusDesc = WeatherParsePM25
				.getPM25Color(pm25Bean.getAqi(), context);
		IndexedValueBean pm25LevelDesc = WeatherParsePM25.getPM25Color(
				pm25Bean.getLevel(), context);

		// The AQI number is always written; its label and AQI type name follow only when a colour
		// entry was found for it.
		shareText.append(pm25Bean.getAqi());
		if (pm25StatusDesc != null) {
			shareText.append("("
					+ pm25StatusDesc.label
					+ "-"
					+ context
							.getString(R.string.description_pm25_index_type_aqi)
					+ ")");
		}

		// The whole level part, number included, is left out when no entry is found for the level.
		if (pm25LevelDesc != null) {
			shareText.append(", ");
			shareText.append(pm25Bean.getLevel());
			shareText
					.append("("
							+ pm25LevelDesc.label
							+ "-"
							+ context
									.getString(R.string.description_pm25_index_type_level)
							+ ")");
		}

		shareText
				.append(" "
						+ String.format(
								context.getString(R.string.app_desc_lite),
								context.getString(R.string.market_id)))
				.append(", ")
				.append(context.getString(R.string.description_google_latest));

		share(context, shareFile, shareText.toString());
	}

	// /////////////////////////////////////////////////////////////////
	//
	// 按分享当前气象预警情况。
	//
	// /////////////////////////////////////////////////////////////////
	public static void share(Context context, File shareFile,
			WarnAlarmBean warnAlarmBean) {

		if (context == null || warnAlarmBean == null) {
			return;
		}

		// Only the first warning in the list is shared; an empty or null list shares nothing.
		List<WarnAlarmItem> alarms = warnAlarmBean.getAlarms();

		if (alarms == null || alarms.size() <= 0) {
			return;
		}

		WarnAlarmItem warnAlarmItem = alarms.get(0);

		// The fetch time is the default time shown in the header.
		long time = warnAlarmBean.getFetchTime();
		String timeCode = (warnAlarmItem.getCode());

		if (!TextUtils.isEmpty(timeCode)) {

			// A code with at least three dash-separated parts carries a time in its second part,
			// parsed as yyyyMMddHHmmss; shorter codes keep the fetch time.
			String[] timeCodes = timeCode.split("-");

			if (timeCodes != null && timeCodes.length > 2) {

				time = DateUtils.strYmdHmToLong(timeCodes[1],
						"yyyyMMddHHmmss");

				// A result of 0 is treated as unparsable and falls back to the fetch time.
				if (time == 0) {
					time = warnAlarmBean.getFetchTime();
				}
			}
		}

		StringBuffer shareText = new StringBuffer();

		shareText.append(warnAlarmItem.getTitle()).append(", ");
		// The header holds the title, then the time as year, month, day, hour and minute in
		// Chinese date units, then the publish label.
		shareText.append(DateUtils.longToString(time,
				"yyyy\u5e74MM\u6708dd\u65e5 HH:mm")
				+ context.getString(R.string.description_publish));
		shareText.append(", ");

		DBMgr.Instance().getWarnAlarmMgr();

		// The item's info is parsed into a detail bean; when that gives null, the type, publish
		// time and description are all skipped, and only the header and the tail are shared.
		WarnAlarmDetailBean warnAlarmDetailBean = DBWarnAlarmMgr
				.toAlarmInfo(warnAlarmItem.getInfo());

		if (warnAlarmDetailBean != null) {

			// 生成预警类别信息
			StringBuffer desc = new StringBuffer();

			// Type and level are joined with no separator; the category part is written only when
			// at least one of them is non-empty.
			if (!TextUtils.isEmpty(warnAlarmDetailBean.getType())) {
				desc.append(warnAlarmDetailBean.getType());
			}
			if (!TextUtils.isEmpty(warnAlarmDetailBean.getLevel())) {
				desc.append(warnAlarmDetailBean.getLevel());
			}

			if (!TextUtils.isEmpty(desc.toString())) {
				shareText.append(context.getString(R.string.label_warning_info));
				shareText.append(String.format(
						context.getString(R.string.description_date),
						desc.toString()));
				shareText.append(", ");
			}

			if (!TextUtils.isEmpty(warnAlarmDetailBean.getPublishTime())) {

				// The publish time is parsed in yyyy-MM-dd HH:mm:ss form and written with seconds
				// only when parsing gives a non-zero value; this overwrites time, but the header
				// has already been built.
				time = DateUtils.strYmdHmToLong(warnAlarmDetailBean.getPublishTime(),
						"yyyy-MM-dd HH:mm:ss");

				if (time != 0) {
					shareText.append(context
							.getString(R.string.label_published_time));
					shareText.append(DateUtils.longToString(time,
							"yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss"));
					shareText.append(", ");
				}
			}

			// The description is appended as it is, followed by a comma before the tail.
			shareText.append(warnAlarmDetailBean.getDescription());
			shareText.append(", ");
		}

		shareText
				.append(" "
						+ String.format(
								context.getString(R.string.app_desc_lite),
								context.getString(R.string.market_id)))
				.append(", ")
				.append(context.getString(R.string.description_google_latest));

		share(context, shareFile, shareText.toString());
	}

	// /////////////////////////////////////////////////////////////////
	//
	// 按天分享天气。
	//
	// /////////////////////////////////////////////////////////////////
	public static void share(Context context, File shareFile,
			WeatherBean weatherBean) {

		if (context == null || weatherBean == null) {
			return;
		}

		// today is local midnight of the current date; the opening wording depends on whether the
		// parsed forecast date equals it.
		Date todayDate = new Date();
		long currentDate = DateUtils.stringToLong(weatherBean != null ? weatherBean.getDate() : "");
		long today = (new Date(todayDate.getYear(), todayDate.getMonth(),
				todayDate.getDate())).getTime();

		// dayIndex picks which day's low temperature, description and wind are read.
		int daily = weatherBean.getDayIndex();

		// A date that parses to 0 shares nothing.
		if (currentDate == 0) {
			return;
		}

		StringBuffer shareText = new StringBuffer();

		shareText.append(weatherBean.getDate()).append(", ");

		// description_today is used when the forecast date equals today, description_days
		// otherwise; both are formatted with the city name.
		if (currentDate == today) {
			shareText.append(String.format(
					context.getString(R.string.description_today),
					weatherBean.getCityName()));
		} else {
			shareText.append(String.format(
					context.getString(R.string.description_days),
					weatherBean.getCityName()));
		}

		shareText.append(": ");

		// 最低气温
		shareText.append(weatherBean.getLowTemperature(daily)).append(", ");

		// 主要天气
		shareText.append(weatherBean.getDayDescription(daily)).append(", ");

		// 主要风向
		shareText.append(weatherBean.getDayWind(daily));

		shareText
				.append(" "
						+ String.format(
								context.getString(R.string.app_desc_lite),
								context.getString(R.string.market_id)))
				.append(", ")
				.append(context.getString(R.string.description_google_latest));

		share(context, shareFile, shareText.toString());
	}

	private static void share(Context context, File shareFile,
			String shareContent) {

		try {

			// The same text goes into both sms_body and EXTRA_TEXT.
			Intent shareIntent = new Intent("android.intent.action.SEND");

			shareIntent.putExtra("sms_body", shareContent);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

			// The file is attached as a stream only when it exists and is a regular file;
			// otherwise the share is plain text.
			if (shareFile != null && shareFile.isFile()) {
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(shareFile));
				shareIntent.setType("image/jpg");
			} else {
				shareIntent.setType("text/plain");
			}

			// Needed because context may not be an Activity, and starting an activity from such a
			// context requires a new task.
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// When no app handles the intent, the exception is swallowed and nothing is shared.
			context.startActivity(shareIntent);

		} catch (ActivityNotFoundException e) {
		}

		return;
	}

	// /////////////////////////////////////////////////////////////////
	//
	// 按分享当天黄历情况。
	//
	// /////////////////////////////////////////////////////////////////
	public static void shareDaily(Context context, File shareFile,
			WeatherBean weather, int day, CityBean cityBean) {

		if (context == null || weather == null) {
			return;
		}

		StringBuffer sb = new StringBuffer();

		// The target day is the forecast date plus day whole days of 86400000 ms, so day 0 is the
		// forecast date itself; the product is computed in int and stays in range only for day up
		// to 24.
		long tomorrowTimeInMillis = DateUtils.stringToLong(weather.getDate())
				+ (86400000 * day);
		Date tomorrowDate = new Date(tomorrowTimeInMillis);
		Lunar tomorrowLunar = new Lunar(tomorrowTimeInMillis);

		CityBean fCityBean = null;

		// The parent city is looked up only when cityBean is given; it supplies the alias for
		// short city names and the coordinates for sunrise and sunset.
		if (cityBean != null) {
			DBCityMgr cityMgr = new DBCityMgr();
			fCityBean = (CityBean) cityMgr.queryOne(context, DBCityMgr.getWhereForCityId(
			// 取父城市ID
					WeatherUtils.decodeCityCode(cityBean.getParentId())));
		}

		if (weather.getCityName() != null) {

			// ***************************************************
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append(context.getString(R.string.description_city));

			if (weather.getCityName().length() >= 4) {
				sb.append(weather.getCityName());
			}
			// 如果城市名字太短，但是能找到区域城市，则将区域城市加显示出来。
			else if (fCityBean != null) {
				sb.append(weather.getCityName() + "("
						+ fCityBean.getAlias() + ")");
			} else {
				sb.append(weather.getCityName());
			}

		}

		String dateInfo = DateUtils.longToString(tomorrowTimeInMillis,
				"yyyy\u5e74MM\u6708dd\u65e5");
		// Weekday abbreviation in the device's default locale.
		String weekInfo = new SimpleDateFormat("EEE")
				.format(tomorrowTimeInMillis);

		// ***************************************************
		if (sb.length() > 0) {
			sb.append(", ");
		}

		sb.append(context.getString(R.string.description_today_gl));

		sb.append(dateInfo + " " + weekInfo);

		String LunarCalendar = tomorrowLunar.getLunarDate();
		String LunarCalendarNote = tomorrowLunar.getNote();

		StringBuffer subInfo = new StringBuffer();

		// 日期
		subInfo.append(LunarCalendar);

		// The lunar year name is added through label_lunar_title, followed by a space before any
		// note.
		subInfo.append(String.format(
				context.getString(R.string.label_lunar_title),
				tomorrowLunar.getYearName())
				+ " ");

		// 日期备注
		if (!TextUtils.isEmpty(LunarCalendarNote)) {
			subInfo.append(LunarCalendarNote);
		}

		// ***************************************************
		if (sb.length() > 0) {
			sb.append(", ");
		}

		sb.append(context.getString(R.string.description_lunar));
		sb.append(subInfo.toString());

		// ***************************************************
		// 节气
		// ***************************************************
		String jieQiDesc = Lunar.getJQ((tomorrowDate.getYear() + 1900),
				tomorrowDate.getMonth(), tomorrowDate.getDate());

		if (TextUtils.isEmpty(jieQiDesc)) {
			// With no solar term on the target day, days 1 to 10 after it are tried in order; the
			// first hit is written with its distance in days, and if none is found the section is
			// left out.
			for (int i = 1; i <= 10; ++i) {
				// 向后查找十天，查找是否有节气
				Date curTomonth = new Date(tomorrowTimeInMillis + 24 * 3600
						* 1000 * i);
				jieQiDesc = Lunar.getJQ((curTomonth.getYear() + 1900),
						curTomonth.getMonth(), curTomonth.getDate());
				if (!TextUtils.isEmpty(jieQiDesc)) {

					// ***************************************************
					if (sb.length() > 0) {
						sb.append(", ");
					}

					sb.append(context.getString(R.string.description_jie_qi));
					sb.append(String.format(context.getString(R.string.description_jie_across), jieQiDesc,
							i));
					break;
				}
			}
		} else {

			// ***************************************************
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append(context.getString(R.string.description_jie_qi));
			sb.append(jieQiDesc);
		}

		// ***************************************************
		// 阳历节日
		// ***************************************************
		String regularHolidays = Lunar.getSFest((tomorrowDate.getMonth() + 1),
				tomorrowDate.getDate());
		// 阴历节日
		String fixHolidays = tomorrowLunar.getFestival();

		/**
		 * 节日：
		 */
		StringBuffer holiday = new StringBuffer();

		// Solar and lunar festivals on the target day are joined with a comma into one holidays
		// section.
		if (!TextUtils.isEmpty(regularHolidays)) {
			holiday.append(regularHolidays);
		}

		if (!TextUtils.isEmpty(fixHolidays)) {
			if (holiday.length() > 0) {
				holiday.append(", ");
			}
			holiday.append(fixHolidays);
		}

		if (holiday.length() > 0) {

			// ***************************************************
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append(context.getString(R.string.description_holidays));
			sb.append(holiday.toString());
		} else if (TextUtils.isEmpty(fixHolidays)) {
			// Only lunar festivals are searched in the following ten days; for example, one found
			// three days ahead is formatted with i = 3.
			for (int i = 1; i <= 10; ++i) {
				// 向后查找十天，查找是否有节日
				Lunar curLunar = new Lunar(tomorrowTimeInMillis
						+ 24 * 3600 * 1000 * i);
				fixHolidays = curLunar.getFestival();
				if (!TextUtils.isEmpty(fixHolidays)) {

					// ***************************************************
					if (sb.length() > 0) {
						sb.append(", ");
					}

					sb.append(context.getString(R.string.description_holidays));
					sb.append(String.format(context.getString(R.string.description_jie_across), fixHolidays, i));
					break;
				}
			}
		}

		// ***************************************************
		// 日出日落
		// ***************************************************

		if (fCityBean != null
				&& !TextUtils.isEmpty(fCityBean.getRegion())
				&& !TextUtils.isEmpty(fCityBean.getZone())) {

			try {
				// region holds the longitude and zone the latitude, so the two names below are
				// swapped: SunTimes gets latitude first. Non-numeric values skip sunrise and
				// sunset through the catch.
				double latitude = Double.valueOf(fCityBean.getRegion());
				double longitude = Double.valueOf(fCityBean.getZone());

				SunTimes sunRiseSet = new SunTimes(longitude, latitude, tomorrowDate);

				// 日出
				Date sunrise = sunRiseSet.getSunrise();
				// 日落
				Date sunset = sunRiseSet.getSunset();

				// Sunrise and sunset are each written only when SunTimes returns them, both under
				// the same label and both formatted by longToStrHm.
				if (sunrise != null) {
					// ***************************************************
					if (sb.length() > 0) {
						sb.append(", ");
					}

					sb.append(context.getString(R.string.label_sunrise_sunset));
					sb.append(DateUtils.longToStrHm(sunrise.getTime()));
				}

				if (sunset != null) {
					// ***************************************************
					if (sb.length() > 0) {
						sb.append(", ");
					}

					sb.append(context.getString(R.string.label_sunrise_sunset));
					sb.append(DateUtils.longToStrHm(sunset.getTime()));
				}

			} catch (NumberFormatException e) {
			}

		}

		// ***************************************************
		// 天气信息
		// ***************************************************

		// ***************************************************
		if (sb.length() > 0) {
			sb.append(", ");
		}

		// The weather section always closes the text and uses day as the forecast index, the same
		// offset used for the date above.
		sb.append(context.getString(R.string.description_weather))
				// 天气描述
				.append(weather.getDayDescription(day))
				.append(", ")
				.append(context
						.getString(R.string.description_temperature_low))
				// 最低温度
				.append(weather.getLowTemperature(day))
				.append(", ")
				.append(context.getString(R.string.description_wind))
				// 风
				.append(weather.getDayWind(day));

		share(context, shareFile, sb.toString());

		return;
	}
}
