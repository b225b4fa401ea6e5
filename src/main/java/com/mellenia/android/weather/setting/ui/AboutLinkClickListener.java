/*
 * Opens a fixed web page in whichever app handles a view intent, started from the about screen
 * activity the listener was given.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 关于界面链接点击响应事件
 * @category com.mellenia.android.weather.setting.ui.AboutLinkClickListener
 */
final class AboutLinkClickListener implements View.OnClickListener {

	final WeatherAboutUI ui;
	
	AboutLinkClickListener(WeatherAboutUI ui) {
		this.ui = ui;
	}
	
	@Override
	public final void onClick(View v) {
		Uri uri			= Uri.parse("http://blog.example/home");
		Intent intent	= new Intent(Intent.ACTION_VIEW, uri);
		ui.startActivity(intent);
	}
}
