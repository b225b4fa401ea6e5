/*
 * Handles the confirm of alarm 2's time dialog: the picked hour and minute are stored in
 * WeatherConfig as milliseconds since midnight, the screen redraws that alarm, and alarm id 1 is
 * set to repeat from the stored value if its switch is on, or cancelled if it is off.
 */
package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.dialog.TimeConfirmListener;
import com.mellenia.android.dialog.TimeSelection;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.config.WeatherConfig;

/**
 * Same as FirstAlarmDialogListener, for alarm 2 (id 1).
 */
final class SecondAlarmDialogListener implements TimeConfirmListener {

	final WeatherSettingTrafficUI ui;
	
	SecondAlarmDialogListener(WeatherSettingTrafficUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {
		TimeSelection selection = ui.secondAlarmDialog.getTime();
		// Milliseconds since midnight, as the alarm values are stored.
		WeatherConfig.Instance().setAlarmValueTime2(selection.hour * (3600 * 1000) + selection.minute * (60 * 1000));
		
		ui.refreshSecondAlarm();
		
		// The value is stored before this check, so the repeat uses the new time; for 07:30 that
		// is 7 × 3,600,000 + 30 × 60,000 = 27,000,000.
		if(WeatherConfig.Instance().isAlarmOnoffTime2()) {
			AlarmMgr.setAlarmRepeat(ui.getApplicationContext(), 1, WeatherConfig.Instance().getAlarmValueTime2());
		} else {
			AlarmMgr.cancelAlarm(ui.getApplicationContext(), 1);
		}
	}
}
