/*
 * Holds the arguments for a ranking query so the handler can repeat them as an unlimited follow-up
 * query once the first, limited query is done.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.net.Uri;

final class RankingQueryArgs {

    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String orderBy;

	/**
	 * The handler that created these arguments and receives them back as the query cookie.
	 */
	final com.mellenia.android.weather.ui.pm25.ui.RankingQueryHandler handler;
	
    RankingQueryArgs(com.mellenia.android.weather.ui.pm25.ui.RankingQueryHandler handler) {
    	this.handler = handler;
    }
}
