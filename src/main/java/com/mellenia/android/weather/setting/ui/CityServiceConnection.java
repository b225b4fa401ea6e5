/*
 * Sets the city screen's weatherService when the weather service binds, and clears it when the
 * connection drops.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mellenia.android.weather.IWeatherService;

/**
 * Keeps the city screen's handle on the weather service while it is bound.
 */
final class CityServiceConnection implements ServiceConnection
{
	final WeatherSettingCityUI ui;
	
	CityServiceConnection(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// asInterface turns the raw binder into the IWeatherService proxy that the screen calls,
		// for example clearCache.
		ui.weatherService = IWeatherService.Stub.asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		// Until the service reconnects, code that reads ui.weatherService gets null.
		ui.weatherService = null;
	}
}
