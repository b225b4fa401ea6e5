package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

import java.util.Calendar;

/**
 * @描述: 关于界面
 */
public class WeatherAboutUI extends BaseActivity {

	// 界面字体颜色
	private int textColor = Color.BLACK;

	/**
	 * These four views are the only ones given click listeners, so they are kept as fields; the
	 * other views are looked up locally in onCreate.
	 */
	private TextView versionLabel;
	private TextView copyrightText;
	private TextView rateText;
	private TextView feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_about);

		// 设置标题
		setTitleResource(R.string.main_title_bar_about);
		hideHeaderViews();
		applySkinTitle();

		// The alternative font color is used when its switch is on; otherwise the general setting
		// color is used. The same choice tints every text view below.
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		} else {
			textColor = WeatherConfig.Instance().getSetFontClr();
		}

		// 获取应用程序版本号
		String version = "1.00.0000";
		// If the package lookup throws NameNotFoundException, the exception is swallowed and the
		// literal default above is shown as the version.
		try {
			version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		final TextView verisonText = (TextView) findViewById(R.id.verison_text);
		verisonText.setText(version);

		String addr = this.getString(R.string.main_result_no_gain_addr_title);
		int drawable = R.drawable.about_icon;
		// The defaults cover a missing intent. When an intent is present, a missing "about_logo"
		// extra gives about_icon, and a null or empty "about_filename" falls back to the
		// no-address title string.
		Intent intent = this.getIntent();
		if (intent != null) {
			drawable = intent.getIntExtra("about_logo", R.drawable.about_icon);
			addr = intent.getStringExtra("about_filename");

			if (addr == null || addr.equals("")) {
				addr = this.getString(R.string.main_result_no_gain_addr_title);
			}
		}

		final ImageView aboutLogoImage = (ImageView) findViewById(R.id.about_logo_image);
		final TextView cityName = (TextView) findViewById(R.id.about_city_name);
		versionLabel = (TextView) findViewById(R.id.verison_label);
		copyrightText = (TextView) findViewById(R.id.copyright_text);
		rateText = (TextView) findViewById(R.id.rate_text);
		feedbackText = (TextView) findViewById(R.id.feedback_text);
		// linkClickListener and actionClickListener are field initializers, so they already exist
		// when onCreate registers them here.
		versionLabel.setOnClickListener(linkClickListener);
		copyrightText.setOnClickListener(linkClickListener);
		rateText.setOnClickListener(actionClickListener);
		feedbackText.setOnClickListener(actionClickListener);

		// The logo is applied as the view's background, not as its image source.
		aboutLogoImage.setBackgroundResource(drawable);
		cityName.setText(addr);

		final TextView featureLabel = (TextView) findViewById(R.id.weather_setting_feature_label);

		cityName.setTextColor(textColor);
		versionLabel.setTextColor(textColor);
		copyrightText.setTextColor(textColor);
		((TextView) findViewById(R.id.verison_title)).setTextColor(textColor);
		verisonText.setTextColor(textColor);
		rateText.setTextColor(textColor);
		feedbackText.setTextColor(textColor);
		((TextView) findViewById(R.id.rate_label)).setTextColor(textColor);
		((TextView) findViewById(R.id.feedback_label)).setTextColor(textColor);
		featureLabel.setTextColor(textColor);

		Calendar calendar = Calendar.getInstance();
		String copyright = getString(R.string.weather_about_copyright);
		copyrightText.setText(String.format(copyright, calendar.get(Calendar.YEAR)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item with id 2, which onOptionsItemSelected matches by that same number;
		// returning true lets the menu be shown.
		super.onCreateOptionsMenu(menu);

		// 求验证、评论按钮
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.weather_about_rate_us).setIcon(android.R.drawable.ic_menu_edit);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class result is returned for every item, including item 2 handled below.
		boolean mReturnValue = super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 2: {
			Uri uri = Uri.parse("market://details?id=com.example.backup");
			Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
			// startActivity throws when no app handles the market URI; the catch shows a toast
			// instead of letting the screen crash.
			try {
				startActivity(mIntent);
			} catch (Exception e) {
				Toast.makeText(WeatherAboutUI.this, R.string.about_app_rate_fail_text, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}

		return mReturnValue;
	}

	/**
	 * 链接点击监听器，主要用于实现关于界面上面的两个链接
	 */
	private View.OnClickListener linkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens WeatherHelpUI with "title" and "url" extras, the keys that WeatherHelpUI
			// reads; the url points at a bundled asset page.
			if (v.getId() == R.id.verison_label) {

				Bundle bundle = new Bundle();
				bundle.putString("title", getString(R.string.help_pm25));
				bundle.putString("url", "file:///android_asset/help/1.0_pm25.htm");

				Intent intent = new Intent(WeatherAboutUI.this, WeatherHelpUI.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (v.getId() == R.id.copyright_text) {
				String websiteUrl = getString(R.string.weather_about_website);
				if (TextUtils.isEmpty(websiteUrl) == false) {
					Uri uri = Uri.parse(websiteUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * 动作事件点击监听器，用于处理评论、反馈事件。
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rate_text) {
				// The store link is built from this app's own package name.
				Uri uri = Uri.parse("market://details?id=" + WeatherAboutUI.this.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(WeatherAboutUI.this, R.string.about_app_rate_fail_text, Toast.LENGTH_SHORT).show();
				}
			} else if (v.getId() == R.id.feedback_text) {
				// A SENDTO intent with a mailto URI addresses the feedback email resource, and the
				// subject and body come from string resources. If no app handles it, the exception
				// is swallowed and nothing is shown.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_feedback)));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.weather_feedback_title));
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.weather_feedback_content));
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		}
	};
}
