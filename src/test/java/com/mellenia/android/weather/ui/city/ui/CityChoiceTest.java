/*
 * Runs the city choice screens against the bundled city database: the hot-city grid, search,
 * provinces, the city list, locating and the city detail page. A pick travels back as a RESULT_OK
 * intent with "city" and "city_id" extras, and assertPicked checks it. When a screen opens
 * another, the test feeds the result back with receiveResult to follow the pick up the chain.
 * Database queries and lookups run off the main thread, so waitFor idles the main looper and polls
 * a condition. The locating tests instead step the looper clock to reach the 15-second timeout.
 */
package com.mellenia.android.weather.ui.city.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.StartApp;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.ui.SplashActivity;
import com.mellenia.android.weather.ui.WeatherDetailUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * City choice as the app opens it: hot cities, search, provinces, city list, locating, and the city
 * detail page, against the bundled city database (北京/上海 municipalities, 广东 with 广州 and 深圳).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.GpsStatusLocationManager.class)
public class CityChoiceTest {

	/**
	 * FreshProcess is applied as a JUnit rule around each test.
	 */
	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	private Application app;

	@Before
	public void setUp() {
		// Every test shares this application for intents, the LocationManager and broadcasts.
		app = RuntimeEnvironment.getApplication();
		// what the splash screen does before any city screen opens
		WeatherConfig.initPrefer(app);
		CityDetailConfig.initPrefer(app);
	}

	/** Runs the main looper until the condition holds; query and HTTP threads answer meanwhile. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The looper is idled before each check so posted results arrive first. 500 rounds with 10
		// ms sleeps give about 5 s of real time before the AssertionError.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Only sets the text. Callers wait afterwards for the screen's filtered cursor.
	 */
	private static void type(Activity activity, int id, String text) throws Exception {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The click passes a null view with the adapter's position and id, which is enough for
	 * listeners that read only position and id.
	 */
	private static void click(final Activity activity, int listId, int position) {
		AbsListView list = (AbsListView) activity.findViewById(listId);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/**
	 * The default of -1 makes a missing "city_id" extra fail the id check.
	 */
	private static void assertPicked(Activity activity, String city, long cityId) {
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(city, shadow.getResultIntent().getStringExtra("city"));
		assertEquals(cityId, shadow.getResultIntent().getLongExtra("city_id", -1));
		assertTrue(activity.isFinishing());
	}

	private WeatherHotCityUI hotCities(Intent intent) throws Exception {
		final WeatherHotCityUI ui = Robolectric.buildActivity(WeatherHotCityUI.class, intent).setup().get();
		// A non-null province cursor means the screen's first query has finished, so tests can use
		// the screen safely.
		waitFor(() -> ui.provAdapter.getCursor() != null);
		return ui;
	}

	private Intent open(Class<?> cls) {
		return new Intent(app, cls);
	}

	@Test
	public void hotCityGridPickGoesBackToTheCaller() throws Exception {
		WeatherHotCityUI ui = hotCities(open(WeatherHotCityUI.class));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.strWidgetCityGv).getVisibility());
		// the bundled database marks its four cities as hot
		assertEquals(4, ui.hotCityAdapter.getCount());
		assertEquals("4个热门城市", text(ui, R.id.strWidgetCityCount));
		// without fix_gps the locating bar stays hidden
		assertEquals(View.GONE, ui.findViewById(R.id.strGpsBar).getVisibility());

		// The grid's order is not assumed, so the test searches it for 深圳. If 深圳 were absent,
		// getItem would run past the end.
		int pos = 0;
		while (!"深圳".equals(((CityBean) ui.hotCityAdapter.getItem(pos)).getCityName())) {
			pos++;
		}
		click(ui, R.id.strWidgetCityGv, pos);
		assertPicked(ui, "深圳", 101280601L);
	}

	@Test
	public void citySearchByPinyinOffersTheCityAndReturnsIt() throws Exception {
		final WeatherHotCityUI ui = hotCities(open(WeatherHotCityUI.class));
		final AutoCompleteTextView search = (AutoCompleteTextView) ui.findViewById(R.id.strWidgetSearchEt);
		// The pinyin "guang" must match exactly one city.
		search.setText("guang");
		waitFor(() -> search.getAdapter().getCount() == 1);
		// convertToString turns the row into the text the field would take, here 广州.
		assertEquals("广州", ((SearchResultAdapter) search.getAdapter())
				.convertToString((Cursor) search.getAdapter().getItem(0)).toString());

		search.showDropDown();
		// The dropdown only opens after the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(search.isPopupShowing());
		// the row is chosen as a keyboard's completion choice reaches the field
		search.onCommitCompletion(new CompletionInfo(0, 0, "广州"));
		assertPicked(ui, "广州", 101280101L);
	}

	@Test
	public void firstRunPicksACityThroughTheProvincesAndOpensTheMainScreenForIt() throws Exception {
		// no service answers the bind here; the pick does not need it
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, WeatherService.class));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of looper time lets the splash start the city choice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent toChoice = shadowOf(splash).getNextStartedActivity();
		final WeatherHotCityUI hot = hotCities(toChoice);

		// The second tab shows the province list and makes the hot-city grid invisible.
		hot.findViewById(R.id.hcButton2).performClick();
		assertEquals(View.VISIBLE, hot.findViewById(R.id.strProvList).getVisibility());
		assertEquals(View.INVISIBLE, hot.findViewById(R.id.strWidgetCityGv).getVisibility());
		assertEquals("共3个省份，显示3个", text(hot, R.id.strWidgetCityCount));
		// Typing "广" narrows the three provinces to one.
		type(hot, R.id.strSearchEt2, "广");
		waitFor(() -> hot.provAdapter.getCursor().getCount() == 1);
		assertEquals("共3个省份，显示1个", text(hot, R.id.strWidgetCityCount));
		click(hot, R.id.strProvList, 0);
		Intent toCities = shadowOf(hot).getNextStartedActivity();
		// The picked province reaches the city list as the "province" extra, here 3.
		assertEquals(3L, toCities.getLongExtra("province", -1));

		final WeatherListCityUI cities = Robolectric.buildActivity(WeatherListCityUI.class, toCities).setup().get();
		waitFor(() -> cities.cursor != null && cities.cursor.getCount() == 2);
		// The initials "gz" narrow the province's two cities to one.
		type(cities, R.id.strSearchEt2, "gz");
		waitFor(() -> cities.cursor != null && cities.cursor.getCount() == 1);
		click(cities, android.R.id.list, 0);
		assertPicked(cities, "广州", 101280101L);

		// each screen hands the pick to the one that opened it
		shadowOf(hot).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertPicked(hot, "广州", 101280101L);
		// The city is not yet among the selected cities.
		assertFalse(new DBCitySelMgr().existsCity(app, 101280101L, "广州"));
		shadowOf(splash).receiveResult(toChoice, Activity.RESULT_OK, shadowOf(hot).getResultIntent());
		// Only when the splash gets the pick is the city stored and the main screen started.
		assertTrue(new DBCitySelMgr().existsCity(app, 101280101L, "广州"));
		assertEquals(WeatherDetailUI.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityListOfAProvinceSearchesByPrefixAndReturnsTheRow() throws Exception {
		final WeatherListCityUI ui = Robolectric.buildActivity(WeatherListCityUI.class,
				open(WeatherListCityUI.class).putExtra("province", 3L)).setup().get();
		waitFor(() -> ui.cursor != null && ui.cursor.getCount() == 2);
		assertEquals("城市列表", text(ui, R.id.strTopbarTitle));
		// The first number stays 4 while the province's list shows 2 rows.
		assertEquals("共4个城市，显示2个", text(ui, R.id.strWidgetCityCount));

		type(ui, R.id.strSearchEt2, "sz");
		waitFor(() -> ui.cursor != null && ui.cursor.getCount() == 1);
		assertEquals("共4个城市，显示1个", text(ui, R.id.strWidgetCityCount));
		// a quote in the text stays inside the literal and simply matches nothing
		type(ui, R.id.strSearchEt2, "s\"z");
		waitFor(() -> ui.cursor != null && ui.cursor.getCount() == 0);
		// Typing "sz" again brings the row back, which shows the quoted search left the screen
		// working.
		type(ui, R.id.strSearchEt2, "sz");
		waitFor(() -> ui.cursor != null && ui.cursor.getCount() == 1);

		click(ui, android.R.id.list, 0);
		assertPicked(ui, "深圳", 101280601L);
	}

	@Test
	public void provinceListFilterOpensTheCitiesAndPassesTheResultUp() throws Exception {
		final WeatherListProvUI ui = Robolectric.buildActivity(WeatherListProvUI.class,
				open(WeatherListProvUI.class)).setup().get();
		waitFor(() -> ui.cursor != null && ui.cursor.getCount() == 3);
		type(ui, R.id.strSearchEt2, "上");
		// "上" leaves one of the three provinces.
		waitFor(() -> ui.cursor != null && ui.cursor.getCount() == 1);
		assertEquals("共3个省份，显示1个", text(ui, R.id.strWidgetCityCount));

		click(ui, android.R.id.list, 0);
		Intent started = shadowOf(ui).getNextStartedActivity();
		assertEquals(WeatherListCityUI.class.getName(), started.getComponent().getClassName());
		// The clicked province's id, 2, goes to the city list.
		assertEquals(2L, started.getLongExtra("province", -1));

		// a cancelled city list leaves the provinces open
		shadowOf(ui).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertFalse(ui.isFinishing());
		shadowOf(ui).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("city", "上海").putExtra("city_id", 101020100L));
		// A RESULT_OK from the city list is passed up unchanged, and the province screen finishes.
		assertPicked(ui, "上海", 101020100L);
	}

	private LocationManager gps() {
		// Location and the GPS provider are turned on so the screen's location request can receive
		// the simulated locations.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	/**
	 * Builds a GPS Location at the given latitude and longitude.
	 */
	private static Location fix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.nanoTime());
		return fix;
	}

	@Test
	public void locatingRetriesAfterAFailedLookupAndReturnsTheCityFound() throws Exception {
		// WeatherStandInServer is started before the screen begins locating.
		WeatherStandInServer.start();
		LocationManager lm = gps();
		// the splash opens the hot cities with fix_gps
		final WeatherHotCityUI ui = hotCities(open(WeatherHotCityUI.class).putExtra("fix_gps", true));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.strGpsBar).getVisibility());
		assertEquals(ui.getString(R.string.strGpsLocating), text(ui, R.id.strGpsText));

		// a fix where the geocoder knows no city of the database: failure, the screen stays
		shadowOf(lm).simulateLocation(fix(0, 0));
		waitFor(() -> text(ui, R.id.strGpsText).equals(ui.getString(R.string.strGpsLocateFailed)));
		assertFalse(ui.isFinishing());

		// Refresh starts locating again. The idle lets that request register before the next
		// location arrives.
		ui.findViewById(R.id.strRefreshIv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The test expects this location to resolve to 广州.
		shadowOf(lm).simulateLocation(fix(23.13, 113.26));
		waitFor(() -> ui.isFinishing());
		assertPicked(ui, "广州", 101280101L);
		// The "locate" extra marks a pick that came from locating, as opposed to a tap.
		assertTrue(shadowOf(ui).getResultIntent().getBooleanExtra("locate", false));
	}

	@Test
	public void locatingGivesUpAfterFifteenSecondsAndRetriesOnRefresh() throws Exception {
		gps();
		WeatherHotCityUI ui = hotCities(open(WeatherHotCityUI.class).putExtra("fix_gps", true));
		// After 14 s of looper time the screen still says locating, and one more second turns it
		// to failed, so the timeout falls between 14 and 15 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertEquals(ui.getString(R.string.strGpsLocating), text(ui, R.id.strGpsText));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ui.getString(R.string.strGpsLocateFailed), text(ui, R.id.strGpsText));

		// Refresh gives a full new 15-second window, which again ends in failure without closing
		// the screen.
		ui.findViewById(R.id.strRefreshIv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ui.getString(R.string.strGpsLocating), text(ui, R.id.strGpsText));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(ui.getString(R.string.strGpsLocateFailed), text(ui, R.id.strGpsText));
		assertFalse(ui.isFinishing());
	}

	@Test
	public void pickFromTheWidgetGoesToTheService() throws Exception {
		WeatherHotCityUI ui = hotCities(open(WeatherHotCityUI.class).putExtra("widget", true));
		// With the "widget" extra, a tap sends a request to WeatherService.
		click(ui, R.id.strWidgetCityGv, 0);
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(WeatherService.class.getName(), request.getComponent().getClassName());
		assertEquals("com.android.android.weather.service.request.action", request.getAction());
		CityBean city = (CityBean) ui.hotCityAdapter.getItem(0);
		assertEquals(city.getCityName(), request.getStringExtra("city"));
		// "city_id" carries the bean's getParentId value.
		assertEquals(city.getParentId(), request.getLongExtra("city_id", -1));
		// The result stays RESULT_CANCELED even though the screen finishes, because the pick went
		// to the service.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());
		assertTrue(ui.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cityDetailShowsTheIntroThePictureOnceDownloadedAndShares() throws Exception {
		CityDetailBean detail = new CityDetailBean();
		detail.setName("广州");
		// The update-time field carries the number the picture's file name uses, 101280101.jpg.
		detail.setUpdateTime(101280101L);
		detail.setConditionText("广州简介");
		detail.setWindInfo("广州是广东省省会。");
		detail.setHumidity("气候");
		// Humidity has a value but pressure is empty, so both lines are hidden.
		detail.setPressure("");
		final WeatherCityDetailUI ui = Robolectric.buildActivity(WeatherCityDetailUI.class,
				open(WeatherCityDetailUI.class).putExtra("city", detail)).setup().get();
		assertEquals("城市详情", text(ui, R.id.mainactivity_header_text));
		assertEquals("广州简介", text(ui, R.id.condition_text));
		assertEquals("广州是广东省省会。", text(ui, R.id.info_wind));
		// humidity and pressure show only as a pair
		assertEquals(View.GONE, ui.findViewById(R.id.info_humidity).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.info_pressure).getVisibility());

		// the service's download lands in cityDir and its broadcast reloads the picture
		File dir = new File(WeatherUtils.Defs.cityDir);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "101280101.jpg"));
		// An 8×8 bitmap is saved as JPEG at quality 90 under the city's file name.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The down action with command 0 makes the open screen load the picture.
		app.sendBroadcast(new Intent("com.mellenia.android.weather.down.action").putExtra("command", 0));
		// shareBitmap is set once the picture has loaded, and the background must then be a
		// BitmapDrawable.
		waitFor(() -> ui.shareBitmap != null);
		assertTrue(ui.findViewById(R.id.back_view).getBackground() instanceof BitmapDrawable);

		// The weather directory is created so it exists when the share runs.
		new File(WeatherUtils.Defs.weatherDir).mkdirs();
		ui.findViewById(R.id.IBT).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertNotNull(share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text begins with the condition text, ": ", and the wind info.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("广州简介: 广州是广东省省会。"));
	}
}
