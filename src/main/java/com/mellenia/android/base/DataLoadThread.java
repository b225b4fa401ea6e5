/*
 * Fetches data off the UI thread: it stores dataSource.getData() in the list's data field when a
 * source is set, then posts MSG_LOADED.
 */
package com.mellenia.android.base;

final class DataLoadThread extends Thread {
	
	final RefreshHandler handler;
	
	DataLoadThread(RefreshHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.listView.dataSource != null) {
			handler.listView.data = handler.listView.dataSource.getData();
		}
		handler.listView.handler.sendEmptyMessage(RefreshListView.MSG_LOADED);
	}
}
