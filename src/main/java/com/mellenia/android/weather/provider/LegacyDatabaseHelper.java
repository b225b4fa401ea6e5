/*
 * Opens a SQLite file at the fixed version 3 and builds its tables through
 * WContentProvider.CreateDatabase(db, 0, 3).
 */
package com.mellenia.android.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LegacyDatabaseHelper extends SQLiteOpenHelper {
    public LegacyDatabaseHelper(Context context, String name)
    {
        super(context, name, null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        WContentProvider.CreateDatabase(db, 0, 3);
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading ignores both version numbers. It drops the nine tables below, each only if
        // present, then rebuilds with the same call onCreate uses, so rows in the dropped tables
        // are lost.
        db.execSQL("DROP TABLE IF EXISTS province");
        db.execSQL("DROP TABLE IF EXISTS city");
        db.execSQL("DROP TABLE IF EXISTS sel_city");
        db.execSQL("DROP TABLE IF EXISTS pm_city");
        db.execSQL("DROP TABLE IF EXISTS city_detail");
        db.execSQL("DROP TABLE IF EXISTS weather_web");
        db.execSQL("DROP TABLE IF EXISTS weather");
        db.execSQL("DROP TABLE IF EXISTS pm25_info");
        db.execSQL("DROP TABLE IF EXISTS weather_main");
        
        WContentProvider.CreateDatabase(db, 0, 3);
    }
}
