package com.mellenia.android.weather.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * No pattern in WContentProvider matches this URI, so its methods throw.
 */
public interface WStore$RealTimeColumns extends BaseColumns
{
    public static final Uri CONTENT_URI = WStore.getContentUri(WStore.PATH_REALTIME);
}
