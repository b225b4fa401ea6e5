/*
 * Listens for download and unzip broadcasts about the "bgs.zip" archive, and asks the service to
 * stop unzipping it when an unzip broadcast carries command 0; every other action, name or command
 * is ignored.
 */
package com.mellenia.android.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
	final WeatherService service;

	DownloadReceiver(final WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (("com.mellenia.android.weather.down.action".equals(action)) || ("com.mellenia.android.weather.zip.action".equals(action))) {
			String name = intent.getStringExtra("name");
			// The unzip thread reports the archive under its name without ".tmp".
			if ("bgs.zip".equals(name)) {
				// A broadcast without a "command" extra yields 255, which falls to the default
				// branch.
				switch (intent.getIntExtra("command", 255)) {
				case 0:
					if ("com.mellenia.android.weather.zip.action".equals(action))
						service.stopUnzip(name);
					break;
				default:
					break;
				}
			}
		}
	}
}
