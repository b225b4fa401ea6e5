/*
 * Loads the city screen's cursor. With limit set, a query capped at 100 rows runs asynchronously
 * under token 0, and the uncapped arguments are kept in a QueryArgs cookie. If that query returns
 * 100 or more rows, the uncapped query follows under token 1. Each asynchronous result goes to
 * updateCursor. Without limit, the query runs at once and its cursor is returned.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

final class CityQueryHandler extends AsyncQueryHandler
{
	final WeatherSettingCityUI.MyCursorAdapter cursorAdapter;
	
	CityQueryHandler(WeatherSettingCityUI.MyCursorAdapter cursorAdapter, ContentResolver cr)
	{
		super(cr);
		
		this.cursorAdapter = cursorAdapter;
	}

	public final Cursor query(Uri uri, String sortOrder, boolean limit)
	{
		Cursor cursor = null;
		if(limit) 
		{
			Uri limituri = uri.buildUpon().appendQueryParameter("limit", "100").build();
			QueryArgs args = new QueryArgs(this);
			args.uri = uri;
			args.projection = null;
			args.selection = null;
			args.selectionArgs = null;
			args.sortOrder = sortOrder;
			
			super.startQuery(0, args, limituri, null, null, null, sortOrder);
		} 
		else 
		{
			ContentResolver contentResolver = cursorAdapter.cityUIRef.getContentResolver();
			if(contentResolver != null) {
				cursor = contentResolver.query(uri, null, null, null, sortOrder);
			}
		}
		
		// This is null in the asynchronous case, and also when no content resolver is available.
		return cursor;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
	{
		cursorAdapter.cityUIRef.updateCursor(cursor);
		
		if(token == 0 && cookie != null && cursor != null && cursor.getCount() >= 100) 
		{
			QueryArgs args = (QueryArgs)cookie;
			
			super.startQuery(1, null, args.uri, args.projection, args.selection, args.selectionArgs, args.sortOrder);
		}
	}
}
