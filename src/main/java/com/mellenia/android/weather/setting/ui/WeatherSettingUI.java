/*
 * Shows the main settings list: two switches stored in WeatherConfig (notification and tip) and
 * rows that open the other settings screens or help pages. onCreate routes every row and checkbox
 * to onClick, then draws the checkboxes and label colors from the config. A toggle flips the
 * stored value and redraws. The notification toggle also sends a command to WeatherService.
 * WeatherSettingLikeUI is started with request code 0, and onActivityResult then applies the skin
 * title again and recolors the labels if the configured color changed.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;

public class WeatherSettingUI extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Color last applied to the labels; onActivityResult compares it with the config to skip
	 * recoloring when nothing changed.
	 */
	private int textColor			= 0xff000000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_ui);
		
		setTitleResource(R.string.weather_setting_name_2);
		hideHeaderViews();
		applySkinTitle();
		
		// Each checkbox shares its case in onClick with its row, so both flip the same setting.
		findViewById(R.id.weather_setting_notify_LL).setOnClickListener(this);
		findViewById(R.id.weather_setting_tip_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_like_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_traffic_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_web_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_warn_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_pm25_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_citydetail_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_batch_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_law_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_about_pm25_LL).setOnClickListener(this);
		
		findViewById(R.id.weather_setting_about_LL).setOnClickListener(this);

		findViewById(R.id.weather_setting_notify_checkbox).setOnClickListener(this);
		findViewById(R.id.weather_setting_tip_checkbox).setOnClickListener(this);
		
		refreshCheckBoxes();
		
		refreshTextColors();
	}

	/**
	 * Sets both checkboxes from WeatherConfig. Each toggle calls it, so the box shows the stored
	 * value even after its own click flipped its check.
	 */
	private void refreshCheckBoxes() {
		boolean isChecked = WeatherConfig.Instance().isShowNotify();
		((CheckBox) findViewById(R.id.weather_setting_notify_checkbox)).setChecked(isChecked);
		
		isChecked = WeatherConfig.Instance().isShowTip();
		((CheckBox) findViewById(R.id.weather_setting_tip_checkbox)).setChecked(isChecked);
	}
	
	/**
	 * Chooses the other font color when it is switched on, else the set color, keeps it in
	 * textColor and applies it to all twelve labels.
	 */
	private void refreshTextColors() {
		if(WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor = WeatherConfig.Instance().getSetFontClr();
		}
		((TextView) findViewById(R.id.weather_setting_notify_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_tip_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_like_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_traffic_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_web_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_warn_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_pm25_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_citydetail_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_batch_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_law_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_about_pm25_tv_1)).setTextColor(textColor);
		((TextView) findViewById(R.id.weather_setting_about_tv_1)).setTextColor(textColor);
	}

	@Override
	public void onClick(View v) {
		boolean isChecked 	= false;
		Intent intent 		= null;
		Intent servIntent	= null;
		
		switch(v.getId()) {
		case R.id.weather_setting_notify_LL:
		case R.id.weather_setting_notify_checkbox:
			// The flag is flipped and redrawn before the intent is built, so the command matches
			// the new stored value: 0 when the notification is now on, 16 when it is off.
			isChecked = WeatherConfig.Instance().isShowNotify();
			WeatherConfig.Instance().setShowNotify(!isChecked);
			
			refreshCheckBoxes();
			
			// tell the service to show or hide the notification
			servIntent = new Intent(this, WeatherService.class);
			servIntent.setAction("com.mellenia.android.weather.notify.action");
			if (WeatherConfig.Instance().isShowNotify()) {
				servIntent.putExtra("command", 0);
			} else {
				servIntent.putExtra("command", 16);
			}
			startService(servIntent);
			
			break;
			
		case R.id.weather_setting_tip_LL:
		case R.id.weather_setting_tip_checkbox:
			isChecked = WeatherConfig.Instance().isShowTip();
			WeatherConfig.Instance().setShowTip(!isChecked);
			
			refreshCheckBoxes();
			break;
			
		// Started for a result with request code 0, which onActivityResult handles when that
		// screen closes.
		case R.id.weather_setting_like_LL:
			intent = new Intent(this, WeatherSettingLikeUI.class);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.weather_setting_traffic_LL:
			intent = new Intent(this, WeatherSettingTrafficUI.class);
			startActivity(intent);
			break;
			
		case R.id.weather_setting_web_LL:
			intent = new Intent(this, WeatherSettingWebUI.class);
			startActivity(intent);
			break;
			
		case R.id.weather_setting_warn_LL:
			intent = new Intent(this, WeatherSettingWarnUI.class);
			startActivity(intent);
			break;
			
		case R.id.weather_setting_pm25_LL:
			intent = new Intent(this, WeatherSettingPm25UI.class);
			startActivity(intent);
			break;
			
		case R.id.weather_setting_citydetail_LL:
			intent = new Intent(this, WeatherSettingCityDetailUI.class);
			startActivity(intent);
			break;
			
		case R.id.weather_setting_batch_LL:
			intent = new Intent(this, WeatherSettingCityUI.class);
			startActivity(intent);
			break;
			
		case R.id.weather_setting_law_LL:
			// The help screen receives a title and the path of a bundled asset page as extras.
			intent = new Intent(this, WeatherHelpUI.class);
			intent.putExtra("title", getString(R.string.weather_setting_name_10));
			intent.putExtra("url", "file:///android_asset/service_agreement.htm");
			
			startActivity(intent);
			
			break;
			
		case R.id.weather_setting_about_pm25_LL:
			intent = new Intent(this, WeatherHelpUI.class);
			intent.putExtra("title", getString(R.string.weather_setting_name_11));
			intent.putExtra("url", "file:///android_asset/help/1.0_pm25.htm");
			startActivity(intent);
			break;
			
		case R.id.weather_setting_about_LL:
			startActivity(new Intent(this, WeatherAboutUI.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 runs whatever resultCode is: the title bar gets the current skin, and the
		// labels are recolored only if the color derived from the config differs from textColor.
		switch(requestCode) {
		case 0:
			SkinManager.setSkinTitle(findViewById(R.id.titleBar));
			
			int setColor = WeatherConfig.Instance().getSetFontClr();
			int newColor = WeatherConfig.Instance().isOtherFontClrOn() ? WeatherConfig.Instance().getOtherFontClr() : setColor;
			
			if(textColor != newColor) {
				refreshTextColors();
			}
			
			break;
			
		default:
			break;
		}
	}
	
}
