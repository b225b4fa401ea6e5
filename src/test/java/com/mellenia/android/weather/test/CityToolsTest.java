/*
 * Exercises, under Robolectric, the tools that fill the province, city and PM2.5 city tables. Each
 * test feeds a page, a file or a listener callback, then reads the rows back through the DBMgr
 * singleton's managers. Before each test, setUp registers WeatherProvider under WStore.AUTHORITY,
 * and the last test also queries that provider through the content resolver. The activity tests
 * start WeatherStandInServer and wait until every continent page has been answered, and tearDown
 * stops that server.
 */
package com.mellenia.android.weather.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.WeatherProvider;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBPM25CityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBProvMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The offline tools that fill the city tables: the weather site's province and continent pages,
 * a "number=name" city file, and the PM2.5 site's city index.
 */
@RunWith(RobolectricTestRunner.class)
public class CityToolsTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	private Application app;
	private final DBMgr db = DBMgr.Instance();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(WeatherProvider.class, WStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		WeatherStandInServer.stop();
	}

	/**
	 * Runs at most 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in all, and
	 * does not fail on timeout, so the caller's assertions report it. The last idle runs any work
	 * posted after the condition first held.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	private CityBean city(String name) {
		return (CityBean) db.getCityMgr().queryOne(app, DBCityMgr.getWhere(name));
	}

	private long provinceId(String name) {
		ProvBean prov = (ProvBean) db.getProvMgr().queryOne(app, DBProvMgr.getWhere(name));
		// Gives -1 when no province row has that name, so a later comparison of ids fails rather
		// than throwing.
		return prov == null ? -1 : prov.getProvinceCode();
	}

	@Test
	public void provinceCityActivityAddsContinentsAndReadsCityPages() throws Exception {
		WeatherStandInServer.start();
		ActivityController<WProvCityActivity> controller = Robolectric.buildActivity(WProvCityActivity.class).setup();
		final WProvCityActivity activity = controller.get();
		// one province row and one page request per continent; each answered page is ticked off
		await(() -> activity.continentUrls.isEmpty());
		assertTrue(activity.continentUrls.isEmpty());
		assertEquals(9, db.getProvMgr().count2(app));
		long asia = provinceId("亚洲");
		assertTrue(asia > 3);

		activity.parseContinentCityList(asia, "亚洲", "<html><div class=\"conMidtab\">\n"
				+ "<table><tr><td class=\"rowsPan\">日本</td><td><a href=\"http://www.weather.com.cn/weather/101010100.shtml\" target=\"_blank\">东京</a></td>"
				+ "<td><a href=\"#\" target=\"_blank\">详情</a></td></tr></table><table></table></div><div class=\"bottomFooter\"></div></html>");
		// The country from the row's rowsPan cell is added to the city name in parentheses, so 东京
		// in 日本 is stored as 东京(日本).
		CityBean tokyo = city("东京(日本)");
		// The continent's province id is held as the city id, and the number in the weather link,
		// 101010100, is held as the parent id.
		assertEquals(asia, tokyo.getCityId());
		assertEquals(101010100L, tokyo.getParentId());

		long guangdong = provinceId("广东");
		String page = "<html><div class=\"conMidtab\">\n<a href=\"/weather/101280800.shtml\" target=\"_blank\">佛山</a>"
				+ " <a href=\"/weather/101280101.shtml\" target=\"_blank\">广州</a></div><div class=\"bottomFooter\"></div></html>";
		activity.parseCityList(guangdong, "广东", page);
		activity.parseCityList(guangdong, "广东", page);
		// A relative link is read the same way: /weather/101280800.shtml gives 101280800.
		assertEquals(101280800L, city("佛山").getParentId());
		// a city already held is not added again
		assertEquals(6, db.getCityMgr().count2(app));
		// The href is returned exactly as written in the page, not resolved against the site.
		assertEquals("/guangxi.shtml", activity.parseProvinceUrls(
				"<html><div class=\"lqcontentBoxheader\"> <a href=\"/guangxi.shtml\" target=\"_blank\">广西</a></div></html>").get("广西"));
		controller.destroy();
	}

	@Test
	public void continentPageKeepsTheCitiesOfItsLastCountry() throws Exception {
		WeatherStandInServer.start();
		ActivityController<WProvCityActivity> controller = Robolectric.buildActivity(WProvCityActivity.class).setup();
		final WProvCityActivity activity = controller.get();
		await(() -> activity.continentUrls.isEmpty());
		long asia = provinceId("亚洲");

		// the page ends with the last country's table
		activity.parseContinentCityList(asia, "亚洲", "<html><div class=\"conMidtab\">\n"
				+ "<table><tr><td class=\"rowsPan\">日本</td><td><a href=\"http://www.weather.com.cn/weather/101010100.shtml\" target=\"_blank\">东京</a></td></tr></table>\n"
				+ "<table><tr><td class=\"rowsPan\">韩国</td><td><a href=\"http://www.weather.com.cn/weather/101020100.shtml\" target=\"_blank\">首尔</a></td></tr></table>\n"
				+ "</div><div class=\"bottomFooter\"></div></html>");
		// 东京's table is not the last on the page, yet it is still stored under the continent.
		assertEquals(asia, city("东京(日本)").getCityId());
		CityBean seoul = city("首尔(韩国)");
		assertEquals(asia, seoul.getCityId());
		assertEquals(101020100L, seoul.getParentId());
		controller.destroy();
	}

	@Test
	public void cityFileImportStoresCodesAsTheReadersDecodeThem() throws Exception {
		File file = new File(app.getFilesDir(), "cities.txt");
		app.getFilesDir().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank line ends a block; this file holds two blocks, headed by 南宁 and 海口.
		out.write("101300101=南宁\n101300501=桂林\n\n101310101=海口\n".getBytes("UTF-8"));
		out.close();

		WFileCityManager.insertCityDB(app, file.getPath());
		// The rows are not assumed present when insertCityDB returns, so this waits for the city
		// on the file's last line.
		await(() -> city("海口") != null);

		// the first line of each block is the province and also a city under it
		long nanning = provinceId("南宁");
		assertEquals(nanning, city("南宁").getCityId());
		assertEquals(nanning, city("桂林").getCityId());
		// The parent id is the city's own number from the file, while its city id is the head
		// line's province id.
		assertEquals(101300501L, city("桂林").getParentId());
		assertEquals(101310101L, city("海口").getParentId());
		// 海口 heads the second block, so it has its own province, which is separate from 南宁's.
		assertEquals(provinceId("海口"), city("海口").getCityId());
	}

	@Test
	public void pm25CityIndexFillsThePm25Cities() {
		WPM25Manager manager = new WPM25Manager();
		// The manager is built bare, so its context is set directly before the listener uses it.
		manager.context = app;
		// Each city is the strong text inside a link, and its code is the link's file name:
		// city/nanning.html gives nanning.
		new PM25CityListener(manager).onComplete(0, null, "<html><h1>全国PM2.5及空气质量指数</h1>"
				+ "<a href=\"city/nanning.html\"><strong>南宁</strong></a> <a href=\"city/haikou.html\"><strong>海口</strong></a>"
				+ "<h2>PM2.5相关知识</h2></html>");
		assertEquals("nanning", ((CityBean) db.getPM25CityMgr().queryOne(app, DBPM25CityMgr.getWhere("南宁"))).getCityCode());
		assertEquals("haikou", ((CityBean) db.getPM25CityMgr().queryOne(app, DBPM25CityMgr.getWhere("海口"))).getCityCode());
		// A city that no link names gets no row.
		assertNull(db.getPM25CityMgr().queryOne(app, DBPM25CityMgr.getWhere("桂林")));
		// The count is read through the provider's content URI rather than through the manager.
		Cursor c = app.getContentResolver().query(WStore.PM25CityColumns.CONTENT_URI, null, null, null, null);
		assertEquals(6, c.getCount());
		c.close();
	}
}
