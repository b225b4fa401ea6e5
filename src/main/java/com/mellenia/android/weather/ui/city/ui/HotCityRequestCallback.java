package com.mellenia.android.weather.ui.city.ui;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.CityInfo;
import com.mellenia.android.weather.JsonParseBaiduCity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBProvMgr;

/**
 * Reverse-geocoding reply of WeatherHotCityUI: finds the named city in the city table and hands
 * it to the screen's handler (message 1), or reports failure (message 3).
 */
final class HotCityRequestCallback implements DownloadCallback {

	final WeatherHotCityUI ui;

	HotCityRequestCallback(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(Object state, Object object, String text) {
		CityBean cityR = null;
		CityInfo city = JsonParseBaiduCity.getCity(text);
		if (city != null) {
			// The same suffixes as in the service's lookup are removed, so the names match the
			// plain names of the province and city tables.
			city.province = city.province.replaceAll(ui.getString(R.string.province), "");
			city.province = city.province.replaceAll(ui.getString(R.string.province_2), "");
			city.cityName = city.cityName.replaceAll(ui.getString(R.string.province_2), "");

			ProvBean prov = (ProvBean) DBMgr.Instance().getProvMgr().queryOne(ui, DBProvMgr.getWhere(city.province));
			if (prov != null) {
				cityR = (CityBean) DBMgr.Instance().getCityMgr().queryOne(ui,
						DBCityMgr.getWhereForProvId(prov.getProvinceCode(), city.cityName));
			}
		}
		if (cityR != null) {
			ui.handler.obtainMessage(1, cityR).sendToTarget();
		} else {
			ui.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onFailure() {
		ui.handler.sendEmptyMessage(3);
	}
}
