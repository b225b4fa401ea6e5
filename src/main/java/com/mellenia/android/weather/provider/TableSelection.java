package com.mellenia.android.weather.provider;

/**
 * The table and WHERE clause BaseProvider builds for one URI.
 */
final class TableSelection {
    String table;
    String selection;
}
