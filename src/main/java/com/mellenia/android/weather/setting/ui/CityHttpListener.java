package com.mellenia.android.weather.setting.ui;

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
 * Reads the reverse-geocoding reply of a location fix, finds the city in the city table and hands
 * it to the screen's handler as message 0.
 */
final class CityHttpListener implements DownloadCallback
{
	final WeatherSettingCityUI ui;
	
	CityHttpListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onComplete(Object tag, Object param, String body)
	{
		// An unparsed reply, an unknown province or an unknown city ends here with no message.
		CityInfo city = JsonParseBaiduCity.getCity(body);
		if(city == null) return;
		
		// 去掉名称中的多余字符，与省市表中的名称一致
		city.province = city.province.replaceAll(ui.getString(R.string.province), "");
		city.province = city.province.replaceAll(ui.getString(R.string.province_2), "");
		city.cityName = city.cityName.replaceAll(ui.getString(R.string.province_2), "");
		
		ProvBean prov = (ProvBean) ui.provMgr.queryOne(ui.getApplicationContext(), DBProvMgr.getWhere(city.province));
		if(prov == null) return;
		
		String where = DBCityMgr.getWhereForProvId(prov.getProvinceCode(), city.cityName);
		CityBean cityBean = (CityBean) DBMgr.Instance().getCityMgr().queryOne(ui.getApplicationContext(), where);
		if(cityBean != null)
		{
			ui.handler.obtainMessage(0, cityBean).sendToTarget();
		}
	}
}
