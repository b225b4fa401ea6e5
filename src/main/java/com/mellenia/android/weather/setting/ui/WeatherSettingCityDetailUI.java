/*
 * Settings screen for city detail. It manages two on/off flags (data update and Wi-Fi update) and
 * a font color, all kept in CityDetailConfig. Tapping a row or its checkbox flips the flag in
 * config, and refreshOptions redraws both checkboxes from config. The font row opens
 * ColorPickerActivity, and onActivityResult stores the chosen color and repaints its swatch.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.color.ColorPickerActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.WeatherConfig;

public class WeatherSettingCityDetailUI extends BaseActivity implements View.OnClickListener {

	// 界面字体颜色
	private int textColor = Color.BLACK;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The row button and its checkbox share one case, so either tap flips the same flag.
		case R.id.city_detail_update_button:
		case R.id.city_detail_update_checkbox: {

			// isUpdateData() supplies the current update flag here and in refreshOptions; its
			// negation is written back.
			boolean onoff = CityDetailConfig.Instance().isUpdateData();

			CityDetailConfig.Instance().setUpdateData(!onoff);
			// The CheckBox toggles itself on click; refreshOptions then sets it from config so the
			// view always matches the stored flag.
			refreshOptions();
			break;
		}
		case R.id.city_detail_wifi_button:
		case R.id.city_detail_wifi_checkbox: {

			boolean onoff = CityDetailConfig.Instance().isWifiUpdate();

			CityDetailConfig.Instance().setWifiUpdate(!onoff);
			refreshOptions();
			break;
		}
		case R.id.city_detail_font_button: {

			int noColor = CityDetailConfig.Instance().getFontColor();
			Intent intent = new Intent(WeatherSettingCityDetailUI.this, ColorPickerActivity.class);
			intent.putExtra("title", getString(R.string.color_title_clock));
			intent.putExtra("color", noColor);
			// The button's view id is used as the request code and is matched in onActivityResult;
			// the current color is passed so the picker starts from it.
			startActivityForResult(intent, R.id.city_detail_font_button);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reads both flags from CityDetailConfig and sets the two checkboxes; it runs at startup and
	 * after each toggle.
	 */
	private void refreshOptions() {

		boolean onoff = CityDetailConfig.Instance().isUpdateData();
		CheckBox update = (CheckBox) findViewById(R.id.city_detail_update_checkbox);
		update.setChecked(onoff);

		onoff = CityDetailConfig.Instance().isWifiUpdate();
		CheckBox wifiUpdate = (CheckBox) findViewById(R.id.city_detail_wifi_checkbox);
		wifiUpdate.setChecked(onoff);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case R.id.city_detail_font_button: {

			int color = CityDetailConfig.Instance().getFontColor();
			// Only RESULT_OK changes anything. A missing "color" extra reads as black, and the
			// config write and swatch repaint are skipped when the color is unchanged.
			if (resultCode == RESULT_OK) {
				int newColor = data.getIntExtra("color", Color.BLACK);

				if (color != newColor) {
					CityDetailConfig.Instance().setFontColor(newColor);
					findViewById(R.id.city_detail_font_color_value).setBackgroundColor(newColor);
				}
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_city_detail);

		// 设置标题
		setTitleResource(R.string.main_menu_setting_city_detail_title);
		hideHeaderViews();
		applySkinTitle();

		// The chosen text color is applied only to the three labels set below.
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor = WeatherConfig.Instance().getSetFontClr();
		}

		findViewById(R.id.city_detail_update_button).setOnClickListener(this);
		findViewById(R.id.city_detail_wifi_button).setOnClickListener(this);
		findViewById(R.id.city_detail_font_button).setOnClickListener(this);

		findViewById(R.id.city_detail_update_checkbox).setOnClickListener(this);
		findViewById(R.id.city_detail_wifi_checkbox).setOnClickListener(this);

		// The swatch shows the stored font color as its background from the moment the screen
		// opens.
		int noColor = CityDetailConfig.Instance().getFontColor();
		findViewById(R.id.city_detail_font_color_value).setBackgroundColor(noColor);

		((TextView) findViewById(R.id.detail_no_label)).setTextColor(textColor);
		((TextView) findViewById(R.id.detail_wifi_label)).setTextColor(textColor);
		((TextView) findViewById(R.id.detail_font_color_size_label)).setTextColor(textColor);

		refreshOptions();
	}
}
