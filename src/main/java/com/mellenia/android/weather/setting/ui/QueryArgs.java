/*
 * Carries the uncapped query's uri, columns, filter and sort order from the first city query to
 * the second.
 */
package com.mellenia.android.weather.setting.ui;

import android.net.Uri;

final class QueryArgs 
{
	final CityQueryHandler handler;
	
	public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    QueryArgs(CityQueryHandler handler)
    {
    	this.handler = handler;
    }
}
