/*
 * Runs the main weather screen. onCreate sets up the config stores, hides unused title widgets,
 * applies the skin, and keeps a snapshot of the skin, weather style, font colour and animation
 * settings; it then starts and binds the weather service. initViews wires every click target to
 * onClick, builds the panels and helpers, and picks the current-temperature tab. switchTab sets
 * the graph mode and redraws the selected detail tab through switchWeather2, which draws the
 * forecast, graph or life panel from the weatherBean and realTimeBean fields. Weather requests go
 * to the service through requestWeather. onDestroy frees panel bitmaps, broadcasts a hide,
 * unregisters the callback and unbinds.
 */
package com.mellenia.android.weather.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mellenia.android.ads.HTipHandler;
import com.mellenia.android.ads.SMAdListener;
import com.mellenia.android.base.WeatherWidgetView;
import com.mellenia.android.manager.ShareMgr;
import com.mellenia.android.market.ui.AppRecomGridActivity;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherCallback;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.setting.ui.WeatherSettingUI;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.city.ui.WeatherCityDetailUI;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;
import com.mellenia.android.weather.ui.handler.DetailActionHandler;
import com.mellenia.android.weather.ui.handler.SwipeListener;
import com.mellenia.android.weather.ui.handler.SwipeTouchListener;
import com.mellenia.android.weather.ui.handler.TextCallback;
import com.mellenia.android.weather.ui.handler.WeatherDetailDialog;
import com.mellenia.android.weather.ui.handler.WeatherDetailForecast;
import com.mellenia.android.weather.ui.handler.WeatherDetailGraph;
import com.mellenia.android.weather.ui.handler.WeatherDetailLife;
import com.mellenia.android.weather.ui.handler.WeatherDetailSixday;
import com.mellenia.android.weather.ui.pm25.ui.WeatherPM25UI;
import com.mellenia.android.weather.ui.web.ui.NearbyCityActivity;
import com.mellenia.android.weather.ui.web.ui.RecentEventActivity;
import com.mellenia.android.weather.ui.web.ui.SixHoursActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The class is its own click listener, text callback and swipe listener, which is why initViews
 * hands it to the helpers in each of those roles.
 */
public class WeatherDetailUI extends WeatherWidgetView implements OnClickListener, Defs, TextCallback, SwipeListener {

	/**
	 * A constant false, so every logging branch that tests it is skipped.
	 */
	public final static Boolean debugEnabled = false;

	/**
	 * Holds the id of the detail tab last chosen, one of llForecast7Day, llTimg or llLife.
	 * switchTab and the settings result redraw this tab.
	 */
	int selectedTabId = 0;

	// 加载动画
	ImageView loadingView = null;
	AnimationDrawable loadingAnimation = null;	// 加载动画

	// 天气值
	WeatherBean weatherBean = null;
	/**
	 * Read by switchWeather2, sharing and the settings result. This class never assigns these two
	 * fields, so they hold whatever outside code last set, or null.
	 */
	RealTimeBean realTimeBean = null;

	/**
	 * These fields stay null until initViews builds them.
	 */
	ViewFlipper viewFlipper = null;
	/**
	 * Set and cleared by the service connection. requestWeather and the swipe handlers check it
	 * for null before use.
	 */
	IWeatherService weatherService = null;
	SMAdListener adListener = null;
	HTipHandler tipHandler = null;
	WeatherDetailForecast forecastPanel = null;
	WeatherDetailGraph graphPanel = null;
	WeatherDetailLife lifePanel = null;
	WeatherDetailSixday sixDayPanel = null;
	WeatherDetailDialog detailDialog = null;
	SwipeTouchListener touchListener = null;
	DetailActionHandler actionHandler = null;

	/**
	 * Together these make back a two-press exit. The first press arms backPressed and records the
	 * time; a second press within 10 seconds leaves.
	 */
	private long lastBackPressTime = 0;
	private boolean backPressed = false;
	/**
	 * Settings snapshot taken in onCreate. The settings result (request 2) compares it with the
	 * store so that only the changed parts are redone.
	 */
	private int skinStyle = 0;
	private int titleStyle = 0;
	private int textColor = 0;
	private boolean notifyEnabled = true;

	/**
	 * Created along with the instance so that bindService in onCreate and unbindService in
	 * onDestroy get the same object.
	 */
	private ServiceConnection serviceConnection = new WeatherDetailServiceConnection(this);
	/**
	 * Unregistered in onDestroy; this class never registers it itself.
	 */
	WeatherCallback weatherListener = new WeatherDetailCallback(this);
	Handler uiHandler = new WeatherDetailHandler(this);

	// 初始化UI
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);

		// ////////////////////////
		// 初始化配置信息
		// ////////////////////////
		WeatherConfig.initPrefer(this);
		// These stores and the WeatherConfig one above are initialised before any
		// WeatherConfig.Instance() read further down.
		WeatherWebConfig.initPrefer(this);
		CityDetailConfig.initPrefer(this);
		WarnAlarmConfig.initPrefer(this);
		Pm25Config.initPrefer(this);

		final View llTitleLeft = findViewById(R.id.llTitleLeft);
		llTitleLeft.setVisibility(View.GONE);

		// 隐藏标题栏上不用的控件
		findViewById(2131427473).setVisibility(View.INVISIBLE);
		findViewById(2131428015).setVisibility(View.INVISIBLE);
		findViewById(2131428017).setVisibility(View.INVISIBLE);

		// 设置皮肤样式
		SkinManager.setSkinTitle(this.findViewById(2131427328));
		setTitleResource(2131296308);

		// 默认选中的标签
		selectedTabId = R.id.llForecast7Day;

		// 获取当前设置的皮肤
		skinStyle = WeatherConfig.Instance().getSkinIdx();
		titleStyle = WeatherConfig.Instance().getWeatherIdx();
		textColor = WeatherConfig.Instance().getMainFontClr();

		notifyEnabled = WeatherConfig.Instance().isPlayAnim();

		// ////////////////////////
		// 启动天气后台服务
		// ////////////////////////
		final Intent serviceIntent = new Intent(
				WeatherDetailUI.this, WeatherService.class);
		// The service is started as well as bound, so it keeps running after onDestroy unbinds.
		startService(serviceIntent);

		// Flags 0 means no BIND_AUTO_CREATE, so the connection comes up only once the service
		// exists, which the startService call above ensures.
		bindService(
				serviceIntent,
				serviceConnection, 0);
	}

	// 服务连接后初始化界面
	static void initViews(WeatherDetailUI ui) {
		// Each view listed here sends its clicks to onClick; a matching case there does nothing
		// unless the view is registered here.
		ui.findViewById(R.id.llTitleAdd).setOnClickListener(ui);
		ui.findViewById(R.id.llTitleSetting).setOnClickListener(ui);
		ui.findViewById(R.id.llTitleShare).setOnClickListener(ui);
		ui.findViewById(R.id.llTitleRec).setOnClickListener(ui);
		ui.findViewById(R.id.llForecast7Day).setOnClickListener(ui);
		ui.findViewById(R.id.llTimg).setOnClickListener(ui);
		ui.findViewById(R.id.llLife).setOnClickListener(ui);
		ui.findViewById(R.id.llCurrentTemp).setOnClickListener(ui);
		ui.findViewById(R.id.llForecastTemp).setOnClickListener(ui);
		ui.findViewById(R.id.llTitleLcation).setOnClickListener(ui);
		ui.findViewById(R.id.llTitleCity).setOnClickListener(ui);
		ui.findViewById(R.id.tvTitleCity).setOnClickListener(ui);
		ui.findViewById(R.id.llTitleRefresh).setOnClickListener(ui);
		ui.findViewById(R.id.llSixHour).setOnClickListener(ui);
		ui.findViewById(R.id.llTourClicker).setOnClickListener(ui);
		ui.findViewById(R.id.llLifeClicker).setOnClickListener(ui);
		ui.findViewById(R.id.tvTitleRefresh).setOnClickListener(ui);
		ui.findViewById(R.id.ivVoiceInput).setOnClickListener(ui);
		ui.findViewById(R.id.llPm25Clicker).setOnClickListener(ui);
		ui.findViewById(R.id.llWarnClicker).setOnClickListener(ui);
		ui.findViewById(R.id.llDayForecast01).setOnClickListener(ui);
		ui.findViewById(R.id.llDayForecast02).setOnClickListener(ui);
		ui.findViewById(R.id.llDayForecast03).setOnClickListener(ui);
		ui.findViewById(R.id.llDayForecast04).setOnClickListener(ui);
		ui.findViewById(R.id.llDayForecast05).setOnClickListener(ui);
		ui.findViewById(R.id.llDayForecast06).setOnClickListener(ui);

		final View touchView = ui.findViewById(2131428037);
		ui.viewFlipper = (ViewFlipper) ui.findViewById(2131428070);
		// Resets the detail tab to the 7-day forecast, the same default onCreate sets.
		ui.selectedTabId = R.id.llForecast7Day;
		ui.loadingView = (ImageView) ui.findViewById(2131427464);
		// The loading view's background must be an AnimationDrawable, or this cast throws.
		ui.loadingAnimation = (AnimationDrawable) ui.loadingView.getBackground();

		ui.forecastPanel = new WeatherDetailForecast(ui, ui.viewFlipper);
		ui.graphPanel = new WeatherDetailGraph(ui);
		ui.lifePanel = new WeatherDetailLife(ui);
		ui.sixDayPanel = new WeatherDetailSixday(ui);
		ui.touchListener = new SwipeTouchListener(ui, ui);
		ui.detailDialog = new WeatherDetailDialog(ui, ui);
		ui.actionHandler = new DetailActionHandler(ui);
		ui.adListener = new SMAdListener(ui);
		ui.tipHandler = new HTipHandler(ui);

		touchView.setOnTouchListener(ui.touchListener);
		// Hands over weatherService as it is now, so the field should already be set when
		// initViews is called.
		ui.lifePanel.setWeatherService(ui.weatherService);
		ui.forecastPanel.setWeatherService(ui.weatherService);
		ui.forecastPanel.updateButtonBackground();
		ui.actionHandler.init();
		ui.adListener.checkReady();
		ui.tipHandler.start();
		// switchTab also redraws the detail tab through switchWeather2, so it needs every panel
		// built above.
		ui.switchTab(R.id.llCurrentTemp);

		// Broadcasts show=true; onDestroy sends the same action with show=false.
		final Intent intent = new Intent("com.android.android.weather.service.main.wnd.action");
		intent.putExtra("show", true);
		ui.sendBroadcast(intent);
	}

	/**
	 * Static entry point for other classes in the package, since switchWeather2 is private.
	 */
	static void switchWeather(WeatherDetailUI ui, int tabId) {
		ui.switchWeather2(tabId);
	}

	// 当UI被销毁是
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The panels are null if initViews never ran, which is why each is checked.
		if (forecastPanel != null) {
			forecastPanel.recycleBitmaps();
		}
		if (sixDayPanel != null) {
			sixDayPanel.recycleBitmap(-1);
		}
		if (graphPanel != null) {
			graphPanel.recycle();
		}
		AnimWeatherMgr.unInitData();	// 取消初始化数据

		Intent intentT9Notify = new Intent("com.android.android.weather.service.main.wnd.action");
		intentT9Notify.putExtra("show", false);
		sendBroadcast(intentT9Notify);

		// The callback is unregistered only while the service is connected; unbindService runs
		// either way, pairing with the bind in onCreate.
		if (weatherService != null && weatherListener != null) {
			try {
				weatherService.unregisterCallback(weatherListener);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		unbindService(serviceConnection);

		// Deletes the image that the share click writes to the same path.
		final File file = new File(weatherDir + "/temp1.jpg");
		if (file.isFile()) {
			file.delete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing when there is no connected service or the region name is empty. Otherwise it
	 * shows and restarts the loading animation and asks the service to schedule the update, at
	 * once when immediately is true.
	 */
	final void requestWeather(boolean immediately, long regionId, String regionName) {
		if (debugEnabled) {
			Log.v("WeatherDetailUI", "requstWeather(), " + regionId + ", " + regionName);
		}
		if(weatherService != null && !TextUtils.isEmpty(regionName)) {
			// Prepare
			loadingView.setVisibility(View.VISIBLE);
			// AnimationDrawable.start does nothing while the animation is running, so stopping
			// first restarts it from the first frame.
			loadingAnimation.stop();
			loadingAnimation.start();

			// Request
			try {
				weatherService.scheduleUpdate(immediately, regionId, regionName);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Recolours the panels and tab labels with textColor, then disables, selects and focuses the
	 * chosen tab and enables the other two, so the active tab cannot be clicked again. Only the
	 * 7-day tab draws two panels, forecast and six-day. An id that matches none of the three tabs
	 * recolours but draws nothing.
	 */
	private final void switchWeather2(int resId) {
		if (debugEnabled) {
			Log.v("WeatherDetailUI", "switchWeather()");
		}
		updateDb(weatherBean);

		forecastPanel.setTextColor(textColor);
		graphPanel.setDimColor(textColor);
		lifePanel.setTextColor(textColor);

		sixDayPanel.setTextColor(textColor);

		((TextView) findViewById(R.id.tvForecast7Day)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvTimg)).setTextColor(textColor);
		((TextView) findViewById(R.id.tvLife)).setTextColor(textColor);

		switch (resId) {
		case R.id.llForecast7Day:
			findViewById(R.id.llForecast7Day).setEnabled(false);
			findViewById(R.id.llTimg).setEnabled(true);
			findViewById(R.id.llLife).setEnabled(true);

			findViewById(R.id.llForecast7Day).setSelected(true);
			findViewById(R.id.llTimg).setSelected(false);
			findViewById(R.id.llLife).setSelected(false);

			findViewById(R.id.llForecast7Day).requestFocus();

			forecastPanel.drawView(weatherBean, realTimeBean);
			sixDayPanel.updateView(weatherBean, realTimeBean);

			break;

		case R.id.llTimg:
			findViewById(R.id.llForecast7Day).setEnabled(true);
			findViewById(R.id.llTimg).setEnabled(false);
			findViewById(R.id.llLife).setEnabled(true);

			findViewById(R.id.llForecast7Day).setSelected(false);
			findViewById(R.id.llTimg).setSelected(true);
			findViewById(R.id.llLife).setSelected(false);

			findViewById(R.id.llTimg).requestFocus();

			graphPanel.drawView(weatherBean);
			break;

		case R.id.llLife:
			findViewById(R.id.llForecast7Day).setEnabled(true);
			findViewById(R.id.llTimg).setEnabled(true);
			findViewById(R.id.llLife).setEnabled(false);

			findViewById(R.id.llForecast7Day).setSelected(false);
			findViewById(R.id.llTimg).setSelected(false);
			findViewById(R.id.llLife).setSelected(true);

			findViewById(R.id.llLife).requestFocus();

			lifePanel.drawView(weatherBean);
			break;
		}
	}

	/**
	 * Any id other than llCurrentTemp selects the forecast-temperature tab. The label of the tab
	 * not chosen turns light grey.
	 */
	final void switchTab(int resId) {
		switch(resId) {
		case R.id.llCurrentTemp:
			findViewById(R.id.llCurrentTemp).setEnabled(false);
			findViewById(R.id.llForecastTemp).setEnabled(true);

			findViewById(R.id.llCurrentTemp).setSelected(true);
			findViewById(R.id.llForecastTemp).setSelected(false);

			((TextView) findViewById(R.id.tvCurrentTemp)).setTextColor(textColor);
			((TextView) findViewById(R.id.tvForecastTemp)).setTextColor(Color.LTGRAY);
			break;
		default:
			findViewById(R.id.llCurrentTemp).setEnabled(true);
			findViewById(R.id.llForecastTemp).setEnabled(false);

			findViewById(R.id.llCurrentTemp).setSelected(false);
			findViewById(R.id.llForecastTemp).setSelected(true);

			((TextView) findViewById(R.id.tvCurrentTemp)).setTextColor(Color.LTGRAY);
			((TextView) findViewById(R.id.tvForecastTemp)).setTextColor(textColor);
			break;
		}
		// The graph tells its temperature mode by R.id.temphumi.
		graphPanel.setDisplayMode(resId == R.id.llCurrentTemp ? R.id.temphumi : resId);

		// Redraws the detail tab that was already chosen, in the colours set above, without
		// changing selectedTabId.
		switchWeather2(selectedTabId);
	}

	/**
	 * Shows the city of the loaded weather in the title bar.
	 */
	final void showWeather(WeatherBean bean) {
		((TextView) findViewById(R.id.tvTitleCity)).setText(bean.getCityName());
	}

	/**
	 * idx is the forecast day, 0 to 5 from the six day rows, and is sent as the "index" extra.
	 */
	private void openDailyDetail(int idx) {
		final Intent intent = new Intent(this, DailyDetailActivity.class);
		intent.putExtra("index", idx);
		startActivity(intent);
	}

	/**
	 * Looks up the chosen text as a city name. A match requests weather using the city's parent id
	 * and name; no match shows a toast that names the text. Empty text is ignored.
	 */
	@Override
	public final void onTextChosen(String content) {
		if (!TextUtils.isEmpty(content)) {
			String where = DBMgr.Instance().getCityMgr().getWhere(content);

			CityBean cityBean = (CityBean) DBMgr.Instance().getCityMgr().queryOne(getApplicationContext(), where);
			if (cityBean != null) {
				requestWeather(false, cityBean.getParentId(), cityBean.getCityName());
			} else {
				final String sTip = String.format(getString(R.string.str_no_find_citybean), content);
				Toast.makeText(getApplicationContext(), sTip, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * A right swipe requests weather for the service's located city and does not force an
	 * immediate update.
	 */
	@Override
	public final void onSwipeRight() {
		if (debugEnabled) {
			Log.v("WeatherDetailUI", "prevCityWeather()");
		}

		if (weatherService != null) {
			try {
				CityBean cityBean = weatherService.getLocatedCity();
				if (cityBean != null) {
					requestWeather(false, cityBean.getParentId(), cityBean.getCityName());
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A left swipe requests weather for the service's default city and does not force an immediate
	 * update.
	 */
	@Override
	public final void onSwipeLeft() {
		if (debugEnabled) {
			Log.v("WeatherDetailUI", "nextCityWeather()");
		}
		if (weatherService != null) {
			try {
				final CityBean cityBean = weatherService.getDefaultCity();
				if (cityBean != null) {
					requestWeather(false, cityBean.getParentId(), cityBean.getCityName());
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		final long currentTime = System.currentTimeMillis();
		// Example: a press at t=0 shows the toast and records 0. A press at t=4000 ms exits, since
		// 4000 < 10000. A press at t=12000 would instead record 12000 and show the toast again.
		if(backPressed && currentTime - lastBackPressTime < (10 * 1000)) {
			super.onBackPressed();
		} else {
			backPressed = true;
			lastBackPressTime = currentTime;
			Toast.makeText(this, R.string.str_press_again_exit, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llTitleRec:
				startActivity(new Intent(this, AppRecomGridActivity.class));
				break;

			case R.id.llTitleAdd:
				startActivityForResult(new Intent(this, WeatherHotCityUI.class), 0);
				break;

			// 分享为图片
			case R.id.llTitleShare:
				// Needs loaded weather. It renders the root layout to the temp image before
				// sharing that file, and onDestroy deletes the file.
				if (weatherBean != null) {
					WeatherUtils.decodeView(findViewById(R.id.layoutRoot), weatherDir + "/temp1.jpg");
					final File picFile = new File(weatherDir + "/temp1.jpg");
					ShareMgr.share(getApplicationContext(), picFile, weatherBean);
				}
				break;

			// 刷新
			case R.id.llTitleLcation:
				try {
					weatherService.refresh();
				} catch(RemoteException ex) {
					ex.printStackTrace();
				}
				break;

			case R.id.llTitleSetting:
				startActivityForResult(new Intent(this, WeatherSettingUI.class), 2);
				break;

			// 城市信息
			case R.id.llTitleCity:
			case R.id.tvTitleCity:
				try {
					final CityDetailBean cityDetailBean = weatherService.getCityDetail();
					// The city screen opens only when the detail exists and has wind info.
					if(cityDetailBean != null && !TextUtils.isEmpty(cityDetailBean.getWindInfo())) {
						final Intent intent = new Intent(this, WeatherCityDetailUI.class);
						intent.putExtra("city", cityDetailBean);
						startActivity(intent);
					}
				} catch(RemoteException ex) {
					ex.printStackTrace();
				}
				break;

			// 刷新图标被点击
			case R.id.llTitleRefresh:
			case R.id.tvTitleRefresh:
				try {
					// Takes a fresh weather object from the service rather than the field, and
					// asks for an immediate update for its city.
					final WeatherBean weatherBean = weatherService.getWeather();
					if (weatherBean != null) {
						requestWeather(true, weatherBean.getFetchTime(), weatherBean.getCityName());
					}
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
				break;

			// 切换标签被点击
			case R.id.llForecast7Day:
			case R.id.llTimg:
				// Both tab clicks store the id, so later redraws from switchTab or the settings
				// result keep this tab.
				selectedTabId = v.getId();
				switchWeather2(selectedTabId);
				break;

			case R.id.llLife:
				selectedTabId = v.getId();
				switchWeather2(selectedTabId);
				break;

			case R.id.llLifeClicker:
				final Intent intent2 = new Intent(this, RecentEventActivity.class);
				startActivity(intent2);
				break;

			case R.id.llTourClicker:
				startActivity(new Intent(this, NearbyCityActivity.class));
				break;

			case R.id.llPm25Clicker:
				try {
					final PM25Bean pm25Data = weatherService.getPM25();
					final CityDetailBean cdb = weatherService.getCityDetail();

					final Intent intent = new Intent(this, WeatherPM25UI.class);
					intent.putExtra("pm25", pm25Data);
					intent.putExtra("city", cdb);
					startActivity(intent);
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
				break;

			case R.id.llWarnClicker:
				try {
					final WarnAlarmBean warnAlarmBean = weatherService.getWarnAlarm();
					final Intent intent = new Intent(this, WarnAlarmActivity.class);
					intent.putExtra("warn_alarm", warnAlarmBean);
					startActivity(intent);

				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;

			case R.id.llCurrentTemp:
			case R.id.llForecastTemp:
				switchTab(v.getId());
				break;

			case R.id.llSixHour:
				final Intent hourIntent = new Intent(this, SixHoursActivity.class);
				startActivity(hourIntent);
				break;

			// 语音输入
			case R.id.ivVoiceInput:
				// If no speech recogniser is installed, ActivityNotFoundException is thrown and
				// the text dialog opens instead. A recogniser result returns under request code 3.
				try {
					final Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.str_help_inputchs));
					startActivityForResult(speechIntent, 3);
				} catch(ActivityNotFoundException ex) {
					detailDialog.showDetail();
					ex.printStackTrace();
				}
				break;

			// Day rows 01 to 06 map to indices 0 to 5.
			case R.id.llDayForecast01:
				openDailyDetail(0);
				break;

			case R.id.llDayForecast02:
				openDailyDetail(1);
				break;

			case R.id.llDayForecast03:
				openDailyDetail(2);
				break;

			case R.id.llDayForecast04:
				openDailyDetail(3);
				break;

			case R.id.llDayForecast05:
				openDailyDetail(4);
				break;

			case R.id.llDayForecast06:
				openDailyDetail(5);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes are 0 for the city picker, 2 for settings and 3 for speech; code 4 is
		// never started in this class.
		switch (requestCode) {
		// 设置地区
		case 0:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// A missing id arrives as -1. requestWeather still skips the call if the city name
				// is null or empty.
				final long cityId = data.getLongExtra("city_id", -1);
				final String cityBean = data.getStringExtra("city");

				requestWeather(false, cityId, cityBean);
			}
			break;

		case 2:
			// Each setting is compared with the onCreate snapshot and updated so that only the
			// changed parts are redone. A new weather style or font colour redraws the current
			// tab.
			if (notifyEnabled != WeatherConfig.Instance().isPlayAnim()) {
				notifyEnabled = WeatherConfig.Instance().isPlayAnim();
				updateDb(weatherBean);
			}

			if (skinStyle != WeatherConfig.Instance().getSkinIdx()) {
				skinStyle = WeatherConfig.Instance().getSkinIdx();
				SkinManager.setSkinTitle(findViewById(2131427328));
			}

			if (titleStyle != WeatherConfig.Instance().getWeatherIdx()
				|| textColor != WeatherConfig.Instance().getMainFontClr()) {
				titleStyle = WeatherConfig.Instance().getWeatherIdx();
				textColor = WeatherConfig.Instance().getMainFontClr();
				switchWeather2(selectedTabId);
			}
			break;

		case 3:
			if (resultCode == RESULT_OK) {
				final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if(matches != null && matches.size() > 0) {
					// Only the first match is used; the recogniser returns results best first.
					detailDialog.showMessage(matches.get(0));
				}
			}
			break;

		case 4:
			if(resultCode == Activity.RESULT_OK) {
				switchWeather2(selectedTabId);
			}
			break;

		default:
			break;
		}
	}
}
