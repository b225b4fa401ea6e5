/*
 * Refreshes the weather notification from the service's current forecast, real-time reading and
 * PM2.5 bean each time completion is reported. All three are read at call time, so the
 * notification shows whatever the managers hold then.
 */
package com.mellenia.android.weather;

import com.mellenia.android.weather.callback.DoneCallback;
import com.mellenia.android.weather.manager.WeatherMgr;

final class WeatherRefreshHandler implements DoneCallback {
	final WeatherService service;

	WeatherRefreshHandler(final WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onDone() {
		WeatherMgr.Instance(service.getApplicationContext()).getNotifyMgr().showWeather(service.getApplicationContext(),
				service.weatherDetailMgr.getWeather(), service.weatherRealTimeMgr.getRealTime(), service.pm25Mgr.getBean());
	}
}
