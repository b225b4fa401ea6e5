package com.mellenia.android.weather.ui.city.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the city picture when the service's file download finishes (command 0).
 */
final class DownloadReceiver extends BroadcastReceiver {

	final WeatherCityDetailUI ui;

	DownloadReceiver(final WeatherCityDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("command", -1) == 0) {
			ui.loadCityDetail();
		}
	}
}
