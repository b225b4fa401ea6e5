/*
 * Start-time side of the traffic settings window: the picked time in milliseconds since midnight
 * is saved as WeatherConfig's real start time only when it lies before the saved real end time,
 * and the start label is then rewritten; otherwise a conflict toast appears.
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
 * 开始时间变更响应
 * @category com.mellenia.android.weather.setting.ui.TrafficStartTimePicker
 */
final class TrafficStartTimePicker implements TimeConfirmListener {

	final WeatherSettingTrafficUI ui;
	
	TrafficStartTimePicker(WeatherSettingTrafficUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {

        TimeSelection selection = ui.startTimeDialog.getTime();
        final int startTime = selection.hour * (3600 * 1000);
        final long value = startTime + selection.minute * (60 * 1000);
        // A start of 8:00 (28,800,000) is refused when the saved end is 8:00 or earlier.
        long endTime = WeatherConfig.Instance().getRealEndTime();
        if (value >= endTime) {
        	Toast.makeText(ui, ui.getString(R.string.weather_always_time_conflict), Toast.LENGTH_LONG).show();
        } else {
        	WeatherConfig.Instance().setRealStaTime(value);
            
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
    		// The label reads back the saved value through a GMT calendar so the stored offset
    		// maps straight to hours and minutes.
    		calendar.setTimeInMillis(WeatherConfig.Instance().getRealStaTime());
    		final String startTimeString = String.format("%02d:%02d", 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    		final String startTimeValue = ui.getString(R.string.traffic_setting_2_sec);
    		((TextView) ui.findViewById(R.id.weather_setting_traffic_start_time)).setText(String.format(startTimeValue, startTimeString));
        }
	}
}
