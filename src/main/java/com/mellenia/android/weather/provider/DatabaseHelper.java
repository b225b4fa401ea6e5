/*
 * Opens the SQLite file for a BaseProvider and hands its lifecycle to it. The schema version comes
 * from provider.getDatabaseVersion(), a new file goes to onDatabaseCreated, and a file stored at a
 * lower version goes to upgradeTables with both version numbers.
 */
package com.mellenia.android.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper
    extends SQLiteOpenHelper
{
    final BaseProvider provider;
    
    public DatabaseHelper(BaseProvider provider, Context context, String name)
    {
        super(context, name, null, provider.getDatabaseVersion());
        
        this.provider = provider;
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        BaseProvider owner = provider;
        provider.getDatabaseVersion();
        owner.onDatabaseCreated(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        provider.upgradeTables(db, oldVersion, newVersion);
    }
}
