/*
 * Links a detail activity to the weather service. On connect it stores the service interface,
 * registers the activity's callback, loads weather, web weather, real-time, PM2.5 and current city
 * into the activity's fields, and redraws the screen. On disconnect it clears the service field.
 */
package com.mellenia.android.weather.ui;

import com.mellenia.android.weather.WeatherUtils;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellenia.android.weather.IWeatherService;

final class DailyDetailServiceConnection implements ServiceConnection {

	final DailyDetailActivity activity;

	DailyDetailServiceConnection(DailyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.weatherService = IWeatherService.Stub.asInterface(service);
		try {
			if (WeatherUtils.Defs.debugFlag) {
				Log.v("Weather", "onServiceConnected()");
			}
			// The callback is registered before the reads, so an update sent while they run still
			// reaches it.
			activity.weatherService.registerCallback(activity.weatherCallback);
			activity.weather = activity.weatherService.getWeather();
			activity.webWeather = activity.weatherService.getWeatherWeb();
			activity.realTime = activity.weatherService.getRealTime();
			activity.pm25 = activity.weatherService.getPM25();
			activity.city = activity.weatherService.getCurrentCity();
			// Redrawn directly rather than through the handler, because ServiceConnection
			// callbacks run on the main thread.
			DailyDetailActivity.updateView(activity);
		} catch (RemoteException ex) {
			// A RemoteException at any call skips the remaining reads and the redraw, and keeps
			// the fields that were already set.
			ex.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.weatherService = null;
	}
}
