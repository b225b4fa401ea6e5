/*
 * Shows the related-city list for the current city, titled from the related-city group name.
 * onCreate lays out the screen, chooses a text color, draws the empty state, then starts and binds
 * WeatherService. NearbyCityConnection stores the service, registers NearbyCityCallback and loads
 * the weather data. Both classes write the package-visible fields and call updateViews. onDestroy
 * unregisters the callback and unbinds.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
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
import com.mellenia.android.weather.provider.dbbean.RelaCityBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

/**
 * 周边城市的Activity
 */
public class NearbyCityActivity extends BaseListActivity {

	/**
	 * Set by NearbyCityConnection when bound and cleared on disconnect, so it is null before the
	 * binding completes.
	 */
	IWeatherService weatherService = null;

	/**
	 * Taken from getLastNonConfigurationInstance when one was kept, otherwise created in
	 * updateViews.
	 */
	private NearbyCityAdapter adapter = null;

	private ListView listView = null;

	// retrieve data from service
	WeatherBean weatherBean = null;
	WeatherWebBean weatherWebBean = null;
	RelaCityBean cityBean = null;

	/**
	 * Chosen in onCreate before the first updateViews. The global other-font color wins, then the
	 * unified web color, then the related-city color.
	 */
	int textColor = Color.BLACK;

	// 标题集合
	String[] tabNames = null;

	// 用来开启服务
	private ServiceConnection connection = new NearbyCityConnection(this);
	/**
	 * Registered with the service on connect and unregistered in onDestroy.
	 */
	WeatherCallback callback = new NearbyCityCallback(this);

	/**
	 * 更新视图
	 */
	final void updateViews() {

		// Until the service delivers web data this branch is skipped: the no-data view stays
		// hidden and the list is shown without an adapter.
		if (weatherWebBean != null) {
			cityBean = weatherWebBean.getRelaCity();
			if (cityBean != null) {
				findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.nodata).setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(cityBean.getGroupName())) {
					// A group name such as "Near(Area)" is split at its first "(" into a title and
					// a subtitle.
					int pos = cityBean.getGroupName().indexOf("(");
					if (pos != -1) {
						// The current city is appended to the title through the tip_sub_title
						// format only when weatherBean has arrived and the title is not empty.
						String title = cityBean.getGroupName().substring(0, pos);
						// 标题里加入当前城市
						title = !TextUtils.isEmpty(title) && weatherBean != null ? (title + String
								.format(getString(R.string.tip_sub_title),
										weatherBean.getCityName()))
								: title;

						((TextView) findViewById(R.id.title)).setText(title);
						((TextView) findViewById(R.id.title))
								.setTextColor(textColor);

						// The subtitle always drops the final character as the closing bracket.
						// For example, with length 10 and pos 4 it is substring(5, 9), which gives
						// "Area".
						String subtitle = cityBean.getGroupName().substring(pos + 1,
								cityBean.getGroupName().length() - 1);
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
						String title = cityBean.getGroupName();
						// 标题里加入当前城市
						title = !TextUtils.isEmpty(title) && weatherBean != null ? (title + String
								.format(getString(R.string.tip_sub_title),
										weatherBean.getCityName()))
								: title;
						((TextView) findViewById(R.id.title)).setText(title);
						((TextView) findViewById(R.id.title))
								.setTextColor(textColor);

						// The subtitle is hidden, because without a bracket the whole name is the
						// title.
						findViewById(R.id.subTitle).setVisibility(View.GONE);
					}
				}
			} else {
				findViewById(R.id.contentLayout).setVisibility(View.GONE);
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}

			// Reuses an adapter that was kept across a configuration change, if there is one.
			adapter = (NearbyCityAdapter) getLastNonConfigurationInstance();
			if (adapter == null) {
				adapter = new NearbyCityAdapter(this, this);
			}

			listView.setAdapter(adapter);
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
		findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_tile))
				.setText(R.string.nearbyCity_title);

		SkinManager.setSkinTitle(findViewById(R.id.rootrsslayout));

		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			if (WeatherWebConfig.Instance().isFontColorOnoff()) {
				textColor = WeatherWebConfig.Instance().getFontColorUnite();
			} else {
				textColor = WeatherWebConfig.Instance().getFontClrRelacity();
			}
		}

		tabNames = getResources().getStringArray(R.array.weather_page_list);

		listView = getListView();

		// Runs before the service is bound, so weatherWebBean is still null and only the initial
		// visibility is set.
		updateViews();

		listView.setSelector(R.drawable.list_selector_grey6);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));

		// 开启Service服务
		Intent serviceIntent = new Intent(this, WeatherService.class);
		// Started as well as bound. With bind flags of 0 the binding does not create the service
		// itself, so the service must already be running through startService.
		startService(serviceIntent);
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
	}

}
