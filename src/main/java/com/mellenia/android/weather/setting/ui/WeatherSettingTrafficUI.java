/*
 * Shows and edits the real-time update settings (interval, daily start and end time), three daily
 * alarms and the on/off switches for web, warning, PM2.5 and city-detail updates. onCreate reads
 * the values from the config singletons, formats them into the views and registers every row,
 * switch, section icon and group title with onClick. Each toggle in onClick first flips the stored
 * flag and then redraws from the config, so the views follow stored state. Time and number edits
 * open dialogs whose listener objects receive this activity. onDestroy compares the real-time
 * values read at creation with the current config and reschedules the update alarm only when one
 * of them changed.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.dialog.NumberInputDialog;
import com.mellenia.android.dialog.TimePickerDialog;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.WeatherRealTimeMgr;

import java.util.Calendar;
import java.util.TimeZone;

public class WeatherSettingTrafficUI extends BaseActivity implements View.OnClickListener {
	
	/**
	 * A new dialog is built on every click that opens it; each field keeps the latest instance.
	 */
	NumberInputDialog intervalDialog 	= null;
	TimePickerDialog startTimeDialog 	= null;
	TimePickerDialog endTimeDialog 		= null;
	TimePickerDialog firstAlarmDialog 	= null;
	TimePickerDialog secondAlarmDialog 	= null;
	TimePickerDialog thirdAlarmDialog 	= null;
	
	/**
	 * Real-time update values as read in onCreate; onDestroy compares them with the config to
	 * decide whether the update alarm must be set again.
	 */
	private int interval			= 0;
	private long startTime			= 0;
	private long endTime			= 0;
	
	/**
	 * Color for the labels and for enabled alarm times; black until onCreate reads the configured
	 * color.
	 */
	private int textColor			= 0xff000000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_traffic_ui);
		
		setTitleResource(R.string.weather_setting_name_6);
		hideHeaderViews();
		applySkinTitle();
		
		// All clickable views share this activity as their listener, and onClick tells them apart
		// by view id.
		findViewById(R.id.weather_setting_traffic_interval_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_start_time_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_end_time_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_alarm_1_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_alarm_2_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_alarm_3_LL).setOnClickListener(this);
		
		// The alarm switches are CheckBoxes that flip their own check when clicked; onClick then
		// overwrites that check from the config through the refresh methods.
		findViewById(R.id.weather_setting_traffic_alarm_sw_1).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_alarm_sw_2).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_alarm_sw_3).setOnClickListener(this);
		
		// Row and checkbox of each option map to one case in onClick, so tapping either one flips
		// the same setting.
		findViewById(R.id.weather_setting_general_auto_update_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_general_wifi_update_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_general_auto_update_checkbox).setOnClickListener(this);
		findViewById(R.id.weather_setting_general_wifi_update_checkbox).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_warn_general_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_general_LL_wifi).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_wifi_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_general_checkbox).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_general_checkbox_wifi).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_wifi_checkbox).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_pm25_update_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_pm25_update_LL_wifi).setOnClickListener(this);
		findViewById(R.id.weather_setting_pm25_update_checkbox).setOnClickListener(this);
		findViewById(R.id.weather_setting_pm25_update_checkbox_wifi).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_citydetail_update_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_citydetail_update_LL_wifi).setOnClickListener(this);
		findViewById(R.id.weather_setting_citydetail_update_checkbox).setOnClickListener(this);
		findViewById(R.id.weather_setting_citydetail_update_checkbox_wifi).setOnClickListener(this);
		
		// These four icons expand or collapse the item lists of the four sections.
		findViewById(R.id.weather_setting_1_img).setOnClickListener(this);
		findViewById(R.id.weather_setting_2_img).setOnClickListener(this);
		findViewById(R.id.weather_setting_3_img).setOnClickListener(this);
		findViewById(R.id.weather_setting_4_img).setOnClickListener(this);
		
		// A group title and its item list both open the detailed settings screen of that section.
		findViewById(R.id.weather_setting_114_tv).setOnClickListener(this);
		findViewById(R.id.weather_setting_114_items_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_group_tv).setOnClickListener(this);
		findViewById(R.id.weather_setting_warn_items_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_pm_group_tv).setOnClickListener(this);
		findViewById(R.id.weather_setting_pm_items_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_citydetail_group_tv).setOnClickListener(this);
		findViewById(R.id.weather_setting_citydetail_items_LL).setOnClickListener(this);
		
		// When the other font color is switched on it takes precedence over the set font color.
		if(WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor = WeatherConfig.Instance().getSetFontClr();
		}
		
		// These values feed both the labels below and the change check in onDestroy.
		interval 				= WeatherConfig.Instance().getRealInterval();
		startTime 				= WeatherConfig.Instance().getRealStaTime();
		endTime 				= WeatherConfig.Instance().getRealEndTime();
		String timeFormat 		= null;
		String result 			= null;
		String format 			= null;
		
		format 					= getString(R.string.traffic_setting_1_sec);
		// The localized format string receives the interval as its integer argument.
		result 					= String.format(format, interval);
		((TextView)findViewById(R.id.weather_setting_traffic_interval)).setText(result);
		
		// stored times are offsets from midnight, so they are formatted in GMT
		Calendar calendar 		= Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		calendar.setTimeInMillis(startTime);
		timeFormat 				= getString(R.string.traffic_setting_2_sec);
		// Hour and minute are zero-padded first, e.g. a stored 32,700,000 ms gives 9 h 5 min and
		// "09:05", which is then placed into the localized label.
		result 					= String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		result 					= String.format(timeFormat, result);
		((TextView)findViewById(R.id.weather_setting_traffic_start_time)).setText(result);
		
		calendar.setTimeInMillis(endTime);
		timeFormat 				= getString(R.string.traffic_setting_3_sec);
		result 					= String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		result 					= String.format(timeFormat, result);
		((TextView)findViewById(R.id.weather_setting_traffic_end_time)).setText(result);
		
		if(WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor = WeatherConfig.Instance().getSetFontClr();
		}
		
		((TextView)findViewById(R.id.weather_setting_traffic_interval_tv_1)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_traffic_start_time_tv_1)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_traffic_end_time_tv_1)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_traffic_alarm_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_114_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_warn_group_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_pm_group_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_citydetail_group_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_general_auto_update_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_general_wifi_update_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_warn_general_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_warn_general_tv_wifi)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_warn_wifi_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_pm25_update_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_pm25_update_tv_wifi)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_citydetail_update_tv)).setTextColor(textColor);
		((TextView)findViewById(R.id.weather_setting_citydetail_update_tv_wifi)).setTextColor(textColor);
		
		// Alarm rows and checkboxes are drawn after textColor is set, because enabled alarm times
		// are shown in that color.
		refreshFirstAlarm();
		
		refreshSecondAlarm();
		
		refreshThirdAlarm();
		
		refreshCheckBoxes();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// reschedule the real-time update when its settings have changed
		if(interval != WeatherConfig.Instance().getRealInterval() ||
				startTime != WeatherConfig.Instance().getRealStaTime() ||
				endTime != WeatherConfig.Instance().getRealEndTime()) {
			// The pending alarm in slot 3 is cancelled and then set again for the time
			// WeatherRealTimeMgr.getUpdateTime() returns, along with the real-time action string.
			AlarmMgr.cancelAlarm(this, 3);
			AlarmMgr.setAlarm(this, "com.android.android.weather.service.real.action", 3, WeatherRealTimeMgr.getUpdateTime());
		}
	}

	/**
	 * Draws alarm 1 from the config: its stored millisecond offset as HH:mm in GMT (25,200,000 ms
	 * shows "07:00"), the switch state, and the time in textColor when on or gray when off. It is
	 * not private, so other classes in the package can call it.
	 */
	final void refreshFirstAlarm() {
		Calendar calendar 		= Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		
		calendar.setTimeInMillis(WeatherConfig.Instance().getAlarmValueTime1());
		String hour = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		((TextView)findViewById(R.id.weather_setting_traffic_alarm_1)).setText(hour);
		boolean onOff = WeatherConfig.Instance().isAlarmOnoffTime1();
		((CheckBox)findViewById(R.id.weather_setting_traffic_alarm_sw_1)).setChecked(onOff);
		
		if(onOff) {
			((TextView)findViewById(R.id.weather_setting_traffic_alarm_1)).setTextColor(textColor);
		} else {
			((TextView)findViewById(R.id.weather_setting_traffic_alarm_1)).setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Same as refreshFirstAlarm, for the stored time and switch of alarm 2.
	 */
	final void refreshSecondAlarm() {
		Calendar calendar 		= Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		
		calendar.setTimeInMillis(WeatherConfig.Instance().getAlarmValueTime2());
		String hour = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		((TextView) findViewById(R.id.weather_setting_traffic_alarm_2)).setText(hour);
		boolean onOff = WeatherConfig.Instance().isAlarmOnoffTime2();
		((CheckBox) findViewById(R.id.weather_setting_traffic_alarm_sw_2)).setChecked(onOff);
		if(onOff) {
			((TextView)findViewById(R.id.weather_setting_traffic_alarm_2)).setTextColor(textColor);
		} else {
			((TextView)findViewById(R.id.weather_setting_traffic_alarm_2)).setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Same as refreshFirstAlarm, for the stored time and switch of alarm 3.
	 */
	final void refreshThirdAlarm() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		
		calendar.setTimeInMillis(WeatherConfig.Instance().getAlarmValueTime3());
		String hour = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		((TextView)findViewById(R.id.weather_setting_traffic_alarm_3)).setText(hour);
		boolean onOff = WeatherConfig.Instance().isAlarmOnoffTime3();
		((CheckBox)findViewById(R.id.weather_setting_traffic_alarm_sw_3)).setChecked(onOff);
		if(onOff) {
			((TextView)findViewById(R.id.weather_setting_traffic_alarm_3)).setTextColor(textColor);
		} else {
			((TextView)findViewById(R.id.weather_setting_traffic_alarm_3)).setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Sets each of the nine checkboxes from its config flag; every toggle case calls it, so a
	 * click on the row and a click on the box end in the same displayed state.
	 */
	private void refreshCheckBoxes() {
		boolean isChecked = WeatherWebConfig.Instance().isUpdateData();
		((CheckBox) findViewById(R.id.weather_setting_general_auto_update_checkbox)).setChecked(isChecked);
		
		isChecked = WeatherWebConfig.Instance().isWifiUpdate();
		((CheckBox) findViewById(R.id.weather_setting_general_wifi_update_checkbox)).setChecked(isChecked);
		
		isChecked = WarnAlarmConfig.Instance().isWarnData();
		((CheckBox) findViewById(R.id.weather_setting_warn_general_checkbox)).setChecked(isChecked);
		
		isChecked = WarnAlarmConfig.Instance().isWarnProv();
		((CheckBox) findViewById(R.id.weather_setting_warn_general_checkbox_wifi)).setChecked(isChecked);
		
		isChecked = WarnAlarmConfig.Instance().isWifiUpdate();
		((CheckBox) findViewById(R.id.weather_setting_warn_wifi_checkbox)).setChecked(isChecked);
		
		isChecked = Pm25Config.Instance().isPm25Data();
		((CheckBox) findViewById(R.id.weather_setting_pm25_update_checkbox)).setChecked(isChecked);
		
		isChecked = Pm25Config.Instance().isWifiUpdate();
		((CheckBox) findViewById(R.id.weather_setting_pm25_update_checkbox_wifi)).setChecked(isChecked);
		
		isChecked = CityDetailConfig.Instance().isUpdateData();
		((CheckBox) findViewById(R.id.weather_setting_citydetail_update_checkbox)).setChecked(isChecked);
		
		isChecked = CityDetailConfig.Instance().isWifiUpdate();
		((CheckBox) findViewById(R.id.weather_setting_citydetail_update_checkbox_wifi)).setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {		
		// The locals are shared by all cases; each case sets only the ones it needs.
		View linearLayout = null;
		Intent intent = null;
		boolean isChecked = false;
		long time = 0;
		int hour = 0;
		int minute = 0;
		switch(v.getId()) {
		case R.id.weather_setting_traffic_alarm_1_LL:
			time 							= WeatherConfig.Instance().getAlarmValueTime1();
			// Splits the stored offset into hour and minute to preset the picker, e.g. 27,000,000
			// ms gives hour 7 and (27,000,000 - 25,200,000) / 60,000 = 30 minutes. The int product
			// hour * 3,600,000 stays inside the int range for hours up to 23.
			hour							= (int)(time / (60 * 60 * 1000L));
			minute							= (int)((time - hour * 60 * 60 * 1000) / (60 * 1000L));
			
			firstAlarmDialog 				= null;
			// A fresh picker is built for each click and preset with the stored time before it is
			// shown; its listener gets this activity.
			firstAlarmDialog 				= new TimePickerDialog(this);
			firstAlarmDialog.setTitleText(getString(R.string.traffic_setting_alarm));
			firstAlarmDialog.showTimePicker();
			firstAlarmDialog.setTime(hour, minute);
			firstAlarmDialog.setListener(new FirstAlarmDialogListener(this));
			
			firstAlarmDialog.show();
			break;
			
		// Flips the stored switch, redraws the row, then schedules or cancels alarm slot 0. The
		// schedule check reads the value just written, so the write must come first.
		case R.id.weather_setting_traffic_alarm_sw_1:
			isChecked 						= WeatherConfig.Instance().isAlarmOnoffTime1();
			WeatherConfig.Instance().setAlarmOnoffTime1(!isChecked);
			
			refreshFirstAlarm();
			
			if(WeatherConfig.Instance().isAlarmOnoffTime1()) {
				// The repeating alarm is set with the application context and the stored offset of
				// alarm 1.
				AlarmMgr.setAlarmRepeat(getApplicationContext(), 0, WeatherConfig.Instance().getAlarmValueTime1());
			} else {
				AlarmMgr.cancelAlarm(getApplicationContext(), 0);
			}
			break;
			
		// Alarm 2 uses the same hour and minute split and dialog setup as alarm 1, with its own
		// listener.
		case R.id.weather_setting_traffic_alarm_2_LL:
			time 							= WeatherConfig.Instance().getAlarmValueTime2();
			hour							= (int)(time / (60 * 60 * 1000L));
			minute							= (int)((time - hour * 60 * 60 * 1000) / (60 * 1000L));
			
			secondAlarmDialog 				= null;
			secondAlarmDialog 				= new TimePickerDialog(this);
			secondAlarmDialog.setTitleText(getString(R.string.traffic_setting_alarm));
			secondAlarmDialog.showTimePicker();
			secondAlarmDialog.setTime(hour, minute);
			secondAlarmDialog.setListener(new SecondAlarmDialogListener(this));
			
			secondAlarmDialog.show();
			break;
			
		// The alarm 2 switch works like alarm 1 but uses AlarmMgr slot 1.
		case R.id.weather_setting_traffic_alarm_sw_2:
			isChecked 						= WeatherConfig.Instance().isAlarmOnoffTime2();
			WeatherConfig.Instance().setAlarmOnoffTime2(!isChecked);
			
			refreshSecondAlarm();
			
			if(WeatherConfig.Instance().isAlarmOnoffTime2()) {
				AlarmMgr.setAlarmRepeat(getApplicationContext(), 1, WeatherConfig.Instance().getAlarmValueTime2());
			} else {
				AlarmMgr.cancelAlarm(getApplicationContext(), 1);
			}
			break;
			
		// Alarm 3 uses the same split and dialog setup, with its own listener.
		case R.id.weather_setting_traffic_alarm_3_LL:
			time 							= WeatherConfig.Instance().getAlarmValueTime3();
			hour							= (int)(time / (60 * 60 * 1000L));
			minute							= (int)((time - hour * 60 * 60 * 1000) / (60 * 1000L));
			
			thirdAlarmDialog 				= null;
			thirdAlarmDialog 				= new TimePickerDialog(this);
			thirdAlarmDialog.setTitleText(getString(R.string.traffic_setting_alarm));
			thirdAlarmDialog.showTimePicker();
			thirdAlarmDialog.setTime(hour, minute);
			thirdAlarmDialog.setListener(new ThirdAlarmDialogListener(this));
			
			thirdAlarmDialog.show();
			break;
			
		// The alarm 3 switch uses slot 2; slot 3 is the real-time update alarm set in onDestroy.
		case R.id.weather_setting_traffic_alarm_sw_3:
			isChecked 						= WeatherConfig.Instance().isAlarmOnoffTime3();
			WeatherConfig.Instance().setAlarmOnoffTime3(!isChecked);
			
			refreshThirdAlarm();
			
			if(WeatherConfig.Instance().isAlarmOnoffTime3()) {
				AlarmMgr.setAlarmRepeat(getApplicationContext(), 2, WeatherConfig.Instance().getAlarmValueTime3());
			} else {
				AlarmMgr.cancelAlarm(getApplicationContext(), 2);
			}
			break;
			
		// The number dialog starts with the interval read from the config at click time, not with
		// the interval field.
		case R.id.weather_setting_traffic_interval_LL:
			intervalDialog = null;
			intervalDialog = new NumberInputDialog(this);
			intervalDialog.setTitleText(this.getString(R.string.traffic_setting_main_edit_sec));
			intervalDialog.showMaxHint();
			intervalDialog.setInput(String.valueOf(WeatherConfig.Instance().getRealInterval()));
			intervalDialog.setClickListener(new TrafficThresholdClickListener(this));
			
			intervalDialog.show();
			break;
			
		case R.id.weather_setting_traffic_start_time_LL:
			// The start time picker is preset from the config, not from startTime, so it shows the
			// stored value even when that differs from the value read in onCreate.
			time 							= WeatherConfig.Instance().getRealStaTime();
			hour							= (int)(time / (60 * 60 * 1000L));
			minute							= (int)((time - hour * 60 * 60 * 1000) / (60 * 1000L));
			
			startTimeDialog 				= null;
			startTimeDialog 				= new TimePickerDialog(this);
			startTimeDialog.setTitleText(getString(R.string.traffic_setting_start));
			startTimeDialog.showTimePicker();
			startTimeDialog.setTime(hour, minute);
			startTimeDialog.setListener(new TrafficStartTimePicker(this));
			
			startTimeDialog.show();
			break;
			
		case R.id.weather_setting_traffic_end_time_LL:
			// The end time works like the start time, with its own title and listener.
			time 							= WeatherConfig.Instance().getRealEndTime();
			hour							= (int)(time / (60 * 60 * 1000L));
			minute							= (int)((time - hour * 60 * 60 * 1000) / (60 * 1000L));
			
			endTimeDialog 					= null;
			endTimeDialog 					= new TimePickerDialog(this);
			endTimeDialog.setTitleText(getString(R.string.traffic_setting_end));
			endTimeDialog.showTimePicker();
			endTimeDialog.setTime(hour, minute);
			endTimeDialog.setListener(new TrafficEndTimePicker(this));
			
			endTimeDialog.show();
			break;
			
		case R.id.weather_setting_1_img:
			// Toggles the section between GONE and VISIBLE and swaps the icon. Any state other
			// than GONE, INVISIBLE included, collapses it. The cast holds because only the icon
			// with this id reaches this case.
			linearLayout = findViewById(R.id.weather_setting_114_items_LL);
			if(linearLayout.getVisibility() == View.GONE) {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_open);
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_close);
				linearLayout.setVisibility(View.GONE);
			}
			break;
			
		// The title and the item list both open the web settings screen.
		case R.id.weather_setting_114_tv:
		case R.id.weather_setting_114_items_LL:
			intent = new Intent(this, WeatherSettingWebUI.class);
			startActivity(intent);
			
			break;
			
		case R.id.weather_setting_general_auto_update_LL:
		case R.id.weather_setting_general_auto_update_checkbox:
			// Flips the stored flag and redraws all checkboxes from the config, so the box matches
			// the stored value whether the row or the box was tapped.
			isChecked = WeatherWebConfig.Instance().isUpdateData();
			WeatherWebConfig.Instance().setUpdateData(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		case R.id.weather_setting_general_wifi_update_LL:
		case R.id.weather_setting_general_wifi_update_checkbox:
			// The same toggle pattern, for the wifi update flag of WeatherWebConfig.
			isChecked = WeatherWebConfig.Instance().isWifiUpdate();
			WeatherWebConfig.Instance().setWifiUpdate(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		// The same expand and collapse logic, for the warning item list.
		case R.id.weather_setting_2_img:
			linearLayout = findViewById(R.id.weather_setting_warn_items_LL);
			if(linearLayout.getVisibility() == View.GONE) {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_open);
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_close);
				linearLayout.setVisibility(View.GONE);
			}
			break;
			
		// Opens the warning settings screen.
		case R.id.weather_setting_warn_group_tv:
		case R.id.weather_setting_warn_items_LL:
			intent = new Intent(this, WeatherSettingWarnUI.class);
			startActivity(intent);
			
			break;
			
		case R.id.weather_setting_warn_general_LL:
		case R.id.weather_setting_warn_general_checkbox:
			// Flips the warning data flag of WarnAlarmConfig and redraws.
			isChecked = WarnAlarmConfig.Instance().isWarnData();
			WarnAlarmConfig.Instance().setWarnData(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		case R.id.weather_setting_warn_general_LL_wifi:
		case R.id.weather_setting_warn_general_checkbox_wifi:
			// Flips the isWarnProv flag of WarnAlarmConfig; its row and checkbox carry the _wifi
			// suffix in their ids.
			isChecked = WarnAlarmConfig.Instance().isWarnProv();
			WarnAlarmConfig.Instance().setWarnProv(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		case R.id.weather_setting_warn_wifi_LL:
		case R.id.weather_setting_warn_wifi_checkbox:
			// Flips the wifi update flag of WarnAlarmConfig and redraws.
			isChecked = WarnAlarmConfig.Instance().isWifiUpdate();
			WarnAlarmConfig.Instance().setWifiUpdate(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		// The same expand and collapse logic, for the PM2.5 item list.
		case R.id.weather_setting_3_img:
			linearLayout = findViewById(R.id.weather_setting_pm_items_LL);
			if(linearLayout.getVisibility() == View.GONE) {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_open);
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_close);
				linearLayout.setVisibility(View.GONE);
			}
			break;
			
		// Opens the PM2.5 settings screen.
		case R.id.weather_setting_pm_group_tv:
		case R.id.weather_setting_pm_items_LL:
			intent = new Intent(this, WeatherSettingPm25UI.class);
			startActivity(intent);
			
			break;
			
		case R.id.weather_setting_pm25_update_LL:
		case R.id.weather_setting_pm25_update_checkbox:
			// Flips the PM2.5 data flag and redraws.
			isChecked = Pm25Config.Instance().isPm25Data();
			Pm25Config.Instance().setPm25Data(!isChecked);
			refreshCheckBoxes();
			break;
			
		case R.id.weather_setting_pm25_update_LL_wifi:
		case R.id.weather_setting_pm25_update_checkbox_wifi:
			// Flips the PM2.5 wifi update flag and redraws.
			isChecked = Pm25Config.Instance().isWifiUpdate();
			Pm25Config.Instance().setWifiUpdate(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		// The same expand and collapse logic, for the city-detail item list.
		case R.id.weather_setting_4_img:
			linearLayout = findViewById(R.id.weather_setting_citydetail_items_LL);
			if(linearLayout.getVisibility() == View.GONE) {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_open);
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				((ImageView) v).setImageResource(R.drawable.weather_setting_tap_button_close);
				linearLayout.setVisibility(View.GONE);
			}
			break;
			
		// Opens the city-detail settings screen.
		case R.id.weather_setting_citydetail_group_tv:
		case R.id.weather_setting_citydetail_items_LL:
			intent = new Intent(this, WeatherSettingCityDetailUI.class);
			startActivity(intent);
			
			break;
			
		case R.id.weather_setting_citydetail_update_LL:
		case R.id.weather_setting_citydetail_update_checkbox:
			// Flips the city-detail update flag and redraws.
			isChecked = CityDetailConfig.Instance().isUpdateData();
			CityDetailConfig.Instance().setUpdateData(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		case R.id.weather_setting_citydetail_update_LL_wifi:
		case R.id.weather_setting_citydetail_update_checkbox_wifi:
			// Flips the city-detail wifi update flag and redraws.
			isChecked = CityDetailConfig.Instance().isWifiUpdate();
			CityDetailConfig.Instance().setWifiUpdate(!isChecked);
			
			refreshCheckBoxes();
			break;

		// Ids not listed above are ignored.
		default:
			break;
		}
	}
	
}
