/*
 * Receives detail-weather downloads. For from 1 it parses the body, reconciles it with the stored
 * row for the pair's timestamp and city by comparing dates, and switches to that city. It then
 * posts the chosen bean and a loading-hide message to the detail handler. Start and error also
 * post the loading-hide message.
 */
package com.mellenia.android.weather.manager;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;

/**
 * 天气详情 读取类
 */
final class WeatherDetailRequestListener implements DownloadCallback {

	WeatherDetailMgr weatherDetailMgr = null;

	WeatherDetailRequestListener(final WeatherDetailMgr weatherDetailMgr) {
		this.weatherDetailMgr = weatherDetailMgr;
	}

	@Override
	public final void onStart() {
		weatherDetailMgr.handler
				.sendEmptyMessage(WeatherDetailHandler.MSG_RESET_CACHE);
	}

	@Override
	public final void onComplete(final Object from, final Object o,
			final String text) {

		if (WeatherDetailMgr.debugFlag)
			Log.v("Weather", "onComplete(), " + (Integer) from + ", " + text);

		Message message = null;
		WeatherBean bean = null;
		final DBMgr dbmgr = DBMgr.Instance();

		// Only from 1 is handled; other codes do nothing.
		switch ((Integer) from) {
		case 1:
			bean = (WeatherBean) WeatherMgr.Instance(weatherDetailMgr.context)
					.getParseRegistry().getDetailParser()
					.parse(weatherDetailMgr.context, text);
			final LongStringPair pair = (LongStringPair) o;

			if (bean != null) {
				DbBaseBean oldData = dbmgr
						.getWeatherMgr()
						.queryOne(
								weatherDetailMgr.context,
								DBWeatherMgr.getWhere(pair.timestamp,
										pair.text));
				long oldUpdateTime = DateUtils.stringToLong(oldData == null ? ""
						: ((WeatherBean) oldData).getDate());
				long newUpdateTime = DateUtils.stringToLong(bean
						.getDate());

				// No stored row: insert. Newer parsed date: update the row. Older parsed date:
				// show the stored bean instead. Equal dates keep the parsed bean without writing
				// it.
				if (oldData == null) {
					dbmgr.getWeatherMgr().insert2(weatherDetailMgr.context,
							bean);
				} else if (oldUpdateTime < newUpdateTime) {
					dbmgr.getWeatherMgr().update2(
							weatherDetailMgr.context,
							DBWeatherMgr.getWhere(
									pair.timestamp, pair.text),
							bean);

				} else if (oldUpdateTime > newUpdateTime) {
					bean = (WeatherBean) oldData;
				}

				// Runs on whichever bean won, so its day index is current before it is shown.
				bean.updateDayIndex();

				weatherDetailMgr.citySwitchMgr
						.switchCity(true, pair.timestamp);
			} else {
				// On a parse failure with a non-empty body, a placeholder bean is built unless the
				// current weather already has this fetch time. It carries the city name, with the
				// wea_unknown text, formatted with that name, in the first low-temperature slot.
				// Otherwise bean stays null and the handler keeps its current weather.
				if (!TextUtils.isEmpty(text)
						&& (weatherDetailMgr.weather == null || weatherDetailMgr.weather
								.getFetchTime() != pair.timestamp)) {
					bean = new WeatherBean();
					bean.setFetchTime(pair.timestamp);
					bean.setCityName(pair.text);
					bean.setLowTemperature(
							0,
							String.format(
									weatherDetailMgr.context
											.getString(R.string.wea_unknown),
									pair.text));
				}
			}

			message = weatherDetailMgr.handler
					.obtainMessage(
							WeatherDetailHandler.MSG_RESET_WEATHER_BEAN,
							bean);
			weatherDetailMgr.handler.sendMessage(message);
			weatherDetailMgr.handler
					.sendEmptyMessage(WeatherDetailHandler.MSG_RESET_CACHE);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError() {
		weatherDetailMgr.handler
				.sendEmptyMessage(WeatherDetailHandler.MSG_RESET_CACHE);
	}
}
