/*
 * Draws a one-row forecast widget with up to four day slots, taken from the service's WeatherBean.
 * The service drives it through the shared getInstance object: notifyChange checks that at least
 * one widget is placed, then performUpdate fills the slots, attaches the tap link in linkView and
 * sends the views through pushUpdate to every placed widget. The framework's onUpdate only pushes
 * a bare layout with the tap link and broadcasts the widget-update action, while onEnabled starts
 * WeatherService. Decoded icons stay in the bitmaps array between updates, so each slot's old
 * bitmap is recycled before a new one replaces it.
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
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.ui.WeatherDetailUI;

import java.text.SimpleDateFormat;

public class AppWidget4x1_4 extends AppWidgetProvider implements Defs {

	public final static Boolean DEBUG = false;
	
	/**
	 * The four id tables are indexed by slot number, so slot i uses entry i of each table; each
	 * holds six entries, though performUpdate fills only slots 0 to 3.
	 */
	private static final int[] dayViewIds = {
		R.id.widget41_txt_day1,
		R.id.widget41_txt_day2,
		R.id.widget41_txt_day3,
		R.id.widget41_txt_day4,
		R.id.widget41_txt_day5,
		R.id.widget41_txt_day6,
		};
	
	private static final int[] tempViewIds = {
		R.id.widget41_txt_temperature1,
		R.id.widget41_txt_temperature2,
		R.id.widget41_txt_temperature3,
		R.id.widget41_txt_temperature4,
		R.id.widget41_txt_temperature5,
		R.id.widget41_txt_temperature6,
		};
	
	private static final int[] descViewIds = {
		R.id.widget41_txt_description1,
		R.id.widget41_txt_description2,
		R.id.widget41_txt_description3,
		R.id.widget41_txt_description4,
		R.id.widget41_txt_description5,
		R.id.widget41_txt_description6,
		};
	
	private static final int[] iconViewIds = {
		R.id.widget41_img_day1,
		R.id.widget41_img_day2,
		R.id.widget41_img_day3,
		R.id.widget41_img_day4,
		R.id.widget41_img_day5,
		R.id.widget41_img_day6,
		};
	
	private static AppWidget4x1_4 instance = null;

	public synchronized static AppWidget4x1_4 getInstance() {
		if (instance == null) {
			instance = new AppWidget4x1_4();
		}
		return instance;
	}
	
	/**
	 * One cached icon per slot, kept so that the next update or onDeleted can recycle the bitmap
	 * it replaced.
	 */
	private Bitmap bitmaps[] = new Bitmap[6];
	
	/**
	 * Guards against an out-of-range slot or an empty entry, and leaves the entry null so a second
	 * call does nothing.
	 */
	private void recycleBitmap(int i) {
		if (bitmaps != null && bitmaps.length > i && bitmaps[i] != null) {
			if (!bitmaps[i].isRecycled()) bitmaps[i].recycle();
			bitmaps[i] = null;
		}
	}
	
	private void pushUpdate(Context context, int[] appWidgetIds,
			RemoteViews views) {
		if (DEBUG) Log.v("AppWidget4x1_4", "pushUpdate()");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		// A null id array sends the same views to every placed instance of this provider, which is
		// how performUpdate pushes.
		if (appWidgetIds != null) {
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}

		else {
			appWidgetManager.updateAppWidget(new ComponentName(context,
					getClass()), views);
		}
	}
	
	private void performUpdate(WeatherService service) {
		if (DEBUG) Log.v("AppWidget4x1_4", "performUpdate()");
		Resources res = service.getResources();
		RemoteViews views = new RemoteViews(service.getPackageName(),
				R.layout.widget41);
		AssetManager am = res.getAssets();
		WeatherBean bean = service.getWeatherBean();
		
		if (bean != null) {
			// currentTime is the bean's base date in milliseconds; each slot adds whole days to
			// it.
			long currentTime = DateUtils.stringToLong(bean.getDate());
			int dayIndex = bean.getDayIndex();
			// Slot i shows forecast day dayIndex + i, and only days below 6 are shown; for
			// dayIndex 3, slots 0 to 2 show days 3, 4 and 5 and slot 3 is hidden.
			for (int i = 0; i < 4; i++) {
				if (dayIndex + i < 6) {
					SimpleDateFormat formatter1 = new SimpleDateFormat("EEE");
					// For day 2 this adds 2 * 86,400,000 = 172,800,000 ms to the base time before
					// formatting the short weekday name.
					String week2 = formatter1
							.format(currentTime
									+ ((long) (dayIndex + i) * 24l * 60l * 60l * 1000l));

					// the first slot shows the city instead of the weekday
					if (i == 0)
						views.setTextViewText(dayViewIds[i], bean.getCityName());
					else
						views.setTextViewText(dayViewIds[i], week2);
					views.setTextViewText(tempViewIds[i], bean
							.getLowTemperature(dayIndex + i));
					views.setTextViewText(descViewIds[i], bean
							.getDayDescription(dayIndex + i));

					// Hourly codes come in pairs per day, so day d reads entries 2d and 2d + 1;
					// day 2 reads entries 4 and 5. Only the first code of the pair picks the icon.
					int MorningCode = bean.getHourlyValue((dayIndex + i) * 2);
					int NoonCode = bean.getHourlyValue((dayIndex + i) * 2 + 1);
					// The slot's previous bitmap is recycled before a new one is decoded, so at
					// most one is held per slot; if decoding returns null the image view is left
					// unchanged.
					recycleBitmap(i);
					bitmaps[i] = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(am,
							MorningCode), 0.75f);
					if (bitmaps[i] != null) {
						views.setImageViewBitmap(iconViewIds[i], bitmaps[i]);
					}

					if (NoonCode == 99) {
						bean.getHourlyValue((dayIndex + i) * 2);

					}

					// Visibility is reset on every push because a slot hidden for a high dayIndex
					// must reappear once the index drops.
					views.setViewVisibility(dayViewIds[i], View.VISIBLE);
					views.setViewVisibility(tempViewIds[i], View.VISIBLE);
					views.setViewVisibility(descViewIds[i], View.VISIBLE);
					views.setViewVisibility(iconViewIds[i], View.VISIBLE);
				} else {
					views.setViewVisibility(dayViewIds[i], View.INVISIBLE);
					views.setViewVisibility(tempViewIds[i], View.INVISIBLE);
					views.setViewVisibility(descViewIds[i], View.INVISIBLE);
					views.setViewVisibility(iconViewIds[i], View.INVISIBLE);
				}
			}
		}
		
		// Runs even when the bean is null, so the widget stays tappable while the pushed layout
		// carries no data.
		linkView(service, views);
		pushUpdate(service, null, views);
	}
	
	private boolean hasInstances(Context context) {
		if (DEBUG) Log.v("AppWidget4x1_4", "hasInstances()");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));

		// False when no widget of this class is placed, which lets notifyChange skip building
		// views.
		return (ids.length > 0);
	}

	private static void linkView(Context context, RemoteViews views) {
		if (DEBUG) Log.v("AppWidget4x1_4", "linkView()");

		Intent intentU = new Intent(context, WeatherDetailUI.class);
		intentU.setAction("android.intent.action.VIEW");
		// A tap anywhere in the content area opens WeatherDetailUI; the request code and flags are
		// both 0.
		views.setOnClickPendingIntent(R.id.widget41_content, PendingIntent
				.getActivity(context, 0, intentU, 0));
	}
 
	public final void notifyChange(WeatherService service) {
		if (DEBUG) Log.v("AppWidget4x1_4", "notifyChange()");
		boolean started = hasInstances(service);
		if (started == false) return;
		
		performUpdate(service);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (DEBUG) Log.v("AppWidget4x1_4", "onDeleted()");
		super.onDeleted(context, appWidgetIds);
		// Frees all six cached icons whenever any instance is removed.
		for (int i = 0; i < 6; i++) {
			recycleBitmap(i);
		}
	}

	@Override
	public void onDisabled(Context context) {
		if (DEBUG) Log.v("AppWidget4x1_4", "onDisabled()");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		if (DEBUG) Log.v("AppWidget4x1_4", "onEnabled()");
		super.onEnabled(context);
		// Starting the service when the first instance is placed lets it produce the data the
		// widget shows.
		context.startService(new Intent(context, WeatherService.class));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if (DEBUG) Log.v("AppWidget4x1_4", "onUpdate()");
		// Broadcasts the action AppWidgetMgr registers for, then pushes a layout holding only the
		// tap link to the given ids, so a new widget responds to taps before any data arrives.
		context.sendBroadcast(new Intent("com.android.android.weather.service.update.widget.action"));
		if (DEBUG) Log.v("AppWidget4x1_4", "defaultAppWidget()");
		Resources res = context.getResources();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget41);
		linkView(context, views);
		pushUpdate(context, appWidgetIds, views);
	}

}
