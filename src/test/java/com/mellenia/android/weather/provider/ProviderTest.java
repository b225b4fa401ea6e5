/*
 * Exercises WeatherProvider through the ContentResolver and the DBMgr managers that wrap it. Each
 * test calls startProvider, which registers the provider under WStore.AUTHORITY; with no
 * weather.db on the database path the provider installs the bundled copy, and an older database
 * left in the files directory is migrated and then removed. Helpers read the name column back in
 * row-id or date order, and parcelled copies a bean through a Parcel, so the tests check what the
 * screens receive as well as what the tables hold. The FreshProcess rule wraps every test.
 */
package com.mellenia.android.weather.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.FutureYubaoBean;
import com.mellenia.android.weather.provider.dbbean.FutureYubaoItem;
import com.mellenia.android.weather.provider.dbbean.LifeIndexBean;
import com.mellenia.android.weather.provider.dbbean.LifeIndexItem;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.PM25MassData;
import com.mellenia.android.weather.provider.dbbean.PM25StationPoint;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.RecentEventBean;
import com.mellenia.android.weather.provider.dbbean.RecentEventItem;
import com.mellenia.android.weather.provider.dbbean.RelaCityBean;
import com.mellenia.android.weather.provider.dbbean.RelaCityItem;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmDetailBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbbean.Weather6HBean;
import com.mellenia.android.weather.provider.dbbean.Weather6HItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityDetailMgr;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBPM25CityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBPM25InfoMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWarnAlarmMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeaMainMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The provider with its bundled database (北京, 上海, 广东 with 广州 and 深圳), and the managers that
 * store the followed cities and every fetched bean through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	private Application app;
	private ContentResolver resolver;
	/**
	 * The DBMgr singleton hands out the per-table managers used below, which are passed the
	 * application on each call.
	 */
	private final DBMgr db = DBMgr.Instance();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
	}

	/**
	 * Robolectric creates and attaches the provider for this authority, so resolver calls on
	 * WStore URIs reach it; until this runs the database file does not exist, as the first test
	 * checks.
	 */
	private void startProvider() {
		Robolectric.setupContentProvider(WeatherProvider.class, WStore.AUTHORITY);
	}

	/**
	 * Projects just the name column and sorts by _id ascending, so the list follows insertion
	 * order; a null where returns the whole table.
	 */
	private List<String> names(Uri uri, String where) {
		List<String> result = new ArrayList<String>();
		Cursor c = resolver.query(uri, new String[] { "name" }, where, null, "_id ASC");
		while (c.moveToNext()) {
			result.add(c.getString(0));
		}
		c.close();
		return result;
	}

	@Test
	public void firstUseInstallsBundledDatabaseWhoseCitiesCanBeSearched() {
		File file = app.getDatabasePath("weather.db");
		// Before the provider starts, the database path holds no file; creating the provider is
		// what puts weather.db there.
		assertFalse(file.exists());
		startProvider();

		assertTrue(file.exists());
		// The raw open bypasses the provider to read the SQLite user version, which the installed
		// copy carries as 8.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(8, raw.getVersion());
		raw.close();

		// The distinct query parameter goes on the city URI once and is reused by each city query
		// below.
		Uri cities = WStore.CityColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
		assertEquals(Arrays.asList("北京", "上海", "广东"), names(WStore.ProvinceColumns.CONTENT_URI, null));
		assertEquals(Arrays.asList("广东"), names(WStore.ProvinceColumns.CONTENT_URI, "name LIKE \"广%\""));
		// the city list screen: a province's cities, filtered by name / pinyin / initials / post / area code
		assertEquals(Arrays.asList("广州", "深圳"), names(cities, "prov_id = 3"));
		// The same prefix is tried against five columns, and the prov_id condition narrows the
		// candidates to 广州 and 深圳 first; of those two only 深圳 matches.
		assertEquals(Arrays.asList("深圳"), names(cities, "prov_id = 3 AND (name LIKE \"sh%\" OR pyname LIKE \"sh%\" OR pyshort LIKE \"sh%\" OR zipcode LIKE \"sh%\" OR areacode LIKE \"sh%\")"));
		assertEquals(Arrays.asList("上海"), names(cities, "areacode LIKE \"021%\""));
		assertEquals(Arrays.asList("广州"), names(cities, "zipcode LIKE \"5100%\""));
		// A limit of 1 keeps just the first row in _id order, which is 北京.
		assertEquals(Arrays.asList("北京"), names(cities.buildUpon().appendQueryParameter("limit", "1").build(), null));

		// queryOne maps the matching row onto a CityBean; the asserts pin which stored value each
		// getter returns, such as getRegion giving "116.40".
		CityBean beijing = (CityBean) db.getCityMgr().queryOne(app, DBCityMgr.getWhere("北京"));
		assertEquals(101010100L, beijing.getParentId());
		assertEquals(1L, beijing.getCityId());
		assertEquals("116.40", beijing.getRegion());
		assertEquals("39.90", beijing.getZone());
		assertEquals("100000", beijing.getCountry());
		assertEquals("010", beijing.getPostcode());
		// The PM2.5 city table is read through its own manager and where-builder, and its
		// getCityCode returns shenzhen.
		CityBean pm = (CityBean) db.getPM25CityMgr().queryOne(app, DBPM25CityMgr.getWhere("深圳"));
		assertEquals("shenzhen", pm.getCityCode());
		// A freshly installed database follows no city.
		assertEquals(0, db.getCitySelMgr().count2(app));
	}

	@Test
	public void providerServesRowsByTableAndRowUri() {
		startProvider();
		ContentValues values = new ContentValues();
		values.put("name", "广西");
		Uri row = resolver.insert(WStore.ProvinceColumns.CONTENT_URI, values);
		// The bundled table holds three provinces, so the new row gets id 4 and insert answers
		// with a row URI ending in it.
		assertEquals(4L, ContentUris.parseId(row));
		// getType gives the directory type even for a row URI.
		assertEquals("vnd.android.cursor.dir/province", resolver.getType(row));

		values.put("name", "广西壮族自治区");
		// Updating through the row URI touches just that row, so the count is 1 and a read by the
		// same URI shows the new name.
		assertEquals(1, resolver.update(row, values, null, null));
		assertEquals(Arrays.asList("广西壮族自治区"), names(row, null));
		// the row URI narrows the caller's where: no row is both id 4 and 北京
		assertEquals(0, resolver.update(row, values, "name == '北京'", null));
		// Deleting by row URI removes the added province, leaving the three bundled ones.
		assertEquals(1, resolver.delete(row, null, null));
		assertEquals(3, db.getProvMgr().count2(app));
		try {
			// An unmatched path makes the provider throw IllegalStateException; the AssertionError
			// line runs only if the query returned instead.
			resolver.query(Uri.parse("content://com.mellenia.android.weather/unknown"), null, null, null, null);
			throw new AssertionError("unknown table answered");
		} catch (IllegalStateException expected) {
		}
		// nor does a delete by an unknown URI reach the table of the delete before it
		try {
			resolver.delete(Uri.parse("content://com.mellenia.android.weather/unknown"), null, null);
		} catch (RuntimeException expected) {
		}
		assertEquals(3, db.getProvMgr().count2(app));
	}

	@Test
	public void oldDatabaseIsMigratedBeforeItsTablesAreDropped() {
		// a database of the older provider (version 3) left in the files directory
		String old = app.getFileStreamPath("weather.db").getPath();
		// getFileStreamPath placed the old file under the files directory, apart from the database
		// directory the provider installs into; the directory is made before the copy.
		app.getFilesDir().mkdirs();
		// The bundled raw database supplies the tables; its version is then set to 3, and one
		// followed city and one weather row are added for the migration to carry over.
		WeatherUtils.copyRawFile(app, R.raw.weather, old);
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(old, null, SQLiteDatabase.OPEN_READWRITE);
		raw.setVersion(3);
		raw.execSQL("INSERT INTO sel_city (name, code, selects, date) VALUES ('深圳', 101280601, 1, 5)");
		raw.execSQL("INSERT INTO weather (CityName, cityid, temp1) VALUES ('深圳', 101280601, '27℃~18℃')");
		raw.close();

		startProvider();

		// After startProvider the old file is gone, and the followed city and its weather row are
		// found by city id in the new database.
		assertFalse(new File(old).exists());
		CityBean followed = (CityBean) db.getCitySelMgr().queryOne(app, db.getCitySelMgr().getIdWhere(101280601L));
		assertEquals("深圳", followed.getCityName());
		WeatherBean weather = (WeatherBean) db.getWeatherMgr().queryOne(app, db.getWeatherMgr().getIdWhere(101280601L));
		assertEquals("27℃~18℃", weather.getDayDescription(0));
		// The city table holds four rows, the same as the bundled cities seen in the first test.
		assertEquals(4, db.getCityMgr().count2(app));
	}

	@Test
	public void followedCitiesAreAddedSelectedOrderedAndCleared() {
		startProvider();
		DBCitySelMgr sel = db.getCitySelMgr();
		// insert returns the new row's URI, and parseId keeps its id for the later update calls;
		// the boolean is read back as isFavorite, as the 上海 check shows.
		long bj = ContentUris.parseId(DBCitySelMgr.insert(app, 101010100L, "北京", false));
		long sh = ContentUris.parseId(DBCitySelMgr.insert(app, 101020100L, "上海", true));
		assertTrue(sel.existsCity(app, 101020100L, "上海"));
		// existsCity needs the id and the name to match together: 上海's id with 北京's name is not
		// found.
		assertFalse(sel.existsCity(app, 101020100L, "北京"));
		// Neither city is selected yet, though 上海 was inserted as a favourite.
		assertFalse(sel.existsSelected(app));

		// the city switcher's order: oldest date first
		DBCitySelMgr.updateTime(app, sh, 1L);
		// updateTime gave 上海 a date of 1, which sorts it ahead of 北京, and its favourite flag
		// survives the date change.
		assertEquals(Arrays.asList("上海", "北京"), orderedByDate());
		assertTrue(((CityBean) sel.queryOne(app, sel.getIdWhere(101020100L))).isFavorite());

		WeatherBean weather = new WeatherBean();
		// The weather bean's fetch time holds the city id, the key that getIdWhere matches when
		// the row is checked after clearing.
		weather.setFetchTime(101010100L);
		weather.setCityName("北京");
		db.getWeatherMgr().insert2(app, weather);
		// update with a row id and true marks 北京 as the selected city.
		DBCitySelMgr.update(app, bj, true);
		assertTrue(sel.existsSelected(app));
		// clearSelected deletes the selected city together with that city's weather row and leaves
		// the unselected 上海 in place.
		db.clearSelected(app);

		assertFalse(sel.existsCity(app, 101010100L, "北京"));
		assertFalse(db.getWeatherMgr().exists(app, db.getWeatherMgr().getIdWhere(101010100L)));
		assertTrue(sel.existsCity(app, 101020100L, "上海"));
		DBCitySelMgr.update(app, sh, true);
		// The overload without a row id clears the selection again after 上海 was selected by its
		// id.
		DBCitySelMgr.update(app, false);
		assertFalse(sel.existsSelected(app));
	}

	private List<String> orderedByDate() {
		List<String> result = new ArrayList<String>();
		// Same read as names, but ordered by date ascending instead of by _id.
		Cursor c = resolver.query(WStore.SelCityColumns.CONTENT_URI, new String[] { "name" }, null, null, "date ASC");
		while (c.moveToNext()) {
			result.add(c.getString(0));
		}
		c.close();
		return result;
	}

	@Test
	public void forecastAndRealTimeAreSavedWhole() {
		startProvider();
		WeatherBean weather = new WeatherBean();
		// As in the followed-city test, the fetch time carries the city id that getIdWhere keys
		// on.
		weather.setFetchTime(101280601L);
		weather.setCityName("深圳");
		weather.setDate("2026年12月16日");
		weather.setDayDescription(0, "27℃~18℃");
		weather.setHighTemperature(0, "80℉~64℉");
		weather.setLowTemperature(0, "多云");
		weather.setDayWind(0, "北风3-4级");
		// Hourly value 7 at index 1 and night wind at index 5 show that indexed fields beyond day
		// 0 are stored too.
		weather.setHourlyValue(1, 7);
		weather.setNightWind(5, "小于3级");
		db.getWeatherMgr().insert2(app, weather);
		WeatherBean read = (WeatherBean) db.getWeatherMgr().queryOne(app, db.getWeatherMgr().getIdWhere(101280601L));
		assertEquals("深圳", read.getCityName());
		assertEquals("27℃~18℃", read.getDayDescription(0));
		assertEquals("80℉~64℉", read.getHighTemperature(0));
		assertEquals("多云", read.getLowTemperature(0));
		assertEquals("北风3-4级", read.getDayWind(0));
		assertEquals(7, read.getHourlyValue(1));
		// wind power (fl1..fl6) goes through the f11..f16 columns
		assertEquals("小于3级", read.getNightWind(5));

		RealTimeBean now = new RealTimeBean();
		now.setCityKey(101280601L);
		now.setCityName("深圳");
		// A negative temperature is stored first, then overwritten through updateByCityId, which
		// finds the row inserted for the same city key and reports one changed row.
		now.setTemperature(-3);
		now.setWeatherCode("d01");
		now.setIsRadar(1);
		now.setDescription("JC_RADAR_AZ9755_JB");
		now.setFetchTime(1234L);
		db.getRealTimeMgr().insert2(app, now);
		now.setTemperature(25);
		assertEquals(1, db.getRealTimeMgr().updateByCityId(app, now));
		RealTimeBean back = (RealTimeBean) db.getRealTimeMgr().queryOne(app, db.getRealTimeMgr().getIdWhere(101280601L));
		assertEquals(25, back.getTemperature());
		assertEquals("d01", back.getWeatherCode());
		assertEquals(1, back.getIsRadar());
		assertEquals("JC_RADAR_AZ9755_JB", back.getDescription());
		assertEquals(1234L, back.getFetchTime());
	}

	@Test
	public void weatherPageWithItsListsIsSavedWholeAndParcelled() {
		startProvider();
		WeatherWebBean page = new WeatherWebBean();
		page.setRowId(101010100L);
		page.setCityName("北京");
		page.setSummary("今天白天多云");
		Weather6HBean six = new Weather6HBean();
		six.setCityName("北京");
		six.setForecasts(Arrays.asList(new Weather6HItem("08:00-14:00", "01", "多云", "5℃", "-2℃", "北风3级", null)));
		page.setWeather6H(six);
		RelaCityBean near = new RelaCityBean();
		near.setGroupName("周边地区");
		near.setCities(Arrays.asList(new RelaCityItem("天津", "http://x/a.gif", "http://x/b.gif", "-3℃", "4℃")));
		page.setRelaCity(near);
		RecentEventBean events = new RecentEventBean();
		events.setTitle("近期");
		events.setEvents(Arrays.asList(new RecentEventItem("降温", "12-18", "冷空气", "http://x/c.jpg", "http://x/d.html")));
		page.setRecentEvent(events);
		LifeIndexBean life = new LifeIndexBean();
		life.setDate("12月16日");
		life.setItems(Arrays.asList(new LifeIndexItem("穿衣", "冷", "羽绒服", "注意保暖")));
		page.setLifeIndex(life);
		page.setUpdateTime(99L);
		// insert2 writes the page with its lists; saveBean on the same row id then updates the
		// summary and reports one row.
		db.getWeaMainMgr().insert2(app, page);
		page.setSummary("今天夜间晴");
		assertEquals(1, db.getWeaMainMgr().saveBean(app, page));

		WeatherWebBean read = (WeatherWebBean) db.getWeaMainMgr().queryOne(app, db.getWeaMainMgr().getIdWhere(101010100L));
		// the forecast days travel to the screens in the parcel only
		FutureYubaoBean days = new FutureYubaoBean();
		days.setItems(Arrays.asList(new FutureYubaoItem("周三", "白天", "d01.gif", "多云", "5℃", "北风", "3-4级")));
		read.setFutureYubao(days);
		// parcelled rebuilds the page through WeatherWebBean.CREATOR, so the asserts below cover
		// both the stored fields and the parcel form.
		read = parcelled(read, WeatherWebBean.CREATOR);

		assertEquals("今天夜间晴", read.getSummary());
		Weather6HItem hour = (Weather6HItem) read.getWeather6H().getForecasts().get(0);
		assertEquals("北京", read.getWeather6H().getCityName());
		// The item built with a null precipitation reads back as an empty string.
		assertEquals(Arrays.asList("08:00-14:00", "01", "多云", "5℃", "-2℃", "北风3级", ""),
				Arrays.asList(hour.getTime(), hour.getImgIdx(), hour.getOverview(), hour.getHighTemp(), hour.getLowTemp(), hour.getWind(), hour.getPrecipite()));
		RelaCityItem city = (RelaCityItem) read.getRelaCity().getCities().get(0);
		assertEquals("周边地区", read.getRelaCity().getGroupName());
		assertEquals(Arrays.asList("天津", "http://x/a.gif", "http://x/b.gif", "-3℃", "4℃"),
				Arrays.asList(city.getName(), city.getImgIdx(), city.getImgIdx2(), city.getLowTemp(), city.getHighTemp()));
		RecentEventItem event = (RecentEventItem) read.getRecentEvent().getEvents().get(0);
		assertEquals(Arrays.asList("降温", "12-18", "冷空气", "http://x/c.jpg", "http://x/d.html"),
				Arrays.asList(event.getName(), event.getDate(), event.getContent(), event.getImageUrl(), event.getContUrl()));
		assertEquals("羽绒服", ((LifeIndexItem) read.getLifeIndex().getItems().get(0)).getDetail());
		assertEquals(99L, read.getUpdateTime());
		// Only six of the day item's seven constructor values are compared, through these getters.
		FutureYubaoItem day = (FutureYubaoItem) read.getFutureYubao().getItems().get(0);
		assertEquals(Arrays.asList("周三", "d01.gif", "多云", "5℃", "北风", "3-4级"),
				Arrays.asList(day.getWeekDay(), day.getImage(), day.getWeather(), day.getTemp(), day.getWind(), day.getWindPower()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Parcelable> T parcelled(T bean, Parcelable.Creator creator) {
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T result = (T) creator.createFromParcel(parcel);
		parcel.recycle();
		return result;
	}

	@Test
	public void pm25WarningsAndCityDetailAreSavedWhole() {
		startProvider();
		PM25Bean pm = new PM25Bean();
		pm.setCityName("北京");
		pm.setAqi(160);
		pm.setLevel(180);
		pm.setStationName("2026-12-16 14:00");
		PM25StationPoint station = new PM25StationPoint();
		// All six station attributes are set; getType returns the one at index 5, "s5".
		for (int i = 0; i < 6; i++) {
			station.setAttribute(i, "s" + i);
		}
		pm.setStations(Arrays.asList(station));
		PM25MassData hour = new PM25MassData();
		hour.setName("14时");
		hour.setValue(160);
		// 0xffff0000 is a negative int in Java, and it reads back equal through the stored and
		// parcelled bean.
		hour.setColor(0xffff0000);
		pm.setMassData(Arrays.asList(hour));
		db.getPM25InfoMgr().insert2(app, pm);
		PM25Bean readPm = parcelled((PM25Bean) db.getPM25InfoMgr().queryOne(app, DBPM25InfoMgr.getWhere("北京")), PM25Bean.CREATOR);
		assertEquals(160, readPm.getAqi());
		assertEquals(180, readPm.getLevel());
		assertEquals("2026-12-16 14:00", readPm.getStationName());
		assertEquals("s5", ((PM25StationPoint) readPm.getStations().get(0)).getType());
		PM25MassData readHour = (PM25MassData) readPm.getMassData().get(0);
		assertEquals(Arrays.asList("14时", 160, 0xffff0000), Arrays.asList(readHour.getDate(), readHour.getValue(), readHour.getColor()));
		// A bean saved without forecast data reads back with an empty list rather than null.
		assertTrue(readPm.getForecastData().isEmpty());

		WarnAlarmBean warn = new WarnAlarmBean();
		warn.setAlarmKey(101010100L);
		warn.setAlarmTitle("北京");
		warn.setFetchTime(77L);
		WarnAlarmItem item = new WarnAlarmItem("北京市气象台发布寒潮蓝色预警", "10101-20261216080000-0501.html", "寒潮蓝色", 3);
		// The info field holds a JSON object, which toAlarmInfo parses into the detail bean
		// further down.
		item.setInfo("{\"ALERTID\":\"1\",\"PROVINCE\":\"北京\",\"CITY\":\"北京\",\"STATIONNAME\":\"北京市气象台\",\"RELIEVETIME\":\"\",\"SIGNALTYPE\":\"寒潮\",\"SIGNALLEVEL\":\"蓝色\",\"ISSUECONTENT\":\"气温将下降\",\"ISSUETIME\":\"2026-12-16 08:00:00\"}");
		warn.setAlarms(Arrays.asList(item));
		db.getWarnAlarmMgr().insert2(app, warn);
		assertTrue(db.getWarnAlarmMgr().exists(app, DBWarnAlarmMgr.getWhere(101010100L, "北京")));
		WarnAlarmBean readWarn = parcelled((WarnAlarmBean) db.getWarnAlarmMgr().queryOne(app, db.getWarnAlarmMgr().getIdWhere(101010100L)), WarnAlarmBean.CREATOR);
		WarnAlarmItem readItem = (WarnAlarmItem) readWarn.getAlarms().get(0);
		assertEquals(77L, readWarn.getFetchTime());
		assertEquals(Arrays.asList("北京市气象台发布寒潮蓝色预警", "10101-20261216080000-0501.html", "寒潮蓝色"),
				Arrays.asList(readItem.getName(), readItem.getUrl(), readItem.getIntro()));
		assertEquals(3, readItem.getResId());
		WarnAlarmDetailBean detail = DBWarnAlarmMgr.toAlarmInfo(readItem.getInfo());
		// Type "寒潮" plus level "蓝色" from the JSON rebuild the item's intro text.
		assertEquals("寒潮蓝色", detail.getType() + detail.getLevel());
		assertEquals("气温将下降", detail.getContent());
		assertEquals("2026-12-16 08:00:00", detail.getPublishTime());

		CityDetailBean intro = new CityDetailBean();
		intro.setName("北京");
		// The city detail bean's update time carries the city id that existsCity and getWhere
		// match on.
		intro.setUpdateTime(101010100L);
		intro.setConditionText("城市简介");
		intro.setWindInfo("北京是首都");
		intro.setHumidity("气候");
		intro.setPressure("温带季风气候");
		// Expire time 2048 and the four text fields round-trip through the city detail table.
		intro.setExpireTime(2048L);
		db.getCityDetailMgr().insert2(app, intro);
		assertTrue(db.getCityDetailMgr().existsCity(app, 101010100L, "北京"));
		CityDetailBean readIntro = (CityDetailBean) db.getCityDetailMgr().queryOne(app, DBCityDetailMgr.getWhere(101010100L, "北京"));
		assertEquals(Arrays.asList("城市简介", "北京是首都", "气候", "温带季风气候"),
				Arrays.asList(readIntro.getConditionText(), readIntro.getWindInfo(), readIntro.getHumidity(), readIntro.getPressure()));
		assertEquals(101010100L, readIntro.getUpdateTime());
		assertEquals(2048L, readIntro.getExpireTime());
	}

	@Test
	public void freshAlarmAndStationWithAnUnsetFieldReadBackWithTheWholeList() {
		startProvider();
		// a freshly fetched alarm has no info yet: the warning page is read later
		WarnAlarmBean warn = new WarnAlarmBean();
		warn.setAlarmKey(101010100L);
		warn.setAlarmTitle("北京");
		warn.setAlarms(Arrays.asList(new WarnAlarmItem("北京市气象台发布寒潮蓝色预警", "10101-20261216080000-0501.html", "寒潮蓝色", 3)));
		db.getWarnAlarmMgr().insert2(app, warn);
		WarnAlarmBean readWarn = (WarnAlarmBean) db.getWarnAlarmMgr().queryOne(app, db.getWarnAlarmMgr().getIdWhere(101010100L));
		// The missing info doesn't drop the alarm; the list still holds its one item.
		assertEquals(1, readWarn.getAlarms().size());
		assertEquals("寒潮蓝色", ((WarnAlarmItem) readWarn.getAlarms().get(0)).getIntro());

		// the first station lacks its last column (PM10)
		PM25StationPoint first = new PM25StationPoint();
		PM25StationPoint second = new PM25StationPoint();
		for (int i = 0; i < 6; i++) {
			// The first station's index 5 stays null while the second station has all six values.
			first.setAttribute(i, i < 5 ? "a" + i : null);
			second.setAttribute(i, "b" + i);
		}
		PM25Bean pm = new PM25Bean();
		pm.setCityName("北京");
		pm.setStations(Arrays.asList(first, second));
		db.getPM25InfoMgr().insert2(app, pm);
		List stations = ((PM25Bean) db.getPM25InfoMgr().queryOne(app, DBPM25InfoMgr.getWhere("北京"))).getStations();
		assertEquals(2, stations.size());
		// Both stations come back and the second keeps its own b5, so the null in the first shifts
		// none of the values that follow.
		assertEquals("b5", ((PM25StationPoint) stations.get(1)).getType());
	}
}
