/*
 * Turns broadcasts about a file download or its unpacking into updates of the download screen's
 * progress dialog and into finishing the activity. Each intent carries a command code and a file
 * name. The code decides whether the dialog gets progress, closes along with the screen, or hands
 * completion to onZipFinished or to progressHandler message 0. The dialog is checked for null
 * before each use, because other listeners clear downloadDialog.
 */
package com.mellenia.android.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;

final class DownFileReceiver extends BroadcastReceiver {
	private final WeatherDownFileUI activity;

	DownFileReceiver(WeatherDownFileUI a) {
		super();
		activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (!"com.mellenia.android.weather.down.action".equals(action) && !"com.mellenia.android.weather.zip.action".equals(action)) {
			return;
		}
		
		// A missing command defaults to 0xFF, which matches no case, so such intents are ignored.
		int command = intent.getIntExtra("command", 0xFF);
		String name = intent.getStringExtra("name");
		
		Log.v("tag", "command: " + command + ", NAME: " + name);
		
		switch (command) {
			case 4:
				if (activity.downloadDialog != null) {
					activity.downloadDialog.dismiss();
				}
				activity.downloadDialog = null;
				activity.finish();
				break;
			case 1:
				long total = intent.getLongExtra("total", 0);
				long current = intent.getLongExtra("current", 0);
				// Multiplying before dividing keeps precision in long arithmetic: current 512 of
				// total 2048 gives 51200 / 2048 = 25, whereas 512 / 2048 would give 0.
				int percent = (int)(100 * current / total);
				StringBuffer buffer = new StringBuffer();
				
				buffer.append(WeatherUtils.getStringSize(current, 2));
				buffer.append("/");
				buffer.append(WeatherUtils.getStringSize(total, 1));
				
				if (activity.downloadDialog != null) {
					activity.downloadDialog.setProgress(percent);
					activity.downloadDialog.setDetail(buffer.toString());
				}
				
				// Only the unpacking broadcast changes the message text, and it picks the text by
				// the calc_zip flag.
				if ("com.mellenia.android.weather.zip.action".equals(action)) {
					boolean calcZip = intent.getBooleanExtra("calc_zip", false);
					String message = null;
					
					if (calcZip) {
						message = activity.getString(R.string.weather_report_msg_calc_size);
					} else {
						message = activity.getString(R.string.weather_report_msg_del_temp);
					}
					if (activity.downloadDialog != null) {
						activity.downloadDialog.setMessage(message);
					}
				}
				break;
			case 3:
				if (activity.downloadDialog != null) {
					activity.downloadDialog.dismiss();
				}
				activity.downloadDialog = null;
				// After unpacking, the activity's onZipFinished takes over; a plain download just
				// closes the screen.
				if ("com.mellenia.android.weather.zip.action".equals(action)) {
					activity.onZipFinished();
				} else {
					activity.finish();
				}
				break;
			case 0:
				if ("bgs.zip.tmp".equals(name)) {
					// the background archive only completes once it has been unpacked
					if ("com.mellenia.android.weather.zip.action".equals(action)) {
						if (activity.downloadDialog != null) {
							activity.downloadDialog.dismiss();
						}
						activity.downloadDialog = null;
						activity.progressHandler.sendEmptyMessage(0);
					}
				} else {
					activity.progressHandler.sendEmptyMessage(0);
				}
				break;
		}
	}
}
