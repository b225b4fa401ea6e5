/*
 * Applies the number typed into the threshold dialog as the warning-update interval. Empty or
 * non-numeric text leaves the stored value alone. A changed number is stored in WarnAlarmConfig
 * and shown in tvIntervalVal.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WarnAlarmConfig;

/**
 * 预警更新间隔输入确认处理
 */
final class WarnValueClickListener implements DialogInterface.OnClickListener {

	final WeatherSettingWarnUI ui;
	
	WarnValueClickListener(WeatherSettingWarnUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// The positive button reports 0 and then 1; only 0 is handled.
		switch (which) {
        case 0: {
            String value = ui.thresholdDialog.getInput();
            
            // Empty input keeps the stored interval.
            if (TextUtils.isEmpty(value)) {
                break;
            }
            
            // Non-numeric input is dropped by the catch below.
            try {
	            int val = Integer.valueOf(value);
	            // Typing the stored interval again writes nothing and leaves the label as it is.
	            if (val != WarnAlarmConfig.Instance().getInterval()) {
	                WarnAlarmConfig.Instance().setInterval(val);
	                
	            	// The formatter is passed an int, so its placeholder must take an integer,
	            	// such as %d.
	            	String interval = ui.getString(R.string.weather_always_interval_value_formatter);
	            	((TextView) ui.findViewById(R.id.tvIntervalVal)).setText(String.format(interval, val));
	            }
            } catch (NumberFormatException e) {
            }
            
            break;
        }
		}
	}
}
