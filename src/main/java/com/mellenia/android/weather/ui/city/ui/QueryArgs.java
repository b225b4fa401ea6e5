package com.mellenia.android.weather.ui.city.ui;

/**
 * This holds the unlimited query for ProvQueryHandler2's follow-up pass, as QueryArgs2 does for QueryHandler.
 */
final class QueryArgs extends QueryArgs2 {

    QueryArgs(final ProvQueryHandler2 owner) {
    	super(owner);
    }
}
