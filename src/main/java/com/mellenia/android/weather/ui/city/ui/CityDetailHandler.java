package com.mellenia.android.weather.ui.city.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.R;

/**
 * Shows the city picture loaded by CityImageLoader (message 0, obj Bitmap) behind the page.
 */
final class CityDetailHandler extends Handler {

	final WeatherCityDetailUI ui;

	CityDetailHandler(final WeatherCityDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// A picture arriving after onDestroy is dropped.
			if (ui.isFinishing()) {
				((Bitmap) msg.obj).recycle();
				break;
			}
			ui.shareBitmap = (Bitmap) msg.obj;
			ui.findViewById(R.id.back_view).setBackgroundDrawable(
					new BitmapDrawable(ui.getResources(), ui.shareBitmap));
			break;
		}
	}
}
