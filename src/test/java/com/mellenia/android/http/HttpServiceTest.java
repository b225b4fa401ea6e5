package com.mellenia.android.http;

import static com.mellenia.android.http.HttpTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmDetailBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWarnAlarmMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;
import com.mellenia.android.weather.ui.MainUiHarness;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The service's requests against the stand-in weather server: a held city is fetched, parsed and
 * stored, an unknown one ends in the listeners' error path, a file download completes.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

	/**
	 * JUnit runs the rule around setUp and tearDown, so singletons are cleared before the server
	 * starts, and request threads are waited on after the service is destroyed.
	 */
	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	/**
	 * City code the tests expect data for; UNKNOWN is expected to store nothing.
	 */
	private static final long BEIJING = 101010100L;
	private static final long UNKNOWN = 101099999L;

	private Context context;
	private ServiceController<WeatherService> controller;

	@Before
	public void setUp() {
		WeatherStandInServer.start();
		context = RuntimeEnvironment.getApplication();
		// Only create() runs: no start command or bind, so the tests call the service's methods
		// directly through controller.get().
		controller = Robolectric.buildService(WeatherService.class).create();
	}

	@After
	public void tearDown() {
		controller.destroy();
		WeatherStandInServer.stop();
	}

	@Test
	public void requestWeatherStoresRealTimeAndForecastOfHeldCity() throws Exception {
		// The request is asynchronous; its results are only checked by polling the database below.
		controller.get().requestWeather(true, BEIJING, "北京");

		final DBMgr db = DBMgr.Instance();
		final String realWhere = db.getRealTimeMgr().getIdWhere(BEIJING);
		final String detailWhere = DBWeatherMgr.getWhere(BEIJING, "北京");
		// today: the day's high and the night's low, or from 17:36 (the 18:00 issue) tonight's low alone
		final String today = MainUiHarness.eveningIssue() ? "-6℃" : "4℃~-6℃";
		// await returns quietly on timeout, so the assertions below are what report a missing row
		// or a wrong description.
		await(() -> db.getRealTimeMgr().queryOne(context, realWhere) != null
				&& db.getWeatherMgr().queryOne(context, detailWhere) != null
				&& today.equals(((WeatherBean) db.getWeatherMgr().queryOne(context, detailWhere)).getDayDescription(0)));

		RealTimeBean real = (RealTimeBean) db.getRealTimeMgr().queryOne(context, realWhere);
		assertNotNull("real-time weather stored", real);
		assertEquals(-1, real.getTemperature());
		WeatherBean detail = (WeatherBean) db.getWeatherMgr().queryOne(context, detailWhere);
		assertNotNull("forecast stored", detail);
		assertEquals(today, detail.getDayDescription(0));
	}

	@Test
	public void warningOfHeldCityGetsItsDescribedTitleAndAParsedDetail() throws Exception {
		controller.get().requestWeather(true, BEIJING, "北京");

		final DBMgr db = DBMgr.Instance();
		// The warning row is keyed by both city id and name.
		final String where = DBWarnAlarmMgr.getWhere(BEIJING, "北京");
		// Also waits for the alarm's info text, because the test parses it below.
		await(() -> {
			WarnAlarmBean b = (WarnAlarmBean) db.getWarnAlarmMgr().queryOne(context, where);
			return b != null && b.getAlarms() != null && b.getAlarms().size() == 1
					&& ((WarnAlarmItem) b.getAlarms().get(0)).getInfo() != null;
		});

		WarnAlarmItem item = (WarnAlarmItem) ((WarnAlarmBean) db.getWarnAlarmMgr().queryOne(context, where)).getAlarms().get(0);
		// key 0501: type 05 (wind), colour 01 (blue), then the suffix
		assertEquals("大风蓝色预警", item.getIntro());
		// The raw info is the assertion message, so a failed parse shows what was stored.
		WarnAlarmDetailBean detail = DBWarnAlarmMgr.toAlarmInfo(item.getInfo());
		assertNotNull(item.getInfo(), detail);
		// Comparing the two fields as one list shows both values when either differs.
		assertEquals(Arrays.asList("大风", "蓝色"), Arrays.asList(detail.getTitle(), detail.getBody()));
		assertTrue(detail.getDetail().startsWith("北京市气象台"));
		// the list shows the publish time only when it reads as yyyy-MM-dd HH:mm:ss
		assertTrue(DateUtils.strYmdHmToLong(detail.getPublishTime(), "yyyy-MM-dd HH:mm:ss") != 0);
	}

	@Test
	public void requestWeatherForUnknownCityStoresNothing() throws Exception {
		controller.get().requestWeather(true, UNKNOWN, "火星");

		final DBMgr db = DBMgr.Instance();
		final String realWhere = db.getRealTimeMgr().getIdWhere(UNKNOWN);
		// The condition should never hold here, so the loop runs its full 1.5 s (75 rounds of 20
		// ms) before the check that nothing was stored.
		await(() -> db.getRealTimeMgr().queryOne(context, realWhere) != null, 1500);

		assertNull(db.getRealTimeMgr().queryOne(context, realWhere));
		assertNull(db.getWeatherMgr().queryOne(context, DBWeatherMgr.getWhere(UNKNOWN, "火星")));
	}

	@Test
	public void downloadFetchesTheWholeFileInRangedChunksAndDropsTmp() throws Exception {
		File dir = new File(context.getCacheDir(), "down");
		String url = "http://resources.example/files/Resource.irf";
		// The file is written under the .tmp name and is expected under the name without it once
		// done.
		controller.get().downloadFiles(new ArrayList<String>(Arrays.asList(url)), dir.getPath(), "Resource.irf.tmp");
		final File done = new File(dir, "Resource.irf");
		await(() -> done.isFile());

		assertTrue("finished file renamed", done.isFile());
		assertFalse(new File(dir, "Resource.irf.tmp").exists());
		// The expected bytes come from a fresh request to the same URL, not from a copy kept by
		// the test.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			byte[] expected = in.readAllBytes();
			// The body must be larger than two 102400-byte blocks, so the download cannot finish
			// in one or two ranged requests.
			assertTrue(expected.length > 102400 * 2);
			assertArrayEquals(expected, Files.readAllBytes(done.toPath()));
		}
	}
}
