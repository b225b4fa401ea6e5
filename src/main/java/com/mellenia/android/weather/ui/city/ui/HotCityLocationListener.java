package com.mellenia.android.weather.ui.city.ui;

import com.mellenia.android.gps.LocationCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;

/**
 * Turns the first location fix of WeatherHotCityUI into a reverse-geocoding request.
 */
final class HotCityLocationListener implements LocationCallback {

	final WeatherHotCityUI ui;

	HotCityLocationListener(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public final void onLocationUpdate(double longitude, double latitude) {
		// The query takes latitude first, then longitude.
		String req = String.format("http://api.map.baidu.com/geocoder?location=%s,%s&output=%s&key=%s",
				String.valueOf(latitude), String.valueOf(longitude), "json", "YOUR_BAIDU_MAP_KEY");
		HttpAsyncReqRunner.request(ui, req, "GET", 0, null, null, ui.httpCallback);

		// One fix is enough for the lookup.
		ui.gpsListener.stop();
	}
}
