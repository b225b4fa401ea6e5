package com.mellenia.android.weather.setting.ui;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.provider.dbbean.CityBean;

/**
 * Message 0 carries the located CityBean: it becomes the picked city and fills the input, so the
 * add button adds it.
 */
final class CityHandler extends Handler
{
	final WeatherSettingCityUI ui;
	
	CityHandler(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
			CityBean city = (CityBean) msg.obj;
			// The id and name are stored before setText, which also reaches the input watcher.
			ui.selectedCityId = city.getParentId();
			ui.selectedCityName = city.getCityName();
			ui.cityInput.setText(ui.selectedCityName);
			ui.cityInput.setSelection(ui.selectedCityName.length());
			break;
		}
	}
}
