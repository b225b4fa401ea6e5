/*
 * Connects the download screen to the weather service. Once bound, it stores the service proxy and
 * only then shows the confirm dialog, so weatherService is already set when the dialog appears. On
 * disconnect the proxy is cleared.
 */
package com.mellenia.android.weather.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mellenia.android.weather.IWeatherService;

final class DownFileServiceConnection implements ServiceConnection {
	private final WeatherDownFileUI activity;

	DownFileServiceConnection(WeatherDownFileUI a) {
		activity = a;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.weatherService = IWeatherService.Stub.asInterface(service);
		WeatherDownFileUI.showConfirmDialog(activity);
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.weatherService = null;
	}
}
