/*
 * Shows the six-hour forecast for the current city as a list with no click handling, titled from
 * the forecast's city name. onCreate sets up the screen, chooses a text color, works out a density
 * scale relative to 240 dpi, draws the initial state, then starts and binds WeatherService. The
 * connection and callback objects are built with this activity. updateViews redraws from
 * weatherWebBean each time it is called. onDestroy unregisters, unbinds and recycles every cached
 * bitmap.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherCallback;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.Weather6HBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 六小时天气的Activity
 */
public class SixHoursActivity extends BaseListActivity {

	private SixHoursAdapter adapter = null;

	private ListView listView = null;
	/**
	 * Null until the service connects, and cleared if it disconnects, which controls whether
	 * onDestroy unregisters.
	 */
	IWeatherService weatherService = null;

	// retrieve data from service
	WeatherWebBean weatherWebBean = null;
	Weather6HBean sixHoursBean = null;

	int textColor = Color.BLACK;
	/**
	 * Set in onCreate as densityDpi / 240. For example, 480 dpi gives 2.0, while the default 160
	 * dpi gives 160 / 240 * 0.9 = 0.6.
	 */
	float densityScale = 1f;

	/**
	 * Raw-typed map whose values are cast to Bitmap. Every value is recycled and the map emptied
	 * in onDestroy.
	 */
	Map bitmapCache = new HashMap();

	// 用来开启服务
	private ServiceConnection connection = new SixHoursServiceConnection(this);
	WeatherCallback callback = new SixHoursCallback(this);

	/**
	 * 更新视图
	 */
	final void updateViews() {

		if (weatherWebBean != null) {
			sixHoursBean = weatherWebBean.getWeather6H();
			if (sixHoursBean != null) {
				findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.nodata).setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(sixHoursBean.getCityName())) {
					// Falls back to the full-width "（" when no ASCII "(" is found, so both bracket
					// styles split the name.
					int pos = sixHoursBean.getCityName().indexOf("(");
					if (pos == -1) {
						pos = sixHoursBean.getCityName().indexOf("（");
					}
					// With a bracket, the title is the text before it and no city is appended. For
					// example, "Name（Area）" has pos 4 and length 10, so the subtitle is
					// substring(5, 9), which gives "Area".
					if (pos != -1) {
						((TextView) findViewById(R.id.title)).setText(sixHoursBean
								.getCityName().substring(0, pos));
						((TextView) findViewById(R.id.title))
								.setTextColor(textColor);

						String subtitle = sixHoursBean.getCityName().substring(pos + 1,
								sixHoursBean.getCityName().length() - 1);
						if (!TextUtils.isEmpty(subtitle)) {
							// 去掉多余的 "&#041;"
							subtitle = subtitle.replaceAll("&#041;", "");
							((TextView) findViewById(R.id.subTitle))
									.setText(subtitle);
							((TextView) findViewById(R.id.subTitle))
									.setTextColor(textColor);
							findViewById(R.id.subTitle).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.subTitle)
									.setVisibility(View.GONE);
						}
					} else {
						// Without a bracket, the whole name is the title, with the current city
						// appended through tip_sub_title.
						String title = sixHoursBean.getCityName();
						// 标题里加入当前城市
						title = !TextUtils.isEmpty(title) && weatherWebBean != null ? (title + String
								.format(getString(R.string.tip_sub_title),
										weatherWebBean.getCityName()))
								: title;
						((TextView) findViewById(R.id.title)).setText(title);
						((TextView) findViewById(R.id.title))
								.setTextColor(textColor);

						findViewById(R.id.subTitle).setVisibility(View.GONE);
					}
				}
			} else {
				findViewById(R.id.contentLayout).setVisibility(View.GONE);
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}

			// Reuses an adapter that was kept across a configuration change, if there is one.
			adapter = (SixHoursAdapter) getLastNonConfigurationInstance();
			if (adapter == null) {
				adapter = new SixHoursAdapter(this, this);
			}

			listView.setAdapter(adapter);

			listView.setDivider(null);
			// Click and selection listeners are cleared, so rows do nothing when tapped or
			// selected.
			listView.setOnItemClickListener(null);
			listView.setOnItemSelectedListener(null);
		} else {
			// No data yet, so the no-data view is kept hidden rather than shown.
			findViewById(R.id.nodata).setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tile_listview);

		findViewById(R.id.tab).setVisibility(View.GONE);
		findViewById(R.id. bottomLayout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_tile))
				.setText(R.string.weapps_title_sixhoursdetail);

		SkinManager.setSkinTitle(findViewById(R.id.rootrsslayout));
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			if (WeatherWebConfig.Instance().isFontColorOnoff()) {
				textColor = WeatherWebConfig.Instance().getFontColorUnite();
			} else {
				textColor = WeatherWebConfig.Instance().getFontClrSixhour();
			}
		}

		DisplayMetrics dm;
		dm = new DisplayMetrics();
		dm = this.getResources().getDisplayMetrics();
		densityScale = dm.densityDpi / 240.0f;
		// Default-density screens get an extra 0.9 factor on top of the ratio.
		if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
			densityScale = dm.densityDpi / 240.0f * 0.9f;
		}

		listView = getListView();
		// Runs before the service is bound, so only the initial visibility is set.
		updateViews();
		getListView().setSelector(R.drawable.list_selector_grey6);

		Intent serviceIntent = new Intent(this, WeatherService.class);
		startService(serviceIntent);
		// With bind flags of 0 the binding does not create the service, so startService just
		// before it keeps the service running.
		bindService(serviceIntent, connection, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters only if the service connected; weatherService is cleared again on
		// disconnect. The binding made in onCreate is always released.
		if(weatherService != null && callback != null) {
			try {
				weatherService.unregisterCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unbindService(connection);

		// Recycles each cached bitmap that is not already recycled, then clears the map so no
		// entry points to a freed bitmap.
		for (Map.Entry entry : ((Set<Map.Entry>) bitmapCache.entrySet())) {
			Bitmap bmp = (Bitmap) entry.getValue();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		bitmapCache.clear();
	}

}
