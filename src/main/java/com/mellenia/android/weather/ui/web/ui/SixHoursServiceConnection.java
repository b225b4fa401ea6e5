/*
 * Connects the six-hour activity to the weather service. On connect it wraps the binder as
 * IWeatherService, registers the activity's callback, fetches the current weather web data and
 * redraws the views. On disconnect it clears the activity's service reference.
 */
package com.mellenia.android.weather.ui.web.ui;

import com.mellenia.android.weather.WeatherUtils;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellenia.android.weather.IWeatherService;

/**
 * 
 * 6小时天气的服务连接实现类
 */
final class SixHoursServiceConnection implements ServiceConnection {
	final SixHoursActivity activity;
	
	SixHoursServiceConnection(SixHoursActivity activity) {
		this.activity					= activity;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		
		// Stored on the activity first, because both the calls below and the callback's refresh
		// read weatherService from there.
		activity.weatherService			= IWeatherService.Stub.asInterface(service);

		try {
			if(WeatherUtils.Defs.debugFlag) {
				Log.v("Weather", "onServiceConnected()");
			}
			// If registration throws, the fetch and redraw below are skipped and only the stack
			// trace is printed.
			activity.weatherService.registerCallback(activity.callback);
			activity.weatherWebBean		= activity.weatherService.getWeatherWeb();
		
			activity.updateViews();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		
		// 天气服务置为空
		activity.weatherService			= null;
	}
}
