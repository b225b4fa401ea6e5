/*
 * Handles the end-time dialog of the traffic settings screen: the picked hour and minute become
 * milliseconds since midnight and are saved as WeatherConfig's real end time only when later than
 * its real start time; on conflict a toast is shown and neither config nor label changes.
 */
package com.mellenia.android.weather.setting.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.mellenia.android.dialog.TimeConfirmListener;
import com.mellenia.android.dialog.TimeSelection;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 结束时间变更响应
 * @category com.mellenia.android.weather.setting.ui.TrafficEndTimePicker
 */
final class TrafficEndTimePicker implements TimeConfirmListener {

	final WeatherSettingTrafficUI ui;
	
	TrafficEndTimePicker(WeatherSettingTrafficUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {

        TimeSelection selection = ui.endTimeDialog.getTime();
        final int hourPart = selection.hour * (3600 * 1000);
        final long value = hourPart + selection.minute * (60 * 1000);
        // The start is read from WeatherConfig, so the check uses whatever the start picker last
        // saved.
        long startTime = WeatherConfig.Instance().getRealStaTime();
        if (startTime >= value) {
        	Toast.makeText(ui, ui.getString(R.string.weather_always_time_conflict), Toast.LENGTH_LONG).show();
        } else {
        	WeatherConfig.Instance().setRealEndTime(value);
            
            // GMT keeps the offset equal to clock time: 0:45 is 2,700,000 ms and formats as 00:45.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
    		calendar.setTimeInMillis(WeatherConfig.Instance().getRealEndTime());
    		final String endTimeString = String.format("%02d:%02d", 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    		final String endTimeValue = ui.getString(R.string.traffic_setting_3_sec);
    		((TextView) ui.findViewById(R.id.weather_setting_traffic_end_time)).setText(String.format(endTimeValue, endTimeString));
        }
	}
}
