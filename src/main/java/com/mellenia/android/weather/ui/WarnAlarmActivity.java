/*
 * Shows a single weather warning passed in the start intent under "warn_alarm", listed through
 * WarnAlarmAdapter. It also loads title, description and suggestion string arrays for warning
 * types. Tapping the city flag renders the content view to a JPEG and shares that file together
 * with the warning. The weather service is started and bound, and the connection and callback
 * objects are given this activity. onDestroy unregisters the callback, unbinds and drops the
 * arrays. Several fields are package-visible, so classes in the same package can read them.
 */
package com.mellenia.android.weather.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.manager.ShareMgr;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherCallback;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;

import java.io.File;

/**
 * 预警信息界面
 * 
 */
public class WarnAlarmActivity extends BaseListActivity implements View.OnClickListener {

	WarnAlarmAdapter adapter = null;

	private ListView listView = null;

	IWeatherService weatherService = null;
	private ServiceConnection serviceConnection = new WarnAlarmServiceConnection(this);

	WeatherCallback weatherCallback = new WarnAlarmCallback(this);

	WarnAlarmBean warnAlarm = null;
	/**
	 * Black is the default only until onCreate picks the configured color.
	 */
	int color = Color.BLACK;
	
	String[] warnTitles = null;
	String[] warnDescriptions = null;
	String[] warnSuggestions = null;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.city_flag:
			// warnAlarm stays null when the start intent had no "warn_alarm" extra, and sharing is
			// then skipped.
			if (warnAlarm != null) {
				// 截图后分享
				String saveName2 = WeatherUtils.Defs.weatherDir + "/temp1.jpg";
				WeatherUtils.decodeView(findViewById(R.id.ui_warn_alarm_content), saveName2);
				File file = new File(saveName2);
				ShareMgr.share(getApplicationContext(), file, warnAlarm);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_warn_alarm);

		// 初始化各项配置的默认数据
		WeatherConfig.initPrefer(this);
		WeatherWebConfig.initPrefer(this);

		CityDetailConfig.initPrefer(this);
		WarnAlarmConfig.initPrefer(this);
		Pm25Config.initPrefer(this);

		findViewById(R.id.ui_title_state_bar).setVisibility(View.GONE);

		View cityFlag = findViewById(R.id.city_flag);
		cityFlag.setBackgroundResource(R.drawable.city_flag_warn);

		String cityName = getString(R.string.warn_city_name);
		TextView alarmKey = (TextView) findViewById(R.id.alarm_key);
		// The null check lets layouts without alarm_key still load.
		if (alarmKey != null) {
			alarmKey.setText(cityName);
		}

		cityFlag.setOnClickListener(this);

		SkinManager.setSkinTitle(findViewById(R.id.ui_base_title_bg));

		// The warning font color is used unless the global "other font color" switch is on, in
		// which case that color wins.
		color = WarnAlarmConfig.Instance().getFontColor();
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			color = WeatherConfig.Instance().getOtherFontClr();
		}

		// 启动服务
		Intent intent = new Intent(this, WeatherService.class);
		startService(intent);
		// Flags 0 do not create the service, so binding depends on the startService call just
		// before it.
		bindService(intent, serviceConnection, 0);

		Intent startIntent = getIntent();
		if (startIntent != null) {
			warnAlarm = startIntent.getParcelableExtra("warn_alarm");
		}

		listView = getListView();

		// The adapter retained by a previous instance across a configuration change is reused when
		// there is one. Otherwise a new adapter is built.
		adapter = (WarnAlarmAdapter) this.getLastNonConfigurationInstance();
		if (adapter == null) {
			adapter = new WarnAlarmAdapter(this, this);
		}
		listView.setAdapter(adapter);

		// 不需要横线的效果
		listView.setDivider(null);

		// 没有点击返回
		listView.setOnItemClickListener(null);
		listView.setOnItemSelectedListener(null);
		// 选中项背景
		listView.setSelector(R.drawable.detail_selector);

		// The warning flag is removed from the layout, while the description state keeps its space
		// but is hidden.
		findViewById(R.id.ui_warn_alarm_flag).setVisibility(View.GONE);
		findViewById(R.id.ui_desc_state).setVisibility(View.INVISIBLE);

		warnTitles = this.getResources().getStringArray(R.array.warn_types_item);
		warnDescriptions = this.getResources().getStringArray(R.array.warn_descriptions_item);
		warnSuggestions = this.getResources().getStringArray(R.array.warn_suggestions_item);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The callback is unregistered before unbinding. A RemoteException is only printed, and
		// the unbind still runs. The binding made in onCreate is released even while
		// weatherService is null.
		if (weatherService != null && weatherCallback != null) {
			try {
				weatherService.unregisterCallback(weatherCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unbindService(serviceConnection);

		// Dropping the arrays after the unbind leaves them null for anything that reads them after
		// destroy.
		warnTitles = null;
		warnDescriptions = null;
		warnSuggestions = null;
	}
}
