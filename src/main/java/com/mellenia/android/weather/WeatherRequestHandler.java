/*
 * Reacts to city callbacks. A cancel posts message 6 to hide loading. A selection switches city,
 * drops any pending reload (message 0) and posts message 1, so the handler requests weather for
 * the chosen city.
 */
package com.mellenia.android.weather;

import android.os.Message;

import com.mellenia.android.weather.callback.CityCallback;
import com.mellenia.android.weather.provider.dbbean.CityBean;

final class WeatherRequestHandler implements CityCallback {
	final WeatherService service;

	WeatherRequestHandler(final WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onCancel() {
		service.handler.sendEmptyMessage(6);
	}

	@Override
	public final void onCitySelected(CityBean cityBean) {
		service.citySwitchMgr.switchCity(true, -1L);
		service.handler.removeMessages(0);
		Message message = service.handler.obtainMessage(1, cityBean);
		service.handler.sendMessage(message);
	}
}
