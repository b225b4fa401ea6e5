/*
 * Runs WeatherDetailForecast.updateWarnAlarm on this handler's thread when a message with what 0
 * arrives; any other message is ignored.
 */
package com.mellenia.android.weather.ui.handler;

import android.os.Handler;
import android.os.Message;

final class ForecastHandler extends Handler {
	
	final WeatherDetailForecast forecast;
	
    ForecastHandler(WeatherDetailForecast aForecast) {
    	forecast = aForecast;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 0: {
				forecast.updateWarnAlarm();
				break;
			}

			default:
				break;
		}
	}
}
