package com.mellenia.android.weather.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for the city table; append an id for one row.
 */
public interface WStore$CityColumns extends BaseColumns
{
    public static final Uri CONTENT_URI = WStore.getContentUri(WStore.PATH_CITY);
}
