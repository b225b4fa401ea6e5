/*
 * Holds the views of one warning row so WarnAlarmAdapter can rebind a recycled row without
 * repeated lookups. The fields fall into header, description, date, time, note and two footer
 * groups that the adapter shows or hides.
 */
package com.mellenia.android.weather.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class WarnAlarmViewHolder {
	final WarnAlarmAdapter adapter;
	
	ImageView iconView = null;
	ImageView expandButton = null;
	ImageView collapseButton = null;
	TextView titleView = null;
	
	View detailContainer = null;
	TextView subtitleView = null;
	TextView detailText = null;
	
	TextView dateText = null;
	
	View timeContainer = null;
	TextView timeLabel = null;
	TextView timeText = null;
	
	TextView noteText = null;
	
	View footerLeft = null;
	TextView tagLabel = null;
	TextView tagText = null;

	View footerRight = null;
	TextView extraLabel = null;
	TextView extraText = null;

	WarnAlarmViewHolder(WarnAlarmAdapter a) {
		adapter = a;
	}
}
