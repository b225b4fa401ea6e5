/*
 * Holds the child views of one nearby-city row so NearbyCityAdapter finds them once when the row
 * is inflated and reuses them when the row is recycled.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 相关城市的视图持有类
 *
 */
final class NearbyCityViewHolder {
	
	// 页面跟节点
	View root;
	
	// 城市名称
	TextView cityName;
	
	// 温度范围
	TextView temperatureRange;

	// 天气描述
	TextView weatherDesc1;
	
	// 天气描述
	TextView weatherDesc2;
	
	// 分隔符
	ImageView separator;
	
	// 图标
	ImageView icon1;
	
	// 图标
	ImageView icon2;
	
	
	final NearbyCityAdapter adapter;
	
	NearbyCityViewHolder(NearbyCityAdapter adapter) {
		this.adapter					= adapter;
	}
}
