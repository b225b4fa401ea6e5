/*
 * Footer click handler for RefreshListView: only when the footer text equals the "more" string
 * does it switch to the loading string and show the footer progress bar, so further clicks while
 * loading fail the check and do nothing.
 */
package com.mellenia.android.base;

import android.content.Context;
import android.view.View;
import com.mellenia.android.weather.R;

final class FooterClickListener implements View.OnClickListener {
	
	final RefreshListView listView;
	
	private final Context context;
	
	FooterClickListener(RefreshListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		if (context.getString(R.string.more).equals(listView.footerText.getText())) {
			listView.footerText.setText(R.string.loading);
			listView.footerProgress.setVisibility(View.VISIBLE);
			if (listView.dataSource != null) {
				DataSource dataSource = listView.dataSource;
			}
		}

	}
}
