/*
 * Lets the user set three daily alarm times and switch each one on or off. Each time is stored in
 * WeatherConfig as milliseconds past midnight, shown as HH:mm by the refresh methods, and edited
 * through a TimePickerDialog. After any change, the matching refresh runs and then AlarmMgr
 * schedules slot 0, 1 or 2 when that alarm is on, or cancels it when off, so config, view and
 * alarm stay in step. The three slots repeat the same steps with different config getters, view
 * ids and slot numbers.
 */
package com.mellenia.android.weather.setting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.dialog.BaseDialog;
import com.mellenia.android.dialog.TimePickerDialog;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

import java.util.Calendar;
import java.util.TimeZone;

public class WeatherSettingAlarmUI extends BaseActivity implements View.OnClickListener {

	// 界面字体颜色
	private int textColor = Color.BLACK;

	/**
	 * Each dialog field is reassigned on every tap. Its OK listener reads the hour and minute from
	 * the field, so it reads the dialog that was just shown.
	 */
	TimePickerDialog firstAlarmDialog = null;
	TimePickerDialog secondAlarmDialog = null;
	TimePickerDialog thirdAlarmDialog = null;

	/**
	 * The stored value is milliseconds past midnight. Reading it in a GMT+0 calendar keeps the
	 * local time-zone offset out of the displayed hour; for example, 27,000,000 ms shows as 07:30.
	 */
	final void refreshFirstAlarmView() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		calendar.setTimeInMillis(WeatherConfig.Instance().getAlarmValueTime1());

		TextView timeText = (TextView) findViewById(R.id.alarm_first_time);
		timeText.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));

		boolean onoff = WeatherConfig.Instance().isAlarmOnoffTime1();
		CheckBox onoffCheck = (CheckBox) findViewById(R.id.alarm_first_time_checkbox);
		onoffCheck.setChecked(onoff);

		// A disabled alarm's time is drawn in gray, and an enabled one uses the screen's
		// configured font color.
		if (onoff) {
			((TextView) findViewById(R.id.alarm_first_time)).setTextColor(textColor);
		} else {
			((TextView) findViewById(R.id.alarm_first_time)).setTextColor(Color.GRAY);
		}
	}

	/**
	 * Mirrors refreshFirstAlarmView for the second stored time, its checkbox and its text view.
	 */
	final void refreshSecondAlarmView() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		calendar.setTimeInMillis(WeatherConfig.Instance().getAlarmValueTime2());

		TextView timeText = (TextView) findViewById(R.id.alarm_second_time);
		timeText.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));

		boolean onoff = WeatherConfig.Instance().isAlarmOnoffTime2();
		CheckBox onoffCheck = (CheckBox) findViewById(R.id.alarm_second_time_checkbox);
		onoffCheck.setChecked(onoff);

		if (onoff) {
			((TextView) findViewById(R.id.alarm_second_time)).setTextColor(textColor);
		} else {
			((TextView) findViewById(R.id.alarm_second_time)).setTextColor(Color.GRAY);
		}
	}

	/**
	 * Mirrors refreshFirstAlarmView for the third stored time, its checkbox and its text view.
	 */
	final void refreshThirdAlarmView() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		calendar.setTimeInMillis(WeatherConfig.Instance().getAlarmValueTime3());

		TextView timeText = (TextView) findViewById(R.id.alarm_third_time);
		timeText.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));

		boolean onoff = WeatherConfig.Instance().isAlarmOnoffTime3();
		CheckBox onoffCheck = (CheckBox) findViewById(R.id.alarm_third_time_checkbox);
		onoffCheck.setChecked(onoff);

		if (onoff) {
			((TextView) findViewById(R.id.alarm_third_time)).setTextColor(textColor);
		} else {
			((TextView) findViewById(R.id.alarm_third_time)).setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_first_time_bar: {
			long timeValue = WeatherConfig.Instance().getAlarmValueTime1();

			// Splits the stored milliseconds back into hour and minute for the picker. For
			// 27,000,000: 27,000,000 / 3,600,000 = 7, then (27,000,000 − 25,200,000) / 60,000 =
			// 30, giving 7:30.
			int hour = (int) (timeValue / (60 * 60 * 1000));
			int min = (int) ((timeValue - (hour * 60 * 60 * 1000)) / (60 * 1000));

			firstAlarmDialog = null;
			firstAlarmDialog = new TimePickerDialog(this);
			firstAlarmDialog.setTitleText(getString(R.string.alarm_time_label));
			firstAlarmDialog.showTimePicker();
			firstAlarmDialog.setTime(hour, min);
			firstAlarmDialog.setListener(new BaseDialog.SubmitListener() {
				@Override
				public void onOkClickListener() {
					int hour = firstAlarmDialog.getHour();
					int min = firstAlarmDialog.getMin();
					// Stores the picked time as milliseconds past midnight; for example, 7:30
					// becomes 7·3,600,000 + 30·60,000 = 27,000,000, which fits an int for hours up
					// to 23.
					WeatherConfig.Instance().setAlarmValueTime1(((hour * 60 * 60 * 1000) + (min * 60 * 1000)));

					refreshFirstAlarmView();

					// If the alarm is disabled, a new time only cancels slot 0; the stored time is
					// scheduled later, when the checkbox switches the alarm on.
					if (WeatherConfig.Instance().isAlarmOnoffTime1()) {
						AlarmMgr.setAlarmRepeat(getApplicationContext(), 0, WeatherConfig.Instance().getAlarmValueTime1());
					} else {
						AlarmMgr.cancelAlarm(getApplicationContext(), 0);
					}
				}

				@Override
				public void onCancelClickListener() {
				}

				@Override
				public void onCloseClickListener() {
				}
			});
			firstAlarmDialog.show();
			break;
		}
		// A click on the CheckBox has already flipped its own state. The flag is flipped in
		// config, and refreshFirstAlarmView then sets the box from config so the two agree.
		case R.id.alarm_first_time_checkbox: {
			boolean onoff = WeatherConfig.Instance().isAlarmOnoffTime1();
			WeatherConfig.Instance().setAlarmOnoffTime1(!onoff);
			refreshFirstAlarmView();

			// The flag is read back after the write, so slot 0 is scheduled with the stored time
			// when the alarm is now on and cancelled when it is now off.
			if (WeatherConfig.Instance().isAlarmOnoffTime1()) {
				AlarmMgr.setAlarmRepeat(getApplicationContext(), 0, WeatherConfig.Instance().getAlarmValueTime1());
			} else {
				AlarmMgr.cancelAlarm(getApplicationContext(), 0);
			}
			break;
		}
		// Same flow as the first bar, but with the second stored time, the second dialog field and
		// AlarmMgr slot 1.
		case R.id.alarm_second_time_bar: {
			long timeValue = WeatherConfig.Instance().getAlarmValueTime2();

			int hour = (int) (timeValue / (60 * 60 * 1000));
			int min = (int) ((timeValue - (hour * 60 * 60 * 1000)) / (60 * 1000));

			secondAlarmDialog = null;
			secondAlarmDialog = new TimePickerDialog(this);
			secondAlarmDialog.setTitleText(getString(R.string.alarm_time_label));
			secondAlarmDialog.showTimePicker();
			secondAlarmDialog.setTime(hour, min);
			secondAlarmDialog.setListener(new BaseDialog.SubmitListener() {
				@Override
				public void onOkClickListener() {
					int hour = secondAlarmDialog.getHour();
					int min = secondAlarmDialog.getMin();
					WeatherConfig.Instance().setAlarmValueTime2(((hour * 60 * 60 * 1000) + (min * 60 * 1000)));

					refreshSecondAlarmView();

					// Schedules or cancels slot 1 depending on the second alarm's on/off flag.
					if (WeatherConfig.Instance().isAlarmOnoffTime2()) {
						AlarmMgr.setAlarmRepeat(getApplicationContext(), 1, WeatherConfig.Instance().getAlarmValueTime2());
					} else {
						AlarmMgr.cancelAlarm(getApplicationContext(), 1);
					}
				}

				@Override
				public void onCancelClickListener() {
				}

				@Override
				public void onCloseClickListener() {
				}
			});
			secondAlarmDialog.show();
			break;
		}
		// Toggles the second flag in config, resyncs its checkbox from config, then schedules or
		// cancels slot 1.
		case R.id.alarm_second_time_checkbox: {
			boolean onoff = WeatherConfig.Instance().isAlarmOnoffTime2();
			WeatherConfig.Instance().setAlarmOnoffTime2(!onoff);
			refreshSecondAlarmView();

			if (WeatherConfig.Instance().isAlarmOnoffTime2()) {
				AlarmMgr.setAlarmRepeat(getApplicationContext(), 1, WeatherConfig.Instance().getAlarmValueTime2());
			} else {
				AlarmMgr.cancelAlarm(getApplicationContext(), 1);
			}
			break;
		}
		// Same flow as the first bar, but with the third stored time, the third dialog field and
		// AlarmMgr slot 2.
		case R.id.alarm_third_time_bar: {
			long timeValue = WeatherConfig.Instance().getAlarmValueTime3();

			int hour = (int) (timeValue / (60 * 60 * 1000));
			int min = (int) ((timeValue - (hour * 60 * 60 * 1000)) / (60 * 1000));

			thirdAlarmDialog = null;
			thirdAlarmDialog = new TimePickerDialog(this);
			thirdAlarmDialog.setTitleText(getString(R.string.alarm_time_label));
			thirdAlarmDialog.showTimePicker();
			thirdAlarmDialog.setTime(hour, min);
			thirdAlarmDialog.setListener(new BaseDialog.SubmitListener() {
				@Override
				public void onOkClickListener() {
					int hour = thirdAlarmDialog.getHour();
					int min = thirdAlarmDialog.getMin();
					WeatherConfig.Instance().setAlarmValueTime3(((hour * 60 * 60 * 1000) + (min * 60 * 1000)));

					refreshThirdAlarmView();

					// Schedules or cancels slot 2 depending on the third alarm's on/off flag.
					if (WeatherConfig.Instance().isAlarmOnoffTime3()) {
						AlarmMgr.setAlarmRepeat(getApplicationContext(), 2, WeatherConfig.Instance().getAlarmValueTime3());
					} else {
						AlarmMgr.cancelAlarm(getApplicationContext(), 2);
					}
				}

				@Override
				public void onCancelClickListener() {
				}

				@Override
				public void onCloseClickListener() {
				}
			});
			thirdAlarmDialog.show();
			break;
		}
		// Toggles the third flag in config, resyncs its checkbox from config, then schedules or
		// cancels slot 2.
		case R.id.alarm_third_time_checkbox: {
			boolean onoff = WeatherConfig.Instance().isAlarmOnoffTime3();
			WeatherConfig.Instance().setAlarmOnoffTime3(!onoff);
			refreshThirdAlarmView();

			if (WeatherConfig.Instance().isAlarmOnoffTime3()) {
				AlarmMgr.setAlarmRepeat(getApplicationContext(), 2, WeatherConfig.Instance().getAlarmValueTime3());
			} else {
				AlarmMgr.cancelAlarm(getApplicationContext(), 2);
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_setting_alarm);

		// 设置标题
		setTitleResource(R.string.main_menu_setting_alarm_text);
		hideHeaderViews();
		applySkinTitle();

		// textColor must be chosen before the refresh calls below, because they apply it to the
		// times of enabled alarms.
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor = WeatherConfig.Instance().getSetFontClr();
		}

		findViewById(R.id.alarm_first_time_bar).setOnClickListener(this);
		findViewById(R.id.alarm_second_time_bar).setOnClickListener(this);
		findViewById(R.id.alarm_third_time_bar).setOnClickListener(this);
		findViewById(R.id.alarm_first_time_checkbox).setOnClickListener(this);
		findViewById(R.id.alarm_second_time_checkbox).setOnClickListener(this);
		findViewById(R.id.alarm_third_time_checkbox).setOnClickListener(this);

		// Fills all three rows from stored config when the screen opens.
		refreshFirstAlarmView();
		refreshSecondAlarmView();
		refreshThirdAlarmView();
	}

}
