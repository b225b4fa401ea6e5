package com.mellenia.android.weather.parse;

import android.content.Context;

import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

/**
 * Parses a downloaded response into a bean.
 */
public interface WeatherParser {
    
    /**
     * Implementations here return null when the text is empty or lacks the markers they search
     * for, so callers must check before use.
     */
    public DbBaseBean parse(Context context, String values);
    
}
