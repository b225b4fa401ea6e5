/*
 * On choice 0 of the dialog, opens the download screen for the resource file. It passes a title, a
 * message, the source address, the weather directory as target and a file name ending in .tmp.
 * Other choices do nothing.
 */
package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.weather.WeatherUtils;
import android.content.DialogInterface;
import android.content.Intent;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.ui.WeatherDownFileUI;

final class LikeDialogListener implements DialogInterface.OnClickListener
{
	final WeatherSettingLikeUI ui;
	
	LikeDialogListener(WeatherSettingLikeUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
		case 0:
			Intent intent = new Intent(ui.getApplicationContext(), WeatherDownFileUI.class);
			intent.putExtra("title", ui.getString(R.string.weather_liker_resource_title));
			intent.putExtra("message", ui.getString(R.string.weather_liker_resource_msg));
			intent.putExtra("url", "http://resources.example/files/Resource.irf");
			intent.putExtra("path", WeatherUtils.Defs.weatherDir);
			intent.putExtra("name", "Resource.irf.tmp");
			// Request code 1 identifies this download when its result returns to the like screen.
			ui.startActivityForResult(intent, 1);
			break;
		}
	}
}
