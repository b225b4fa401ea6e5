package com.mellenia.android.codec;

import android.util.Base64;

/**
 * Base64 text as stored in the city table's lon/lat columns.
 */
public class Base64Util {

    /**
     * Decodes Base64 text into the UTF-8 string it holds, e.g. "MTE2LjQw" gives "116.40".
     */
    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), java.nio.charset.Charset.forName("UTF-8"));
    }
}
