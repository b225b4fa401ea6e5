/*
 * Runs ranking queries for the list adapter, either right away on the calling thread or in two
 * asynchronous passes. The async path first queries with a "limit" parameter of 100 and passes the
 * plain URI and city as the cookie; each finished query hands its cursor to the activity. When the
 * first pass fills all 100 rows, a second pass without the limit loads the full result.
 * Synchronous calls return the cursor, async calls return null.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

final class RankingQueryHandler extends AsyncQueryHandler {

    final PM25RankingListActivity.MyAdapter adapter;

    RankingQueryHandler(PM25RankingListActivity.MyAdapter adt, ContentResolver resolver) {
        super(resolver);
        adapter = adt;
    }

    public final Cursor queryCursor(Uri uri, String city, boolean async) {
        Cursor cursor = null;
        if (async) {
            Uri newUri = uri.buildUpon().appendQueryParameter("limit", "" + 100).build();

            RankingQueryArgs args = new RankingQueryArgs(this);
            args.uri = uri;
            args.projection = null;
            args.selection = city;
            args.selectionArgs = null;
            args.orderBy = null;

            startQuery(0, args, newUri, null, city, null, null);
        } else {
            ContentResolver resolver = adapter.activity.getContentResolver();
            if (resolver != null) {
                cursor = resolver.query(uri, null, city, null, null);
            }
        }
        return cursor;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        adapter.activity.changeCursor(cursor);

        // 首次只取前 100 条，满 100 条时再查询全部
        if (token == 0 && cookie != null && cursor != null
                && cursor.getCount() >= 100) {
            RankingQueryArgs args = (RankingQueryArgs) cookie;
            // The second pass uses token 1 and a null cookie, so its result only replaces the
            // cursor and never starts another query.
            startQuery(1, null, args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy);
        }
    }
}
