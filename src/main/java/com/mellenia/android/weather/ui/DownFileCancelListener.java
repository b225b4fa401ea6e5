/*
 * Both dialog choices finish the download activity; choice 0 first deletes the file in savePath
 * named by fileName minus its ".tmp" suffix.
 */
package com.mellenia.android.weather.ui;

import android.content.DialogInterface;

import java.io.File;

final class DownFileCancelListener implements DialogInterface.OnClickListener {
	private final WeatherDownFileUI activity;

	DownFileCancelListener(WeatherDownFileUI a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// delete the file the temporary download stands for
			int dotIndex = activity.fileName.lastIndexOf(".tmp");
			// Example: "a.zip.tmp" becomes "a.zip" under savePath; a name that lacks ".tmp" or
			// starts with it deletes nothing.
			if (dotIndex > 0) {
				String fineName = activity.fileName.substring(0, dotIndex);
				File file = new File(activity.savePath + File.separator + fineName.substring(0, dotIndex));
				
				if (file.isFile()) {
					file.delete();
				}
			}
			activity.finish();
			break;
		case 1:
			activity.finish();
			break;
		}
	}
}
