/*
 * Passes the given data and context to a new CityFileLoader and starts it.
 */
package com.mellenia.android.weather.test;

import android.content.Context;

public class WFileCityManager 
{
	public static void insertCityDB(Context context, String data) 
	{
		CityFileLoader loader = new CityFileLoader(data, context);
		loader.start();
	}
}
