/*
 * Shows two dialogs on an activity. One is a fixed detail message whose clicks go to a
 * MarketClickListener. The other is an input dialog, prefilled with given text, whose clicks go to
 * a CopyClickListener. Both listeners receive this object, so they reach the activity, callback
 * and current dialogs through its fields.
 */
package com.mellenia.android.weather.ui.handler;

import android.app.Activity;
import com.mellenia.android.dialog.InputDialog;
import com.mellenia.android.dialog.MessageDialog;
import com.mellenia.android.weather.R;

public class WeatherDetailDialog {

	Activity activity = null;
	
	TextCallback listener = null;
	
	/**
	 * Each show call creates a fresh dialog and overwrites its field. alertDialog holds the
	 * MessageDialog, and messageDialog holds the InputDialog.
	 */
	MessageDialog alertDialog = null;

	InputDialog messageDialog = null;
	
	public WeatherDetailDialog(final Activity activity, final TextCallback listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	public final void showDetail() {
		this.alertDialog = new MessageDialog(this.activity);
		this.alertDialog.setMessage(this.activity.getString(R.string.dlg_weather_detail));
		this.alertDialog.setClickListener(new MarketClickListener(this));
		this.alertDialog.show();
	}

	public final void showMessage(final String text) {
		this.messageDialog = new InputDialog(this.activity);
		this.messageDialog.setTitleText(this.activity.getString(R.string.ib888icon_zhuanwanlixingxiang));
		this.messageDialog.setInput(text);
		this.messageDialog.setClickListener(new CopyClickListener(this));
		this.messageDialog.show();
	}
}
