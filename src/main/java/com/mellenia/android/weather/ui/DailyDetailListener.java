package com.mellenia.android.weather.ui;

import android.os.RemoteException;

import com.mellenia.android.weather.WeatherCallback;

/**
 * Service callback. It only reloads data and posts message 0; views are redrawn through the
 * handler.
 */
final class DailyDetailListener extends WeatherCallback {

	final DailyDetailActivity activity;

	DailyDetailListener(DailyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWeatherUpdated() {
		try {
			activity.weather = activity.weatherService.getWeather();
			activity.handler.sendEmptyMessage(0);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onRealTimeUpdated() {
		try {
			// A real-time update reloads the web weather. realTime keeps the value read at connect
			// time.
			activity.webWeather = activity.weatherService.getWeatherWeb();
			activity.handler.sendEmptyMessage(0);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onPm25Updated() {
		try {
			activity.pm25 = activity.weatherService.getPM25();
			activity.handler.sendEmptyMessage(0);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}
}
