/*
 * Applies the number typed into the traffic screen's interval dialog to WeatherConfig's real
 * interval and updates the interval label.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

/**
 * 实时更新间隔输入确认处理
 * @category com.mellenia.android.weather.setting.ui.TrafficThresholdClickListener
 */
final class TrafficThresholdClickListener implements DialogInterface.OnClickListener {

	final WeatherSettingTrafficUI ui;
	
	TrafficThresholdClickListener(WeatherSettingTrafficUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Only a which value of 0 is acted on; any other button code leaves everything as it is.
		switch (which) {
        case 0: {
            String value = ui.intervalDialog.getInput();
        	int val = 0;
        	
            // Empty input keeps the stored interval.
            if (TextUtils.isEmpty(value)) {
                break;
            }
            
            try {
	            val = Integer.valueOf(value);
	            // The write and label update happen only when the parsed number differs from the
	            // stored one; text that is not an int is dropped by the catch below.
	            if (val != WeatherConfig.Instance().getRealInterval()) {
	                // 更新天气信息刷新时间
	                WeatherConfig.Instance().setRealInterval(val);
	                
	                // 更新界面信息
	            	String interval = ui.getString(R.string.traffic_setting_1_sec);
	            	((TextView) ui.findViewById(R.id.weather_setting_traffic_interval)).setText(String.format(interval, val));
	            }
            } catch (NumberFormatException e) {
            	// 输入格式不对时忽略
            }
            
            break;
        }
		}
	}
}
