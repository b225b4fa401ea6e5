/*
 * Stores a posted web-weather bean on WeatherWebMgr and tells the cache manager to refresh the web
 * weather view. The bean may be null, because the listener posts it even when parsing or the
 * summary check fails.
 */
package com.mellenia.android.weather.manager;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

final class WeatherWebHandler extends Handler {

	static final int MSG_RESET_WEATHER_WEB = 3;

	WeatherWebMgr weatherWebMgr = null;

	WeatherWebHandler(final WeatherWebMgr weatherWebMgr) {
		this.weatherWebMgr = weatherWebMgr;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_RESET_WEATHER_WEB:
			weatherWebMgr.webBean = (WeatherWebBean) msg.obj;
			weatherWebMgr.cacheMgr.notifyRefreshWebWeather();
			break;
		default:
			break;
		}
	}

}
