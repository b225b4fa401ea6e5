/*
 * Runs the splash screen. It seeds default preferences for five config groups, animates the icon
 * over a randomly chosen background, writes the current year into the welcome text, and starts and
 * binds the weather service. The service connection and the animation listener are separate
 * objects that are handed this activity. weatherService is package-visible, so classes in the same
 * package can assign or read it. For request code 1, onActivityResult saves the picked city,
 * clears the service cache and opens the detail screen.
 */
package com.mellenia.android.weather.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 闪屏界面
 * 
 */
public class SplashActivity extends Activity implements Defs {

	private Animation animation = null;

	// 通过bindService 启动
	// 注意： 1
	// 即便是通过bindService绑定到该服务，也需要startService启动该服务才能让Activity finish之后，services还在继续进行。
	// 注意 2
	// 如果startService、bindService同时启动一个service时，那么stopService是无法停止该Service,需要用unbindService解除绑定，才能停止服务
	IWeatherService weatherService = null;
	private ServiceConnection serviceConnection = new SplashServiceConnection(this);

	private Animation.AnimationListener animationListener = new SplashAnimationListener(this);

	/**
	 * Finishing after the start removes the splash from the back stack, so back from the detail
	 * screen does not return here.
	 */
	final void openWeatherDetail() {
		Intent intent = new Intent(getApplicationContext(), WeatherDetailUI.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 选择城市回传
			if (resultCode == Activity.RESULT_OK) {// 保存选择城市时
				if (data != null) {
					// A missing extra yields -1. The existence check below then runs with that id.
					long city_id = data.getLongExtra("city_id", -1);
					String city = data.getStringExtra("city");
					boolean locate = data.getBooleanExtra("locate", false);
					// The insert only happens when the city is not already stored, so the same
					// choice is never saved twice.
					if (!DBMgr.Instance().getCitySelMgr().existsCity(getApplicationContext(), city_id, city)) {
						DBMgr.Instance().getCitySelMgr().insert(getApplicationContext(), city_id, city, locate);
					}

					// A RemoteException is only printed, and the detail screen still opens. Before
					// the service is bound there is no cache to clear.
					try {
						if (weatherService != null)
							weatherService.clearCache();
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					openWeatherDetail();
				}
			} else {
				// A cancelled or failed pick closes the splash without opening the detail screen.
				// Request codes other than 1 are ignored.
				finish();
			}
			break;
		}
	}

	/**
	 * Neither super nor finish is called, so the back key does nothing while the splash is
	 * showing.
	 */
	@Override
	public void onBackPressed() {
		/* 不关闭 */
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_weather);

		// 初始化各项配置的默认数据
		WeatherConfig.initPrefer(this);
		WeatherWebConfig.initPrefer(this);
		CityDetailConfig.initPrefer(this);
		WarnAlarmConfig.initPrefer(this);
		Pm25Config.initPrefer(this);

		ImageView iconView = (ImageView) findViewById(R.id.splash_icon);

		animation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
		// With fill enabled and fill-after set, the icon keeps the animation's final state once
		// the animation ends.
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setAnimationListener(animationListener);

		iconView.setAnimation(animation);

		Random random = new Random();
		// nextInt(2) yields 0 or 1. On 0 the fixed background is used. On 1 the background depends
		// on the hour.
		int bgType = random.nextInt(2);
		Date date = new Date();

		if (bgType == 0) {
			iconView.setBackgroundResource(R.drawable.splash_bg_0);
		} else {
			// Hours 6 to 19 give splash_bg_1. For example, 5 or 20 gives splash_bg_2.
			if (date.getHours() > 5 && date.getHours() < 20) {
				iconView.setBackgroundResource(R.drawable.splash_bg_1);
			} else {
				iconView.setBackgroundResource(R.drawable.splash_bg_2);
			}
		}

		Calendar calendar = Calendar.getInstance();
		String format = getString(R.string.welcome_text_format);
		TextView welcomeView = (TextView) findViewById(R.id.splash_welcome);
		// The year is passed as an int, so the format string must accept one integer argument.
		welcomeView.setText(String.format(format, calendar.get(Calendar.YEAR)));

		// 启动服务
		Intent intent = new Intent(this, WeatherService.class);
		startService(intent);
		// With flags 0 the bind does not create the service itself. The startService call above
		// creates it, and it keeps running after the unbind in onDestroy.
		bindService(intent, serviceConnection, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the binding made in onCreate.
		unbindService(serviceConnection);
	}

}
