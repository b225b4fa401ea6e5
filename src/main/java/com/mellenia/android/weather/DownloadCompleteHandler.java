/*
 * Handles a finished download request: it casts the returned directory and file name to strings,
 * renames a ".tmp" download to its final name, and asks the service to unzip the result when that
 * name ends in ".zip".
 */
package com.mellenia.android.weather;

import android.text.TextUtils;

import com.mellenia.android.http.req.RequestCallback;

import java.io.File;

final class DownloadCompleteHandler extends RequestCallback {
	final WeatherService service;

	DownloadCompleteHandler(final WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onFinish(Object dirObject, Object nameObject, String message) {
		String directory = (String) dirObject;
		String fileName = (String) nameObject;
		if (!TextUtils.isEmpty(directory) && !TextUtils.isEmpty(fileName)) {
			// a finished download drops its ".tmp" suffix, replacing any older file of that name
			if (fileName.endsWith(".tmp")) {
				// For "bgs.zip.tmp", index is 7, so both the stripped name and the target become
				// "bgs.zip", which then matches the ".zip" check below.
				int index = fileName.lastIndexOf(".tmp");
				File src = new File(directory + File.separator + fileName);
				fileName = fileName.substring(0, index);
				String targetName = fileName.substring(0, index);
				File dest = new File(directory + File.separator + targetName);
				if (dest.isFile())
					dest.delete();
				src.renameTo(dest);
			}
			if (fileName.endsWith(".zip")) {
				service.startUnzip(directory, fileName);
			}
		}
	}
}
