/*
 * Supplies recent events from the activity's recentEventBean to a list view without keeping its
 * own copy. getCount reports zero until that bean is set. getView creates or reuses a row through
 * RecentEventViewHolder, hides the icon, and shows the title, an optional suffix and the content
 * in the activity's textColor.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.weather.provider.dbbean.RecentEventItem;

/**
 * 
 * 最近事件的数据适配器
 * 
 */
public final class RecentEventAdapter extends BaseAdapter {
	
	// 当前的实例
	final RecentEventActivity activity;
	
	// 窗口的上下文环境
	private Context context								= null;
	
	// 布局工厂
	private LayoutInflater inflater						= null;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param context
	 */
	public RecentEventAdapter(RecentEventActivity activity, Context context) {
		super();
		
		this.activity									= activity;
		this.context									= context;
		this.inflater									= LayoutInflater.from(this.context);
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Zero while recentEventBean is null; getView indexes the same event list by position.
		return activity.recentEventBean != null ? activity.recentEventBean.getEvents().size() : 0;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// No item object is exposed; rows are read from the activity by position.
		return null;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取列表项的视图
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecentEventViewHolder model						= null;
		
		// New rows are inflated and their child views are cached in a holder set as the tag;
		// recycled rows take the holder back from the tag.
		if(convertView == null) {
			
			convertView									= inflater.inflate(2130903093, null);
			model										= new RecentEventViewHolder(this);
			
			model.root									= convertView.findViewById(2131428202);
			model.icon									= (ImageView)convertView.findViewById(2131428204);
			model.title									= (TextView)convertView.findViewById(2131428203);
			model.subtitle								= (TextView)convertView.findViewById(2131428205);
			
			convertView.setTag(model);
			
		} else {
			model										= (RecentEventViewHolder)convertView.getTag();
		}
		
		// Even positions are given a background color here; odd positions are left transparent.
		if(position % 2 == 0) {
			model.root.setBackgroundColor(67108864);
		} else {
			model.root.setBackgroundColor(Color.TRANSPARENT);
		}
		
		RecentEventItem item							= (RecentEventItem)activity.recentEventBean.getEvents().get(position);
		
		// The icon is hidden on every bind, so no row ever shows it.
		model.icon.setVisibility(View.GONE);
		
		// With a non-empty suffix the title reads as title, three spaces, then suffix, e.g. "A"
		// and "B" give "A   B".
		if(TextUtils.isEmpty(item.getTitleSuffix())) {
			model.title.setText(item.getTitle());
		} else {
			model.title.setText(item.getTitle() + "   " + item.getTitleSuffix());
		}
		
		model.subtitle.setText(item.getContent());
		
		// Colours are reapplied on each bind so that recycled rows follow the activity's current
		// textColor.
		model.title.setTextColor(activity.textColor);
		model.subtitle.setTextColor(activity.textColor);
		
		return convertView;
	}
}
