/*
 * Moves the skin selection to the tapped option: the indicator of the stored skin index is hidden,
 * the tapped view's position in ui.optionIds becomes the new index in WeatherConfig, that option's
 * indicator is shown, and SkinManager restyles the title view.
 */
package com.mellenia.android.weather.setting.ui;

import android.view.View;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;

/**
 * 皮肤主题切换
 * @category com.mellenia.android.weather.setting.ui.SkinOptionClickListener
 */
final class SkinOptionClickListener implements View.OnClickListener {

	final WeatherSettingSkinUI ui;
	
	SkinOptionClickListener(WeatherSettingSkinUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onClick(View view) {				

		// 隐藏原选中项标志
		int preId	= WeatherConfig.Instance().getSkinIdx();
		View v 		= ui.findViewById(ui.indicatorIds[preId]);
		v.setVisibility(View.INVISIBLE);
		    		
		// selectedIdx counts positions in optionIds, which line up with indicatorIds; tapping the
		// third option id ends the loop at 2, which becomes the stored index and picks
		// indicatorIds[2].
		int selectedIdx		= 0;
		int selectedViewId	= view.getId();
		
		// 查找被点击选项的序号，找到时作为新的皮肤序号
		for (int i : ui.optionIds) {
			if (selectedViewId == i) {
				preId = selectedIdx;
				break;
			}
			selectedIdx++;
		}
		
		// 更新皮肤选项
		WeatherConfig.Instance().setSkinIdx(preId);
		
		// 启用指定的选项默认图标
		v = ui.findViewById(ui.indicatorIds[selectedIdx]);
		v.setVisibility(View.VISIBLE);
		
		// 更新选定的皮肤主题到设置界面
		v = ui.findViewById(R.id.ivIndicator);
		SkinManager.setSkinTitle(v);
	}
}
