package com.mellenia.android.weather.ui;

import android.content.DialogInterface;

/**
 * Answers the download question. Choice 0 opens the progress dialog and starts the download;
 * choice 1 closes the activity unless the download has begun (the confirm dialog reports 1 after 0
 * on its positive button too).
 */
final class DownFileConfirmListener implements DialogInterface.OnClickListener {
	private final WeatherDownFileUI activity;

	DownFileConfirmListener(WeatherDownFileUI a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			WeatherDownFileUI.showDownloadDialog(activity, true);
			break;
		case 1:
			if (activity.downloadDialog == null) {
				activity.finish();
			}
			break;
		}
	}
}
