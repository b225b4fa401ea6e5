package com.mellenia.android.weather.ui.city.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queries provinces asynchronously for ProvAdapter and hands each result to it.
 */
final class ProvQueryHandler extends AsyncQueryHandler {

	private static final int QUERY_TOKEN = 0;

	private final ProvAdapter adapter;

	ProvQueryHandler(final ProvAdapter adapter, final ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}

	/**
	 * The rows arrive in onQueryComplete, which binds them to the adapter.
	 */
	final void query(final Uri uri, final String where) {
		startQuery(QUERY_TOKEN, null, uri, null, where, null, null);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		this.adapter.onQueryComplete(cursor, true);
	}
}
