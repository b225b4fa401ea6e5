/*
 * Web display settings screen: it flips three WeatherWebConfig flags and lets the user pick four
 * font colors through ColorPickerActivity. Each toggle is written to WeatherWebConfig first and
 * the check boxes are then redrawn from it, while each color row opens the picker with its own
 * view id as request code and onActivityResult stores the returned color and repaints the matching
 * swatch. No snapshot or teardown step exists, so every change is stored as soon as it is made.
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
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;

/**
 * 互联部分设置界面
 * @category com.mellenia.android.weather.setting.ui.WeatherSettingWebUI
 */
public class WeatherSettingWebUI extends BaseActivity implements View.OnClickListener {

	/**
	 * Label color, taken in onCreate from WeatherConfig's alternate font color when that option is
	 * on, else from its settings color.
	 */
	private int textColor			= Color.BLACK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_setting_web);
		setTitleResource(R.string.weather_setting_home_web);
		hideHeaderViews();
		applySkinTitle();
		
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor	= WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor	= WeatherConfig.Instance().getSetFontClr();
		}
		
		// Rows and boxes share this activity as listener: edAutoUpdate pairs with chkAutoUpdate
		// and edSpinnerC with chkAutoSyncTime, while chkAutoZoom has no row partner.
		this.findViewById(R.id.edAutoUpdate)	.setOnClickListener(this);
		this.findViewById(R.id.edSpinnerC)		.setOnClickListener(this);
		this.findViewById(R.id.edFontColor)		.setOnClickListener(this);
		this.findViewById(R.id.edHourClr)		.setOnClickListener(this);
		this.findViewById(R.id.edCityColor)		.setOnClickListener(this);
		this.findViewById(R.id.edEventColor)	.setOnClickListener(this);
		
		this.findViewById(R.id.chkAutoUpdate)	.setOnClickListener(this);
		this.findViewById(R.id.chkAutoSyncTime)	.setOnClickListener(this);
		this.findViewById(R.id.chkAutoZoom)		.setOnClickListener(this);
		
		// 统一字体颜色
		int color = WeatherWebConfig.Instance().getFontColorUnite();
		// Swatches start with the stored colors so the screen opens showing current choices.
		View view = this.findViewById(R.id.viewFontColor);
		view.setBackgroundColor(color);
		
		// 六小时字体颜色
		color = WeatherWebConfig.Instance().getFontClrSixhour();
		view = this.findViewById(R.id.viewHourClr);
		view.setBackgroundColor(color);
		
		// 事件字体颜色
		color = WeatherWebConfig.Instance().getFontClrEvent();
		view = this.findViewById(R.id.viewEventColor);
		view.setBackgroundColor(color);
		
		// 城市字体颜色
		color = WeatherWebConfig.Instance().getFontClrRelacity();
		view = this.findViewById(R.id.viewCityColor);
		view.setBackgroundColor(color);
		
		// 刷新某些文本颜色
		((TextView) this.findViewById(R.id.tvUpdateTime		)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.tvAutoSyncTime	)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.tvFontColor		)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.tvHourClr		)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.tvCityColor		)).setTextColor(textColor);
		((TextView) this.findViewById(R.id.tvEventColor		)).setTextColor(textColor);
		
		// Boxes are set last, from config, once the layout and colors are in place.
		refreshCheckBoxes();
	}
	
	/**
	 * 刷新本界面所有复选框状态
	 * @category com.mellenia.android.weather.setting.ui.WeatherSettingWebUI
	 * @return void
	 */
	private void refreshCheckBoxes() {
		
		// 更新天气信息
		boolean updateData = WeatherWebConfig.Instance().isUpdateData();
		((CheckBox) findViewById(R.id.chkAutoUpdate)).setChecked(updateData);
		
        // The auto-sync box shows the Wi-Fi update flag, and the auto-zoom box shows the
        // font-color on/off flag.
        boolean wifiUpdate = WeatherWebConfig.Instance().isWifiUpdate();
        ((CheckBox) findViewById(R.id.chkAutoSyncTime)).setChecked(wifiUpdate);
        
        // 启用字体颜色
        boolean fontColorOnoff = WeatherWebConfig.Instance().isFontColorOnoff();
        ((CheckBox) findViewById(R.id.chkAutoZoom)).setChecked(fontColorOnoff);
	}
	
	/**
	 * Routes each picker result by the row id used as request code in onClick; codes without a
	 * case are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case R.id.edFontColor: {
			
			int fontColor = WeatherWebConfig.Instance().getFontColorUnite();
			// Only RESULT_OK is acted on, so a cancelled picker's data is never read; black is the
			// fallback when no color extra is present.
			if (resultCode == Activity.RESULT_OK) {
				int color = data.getIntExtra("color", Color.BLACK);
				// An unchanged color skips both the write and the repaint.
				if (fontColor != color) {
					
					WeatherWebConfig.Instance().setFontColorUnite(color);
					View view = this.findViewById(R.id.viewFontColor);
					view.setBackgroundColor(color);
				}
			}
			break;
		}
		
		case R.id.edHourClr: {
			
			// Same flow for the six-hour color: store and repaint only on an OK result carrying a
			// new color.
			int fontColor = WeatherWebConfig.Instance().getFontClrSixhour();
			if (resultCode == Activity.RESULT_OK) {
				int color = data.getIntExtra("color", Color.BLACK);
				
				if (fontColor != color) {
					
					WeatherWebConfig.Instance().setFontClrSixhour(color);
					
					View view = this.findViewById(R.id.viewHourClr);
					view.setBackgroundColor(color);
				}
			}
			break;
		}
		
		case R.id.edCityColor: {
			
			// The city color is stored through setFontClrRelacity and shown in viewCityColor.
			int fontClrRelacity = WeatherWebConfig.Instance().getFontClrRelacity();
			if (resultCode == Activity.RESULT_OK) {
				int color = data.getIntExtra("color", Color.BLACK);
				
				if (fontClrRelacity != color) {
					
					WeatherWebConfig.Instance().setFontClrRelacity(color);
					
					View view = this.findViewById(R.id.viewCityColor);
					view.setBackgroundColor(color);
				}
			}
			break;
		}
		
		case R.id.edEventColor: {
			
			// The event color follows the same compare, store, repaint order.
			int fontClrEvent = WeatherWebConfig.Instance().getFontClrEvent();
			if (resultCode == Activity.RESULT_OK) {
				int color = data.getIntExtra("color", Color.BLACK);
				
				if (fontClrEvent != color) {
					
					WeatherWebConfig.Instance().setFontClrEvent(color);
					
					View view = this.findViewById(R.id.viewEventColor);
					view.setBackgroundColor(color);
				}
			}
			break;
		}
		
		}
	}
	
    /*
     * (非 Javadoc) @see android.view.View.OnClickListener#onClick(android.view.View) 
     * @category WeatherSettingWebUI
     * @param view
     */
	@Override
	public void onClick(View view) {
		
        // selected is a flag's value before it is flipped; colorValue seeds the picker with the
        // stored color.
        boolean selected	= false;			// 标志某项功能是否被选中
        int colorValue		= Color.BLACK;
        
        switch (view.getId()) {
        case R.id.edAutoUpdate: 
        // A tap on the row or its box lands here and flips the stored flag once; refreshCheckBoxes
        // then sets the box from config so both agree.
        case R.id.chkAutoUpdate: {
        	
            selected = WeatherWebConfig.Instance().isUpdateData();
            WeatherWebConfig.Instance().setUpdateData(!selected);
            refreshCheckBoxes();
            break;
        }
        
        case R.id.edSpinnerC:
        case R.id.chkAutoSyncTime: {
        	
        	// Same pattern for the Wi-Fi update flag behind the auto-sync box.
        	selected = WeatherWebConfig.Instance().isWifiUpdate();
            WeatherWebConfig.Instance().setWifiUpdate(!selected);
            refreshCheckBoxes();
            break;
        }
        
        case R.id.edFontColor: {
        	
        	// Opens the picker for result under this row's id, which onActivityResult matches to
        	// store the chosen color.
        	colorValue = WeatherWebConfig.Instance().getFontColorUnite();
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("title", getString(R.string.weather_setting_font_color));
            intent.putExtra("color", colorValue);
            startActivityForResult(intent, R.id.edFontColor);
            break;
        }
        
        case R.id.chkAutoZoom: {
        	
        	// Only the box reaches this case; the flag it flips is the font-color on/off setting.
        	selected = WeatherWebConfig.Instance().isFontColorOnoff();
            WeatherWebConfig.Instance().setFontColorOnoff(!selected);
            refreshCheckBoxes();
            break;
        }
        
        case R.id.edHourClr: {
        	
        	// Each color row sends the same title string and differs only in the stored color and
        	// request code.
        	colorValue = WeatherWebConfig.Instance().getFontClrSixhour();
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("title", getString(R.string.weather_setting_font_color));
            intent.putExtra("color", colorValue);
            startActivityForResult(intent, R.id.edHourClr);
            break;
        }
        
        case R.id.edCityColor: {
        	
        	// The city color picker starts from the stored value returned by getFontClrRelacity.
        	colorValue = WeatherWebConfig.Instance().getFontClrRelacity();
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("title", getString(R.string.weather_setting_font_color));
            intent.putExtra("color", colorValue);
            startActivityForResult(intent, R.id.edCityColor);
            break;
        }
        
        case R.id.edEventColor: {
        	
        	// The event color picker is routed back through the edEventColor case.
        	colorValue = WeatherWebConfig.Instance().getFontClrEvent();
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("title", getString(R.string.weather_setting_font_color));
            intent.putExtra("color", colorValue);
            startActivityForResult(intent, R.id.edEventColor);
            break;
        }
        
        }
	}
}
