package com.mellenia.android.weather.setting.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a city row ticks or unticks it, as a tap on its checkbox does.
 */
final class CityListItemClickListener implements AdapterView.OnItemClickListener
{
	final WeatherSettingCityUI ui;
	
	CityListItemClickListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CityViewHolder holder = (CityViewHolder) view.getTag();
		holder.checkBox.performClick();
	}
}
