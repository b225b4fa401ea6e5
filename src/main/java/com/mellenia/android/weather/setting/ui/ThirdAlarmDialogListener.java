/*
 * Handles the confirm of alarm 3's time dialog: the picked time is stored in WeatherConfig as
 * milliseconds since midnight, the screen redraws that alarm, and alarm id 2 is set to repeat from
 * the stored value or cancelled, depending on its switch.
 */
package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.dialog.TimeConfirmListener;
import com.mellenia.android.dialog.TimeSelection;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.config.WeatherConfig;

/**
 * Same as FirstAlarmDialogListener, for alarm 3 (id 2).
 */
final class ThirdAlarmDialogListener implements TimeConfirmListener {

	final WeatherSettingTrafficUI ui;
	
	ThirdAlarmDialogListener(WeatherSettingTrafficUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onConfirm() {
		TimeSelection selection = ui.thirdAlarmDialog.getTime();
		// Milliseconds since midnight, as the alarm values are stored.
		WeatherConfig.Instance().setAlarmValueTime3(selection.hour * (3600 * 1000) + selection.minute * (60 * 1000));
		
		ui.refreshThirdAlarm();
		
		// The largest value, 23:59, is 86,340,000, which still fits the int arithmetic above.
		if(WeatherConfig.Instance().isAlarmOnoffTime3()) {
			AlarmMgr.setAlarmRepeat(ui.getApplicationContext(), 2, WeatherConfig.Instance().getAlarmValueTime3());
		} else {
			AlarmMgr.cancelAlarm(ui.getApplicationContext(), 2);
		}
	}
}
