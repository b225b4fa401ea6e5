/*
 * Warning settings screen: it shows and toggles WarnAlarmConfig flags, opens number, time and
 * color pickers, and re-arms the warning alarm when the screen closes. onCreate snapshots the
 * interval, the time window and the two warning flags, and onDestroy compares them with the config
 * to decide whether alarm 4 is cancelled, reset or left alone. Each toggle is written to config
 * first and the check boxes are then redrawn from config, so the config, not the widget, holds the
 * state. Color picks return through onActivityResult keyed by the id of the row that opened the
 * picker.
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
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.WarnMgr;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 预警信息设置界面
 * @category com.mellenia.android.weather.setting.ui.WeatherSettingWarnUI
 */
public class WeatherSettingWarnUI extends BaseActivity implements View.OnClickListener, WeatherUtils.Defs {

	/**
	 * Color for the option labels, chosen in onCreate from WeatherConfig; black only until then.
	 */
	private int textColor			= Color.BLACK;
	
	/**
	 * The dialogs are package-private and rebuilt on each open, so a class in this package handed
	 * this activity reaches the one currently on screen.
	 */
	NumberInputDialog thresholdDialog	= null;
    TimePickerDialog startTimeDialog	= null;
    TimePickerDialog endTimeDialog		= null;
    
    // 关间变更前的值，用于对比是否改过
    private boolean snapshotFlagA	= false;
    /**
     * These snapshot fields are the only values compared in onDestroy; changing Wi-Fi, notify or
     * color options never re-arms the alarm.
     */
    private boolean snapshotFlagB	= false;
    private int snapshotThreshold	= 0;
	private long snapshotStartTime	= 0;
	private long snapshotEndTime	= 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_warntip);
		setTitleResource(R.string.weather_setting_home_warn);
		hideHeaderViews();
		applySkinTitle();
		
		// The alternate font color wins when its option is on; otherwise the general settings font
		// color is used.
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor	= WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor	= WeatherConfig.Instance().getSetFontClr();
		}
		
		// 设置各选项行的点击事件
		this.findViewById(R.id.edSpinnerA			).setOnClickListener(this);
		// Rows and their check boxes all go to onClick, where each row shares a case with its box,
		// so a tap on either toggles the same flag.
		this.findViewById(R.id.edSpinnerB			).setOnClickListener(this);
		this.findViewById(R.id.edSpinnerC			).setOnClickListener(this);
		this.findViewById(R.id.edSpinnerD			).setOnClickListener(this);
		this.findViewById(R.id.edSpinnerE			).setOnClickListener(this);
		this.findViewById(R.id.edInterval			).setOnClickListener(this);
		this.findViewById(R.id.edWarnStartTime		).setOnClickListener(this);
		this.findViewById(R.id.edWarnEndTime		).setOnClickListener(this);
		this.findViewById(R.id.edNotifyColor		).setOnClickListener(this);
		this.findViewById(R.id.edFontColor			).setOnClickListener(this);
		
		/////////////////////////////////////////////////////////////////////////////////////
		// 设置如下CheckBox的OnClick事件
		/////////////////////////////////////////////////////////////////////////////////////
		this.findViewById(R.id.chkOnWarn			).setOnClickListener(this);
		this.findViewById(R.id.chkWarnProv			).setOnClickListener(this);
		this.findViewById(R.id.chkAutoSyncTime		).setOnClickListener(this);
		this.findViewById(R.id.chkShowNotify		).setOnClickListener(this);
		this.findViewById(R.id.chkSysNotify			).setOnClickListener(this);
		
		// Swatches are painted with the stored colors so the screen opens showing the current
		// choices.
		int fontNotify = WarnAlarmConfig.Instance().getFontNotifyColor();
		View color = this.findViewById(R.id.viewNotifyColor);
		color.setBackgroundColor(fontNotify);
		
		int fontWarnAlarm = WarnAlarmConfig.Instance().getFontColor();
		color = this.findViewById(R.id.viewFontColor);
		color.setBackgroundColor(fontWarnAlarm);
		
		// 创建时将设定更新前的值进行存储
		snapshotFlagA		= WarnAlarmConfig.Instance().isWarnData();
		snapshotFlagB		= WarnAlarmConfig.Instance().isWarnProv();
		snapshotThreshold	= WarnAlarmConfig.Instance().getInterval();
		snapshotStartTime	= WarnAlarmConfig.Instance().getStartTime();
		snapshotEndTime		= WarnAlarmConfig.Instance().getEndTime();
		
		// 显示更新预警间隔值
		String interval = getString(R.string.weather_always_interval_value_formatter);
		((TextView) findViewById(R.id.tvIntervalVal)).setText(String.format(interval, snapshotThreshold));
		
		// 显示更新预警时间段开始时间
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
		// Stored times are milliseconds since midnight; a GMT calendar reads them back as plain
		// clock time, e.g. 79,200,000 shows as 22:00.
		calendar.setTimeInMillis(snapshotStartTime);
		String valueFormat = getString(R.string.weather_always_start_time_value_formater);
		String value = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		((TextView) findViewById(R.id.edStartTime)).setText(String.format(valueFormat, value));
		
		// 显示更新预警时间段结束时间
		calendar.setTimeInMillis(snapshotEndTime);
		// The same calendar is reused for the end time once its milliseconds are replaced.
		valueFormat = getString(R.string.weather_always_end_time_value_formater);
		value = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		((TextView) findViewById(R.id.edEndTime)).setText(String.format(valueFormat, value));
		
		// 刷新界面颜色
		((TextView) findViewById(R.id.tvOnWarn		)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvWarnProv	)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvAutoSyncTime)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvShowNotify	)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvSysNotify	)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvInterval	)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvWarnStartTime)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvWarnEndTime	)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvNotifyColor	)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvFontColor	)).setTextColor(textColor);
		
		// 刷新选项状态
		refreshCheckBoxes();
	}
	
	/**
	 * 刷新界面各项选中状态
	 * @category com.mellenia.android.weather.setting.ui.WeatherSettingWarnUI
	 * @return void
	 */
	private void refreshCheckBoxes() {
		
		// 启动预警信息更新
		boolean warnAlarm = WarnAlarmConfig.Instance().isWarnData();
		((CheckBox) findViewById(R.id.chkOnWarn)).setChecked(warnAlarm);
		
		// Each box is set from WarnAlarmConfig rather than flipped, so calling this after a config
		// write undoes the flip the tapped box made itself and keeps box and config equal.
		boolean updateFromWarn = WarnAlarmConfig.Instance().isWarnProv();
		((CheckBox) findViewById(R.id.chkWarnProv)).setChecked(updateFromWarn);
		
        // The auto-sync box mirrors the Wi-Fi update flag.
        boolean wifiUpdate = WarnAlarmConfig.Instance().isWifiUpdate();
        ((CheckBox) findViewById(R.id.chkAutoSyncTime)).setChecked(wifiUpdate);
        
        // 启用运行通知栏图标
        boolean showNotified = WarnAlarmConfig.Instance().isShowShowNotify();
        ((CheckBox) findViewById(R.id.chkShowNotify)).setChecked(showNotified);
        
        // 启用发送系统通知
        boolean showSysNotify = WarnAlarmConfig.Instance().isShowSysNotify();
        ((CheckBox) findViewById(R.id.chkSysNotify)).setChecked(showSysNotify);
	}
	
	/**
	 * requestCode is the row id that onClick passed to startActivityForResult, so each case
	 * handles the picker opened from that row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case R.id.edFontColor: {
			
			int fontColor = WarnAlarmConfig.Instance().getFontColor();
			// A result other than RESULT_OK, such as a dismissed picker, keeps the stored color
			// and swatch; data is only read inside this branch.
			if (resultCode == Activity.RESULT_OK) {
				// Black is the fallback when the result has no color extra, and a pick equal to
				// the stored color writes nothing below.
				int color = data.getIntExtra("color", Color.BLACK);
				if (fontColor != color) {
					WarnAlarmConfig.Instance().setFontColor(color);
					View view = this.findViewById(R.id.viewFontColor);
					view.setBackgroundColor(color);
				}
			}
			break;
		}
		
		case R.id.edNotifyColor: {
			
			int fontColor = WarnAlarmConfig.Instance().getFontNotifyColor();
			if (resultCode == Activity.RESULT_OK) {
				
				// Here the fallback is white instead of black.
				int color = data.getIntExtra("color", Color.WHITE);
				if (fontColor != color) {
					
					WarnAlarmConfig.Instance().setFontNotifyColor(color);
					
					View view = this.findViewById(R.id.viewNotifyColor);
					view.setBackgroundColor(color);
	                
	                // 通知栏开启时刷新通知栏推送
	            	Intent service = new Intent(this, WeatherService.class);
	    			service.setAction("com.mellenia.android.weather.notify.action");
	                // The service is only started, with command 1, when WeatherConfig's notify
	                // option is on; otherwise the new color is just stored.
	                if (WeatherConfig.Instance().isShowNotify()) {
	    				service.putExtra("command", 1);
	    				startService(service);
	                }
				}
			}
			break;
		}
		
		}
	}
	
    /*
     * (非 Javadoc) @see android.view.View.OnClickListener#onClick(android.view.View) 
     * @category WeatherSettingWarnUI
     * @param view
     */
	@Override
	public void onClick(View view) {
		
        // selected holds a flag's value before the toggle; colorValue holds the color handed to
        // the picker.
        boolean selected = false;			// 标志某项功能是否被选中
        int colorValue = Color.BLACK;

		switch(view.getId()) {
		
		/////////////////////////////////////////////////////////////////////////////////////
		// LinerLayout
		/////////////////////////////////////////////////////////////////////////////////////
		case R.id.edSpinnerA: 
		// Flips the stored flag once per tap, whichever of row or box was hit, then redraws every
		// box from config.
		case R.id.chkOnWarn: {
			
			// 获取当前启用预警推送选项
			selected = WarnAlarmConfig.Instance().isWarnData();
			
			// 保存当前选项启用状态
            WarnAlarmConfig.Instance().setWarnData(!selected);
            
            // 刷新界面
            refreshCheckBoxes();
            break;
		}
		
		case R.id.edSpinnerB: 
		case R.id.chkWarnProv: {
			
			// Same read, flip, redraw order for the province warning flag.
			selected = WarnAlarmConfig.Instance().isWarnProv();
			
            WarnAlarmConfig.Instance().setWarnProv(!selected);
            
            refreshCheckBoxes();
			break;
		}
		
		case R.id.edSpinnerC:
		case R.id.chkAutoSyncTime: {
			
			// The flag behind the auto-sync box is the Wi-Fi update flag.
			selected = WarnAlarmConfig.Instance().isWifiUpdate();
			
            WarnAlarmConfig.Instance().setWifiUpdate(!selected);
			
            refreshCheckBoxes();
			break;
		}
		
		case R.id.edSpinnerD:
        case R.id.chkShowNotify: {
			
			selected = WarnAlarmConfig.Instance().isShowShowNotify();
			
            WarnAlarmConfig.Instance().setShowShowNotify(!selected);
			
            refreshCheckBoxes();
            
            // 启动或关掉通知栏
            Intent service = new Intent(this, WeatherService.class);
    		service.setAction("com.mellenia.android.weather.notify.action");
            // The command follows WeatherConfig's notify option, not the WarnAlarmConfig flag just
            // flipped: 1 when that option is on, 17 when it is off.
            if (WeatherConfig.Instance().isShowNotify()) {
    			service.putExtra("command", 1);
            } else {
    			service.putExtra("command", 17);
            }
            startService(service);
			break;
		}
		
		case R.id.edSpinnerE: 
		case R.id.chkSysNotify: {
			
			selected = WarnAlarmConfig.Instance().isShowSysNotify();
			
            WarnAlarmConfig.Instance().setShowSysNotify(!selected);
			
            refreshCheckBoxes();
            
            // 启动或关掉通知栏
            Intent service = new Intent(this, WeatherService.class);
    		service.setAction("com.mellenia.android.weather.notify.action");
            // Sends the same command choice as the notify row above, again decided by
            // WeatherConfig.isShowNotify.
            if (WeatherConfig.Instance().isShowNotify()) {
    			service.putExtra("command", 1);
            } else {
    			service.putExtra("command", 17);
            }
            startService(service);
            break;
		}
		
        case R.id.edInterval: {
        	
        	// A new dialog is built for every tap, preset with the stored interval and answered by
        	// a WarnValueClickListener that is given this activity.
        	thresholdDialog = null;
        	thresholdDialog = new NumberInputDialog(this);
            thresholdDialog.setTitleText(getString(R.string.weather_setting_warn_threshold));
            thresholdDialog.showMaxHint();
            thresholdDialog.setInput(String.valueOf(WarnAlarmConfig.Instance().getInterval()));
            thresholdDialog.setClickListener(new WarnValueClickListener(this));
            thresholdDialog.show();
            break;
        }
        
        case R.id.edWarnStartTime: {
        	
        	// 设置预警信息更新时间范围开始时间
        	long startTime = WarnAlarmConfig.Instance().getStartTime();
        	// Splits milliseconds since midnight into clock parts: 27,000,000 gives hour 7, then
        	// (27,000,000 - 25,200,000) / 60,000 = 30 minutes.
        	int hour	= (int)(startTime / (3600 * 1000));
            int minute	= (int)((startTime - hour * (3600 * 1000)) / (60 * 1000));
            startTimeDialog = null;
            // Built anew on every tap and preset to the stored time before it is shown.
            startTimeDialog = new TimePickerDialog(this);
            startTimeDialog.setTitleText(getString(R.string.weather_warn_start_time));
            startTimeDialog.showTimePicker();
            startTimeDialog.setTime(hour, minute);
            startTimeDialog.setListener(new WarnStartTimeSetListener(this));
            startTimeDialog.show();
            break;
        }
        
        case R.id.edWarnEndTime: {
        	
            // 设置预警信息更新时间范围结束
        	long endTime = WarnAlarmConfig.Instance().getEndTime();
        	// Same split as the start time; 86,340,000 gives 23 hours and 59 minutes.
        	int hour  = (int)(endTime / (3600 * 1000));
            int minute = (int)((endTime - hour * (3600 * 1000)) / (60 * 1000));
            endTimeDialog = null;
            endTimeDialog = new TimePickerDialog(this);
            endTimeDialog.setTitleText(getString(R.string.weather_warn_end_time));
            endTimeDialog.showTimePicker();
            endTimeDialog.setTime(hour, minute);
            endTimeDialog.setListener(new WarnEndTimeSetListener(this));
            endTimeDialog.show();
            break;
        }
        
        case R.id.edFontColor: {
            // The row id doubles as the request code so onActivityResult can send the chosen color
            // back to this setting.
            colorValue = WarnAlarmConfig.Instance().getFontColor();
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("title", getString(R.string.weather_setting_font_color));
            intent.putExtra("color", colorValue);
            startActivityForResult(intent, R.id.edFontColor);
            break;
        }
        
        case R.id.edNotifyColor: {
            // The notify color picker reuses the font color title and starts from the stored
            // notify color.
            colorValue = WarnAlarmConfig.Instance().getFontNotifyColor();
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("title", getString(R.string.weather_setting_font_color));
            intent.putExtra("color", colorValue);
            startActivityForResult(intent, R.id.edNotifyColor);
            break;
        }
		
		}
	}
	
    /*
     * (非 Javadoc) @see com.mellenia.android.base.BaseActivity#onDestroy() 
     * @category WeatherSettingWarnUI
     */
    @Override
    protected void onDestroy() {
        // The alarm decision runs after the base teardown and reads the config as left by this
        // screen.
        super.onDestroy();
        
        // With both warning flags off, alarm 4 is cancelled no matter what else changed; the
        // snapshot comparison below only runs when at least one flag is on.
        if (WarnAlarmConfig.Instance().isWarnData() == false && WarnAlarmConfig.Instance().isWarnProv() == false) {
        	// 更新预警信息功能未启动，表明关闭定时更新功能
        	AlarmMgr.cancelAlarm(this, 4);
        } else if (
    		snapshotThreshold != WarnAlarmConfig.Instance().getInterval() ||
        	snapshotStartTime != WarnAlarmConfig.Instance().getStartTime() ||
        	snapshotEndTime != WarnAlarmConfig.Instance().getEndTime() ||
        	snapshotFlagA != WarnAlarmConfig.Instance().isWarnData() ||
        	snapshotFlagB != WarnAlarmConfig.Instance().isWarnProv()
        ) {
        	// 在设置更新期间，存在设置内容变更，应重置定时时间和更新预警等内容
        	
        	// 重置定时更新信息时间
        	AlarmMgr.cancelAlarm(this, 4);
    		// Cancel then set with the same id 4 replaces the earlier schedule with one built from
    		// WarnMgr.getUpdateTime(); with no snapshot value changed, neither call is made.
    		AlarmMgr.setAlarm(this, "com.android.android.weather.service.warn.action", 4, WarnMgr.getUpdateTime());
        }
    }
}
