/*
 * Carries a province's database id and name through one asynchronous city-list request.
 */
package com.mellenia.android.weather.test;

final class CityRequestTag{
	final WProvCityActivity activity;
	long cityId;
	String cityKey;
	
	CityRequestTag(WProvCityActivity activity){
		this.activity = activity;
	}
}
