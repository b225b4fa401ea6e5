/*
 * Builds one list row per weather warning held in the activity's warnAlarm. Each row shows the
 * icon and title, and a publish date taken from the alarm's file name or else the fetch time. It
 * also shows the parsed description, publish time and note, plus a category and advice found by
 * matching the file name against the activity's warning title table. Views are cached in a
 * WarnAlarmViewHolder stored as the row's tag, and the expand and collapse buttons carry the same
 * holder so their listeners can toggle the footer rows.
 */
package com.mellenia.android.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmDetailBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWarnAlarmMgr;

public final class WarnAlarmAdapter extends BaseAdapter {
	private final WarnAlarmActivity activity;

	private Context context = null;
	private LayoutInflater inflater = null;

	// ---------------------------------------------------------------
	public WarnAlarmAdapter(WarnAlarmActivity a, Context ctx) {
		super();
		activity = a;
		
		context = ctx;
		inflater = LayoutInflater.from(context);
	}

	// ---------------------------------------------------------------
	@Override
	public final int getCount() {
		// A null warnAlarm counts as an empty list, so getView is not asked for rows before the
		// service has delivered data.
		return (activity.warnAlarm != null) ? activity.warnAlarm.getAlarms().size() : 0;
	}

	// ---------------------------------------------------------------
	@Override
	public final Object getItem(int position) {
		// Rows are not exposed as items: callers get null, and the position serves as the id.
		return null;
	}

	// ---------------------------------------------------------------
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	// ---------------------------------------------------------------
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WarnAlarmViewHolder holder = null;
		
		if (convertView == null) {
			// The holder is built only for a freshly inflated row; a recycled row brings its
			// holder back through its tag.
			convertView = inflater.inflate(R.layout.warning_item, null);
			
			holder = new WarnAlarmViewHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.warn_img_icon);
			holder.expandButton = (ImageView)convertView.findViewById(R.id.warn_btn_expand);
			holder.collapseButton = (ImageView)convertView.findViewById(R.id.warn_btn_collapse);
			holder.titleView = (TextView)convertView.findViewById(R.id.warn_txt_title);
			holder.detailContainer = convertView.findViewById(R.id.warn_layout_subtitle);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.warn_txt_subtitle);
			holder.detailText = (TextView)convertView.findViewById(R.id.warn_txt_detail);
			holder.dateText = (TextView)convertView.findViewById(R.id.warn_txt_date);
			holder.timeContainer = convertView.findViewById(R.id.warn_layout_time);
			holder.timeLabel = (TextView)convertView.findViewById(R.id.warn_txt_time_label);
			holder.timeText = (TextView)convertView.findViewById(R.id.warn_txt_time);
			holder.noteText = (TextView)convertView.findViewById(R.id.warn_txt_note);
			holder.footerLeft = convertView.findViewById(R.id.warn_layout_tag);
			holder.tagLabel = (TextView)convertView.findViewById(R.id.warn_txt_tag_label);
			holder.tagText = (TextView)convertView.findViewById(R.id.warn_txt_tag);
			holder.footerRight = convertView.findViewById(R.id.warn_layout_extra);
			holder.extraLabel = (TextView)convertView.findViewById(R.id.warn_txt_extra_label);
			holder.extraText = (TextView)convertView.findViewById(R.id.warn_txt_extra);
			convertView.setTag(holder);
		} else {
			holder = (WarnAlarmViewHolder)convertView.getTag();
		}
		
		// Fresh listeners are attached on every bind; they keep no row state and read the holder
		// from the clicked view's tag instead.
		holder.expandButton.setOnClickListener(new WarnAlarmExpandListener(this));
		holder.collapseButton.setOnClickListener(new WarnAlarmCollapseListener(this));
		
		// Visibilities are set on both branches below, so a recycled row does not keep those of
		// the alarm it showed before.
		int total = activity.warnAlarm.getAlarms().size();
		WarnAlarmItem alarmItem = (WarnAlarmItem) activity.warnAlarm.getAlarms().get(position);
		
		long time = activity.warnAlarm.getFetchTime();
		String fileName = alarmItem.getFileName();
		
		// 从文件名中找发布的时间
		if (!TextUtils.isEmpty(fileName)) {
			// The name must split into at least three dash-separated parts, and the second must
			// parse as yyyyMMddHHmmss; a result of 0 means it did not parse, and the fetch time
			// stays.
			String[] files = fileName.split("-");
			
			if (files != null && files.length > 2) {
				long tempTime = DateUtils.strYmdHmToLong(files[1], "yyyyMMddHHmmss");
				
				if (tempTime != 0) {
					time = tempTime;
				}
			}
		}
		
		StringBuffer dateSb = new StringBuffer();
		
		dateSb.append(DateUtils.longToString(time, "yyyy年MM月dd日 HH:mm"));
		dateSb.append(activity.getString(R.string.warn_txt_publish));
		
		DBMgr.Instance().getWarnAlarmMgr();
		
		// When the stored info does not parse into a bean, the description is cleared and the
		// description, time and note rows are hidden.
		WarnAlarmDetailBean alarmDetBean = DBWarnAlarmMgr.toAlarmInfo(alarmItem.getInfo());
		
		holder.iconView.setBackgroundResource(alarmItem.getIconRes());
		holder.titleView.setText(alarmItem.getTitle());
		holder.dateText.setText(dateSb.toString());
		
		if (alarmDetBean != null) {
			// Title and body are joined with no separator and shown through the warn_txt_desc
			// format; if both are empty, the description row is hidden.
			StringBuffer sb = new StringBuffer();
			
			if (!TextUtils.isEmpty(alarmDetBean.getTitle())) {
				sb.append(alarmDetBean.getTitle());
			}
			if (!TextUtils.isEmpty(alarmDetBean.getBody())) {
				sb.append(alarmDetBean.getBody());
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				holder.detailText.setText(String.format(activity.getString(R.string.warn_txt_desc), sb.toString()));
			
				holder.detailContainer.setVisibility(View.VISIBLE);
			} else {
				holder.detailText.setText("");
				holder.detailContainer.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(alarmDetBean.getPublishTime())) {
				// A publish time that is empty or fails to parse (result 0) hides the time row.
				long bodyTime = DateUtils.strYmdHmToLong(alarmDetBean.getPublishTime(), "yyyy-MM-dd HH:mm:ss");
				
				if (bodyTime != 0) {
					holder.timeText.setText(DateUtils.longToString(bodyTime, "yyyy年MM月dd日 HH:mm:ss"));
					holder.timeContainer.setVisibility(View.VISIBLE);
				} else {
					holder.timeContainer.setVisibility(View.GONE);
				}
			} else {
				holder.timeContainer.setVisibility(View.GONE);
			}
			
			holder.noteText.setText(alarmDetBean.getDetail());
			holder.noteText.setVisibility(View.VISIBLE);
		} else {
			holder.detailText.setText("");
			holder.detailContainer.setVisibility(View.GONE);
			holder.timeContainer.setVisibility(View.GONE);
			holder.noteText.setVisibility(View.GONE);
		}
		
		holder.titleView.setTextColor(activity.color);
		holder.dateText.setTextColor(Color.GRAY);
		holder.subtitleView.setTextColor(activity.color);
		holder.detailText.setTextColor(activity.color);
		holder.timeLabel.setTextColor(activity.color);
		holder.timeText.setTextColor(activity.color);
		holder.noteText.setTextColor(activity.color);
		
		// 尝试从文件名找气象灾害的类别
		String tag = null;
		String extra = null;
		
		if (!TextUtils.isEmpty(fileName)) {
			// The kind is the text between the last dash and the last dot, e.g. "a-b-kind.txt"
			// gives "kind"; with no dot, or a dot before the last dash, no kind is found.
			int index = fileName.lastIndexOf("-");
			int lastIndex = fileName.lastIndexOf(".");
			String kind = null;
			
			if (index != -1 && index != -1 && index < lastIndex) {
				kind = fileName.substring(index + 1, lastIndex);
			}
			
			if (!TextUtils.isEmpty(kind)) {
				// warnTitles, warnDescriptions and warnSuggestions are parallel arrays. The first title
				// the kind starts with wins, so their order matters.
				for (int i = 0; i < activity.warnTitles.length; i++) {
					if (kind.startsWith(activity.warnTitles[i])) {
						tag = activity.warnDescriptions[i];
						extra = activity.warnSuggestions[i];
						break;
					}
				}
			}
		}
		
		// With no matching kind the tag text is cleared, but the footer row stays visible until
		// the total check below decides.
		if (!TextUtils.isEmpty(tag)) {
			holder.tagText.setText(tag);
			holder.tagLabel.setTextColor(activity.color);
			holder.tagText.setTextColor(activity.color);
		} else {
			holder.tagText.setText("");
		}
		
		holder.footerLeft.setVisibility(View.VISIBLE);
		
		if (!TextUtils.isEmpty(extra)) {
			holder.extraText.setText(extra);
			holder.extraLabel.setTextColor(activity.color);
			holder.extraText.setTextColor(activity.color);
		} else {
			holder.extraText.setText("");
		}
		
		holder.footerRight.setVisibility(View.VISIBLE);
		
		holder.expandButton.setTag(holder);
		holder.collapseButton.setTag(holder);
		
		// The expanded state is reset on every bind, so a user's toggle is lost when the row is
		// rebound. With several alarms each row starts with its footer rows hidden and
		// collapseButton shown; with a single alarm the footers are shown along with expandButton.
		// collapseButton is the one visible while the footers are hidden, and its listener shows
		// them.
		if (total > 1) {
			holder.collapseButton.setVisibility(View.VISIBLE);
			holder.expandButton.setVisibility(View.GONE);
			
			holder.footerLeft.setVisibility(View.GONE);
			holder.footerRight.setVisibility(View.GONE);
		} else {
			holder.collapseButton.setVisibility(View.GONE);
			holder.expandButton.setVisibility(View.VISIBLE);
			
			holder.footerLeft.setVisibility(View.VISIBLE);
			holder.footerRight.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
}
