package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.dbbean.CityBean;

/**
 * Locating steps of WeatherHotCityUI: 1 a located city (obj CityBean), 3 give up, 4 locating
 * started, 5 retry.
 */
final class HotCityHandler extends Handler {

	final WeatherHotCityUI ui;

	HotCityHandler(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1: {
			// The located city is picked like a tapped one, marked with "locate".
			removeMessages(3);
			ui.gpsListener.stop();
			CityBean city = (CityBean) msg.obj;
			Intent data = new Intent();
			data.putExtra("city", city.getCityName());
			data.putExtra("city_id", city.getParentId());
			data.putExtra("locate", true);
			ui.onActivityResult(0, Activity.RESULT_OK, data);
			break;
		}
		case 3:
			// Time-out or failed lookup: stop listening and offer the refresh icon.
			removeMessages(3);
			ui.gpsListener.stop();
			((TextView) ui.findViewById(R.id.strGpsText)).setText(R.string.strGpsLocateFailed);
			break;
		case 4:
			((TextView) ui.findViewById(R.id.strGpsText)).setText(R.string.strGpsLocating);
			break;
		case 5:
			// Retry with a new 15 s time-out, as in onCreate.
			if (MelleniaTools.getGPSEnabled(ui)) {
				removeMessages(3);
				ui.gpsListener.start();
				sendEmptyMessage(4);
				sendEmptyMessageDelayed(3, 15000);
			}
			break;
		}
	}
}
