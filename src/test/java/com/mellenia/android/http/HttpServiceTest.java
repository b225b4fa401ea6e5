package com.mellenia.android.http;

import static com.mellenia.android.http.HttpTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mellenia.android.http.req.HttpRequestMgr;
import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The service's weather requests against the stand-in weather server: a held city is fetched,
 * parsed and stored, an unknown one ends in the listeners' error path.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

	private static final long BEIJING = 101010100L;
	private static final long UNKNOWN = 101099999L;

	private Context context;
	private ServiceController<WeatherService> controller;

	@Before
	public void setUp() {
		WeatherStandInServer.start();
		context = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(WeatherService.class).create();
	}

	@After
	public void tearDown() {
		controller.destroy();
		HttpRequestMgr.unInitData();
		WeatherStandInServer.stop();
	}

	@Test
	public void requestWeatherStoresRealTimeAndForecastOfHeldCity() throws Exception {
		controller.get().requestWeather(true, BEIJING, "北京");

		final DBMgr db = DBMgr.Instance();
		final String realWhere = db.getExtraMgr().getIdWhere(BEIJING);
		final String detailWhere = DBWeatherMgr.getWhere(BEIJING, "北京");
		await(() -> db.getExtraMgr().queryOne(context, realWhere) != null
				&& db.getWeatherMgr().queryOne(context, detailWhere) != null);

		RealTimeBean real = (RealTimeBean) db.getExtraMgr().queryOne(context, realWhere);
		assertNotNull("real-time weather stored", real);
		assertEquals(-1, real.getTemp());
		WeatherBean detail = (WeatherBean) db.getWeatherMgr().queryOne(context, detailWhere);
		assertNotNull("forecast stored", detail);
		assertEquals("4℃~-6℃", detail.getTemperature(0));
	}

	@Test
	public void requestWeatherForUnknownCityStoresNothing() throws Exception {
		controller.get().requestWeather(true, UNKNOWN, "火星");

		final DBMgr db = DBMgr.Instance();
		final String realWhere = db.getExtraMgr().getIdWhere(UNKNOWN);
		await(() -> db.getExtraMgr().queryOne(context, realWhere) != null, 1500);

		assertNull(db.getExtraMgr().queryOne(context, realWhere));
		assertNull(db.getWeatherMgr().queryOne(context, DBWeatherMgr.getWhere(UNKNOWN, "火星")));
	}
}
