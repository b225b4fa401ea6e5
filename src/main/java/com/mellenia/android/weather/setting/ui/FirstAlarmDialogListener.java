package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.dialog.TimeConfirmListener;
import com.mellenia.android.dialog.TimeSelection;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.config.WeatherConfig;

/**
 * Stores the time picked for alarm 1 and schedules or cancels its repeating alarm (id 0) to match its switch.
 */
final class FirstAlarmDialogListener implements TimeConfirmListener {

	final WeatherSettingTrafficUI ui;
	
	FirstAlarmDialogListener(WeatherSettingTrafficUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {
		TimeSelection selection = ui.firstAlarmDialog.getTime();
		// Milliseconds since midnight, as the alarm values are stored.
		WeatherConfig.Instance().setAlarmValueTime1(selection.hour * (3600 * 1000) + selection.minute * (60 * 1000));
		
		ui.refreshFirstAlarm();
		
		if(WeatherConfig.Instance().isAlarmOnoffTime1()) {
			AlarmMgr.setAlarmRepeat(ui.getApplicationContext(), 0, WeatherConfig.Instance().getAlarmValueTime1());
		} else {
			AlarmMgr.cancelAlarm(ui.getApplicationContext(), 0);
		}
	}
}
