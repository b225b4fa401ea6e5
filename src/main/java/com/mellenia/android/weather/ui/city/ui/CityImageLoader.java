package com.mellenia.android.weather.ui.city.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mellenia.android.weather.WeatherUtils.Defs;

import java.io.File;

/**
 * Reads the city picture that the service downloads to cityDir as "<city key>.jpg" and hands it
 * to the screen's handler. Without a file nothing is shown until the download broadcast reloads.
 */
final class CityImageLoader implements Runnable, Defs {

	final WeatherCityDetailUI ui;

	CityImageLoader(final WeatherCityDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void run() {
		if (ui.cityDetail == null) {
			return;
		}
		// The detail's update time holds the city key (see CityDetailMgr.loadDetail).
		File file = new File(cityDir + File.separator + ui.cityDetail.getUpdateTime() + ".jpg");
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				ui.uiHandler.obtainMessage(0, bitmap).sendToTarget();
			}
		}
	}
}
