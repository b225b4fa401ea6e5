/*
 * Applies detail-weather messages on the handler's thread. A reset stores the new bean, refreshes
 * cache, widget and forecast, speaks the weather and schedules one delayed TTS report; the cache
 * message only hides loading.
 */
package com.mellenia.android.weather.manager;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.provider.dbbean.WeatherBean;

final class WeatherDetailHandler extends Handler {

	static final int MSG_RESET_WEATHER_BEAN = 2;
	static final int MSG_RESET_CACHE = 6;
	static final int MSG_TTS_REPORT_WEATHER = 7;

	WeatherDetailMgr weatherDetailMgr = null;

	WeatherDetailHandler(final WeatherDetailMgr weatherDetailMgr) {
		this.weatherDetailMgr = weatherDetailMgr;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_RESET_CACHE:
			weatherDetailMgr.cacheMgr.notifyHideLoading();
			break;
		case MSG_TTS_REPORT_WEATHER:
			weatherDetailMgr.ttsMgr.playTts(
					weatherDetailMgr.wndListener.isVisible(),
					weatherDetailMgr.weather);
			break;
		case MSG_RESET_WEATHER_BEAN:
			// A null obj keeps the previous weather, but every consumer is still refreshed.
			if (msg.obj != null) {
				weatherDetailMgr.weather = (WeatherBean) msg.obj;
			}
			weatherDetailMgr.cacheMgr.notifyRefreshWeather();
			weatherDetailMgr.appWidgetMgr.notifyChange();
			weatherDetailMgr.forecastMgr.onDone();
			weatherDetailMgr.alarmMgr
					.speakWeather(weatherDetailMgr.wndListener.isVisible(),
							weatherDetailMgr.weather);
			// 天气更新后延迟播报
			weatherDetailMgr.handler.removeMessages(MSG_TTS_REPORT_WEATHER);
			// Removing pending reports first means rapid updates produce one report, 1500 ms after
			// the last of them.
			weatherDetailMgr.handler.sendEmptyMessageDelayed(
					MSG_TTS_REPORT_WEATHER, 1500);
			break;
		default:
			break;
		}
	}

}
