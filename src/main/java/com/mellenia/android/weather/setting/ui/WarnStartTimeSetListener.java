/*
 * Checks the start time picked for warning updates against the stored end time. A conflict only
 * shows a toast. An accepted value is stored in WarnAlarmConfig, read back and shown in the
 * edStartTime label as HH:mm.
 */
package com.mellenia.android.weather.setting.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.mellenia.android.dialog.TimeConfirmListener;
import com.mellenia.android.dialog.TimeSelection;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WarnAlarmConfig;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 预警更新开始时间变更响应
 */
final class WarnStartTimeSetListener implements TimeConfirmListener {

	final WeatherSettingWarnUI ui;
	
	WarnStartTimeSetListener(WeatherSettingWarnUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {

        TimeSelection selection = ui.startTimeDialog.getTime();
        // Milliseconds since midnight.
        final long value = selection.hour * (3600 * 1000) + selection.minute * (60 * 1000);
        // The start must be strictly before the stored end time; otherwise only a toast is shown.
        if (value >= WarnAlarmConfig.Instance().getEndTime()) {
        	Toast.makeText(ui, ui.getString(R.string.weather_always_time_conflict), Toast.LENGTH_LONG).show();
        } else {
        	WarnAlarmConfig.Instance().setStartTime(value);
            
            // Reading the value in GMT+0 turns 28,800,000 back into 08:00 whatever the device zone
            // is.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
    		calendar.setTimeInMillis(WarnAlarmConfig.Instance().getStartTime());
    		final String startTimeString = String.format("%02d:%02d", 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    		// The formatter string gets the HH:mm text as its single argument.
    		final String startTimeValue = ui.getString(R.string.weather_always_start_time_value_formater);
    		((TextView) ui.findViewById(R.id.edStartTime)).setText(String.format(startTimeValue, startTimeString));
        }
	}
}
