/*
 * Declares twelve tables and their URI routing on top of BaseProvider. The static block registers
 * each path with the shared uriMatcher, and initUriMappings fills BaseProvider's maps so each
 * match code resolves to a table name, MIME type and content URI. createTables and upgradeTables
 * build and reset the schema, whose version is 4. migrateOldTables and reloadTables share
 * selCities and weatherList: the first reads sel_city and weather into them and the second inserts
 * them back, so the first must run before the second.
 */
package com.mellenia.android.weather.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;

import java.util.List;

/**
 * Content provider for the authority com.mellenia.android.weather. Each table is reached through two
 * match codes, one for the table path and one for its "/#" row path, and both codes lead to the
 * same table.
 */
public class WeatherProvider
    extends BaseProvider
{
	/**
	 * A row code is its table code plus one, e.g. CITY 150 and SINGLE_CITY 151. Adding a table
	 * takes a new pair here, two paths in the static block, entries in the four maps of
	 * initUriMappings, and statements in createTables and upgradeTables.
	 */
	private static final int PROVINCE				  = 100;
	private static final int SINGLE_PROVINCE		  = 101;
	private static final int CITY					  = 150;
	private static final int SINGLE_CITY     		  = 151;
	private static final int SEL_CITY				  = 200;
	private static final int SINGLE_SEL_CITY		  = 201;
	private static final int CITY_DETAIL			  = 250;
	private static final int SINGLE_CITY_DETAIL		  = 251;
	private static final int WEATHER_WEB			  = 300;
	private static final int SINGLE_WEATHER_WEB		  = 301;
	private static final int WEATHER				  = 350;
	private static final int SINGLE_WEATHER			  = 351;
	private static final int REAL_TIME				  = 400;
	private static final int SINGLE_REAL_TIME		  = 401;
	private static final int WEATHER_MAIN			  = 450;
	private static final int SINGLE_WEATHER_MAIN	  = 451;
	private static final int WARN_ALARM				  = 500;
	private static final int SINGLE_WARN_ALARM		  = 501;
	/**
	 * The pm tables start at 1000, above every other code, so no two codes collide.
	 */
	private static final int PM_CITY     			  = 1000;
    private static final int SINGLE_PM_CITY		      = 1001;
    private static final int PM25_INFO     			  = 1050;
    private static final int SINGLE_PM25_INFO		  = 1051;
    private static final int PM25_RANKING     		  = 1100;
    private static final int SINGLE_PM25_RANKING	  = 1101;
	
	/**
	 * Hold the rows migrateOldTables reads until reloadTables inserts them; both stay null until
	 * migrateOldTables runs with an open database.
	 */
	private List selCities = null;
	private List weatherList = null;
	
	static
	{
		uriMatcher.addURI("com.mellenia.android.weather", "province", PROVINCE);
		uriMatcher.addURI("com.mellenia.android.weather", "province/#", SINGLE_PROVINCE);
		uriMatcher.addURI("com.mellenia.android.weather", "city", CITY);
		uriMatcher.addURI("com.mellenia.android.weather", "city/#", SINGLE_CITY);
		uriMatcher.addURI("com.mellenia.android.weather", "sel_city", SEL_CITY);
		uriMatcher.addURI("com.mellenia.android.weather", "sel_city/#", SINGLE_SEL_CITY);
		uriMatcher.addURI("com.mellenia.android.weather", "city_detail", CITY_DETAIL);
		uriMatcher.addURI("com.mellenia.android.weather", "city_detail/#", SINGLE_CITY_DETAIL);
		uriMatcher.addURI("com.mellenia.android.weather", "weather_web", WEATHER_WEB);
		uriMatcher.addURI("com.mellenia.android.weather", "weather_web/#", SINGLE_WEATHER_WEB);
		uriMatcher.addURI("com.mellenia.android.weather", "weather", WEATHER);
		uriMatcher.addURI("com.mellenia.android.weather", "weather/#", SINGLE_WEATHER);
		uriMatcher.addURI("com.mellenia.android.weather", "realtime", REAL_TIME);
		uriMatcher.addURI("com.mellenia.android.weather", "realtime/#", SINGLE_REAL_TIME);
		uriMatcher.addURI("com.mellenia.android.weather", "weather_main", WEATHER_MAIN);
		uriMatcher.addURI("com.mellenia.android.weather", "weather_main/#", SINGLE_WEATHER_MAIN);
		uriMatcher.addURI("com.mellenia.android.weather", "warn_alarm", WARN_ALARM);
		uriMatcher.addURI("com.mellenia.android.weather", "warn_alarm/#", SINGLE_WARN_ALARM);
        uriMatcher.addURI("com.mellenia.android.weather", "pm_city", PM_CITY);
        uriMatcher.addURI("com.mellenia.android.weather", "pm_city/#", SINGLE_PM_CITY);
		uriMatcher.addURI("com.mellenia.android.weather", "pm25_info", PM25_INFO);
		uriMatcher.addURI("com.mellenia.android.weather", "pm25_info/#", SINGLE_PM25_INFO);
		uriMatcher.addURI("com.mellenia.android.weather", "pm25_ranking", PM25_RANKING);
		uriMatcher.addURI("com.mellenia.android.weather", "pm25_ranking/#", SINGLE_PM25_RANKING);
	}
	
	/**
	 * Both codes of a pair get the same table name, MIME type and content URI, so city/7 and city
	 * reach the same city table; only singleItemPaths tells the row codes apart.
	 */
	@Override
	protected final void initUriMappings()
	{
	    tableNames.put(PROVINCE, "province");
	    tableNames.put(SINGLE_PROVINCE, "province");
	    tableNames.put(CITY, "city");
	    tableNames.put(SINGLE_CITY, "city");
       tableNames.put(SEL_CITY, "sel_city");
       tableNames.put(SINGLE_SEL_CITY, "sel_city");
       tableNames.put(CITY_DETAIL, "city_detail");
       tableNames.put(SINGLE_CITY_DETAIL, "city_detail");
       tableNames.put(WEATHER_WEB, "weather_web");
       tableNames.put(SINGLE_WEATHER_WEB, "weather_web");
       tableNames.put(WEATHER, "weather");
       tableNames.put(SINGLE_WEATHER, "weather");
       tableNames.put(REAL_TIME, "realtime");
       tableNames.put(SINGLE_REAL_TIME, "realtime");
       tableNames.put(WEATHER_MAIN, "weather_main");
       tableNames.put(SINGLE_WEATHER_MAIN, "weather_main");
       tableNames.put(WARN_ALARM, "warn_alarm");
       tableNames.put(SINGLE_WARN_ALARM, "warn_alarm");
       tableNames.put(PM_CITY, "pm_city");
       tableNames.put(SINGLE_PM_CITY, "pm_city");
	    tableNames.put(PM25_INFO, "pm25_info");
	    tableNames.put(SINGLE_PM25_INFO, "pm25_info");
	    tableNames.put(PM25_RANKING, "pm25_ranking");
	    tableNames.put(SINGLE_PM25_RANKING, "pm25_ranking");
		
		// Each type is vnd.android.cursor.dir/ plus the table name, for the row codes as well as
		// the table codes.
		mimeTypes.put(PROVINCE, "vnd.android.cursor.dir/province");
		mimeTypes.put(SINGLE_PROVINCE, "vnd.android.cursor.dir/province");
		mimeTypes.put(CITY, "vnd.android.cursor.dir/city");
		mimeTypes.put(SINGLE_CITY, "vnd.android.cursor.dir/city");
		mimeTypes.put(SEL_CITY, "vnd.android.cursor.dir/sel_city");
		mimeTypes.put(SINGLE_SEL_CITY, "vnd.android.cursor.dir/sel_city");
		mimeTypes.put(CITY_DETAIL, "vnd.android.cursor.dir/city_detail");
		mimeTypes.put(SINGLE_CITY_DETAIL, "vnd.android.cursor.dir/city_detail");
		mimeTypes.put(WEATHER_WEB, "vnd.android.cursor.dir/weather_web");
		mimeTypes.put(SINGLE_WEATHER_WEB, "vnd.android.cursor.dir/weather_web");
		mimeTypes.put(WEATHER, "vnd.android.cursor.dir/weather");
		mimeTypes.put(SINGLE_WEATHER, "vnd.android.cursor.dir/weather");
		mimeTypes.put(REAL_TIME, "vnd.android.cursor.dir/realtime");
		mimeTypes.put(SINGLE_REAL_TIME, "vnd.android.cursor.dir/realtime");
		mimeTypes.put(WEATHER_MAIN, "vnd.android.cursor.dir/weather_main");
		mimeTypes.put(SINGLE_WEATHER_MAIN, "vnd.android.cursor.dir/weather_main");
		mimeTypes.put(WARN_ALARM, "vnd.android.cursor.dir/warn_alarm");
		mimeTypes.put(SINGLE_WARN_ALARM, "vnd.android.cursor.dir/warn_alarm");
		mimeTypes.put(PM_CITY, "vnd.android.cursor.dir/pm_city");
		mimeTypes.put(SINGLE_PM_CITY, "vnd.android.cursor.dir/pm_city");
        mimeTypes.put(PM25_INFO, "vnd.android.cursor.dir/pm25_info");
	    mimeTypes.put(SINGLE_PM25_INFO, "vnd.android.cursor.dir/pm25_info");
	    mimeTypes.put(PM25_RANKING, "vnd.android.cursor.dir/pm25_ranking");
	    mimeTypes.put(SINGLE_PM25_RANKING, "vnd.android.cursor.dir/pm25_ranking");
		
		// The pm_city codes use WStore.PM25CityColumns.
		contentUris.put(PROVINCE, WStore.ProvinceColumns.CONTENT_URI);
		contentUris.put(SINGLE_PROVINCE, WStore.ProvinceColumns.CONTENT_URI);
		contentUris.put(CITY, WStore.CityColumns.CONTENT_URI);
		contentUris.put(SINGLE_CITY, WStore.CityColumns.CONTENT_URI);
		contentUris.put(SEL_CITY, WStore.SelCityColumns.CONTENT_URI);
		contentUris.put(SINGLE_SEL_CITY, WStore.SelCityColumns.CONTENT_URI);
		contentUris.put(CITY_DETAIL, WStore.CityDetailColumns.CONTENT_URI);
		contentUris.put(SINGLE_CITY_DETAIL, WStore.CityDetailColumns.CONTENT_URI);
		contentUris.put(WEATHER_WEB, WStore.WeatherWebColumns.CONTENT_URI);
		contentUris.put(SINGLE_WEATHER_WEB, WStore.WeatherWebColumns.CONTENT_URI);
		contentUris.put(WEATHER, WStore.WeatherColumns.CONTENT_URI);
		contentUris.put(SINGLE_WEATHER, WStore.WeatherColumns.CONTENT_URI);
		contentUris.put(REAL_TIME, WStore.RealTimeColumns.CONTENT_URI);
		contentUris.put(SINGLE_REAL_TIME, WStore.RealTimeColumns.CONTENT_URI);
		contentUris.put(WEATHER_MAIN, WStore.WeatherMainColumns.CONTENT_URI);
		contentUris.put(SINGLE_WEATHER_MAIN, WStore.WeatherMainColumns.CONTENT_URI);
		contentUris.put(WARN_ALARM, WStore.WarnAlarmColumns.CONTENT_URI);
		contentUris.put(SINGLE_WARN_ALARM, WStore.WarnAlarmColumns.CONTENT_URI);
		contentUris.put(PM_CITY, WStore.PM25CityColumns.CONTENT_URI);
		contentUris.put(SINGLE_PM_CITY, WStore.PM25CityColumns.CONTENT_URI);
        contentUris.put(PM25_INFO, WStore.PM25InfoColumns.CONTENT_URI);
	    contentUris.put(SINGLE_PM25_INFO, WStore.PM25InfoColumns.CONTENT_URI);
	    contentUris.put(PM25_RANKING, WStore.PM25RankingColumns.CONTENT_URI);
	    contentUris.put(SINGLE_PM25_RANKING, WStore.PM25RankingColumns.CONTENT_URI);
		
		// Only the twelve row codes are listed, each with its table's content URI.
		singleItemPaths.put(SINGLE_PROVINCE, WStore.ProvinceColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_CITY, WStore.CityColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_SEL_CITY, WStore.SelCityColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_CITY_DETAIL, WStore.CityDetailColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_WEATHER_WEB, WStore.WeatherWebColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_WEATHER, WStore.WeatherColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_REAL_TIME, WStore.RealTimeColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_WEATHER_MAIN, WStore.WeatherMainColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_WARN_ALARM, WStore.WarnAlarmColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_PM_CITY, WStore.PM25CityColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_PM25_INFO, WStore.PM25InfoColumns.CONTENT_URI);
		singleItemPaths.put(SINGLE_PM25_RANKING, WStore.PM25RankingColumns.CONTENT_URI);
	}
	
	/**
	 * Every statement uses IF NOT EXISTS, so a table already present keeps its columns and rows
	 * and only missing tables are made. Each _id is AUTOINCREMENT, so SQLite never reuses the id
	 * of a deleted row.
	 */
	@Override
	protected final void createTables(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS province (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER);");
		
		// favorite defaults to 0, so an insert that omits it stores 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pyname TEXT, pyshort TEXT, prov_id INTEGER, code INTEGER, lon TEXT, lat TEXT, zipcode TEXT, areacode TEXT, favorite INTEGER DEFAULT(0), type INTEGER);");
		
		// sel_city and weather are the tables migrateOldTables reads and reloadTables refills, so
		// their columns must match the keys the managers' toValues put in each ContentValues.
		db.execSQL("CREATE TABLE IF NOT EXISTS sel_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, locate INTEGER, code INTEGER, selects INTEGER DEFAULT(0), favorite INTEGER, date INTEGER);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS city_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cityid INTEGER, pic_size INTEGER DEFAULT(0), intro_title TEXT, intro_content TEXT, climate_title TEXT, climate_content TEXT);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS weather_web (_id INTEGER PRIMARY KEY AUTOINCREMENT, ProvName TEXT, CityName TEXT, CityCode TEXT, CityPicName TEXT, UpdateTime TEXT, AirTemperature TEXT, Overview TEXT, WindDirection TEXT, TrendPicStart TEXT, TrendPicEnd TEXT, WindDetail TEXT, Life TEXT, CityDescrip TEXT, AirTemperature2 TEXT, Overview2 TEXT, WindDirection2 TEXT, TrendPicStart2 TEXT, TrendPicEnd2 TEXT, AirTemperature3 TEXT, Overview3 TEXT, WindDirection3 TEXT, TrendPicStart3 TEXT, TrendPicEnd3 TEXT, datetime INTEGER, type INTEGER);");
		
		// Columns come in numbered runs, 1 to 6 for temp, tempF, weather, wind and st, and 1 to 12
		// for img and img_title, plus the single img_single and img_title_single.
		db.execSQL("CREATE TABLE IF NOT EXISTS weather (_id INTEGER PRIMARY KEY AUTOINCREMENT, CityName TEXT, city_en TEXT, date_y TEXT, date TEXT, week TEXT, fchh TEXT, cityid INTEGER, temp1 TEXT, temp2 TEXT, temp3 TEXT, temp4 TEXT, temp5 TEXT, temp6 TEXT, tempF1 TEXT, tempF2 TEXT, tempF3 TEXT, tempF4 TEXT, tempF5 TEXT, tempF6 TEXT, weather1 TEXT, weather2 TEXT, weather3 TEXT, weather4 TEXT, weather5 TEXT, weather6 TEXT, img1 INTEGER, img2 INTEGER, img3 INTEGER, img4 INTEGER, img5 INTEGER, img6 INTEGER, img7 INTEGER, img8 INTEGER, img9 INTEGER, img10 INTEGER, img11 INTEGER, img12 INTEGER, img_single INTEGER, img_title1 TEXT, img_title2 TEXT, img_title3 TEXT, img_title4 TEXT, img_title5 TEXT, img_title6 TEXT, img_title7 TEXT, img_title8 TEXT, img_title9 TEXT, img_title10 TEXT, img_title11 TEXT, img_title12 TEXT, img_title_single TEXT, wind1 TEXT, wind2 TEXT, wind3 TEXT, wind4 TEXT, wind5 TEXT, wind6 TEXT, fx1 TEXT, fx2 TEXT, f11 TEXT, f12 TEXT, f13 TEXT, f14 TEXT, f15 TEXT, f16 TEXT, idx TEXT, idx_d TEXT, index48 TEXT, index48_d TEXT, index_uv TEXT, index48_uv TEXT, index_xc TEXT, index_tr TEXT, index_co TEXT, st1 TEXT, st2 TEXT, st3 TEXT, st4 TEXT, st5 TEXT, st6 TEXT, index_cl TEXT, index_ls TEXT, index_ag TEXT, type INTEGER);");
		
		// temp and is_radar default to 0 when an insert omits them.
		db.execSQL("CREATE TABLE IF NOT EXISTS realtime (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityName TEXT, temp INTEGER DEFAULT(0), wind_dir TEXT, wind_speed TEXT, humidity TEXT, wse TEXT, update_time INTEGER, is_radar INTEGER DEFAULT(0), radar TEXT);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS weather_main (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityName TEXT, dayDate TEXT, sunRiseSet TEXT, six_hours TEXT, life_index TEXT, rela_city TEXT, recent_event TEXT, update_time INTEGER);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS warn_alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityName TEXT, update_time INTEGER, alarm_data TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS pm_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, eng_name TEXT, date INTEGER);");

		db.execSQL("CREATE TABLE IF NOT EXISTS pm25_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER, cityname TEXT, massIdxChn INTEGER, massIdxUsa INTEGER, updateTime TEXT, station_point_chn TEXT, station_point_usa TEXT, mass_data_24hour TEXT, mass_data_2week TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS pm25_ranking (_id INTEGER PRIMARY KEY AUTOINCREMENT, ranking_id INTEGER, ranking_type INTEGER, cityname TEXT, quality INTEGER, date INTEGER);");
	}
	
	/**
	 * Receives the stored and requested versions from DatabaseHelper.onUpgrade. Rows in the
	 * dropped tables survive only if read out beforehand, as migrateOldTables does for sel_city
	 * and weather.
	 */
	@Override
	protected final void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An equal or lower new version leaves every table untouched.
		if (newVersion > oldVersion)
		{
			// This list names all twelve tables that createTables makes. A table left off it would
			// survive the upgrade with its old columns and rows, since DROP is the only reset
			// here.
			db.execSQL("DROP TABLE IF EXISTS province");
			db.execSQL("DROP TABLE IF EXISTS city");
			db.execSQL("DROP TABLE IF EXISTS sel_city");
	        db.execSQL("DROP TABLE IF EXISTS city_detail");
	        db.execSQL("DROP TABLE IF EXISTS weather_web");
	        db.execSQL("DROP TABLE IF EXISTS weather");
	        db.execSQL("DROP TABLE IF EXISTS realtime");
	        db.execSQL("DROP TABLE IF EXISTS weather_main");
	        db.execSQL("DROP TABLE IF EXISTS warn_alarm");
	        db.execSQL("DROP TABLE IF EXISTS pm_city");
            db.execSQL("DROP TABLE IF EXISTS pm25_info");
            db.execSQL("DROP TABLE IF EXISTS pm25_ranking");
			
			// This is the same hook DatabaseHelper.onCreate calls for a new file, so an upgraded
			// file, e.g. one stored at 3 and opened at 4, is rebuilt the way a fresh one is.
			onDatabaseCreated(db);
		}
	}
	
	/**
	 * getDatabasePath builds the path of weather.db and getParent strips the file name. The
	 * trailing slash lets a file name be appended straight on.
	 */
	@Override
	protected final String getDatabaseDir()
	{
		// The app's own databases directory: /data/data/com.mellenia.android.weather/databases/
		// on a device, wherever the host keeps the app's data otherwise.
		return getContext().getDatabasePath(getDatabaseFileName()).getParent() + "/";
	}
	
	/**
	 * getDatabaseDir also derives its path from this name.
	 */
	@Override
	protected final String getDatabaseFileName()
	{
		return "weather.db";
	}
	
	/**
	 * DatabaseHelper hands this value to SQLiteOpenHelper, so raising it sends every file stored
	 * at a lower version through upgradeTables, which drops all twelve tables.
	 */
	@Override
	protected final int getDatabaseVersion()
	{
		return 4;
	}
	
	// Reads the selected cities and weather rows into memory.
	@Override
	protected final void migrateOldTables()
	{
		// Without an open database nothing is read, and both lists keep their earlier values.
		if (database != null)
		{
			// All-null arguments select every column of every row.
			Cursor selCursor = database.query("sel_city", null, null, null, null, null, null);
			Cursor weatherCursor = database.query("weather", null, null, null, null, null, null);
			
			DBCitySelMgr citySelMgr = new DBCitySelMgr();
			DBWeatherMgr weatherMgr = new DBWeatherMgr();
			
			// Both conversions finish before the cursors close below, since the managers read from
			// them. Each run replaces the lists from any earlier run.
			selCities = citySelMgr.cursorToList(selCursor);
			weatherList = weatherMgr.queryList(weatherCursor);
			
			if (selCursor != null)
			{
			    selCursor.close();
			}
			if (weatherCursor != null)
			{
			    weatherCursor.close();
			}
		}
	}
	
	// Inserts the rows kept in memory back into their tables.
	@Override
	protected final void reloadTables()
	{
		// Without an open database nothing is inserted. The lists are not cleared afterwards, so
		// calling this twice inserts each row twice.
		if (database != null)
		{
			DBCitySelMgr citySelMgr = new DBCitySelMgr();
			DBWeatherMgr weatherMgr = new DBWeatherMgr();
			
			// A null list, as when migrateOldTables never ran, skips its table.
			if (selCities != null)
			{
				// The raw list is cast to List<CityBean>, so an element of another type throws
				// ClassCastException in this loop.
				for (CityBean bean : (List<CityBean>) selCities)
				{
					ContentValues values = citySelMgr.toValues(bean);
					// A bean whose toValues result is null is skipped.
					if (values != null)
					{
						// insert returns -1 when the row cannot be stored, for example when a key
						// is not a sel_city column. The result is ignored and the loop goes on.
						database.insert("sel_city", null, values);
					}
				}
			}
			
			if (weatherList != null)
			{
				// Same steps for weather: cast to List<WeatherBean>, skip null values, and insert
				// each row in list order.
				for (WeatherBean bean : (List<WeatherBean>) weatherList)
				{
					ContentValues values = weatherMgr.toValues(bean);
					if (values != null)
					{
						database.insert("weather", null, values);
					}
				}
			}
		}
	}
}
