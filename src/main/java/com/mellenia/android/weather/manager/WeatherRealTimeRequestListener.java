/*
 * Receives real-time condition downloads. For from 1 it parses the body with the city parser and
 * stamps it with the pair's timestamp as city key and the pair's text as name. It then upserts the
 * bean and posts it to the real-time handler. Other codes, onStart and onError do nothing.
 */
package com.mellenia.android.weather.manager;

import android.os.Message;
import android.util.Log;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

final class WeatherRealTimeRequestListener implements DownloadCallback {

	WeatherRealTimeMgr weatherRealTimeMgr = null;

	WeatherRealTimeRequestListener(final WeatherRealTimeMgr weatherRealTimeMgr) {
		this.weatherRealTimeMgr = weatherRealTimeMgr;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(final Object from, final Object o,
			final String text) {

		// Logged only when the manager's debugFlag is set.
		if (WeatherRealTimeMgr.debugFlag)
			Log.v("WeatherRealTimeMgr",
					String.format("onComplete()"));

		final DbBaseBean infoBean;
		Message message;
		LongStringPair pair = null;
		final DBMgr dbMgr = DBMgr.Instance();

		switch ((Integer) from) {
		case 1:
			infoBean = WeatherMgr.Instance(weatherRealTimeMgr.context)
					.getParseRegistry().getCityParser()
					.parse(weatherRealTimeMgr.context, text);
			pair = (LongStringPair) o;

			if (infoBean != null) {
				((RealTimeBean) infoBean).setCityKey(pair.timestamp);
				((RealTimeBean) infoBean).setCityName(pair.text);

				// The row is looked up by city key alone, and an existing one is updated by city
				// id rather than saved whole.
				String where = dbMgr.getRealTimeMgr().getIdWhere(pair.timestamp);

				if (dbMgr.getRealTimeMgr().exists(
						weatherRealTimeMgr.context, where)) {
					dbMgr.getRealTimeMgr().updateByCityId(weatherRealTimeMgr.context,
							infoBean);
				} else {
					dbMgr.getRealTimeMgr().insert2(
							weatherRealTimeMgr.context,
							infoBean);
				}
			}

			// The result is posted only when parsing succeeded, so the handler keeps its
			// current conditions otherwise.
			if (infoBean != null) {
				message = weatherRealTimeMgr.handler.obtainMessage(
						WeatherRealTimeHandler.MSG_RESET_REAL_TIME,
						infoBean);
				weatherRealTimeMgr.handler.sendMessage(message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError() {
	}

}
