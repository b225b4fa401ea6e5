/*
 * Routes changes from WeatherService to the shared instances of the three widget providers.
 * register subscribes a receiver to the widget-update action that the providers' onUpdate
 * broadcasts, and unregister removes it, so the two calls must pair up. notifyChange passes the
 * service to all three providers, while time and PM2.5 changes go only to the larger widget.
 */
package com.mellenia.android.weather.widget;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;

import com.mellenia.android.weather.WeatherService;

public class AppWidgetMgr {

	public final static Boolean DEBUG = false;
	
	private Appwidget4x1 appWidget4x1 =  Appwidget4x1.getInstance();
	private AppWidget4x1_4 appWidget4x1_4 = AppWidget4x1_4.getInstance();
	private AppWidget4x2 appWidget4x2 = AppWidget4x2.getInstance();
	
	private WeatherService service = null;
	/**
	 * Built with this manager so the receiver can call back into it.
	 */
	private BroadcastReceiver updateReceiver = new AppWidgetReceiver(this);

	public AppWidgetMgr(WeatherService service) {
		this.service = service;
	}
	
	public final void register() {
		IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.android.android.weather.service.update.widget.action");
		
		service.registerReceiver(updateReceiver, filter);
	}
	
	public final void unregister() {
		service.unregisterReceiver(updateReceiver);
	}
	
	public final void notifyChange() {
		if (DEBUG) Log.v("AppWidgetMgr", "notifyChange()");
		appWidget4x1.refresh(service);
		appWidget4x1_4.notifyChange(service);
		appWidget4x2.notifyChange(service);
	}
	
	public final void notifyChangeTime() {
		if (DEBUG) Log.v("AppWidgetMgr", "notifyChangeTime()");
		appWidget4x2.notifyChangeTime(service);
	}
	
	public final void notifyChangePm25() {
		if (DEBUG) Log.v("AppWidgetMgr", "notifyChangePm25()");
		appWidget4x2.notifyChangePm25(service);
	}
}
