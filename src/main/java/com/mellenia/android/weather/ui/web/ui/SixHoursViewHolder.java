/*
 * Caches the child views of one six-hour forecast row so SixHoursAdapter looks them up only once
 * for each inflated view.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 6小时天气的视图持有类
 *
 */
final class SixHoursViewHolder {
	
	// 页面跟节点
	View root;
	
	// 天气图标
	ImageView icon;
	
	// 天
	TextView day;

	// 日期
	TextView date;
	
	// 温度
	TextView temperatures;
	
	// 描述
	TextView description;
	
	// 内容
	TextView note;
	
	final SixHoursAdapter adapter;
	
	SixHoursViewHolder(SixHoursAdapter adapter) {
		this.adapter					= adapter;
	}
}
