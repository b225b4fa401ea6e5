package com.mellenia.android.weather.ui.city.ui;

import android.net.Uri;

/**
 * This holds the unlimited query for ProvQueryHandler2's follow-up pass.
 */
final class QueryArgs {
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    final ProvQueryHandler2 owner;
    
    QueryArgs(final ProvQueryHandler2 owner) {
    	this.owner = owner;
    }
}
