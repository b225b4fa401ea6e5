/*
 * Start-time counterpart of the Pm25 end-time handler: the confirmed dialog time becomes
 * milliseconds since midnight, is accepted only when earlier than the stored end time, then saved
 * to Pm25Config and shown in the start-time label.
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
 * 开始时间变更响应
 * @category com.mellenia.android.weather.setting.ui.StartTimeChangeListener
 */
final class StartTimeChangeListener implements TimeConfirmListener {

	final WeatherSettingPm25UI ui;
	
	StartTimeChangeListener(WeatherSettingPm25UI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {

        TimeSelection selection = ui.startTimeDialog.getTime();
        final int startTime = selection.hour * (3600 * 1000);
        // Example: 22:05 gives 79,200,000 + 300,000 = 79,500,000.
        final long value = startTime + selection.minute * (60 * 1000);
        long endTime = Pm25Config.Instance().getEndTime();
        // A start equal to the end is a conflict, so a zero-length window is never saved here.
        if (value >= endTime) {
        	Toast.makeText(ui, ui.getString(R.string.weather_always_time_conflict), Toast.LENGTH_LONG).show();
        } else {
        	Pm25Config.Instance().setStartTime(value);
            
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
    		// The label is built from the value read back from Pm25Config, padded to two digits,
    		// e.g. 09:05.
    		calendar.setTimeInMillis(Pm25Config.Instance().getStartTime());
    		final String startTimeString = String.format("%02d:%02d", 
    			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    		final String startTimeValue = ui.getString(R.string.wxsetting_message_pm25_start_time);
    		((TextView) ui.findViewById(R.id.textViewPm25StartTimeSet)).setText(String.format(startTimeValue, startTimeString));
        }
	}
}
