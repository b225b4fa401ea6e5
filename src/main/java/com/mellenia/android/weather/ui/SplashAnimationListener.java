/*
 * When the splash animation ends, checks whether a selected city is stored. If none is, it opens
 * the hot-city picker with fix_gps set and request code 1, so the result comes back to the splash
 * activity; otherwise it goes straight to the weather detail.
 */
package com.mellenia.android.weather.ui;

import android.content.Intent;
import android.view.animation.Animation;

import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;

final class SplashAnimationListener implements Animation.AnimationListener {
	private final SplashActivity activity;

	SplashAnimationListener(SplashActivity a) {
		activity = a;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		DBCitySelMgr dbCitySelMgr = new DBCitySelMgr();
		
		if (!dbCitySelMgr.exists(activity.getApplicationContext(), null)) {
			Intent intent = new Intent(activity.getApplicationContext(), WeatherHotCityUI.class);
			
			intent.putExtra("fix_gps", true);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.openWeatherDetail();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
