/*
 * Draws the larger widget: a clock made of digit images, the current day's weather icon, the lunar
 * and calendar dates, weekday, city, description, temperature and PM2.5 reading, over a background
 * chosen by a setting or by season. As with the one-row widget, the service calls the shared
 * instance's notify methods; each checks hasInstances, and performUpdate then builds one
 * RemoteViews holding every field, adds PM2.5, clock and click links, and pushes it to all placed
 * instances. All three notify methods rebuild the whole widget, since a push replaces the views as
 * a whole. The framework's onUpdate only pushes click links and broadcasts the widget-update
 * action; onEnabled starts the service and sets up time updates.
 */
package com.mellenia.android.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.codec.Lunar;
import com.mellenia.android.receiver.AppUpdateReceiver;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.ui.WeatherDetailUI;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;
import com.mellenia.android.weather.ui.pm25.ui.WeatherPM25UI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppWidget4x2 extends AppWidgetProvider implements Defs {

	public final static Boolean DEBUG = false;
	
	private static AppWidget4x2 instance = null;

	/**
	 * Lazily creates the single shared object that AppWidgetMgr holds; synchronized so two first
	 * calls cannot build two objects.
	 */
	public synchronized static AppWidget4x2 getInstance() {
		if (instance == null) {
			instance = new AppWidget4x2();
		}
		return instance;
	}
	
	private void pushUpdate(Context context, int[] appWidgetIds,
			RemoteViews views) {
		if (DEBUG) Log.v("AppWidget4x2", "pushUpdate()");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		// A null id array updates every placed instance of this provider, which is what
		// performUpdate relies on.
		if (appWidgetIds != null) {
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}

		else {
			appWidgetManager.updateAppWidget(new ComponentName(context,
					getClass()), views);
		}
	}
	
	private boolean hasInstances(Context context) {
		if (DEBUG) Log.v("AppWidget4x2", "hasInstances()");
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));

		// False when no widget of this class is placed, so the notify methods return without
		// building views.
		return (ids.length > 0);
	}
	
	/**
	 * One drawable per digit, indexed by the digit's value 0 to 9 in performUpdateTime.
	 */
	private int[] digitIds = {
			R.drawable.digit_0,
			R.drawable.digit_1,
			R.drawable.digit_2,
			R.drawable.digit_3,
			R.drawable.digit_4,
			R.drawable.digit_5,
			R.drawable.digit_6,
			R.drawable.digit_7,
			R.drawable.digit_8,
			R.drawable.digit_9
			};
	
	private void performUpdate(WeatherService service) {
		if (DEBUG) Log.v("AppWidget4x2", "performUpdate()");
		Resources res = service.getResources();
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget42);
		AssetManager am = res.getAssets();
		WeatherBean bean = service.getWeatherBean();
		
		if (bean != null) {
			long currentTime = DateUtils.stringToLong(bean.getDate());
			int dayIndex = bean.getDayIndex();
			// A zero base time takes the fallback branch, which shows dashes for the lunar date
			// and the icon for code 0.
			if (currentTime != 0L) {
				// The icon uses the first hourly code of the current day, entry dayIndex * 2; for
				// dayIndex 1 that is entry 2.
				int MorningCode = bean.getHourlyValue(dayIndex * 2);
				if (DEBUG) Log.v("AppWidget4x2", "destoryBitmap()");
				// The previous icon is recycled before decoding so only one is held; a failed
				// decode clears the image view instead of keeping the old picture.
				if (bitmap != null) {
					if (bitmap.isRecycled() == false) bitmap.recycle();
					bitmap = null;
				}
				bitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(am, MorningCode), 1.0f);
				if (bitmap != null) {
					views.setImageViewBitmap(R.id.widget42_img_icon, bitmap);
				} else {
					views.setImageViewBitmap(R.id.widget42_img_icon, null);
				}

				String lundar = new Lunar(currentTime).getLunarDate();
				if (!TextUtils.isEmpty(lundar))
					views.setTextViewText(R.id.widget42_txt_lundar, lundar);
				else
					views.setTextViewText(R.id.widget42_txt_lundar, "--");
				
				// A settings value from 1 to 4 fixes the background; any other value falls through
				// to the seasonal choice.
				int flag = WeatherConfig.Instance().getWedgit42Idx();
				switch (flag) {
				case 1:
					views.setImageViewResource(R.id.weatherpetbg,
							R.drawable.advertbg1);
					break;
				case 2:
					views.setImageViewResource(R.id.weatherpetbg,
							R.drawable.advertbg2);
					break;
				case 3:
					views.setImageViewResource(R.id.weatherpetbg,
							R.drawable.advertbg);
					break;
				case 4:
					views.setImageViewResource(R.id.weatherpetbg,
							R.drawable.advertbg4);
					break;
				default:
					// no fixed background chosen: pick one by season
					Date mdate2 = new Date(System.currentTimeMillis());
					// The month comes from the device clock, not from the bean's date; Date months
					// are 0-based, hence the + 1.
					int month = mdate2.getMonth() + 1;
					switch (month) {
					case 1:
					case 2:
					case 12:
						views.setImageViewResource(R.id.weatherpetbg,
								R.drawable.advertbg4);
						break;
					// March has an empty block and falls through, so months 3 to 5 all get
					// advertbg1.
					case 3: {
					}
					case 4:
					case 5:
						views.setImageViewResource(R.id.weatherpetbg,
								R.drawable.advertbg1);
						break;
					case 6:
					case 7:
					case 8:
						views.setImageViewResource(R.id.weatherpetbg,
								R.drawable.advertbg2);
						break;
					case 9:
					case 10:
					case 11:
						views.setImageViewResource(R.id.weatherpetbg,
								R.drawable.advertbg);
						break;
					}
					break;
				}
			} else {
				views.setTextViewText(R.id.widget42_txt_lundar, "--");
				bitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(am, 0), 1.0f);
				if (bitmap != null) {
					views.setImageViewBitmap(R.id.widget42_img_icon, bitmap);
				} else {
					views.setImageViewBitmap(R.id.widget42_img_icon, null);
				}
			}

			// Moves the base time to the shown day; dayIndex 1 adds 86,400,000 ms. This runs after
			// both branches, so a zero base time still yields a weekday and a date.
			currentTime = currentTime + ((long) dayIndex * 24l * 60l * 60l * 1000l);
			SimpleDateFormat formatter = new SimpleDateFormat("EEE");
			String week = formatter.format(currentTime);
			
			String date = DateUtils.longToString(currentTime, "yyyy\u5e74MM\u6708dd\u65e5");
			if (!TextUtils.isEmpty(date)) {
				// split treats the year string as a regular expression; when it yields exactly two
				// pieces, only the month-and-day piece after the year is shown, otherwise the full
				// date string is shown.
				String[] dataDivider = date.split(res.getString(R.string.year));
				if (dataDivider != null && dataDivider.length == 2) {
					views.setTextViewText(R.id.widget42_txt_date, dataDivider[1]);
				} else {
					views.setTextViewText(R.id.widget42_txt_date, date);
				}
			} else {
				views.setTextViewText(R.id.widget42_txt_date, "--");
			}
			
			if (!TextUtils.isEmpty(week))
				views.setTextViewText(R.id.widget42_txt_week, week);
			else
				views.setTextViewText(R.id.widget42_txt_week, "--");
			
			// Each text field falls back to "--" when its value is empty, so the view always
			// receives a placeholder.
			if (!TextUtils.isEmpty(bean.getCityName())) {
				views.setTextViewText(R.id.widget42_txt_city, bean.getCityName());
			} else {
				views.setTextViewText(R.id.widget42_txt_city, "--");
			}
			
			if (!TextUtils.isEmpty(bean.getDayDescription(dayIndex)))
				views.setTextViewText(R.id.widget42_txt_description, bean.getDayDescription(dayIndex));
			else
				views.setTextViewText(R.id.widget42_txt_description, "--");
			
			// The temperature view shows only the day's low temperature.
			if (!TextUtils.isEmpty(bean.getLowTemperature(dayIndex)))
				views.setTextViewText(R.id.widget42_txt_temperature2, bean.getLowTemperature(dayIndex));
			else
				views.setTextViewText(R.id.widget42_txt_temperature2, "--");
		}
		
		
		// The PM2.5 text and the clock go into the same views, so each push carries the whole widget.
		performUpdatePM25(service, views);
		performUpdateTime(service, views);
		
		// Links are rebuilt on every push because they depend on whether the bean has a city.
		linkView(service, views);
		pushUpdate(service, null, views);
	}
	
	private void performUpdatePM25(WeatherService service, RemoteViews views) {
		if (DEBUG) Log.v("AppWidget4x2", "performUpdatePM25()");
		
		IndexedValueBean pi = null;
		// A missing PM2.5 bean is passed on as AQI -1; when getPM25Color returns null the text
		// shows "--" and the text color is left unchanged.
		PM25Bean pm25 = service.getPm25Bean();
		
		if (pm25 != null) {
			pi = WeatherParsePM25
					.getPM25Color(pm25.getAqi(), service);
		} else {
			pi = WeatherParsePM25.getPM25Color(-1
					, service);
		}
		
		if (pi == null) {
			views.setTextViewText(R.id.widget42_txt_pm25, "--");
		} else {
			views.setTextViewText(R.id.widget42_txt_pm25, pi.label);
			// The maxValue field of the returned bean is used as the text color.
			views
				.setTextColor(R.id.widget42_txt_pm25, pi.maxValue);
		}
	}

	private void performUpdateTime(WeatherService service, RemoteViews views) {
		if (DEBUG) Log.v("AppWidget4x2", "performUpdateTime()");

		// Splits hours and minutes into tens and units digits, so 14:07 gives 1, 4, 0 and 7. Hours
		// run 0 to 23 and minutes 0 to 59, so every index stays within digitIds.
		Date now = new Date();
		
		int tHour = now.getHours() / 10;
		int oHour = now.getHours() % 10;
		
		int tMinute = now.getMinutes() / 10;
		int oMinute = now.getMinutes() % 10;
		
		views.setImageViewResource(R.id.widget42_img_time_th, digitIds[tHour]);
		views.setImageViewResource(R.id.widget42_img_time_oh, digitIds[oHour]);
		
		views.setImageViewResource(R.id.widget42_img_time_tm, digitIds[tMinute]);
		views.setImageViewResource(R.id.widget42_img_time_om, digitIds[oMinute]);
	}
	
	private static void linkView(Context context, RemoteViews views) {
		if (DEBUG) Log.v("AppWidget4x2", "linkView()");
		
		Intent intent = null;
		// without a city every click leads to the city picker
		if (context instanceof WeatherService) {
			// Only a service context can supply the bean; any other context, such as the one
			// onUpdate receives, skips this check and gets the normal links.
			WeatherBean bean = ((WeatherService)context).getWeatherBean();
			if (bean == null || TextUtils.isEmpty(bean.getCityName())) {
				intent = new Intent(context, WeatherHotCityUI.class);
				intent.setAction("android.intent.action.VIEW");
				intent.putExtra("widget", true);
				// All five click areas share this one PendingIntent, which opens the city list
				// with the widget extra set to true; request code 0xff00 keeps it apart from the
				// code-0 intents below.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0xff00, intent, 0);
				views.setOnClickPendingIntent(R.id.widget42_img_time_separator, pendingIntent);
				views.setOnClickPendingIntent(R.id.widget42_layout_date, pendingIntent);
				views.setOnClickPendingIntent(R.id.widget42_layout_city, pendingIntent);
				views.setOnClickPendingIntent(R.id.widget42_txt_pm25, pendingIntent);
				views.setOnClickPendingIntent(R.id.widget42_layout_refresh, pendingIntent);
			}
		}
		// Normal links: the city area asks the service for the next city, the clock separator and
		// date open the detail screen, the PM2.5 text opens the PM2.5 screen, and the refresh area
		// sends the service its request action.
		if (intent == null) {
			ComponentName componentName = new ComponentName(context, WeatherService.class);
			
			Intent intent2 = new Intent("com.android.android.weather.service.nextcity.action");
			intent2.setComponent(componentName);
			views.setOnClickPendingIntent(R.id.widget42_layout_city, PendingIntent
					.getService(context, 0, intent2, 0));

			Intent intentU = new Intent(context, WeatherDetailUI.class);
			intentU.setAction("android.intent.action.VIEW");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentU, 0);
			views.setOnClickPendingIntent(R.id.widget42_img_time_separator, pendingIntent);
			views.setOnClickPendingIntent(R.id.widget42_layout_date, pendingIntent);

			Intent intentP = new Intent(context, WeatherPM25UI.class);
			intentP.setAction("android.intent.action.VIEW");
			views.setOnClickPendingIntent(R.id.widget42_txt_pm25, PendingIntent.getActivity(context, 0, intentP, 0));
			
			Intent updateINT = new Intent("com.android.android.weather.service.request.action");
			updateINT.setComponent(componentName);
			views.setOnClickPendingIntent(R.id.widget42_layout_refresh, PendingIntent.getService(context, 0, updateINT, 0));
		}
	}
	
	/**
	 * notifyChange, notifyChangePm25 and notifyChangeTime all do the same work: return if no
	 * widget is placed, otherwise rebuild the whole widget.
	 */
	public final void notifyChange(WeatherService service) {
		if (DEBUG) Log.v("AppWidget4x2", "notifyChange()");
		boolean started = hasInstances(service);
		if (started == false) return;
		
		performUpdate(service);
	}
	
	public final void notifyChangePm25(WeatherService service) {
		if (DEBUG) Log.v("AppWidget4x2", "notifyChangePm25()");
		boolean started = hasInstances(service);
		if (started == false) return;
		
		performUpdate(service);
	}
	 
	public final void notifyChangeTime(WeatherService service) {
		if (DEBUG) Log.v("AppWidget4x2", "notifyChangeTime()");
		boolean started = hasInstances(service);
		if (started == false) return;

		performUpdate(service);
	}
	
	/**
	 * The last decoded weather icon, kept so the next performUpdate can recycle it.
	 */
	private Bitmap bitmap = null;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (DEBUG) Log.v("AppWidget4x2", "onDeleted()");
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		if (DEBUG) Log.v("AppWidget4x2", "onDisabled()");
		super.onDisabled(context);
		
	}

	@Override
	public void onEnabled(Context context) {
		if (DEBUG) Log.v("AppWidget4x2", "onEnabled()");
		super.onEnabled(context);
		context.startService(new Intent(context, WeatherService.class));
		// Besides starting the service, asks AppUpdateReceiver to set up time updates for the
		// clock.
		AppUpdateReceiver.setTimeUpdate(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if (DEBUG) Log.v("AppWidget4x2", "onUpdate()");
		// Sends the action AppWidgetMgr listens for and pushes a layout with click links but no
		// data to the given ids.
		context.sendBroadcast(new Intent("com.android.android.weather.service.update.widget.action"));
		if (DEBUG) Log.v("AppWidget4x2", "defaultAppWidget()");
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget42);
		linkView(context, views);
		pushUpdate(context, appWidgetIds, views);
		
	}

}
