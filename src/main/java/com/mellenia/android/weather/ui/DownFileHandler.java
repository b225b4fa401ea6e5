/*
 * Handler for the download screen: message 0 sets the result to RESULT_OK and finishes the
 * activity, and every other message is ignored.
 */
package com.mellenia.android.weather.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class DownFileHandler extends Handler {
	private final WeatherDownFileUI activity;

	DownFileHandler(WeatherDownFileUI a) {
		super();
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case 0:
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
		}
	}
}
