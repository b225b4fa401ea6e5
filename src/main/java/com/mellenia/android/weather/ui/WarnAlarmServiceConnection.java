/*
 * Links the warning screen to the weather service. On connect it keeps the proxy, registers the
 * activity's callback, fetches the current warnings and refreshes the adapter; on disconnect it
 * clears the proxy.
 */
package com.mellenia.android.weather.ui;

import com.mellenia.android.weather.WeatherUtils;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellenia.android.weather.IWeatherService;

final class WarnAlarmServiceConnection implements ServiceConnection {
	private final WarnAlarmActivity activity;

	WarnAlarmServiceConnection(WarnAlarmActivity a) {
		activity = a;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.weatherService = IWeatherService.Stub.asInterface(service);
		try {
			if (WeatherUtils.Defs.debugFlag) {
				Log.v("Weather", "onServiceConnected()");
			}
			
			// Registering before the first fetch means a change that lands after the fetch still
			// reaches onDataChanged; a RemoteException here skips the fetch too.
			activity.weatherService.registerCallback(activity.weatherCallback);
			activity.warnAlarm = activity.weatherService.getWarnAlarm();
			activity.adapter.notifyDataSetChanged();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.weatherService = null;
	}
}
