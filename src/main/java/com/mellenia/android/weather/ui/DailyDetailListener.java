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
			// A real-time reply is told as a weather update, so the real-time reading is reloaded too.
			activity.weather = activity.weatherService.getWeather();
			activity.realTime = activity.weatherService.getRealTime();
			activity.handler.sendEmptyMessage(0);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onRealTimeUpdated() {
		try {
			// A weather page update reloads the web weather.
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
