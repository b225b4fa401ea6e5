/*
 * Checks the end time confirmed in the Pm25 screen's end-time dialog against the start time stored
 * in Pm25Config; a later time is saved and written into the screen's end-time label, anything else
 * only shows a conflict toast.
 */
package com.mellenia.android.weather.setting.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.mellenia.android.dialog.TimeConfirmListener;
import com.mellenia.android.dialog.TimeSelection;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.Pm25Config;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 结束时间变更响应
 * @category com.mellenia.android.weather.setting.ui.EndTimeChangeListener
 */
final class EndTimeChangeListener implements TimeConfirmListener {

	final WeatherSettingPm25UI ui;
	
	EndTimeChangeListener(WeatherSettingPm25UI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {

        TimeSelection selection = ui.endTimeDialog.getTime();
        // Times are kept as milliseconds since midnight: 7:30 gives 7*3,600,000 + 30*60,000 =
        // 27,000,000.
        final int hourPart = selection.hour * (3600 * 1000);
        final long value = hourPart + selection.minute * (60 * 1000);
        long startTime = Pm25Config.Instance().getStartTime();
        // Equal times are refused too, so the end must be strictly after the start.
        if (startTime >= value) {
        	Toast.makeText(ui, ui.getString(R.string.weather_always_time_conflict), Toast.LENGTH_LONG).show();
        } else {
        	Pm25Config.Instance().setEndTime(value);
            
            // A GMT calendar turns the stored offset back into the same hour and minute with no
            // local zone shift.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
    		calendar.setTimeInMillis(Pm25Config.Instance().getEndTime());
    		final String endTimeString = String.format("%02d:%02d", 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    		final String endTimeValue = ui.getString(R.string.wxsetting_message_pm25_end_time);
    		((TextView) ui.findViewById(R.id.textViewPm25EndTimeSet)).setText(String.format(endTimeValue, endTimeString));
        }
	}
}
