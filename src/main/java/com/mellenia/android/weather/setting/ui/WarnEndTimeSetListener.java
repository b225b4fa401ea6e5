/*
 * Checks the end time picked for warning updates against the stored start time. A conflict only
 * shows a toast. An accepted value is stored in WarnAlarmConfig, read back from there and written
 * into the edEndTime label as HH:mm.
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
 * 预警更新结束时间变更响应
 */
final class WarnEndTimeSetListener implements TimeConfirmListener {

	final WeatherSettingWarnUI ui;
	
	WarnEndTimeSetListener(WeatherSettingWarnUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {

        TimeSelection selection = ui.endTimeDialog.getTime();
        // Milliseconds since midnight.
        final long value = selection.hour * (3600 * 1000) + selection.minute * (60 * 1000);
        // The end must be strictly after the stored start time; otherwise only a toast is shown.
        if (WarnAlarmConfig.Instance().getStartTime() >= value) {
        	Toast.makeText(ui, ui.getString(R.string.weather_always_time_conflict), Toast.LENGTH_LONG).show();
        } else {
        	WarnAlarmConfig.Instance().setEndTime(value);
            
            // The calendar uses GMT+0, so the stored milliseconds read back as a plain clock time:
            // 79,200,000 gives 22:00, with no shift from the device time zone.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
    		calendar.setTimeInMillis(WarnAlarmConfig.Instance().getEndTime());
    		final String endTimeString = String.format("%02d:%02d", 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    		// The formatter string takes the HH:mm text as its only argument.
    		final String endTimeValue = ui.getString(R.string.weather_always_end_time_value_formater);
    		((TextView) ui.findViewById(R.id.edEndTime)).setText(String.format(endTimeValue, endTimeString));
        }
	}
}
