/*
 * Click handler for a warning row's expand button: it reads the row's holder from the button tag,
 * swaps to the collapse button and hides both footer rows.
 */
package com.mellenia.android.weather.ui;

import android.view.View;

final class WarnAlarmExpandListener implements View.OnClickListener {
	final WarnAlarmAdapter adapter;

	WarnAlarmExpandListener(WarnAlarmAdapter a) {
		adapter = a;
	}

	@Override
	public final void onClick(View view) {
		final WarnAlarmViewHolder holder = (WarnAlarmViewHolder)view.getTag();
		
		holder.collapseButton.setVisibility(View.VISIBLE);
		holder.expandButton.setVisibility(View.GONE);
		
		holder.footerLeft.setVisibility(View.GONE);
		holder.footerRight.setVisibility(View.GONE);
	}
}
