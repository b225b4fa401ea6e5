/*
 * updateView fills six forecast columns, one per day from the bean's day index onward, each with a
 * weekday, low temperature, description and two weather icons. Each column's date is the bean's
 * date plus whole days, and columns that would pass day 5 are removed from the layout. Icons are
 * decoded from assets at a size scaled by the screen density worked out in the constructor. Their
 * bitmaps are kept in a 12-slot array so each can be recycled before it is replaced, and
 * recycleBitmap(-1) recycles them all. setTextColor only affects later updateView calls.
 */
package com.mellenia.android.weather.ui.handler;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is provided to deal with the forecast weather.
 */
public class WeatherDetailSixday implements WeatherUtils.Defs {

	public static final Boolean DEBUG = false;

	// ==========================================================================
	// Private number variable.
	// ==========================================================================

	// The weekday textview ids.
	private static final int[] weekdays = new int[] {
		R.id.id_weather_six_days_info_weekday_view1, R.id.id_weather_six_days_info_weekday_view2,
		R.id.id_weather_six_days_info_weekday_view3, R.id.id_weather_six_days_info_weekday_view4,
		R.id.id_weather_six_days_info_weekday_view5, R.id.id_weather_six_days_info_weekday_view6
	};

	// The temperature textview ids.
	private static final int[] temps = new int[] {
		R.id.id_weather_six_days_info_temp_view1, R.id.id_weather_six_days_info_temp_view2,
		R.id.id_weather_six_days_info_temp_view3, R.id.id_weather_six_days_info_temp_view4,
		R.id.id_weather_six_days_info_temp_view5, R.id.id_weather_six_days_info_temp_view6
	};

	// The description textview ids.
	private static final int[] descs = new int[] {
		R.id.id_weather_six_days_info_desc_view1, R.id.id_weather_six_days_info_desc_view2,
		R.id.id_weather_six_days_info_desc_view3, R.id.id_weather_six_days_info_desc_view4,
		R.id.id_weather_six_days_info_desc_view5, R.id.id_weather_six_days_info_desc_view6
	};

	// The icon imageviw`s ids.
	private static final int[] icons = new int[] {
		R.id.id_weather_six_days_info_icon_view1, R.id.id_weather_six_days_info_icon_view2,
		R.id.id_weather_six_days_info_icon_view3, R.id.id_weather_six_days_info_icon_view4,
		R.id.id_weather_six_days_info_icon_view5, R.id.id_weather_six_days_info_icon_view6
	};

	// The icon imageviw`s ids of second style.
	private static final int[] icons2 = new int[] {
		R.id.id_weather_six_days_divider_line_1_icon, R.id.id_weather_six_days_divider_line_2_icon,
		R.id.id_weather_six_days_divider_line_3_icon, R.id.id_weather_six_days_divider_line_4_icon,
		R.id.id_weather_six_days_divider_line_5_icon, R.id.id_weather_six_days_divider_line_6_icon
	};

	// The divider line ids.
	private static final int[] dividerLines = new int[] {
		R.id.id_weather_six_days_divider_line_1, R.id.id_weather_six_days_divider_line_2,
		R.id.id_weather_six_days_divider_line_3, R.id.id_weather_six_days_divider_line_4,
		R.id.id_weather_six_days_divider_line_5, R.id.id_weather_six_days_divider_line_6
	};

	// ==========================================================================
	// Private member variable.
	// ==========================================================================

	// The activity instance.
	private Activity activity = null;

	// The text color.
	private int textColor = Color.WHITE;

	/**
	 * Two slots per column: slot 2i holds column i's first icon and 2i+1 its second; 6 columns
	 * give 12 slots.
	 */
	private Bitmap[] bitmaps = new Bitmap[12];

	private float density = 1.0f;

	// ==========================================================================
	// Implements the methods of constructor.
	// ==========================================================================

	/**
	 * Constructor.
	 */
	public WeatherDetailSixday(Activity activity) {
		this.activity = activity;

		DisplayMetrics dm = new DisplayMetrics();
		dm = activity.getResources().getDisplayMetrics();
		// Scale relative to 240 dpi, e.g. 480 dpi gives 2.0 and 320 dpi about 1.33; icons are
		// later decoded at 0.75 times this.
		density = dm.densityDpi / 240f;

		// Only exactly 160 dpi gets a further 0.90 factor: 160 / 240 × 0.90 = 0.6.
		if (dm.densityDpi == 160) {
			density = dm.densityDpi / 240f * 0.90f;
		}
	}

	// ==========================================================================
	// Implements the methods of public use.
	// ==========================================================================

	/***
	 * Set the text color.
	 * @param textColor
	 * 		The text color to set.
	 */
	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/***
	 * To update the view.
	 * @param weather
	 * 		The weather value.
	 */
	public final void updateView(WeatherBean weather, RealTimeBean realtime) {
		// A null bean or activity leaves every column as it was.
		if(activity == null || weather == null) {
			return;
		}

		// Get the asset manager.
		final AssetManager assets = activity.getAssets();

		final Date curDate = new Date();
		// The bean's date in milliseconds; 0 is taken as no usable date and hides every column
		// below.
		final long oldTime = DateUtils.stringToLong(weather != null ? weather.getDate() : "");
		// Local midnight of the current day; a realtime reading fetched after it counts as
		// today's.
		final long curTime = new Date(curDate.getYear(), curDate.getMonth(), curDate.getDate()).getTime();

		int dayIndex = 0; // The index day.
		if(weather != null) {
			dayIndex = weather.getDayIndex();
		}

		// INVISIBLE keeps each column's space, unlike the GONE used for columns past the range.
		if(oldTime == 0) {
			for(int i = 0; i < 6; i++) {
				activity.findViewById(weekdays[i]).setVisibility(View.INVISIBLE);
				activity.findViewById(temps[i]).setVisibility(View.INVISIBLE);
				activity.findViewById(descs[i]).setVisibility(View.INVISIBLE);
				activity.findViewById(icons[i]).setVisibility(View.INVISIBLE);
				activity.findViewById(icons2[i]).setVisibility(View.INVISIBLE);
				activity.findViewById(dividerLines[i]).setVisibility(View.INVISIBLE);
			}

			return;
		}

		for(int i = 0; i < 6; i++) {
			// A column is shown only while its day is below 6, e.g. dayIndex 2 shows days 2 to 5
			// in columns 0 to 3 and removes columns 4 and 5.
			if(((int)dayIndex + i) < 6) {
				// Long arithmetic avoids int overflow; e.g. dayIndex 2, i 1 gives oldTime + 3 ×
				// 86,400,000 ms.
				final long tmpTimeValue = oldTime + (long)86400000 * ((long)dayIndex + i); // Format the date.

				// Display the weekday.
				final String date_s = new SimpleDateFormat("EEE").format(Long.valueOf(tmpTimeValue));
				// The weekday label uses the short name that the EEE pattern gives in the default
				// locale.
				TextView view_weather_weekday_view = (TextView)activity.findViewById(weekdays[i]);
				view_weather_weekday_view.setText(date_s);
				view_weather_weekday_view.setTextColor(textColor);

				// Display the temp.
				String temperature = weather.getLowTemperature((int)dayIndex + i);
				// Values of 8 or more characters are cut to 6 plus "...", e.g. 10 characters
				// become 9; 7 characters stay whole.
				if(TextUtils.isEmpty(temperature) == false && temperature.length() >= 8) {
					temperature = temperature.substring(0, 6) + "...";
				}
				TextView view_weather_temp_view = (TextView)activity.findViewById(temps[i]);
				view_weather_temp_view.setText(temperature);
				view_weather_temp_view.setTextColor(textColor);

				// Display the description.
				StringBuffer buffer = new StringBuffer();
				// The realtime temperature is prefixed only when the description has no "~" and
				// the reading was fetched after today's midnight, e.g. 18 and Sunny give
				// "18℃~Sunny".
				if (weather.getDayDescription((int)dayIndex + i).contains("~") == false
						&& realtime != null && realtime.getFetchTime() > curTime) {
					buffer.append(realtime.getTemperature());
					buffer.append("℃~");
					buffer.append(weather.getDayDescription((int)dayIndex + i));
				} else {
					buffer.append(weather.getDayDescription((int)dayIndex + i));
				}
				TextView view_weather_desc_view = (TextView)activity.findViewById(descs[i]);
				view_weather_desc_view.setText(buffer.toString());
				view_weather_desc_view.setTextColor(textColor);

				// Display the hourly icon.
				recycleBitmap(i*2);
				// Icons use two hourly values per day, at 2 × (dayIndex + i) and the next one,
				// e.g. dayIndex 1, i 2 reads values 6 and 7; the slot is recycled just before.
				bitmaps[i*2] = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(assets, weather.getHourlyValue((int)dayIndex*2 + i*2)), 0.75f*density);
				// A failed decode clears the image, so the view does not keep the bitmap that was
				// just recycled.
				if (bitmaps[i*2] != null) {
					((ImageView)activity.findViewById(icons[i])).setImageBitmap(bitmaps[i*2]);
				} else {
					((ImageView)activity.findViewById(icons[i])).setImageBitmap(null);
				}

				// The odd slot is the day's second hourly value.
				int index=(int)dayIndex*2 + i*2+1;
				int iconIndex = weather.getHourlyValue(index);
				if (iconIndex == 99) { // Fall back to the first icon of the day.
					iconIndex = weather.getHourlyValue(index-1);
				}

				// Recycled before the new decode replaces the reference, as for the first icon.
				recycleBitmap(i*2+1);
				bitmaps[i*2+1] = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(assets, iconIndex), 0.75f*density);
				if (bitmaps[i*2+1] != null) {
					((ImageView)activity.findViewById(icons2[i])).setImageBitmap(bitmaps[i*2+1]);
				} else {
					((ImageView)activity.findViewById(icons2[i])).setImageBitmap(null);
				}

				activity.findViewById(weekdays[i]).setVisibility(View.VISIBLE);
				activity.findViewById(temps[i]).setVisibility(View.VISIBLE);
				activity.findViewById(descs[i]).setVisibility(View.VISIBLE);
				activity.findViewById(icons[i]).setVisibility(View.VISIBLE);
				activity.findViewById(icons2[i]).setVisibility(View.VISIBLE);
				// The last column's divider is removed so no line trails after it.
				if (i == 5) {
					activity.findViewById(dividerLines[i]).setVisibility(View.GONE);
				} else {
					activity.findViewById(dividerLines[i]).setVisibility(View.VISIBLE);
				}
			} else {
				activity.findViewById(weekdays[i]).setVisibility(View.GONE);
				activity.findViewById(temps[i]).setVisibility(View.GONE);
				activity.findViewById(descs[i]).setVisibility(View.GONE);
				activity.findViewById(icons[i]).setVisibility(View.GONE);
				activity.findViewById(icons2[i]).setVisibility(View.GONE);
				activity.findViewById(dividerLines[i]).setVisibility(View.GONE);
				// The previous column's divider is removed too, so the last shown column has no
				// trailing line, e.g. at i 4 with dayIndex 2 divider 3 goes.
				if(i > 0) {
					activity.findViewById(dividerLines[i - 1]).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A negative index recycles every held bitmap but keeps the references; an index of 12 or more
	 * does nothing; otherwise that slot is recycled if still live and emptied.
	 */
	public final void recycleBitmap(int index) {
		if(index < 0) {
			for(Bitmap bitmap : bitmaps) {
				if(bitmap != null) {
					if(bitmap.isRecycled() == false) {
						bitmap.recycle();
					}
				}
			}

			return;
		}

		if(index < bitmaps.length) {
			if(bitmaps[index] != null) {
				if(bitmaps[index].isRecycled() == false) {
					bitmaps[index].recycle();
				}

				// Emptying the slot lets later calls and updateView tell a freed slot from a live
				// one.
				bitmaps[index] = null;
			}
		}
	}
}
