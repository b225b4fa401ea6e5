/*
 * drawView draws nothing until both setWeatherService and a non-null bean are given; it then keeps
 * the bean in the weather field, which LifeAdapter reads for its rows. Sunrise and sunset come
 * either from SunTimes, computed from the city coordinates stored in the database, or, when the
 * city has no coordinates, from the sunrise/sunset list of the service's web bean. Each condition
 * row that follows gets its text from the bean, hides its divider line when that text is null or
 * empty, and is painted with textColor. Setters must be called before drawView, since the color
 * and the service are only read while drawing.
 */
package com.mellenia.android.weather.ui.handler;

import android.app.Activity;
import android.graphics.Color;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.codec.SunTimes;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.SunRiseSetBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;

import java.util.Date;
import java.util.List;

/**
 * Fills the detail panel's sunrise/sunset, wind, pressure and other condition rows from one
 * WeatherBean, coloring every label and value with textColor.
 */
public class WeatherDetailLife implements WeatherUtils.Defs {

	/**
	 * When true, drawView logs a verbose entry each time it is called.
	 */
	public static final Boolean DEBUG = false;

	// ==========================================================================
	// Private member variable.
	// ==========================================================================

	// The activity instance.
	private Activity activity = null;
	private LifeAdapter adapter = null;
	private ListView listView = null;

	/**
	 * Color for every label and value this class and LifeAdapter draw; white until setTextColor
	 * is called.
	 */
	int textColor = Color.WHITE;

	/**
	 * Source of the web bean for the sunrise fallback; drawView returns without drawing while it
	 * is null.
	 */
	private IWeatherService weatherService = null;

	/**
	 * The bean last passed to drawView; stays null until the first successful drawView, and
	 * LifeAdapter shows no rows while it is null.
	 */
	WeatherBean weather = null;

	// ==========================================================================
	// Implements the methods of public use.
	// ==========================================================================

	/**
	 * Constructor.
	 */
	public WeatherDetailLife(Activity aActivity) {
		activity = aActivity;
	}

	/**
	 * Takes effect on the next drawView; views already drawn keep their old color.
	 */
	public final void setTextColor(int aTextColor) {
		textColor = aTextColor;
	}

	public final void setWeatherService(IWeatherService aWeatherService) {
		weatherService = aWeatherService;
	}

	/**
	 * Order inside is fixed: store the bean, set header visibility, fill the sunrise block, then
	 * fill each condition row from the same bean.
	 */
	public final void drawView(WeatherBean aWeather) {
		if (DEBUG) {
			Log.v("WeatherDetailLife", "onDrawView()");
		}
		// If any of the three is null nothing changes, including the weather field, so the
		// previous drawing stays.
		if (activity != null && weatherService != null && aWeather != null) {
			// Stored first so the sunrise code and LifeAdapter read this same bean.
			weather = aWeather;

			// Hide the header of life.
			activity.findViewById(R.id.id_weather_suggest_info_label1).setVisibility(View.INVISIBLE);
	        activity.findViewById(R.id.id_weather_suggest_info_label_content1).setVisibility(View.INVISIBLE);
	        // Of the header labels only the second is left visible; INVISIBLE keeps the hidden
	        // ones' space in the layout.
	        activity.findViewById(R.id.id_weather_suggest_info_label2).setVisibility(View.VISIBLE);
	        activity.findViewById(R.id.id_weather_suggest_info_label_content2).setVisibility(View.INVISIBLE);
	        activity.findViewById(R.id.id_weather_suggest_info_label3).setVisibility(View.INVISIBLE);

	    	// ---------------------------------------------------
	    	// Sunrise & Sunset
	    	// ---------------------------------------------------
	        try {
	        	// Stays true unless a branch below fills the rows; it then decides whether the
	        	// whole sunrise block is shown.
	        	boolean needsHide = true;
	        	// A remote call: a RemoteException jumps to the catch below, skipping the rest of
	        	// this block, including the visibility change at its end.
	        	WeatherWebBean aWeatherWeb = weatherService.getWeatherWeb();
	        	// Without a web bean neither path runs, so the block is hidden.
	        	if (aWeatherWeb != null) {
	        		DBCityMgr aDBCityMgr = new DBCityMgr();
					// The city row is looked up by the id WeatherUtils.decodeCityCode returns for
					// the bean's fetch time.
					String where = DBCityMgr.getWhereForCityId(WeatherUtils.decodeCityCode(weather.getFetchTime()));
					CityBean aCityMgr = (CityBean)aDBCityMgr.queryOne(activity, where);

					// Both coordinates present selects the computed path; if either is empty, the
					// web bean's list is used instead.
					if (TextUtils.isEmpty(aCityMgr.getRegion()) == false
							&& TextUtils.isEmpty(aCityMgr.getZone()) == false) {
						// A non-numeric value makes Double.valueOf throw NumberFormatException,
						// which is not a RemoteException and so leaves this method.
						double latitude = Double.valueOf(aCityMgr.getRegion());
						double longitude = Double.valueOf(aCityMgr.getZone());

						int index = 0;
						if (weather != null) {
							// The day index is the shown day's offset from the bean's date, e.g. 1
							// for the day after it.
							index = weather.getDayIndex();
						}

						String tmpWeatherDate = "";
						if (weather != null) {
							tmpWeatherDate = weather.getDate();
						}

						// Adds index whole days to the bean's date, e.g. index 2 adds 172,800,000
						// ms; the product is computed in int, so it is exact only while index is
						// below 25.
						long todaytime = DateUtils.stringToLong(tmpWeatherDate) + 24*60*60*1000*index;
						// region holds the longitude and zone the latitude, so the two names above are
						// swapped: the constructor gets latitude first, then longitude.
						SunTimes todaySunRiseSet = new SunTimes(longitude, latitude, new Date(todaytime));
						Date todaySunrise = todaySunRiseSet.getSunrise();
						Date todaySunset = todaySunRiseSet.getSunset();

						// The up row reads: up-time label, the hour-minute text from
						// DateUtils.longToStrHm, then the closing string; the down row below has
						// the same shape.
						String strUpTime = activity.getString(R.string.ui_weather_detail_suggest_up_time).toString();
						strUpTime = strUpTime + DateUtils.longToStrHm(todaySunrise.getTime());
						strUpTime = strUpTime + activity.getString(R.string.ui_weather_detail_suggest_sure);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_view)).setText(strUpTime);

						String strDownTime = activity.getString(R.string.ui_weather_detail_suggest_down_time).toString();
						strDownTime = strDownTime + DateUtils.longToStrHm(todaySunset.getTime());
						strDownTime = strDownTime + activity.getString(R.string.ui_weather_detail_suggest_sure);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_down_time_view)).setText(strDownTime);

						// The day after the shown one, e.g. bean date plus 3 days when index is 2.
						long tomorrowtime = todaytime+ 24*60*60*1000;
						// A new SunTimes is built for that date; the variable is reused for it.
						todaySunRiseSet = new SunTimes(longitude, latitude, new Date(tomorrowtime));
						Date tomorrowSunrise = todaySunRiseSet.getSunrise();
						Date tomorrowSunset = todaySunRiseSet.getSunset();

						String strTmrUpTime = "";
						// Tomorrow rows carry no leading label: the time comes first, then the
						// tomorrow suffix.
						strTmrUpTime = DateUtils.longToStrHm(tomorrowSunrise.getTime());
						strTmrUpTime = strTmrUpTime + activity.getString(R.string.ui_weather_detail_suggest_tomorrow);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_up_time_view)).setText(strTmrUpTime);

						String strTmrDownTime = "";
						strTmrDownTime = DateUtils.longToStrHm(tomorrowSunset.getTime());
						strTmrDownTime = strTmrDownTime + activity.getString(R.string.ui_weather_detail_suggest_tomorrow);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_down_time_view)).setText(strTmrDownTime);

						((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_label)).setTextColor(textColor);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_view)).setTextColor(textColor);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_up_time_view)).setTextColor(textColor);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_down_time_view)).setTextColor(textColor);
						((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_down_time_view)).setTextColor(textColor);
						// Reached only after all four rows are filled and colored.
						needsHide = false;
					} else {
		        		// Fallback: entry 0 of the list is used for the bean's own day and entry 1
		        		// for the next, so at least two entries are needed.
		        		List<SunRiseSetBean> sunriseSetlist = aWeatherWeb.getSunRiseSetList();
		        		if (sunriseSetlist != null && sunriseSetlist.size() >= 2) {
		        			// Day index 0 fills all four rows; day index 1 is handled below; any
		        			// other index sets no text and leaves needsHide true, yet still
		        			// recolors the rows inside the size check.
		        			if (weather.getDayIndex() == 0) {
		        				String strSuggest= activity.getString(R.string.ui_weather_detail_suggest_up_time).toString();
		        				strSuggest = strSuggest + sunriseSetlist.get(0).getSunrise();
		        				strSuggest = strSuggest + activity.getString(R.string.ui_weather_detail_suggest_sure);
		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_view)).setText(strSuggest);

		        				// Tomorrow's sunrise, from entry 1, with the tomorrow suffix and
		        				// no leading label.
		        				strSuggest = sunriseSetlist.get(1).getSunrise();
		        				strSuggest = strSuggest + activity.getString(R.string.ui_weather_detail_suggest_tomorrow);
		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_up_time_view)).setText(strSuggest);

		        				strSuggest = activity.getString(R.string.ui_weather_detail_suggest_down_time).toString();
		        				strSuggest = strSuggest + sunriseSetlist.get(0).getSunset();
		        				strSuggest = strSuggest + activity.getString(R.string.ui_weather_detail_suggest_sure);
		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_down_time_view)).setText(strSuggest);

		        				strSuggest = sunriseSetlist.get(1).getSunset();
		        				strSuggest = strSuggest + activity.getString(R.string.ui_weather_detail_suggest_tomorrow);
		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_down_time_view)).setText(strSuggest);
		        				needsHide = false;
		        			} else if (weather.getDayIndex() == 1) {
		        				// For day index 1 the shown day is entry 1; no later entry is
		        				// read, so both tomorrow rows are cleared to empty text.
		        				String strSuggest = activity.getString(R.string.ui_weather_detail_suggest_up_time).toString();
		        				strSuggest = strSuggest + sunriseSetlist.get(1).getSunrise();
								strSuggest = strSuggest + activity.getString(R.string.ui_weather_detail_suggest_sure);
		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_view)).setText(strSuggest);

		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_up_time_view)).setText("");

		        				strSuggest = activity.getString(R.string.ui_weather_detail_suggest_down_time).toString();
		        				strSuggest = strSuggest + sunriseSetlist.get(1).getSunset();
		        				strSuggest = strSuggest + activity.getString(R.string.ui_weather_detail_suggest_sure);
		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_down_time_view)).setText(strSuggest);

		        				((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_down_time_view)).setText("");
		        				needsHide = false;
		        			}

	            	    	((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_label)).setTextColor(textColor);
	            	    	((TextView)activity.findViewById(R.id.id_weather_suggest_info_up_time_view)).setTextColor(textColor);
	            	    	((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_up_time_view)).setTextColor(textColor);
	            	    	((TextView)activity.findViewById(R.id.id_weather_suggest_info_down_time_view)).setTextColor(textColor);
	            	    	((TextView)activity.findViewById(R.id.id_weather_suggest_info_tmr_down_time_view)).setTextColor(textColor);


		        		}
					}
	        	}

	        	// GONE removes the block from the layout, so the rows below move up when no
	        	// sunrise data was found.
	        	if (needsHide) {
                	activity.findViewById(R.id.id_weather_suggest_info_uptime_time).setVisibility(View.GONE);
	        	} else {
	        		activity.findViewById(R.id.id_weather_suggest_info_uptime_time).setVisibility(View.VISIBLE);
	        	}

	        } catch (RemoteException e) {
				// After a failed remote call the block keeps whatever visibility it had, and
				// drawing goes on with the rows below.
				e.printStackTrace();
			}

	    	// ---------------------------------------------------
	    	// todayWind
	    	// ---------------------------------------------------
            TextView view_weather_todayState = (TextView)activity.findViewById(R.id.id_weather_suggest_info_wind_view);
	    	// Wind always uses the first day's values, index 0, whatever the bean's day index is.
	    	view_weather_todayState.setText(weather.getDayWind(0));

            TextView view_weather_wind = (TextView)activity.findViewById(R.id.id_weather_suggest_info_wind_view_night);
            String desc = null;
	        String tmp1 = weather.getDayWind(0);
	        String tmp2 = weather.getNightWind(0);
	        // TextUtils.isEmpty is true for null as well as "", so a missing night wind adds
	        // nothing instead of the text "null"; e.g. day "NE 3" with night "SW 2" gives "NE 3 SW
	        // 2", and with no night wind "NE 3 ".
	        tmp2 = TextUtils.isEmpty(tmp2) ? "" : tmp2;
	        desc = tmp1 + " " + tmp2;
	        view_weather_wind.setText(desc);

	        // Only the divider line is hidden when there is no night wind; the night text view
	        // itself stays visible and shows the day wind.
	        if (TextUtils.isEmpty(weather.getNightWind(0))) {
	        	activity.findViewById(R.id.id_weather_suggest_info_wind_view_night_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_wind_view_night_divider_line).setVisibility(View.VISIBLE);
	        }

	        // The values and their label are colored on every call, since textColor may have
	        // changed since the last draw.
	        view_weather_todayState.setTextColor(textColor);
	        view_weather_wind.setTextColor(textColor);
	        ((TextView)activity.findViewById(R.id.id_weather_suggest_info_wind_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Wind Dir.
	    	// ---------------------------------------------------
	    	TextView view_weather_windDir = (TextView)activity.findViewById(R.id.id_weather_suggest_info_wind_dir_view);
			// Wind direction and pressure share one row; only the pressure divider depends on
			// whether pressure is empty.
			view_weather_windDir.setText(weather.getWindDirection());
			TextView view_weather_pressure = (TextView)activity.findViewById(R.id.id_weather_suggest_info_pressure_view);
			view_weather_pressure.setText(weather.getPressure());

	        // INVISIBLE keeps the divider's space, so the row's height does not change with the
	        // data.
	        if (TextUtils.isEmpty(weather.getPressure())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_pressure_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_pressure_view_divider_line).setVisibility(View.VISIBLE);
	        }

			view_weather_windDir.setTextColor(textColor);
			view_weather_pressure.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_wind_dir_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Visibility
	    	// ---------------------------------------------------
	    	TextView view_weather_Visibility = (TextView)activity.findViewById(R.id.id_weather_suggest_info_visibility_view);
			// Visibility and feels-like share one row; only the feels-like value controls the
			// divider.
			view_weather_Visibility.setText(weather.getVisibility());
			TextView view_weather_feelsLike = (TextView)activity.findViewById(R.id.id_weather_suggest_info_feelsLike_view);
			view_weather_feelsLike.setText(weather.getFeelsLike());

	        if (TextUtils.isEmpty(weather.getFeelsLike())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_feelsLike_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_feelsLike_view_divider_line).setVisibility(View.VISIBLE);
	        }

			view_weather_Visibility.setTextColor(textColor);
			view_weather_feelsLike.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_visibility_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// DewPoint
	    	// ---------------------------------------------------
	    	TextView view_weather_dewPoint = (TextView)activity.findViewById(R.id.id_weather_suggest_info_dewPoint_view);
			// From here each section shows one value, hides its divider with INVISIBLE when the
			// value is null or empty, and colors the value and its label.
			view_weather_dewPoint.setText(weather.getDewPoint());

	        if (TextUtils.isEmpty(weather.getDewPoint())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_dewPoint_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_dewPoint_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_dewPoint.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_dewPoint_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Cloudiness
	    	// ---------------------------------------------------
	    	TextView view_weather_cloudiness = (TextView)activity.findViewById(R.id.id_weather_suggest_info_cloudiness_view);
			// Cloudiness row; an empty value still leaves the text view visible, showing nothing.
			view_weather_cloudiness.setText(weather.getCloudiness());

	        if (TextUtils.isEmpty(weather.getCloudiness())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_cloudiness_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_cloudiness_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_cloudiness.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_cloudiness_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Precipitation
	    	// ---------------------------------------------------
	    	TextView view_weather_precipitation = (TextView)activity.findViewById(R.id.id_weather_suggest_info_precipitation_view);
			// Precipitation row, same pattern: text, divider check on the same getter, then color.
			view_weather_precipitation.setText(weather.getPrecipitation());

	        if (TextUtils.isEmpty(weather.getPrecipitation())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_precipitation_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_precipitation_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_precipitation.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_precipitation_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Gust
	    	// ---------------------------------------------------
	    	TextView view_weather_gust = (TextView)activity.findViewById(R.id.id_weather_suggest_info_gust_view);
			// Gust row; the getter is called twice, once for the text and once for the divider
			// check.
			view_weather_gust.setText(weather.getGust());

	        if (TextUtils.isEmpty(weather.getGust())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_gust_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_gust_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_gust.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_gust_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// LifeIndex
	    	// ---------------------------------------------------
	    	TextView view_weather_lifeIndex = (TextView)activity.findViewById(R.id.id_weather_suggest_info_lifeIndex_view);
			// Life-index row, drawn the same way.
			view_weather_lifeIndex.setText(weather.getLifeIndex());

	        if (TextUtils.isEmpty(weather.getLifeIndex())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_lifeIndex_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_lifeIndex_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_lifeIndex.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_lifeIndex_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Comfort
	    	// ---------------------------------------------------
	    	TextView view_weather_comfort = (TextView)activity.findViewById(R.id.id_weather_suggest_info_comfort_view);
			// Comfort row; the divider is hidden, not removed, when there is no comfort text.
			view_weather_comfort.setText(weather.getComfort());

	        if (TextUtils.isEmpty(weather.getComfort())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_comfort_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_comfort_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_comfort.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_comfort_label)).setTextColor(textColor);

	    	// ---------------------------------------------------
	    	// Advice
	    	// ---------------------------------------------------
	    	TextView view_weather_advice = (TextView)activity.findViewById(R.id.id_weather_suggest_info_advice_view);
			// Advice is the last row; its label is colored last, after which drawView ends.
			view_weather_advice.setText(weather.getAdvice());

	        if (TextUtils.isEmpty(weather.getAdvice())) {
	        	activity.findViewById(R.id.id_weather_suggest_info_advice_view_divider_line).setVisibility(View.INVISIBLE);
	        } else {
	        	activity.findViewById(R.id.id_weather_suggest_info_advice_view_divider_line).setVisibility(View.VISIBLE);
	        }

	        view_weather_advice.setTextColor(textColor);
			((TextView)activity.findViewById(R.id.id_weather_suggest_info_advice_label)).setTextColor(textColor);
		}
	}
}
