/*
 * Serves a SQLite database through the ContentProvider interface. Each URI is turned into a code
 * by the shared UriMatcher, and that code is looked up in SparseArrays of table names, MIME types,
 * content URIs and single-item markers, all of which subclasses fill in initUriMappings. onCreate
 * first moves data out of any old database file in the app's files directory, then opens or
 * rebuilds the database under getDatabaseDir. delete and update build their table and WHERE clause
 * through applySelection into one shared holder, locking on it; query and insert read the arrays
 * directly.
 */
package com.mellenia.android.weather.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.mellenia.android.weather.WeatherUtils;

import java.io.File;

abstract public class BaseProvider extends ContentProvider {

    /**
     * Built with -1, so an unmatched URI yields code -1, which has no entry in the arrays unless a
     * subclass maps it; lookups then return null. Being static, it is shared by every subclass
     * instance.
     */
    protected static final UriMatcher uriMatcher = new UriMatcher(-1);

    /**
     * One holder for all instances; applySelection overwrites both fields, so each use must hold
     * its lock until the fields are read.
     */
    private static final TableSelection sharedSelection = new TableSelection();

    /**
     * Matcher code to table name; insert and query throw for a code that has none.
     */
    protected final SparseArray tableNames = new SparseArray();

    protected final SparseArray mimeTypes = new SparseArray();

    protected final SparseArray contentUris = new SparseArray();

    /**
     * Any non-null value marks a code whose URI carries the row id as its second path segment.
     */
    protected final SparseArray singleItemPaths = new SparseArray();

    protected SQLiteDatabase database = null;

    /**
     * For a single-item code, the second path segment becomes an escaped id test, and a caller
     * selection is ANDed in parentheses: id 5 with "city = ?" gives "_id = '5' AND (city = ?)".
     * Without a table, the table stays null and only the caller selection is kept.
     */
    private void applySelection(final Uri uri,
                                final int uriMatcherCode,
                                final String selection,
                                final TableSelection result) {

        String selectedItemId = null;

        final String tableName = (String) this.tableNames.get(uriMatcherCode);

        // The holder is shared, so any previous table and selection must be cleared
        result.table = null;
        result.selection = null;

        if (tableName != null) {
            result.table = tableName;
            if (this.singleItemPaths.get(uriMatcherCode) != null) {
                // Needs at least two path segments; fewer makes get(1) throw.
                selectedItemId = uri.getPathSegments().get(1);
                result.selection = "_id = " + DatabaseUtils.sqlEscapeString(selectedItemId);
            }
        }

        if (!TextUtils.isEmpty(selection)) {
            if (!TextUtils.isEmpty(result.selection)) {
                result.selection += " AND (" + selection + ")";
            } else {
                result.selection = selection;
            }
        }
    }

    abstract protected void initUriMappings();

    abstract protected void createTables(SQLiteDatabase db);

    abstract protected void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    abstract protected String getDatabaseDir();

    /**
     * Final, so subclasses change table creation only through createTables.
     */
    protected final void onDatabaseCreated(SQLiteDatabase db) {
        createTables(db);
    }

    abstract protected String getDatabaseFileName();

    abstract protected int getDatabaseVersion();

    @Override
    public int delete(Uri uri, String selection, String[] whereArgs) {

        // -1 signals that no database is open, instead of a row count.
        if (this.database == null)
            return -1;

        final int uriMatcherCode = uriMatcher.match(uri);

        int rowAffected;

        synchronized (sharedSelection) {
            applySelection(uri, uriMatcherCode, selection, sharedSelection);

            rowAffected = this.database.delete(sharedSelection.table, sharedSelection.selection, whereArgs);

            // Observers are notified even when no row was deleted.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowAffected;
    }

    protected abstract void migrateOldTables();

    protected abstract void reloadTables();

    @Override
    public String getType(Uri uri) {

        final int uriMatcherCode = uriMatcher.match(uri);

        // An unmatched URI gives code -1 and, unless mapped, a null type and the exception.
        final String mimeType = (String) this.mimeTypes.get(uriMatcherCode);

        if (null != mimeType)
            return mimeType;
        else
            throw new IllegalStateException("Unknown URL");
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (this.database == null) return null;

        // Substituting an empty set keeps the later insert call from receiving null.
        if (initialValues == null) {
            initialValues = new ContentValues();
        }

        final int uriMatcherCode = uriMatcher.match(uri);

        final String tableName = (String) this.tableNames.get(uriMatcherCode);

        if (null == tableName) throw new UnsupportedOperationException("Invalid URI " + uri);

        long id = this.database.insert(tableName, null, initialValues);
        // Only a positive row id builds a result, appended to the code's content URI: id 12 gives
        // that URI plus "/12". A null result also skips the notification.
        final Uri notificationUri = (id > 0L) ? ContentUris.withAppendedId((Uri) this.contentUris.get(uriMatcherCode), id) : null;

        if (notificationUri != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return notificationUri;
    }

    @Override
    public boolean onCreate() {
        try {

            // The mappings must be ready before the migration and reload hooks below run.
            initUriMappings();

            boolean reset = false;

            // getFileStreamPath places the old file in the app's private files directory, apart
            // from getDatabaseDir.
            final String oldDatabaseFile = getContext().getFileStreamPath(getDatabaseFileName()).getPath();

            File oldDB = new File(oldDatabaseFile);
            if (oldDB.isFile()) {

                // Records that old data was migrated, so the new database is reloaded below
                // instead of being migrated a second time.
                reset = true;

                Log.v("BaseProvider", "saveOldTableList()");

                try {
                    final DatabaseHelper dbHelper = new DatabaseHelper(this, getContext(), oldDatabaseFile);

                    Log.v("BaseProvider", "saveOldTableList() getReadableDatabase");

                    // Opened as it is: the helper would first upgrade the old file's version and
                    // drop the tables that migrateOldTables reads.
                    this.database = SQLiteDatabase.openDatabase(oldDatabaseFile, null, SQLiteDatabase.OPEN_READONLY);

                    migrateOldTables();

                    Log.v("BaseProvider", "saveOldTableList() saveTableList");

                    if (this.database != null) {
                        this.database.close();
                        this.database = null;
                    }

                    dbHelper.close();

                } catch (Exception e) {
                    Log.v("BaseProvider", "saveOldTableList() Exception");
                    e.printStackTrace();
                }

                // Deleted even when migration threw, so the old file is read on at most one start.
                oldDB.delete();
            }

            // Use seperate database location
            final String newDatabaseFile = getDatabaseDir() + getDatabaseFileName();

            // The directory is concatenated directly with the file name, so getDatabaseDir must
            // end with a separator; x is that directory, created with its parents if missing.
            final File x = new File(getDatabaseDir());
            final File f = new File(newDatabaseFile);

            if (!x.isDirectory()) {
                x.mkdirs();
            }

            if (f.exists()) {
                this.database = SQLiteDatabase.openOrCreateDatabase(newDatabaseFile, null);
                // Any other version rebuilds the file: its data is migrated first unless the
                // old-file path already did so, then the file is deleted, recopied, reopened, and
                // reloadTables restores the data.
                if (this.database.getVersion() != 8) {
                    if (!reset)
                        migrateOldTables();

                    this.database.close();
                    f.delete();

                    // Replace the database with the bundled raw template
                    WeatherUtils.copyRawFile(getContext(), 2131099648, newDatabaseFile);
                    this.database = SQLiteDatabase.openOrCreateDatabase(newDatabaseFile, null);

                    reloadTables();
                }
            } else {
                // No file yet, so the template is copied; a reload is needed only if old-file data
                // was migrated during this call.
                WeatherUtils.copyRawFile(getContext(), 2131099648, newDatabaseFile);
                this.database = SQLiteDatabase.openOrCreateDatabase(newDatabaseFile, null);

                if (reset)
                    reloadTables();
            }
        } catch (Exception ex) {

            // Errors are only printed and onCreate still returns true, which can leave database
            // null; each operation checks for that.
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] selected, String where, String[] selectArgs, String sortOrder) {
        // Stays null when no database is open, so the caller gets a null cursor.
        Cursor c = null;

        if (this.database != null) {

            final int uriMatcherCode = uriMatcher.match(uri);

            // The "limit" and "distinct" query parameters pass LIMIT and DISTINCT through the URI,
            // e.g. "?limit=10".
            final String limit = uri.getQueryParameter("limit");

            final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            String tableName = (String) this.tableNames.get(uriMatcherCode);

            if (tableName == null) {
                throw new IllegalStateException("Unknown URL: " + uri.toString());
            } else {
                builder.setTables(tableName);
            }

            if (uri.getQueryParameter("distinct") != null) {
                builder.setDistinct(true);
            }

            if (this.singleItemPaths.get(uriMatcherCode) != null) {

                String selectedItemId = uri.getPathSegments().get(1);

                // The builder ANDs this id test with the caller's where clause, so a single-item
                // query honours both.
                builder.appendWhere("_id = ");
                builder.appendWhereEscapeString(selectedItemId);
            }

            c = builder.query(this.database, selected, where, selectArgs, null, null, sortOrder, limit);

            if (c == null)
                return c;
            // Registering the URI lets the cursor be refreshed when delete, insert or update
            // notify it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (this.database == null) return -1;

        int numUpdated = 0;

        final int uriMatcherCode = uriMatcher.match(uri);

        synchronized (sharedSelection) {

            applySelection(uri, uriMatcherCode, selection, sharedSelection);

            // A code without a table skips the update, so the result stays 0.
            if (null != this.tableNames.get(uriMatcherCode)) {
                numUpdated = this.database.update(sharedSelection.table,            // String table
                        values,                       // ContentValues values
                        sharedSelection.selection,    // String whereClause
                        selectionArgs);               // String[] whereArgs
            }
        }

        // Notifies only when rows changed and no transaction is open on the database.
        if ((numUpdated > 0) && (!(this.database.inTransaction()))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return numUpdated;
    }
}
