/*
 * Runs as a long-lived Android service that holds the weather, PM2.5, warning, city and speech
 * managers and sends each city request out to all of them. onCreate must finish before anything
 * else runs: it initialises the preferences, builds and registers the managers, starts location,
 * speech and city switching, and then creates weatherDetailMgr, which the other entry points use.
 * Requests come in three ways: bound clients through the binder, intents through onStartCommand,
 * and the callback objects built in the field initialisers. onStartCommand maps each intent action
 * to one manager call. Downloads share a single HttpFileThread, while unzips are kept as a list of
 * UnzipThread objects keyed by file name.
 */
package com.mellenia.android.weather;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.http.HttpFileThread;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpRequestMgr;
import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.callback.CityCallback;
import com.mellenia.android.weather.callback.DoneCallback;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.BaiduGpsListener;
import com.mellenia.android.weather.manager.CityDetailMgr;
import com.mellenia.android.weather.manager.CitySwitchMgr;
import com.mellenia.android.weather.manager.MWndListener;
import com.mellenia.android.weather.manager.NetListener;
import com.mellenia.android.weather.manager.PM25Mgr;
import com.mellenia.android.weather.manager.TtsMgr;
import com.mellenia.android.weather.manager.WarnMgr;
import com.mellenia.android.weather.manager.WeatherDetailMgr;
import com.mellenia.android.weather.manager.WeatherMgr;
import com.mellenia.android.weather.manager.WeatherRealTimeMgr;
import com.mellenia.android.weather.manager.WeatherSpeakMgr;
import com.mellenia.android.weather.manager.WeatherWebMgr;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.widget.AppWidgetMgr;
import com.mellenia.android.zip.UnzipThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Defs so the storage path constants, such as weatherDir, can be used here unqualified.
 * The callback, handler and binder fields are built while the instance is constructed, and each of
 * them keeps a reference to this service.
 */
public class WeatherService extends Service implements WeatherUtils.Defs {

	/** 打印调试信息 **/
	private static final Boolean debug = false;

	/** 百度GPS监听类 **/
	private BaiduGpsListener gpsListener = null;
	/** 事件回调接口 **/
	WeatherCallbackNotifier eventHub = null;

	/** 下载文件接口 **/
	private HttpFileThread fileDownloader = null;
	/** 解压线程管理器 **/
	private List unzipThreads = null;

	/** 主窗口监听 **/
	MWndListener wndListener = null;
	/** 网络管理器 **/
	NetListener netListener = null;

	/** 小部件管理 **/
	AppWidgetMgr widgetMgr = null;
	/** 城市切换管理器 **/
	CitySwitchMgr citySwitchMgr = null;
	/** 语音管理 **/
	private WeatherSpeakMgr speakMgr = null;
	/** 语音播报管理器 **/
	TtsMgr ttsMgr = null;
	/** PM2.5管理器 **/
	PM25Mgr pm25Mgr = null;

	/** 天气 **/
	WeatherDetailMgr weatherDetailMgr = null;
	/** 实时天气 **/
	WeatherRealTimeMgr weatherRealTimeMgr = null;
	/** 天气分析 **/
	WeatherWebMgr weatherWebMgr = null;
	/** 城市信息管理器 **/
	CityDetailMgr cityDetailMgr = null;
	/** 城市预警管理器 **/
	WarnMgr warnMgr = null;

	/** GPS回调接口 **/
	private CityCallback gpsCallback = new WeatherRequestHandler(this);
	/** 下载文件回调接口 **/
	private DownloadCallback downloadCallback = new DownloadCompleteHandler(this);
	/** 下载和解压BroadcastReceiver **/
	private BroadcastReceiver actionReceiver = new DownloadReceiver(this);
	/** 天气回调事件 **/
	public DoneCallback mgrCallback = new WeatherRefreshHandler(this);
	/** 消息处理Handler **/
	Handler handler = new ServiceHandler(this);

	/** binder对象 **/
	private final IBinder binder = new WeatherServiceStub(this);

	/**
	 * 刷新城市天气
	 */
	public final void refreshCityWeather() {
		// debug is a constant false, so none of these log calls run.
		if (debug) {
			Log.v("WeatherService", "refreshCityWeather()");
		}
		// Uses the current city's parent id as the city id and always sends a non-forced request
		// (refresh = false). onCreate calls this only when the city has a non-empty name.
		CityBean city = citySwitchMgr.getCity();
		weatherDetailMgr.refreshCityWeather(city);
		pm25Mgr.initPM25(city.getCityName());
		requestWeather(false, city.getParentId(), city.getCityName());
	}

	/**
	 * 更新天气
	 * 
	 * @param bean
	 */
	public final void updateWeather(WeatherBean bean) {
		weatherDetailMgr.setWeather(bean);
	}

	/**
	 * 停止下载
	 * 
	 * @param fileName
	 */
	public final void stopDownload(String fileName) {
		// The file name is only checked for being non-empty. The single shared downloader is then
		// cancelled, whatever file it is fetching.
		if (!TextUtils.isEmpty(fileName)) {
			fileDownloader.cancel();
		}
	}

	/**
	 * 开始解压zip文件
	 * 
	 * @param filePath 文件路径
	 * @param fileName 文件名称
	 */
	public final void startUnzip(final String filePath, final String fileName) {
		// Linear scan by file name, so at most one thread exists per name. A second request for a
		// name already in the list does nothing until stopUnzip or onDestroy removes that entry.
		boolean contains = false;
		for (Iterator iterator = unzipThreads.iterator(); iterator.hasNext();) {
			UnzipThread thread = (UnzipThread) iterator.next();
			if (thread.getFileName().equals(fileName)) {
				contains = true;
				break;
			}
		}
		if (!contains) {
			UnzipThread newThread = new UnzipThread(this);
			newThread.start(filePath, fileName);
			unzipThreads.add(newThread);
		}
	}

	/**
	 * 开始下载操作
	 * 
	 * @param fileList
	 * @param filePath
	 * @param fileName
	 */
	public final void downloadFiles(final List fileList, final String filePath, final String fileName) {
		// If the list is null or either string is empty, the call returns quietly and nothing is
		// started.
		if ((fileList != null) && (!TextUtils.isEmpty(filePath)) && (!TextUtils.isEmpty(fileName))) {
			fileDownloader.startDownload(downloadCallback, fileList, filePath, fileName);
		}
	}

	/**
	 * 开始天气请求
	 * 
	 * @param refresh 是否刷新数据
	 * @param cityId 城市id
	 * @param cityName 城市名
	 */
	public final void requestWeather(boolean refresh, long cityId, String cityName) {
		if (debug) {
			Log.v("WeatherService", "requstWeather(), " + refresh + ", " + cityId + ", " + cityName);
		}
		// replaceAll reads each resource string as a regular expression, and cityName must not be
		// null here.
		cityName = cityName.replaceAll(getString(R.string.city_name), "");
		cityName = cityName.replaceAll(getString(R.string.city_name2), "");

		// Cancels the shared pending HTTP request before the new set of requests below is sent.
		HttpRequestMgr.Instance().getRequest().cancel();

		String cityName2 = cityName;
		// For example, "Foo(Bar)" gives "Foo". Because the test is start > 0, a name that begins
		// with "(" is kept whole. The shortened name goes only to initWeather and the PM2.5
		// request.
		final int start = cityName2.indexOf("(");
		// 如果包含括号, 则将括号部分去除
		if (start > 0) {
			cityName2 = cityName2.substring(0, start);
		}

		// 停止gps获取
		gpsListener.pauseGps();

		// 初始化天气
		weatherDetailMgr.initWeather(cityId, cityName2);

		// 当前请的城市不存在，则添加进城市列表，且切换到指定城市
		final DBMgr dbMgr = DBMgr.Instance();
		// The existence check and the insert use the name that still includes its bracketed part.
		// A city that is not yet listed is added and made the current city.
		if (!dbMgr.getCitySelMgr().existsCity(getApplicationContext(), cityId, cityName)) {
			dbMgr.getCitySelMgr().insert(getApplicationContext(), cityId, cityName, false);
			citySwitchMgr.switchCity(true, cityId);
		}

		// 根据城市信息设置天气参数
		LongStringPair idPair = new LongStringPair();
		// The pair's timestamp field carries the city id, not a time.
		idPair.timestamp = cityId;
		idPair.text = cityName;
		weatherDetailMgr.setWeatherData(idPair);

		// 提起实时天气预报
		weatherRealTimeMgr.requestRealTime(refresh, idPair);
		// 提起天气预报数据
		weatherDetailMgr.request(refresh, idPair);
		// 请PM2.5数据
		pm25Mgr.requestPM25(refresh, cityName2);
		// 请求警报数据
		warnMgr.requestCity(refresh, idPair);
		// 获取城市信息
		cityDetailMgr.loadDetail(idPair);
		// 请求天气分析
		weatherWebMgr.requestWeb(refresh, idPair);

		// The widgets are notified right after the requests are sent, without waiting for any
		// result.
		widgetMgr.notifyChange();
	}

	/**
	 * 获取天气数据
	 * 
	 * @return
	 */
	public final WeatherBean getWeatherBean() {
		return weatherDetailMgr.getWeather();
	}

	/**
	 * 检测添加正在下载的地址
	 * 
	 * @param url
	 * @return
	 */
	public final boolean isDownloading(final String url) {
		// Returns true only when url is non-empty, the downloader exists and its file name equals
		// url. For example, with the downloader on "a.zip", "a.zip" gives true, while "b.zip", ""
		// or a null downloader name give false.
		return !(TextUtils.isEmpty(url) || (fileDownloader == null) || (fileDownloader.getFileName() == null) || (!fileDownloader
				.getFileName().equals(url)));
	}

	/**
	 * 获取PM2.5数据
	 * 
	 * @return
	 */
	public final PM25Bean getPm25Bean() {
		return pm25Mgr.getBean();
	}

	/**
	 * 停止解压
	 * 
	 * @param fileName
	 */
	public final void stopUnzip(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			// The loop breaks straight after remove(), so the iterator is never advanced on the
			// changed list and no ConcurrentModificationException is thrown.
			for (Iterator iterator = unzipThreads.iterator(); iterator.hasNext();) {
				UnzipThread thread = (UnzipThread) iterator.next();
				if (thread.getFileName().equals(fileName)) {
					thread.cancel();
					unzipThreads.remove(thread);
					break;
				}
			}
		}
	}

	/**
	 * 解压操作
	 * 
	 * @param fileName
	 * @return
	 */
	public final boolean isUnzipping(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		// The list exists only after onCreate, so this guard covers calls made before that.
		if (unzipThreads != null) {
			for (Iterator iterator = unzipThreads.iterator(); iterator.hasNext();) {
				UnzipThread thread = (UnzipThread) iterator.next();
				if (thread.getFileName().equals(fileName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same binder instance.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (debug) {
			Log.v("WeatherService", "onCreate()");
		}

		// All preference stores are set up before any manager is created.
		WeatherConfig.initPrefer(this);
		WeatherWebConfig.initPrefer(this);
		CityDetailConfig.initPrefer(this);
		WarnAlarmConfig.initPrefer(this);
		Pm25Config.initPrefer(this);

		HttpRequestMgr.initData();

		// The weather storage directory under external storage is created if it is missing. The
		// mkdirs result is not checked.
		File dirFile = new File(weatherDir);
		if (!dirFile.isDirectory()) {
			dirFile.mkdirs();
		}

		eventHub = new WeatherCallbackNotifier();
		// 创建下载器
		fileDownloader = new HttpFileThread(this);
		// 创建解压列表管理器
		unzipThreads = new ArrayList();

		widgetMgr = new AppWidgetMgr(this);
		wndListener = new MWndListener(this);
		// Location results are delivered through gpsCallback, which was built when this service
		// was constructed.
		gpsListener = new BaiduGpsListener(this, gpsCallback);

		// 注册网络状态
		netListener = new NetListener(this, eventHub);

		// 初始化城市切换
		citySwitchMgr = new CitySwitchMgr(this, eventHub);

		// 初始化语音
		speakMgr = new WeatherSpeakMgr(this);
		ttsMgr = new TtsMgr(this);

		// PM2.5管理器
		pm25Mgr = new PM25Mgr(this, handler);

		weatherRealTimeMgr = new WeatherRealTimeMgr(this, eventHub, mgrCallback);
		weatherWebMgr = new WeatherWebMgr(this, eventHub, mgrCallback);
		cityDetailMgr = new CityDetailMgr(this, eventHub);
		// weatherDetailMgr is built only after citySwitchMgr.init(), because it takes the switch
		// manager. It must exist before refreshCityWeather below, which calls it.
		warnMgr = new WarnMgr(this, eventHub);

		// 初始化widegt
		widgetMgr.register();
		// 注册主窗口监听
		wndListener.register();
		// 注册网络状态
		netListener.register();

		// 启动百度自动定位
		gpsListener.startGps();
		// 初始化语音管理器
		ttsMgr.initTts();
		// 启动城市切换管理器
		citySwitchMgr.init();

		// 初始化天气
		weatherDetailMgr = new WeatherDetailMgr(this, eventHub, mgrCallback, wndListener, citySwitchMgr, widgetMgr,
				speakMgr, ttsMgr);

		// 注册BroadcastReceiver
		final IntentFilter filterAction = new IntentFilter();
		// actionReceiver gets the download and unzip broadcasts, and it is unregistered in
		// onDestroy.
		filterAction.addAction("com.mellenia.android.weather.down.action");
		filterAction.addAction("com.mellenia.android.weather.zip.action");
		registerReceiver(actionReceiver, filterAction);

		// 检测当前是否有城市
		final String cityName = citySwitchMgr.getCity().getCityName();
		// The first fetch happens only if a city with a non-empty name is already selected.
		if (!TextUtils.isEmpty(cityName)) {
			refreshCityWeather();
		}

		widgetMgr.notifyChange();

		// 设置定时预报
		WeatherMgr.Instance(this).getAlarmMgr();
		if (WeatherConfig.Instance().isAlarmOnoffTime1()) {
			// Request codes 0 to 2 are the three user speech alarms. Codes 3, 4, 5 and 7 below are
			// the real-time, warning, PM2.5 and daily alarms.
			AlarmMgr.setAlarmRepeat(this, 0, WeatherConfig.Instance().getAlarmValueTime1());
		}
		if (WeatherConfig.Instance().isAlarmOnoffTime2()) {
			AlarmMgr.setAlarmRepeat(this, 1, WeatherConfig.Instance().getAlarmValueTime2());
		}
		if (WeatherConfig.Instance().isAlarmOnoffTime3()) {
			AlarmMgr.setAlarmRepeat(this, 2, WeatherConfig.Instance().getAlarmValueTime3());
		}

		// 定时更新天气: 当天 00:00:20
		final Date now = new Date();
		// The deprecated Date constructor builds today's 00:00:20 in local time. Adding 24 h gives
		// tomorrow's 00:00:20, so a service started at 15:30 first fires just after the next
		// midnight.
		final Date date = new Date(now.getYear(), now.getMonth(), now.getDate(), 0, 0, 20);
		// 启动实时天气定时
		AlarmMgr.setAlarm(this, "com.android.android.weather.service.real.action", 3, WeatherRealTimeMgr.getUpdateTime());
		// 启动警报定时
		if ((WarnAlarmConfig.Instance().isWarnData()) || (WarnAlarmConfig.Instance().isWarnProv())) {
			AlarmMgr.setAlarm(this, "com.android.android.weather.service.warn.action", 4, WarnMgr.getUpdateTime());
		}

		if (Pm25Config.Instance().isPm25Data()) {
			AlarmMgr.setAlarm(this, "com.android.android.weather.service.pm25.action", 5, PM25Mgr.getUpdateTime());
		}
		// 启动每日更新定时
		AlarmMgr.setAlarm(this, "com.android.android.weather.service.update.day.action", 7,
				date.getTime() + 24 * 60 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate. Calling it without that registration
		// would throw IllegalArgumentException.
		unregisterReceiver(actionReceiver);

		// 清楚天气Notification
		WeatherMgr.Instance(this).getNotifyMgr().cancelWeather();
		WeatherMgr.Instance(this).getNotifyMgr().cancelWarnAlarms();
		WeatherMgr.Instance(this).getNotifyMgr().recycleBitmap();

		widgetMgr.unregister();
		wndListener.unregister();
		netListener.unregister();
		gpsListener.stopGps();

		// 注销语音
		ttsMgr.destroy();
		// 城市切换管理
		citySwitchMgr.close();

		if (unzipThreads != null) {
			// Each unzip thread is cancelled before the list is cleared, so no thread is left
			// running untracked.
			for (UnzipThread thread : (List<UnzipThread>) unzipThreads) {
				thread.cancel();
			}
			unzipThreads.clear();
		}
		// Pairs with HttpRequestMgr.initData() in onCreate.
		HttpRequestMgr.unInitData();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Because the service is START_STICKY, the system may restart it with a null intent, and
		// then nothing is dispatched.
		if (intent != null) {
			final String action = intent.getAction();
			if (debug) {
				Log.v("WeatherService", "onStartCommand(), " + action);
			}
			if ("com.android.android.weather.service.request.action".equals(action)) {
				// 服务请求
				final long cityId = intent.getLongExtra("city_id", -1);
				final String cityName = intent.getStringExtra("city");
				if (cityId != -1) {
					requestWeather(false, cityId, cityName);
				} else {
					final CityBean cityBean = citySwitchMgr.getCity();
					if (cityBean != null) {
						requestWeather(false, cityBean.getParentId(), cityBean.getCityName());
					}
				}
			} else if ("com.android.android.weather.service.nextcity.action".equals(action)) {
				// 服务切换到下一个城市
				final CityBean bean = citySwitchMgr.nextCity();
				if (bean != null) {
					requestWeather(false, bean.getParentId(), bean.getCityName());
				}
			} else if ("com.mellenia.android.weather.notify.action".equals(action)) {
				// Commands 0 to 2 show the weather, warning or PM2.5 notification, and 16 to 18
				// cancel the same three. A missing extra defaults to 0xff, which matches no case,
				// so the intent is ignored.
				final int command = intent.getIntExtra("command", 0xff);
				switch (command) {
                    case 0:
                        WeatherMgr.Instance(this).getNotifyMgr().showWeather(this, weatherDetailMgr.getWeather(), weatherRealTimeMgr.getRealTime(), pm25Mgr.getBean());
                        break;
                    case 1:
                        WeatherMgr.Instance(this).getNotifyMgr().showWarnAlarms(this, warnMgr.getAlarmBean());
                        break;
                    case 2:
                        WeatherMgr.Instance(this).getNotifyMgr().showPm25(this, pm25Mgr.getBean());
                        break;
                    case 16:
                        WeatherMgr.Instance(this).getNotifyMgr().cancelWeather();
                        break;
                    case 17:
                        WeatherMgr.Instance(this).getNotifyMgr().cancelWarnAlarms();
                        break;
                    case 18:
                        WeatherMgr.Instance(this).getNotifyMgr().cancelPm25();
                        break;
				}
			} else if ("com.android.android.weather.service.update.day.action".equals(action)) {
				weatherDetailMgr.updateNewDay();
			} else if ("com.android.android.weather.service.real.action".equals(action)) {
				// 实时天气获取
				final CityBean cityBean = citySwitchMgr.getCity();
				if (cityBean != null) {
					weatherRealTimeMgr.requestRealTime(false, new LongStringPair(cityBean.getParentId(), cityBean.getCityName()));
				}
			} else if ("com.android.android.weather.service.warn.action".equals(action)) {
				// 天气告警获取
				final CityBean cityBean = citySwitchMgr.getCity();
				if (cityBean != null) {
					warnMgr.requestCity(false, new LongStringPair(cityBean.getParentId(), cityBean.getCityName()));
				}
			} else if ("com.android.android.weather.service.pm25.action".equals(action)) {
				// pm25
				final CityBean cityBean = citySwitchMgr.getCity();
				if (cityBean != null) {
					String cityName = cityBean.getCityName();
					// The bracketed suffix is removed here just as in requestWeather, so scheduled
					// PM2.5 requests use the same shortened name.
					if (!TextUtils.isEmpty(cityBean.getCityName())) {
						int index = cityBean.getCityName().indexOf("(");
						if (index > 0) {
							cityName = cityBean.getCityName().substring(0, index);
						}
					}
					pm25Mgr.requestPM25(false, cityName);
				}
			} else if ("com.mellenia.android.weather.tts.action".equals(action)) {
				// Command 5 stops speech, 6 starts the speech engine only if needed, and any other
				// value is ignored.
				int command = intent.getIntExtra("command", 0xff);
				if (command == 5) {
					ttsMgr.stopTts();
				} else if (command == 6) {
					ttsMgr.initTtsIfNeeded();
				}
			} else if ("com.android.android.weather.service.update.widget.time.action".equals(action)) {
				widgetMgr.notifyChangeTime();
			} else if ("com.android.android.weather.service.update.widget42.bg.action".equals(action)) {
				widgetMgr.notifyChange();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind, not onBind, when clients bind again.
		return true;
	}
}
