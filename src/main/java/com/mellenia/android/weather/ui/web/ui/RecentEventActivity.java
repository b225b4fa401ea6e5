/*
 * Lists the recent events for the current city under a title taken from the event bundle, and
 * opens an event's link when its row is tapped. onCreate sets up the screen and text color, draws
 * the initial state, then starts and binds WeatherService. The connection and callback objects are
 * built with this activity. updateViews redraws from weatherWebBean each time it is called.
 * onDestroy unregisters the callback if connected and unbinds.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.mellenia.android.weather.provider.dbbean.RecentEventBean;
import com.mellenia.android.weather.provider.dbbean.RecentEventItem;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

/**
 * 近期事件的Activity
 */
public class RecentEventActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Taken from getLastNonConfigurationInstance when one was kept, otherwise created in
	 * updateViews.
	 */
	private RecentEventAdapter adapter = null;

	private ListView listView = null;

	/**
	 * Null until the service connects, and cleared again if it disconnects, which controls whether
	 * onDestroy unregisters.
	 */
	IWeatherService weatherService = null;

	// retrieve data from service
	WeatherWebBean weatherWebBean = null;
	/**
	 * Refreshed from weatherWebBean on every updateViews. onItemClick reads the event at the
	 * tapped position from it.
	 */
	RecentEventBean recentEventBean = null;

	int textColor = Color.BLACK;

	// 用来开启服务
	private ServiceConnection connection = new RecentEventServiceConnection(this);

	/**
	 * Registered with the service elsewhere and unregistered in onDestroy while weatherService is
	 * set.
	 */
	WeatherCallback callback = new RecentEventCallback(this);
	/**
	 * 更新视图
	 */
	final void updateViews() {

		// Until web data arrives this branch is skipped: the no-data view stays hidden and the
		// list is shown without an adapter.
		if (weatherWebBean != null) {
			recentEventBean = weatherWebBean.getRecentEvent();
			if (recentEventBean != null) {
				findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.nodata).setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(recentEventBean.getTitle())) {
					// A title such as "Events(Area)" is split at its first "(" into a title and a
					// subtitle.
					int pos = recentEventBean.getTitle().indexOf("(");
					if (pos != -1) {
						// weatherWebBean is non-null here, so the city name is appended whenever
						// the text before the bracket is not empty.
						String title = recentEventBean.getTitle().substring(0, pos);
						// 标题里加入当前城市
						title = !TextUtils.isEmpty(title) && weatherWebBean != null ? (title + String
								.format(getString(R.string.tip_sub_title),
										weatherWebBean.getCityName()))
								: title;

						((TextView) findViewById(R.id.title)).setText(title);
						((TextView) findViewById(R.id.title))
								.setTextColor(textColor);

						// The final character is always dropped as the closing bracket. For
						// example, with length 12 and pos 6 this is substring(7, 11), which gives
						// "Area".
						String subtitle = recentEventBean.getTitle().substring(
								pos + 1, recentEventBean.getTitle().length() - 1);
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
						String title = recentEventBean.getTitle();
						// 标题里加入当前城市
						title = !TextUtils.isEmpty(title) && weatherWebBean != null ? (title + String
								.format(getString(R.string.tip_sub_title),
										weatherWebBean.getCityName()))
								: title;

						((TextView) findViewById(R.id.title)).setText(title);
						((TextView) findViewById(R.id.title))
								.setTextColor(textColor);

						// 这里显示事件的时间
						if (recentEventBean.getEvents().size() < 2
								|| "".equals(((RecentEventItem) recentEventBean
										.getEvents().get(0)).getTime())
								|| "".equals(((RecentEventItem) recentEventBean
										.getEvents()
										.get(recentEventBean.getEvents().size() - 1))
										.getTime())) {
							// Hidden when there are fewer than two events, or when the first or
							// last event has an empty time, since there is no span to show.
							findViewById(R.id.subTitle)
									.setVisibility(View.GONE);
						} else {
							// The span runs from the first event's time to the last event's. For
							// example, "9:00" and "17:30" give "9:00 ~ 17:30".
							String subtitle = ((RecentEventItem) recentEventBean
									.getEvents().get(0)).getTime()
									+ " ~ "
									+ ((RecentEventItem) recentEventBean
											.getEvents()
											.get(recentEventBean.getEvents().size() - 1))
											.getTime();
							((TextView) findViewById(R.id.subTitle))
									.setText(subtitle);
							((TextView) findViewById(R.id.subTitle))
									.setTextColor(textColor);
							findViewById(R.id.subTitle).setVisibility(
									View.VISIBLE);
						}
					}
				}
			} else {
				findViewById(R.id.contentLayout).setVisibility(View.GONE);
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}
			// Reuses an adapter that was kept across a configuration change, if there is one.
			adapter = (RecentEventAdapter) getLastNonConfigurationInstance();
			if (adapter == null) {
				adapter = new RecentEventAdapter(this, this);
			}

			listView.setAdapter(adapter);
			listView.setDivider(null);
			// Set again each time data arrives, so the click handler is attached only once an
			// adapter is present.
			listView.setOnItemClickListener(this);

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
				.setText(R.string.recentEvent_title);

		SkinManager.setSkinTitle(findViewById(R.id.rootrsslayout));
		// Color priority: the global other-font color first, then the unified web color, then the
		// event color.
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {

			if (WeatherWebConfig.Instance().isFontColorOnoff()) {
				textColor = WeatherWebConfig.Instance().getFontColorUnite();
			} else {
				textColor = WeatherWebConfig.Instance().getFontClrEvent();
			}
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
	}

	/**
	 * Looks up the event at the tapped row and opens its URL with ACTION_VIEW, letting the system
	 * pick a handler. A null event or an empty URL does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RecentEventItem event = (RecentEventItem) recentEventBean.getEvents()
				.get(position);
		if (event != null && !TextUtils.isEmpty(event.getUrl())) {
			Uri uri = Uri.parse(event.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}
}
