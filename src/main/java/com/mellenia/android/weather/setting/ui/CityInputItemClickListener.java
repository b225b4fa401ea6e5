package com.mellenia.android.weather.setting.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.mellenia.android.weather.provider.dbbean.CityBean;

/**
 * A city picked from the autocomplete list becomes the picked city; the list has already put its
 * name into the input.
 */
final class CityInputItemClickListener implements AdapterView.OnItemClickListener
{
	final WeatherSettingCityUI ui;
	
	CityInputItemClickListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		CityBean city = (CityBean) ui.cityMgr.fromCursor(cursor);
		ui.selectedCityId = city.getParentId();
		ui.selectedCityName = city.getCityName();
		ui.cityInput.setSelection(ui.cityInput.getText().length());	//游标置于文本尾部
	}
}
