/*
 * Click handler for a warning row's collapse button: it reads the row's holder from the button
 * tag, swaps to the expand button and shows both footer rows.
 */
package com.mellenia.android.weather.ui;

import android.view.View;

final class WarnAlarmCollapseListener implements View.OnClickListener {
	final WarnAlarmAdapter adapter;

	WarnAlarmCollapseListener(WarnAlarmAdapter a) {
		adapter = a;
	}

	@Override
	public final void onClick(View view) {
		final WarnAlarmViewHolder holder = (WarnAlarmViewHolder)view.getTag();
		
		holder.collapseButton.setVisibility(View.GONE);
		holder.expandButton.setVisibility(View.VISIBLE);
		
		holder.footerLeft.setVisibility(View.VISIBLE);
		holder.footerRight.setVisibility(View.VISIBLE);
	}
}
