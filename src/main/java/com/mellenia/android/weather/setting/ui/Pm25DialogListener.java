/*
 * Applies the interval typed into the PM2.5 value dialog when choice 0 is made. Empty input is
 * ignored, and a new value is stored and shown in the threshold text.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.Pm25Config;

final class Pm25DialogListener implements DialogInterface.OnClickListener
{
	final WeatherSettingPm25UI ui;

	Pm25DialogListener(WeatherSettingPm25UI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
		case 0:
			String value = ui.valueDialog.getInput();
			if(TextUtils.isEmpty(value)) return;

			try 
			{
				// Non-numeric input such as "3a" throws here and is swallowed below, so nothing
				// changes.
				int interval = Integer.valueOf(value);
				// An unchanged value skips both the write and the text refresh.
				if(interval != Pm25Config.Instance().getInterval())
				{
					Pm25Config.Instance().setInterval(interval);

					String text = ui.getString(R.string.wxsetting_message_pm25_threshold);
					TextView textView = (TextView)ui.findViewById(R.id.textViewPm25ThresholdSet);
					textView.setText(String.format(text, interval));
				}
			} 
			catch(NumberFormatException e) {}
			break;
		}
	}
}
