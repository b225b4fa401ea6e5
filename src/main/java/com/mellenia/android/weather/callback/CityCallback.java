/*
 * Declares the two outcomes of a city choice: cancelled, or a chosen city bean.
 */
package com.mellenia.android.weather.callback;

import com.mellenia.android.weather.provider.dbbean.CityBean;

public interface CityCallback {
	
	public void onCancel();
	public void onCitySelected(final CityBean city);
	
}
