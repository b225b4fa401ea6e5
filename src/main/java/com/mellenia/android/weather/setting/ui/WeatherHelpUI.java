/*
 * Shows a help page in a WebView under a title. The title and page come from the launching
 * intent's "title" and "url" extras, with fallbacks to the help title resource and a bundled asset
 * page. The header icon and the back key step back through the page history, and close the screen
 * only when there is no history left.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;

/**
 * 帮助章节
 */
public class WeatherHelpUI extends BaseActivity implements View.OnClickListener {

	private WebView mWebView = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_icon_01: {
			// Both the header icon and the back key use this rule: go back one page if possible,
			// otherwise finish.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				this.finish();
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_help_ui);

		hideHeaderViews();
		applySkinTitle();

		findViewById(R.id.header_bar_icon_01).setOnClickListener(this);

		String title = null;
		String url = null;
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
		}

		// TextUtils.isEmpty covers both a missing extra and an empty string, so either case gets
		// the default.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.main_title_bar_help);
		}

		if (TextUtils.isEmpty(url)) {
			url = "file:///android_asset/help/1.0_pm25.htm";
		}

		setTitleText(title);

		mWebView = (WebView) findViewById(R.id.help_ui_web);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
		return true;
	}
}
