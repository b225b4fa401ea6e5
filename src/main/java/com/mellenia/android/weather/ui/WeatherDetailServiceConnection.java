/*
 * Binds the detail screen to the weather service. On connect it builds the views, registers the
 * activity's listener, loads the weather and real-time beans and redraws the selected tab. If
 * weather exists, it also shows it and calls requestWeather with its fetch time and city.
 * Disconnecting only clears the proxy.
 */
package com.mellenia.android.weather.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellenia.android.weather.IWeatherService;

final class WeatherDetailServiceConnection implements ServiceConnection {
	private final WeatherDetailUI activity;

	WeatherDetailServiceConnection(WeatherDetailUI a) {
		activity = a;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.weatherService = IWeatherService.Stub.asInterface(service);
		try {
			if (WeatherDetailUI.debugEnabled) {
				Log.v("WeatherDetailUI", "onServiceConnected()");
			}
			
			// initViews runs first, before the listener is registered and any data is read; a
			// RemoteException at any step skips all later ones.
			WeatherDetailUI.initViews(activity);
			activity.weatherService.registerCallback(activity.weatherListener);
			activity.weatherBean = activity.weatherService.getWeather();
			activity.realTimeBean = activity.weatherService.getRealTime();
			//更新标签
			WeatherDetailUI.switchWeather(activity, activity.selectedTabId);
			if (activity.weatherBean != null) {
				activity.showWeather(activity.weatherBean);
				activity.requestWeather(false, activity.weatherBean.getFetchTime(), activity.weatherBean.getCityName());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.weatherService = null;
	}
}
