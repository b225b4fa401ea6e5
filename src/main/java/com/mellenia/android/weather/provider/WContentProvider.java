/*
 * Serves the weather app's SQLite tables through content URIs. Each table has a collection path
 * and a path ending in a numeric row id, and a static UriMatcher turns every incoming URI into a
 * code that each operation switches on. onCreate must run before anything else, because it opens
 * the database file and sets the read and write handles the other methods use. Delete and update
 * share getTableAndWhere, which writes the table and WHERE clause for a code into one static
 * holder, so both hold that holder's lock while they resolve and execute. Query and insert name
 * their tables directly, and every change is announced on the request URI through the content
 * resolver.
 */
package com.mellenia.android.weather.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;

public class WContentProvider extends ContentProvider {

    /**
     * Built with NO_MATCH, so any URI not registered in the static block matches -1 and falls to
     * each method's default branch. Codes come in pairs, N00 for a whole table and N01 for one
     * row; the exceptions are pm25_info, which pairs 800 with 901, and weather_main, which uses
     * 950 and 951.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Assigned only in onCreate. If an exception is thrown there, this helper and any of the two
     * handles not yet reached stay null.
     */
    private LegacyDatabaseHelper mOpenHelper = null;
    //操作的数据只读
    private SQLiteDatabase mReadDatabase = null;
    //操作的数据可写
    private SQLiteDatabase mWriteDatabase = null;

    // 创建数据库
    static void CreateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 省份表
        db.execSQL("CREATE TABLE IF NOT EXISTS province ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "type INTEGER"
                + ");");

        // 城市表
        db.execSQL("CREATE TABLE IF NOT EXISTS city ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "prov_id INTEGER, "
                + "code INTEGER, "
                + "favorite INTEGER DEFAULT(0), "
                + "type INTEGER"
                + ");");

        // 选中城市表
        db.execSQL("CREATE TABLE IF NOT EXISTS sel_city ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "locate INTEGER, "
                + "code INTEGER, "
                + "selects INTEGER DEFAULT(0), "
                + "favorite INTEGER, "
                + "date INTEGER"
                + ");");

        // PM25城市表
        db.execSQL("CREATE TABLE IF NOT EXISTS pm_city ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "eng_name TEXT, "
                + "date INTEGER"
                + ");");

        // 城市详情表
        db.execSQL("CREATE TABLE IF NOT EXISTS city_detail ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "cityid INTEGER, "
                + "pic_size INTEGER DEFAULT(0), " // 图片数量
                + "intro_title TEXT, "
                + "intro_content TEXT, "
                + "climate_title TEXT, "
                + "climate_content TEXT"
                + ");");

        // 网页天气表
        db.execSQL("CREATE TABLE IF NOT EXISTS weather_web ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ProvName TEXT, "
                + "CityName TEXT, "
                + "CityCode TEXT, "
                + "CityPicName TEXT, "
                + "UpdateTime TEXT, "
                + "AirTemperature TEXT, "
                + "Overview TEXT, "
                + "WindDirection TEXT, "
                + "TrendPicStart TEXT, "
                + "TrendPicEnd TEXT, "
                + "WindDetail TEXT, "
                + "Life TEXT, "
                + "CityDescrip TEXT, "
                + "AirTemperature2 TEXT, "
                + "Overview2 TEXT, "
                + "WindDirection2 TEXT, "
                + "TrendPicStart2 TEXT, "
                + "TrendPicEnd2 TEXT, "
                + "AirTemperature3 TEXT, "
                + "Overview3 TEXT, "
                + "WindDirection3 TEXT, "
                + "TrendPicStart3 TEXT, "
                + "TrendPicEnd3 TEXT, "
                + "datetime INTEGER, "
                + "type INTEGER"
                + ");");

        // 天气表
        db.execSQL("CREATE TABLE IF NOT EXISTS weather ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "CityName TEXT, "
                + "city_en TEXT, "
                + "date_y TEXT, "
                + "date TEXT, "
                + "week TEXT, "
                + "fchh TEXT, "
                + "cityid INTEGER, "
                + "temp1 TEXT, "
                + "temp2 TEXT, "
                + "temp3 TEXT, "
                + "temp4 TEXT, "
                + "temp5 TEXT, "
                + "temp6 TEXT, "
                + "tempF1 TEXT, "
                + "tempF2 TEXT, "
                + "tempF3 TEXT, "
                + "tempF4 TEXT, "
                + "tempF5 TEXT, "
                + "tempF6 TEXT, "
                + "weather1 TEXT, "
                + "weather2 TEXT, "
                + "weather3 TEXT, "
                + "weather4 TEXT, "
                + "weather5 TEXT, "
                + "weather6 TEXT, "
                + "img1 INTEGER, "
                + "img2 INTEGER, "
                + "img3 INTEGER, "
                + "img4 INTEGER, "
                + "img5 INTEGER, "
                + "img6 INTEGER, "
                + "img7 INTEGER, "
                + "img8 INTEGER, "
                + "img9 INTEGER, "
                + "img10 INTEGER, "
                + "img11 INTEGER, "
                + "img12 INTEGER, "
                + "img_single INTEGER, "
                + "img_title1 TEXT, "
                + "img_title2 TEXT, "
                + "img_title3 TEXT, "
                + "img_title4 TEXT, "
                + "img_title5 TEXT, "
                + "img_title6 TEXT, "
                + "img_title7 TEXT, "
                + "img_title8 TEXT, "
                + "img_title9 TEXT, "
                + "img_title10 TEXT, "
                + "img_title11 TEXT, "
                + "img_title12 TEXT, "
                + "img_title_single TEXT, "
                + "wind1 TEXT, "
                + "wind2 TEXT, "
                + "wind3 TEXT, "
                + "wind4 TEXT, "
                + "wind5 TEXT, "
                + "wind6 TEXT, "
                + "fx1 TEXT, "
                + "fx2 TEXT, "
                + "f11 TEXT, "
                + "f12 TEXT, "
                + "f13 TEXT, "
                + "f14 TEXT, "
                + "f15 TEXT, "
                + "f16 TEXT, "
                + "idx TEXT, "
                + "idx_d TEXT, "
                + "index48 TEXT, "
                + "index48_d TEXT, "
                + "index_uv TEXT, "
                + "index48_uv TEXT, "
                + "index_xc TEXT, "
                + "index_tr TEXT, "
                + "index_co TEXT, "
                + "st1 TEXT, "
                + "st2 TEXT, "
                + "st3 TEXT, "
                + "st4 TEXT, "
                + "st5 TEXT, "
                + "st6 TEXT, "
                + "index_cl TEXT, "
                + "index_ls TEXT, "
                + "index_ag TEXT, "
                + "type INTEGER"
                + ");");

        // PM2.5表
        db.execSQL("CREATE TABLE IF NOT EXISTS pm25_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cityid INTEGER, "
                + "cityname TEXT, "
                + "massIdxChn INTEGER, "
                + "massIdxUsa INTEGER, "
                + "updateTime TEXT, "
                + "station_point_chn TEXT, "
                + "station_point_usa TEXT, "
                + "mass_data_24hour TEXT, "
                + "mass_data_2week TEXT"
                + ");");

        // 天气主表
        db.execSQL("CREATE TABLE IF NOT EXISTS weather_main ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cityid INTEGER, "
                + "cityName TEXT, "
                + "dayDate TEXT, "
                + "sunRiseSet TEXT, "
                + "six_hours TEXT, "
                + "life_index TEXT, "
                + "rela_city TEXT, "
                + "recent_event TEXT"
                + ");");
    }

    /**
     * Mutable pair filled in by getTableAndWhere with the table for a URI code and the combined
     * WHERE clause. A null where means the statement affects every row of the table.
     */
    private static class NameValueHolder {
        String table;
        String where;
    }

    /**
     * Single shared instance. delete and update synchronize on it, so another thread cannot
     * overwrite one call's table and where between resolving them and running the statement.
     */
    static final NameValueHolder sTableAndWhere = new NameValueHolder();

    private static void getTableAndWhere(Uri uri, int match, String userWhere, NameValueHolder out) {
        // Stays null for collection codes. In that case the caller's selection, if any, becomes
        // the whole clause.
        String where = null;
        switch (match) {

        // Collection codes set only the table. Row codes such as 101 also build the _id clause
        // from the path.
        case 100:
            out.table = "province";
            break;

        case 101:
            out.table = "province";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 200:
            out.table = "city";
            break;

        case 201:
            out.table = "city";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 300:
            out.table = "sel_city";
            break;

        case 301:
            out.table = "sel_city";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 400:
            out.table = "pm_city";
            break;

        case 401:
            out.table = "pm_city";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 500:
            out.table = "city_detail";
            break;

        case 501:
            out.table = "city_detail";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 600:
            out.table = "weather_web";
            break;

        case 601:
            out.table = "weather_web";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 700:
            out.table = "weather";
            break;

        case 701:
            out.table = "weather";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 800:
            out.table = "pm25_info";
            break;

        // pm25_info rows use 901, which matches the registration of pm25_info/# in the static
        // block.
        case 901:
            out.table = "pm25_info";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        case 950: // 天气主表
            out.table = "weather_main";
            break;

        case 951: // 天气主表
            out.table = "weather_main";
            where = "_id = " + uri.getPathSegments().get(1);
            break;

        // NO_MATCH (-1) lands here as well, so an unknown URI throws before out.where is assigned
        // and before any statement runs.
        default:
            throw new UnsupportedOperationException("Unknown or unsupported URL: " + uri.toString());
        }

        // Assigned on every resolved call, even when the value is null. This means a where left in
        // the shared holder by an earlier call never carries over.
        out.where = where;
        // TextUtils.isEmpty treats null and "" alike. When both the caller selection and the row
        // clause are empty, out.where stays null.
        if(!TextUtils.isEmpty(userWhere)) {
            if(!TextUtils.isEmpty(where)) {
                out.where = where + " AND (" + userWhere + ")";
            } else {
                out.where = userWhere;
            }
        }
    }

    /**
     * Resolves the table and clause under the holder's lock and deletes with the caller's
     * selectionArgs. Those arguments bind only to ? placeholders in the caller's selection,
     * because the row id is written into the clause literally.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Matching happens outside the lock because it reads only the static matcher, which is
        // fully built in the static initializer.
        int match = sUriMatcher.match(uri);
        synchronized(sTableAndWhere) {
            getTableAndWhere(uri, match, selection, sTableAndWhere);
            int count = mWriteDatabase.delete(sTableAndWhere.table, sTableAndWhere.where, selectionArgs);
            // Fires whether or not any row was removed, and it fires while the holder's lock is
            // still held.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    /**
     * Returns a vnd.android.cursor.dir type named after the table for both the collection code and
     * the row code of each table. An unregistered URI throws IllegalStateException here, whereas
     * delete and insert throw UnsupportedOperationException.
     */
    @Override
    public String getType(Uri uri) {
        int count = sUriMatcher.match(uri);
        switch (count) {
        case 100:
        case 101:
            return "vnd.android.cursor.dir/province";

        case 200:
        case 201:
            return "vnd.android.cursor.dir/city";

        case 300:
        case 301:
            return "vnd.android.cursor.dir/sel_city";

        case 400:
        case 401:
            return "vnd.android.cursor.dir/pm_city";

        case 500:
        case 501:
            return "vnd.android.cursor.dir/city_detail";

        case 600:
        case 601:
            return "vnd.android.cursor.dir/weather_web";

        case 700:
        case 701:
            return "vnd.android.cursor.dir/weather";

        case 800:
        case 901:
            return "vnd.android.cursor.dir/pm25_info";

        case 950:
        case 951:
            return "vnd.android.cursor.dir/weather_main";

        default:
            throw new IllegalStateException("Unknown URL");
        }
    }

    /**
     * Accepts only collection codes. A row URI such as city/5 falls to default and throws. On
     * success it returns the table's WStore CONTENT_URI with the new id appended, e.g.
     * .../city/17; otherwise it returns null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // A null argument is replaced with an empty ContentValues, so the insert call always
        // receives a non-null map.
        ContentValues values = initialValues != null ? initialValues : new ContentValues();
        Uri rowUri = null;
        // rowUri is set only when the insert reports a positive id. SQLiteDatabase.insert returns
        // -1 on error, so a failed insert leaves rowUri null.
        long rowID = 0;
        switch (sUriMatcher.match(uri)) {
        case 100:
            rowID = mWriteDatabase.insert("province", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.ProvinceColumns.CONTENT_URI, rowID);
            }
            break;

        case 200:
            rowID = mWriteDatabase.insert("city", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.CityColumns.CONTENT_URI, rowID);
            }
            break;

        case 300:
            rowID = mWriteDatabase.insert("sel_city", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.SelCityColumns.CONTENT_URI, rowID);
            }
            break;

        case 400:
            rowID = mWriteDatabase.insert("pm_city", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.PM25CityColumns.CONTENT_URI, rowID);
            }
            break;

        case 500:
            rowID = mWriteDatabase.insert("city_detail", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.CityDetailColumns.CONTENT_URI, rowID);
            }
            break;

        case 600:
            rowID = mWriteDatabase.insert("weather_web", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.WeatherWebColumns.CONTENT_URI, rowID);
            }
            break;

        case 700:
            rowID = mWriteDatabase.insert("weather", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.WeatherColumns.CONTENT_URI, rowID);
            }
            break;

        case 800:
            rowID = mWriteDatabase.insert("pm25_info", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.PM25InfoColumns.CONTENT_URI, rowID);
            }
            break;

        case 950:
            rowID = mWriteDatabase.insert("weather_main", null, values);
            if (rowID > 0) {
                rowUri = ContentUris.withAppendedId(WStore.WeatherMainColumns.CONTENT_URI, rowID);
            }
            break;

        default:
            throw new UnsupportedOperationException("Invalid URI " + uri);
        }

        // Notification goes out only after a successful insert, and it uses the collection URI
        // that the caller passed.
        if(rowUri != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowUri;
    }

    static {
        // Each table is registered twice: the bare path for the whole table, and path/# for one
        // row. Here # matches only a numeric segment, so city/abc matches nothing and city/12
        // gives code 201.
        sUriMatcher.addURI(WStore.AUTHORITY, "province", 100);
        sUriMatcher.addURI(WStore.AUTHORITY, "province/#", 101);

        sUriMatcher.addURI(WStore.AUTHORITY, "city", 200);
        sUriMatcher.addURI(WStore.AUTHORITY, "city/#", 201);

        sUriMatcher.addURI(WStore.AUTHORITY, "sel_city", 300);
        sUriMatcher.addURI(WStore.AUTHORITY, "sel_city/#", 301);

        sUriMatcher.addURI(WStore.AUTHORITY, "pm_city", 400);
        sUriMatcher.addURI(WStore.AUTHORITY, "pm_city/#", 401);

        sUriMatcher.addURI(WStore.AUTHORITY, "city_detail", 500);
        sUriMatcher.addURI(WStore.AUTHORITY, "city_detail/#", 501);

        sUriMatcher.addURI(WStore.AUTHORITY, "weather_web", 600);
        sUriMatcher.addURI(WStore.AUTHORITY, "weather_web/#", 601);

        sUriMatcher.addURI(WStore.AUTHORITY, "weather", 700);
        sUriMatcher.addURI(WStore.AUTHORITY, "weather/#", 701);

        sUriMatcher.addURI(WStore.AUTHORITY, "pm25_info", 800);
        // The pm25_info row code is 901, not 801. getTableAndWhere, getType, query and update all
        // switch on 901 to match.
        sUriMatcher.addURI(WStore.AUTHORITY, "pm25_info/#", 901);

        // weather_main departs from the N00/N01 scheme with 950 and 951. Every switch in this
        // class lists those two values.
        sUriMatcher.addURI(WStore.AUTHORITY, "weather_main", 950);
        sUriMatcher.addURI(WStore.AUTHORITY, "weather_main/#", 951);
    }

    /**
     * Opens the readable handle first and then the writable one, both on the same file path. Any
     * exception is caught and printed, and the method returns true in every case.
     */
    @Override
    public boolean onCreate() {
        try {
            // 将raw中的数据库文件拷贝到应用自己的files目录
            String STORE_DIRECTORY_FILE = getContext().getFileStreamPath("weather.db").getPath();
            WeatherUtils.copyRawFile(getContext(), R.raw.weather, STORE_DIRECTORY_FILE);

            mOpenHelper = new LegacyDatabaseHelper(getContext(), STORE_DIRECTORY_FILE);
            mReadDatabase = mOpenHelper.getReadableDatabase();
            mWriteDatabase = mOpenHelper.getWritableDatabase();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Each registered code selects one table. Row codes add _id = id through appendWhere, which
     * the builder ANDs with the caller's selection. The distinct query parameter turns on SELECT
     * DISTINCT whenever it is present, even with an empty value. The limit parameter becomes the
     * LIMIT clause; for example, .../weather?limit=1 returns at most one row.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = sUriMatcher.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Stays null when the URI has no limit parameter. In that case the query has no LIMIT and
        // returns all matching rows.
        String limit = uri.getQueryParameter("limit");

        switch (match) {
        case 100:
            qb.setTables("province");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 101:
            qb.setTables("province");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            // Row id taken from path segment 1. The # pattern only lets digits through to this
            // point.
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 200:
            qb.setTables("city");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 201:
            qb.setTables("city");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 300:
            qb.setTables("sel_city");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 301:
            qb.setTables("sel_city");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 400:
            qb.setTables("pm_city");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 401:
            qb.setTables("pm_city");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 500:
            qb.setTables("city_detail");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 501:
            qb.setTables("city_detail");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 600:
            qb.setTables("weather_web");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 601:
            qb.setTables("weather_web");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 700:
            qb.setTables("weather");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 701:
            qb.setTables("weather");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 800:
            qb.setTables("pm25_info");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 901:
            qb.setTables("pm25_info");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case 950:
            qb.setTables("weather_main");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            break;

        case 951:
            qb.setTables("weather_main");
            if(uri.getQueryParameter("distinct") != null) {
                qb.setDistinct(true);
            }
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        default:
            // Unregistered URIs throw IllegalStateException before any database access.
            throw new IllegalStateException("Unknown URL: " + uri.toString());
        }

        // Reads through mReadDatabase with no GROUP BY or HAVING. sortOrder is passed as given,
        // and null leaves the order to SQLite.
        Cursor c = qb.query(mReadDatabase, projection, selection, selectionArgs, null, null, sortOrder, limit);

        if(c != null) {
            // Registers the cursor for changes on the request URI. A notifyChange from insert,
            // delete or update on that URI then reaches observers of this cursor.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Resolves the table and clause under the holder's lock, as delete does, then applies values.
     * Every registered code runs the same update call, and an unregistered code has already thrown
     * inside getTableAndWhere, so the switch has no default case.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stays 0 unless rows match. Zero suppresses the change notification further down.
        int count = 0;
        int match = sUriMatcher.match(uri);
        synchronized(sTableAndWhere) {
            getTableAndWhere(uri, match, selection, sTableAndWhere);
            switch (match) {

            case 100:
            case 101:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 200:
            case 201:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 300:
            case 301:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 400:
            case 401:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 500:
            case 501:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 600:
            case 601:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 700:
            case 701:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 800:
            case 901:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;

            case 950:
            case 951:
                count = mWriteDatabase.update(sTableAndWhere.table, values, sTableAndWhere.where, selectionArgs);
                break;
            }
        }

        // Notifies only when rows changed and no transaction is open on the write handle. Updates
        // made inside a transaction on that handle therefore send no change notification from
        // here.
        if(count > 0) {
            if(!mWriteDatabase.inTransaction()) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return count;
    }
}
