package com.mellenia.android.weather.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for pm25_info; its single-row code in WContentProvider is 901.
 */
public interface WStore$PM25InfoColumns extends BaseColumns
{
    public static final Uri CONTENT_URI = WStore.getContentUri(WStore.PATH_PM25INFO);
}
