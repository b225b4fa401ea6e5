package com.mellenia.android.weather.ui.city.ui;

import android.net.Uri;

/**
 * This holds the unlimited query for QueryHandler's follow-up pass.
 */
final class QueryArgs2 {
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    final QueryHandler owner;
    
    QueryArgs2(final QueryHandler owner) {
    	this.owner = owner;
    }
}
