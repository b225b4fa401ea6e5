/*
 * Shows the weather details of one city, read from the Parcelable extra named city. onCreate fills
 * the condition, wind, humidity and pressure texts in one font colour, registers a receiver for a
 * download action and starts CityImageLoader on a new thread. The share button renders back_view
 * into temp1.jpg under weatherDir and passes that file, with the city data, to ShareMgr.
 * DownloadReceiver, CityDetailHandler and CityImageLoader are each given this activity. onDestroy
 * unregisters the receiver and recycles shareBitmap if one is held.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.manager.ShareMgr;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;

import java.io.File;

public class WeatherCityDetailUI extends BaseActivity implements View.OnClickListener, WeatherUtils.Defs {

	/**
	 * Stays null when the intent has no city extra; each use below checks for that.
	 */
	CityDetailBean 					cityDetail = null;
	
	/**
	 * Package-private; onDestroy recycles it if it is set and not yet recycled.
	 */
	Bitmap shareBitmap = null;

	private BroadcastReceiver 		downloadReceiver = new DownloadReceiver(this);
	/**
	 * Package-private and created during construction, so it is bound to the looper of the thread
	 * that builds the activity.
	 */
	Handler uiHandler = new CityDetailHandler(this);
	
	final void loadCityDetail() {
		
		CityImageLoader imageLoader = new CityImageLoader(this);
		// The loader runs off the UI thread; it receives the activity itself.
		Thread thread = new Thread(imageLoader);
		thread.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sharing happens only when there is a condition text; the page image is written to
		// temp1.jpg before a File for that same path is passed on.
		case R.id.IBT:
			// 分享当前页面
			if (cityDetail != null && 
					!TextUtils.isEmpty(cityDetail.getConditionText())) {
				// 编码图片
				WeatherUtils.decodeView(findViewById(R.id.back_view), 
						weatherDir + "/temp1.jpg");
				File file = new File(weatherDir + "/temp1.jpg");

				ShareMgr.share(getApplicationContext(), file, cityDetail);
			}
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_cityinfor_frame);
		findViewById(R.id.setting).setVisibility(View.GONE);
		// The title bar's IBT button becomes the share button, and the settings button is hidden.
		findViewById(R.id.IBT).setBackgroundResource(R.drawable.set_share);
		((TextView)findViewById(R.id.mainactivity_header_text)).setText(getString(R.string.weather_lbl_detail));
		findViewById(R.id.IBT).setOnClickListener(this);
		SkinManager.setSkinTitle(findViewById(R.id.title_relat));
		Intent intent = getIntent();
		if (intent != null) {
			// getParcelableExtra returns null when the extra is missing.
			cityDetail = intent.getParcelableExtra("city");
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mellenia.android.weather.down.action");
		// Registered here and unregistered in onDestroy; the two must stay paired.
		registerReceiver(downloadReceiver, filter);
		
		// Started before the null check on cityDetail, so it runs even when no city was passed.
		loadCityDetail();
		
		if (cityDetail != null) {
			// The detail config colour is used unless the general config turns its other font
			// colour on, which then replaces it.
			int fntClr = CityDetailConfig.Instance().getFontColor();
			if (WeatherConfig.Instance().isOtherFontClrOn()) {
				fntClr = WeatherConfig.Instance().getOtherFontClr();
			}
			// 天气情况
			if (!TextUtils.isEmpty(cityDetail.getConditionText())) {
				((TextView)findViewById(R.id.condition_text)).setText(cityDetail.getConditionText());
				((TextView)findViewById(R.id.condition_text)).setTextColor(fntClr);
			}
			
			// 风向
			if (!TextUtils.isEmpty(cityDetail.getWindInfo())) {
				((TextView)findViewById(R.id.info_wind)).setText(cityDetail.getWindInfo());
				((TextView)findViewById(R.id.info_wind)).setTextColor(fntClr);
			}
			
			// 湿度、气压
			if (!TextUtils.isEmpty(cityDetail.getHumidity()) &&
					!TextUtils.isEmpty(cityDetail.getPressure())) {
				((TextView)findViewById(R.id.info_humidity)).setText(cityDetail.getHumidity());
				((TextView)findViewById(R.id.info_pressure)).setText(cityDetail.getPressure());
				((TextView)findViewById(R.id.info_humidity)).setTextColor(fntClr);
				((TextView)findViewById(R.id.info_pressure)).setTextColor(fntClr);
			} else {
				// Humidity and pressure are shown only as a pair: if either text is empty, both
				// views are hidden.
				findViewById(R.id.info_humidity).setVisibility(TextView.GONE);
				findViewById(R.id.info_pressure).setVisibility(TextView.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(downloadReceiver);
		
		// The isRecycled check prevents recycling twice; clearing the field then drops the
		// reference.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
		shareBitmap = null;
	}	
	
}
