package com.mellenia.android.weather.setting.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops the picked city once the input no longer shows its name, so the add button looks the
 * typed text up instead.
 */
final class CityInputWatcher implements TextWatcher
{
	final WeatherSettingCityUI ui;
	
	CityInputWatcher(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		if(ui.selectedCityName != null && !ui.selectedCityName.equals(s.toString()))
		{
			ui.selectedCityId = -1;
			ui.selectedCityName = null;
		}
	}
}
