/*
 * Mutable holder for query arguments, used as QueryHandler's first-query cookie so its uncapped
 * follow-up can reuse them.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.content.AsyncQueryHandler;
import android.net.Uri;

class QueryArgs2 {
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    final AsyncQueryHandler owner;
    
    QueryArgs2(final AsyncQueryHandler owner) {
    	this.owner = owner;
    }
}
