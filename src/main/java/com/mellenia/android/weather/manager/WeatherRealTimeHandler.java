/*
 * Applies real-time messages on the handler's thread and refreshes the cache and forecast views
 * after each one.
 */
package com.mellenia.android.weather.manager;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.provider.dbbean.RealTimeBean;

final class WeatherRealTimeHandler extends Handler {

	static final int MSG_RESET_REAL_TIME = 1;
	static final int MSG_RESET_CACHE = 2;

	WeatherRealTimeMgr weatherRealTimeMgr = null;

	WeatherRealTimeHandler(final WeatherRealTimeMgr weatherRealTimeMgr) {
		this.weatherRealTimeMgr = weatherRealTimeMgr;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_RESET_REAL_TIME:
			// MSG_RESET_CACHE alone reaches the refresh without replacing realTime; this case
			// stores the new bean first.
			weatherRealTimeMgr.realTime = (RealTimeBean) msg.obj;
			// 继续刷新
		case MSG_RESET_CACHE:
			weatherRealTimeMgr.cacheMgr.notifyRefreshWeather();
			weatherRealTimeMgr.forecastMgr.onDone();
			break;
		default:
			break;
		}
	}

}
