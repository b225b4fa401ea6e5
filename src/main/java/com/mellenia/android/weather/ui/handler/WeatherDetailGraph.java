/*
 * Fills a six-column daily forecast panel in the host activity from one WeatherBean, switching
 * between a temperature graph view and a wind graph view. The constructor looks up both graph
 * views once. setDisplayMode and setDimColor only store values that the next drawView call reads,
 * so they take effect only when drawView runs again. drawView clears both views' caches, hands the
 * bean to whichever view the mode selects, then writes each day's weekday, date and a high/low
 * pair (temperatures or wind levels) into fixed per-column text views and makes the columns
 * visible; recycle frees the same caches outside a redraw.
 */
package com.mellenia.android.weather.ui.handler;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherDetailGraph implements WeatherUtils.Defs {
	
	public static final Boolean DEBUG 				= false;
	
	/**
	 * Each array maps a column index 0–5 to its view id; drawView indexes them with the loop
	 * counter, so their order must match the day order of the columns.
	 */
	private static final int weekdayViewIds[] 		= new int [] {R.id.day1weekday, R.id.day2weekday, R.id.day3weekday, R.id.day4weekday, R.id.day5weekday, R.id.day6weekday};
	private static final int dayBackgroundIds[] 	= new int [] {R.id.day1background, R.id.day2background, R.id.day3background, R.id.day4background, R.id.day5background, R.id.day6background};
	private static final int dateViewIds[] 			= new int [] {R.id.day1date, R.id.day2date, R.id.day3date, R.id.day4date, R.id.day5date, R.id.day6date};
	/**
	 * Only five ids, unlike the other arrays; drawView guards with i < iconViewIds.length, so
	 * column 5 leaves its icon untouched.
	 */
	private static final int iconViewIds[] 			= new int [] {R.id.day1icon, R.id.day2icon, R.id.day3icon, R.id.day4icon, R.id.day5icon};
	private static final int highTempViewIds[] 		= new int [] {R.id.day1temp1, R.id.day2temp1, R.id.day3temp1, R.id.day4temp1, R.id.day5temp1, R.id.day6temp1};
	private static final int lowTempViewIds[] 		= new int [] {R.id.day1temp2, R.id.day2temp2, R.id.day3temp2, R.id.day4temp2, R.id.day5temp2, R.id.day6temp2};
	
	private Activity activity						= null;
	/**
	 * Text colour for columns at or after the bean's day index; earlier columns use light gray.
	 */
	private int dimColor							= Color.WHITE;
	/**
	 * Holds a view id: R.id.temphumi selects the temperature graph, and any other value takes the
	 * wind branch in both switches of drawView.
	 */
	private int displayMode							= 0;
	
	private WeatherDetailGraphTempView tempView 	= null;
	private WeatherDetailGraphWindView windView 	= null;
	
	public WeatherDetailGraph(Activity activity) {
		this.activity 	= activity;
		tempView 		= (WeatherDetailGraphTempView) activity.findViewById(R.id.weather_detail_temp_view);
		windView 		= (WeatherDetailGraphWindView) activity.findViewById(R.id.weather_detail_wind_view);
		displayMode		= R.id.temphumi;
	}
	
	public final void recycle() {
		tempView.recycle();
		windView.clearCache();
	}
	
	public final void setDimColor(int dimColor) {
		this.dimColor = dimColor;
	}
	
	public final void drawView(WeatherBean weather) {
		
		if (DEBUG) {
			Log.v("WeatherDetailGraph", "onDrawView()");
		}
		
		// A null activity or bean leaves every view as it was.
		if (activity == null || weather == null) {
			return;
		}
		
		activity.findViewById(R.id.weather_current_today_time).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.weather_detail_statusbar).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.weather_detail_divider).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.weather_detail_total_today_layout).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.weather_detail_total_today_seperator).setVisibility(View.INVISIBLE);
		
		// Both caches are emptied before the graph is refilled, so the graph decodes its bitmaps
		// afresh for this bean.
		tempView.recycle();
		windView.clearCache();
		
		switch(displayMode) {
		default:
			windView.setWeather(weather);
			windView.setVisibility(View.VISIBLE);
			tempView.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.temphumi:
			tempView.initData(weather);
			tempView.setVisibility(View.VISIBLE);
			windView.setVisibility(View.INVISIBLE);
			break;
		}
		
		//======== 星期 ========
		
		Date today 		= new Date();
		// start is the first forecast day in milliseconds; a start of 0 makes every column red and
		// suppresses the special label below.
		long start 		= DateUtils.stringToLong(weather != null ? weather.getDate() : "");
		long current	= new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
		// Whole days from the first forecast day to today's local midnight, e.g. a start two days
		// before today gives diff 2; the division truncates, and a start after today gives a
		// negative value.
		long diff 		= (current - start) / (24 * 60 * 60 * 1000);
		int count 		= weather.getDayIndex();
		
		for (int i = 0; i < 6; i++) {
			
			int color 			= i < count ? Color.LTGRAY : dimColor;
			// At most 5 × 86,400,000 = 432,000,000 ms, which still fits in the int product before
			// it is added to the long start.
			long currentTime	= start + i * 24 * 60 * 60 * 1000;
			
			SimpleDateFormat weekdayFmt = new SimpleDateFormat("EEE");
			SimpleDateFormat datetimeFmt = new SimpleDateFormat("MM/dd");
			
			String weekdayStr	= weekdayFmt.format(currentTime);
			String dateStr		= datetimeFmt.format(currentTime);
			
			TextView weekdayView = (TextView) activity.findViewById(weekdayViewIds[i]);
			
			// The column whose date is today shows the weather_calendar_less text instead of its
			// weekday name.
			if (start != 0 && diff == i) {
				weekdayView.setText(activity.getString(R.string.weather_calendar_less));
			}
			else {
				weekdayView.setText(weekdayStr);
			
			}
			
			TextView dateView = (TextView) activity.findViewById(dateViewIds[i]);
			dateView.setText(dateStr);
			
			// This test depends only on diff, not on i, so all six columns get the same colour
			// choice: yellow when today is column 2–5, the per-column gray or dim colour when it
			// is column 0 or 1, red when today is outside the range or start is 0.
			if (start != 0 && diff >= 0 && diff < 6) {
				
				if (diff >= 2 && diff < 6) {
					dateView.setTextColor(Color.YELLOW);
					weekdayView.setTextColor(Color.YELLOW);
				}
				else {
					dateView.setTextColor(color);
					weekdayView.setTextColor(color);
				}
			}
			else {
				dateView.setTextColor(Color.RED);
				weekdayView.setTextColor(Color.RED);
			}
			
			TextView highTempView = (TextView) activity.findViewById(highTempViewIds[i]);
			TextView lowTempView  = (TextView) activity.findViewById(lowTempViewIds[i]);
			
			switch(displayMode) {
			case R.id.temphumi:
				/**
				 * 温度
				 */
				String highlowTemp = weather.getDayDescription(i);
				
				if (highlowTemp != null) {
					
					// split treats the separator resource as a regular expression; two parts give
					// high then low, one part fills both, and an input made only of separators
					// yields no parts and shows the whole string over "/".
					String tempTmp[] = highlowTemp.split(activity.getString(R.string.w_degree_seperator));
					
					if (tempTmp != null && tempTmp.length > 0) {
						if (tempTmp.length > 1) {
							highTempView.setText(tempTmp[0]);
							lowTempView.setText(tempTmp[1]);
						}
						else {
							highTempView.setText(tempTmp[0]);
							lowTempView.setText(tempTmp[0]);
						}
					}
					else {
						highTempView.setText(highlowTemp);
						lowTempView.setText("/");
					}
				}
				else {
					highTempView.setText("/");
					lowTempView.setText("/");
				}
				break;
				
			default:
				/**
				 * 风力
				 */
				String wind = weather.getDayWind(i);
				if (wind != null) {
					
					String tempTmp[] = wind.split(activity.getString(R.string.w_degree_seperator));
					
					if (tempTmp != null && tempTmp.length > 0) {
						if (tempTmp.length > 1) {
							// Keeps the text up to and including the first character of the last
							// unit_feng occurrence; a missing unit or one at index 0 leaves the
							// part whole.
							int pos = tempTmp[0].lastIndexOf(activity.getString(R.string.unit_feng));
							String highWind = tempTmp[0];
							if (pos > 0) {
								highWind = tempTmp[0].substring(0, pos + 1);
							}
							highTempView.setText(highWind);
							
							pos = tempTmp[1].lastIndexOf(activity.getString(R.string.unit_feng));
							if (pos > 0) {
								lowTempView.setText(tempTmp[1].substring(0, pos + 1));
							}
							else {
								// A low part without the unit reuses the trimmed high value.
								lowTempView.setText(highWind);
							}
						}
						else {
							int pos = tempTmp[0].lastIndexOf(activity.getString(R.string.unit_feng));
							if (pos > 0) {
								highTempView.setText(tempTmp[0].substring(0, pos + 1));
								lowTempView.setText(tempTmp[0].substring(0, pos + 1));
							}
							else {
								highTempView.setText(tempTmp[0]);
								lowTempView.setText(tempTmp[0]);
							}
						}
					}
					else {
						highTempView.setText(wind);
						lowTempView.setText(wind);
					}
				}
				else {
					highTempView.setText("/");
					lowTempView.setText("/");
				}
				break;
			}
			
			highTempView = (TextView) activity.findViewById(highTempViewIds[i]);
			lowTempView  = (TextView) activity.findViewById(lowTempViewIds[i]);
			
			highTempView.setTextColor(color);
			lowTempView.setTextColor(color);
			
			activity.findViewById(dayBackgroundIds[i]).setVisibility(View.VISIBLE);
			activity.findViewById(weekdayViewIds[i]).setVisibility(View.VISIBLE);
			activity.findViewById(dateViewIds[i]).setVisibility(View.VISIBLE);
			activity.findViewById(highTempViewIds[i]).setVisibility(View.VISIBLE);
			activity.findViewById(lowTempViewIds[i]).setVisibility(View.VISIBLE);
			
			if (i < iconViewIds.length) {
				activity.findViewById(iconViewIds[i]).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void setDisplayMode(int mode) {
		this.displayMode = mode;
	}
}
