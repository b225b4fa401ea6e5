package com.mellenia.android.weather.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for the pm_city table; append an id for one row.
 */
public interface WStore$PM25CityColumns extends BaseColumns
{
    public static final Uri CONTENT_URI = WStore.getContentUri(WStore.PATH_PM25CITY);
}
