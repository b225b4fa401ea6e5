/*
 * Lists the skin names from the wxsetting_array_skins resource, one per option row. Only the row
 * at WeatherConfig's getSkinIdx() shows its indicator, and all the labels take the configured font
 * color. Clicks on the rows go to a SkinOptionClickListener built with this activity.
 */
package com.mellenia.android.weather.setting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

public class WeatherSettingSkinUI extends BaseActivity {

	/**
	 * These three arrays run in parallel by index, one entry per option row, so the skins array
	 * can hold at most five names before the loop runs off their ends.
	 */
	int[] optionIds = new int[]{R.id.layoutOption1, R.id.layoutOption2, R.id.layoutOption3, R.id.layoutOption4, R.id.layoutOption5};
	private int[] labelIds = new int[]{R.id.skinLabel1, R.id.skinLabel2, R.id.skinLabel3, R.id.skinLabel4, R.id.skinLabel5};
	int[] indicatorIds = new int[]{R.id.checkboxIcon1, R.id.checkboxIcon2, R.id.checkboxIcon3, R.id.checkboxIcon4, R.id.checkboxIcon5};
	
	private int textColor = Color.BLACK;
	
	private View.OnClickListener optionClickListener = new SkinOptionClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxsetting_skin);
		
		setTitleResource(R.string.wxsetting_label_skins);
		hideHeaderViews();
		applySkinTitle();

		if(WeatherConfig.Instance().isOtherFontClrOn()){
			textColor = WeatherConfig.Instance().getOtherFontClr();
		}else{
			textColor = WeatherConfig.Instance().getSetFontClr();
		}
		
		// getSkinIdx() is used here as the index of the selected skin.
		int index = WeatherConfig.Instance().getSkinIdx();
		
		// only the currently selected skin shows its indicator
		String[] skins = getResources().getStringArray(R.array.wxsetting_array_skins);
		int count = skins.length;
		String skin;
		// An index outside 0 to count−1 leaves every indicator hidden.
		for(int i = 0; i < count; i++){
			skin = skins[i];
			
			findViewById(optionIds[i]).setOnClickListener(optionClickListener);
			((TextView)findViewById(labelIds[i])).setText(skin);
			((TextView)findViewById(labelIds[i])).setTextColor(textColor);
			if(index == i){
				findViewById(indicatorIds[i]).setVisibility(View.VISIBLE);
			}else{
				findViewById(indicatorIds[i]).setVisibility(View.INVISIBLE);
			}
		}
	}
}
