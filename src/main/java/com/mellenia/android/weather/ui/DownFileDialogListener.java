/*
 * Handles the download dialog's choices and always finishes the activity afterwards: choice 0
 * drops the dialog reference, and choice 1 asks the bound weather service to make fileName the
 * current city and then remove it.
 */
package com.mellenia.android.weather.ui;

import android.content.DialogInterface;
import android.os.RemoteException;

final class DownFileDialogListener implements DialogInterface.OnClickListener {
	private final WeatherDownFileUI activity;

	DownFileDialogListener(WeatherDownFileUI a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.downloadDialog = null;
			break;
		case 1:
			// A failed remote call is only printed; the activity still finishes below.
			try {
				activity.weatherService.setCurrentCity(activity.fileName);
				activity.weatherService.removeCity(activity.fileName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}
		activity.finish();
	}
}
