/*
 * Holds a debug flag set to true, a context that starts null, and a PM25CityListener bound to this
 * manager.
 */
package com.mellenia.android.weather.test;

import android.content.Context;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.WeatherUtils;

public class WPM25Manager implements WeatherUtils.Defs
{
	static final Boolean debug = true;
	
	Context context = null;
	
	private DownloadCallback callback = new PM25CityListener(this);
}
