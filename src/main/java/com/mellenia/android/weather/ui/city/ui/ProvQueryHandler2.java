/*
 * Runs province queries for WeatherListProvUI's adapter, either on the calling thread or as a
 * two-stage background load. The background path first asks for at most 100 rows, passing the
 * uncapped arguments as the cookie. When that finishes, the count text is updated, and if the cap
 * was reached the uncapped query starts with token NEXT and no cookie.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

final class ProvQueryHandler2 extends AsyncQueryHandler {

	private static final int QUERY_TOKEN_FIRST = 0;
	private static final int QUERY_TOKEN_NEXT = 1;

	private final WeatherListProvUI.MyAdapter adapter;

	ProvQueryHandler2(final WeatherListProvUI.MyAdapter adapter, final ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}
	
	final public Cursor query(final Uri uri, final String where, final boolean countNeeded) {
		Cursor cursor = null;

		// When countNeeded is true, the method returns null at once. Otherwise it queries the
		// activity's ContentResolver synchronously and returns that cursor, or null if there is no
		// resolver.
		if (countNeeded) {
			// Load the first 100 rows asynchronously; the rest follows in onQueryComplete.
			Uri uri2 = uri.buildUpon().appendQueryParameter("limit", "100").build();
			QueryArgs args = new QueryArgs(this);
			// The cookie keeps the URI without the limit parameter, so the follow-up query is not
			// capped.
			args.uri = uri;
			args.projection = null;
			args.selection = where;
			args.selectionArgs = null;
			args.sortOrder = null;
			startQuery(QUERY_TOKEN_FIRST,
					args,
					uri2,
					null,
					where,
					null,
					null);
		} else {
			final ContentResolver cr = this.adapter.activity.getContentResolver();
			if (null != cr) {
				cursor = cr.query(uri,
						null,
						where,
						null,
						null);
			}
		}
		return cursor;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		this.adapter.activity.updateCountText(cursor);

        switch (token) {
        case QUERY_TOKEN_FIRST:
            if (null != cookie) {
	            if (null != cursor) {
	            	// If only 40 rows come back, the set is complete and no second query runs. If
	            	// 100 come back, there may be more, so the full query follows. Its completion
	            	// only refreshes the count text, since NEXT has no case.
	            	if (100 <= cursor.getCount()) {
			            QueryArgs args = (QueryArgs) cookie;
			            startQuery(QUERY_TOKEN_NEXT,
			                    null,
			                    args.uri,
			                    args.projection,
			                    args.selection,
			                    args.selectionArgs,
			                    args.sortOrder);
	            	}
	            }
            }
            break;
        }
	}

}
