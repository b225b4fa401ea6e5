/*
 * On click value 0, opens a market: search for the app's package name string; after any click,
 * clears the dialog's alertDialog field.
 */
package com.mellenia.android.weather.ui.handler;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mellenia.android.weather.R;

final class MarketClickListener implements DialogInterface.OnClickListener {
	
	final WeatherDetailDialog dialog;
	
	MarketClickListener(WeatherDetailDialog weatherDetailDialog) {
		dialog = weatherDetailDialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// If no app can handle the market: URI, startActivity throws
				// ActivityNotFoundException, which is dropped, and the dialog field is still
				// cleared.
				try {
					String url = String.format("market://search?q=%s", this.dialog.activity.getString(R.string.app_package_name));
					
					Uri uri = Uri.parse(url);
					
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					
					this.dialog.activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {						
				}
				
			default:
				break;
		}

		this.dialog.alertDialog = null;
	}
}
