package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.gps.LocationCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;

/**
 * Turns a location fix into a reverse-geocoding request answered to the screen's http listener,
 * then stops the location source.
 */
final class CityGpsListener implements LocationCallback
{
	final WeatherSettingCityUI ui;
	
	CityGpsListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onLocationUpdate(double longitude, double latitude)
	{
		// The query takes latitude first, the reverse of the parameter order.
		String req = String.format("http://api.map.baidu.com/geocoder?location=%s,%s&output=%s&key=%s",
				String.valueOf(latitude), String.valueOf(longitude), "json", "YOUR_BAIDU_MAP_KEY");
		HttpAsyncReqRunner.request(ui.getApplicationContext(), req, "GET", 0, null, null, ui.httpListener);
		
		ui.gpsStateListener.stop();
	}
}
