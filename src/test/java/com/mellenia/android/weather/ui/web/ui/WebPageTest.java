/*
 * Checks the three list screens built from the weather page the service fetched for a followed
 * city: nearby cities, recent events and the six-hour forecast. The @Before follows the city and
 * polls the binder until both the page bean and the weather are present, keeping the bean in web.
 * Each test then asks the list's adapter for the view of position 0 and compares its texts with
 * the first item of the matching part of that bean.
 */
package com.mellenia.android.weather.ui.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.dbbean.RecentEventItem;
import com.mellenia.android.weather.provider.dbbean.RelaCityItem;
import com.mellenia.android.weather.provider.dbbean.Weather6HItem;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;
import com.mellenia.android.weather.ui.MainUiHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Nearby cities, recent events and the six-hour forecast, listed from the weather page the real
 * service fetched from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends MainUiHarness {

	private WeatherWebBean web;

	/** Beijing followed, and the page the service fetched for it. */
	@Before
	public void fetchThePage() {
		follow(101010100L, "北京");
		// web is assigned on every poll, so once the wait ends it holds the bean that made the
		// condition true; binder exceptions are rethrown unchecked so the call fits in the lambda.
		waitFor(() -> {
			try {
				web = binder.getWeatherWeb();
				return web != null && binder.getWeather() != null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Works on any view, so the same helper reads a list row or the window's decor view.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the screen and waits for its list; returns the first row's view. */
	private static View firstRow(Activity a) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Once the list has rows the no-data view is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.nodata).getVisibility());
		// A null convertView makes the adapter inflate a new row, so the row reflects the
		// adapter's current data.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void nearbyCitiesShowNameTemperaturesAndWeatherNames() {
		NearbyCityActivity a = Robolectric.buildActivity(NearbyCityActivity.class).setup().get();
		View row = firstRow(a);
		RelaCityItem city = (RelaCityItem) web.getRelaCity().getCities().get(0);
		assertEquals(a.getString(R.string.nearbyCity_title), text(a.getWindow().getDecorView(), R.id.tv_tile));
		assertTrue(text(a.getWindow().getDecorView(), R.id.title).endsWith(String.format(a.getString(R.string.tip_sub_title), "北京")));
		assertEquals(city.getName(), text(row, 0x7f0b036b));
		// The range is written as from~to with no spaces, unlike the " ~ " of the six-hour rows.
		assertEquals(city.getTemperatureFrom() + "~" + city.getTemperatureTo(), text(row, 0x7f0b01fd));
		String[] names = a.getResources().getStringArray(R.array.weather_page_list);
		// The pattern keeps the digits after the last slash, past one optional lowercase letter,
		// up to the dot: ".../d7.gif" gives "7", which indexes weather_page_list.
		String day = city.getIconUrl2().replaceAll(".*/[a-z]?(\\d+)\\..*", "$1");
		assertEquals(names[Integer.parseInt(day)], text(row, 0x7f0b037c));
		assertEquals(View.VISIBLE, row.findViewById(0x7f0b037e).getVisibility());
		// an icon whose name is no number keeps the row and its name
		((RelaCityItem) a.cityBean.getCities().get(0)).setImgIdx("http://www.weather.com.cn/m/i/weather/none.gif");
		ListView list = (ListView) a.findViewById(android.R.id.list);
		assertEquals(city.getName(), text(list.getAdapter().getView(0, null, list), 0x7f0b036b));
	}

	@Test
	public void recentEventRowOpensTheEventPage() {
		RecentEventActivity a = Robolectric.buildActivity(RecentEventActivity.class).setup().get();
		View row = firstRow(a);
		RecentEventItem event = (RecentEventItem) web.getRecentEvent().getEvents().get(0);
		// startsWith, since the row's title text may carry more after the event title.
		assertTrue(text(row, 0x7f0b036b).startsWith(event.getTitle()));
		assertEquals(event.getContent(), text(row, 0x7f0b036d));
		ListView list = a.getListView();
		// performItemClick at position 0 runs the list's item click listener, which is expected to
		// start an ACTION_VIEW with the event's URL as data.
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(event.getUrl(), open.getDataString());
	}

	@Test
	public void sixHoursShowEachPeriodWithItsIcon() {
		SixHoursActivity a = Robolectric.buildActivity(SixHoursActivity.class).setup().get();
		View row = firstRow(a);
		Weather6HItem item = (Weather6HItem) web.getWeather6H().getForecasts().get(0);
		assertEquals(a.getString(R.string.weapps_title_sixhoursdetail), text(a.getWindow().getDecorView(), R.id.tv_tile));
		assertEquals(item.getTime(), text(row, 0x7f0b036b));
		assertEquals(item.getOverview(), text(row, 0x7f0b036f));
		// Low and high are joined by " ~ " with spaces.
		assertEquals(item.getLowTemp() + " ~ " + item.getHighTemp(), text(row, 0x7f0b036e));
		// The cache is keyed by the item's icon index parsed to an Integer; a value there means
		// the row's icon was loaded.
		assertNotNull(a.bitmapCache.get(Integer.valueOf(item.getImgIdx())));
	}
}
