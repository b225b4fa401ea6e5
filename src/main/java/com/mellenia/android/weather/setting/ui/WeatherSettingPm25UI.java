/*
 * Shows and edits the PM2.5 alert settings kept in Pm25Config. onCreate fills the labels, color
 * swatches and checkboxes from that config and snapshots the interval, start time, end time and
 * enabled flag. Taps toggle flags in Pm25Config at once and redraw the checkboxes, open number or
 * time dialogs, or launch a color picker whose result comes back through onActivityResult keyed by
 * the row id. Changes that touch notifications start WeatherService with the notify action.
 * Rescheduling the PM2.5 alarm is put off until onDestroy, which compares the config against the
 * snapshot.
 */
package com.mellenia.android.weather.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.color.ColorPickerActivity;
import com.mellenia.android.dialog.NumberInputDialog;
import com.mellenia.android.dialog.TimePickerDialog;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.PM25Mgr;

import java.util.Calendar;
import java.util.TimeZone;

public class WeatherSettingPm25UI extends BaseActivity implements View.OnClickListener, WeatherUtils.Defs{
	
	/**
	 * Label color for every row, chosen in onCreate: WeatherConfig's other font color when that
	 * option is on, otherwise its settings font color.
	 */
	private int textColor = Color.BLACK;
		
	/**
	 * Each dialog field holds the dialog opened most recently; every click on its row replaces it
	 * with a new instance.
	 */
	NumberInputDialog valueDialog = null;
	TimePickerDialog startTimeDialog = null;
	TimePickerDialog endTimeDialog = null;
	
	// settings as they were when the screen opened, compared in onDestroy
	private boolean wasEnabled = false;
	/**
	 * Besides the onDestroy comparison, this value fills the threshold label when the screen
	 * opens.
	 */
	private int threshold = 0;
	private long startTime;
	private long endTime;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxsetting_pm25);
		
		setTitleResource(R.string.wxsetting_label_pm25);
		hideHeaderViews();
		applySkinTitle();
		
		if(WeatherConfig.Instance().isOtherFontClrOn()){
			textColor = WeatherConfig.Instance().getOtherFontClr();
		}else{
			textColor = WeatherConfig.Instance().getSetFontClr();
		}
		
		findViewById(R.id.layoutEnableSwitch).setOnClickListener(this);
        findViewById(R.id.layoutUpdateSwitch).setOnClickListener(this);
        findViewById(R.id.layoutShowNotifyPanel).setOnClickListener(this);
        findViewById(R.id.layoutShowSysNotify).setOnClickListener(this);
        findViewById(R.id.layoutPm25ThresholdSet).setOnClickListener(this);
        findViewById(R.id.layoutPm25StartTimeSet).setOnClickListener(this);
        findViewById(R.id.layoutPm25EndTimeSet).setOnClickListener(this);
        findViewById(R.id.layoutTextColorSet2).setOnClickListener(this);
        findViewById(R.id.layoutTextColorSet).setOnClickListener(this);
        
        findViewById(R.id.checkboxEnableSwitch).setOnClickListener(this);
        findViewById(R.id.checkboxUpdateSwitch).setOnClickListener(this);
        findViewById(R.id.checkboxShowNotifyPanel).setOnClickListener(this);
        findViewById(R.id.checkboxShowSysNotify).setOnClickListener(this);
        
        // The swatches are crossed with the row names: viewTextColor shows the notify color edited
        // from layoutTextColorSet2, and viewTextColor2 shows the font color edited from
        // layoutTextColorSet.
        int notifyTextColor = Pm25Config.Instance().getFontNotifyColor();
        findViewById(R.id.viewTextColor).setBackgroundColor(notifyTextColor);
        
        int lockTextColor = Pm25Config.Instance().getFontColor();
        findViewById(R.id.viewTextColor2).setBackgroundColor(lockTextColor);
        
        // isPm25Data() is read here as the boolean enabled flag. onDestroy compares it against
        // this snapshot.
        wasEnabled = Pm25Config.Instance().isPm25Data();
        threshold = Pm25Config.Instance().getInterval();
        startTime = Pm25Config.Instance().getStartTime();
		endTime = Pm25Config.Instance().getEndTime();
        
		String str = getString(R.string.wxsetting_message_pm25_threshold);
		TextView tv = (TextView) findViewById(R.id.textViewPm25ThresholdSet);
		tv.setText(String.format(str, threshold));
		
		// start and end times are stored as milliseconds since midnight, read in GMT
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		calendar.setTimeInMillis(startTime);
		
		str = getString(R.string.wxsetting_message_pm25_start_time);
		// Example: a stored 30,600,000 ms gives hour 8 and minute 30, shown as "08:30"; because
		// the calendar is GMT, the local offset does not shift the value.
		String timestr = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		tv = (TextView) findViewById(R.id.textViewPm25StartTimeSet);
		tv.setText(String.format(str, timestr));
		
		calendar.setTimeInMillis(endTime);
		
		str = getString(R.string.wxsetting_message_pm25_end_time);
		timestr = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		tv = (TextView) findViewById(R.id.textViewPm25EndTimeSet);
		tv.setText(String.format(str, timestr));
		
		((TextView) findViewById(R.id.enableSwitchView)).setTextColor(textColor);
        ((TextView) findViewById(R.id.updateSwitchView)).setTextColor(textColor);
        ((TextView) findViewById(R.id.appLabelNotifyPanel)).setTextColor(textColor);
        ((TextView) findViewById(R.id.appLabelSysNotify)).setTextColor(textColor);
        ((TextView) findViewById(R.id.pm25ThresholdView)).setTextColor(textColor);
        ((TextView) findViewById(R.id.pm25StartTimeView)).setTextColor(textColor);
        ((TextView) findViewById(R.id.pm25EndTimeView)).setTextColor(textColor);
        ((TextView) findViewById(R.id.textColorView)).setTextColor(textColor);
        ((TextView) findViewById(R.id.textColorView2)).setTextColor(textColor);
        
        // The checkboxes are set last, from the same config the other rows were filled from.
        refreshCheckBoxes();
	}

	/**
	 * Reads all four flags fresh from Pm25Config, so the boxes always show the stored values, even
	 * after a tap on a checkbox that has already flipped its own state.
	 */
	private void refreshCheckBoxes(){
		boolean enable = Pm25Config.Instance().isPm25Data();
        CheckBox cb = (CheckBox) findViewById(R.id.checkboxEnableSwitch);
		cb.setChecked(enable);
        
		boolean update = Pm25Config.Instance().isWifiUpdate();
		cb = (CheckBox) findViewById(R.id.checkboxUpdateSwitch);
		cb.setChecked(update);
		
		boolean showNotifyPanel = Pm25Config.Instance().isShowShowNotify();
		cb = (CheckBox) findViewById(R.id.checkboxShowNotifyPanel);
		cb.setChecked(showNotifyPanel);
		
		boolean showSysNotify = Pm25Config.Instance().isShowSysNotify();
        cb = (CheckBox) findViewById(R.id.checkboxShowSysNotify);
		cb.setChecked(showSysNotify);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// reschedule the PM2.5 alarm when the schedule changed, or cancel it when disabled
		if(Pm25Config.Instance().isPm25Data()){
			// Any difference from the onCreate snapshot counts as a change; when the alarm is
			// enabled and nothing changed, the existing alarm is left as it is.
			if(threshold != Pm25Config.Instance().getInterval()
				|| startTime != Pm25Config.Instance().getStartTime()
				|| endTime != Pm25Config.Instance().getEndTime()
				|| wasEnabled != Pm25Config.Instance().isPm25Data()){
				
				// The alarm is cancelled under id 5 before it is set again under the same id, with
				// the next time taken from PM25Mgr.getUpdateTime().
				AlarmMgr.cancelAlarm(this, 5);
				AlarmMgr.setAlarm(this, "com.android.android.weather.service.pm25.action", 5, PM25Mgr.getUpdateTime());
			}
		}else{
			// When the alarm is disabled, it is cancelled whether or not anything changed.
			AlarmMgr.cancelAlarm(this, 5);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the id of the row that launched the picker (see the
        // startActivityForResult calls in onClick), so each case updates the matching color.
        switch (requestCode) {
        case R.id.layoutTextColorSet:
            int oldColor = Pm25Config.Instance().getFontColor();
            if (resultCode == Activity.RESULT_OK) {
                // If the picker sends no "color" extra, the result falls back to black here and to
                // white in the notify case.
                int newColor = data.getIntExtra("color", Color.BLACK);
                // The config is written and the swatch redrawn only when the result is OK and the
                // color really differs.
                if (oldColor != newColor) {
                    Pm25Config.Instance().setFontColor(newColor);
                    
                    findViewById(R.id.viewTextColor2).setBackgroundColor(newColor);
                }
            }
            break;
        case R.id.layoutTextColorSet2:
            int oldColor2 = Pm25Config.Instance().getFontNotifyColor();
            if (resultCode == Activity.RESULT_OK) {
                int newColor = data.getIntExtra("color", Color.WHITE);
                if (oldColor2 != newColor) {
                    Pm25Config.Instance().setFontNotifyColor(newColor);
                    
                    findViewById(R.id.viewTextColor).setBackgroundColor(newColor);
                    
                    Intent service = new Intent(this, WeatherService.class);
                    service.setAction("com.mellenia.android.weather.notify.action");
                    // The notification is refreshed only while the PM2.5 notify-panel option is
                    // on; otherwise the new color is just stored.
                    if(Pm25Config.Instance().isShowShowNotify()){
                        service.putExtra("command", 2);
                        startService(service);
                    }
                }
            }
            break;
        }
    }
	@Override
	public void onClick(View v) {
		// Each checkbox shares a case with its surrounding row, so a tap on either toggles the
		// same flag.
		switch(v.getId()){
		case R.id.checkboxEnableSwitch:
        case R.id.layoutEnableSwitch:
			boolean enable = Pm25Config.Instance().isPm25Data();
			// This toggles the flag that isPm25Data() reports. It affects the alarm only when the
			// screen is destroyed.
			Pm25Config.Instance().setPm25Data(!enable);
			
			refreshCheckBoxes();
			break;
        case R.id.checkboxUpdateSwitch:
        case R.id.layoutUpdateSwitch:
        	boolean update = Pm25Config.Instance().isWifiUpdate();
			Pm25Config.Instance().setWifiUpdate(!update);
			
			refreshCheckBoxes();
			break;
		case R.id.checkboxShowNotifyPanel:
        case R.id.layoutShowNotifyPanel:
			boolean show1 = Pm25Config.Instance().isShowShowNotify();
			Pm25Config.Instance().setShowShowNotify(!show1);
			
			refreshCheckBoxes();
			Intent service = new Intent(this, WeatherService.class);
			service.setAction("com.mellenia.android.weather.notify.action");
			// The command sent is chosen by WeatherConfig's general isShowNotify() flag, not by
			// the PM2.5 flag just toggled.
			if(WeatherConfig.Instance().isShowNotify()){
	            service.putExtra("command", 2);
	        }else{
	            service.putExtra("command", 18);
	        }
	        startService(service);
			break;
		case R.id.checkboxShowSysNotify:
        case R.id.layoutShowSysNotify:
			boolean show2 = Pm25Config.Instance().isShowSysNotify();
			Pm25Config.Instance().setShowSysNotify(!show2);
			
			refreshCheckBoxes();
			Intent service2 = new Intent(this, WeatherService.class);
			service2.setAction("com.mellenia.android.weather.notify.action");
			if(WeatherConfig.Instance().isShowNotify()){
			    service2.putExtra("command", 2);
			}else{
			    service2.putExtra("command", 18);
			}
            startService(service2);
			break;
		case R.id.layoutPm25ThresholdSet:
			valueDialog = null;
			// The input is prefilled with the current interval, and the entered value is handed to
			// Pm25DialogListener, which receives this activity.
			valueDialog = new NumberInputDialog(this);
	        valueDialog.setTitleText(getString(R.string.wxsetting_threshold));
	        valueDialog.showMaxHint();
	        valueDialog.setInput(String.valueOf(Pm25Config.Instance().getInterval()));
	        valueDialog.setClickListener(new Pm25DialogListener(this));
			valueDialog.show();
			break;
		case R.id.layoutPm25StartTimeSet:{
			// split milliseconds since midnight into hour and minute
			long hm = Pm25Config.Instance().getStartTime();
			int hour = (int)(hm / (60 * 60 * 1000));
        	// Example: 30,600,000 ms gives hour 30,600,000 / 3,600,000 = 8, then (30,600,000 −
        	// 28,800,000) / 60,000 = 30 minutes.
        	int minite = (int)((hm - hour * 60 * 60 * 1000) / (60 * 1000));
        	
			startTimeDialog = null;
			startTimeDialog = new TimePickerDialog(this);
			startTimeDialog.setTitleText(getString(R.string.wxsetting_stoptime));
			startTimeDialog.showTimePicker();
			startTimeDialog.setTime(hour, minite);
			// The picked time is handled by StartTimeChangeListener, which receives this activity.
			startTimeDialog.setListener(new StartTimeChangeListener(this));
			startTimeDialog.show();
			}
			break;
		case R.id.layoutPm25EndTimeSet:{
			// The end time is split into hour and minute the same way as the start time.
			long hm = Pm25Config.Instance().getEndTime();
			int hour = (int)(hm / (60 * 60 * 1000));
        	int minite = (int)((hm - hour * 60 * 60 * 1000) / (60 * 1000));
        	
			endTimeDialog = null;
			endTimeDialog = new TimePickerDialog(this);
			endTimeDialog.setTitleText(getString(R.string.wxsetting_resumetime));
			endTimeDialog.showTimePicker();
			endTimeDialog.setTime(hour, minite);
			// The picked end time is handled by EndTimeChangeListener, which receives this
			// activity.
			endTimeDialog.setListener(new EndTimeChangeListener(this));
			endTimeDialog.show();
			}
			break;
		case R.id.layoutTextColorSet2:
            int ncolor = Pm25Config.Instance().getFontNotifyColor();
            
            Intent colorPicker = new Intent(this, ColorPickerActivity.class);
            
            colorPicker.putExtra("title", getString(R.string.wxsetting_theme));
            colorPicker.putExtra("color", ncolor);
            
            // The row id doubles as the request code that onActivityResult switches on.
            startActivityForResult(colorPicker, R.id.layoutTextColorSet2);
            
            break;
		case R.id.layoutTextColorSet:
            int color2 = Pm25Config.Instance().getFontColor();
            
            Intent colorPicker2 = new Intent(this, ColorPickerActivity.class);
            
            colorPicker2.putExtra("title", getString(R.string.wxsetting_theme));
            colorPicker2.putExtra("color", color2);
            
            startActivityForResult(colorPicker2, R.id.layoutTextColorSet);
            
            break;
		}
		
	}
}
