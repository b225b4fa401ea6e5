/*
 * Main-thread handler that carries out the refresh steps of RefreshListView, which owns the views
 * and state it changes. MSG_PADDING shrinks the header's top padding; MSG_REFRESHING shows the
 * progress bar, sets LOADING and starts DataLoadThread. MSG_RESET and MSG_LOADED restore the pull
 * prompt, zero the padding, return state to REFRESH and select row 1 so the header scrolls out of
 * view, with MSG_LOADED also stamping the update time.
 */
package com.mellenia.android.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Date;
import com.mellenia.android.weather.R;

final class RefreshHandler extends Handler {
	
	final RefreshListView listView;
	
	RefreshHandler(RefreshListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RefreshListView.MSG_PADDING:
			// Each message scales the top padding by 0.75 and truncates, e.g. 100 → 75 → 56 → 42,
			// so PaddingResetThread's loop ends once it falls to 1 or below.
			listView.headerView.setPadding(listView.headerView.getPaddingLeft(), (int)(listView.headerView.getPaddingTop() * 0.75F), listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
			break;
		case RefreshListView.MSG_REFRESHING:
			listView.headerTipText.setText(listView.getContext().getString(R.string.refreshing));
			listView.headerProgress.setVisibility(View.VISIBLE);
			listView.arrowImage.setVisibility(View.GONE);
			listView.refreshImage.setVisibility(View.GONE);
			listView.state = RefreshListView.LOADING;
			// Loading runs off the main thread; DataLoadThread posts MSG_LOADED back here when it
			// is done.
			new DataLoadThread(this).start();
			break;
		case RefreshListView.MSG_RESET:
			listView.headerTipText.setText(listView.getContext().getString(R.string.pull_to_refresh));
			listView.headerProgress.setVisibility(View.INVISIBLE);
			listView.arrowImage.setVisibility(View.VISIBLE);
			listView.refreshImage.setVisibility(View.GONE);
			listView.headerView.setPadding(listView.headerView.getPaddingLeft(), 0, listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
			listView.state = RefreshListView.REFRESH;
			listView.setSelection(1);
			break;
		case RefreshListView.MSG_LOADED:
			listView.headerTipText.setText(listView.getContext().getString(R.string.pull_to_refresh));
			listView.headerProgress.setVisibility(View.INVISIBLE);
			listView.arrowImage.setVisibility(View.VISIBLE);
			listView.refreshImage.setVisibility(View.GONE);
			listView.headerTimeText.setText(listView.getContext().getString(R.string.last_updated, listView.dateFormat.format(new Date())));
			listView.headerView.setPadding(listView.headerView.getPaddingLeft(), 0, listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
			listView.state = RefreshListView.REFRESH;
			listView.setSelection(1);
			if (listView.dataSource != null) {
				DataSource dataSource = listView.dataSource;
				Object data = listView.data;
			}
			break;
		default:
			break;
		}
	}
}
