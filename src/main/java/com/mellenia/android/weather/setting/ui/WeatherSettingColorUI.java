/*
 * Shows and edits font and notification colours kept in WeatherConfig, WarnAlarmConfig and
 * Pm25Config. onCreate routes every swatch and checkbox to onClick, then paints from config.
 * Swatches open ColorPickerActivity with the clicked view id as request code, and onActivityResult
 * switches on the same ids to save a changed colour and repaint. The web, warning, PM2.5 and
 * detail entries open their own settings screens and only repaint on return. Notification colour
 * changes restart WeatherService with the notify action, one intent for each notice that is shown.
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
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;

public class WeatherSettingColorUI extends BaseActivity implements
		View.OnClickListener
{
	/**
	 * selectedColor holds the active font colour (the other-font colour if that switch is on,
	 * otherwise the setting colour). A pick is saved only when it differs from the stored value
	 * of the setting it was for.
	 */
	private int selectedColor = Color.BLACK;

	/**
	 * The current colour is passed as the picker's start value; requestCode is a view id, so
	 * onActivityResult's cases line up with onClick's.
	 */
	private void startColorPicker(int requestCode, int def)
	{
		Intent colorIntent = new Intent(this, ColorPickerActivity.class);
		colorIntent.putExtra("title", this.getString(R.string.weather_hc080_color_title));
		colorIntent.putExtra("color", def);
		this.startActivityForResult(colorIntent, requestCode);
	}

	private void refreshColors()
	{
		// selectedColor is always recomputed here, so a value assigned just before the call is
		// replaced. Example: with the other-font switch off, picking a new other colour sets
		// selectedColor to it, and this line resets it to the setting colour.
		if (WeatherConfig.Instance().isOtherFontClrOn())
		{
			selectedColor = WeatherConfig.Instance().getOtherFontClr();
		} else
		{
			selectedColor = WeatherConfig.Instance().getSetFontClr();
		}
		
		// Each swatch background shows the stored colour of its own setting.
		int mainFontClr = WeatherConfig.Instance().getMainFontClr();
		View mainFontColorView = this.findViewById(R.id.weather_hc080_main_font_area);
		mainFontColorView.setBackgroundColor(mainFontClr);
		
		int otherFontClr = WeatherConfig.Instance().getOtherFontClr();
		View otherFontColorView = this.findViewById(R.id.weather_hc080_other_font_area);
		otherFontColorView.setBackgroundColor(otherFontClr);
		
		int setFontClr = WeatherConfig.Instance().getSetFontClr();
		View setFontColorView = this.findViewById(R.id.weather_hc080_set_font_area);
		setFontColorView.setBackgroundColor(setFontClr);
		
		/* web color part start */
		int webFontColor = WeatherWebConfig.Instance().getFontColorUnite();
		View webFontColorView = this.findViewById(R.id.weather_hc080_gen_font_area);
		webFontColorView.setBackgroundColor(webFontColor);
		/* web color part end */
		
		/* warn color part start */
		int warnFontColor = WarnAlarmConfig.Instance().getFontColor();
		View warnFontColorView = this.findViewById(R.id.weather_hc080_warn_font_area);
		warnFontColorView.setBackgroundColor(warnFontColor);
		/* warn color part end */
		
		/* pm25 color part start */
		int pm25FontColor = Pm25Config.Instance().getFontColor();
		View pm25FontColorView = this.findViewById(R.id.weather_hc080_pm25_font_area);
		pm25FontColorView.setBackgroundColor(pm25FontColor);
		/* pm25 color part end */
		
		/* detail color part start */
		int cityFontColor = CityDetailConfig.Instance().getFontColor();
		View cityFontColorView = this
				.findViewById(R.id.weather_hc080_detail_font_area);
		cityFontColorView.setBackgroundColor(cityFontColor);
		/* detail color part end */
		
		/* notify color pard start */
		int notifyFontClr = WeatherConfig.Instance().getNotifyFontClr();
		View notifyFontView = this
				.findViewById(R.id.weather_hc080_gen_notify_area);
		notifyFontView.setBackgroundColor(notifyFontClr);

		int notifyWeaFontClr = WeatherConfig.Instance().getNotifyWeaFontClr();
		View notifyWeaFontView = this
				.findViewById(R.id.weather_hc080_weather_notify_area);
		notifyWeaFontView.setBackgroundColor(notifyWeaFontClr);

		int warnNotifyColor = WarnAlarmConfig.Instance().getFontNotifyColor();
		View warnNotifyColorView = this
				.findViewById(R.id.weather_hc080_warn_notify_area);
		warnNotifyColorView.setBackgroundColor(warnNotifyColor);

		int pm25NotifyColor = Pm25Config.Instance().getFontNotifyColor();
		View pm25NotifyColorView = this
				.findViewById(R.id.weather_hc080_pm25_notify_area);
		pm25NotifyColorView.setBackgroundColor(pm25NotifyColor);

		/* notify color pard end */
		
		/* font color */
		((TextView) findViewById(R.id.weather_hc080_show_main_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_other_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_set_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_gen_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_warn_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_pm25_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_detail_font))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_gen_notify))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_weather_notify))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_warn_notify))
				.setTextColor(selectedColor);
		((TextView) findViewById(R.id.weather_hc080_show_pm25_notify))
				.setTextColor(selectedColor);
	}

	private void refreshCheckBoxes()
	{
		// The click handler has already flipped the config value, so the checkboxes are re-synced
		// from config here.
		boolean otherFontClrOn = WeatherConfig.Instance().isOtherFontClrOn();
		CheckBox otherCheckBox = (CheckBox) findViewById(R.id.weather_hc080_other_font_checkBox);
		otherCheckBox.setChecked(otherFontClrOn);

		/* notify color part 1 */
		boolean notifyFontClrOn = WeatherConfig.Instance().isNotifyFontClrOn();
		CheckBox notifyCheckBox = (CheckBox) findViewById(R.id.weather_hc080_notify_checkBox);
		notifyCheckBox.setChecked(notifyFontClrOn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		int color;
		
		switch (requestCode)
		{
		case R.id.weather_hc080_main_font_img:
			// The main font default is white when the extra is missing. It repaints only its
			// swatch and leaves selectedColor and the previews alone.
			int mainFontClrCur = WeatherConfig.Instance().getMainFontClr();
			if (resultCode == RESULT_OK)
			{
				int mainFontClr = data.getIntExtra("color", Color.WHITE);
				if(mainFontClrCur != mainFontClr) {
					WeatherConfig.Instance().setMainFontClr(mainFontClr);
					View mainFontColorView = this.findViewById(R.id.weather_hc080_main_font_area);
					mainFontColorView.setBackgroundColor(WeatherConfig.Instance().getMainFontClr());
				}
			}
			break;
		case R.id.weather_hc080_other_font_img:
			if (resultCode == RESULT_OK)
			{
				// The other colour is saved only when it differs from the stored value; an
				// unchanged pick triggers no repaint.
				color = data.getIntExtra("color", Color.BLACK);
				if (WeatherConfig.Instance().getOtherFontClr() != color)
				{
					selectedColor = color;
					WeatherConfig.Instance().setOtherFontClr(color);
					refreshColors();
				}
			}
			break;
		case R.id.weather_hc080_set_font_img:
			if (resultCode == RESULT_OK)
			{
				color = data.getIntExtra("color", Color.BLACK);
				if (WeatherConfig.Instance().getSetFontClr() != color)
				{
					selectedColor = color;
					WeatherConfig.Instance().setSetFontClr(color);
					refreshColors();
				}
			}
			break;
		case R.id.weather_hc080_gen_font_img:
			// The sub-screens save their own colours, so any return repaints from config, whatever
			// the result code.
			refreshColors();
			break;
		case R.id.weather_hc080_warn_font_img:
			refreshColors();
			break;
		case R.id.weather_hc080_pm25_font_img:
			refreshColors();
			break;
		case R.id.weather_hc080_detail_font_img:
			refreshColors();
			break;

		/* notify font color */
		case R.id.weather_hc080_gen_notify_img:
			if (resultCode == RESULT_OK)
			{
				color = data.getIntExtra("color", Color.BLACK);
				if (WeatherConfig.Instance().getNotifyFontClr() != color)
				{
					selectedColor = color;
					WeatherConfig.Instance().setNotifyFontClr(color);
					refreshColors();
					// With the common notify-colour switch on, all three notices are refreshed,
					// each only if it is shown.
					if(WeatherConfig.Instance().isNotifyFontClrOn()) {
						Intent intent = null;
						boolean flag = false;
						
						//command: 0 天气, 1 预警, 2 PM2.5
						intent = new Intent(this, WeatherService.class);
						intent.setAction("com.mellenia.android.weather.notify.action");
			    		flag = WeatherConfig.Instance().isShowNotify();
			    		if(flag)
			    		{
			    			intent.putExtra("command", 0);
			    			this.startService(intent);
			    		}
			    		
			    		// Each notice gets a fresh Intent, so one command extra never carries over
			    		// into the next start.
			    		intent = new Intent(this, WeatherService.class);
						intent.setAction("com.mellenia.android.weather.notify.action");
			    		flag = WarnAlarmConfig.Instance().isShowShowNotify();
			    		if(flag)
			    		{
			    			intent.putExtra("command", 1);
			    			this.startService(intent);
			    		}

			    		intent = new Intent(this, WeatherService.class);
						intent.setAction("com.mellenia.android.weather.notify.action");
			    		flag = Pm25Config.Instance().isShowShowNotify();
			    		if(flag)
			    		{
			    			intent.putExtra("command", 2);
			    			this.startService(intent);
			    		}
					}
				}
			}
			break;
			
		case R.id.weather_hc080_weather_notify_img:
			if (resultCode == RESULT_OK)
			{
				color = data.getIntExtra("color", Color.BLACK);
				if (WeatherConfig.Instance().getNotifyWeaFontClr() != color)
				{
					selectedColor = color;
					WeatherConfig.Instance().setNotifyWeaFontClr(color);
					refreshColors();
					// The weather notice is refreshed only while the common switch is off; with it
					// on, this colour change starts no service.
					if(!WeatherConfig.Instance().isNotifyFontClrOn()) {
						Intent intent = new Intent(this, WeatherService.class);
						intent.setAction("com.mellenia.android.weather.notify.action");
			    		boolean flag = WeatherConfig.Instance().isShowNotify();
			    		if(flag)
			    		{
			    			intent.putExtra("command", 0);
			    			this.startService(intent);
			    		}
					}
				}
			}
			break;
		case R.id.weather_hc080_warn_notify_img:
			if (resultCode == RESULT_OK)
			{
				color = data.getIntExtra("color", Color.BLACK);
				if (WarnAlarmConfig.Instance().getFontNotifyColor() != color)
				{
					selectedColor = color;
					WarnAlarmConfig.Instance().setFontNotifyColor(color);
					refreshColors();
					// Same rule for the warning notice: refreshed only when the common switch is
					// off and the notice is shown.
					if(!WeatherConfig.Instance().isNotifyFontClrOn()) {
						Intent intent = new Intent(this, WeatherService.class);
						intent.setAction("com.mellenia.android.weather.notify.action");
			    		boolean flag = WarnAlarmConfig.Instance().isShowShowNotify();
			    		if(flag)
			    		{
			    			intent.putExtra("command", 1);
			    			this.startService(intent);
			    		}
					}
				}
			}
			break;
		case R.id.weather_hc080_pm25_notify_img:
			if (resultCode == RESULT_OK)
			{
				color = data.getIntExtra("color", Color.BLACK);
				if (Pm25Config.Instance().getFontNotifyColor() != color)
				{
					selectedColor = color;
					Pm25Config.Instance().setFontNotifyColor(color);
					refreshColors();
					// Same rule for the PM2.5 notice, with command 2.
					if(!WeatherConfig.Instance().isNotifyFontClrOn()) {
						Intent intent = new Intent(this, WeatherService.class);
						intent.setAction("com.mellenia.android.weather.notify.action");
			    		boolean flag = Pm25Config.Instance().isShowShowNotify();
			    		if(flag)
			    		{
			    			intent.putExtra("command", 2);
			    			this.startService(intent);
			    		}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.weather_hc080_main_font_img:
			startColorPicker(R.id.weather_hc080_main_font_img, WeatherConfig.Instance().getMainFontClr());
			break;
			/* other color part */
		case R.id.weather_hc080_other_font_checkBox:
			// The switch is saved at once, then the previews move between the other and setting
			// colours.
			boolean b = WeatherConfig.Instance().isOtherFontClrOn();
			WeatherConfig.Instance().setOtherFontClrOn(!b);
			refreshColors();
			refreshCheckBoxes();
			break;
		case R.id.weather_hc080_other_font_img:
			startColorPicker(R.id.weather_hc080_other_font_img, WeatherConfig
					.Instance().getOtherFontClr());
			break;
			
			/* set color part */
		case R.id.weather_hc080_set_font_img:
			startColorPicker(R.id.weather_hc080_set_font_img, WeatherConfig
					.Instance().getSetFontClr());
			break;
			
		case R.id.weather_hc080_gen_font_img:
			// The request code is the view id, so the return repaints through the matching
			// onActivityResult case.
			startActivityForResult(new Intent(this,
					WeatherSettingWebUI.class), R.id.weather_hc080_gen_font_img);
			break;
			
		case R.id.weather_hc080_warn_font_img:
			startActivityForResult(new Intent(this,
					WeatherSettingWarnUI.class), R.id.weather_hc080_warn_font_img);
			break;
			
		case R.id.weather_hc080_pm25_font_img:
			startActivityForResult(new Intent(this,
					WeatherSettingPm25UI.class), R.id.weather_hc080_pm25_font_img);
			break;
			
		case R.id.weather_hc080_detail_font_img:
			startActivityForResult(new Intent(this,
					WeatherSettingCityDetailUI.class), R.id.weather_hc080_detail_font_img);
			break;

			/* notify color part */
		case R.id.weather_hc080_notify_checkBox:
			boolean notifyFontClrOn = WeatherConfig.Instance()
					.isNotifyFontClrOn();
			// Toggling in either direction refreshes every notice that is shown, so they pick up
			// the newly effective colours.
			WeatherConfig.Instance().setNotifyFontClrOn(!notifyFontClrOn);
			refreshColors();
			refreshCheckBoxes();
			//command: 0 天气, 1 预警, 2 PM2.5
			Intent intent = new Intent(this, WeatherService.class);
			intent.setAction("com.mellenia.android.weather.notify.action");
    		boolean flag = WeatherConfig.Instance().isShowNotify();
    		if(flag)
    		{
    			intent.putExtra("command", 0);
    			this.startService(intent);
    		}
    		
    		intent = new Intent(this, WeatherService.class);
			intent.setAction("com.mellenia.android.weather.notify.action");
    		flag = WarnAlarmConfig.Instance().isShowShowNotify();
    		if(flag)
    		{
    			intent.putExtra("command", 1);
    			this.startService(intent);
    		}

    		intent = new Intent(this, WeatherService.class);
			intent.setAction("com.mellenia.android.weather.notify.action");
    		flag = Pm25Config.Instance().isShowShowNotify();
    		if(flag)
    		{
    			intent.putExtra("command", 2);
    			this.startService(intent);
    		}
			break;
			
		case R.id.weather_hc080_gen_notify_img:
			startColorPicker(R.id.weather_hc080_gen_notify_img,
					WeatherConfig.Instance().getNotifyFontClr());
			break;
		case R.id.weather_hc080_weather_notify_img:
			startColorPicker(R.id.weather_hc080_weather_notify_img, WeatherConfig.Instance().getNotifyWeaFontClr());
			break;
			
		case R.id.weather_hc080_warn_notify_img:
			startColorPicker(R.id.weather_hc080_warn_notify_img,
					WarnAlarmConfig.Instance().getFontNotifyColor());
			break;
			
		case R.id.weather_hc080_pm25_notify_img:
			startColorPicker(R.id.weather_hc080_pm25_notify_img,
					Pm25Config.Instance().getFontNotifyColor());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_hc080_color_ui);
		setTitleResource(R.string.weather_hc080_main_title);
		hideHeaderViews();
		applySkinTitle();
		
		findViewById(R.id.weather_hc080_main_font_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_other_font_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_other_font_checkBox).setOnClickListener(this);
		findViewById(R.id.weather_hc080_set_font_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_gen_font_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_warn_font_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_pm25_font_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_detail_font_img).setOnClickListener(this);

		findViewById(R.id.weather_hc080_notify_checkBox).setOnClickListener(this);
		findViewById(R.id.weather_hc080_gen_notify_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_weather_notify_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_warn_notify_img).setOnClickListener(this);
		findViewById(R.id.weather_hc080_pm25_notify_img).setOnClickListener(this);

		// Must follow setContentView, since both methods look up views by id.
		refreshColors();
		refreshCheckBoxes();
	}
}
