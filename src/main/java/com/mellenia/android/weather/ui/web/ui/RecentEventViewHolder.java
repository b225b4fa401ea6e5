/*
 * Caches the child views of one recent-event row so RecentEventAdapter looks them up only once for
 * each inflated view.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 最近事件的视图持有类
 *
 */
final class RecentEventViewHolder {
	
	// 页面根视图
	View root;
	
	// 图标
	ImageView icon;
	
	// 主题
	TextView title;
	
	// 副题
	TextView subtitle;
	
	final RecentEventAdapter adapter;
	
	RecentEventViewHolder(RecentEventAdapter adapter) {
		this.adapter					= adapter;
	}
}
