/*
 * Handles message code 0 on the handler's thread by redrawing the linked detail activity through
 * its static updateView; any other code is ignored.
 */
package com.mellenia.android.weather.ui;

import android.os.Handler;
import android.os.Message;

final class DailyDetailHandler extends Handler {

	final DailyDetailActivity activity;

	DailyDetailHandler(DailyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			DailyDetailActivity.updateView(activity);
			break;
		}
	}
}
