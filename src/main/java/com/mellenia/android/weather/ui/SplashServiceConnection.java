/*
 * Keeps the splash activity's weatherService field in step with the binding. The field is set from
 * the binder on connect and set to null on disconnect, so any code that reads it must allow for
 * null.
 */
package com.mellenia.android.weather.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mellenia.android.weather.IWeatherService;

final class SplashServiceConnection implements ServiceConnection {

	final SplashActivity activity;

	SplashServiceConnection(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.weatherService = IWeatherService.Stub.asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.weatherService = null;
	}
}
