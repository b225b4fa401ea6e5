/*
 * Runs after the finger lifts: it posts MSG_PADDING every 5 ms, each shrinking the header's top
 * padding, until the padding is 1 or less, then posts MSG_REFRESHING if the list is in RELEASE
 * state, otherwise MSG_RESET.
 */
package com.mellenia.android.base;

final class PaddingResetThread extends Thread {
	
	final RefreshListView listView;
	
	PaddingResetThread(RefreshListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
	public final void run() {
		while (listView.headerView.getPaddingTop() > 1) {
			listView.handler.sendEmptyMessage(RefreshListView.MSG_PADDING);
			
			try {
				sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (listView.state == RefreshListView.RELEASE) {
			listView.handler.sendEmptyMessage(RefreshListView.MSG_REFRESHING);
		} else {
			listView.handler.sendEmptyMessage(RefreshListView.MSG_RESET);
		}
	}
}
