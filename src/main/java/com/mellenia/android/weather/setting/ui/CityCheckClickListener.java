/*
 * Saves a city checkbox's new checked state to the city-selection table under the row id held in
 * the view's tag. It then asks the city screen to refresh its button.
 */
package com.mellenia.android.weather.setting.ui;

import android.view.View;
import android.widget.CheckBox;

import com.mellenia.android.weather.provider.dbmgr.DBMgr;

final class CityCheckClickListener implements View.OnClickListener
{
	final WeatherSettingCityUI.MyCursorAdapter adapter;
	
	CityCheckClickListener(WeatherSettingCityUI.MyCursorAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v)
	{
		long id = (Long)v.getTag();
		boolean isSelect = ((CheckBox)v).isChecked();
		
		DBMgr.Instance().getCitySelMgr().update(adapter.cityUI.getApplicationContext(), 
				id, isSelect);
		
		adapter.cityUI.updateAboutButton();
	}
}
