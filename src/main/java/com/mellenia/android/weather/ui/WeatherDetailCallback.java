/*
 * Receives weather service events for the detail screen. Load and loading-stopped events post
 * messages 2 and 5 to uiHandler, while refresh and data-change events re-run switchWeather for the
 * selected tab, and a refresh request updates the forecast panel's warnings directly.
 */
package com.mellenia.android.weather.ui;

import com.mellenia.android.weather.WeatherCallback;

final class WeatherDetailCallback extends WeatherCallback {
	private final WeatherDetailUI activity;

	WeatherDetailCallback(WeatherDetailUI a) {
		activity = a;
	}

	@Override
	public final void onRefreshRequested() {
		activity.forecastPanel.updateWarnAlarm();
	}

	@Override
	public final void onWeatherLoaded() {
		activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onWeatherRefresh() {
		//更新标签
		WeatherDetailUI.switchWeather(activity, activity.selectedTabId);
	}

	@Override
	public final void onDataChanged() {
		//更新标签
		WeatherDetailUI.switchWeather(activity, activity.selectedTabId);
	}

	@Override
	public final void onLoadingStopped() {
		activity.uiHandler.sendEmptyMessage(5);
	}
}
