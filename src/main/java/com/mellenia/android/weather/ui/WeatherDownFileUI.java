/*
 * Shows a confirm dialog and then a progress dialog while the weather service downloads a file
 * through updateCityList. onCreate reads the title, message, url, path and name from the launching
 * intent and closes at once if the url, path or name is empty. Otherwise it registers a receiver
 * for the download and zip broadcasts and starts and binds the service. The receiver, connection,
 * handler and dialog listeners are separate classes that work on the fields kept here. Back
 * presses are ignored.
 */
package com.mellenia.android.weather.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.mellenia.android.dialog.HProgressDialog;
import com.mellenia.android.dialog.MessageDialog;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;

import java.util.ArrayList;
import java.util.List;

public class WeatherDownFileUI extends Activity implements Defs {

	MessageDialog confirmDialog = null;
	HProgressDialog downloadDialog = null;
	IWeatherService weatherService = null;

	String title = null;
	String message = null;
	String url = null;
	String savePath = null;
	String fileName = null;

	private BroadcastReceiver downloadReceiver = new DownFileReceiver(this);
	private ServiceConnection serviceConnection = new DownFileServiceConnection(this);
	private boolean serviceBound = false;
	Handler progressHandler = new DownFileHandler(this);

	// 显示确认对话框, 已创建则重新显示
	static void showConfirmDialog(WeatherDownFileUI ui) {
		// An existing dialog is reused and shown again only if hidden, so repeated calls never
		// build a second confirm dialog.
		if (ui.confirmDialog != null) {
			if (!ui.confirmDialog.isShowing()) {
				ui.confirmDialog.show();
			}
		} else {
			ui.confirmDialog = new MessageDialog(ui);
			ui.confirmDialog.setTitleText(ui.getString(2131296334));
			ui.confirmDialog.setMessage(ui.getString(2131296260));
			ui.confirmDialog.setClickListener(new DownFileConfirmListener(ui));
			ui.confirmDialog.show();
		}
	}

	// 显示下载进度对话框, 需要时开始下载
	static void showDownloadDialog(WeatherDownFileUI ui, boolean startDownload) {
		// The service call takes a list, so the single url is wrapped in one.
		final List<String> urls = new ArrayList<String>();
		urls.add(ui.url);

		// A new progress dialog is built on each call, starting at progress 0.
		ui.downloadDialog = new HProgressDialog(ui);
		ui.downloadDialog.setTitleText(ui.title);
		ui.downloadDialog.setMessage(ui.message);
		ui.downloadDialog.setPositiveButtonText(ui.getString(2131296331));
		ui.downloadDialog.setCancelText(ui.getString(2131296266));
		ui.downloadDialog.setProgress(0);
		ui.downloadDialog.setClickListener(new DownFileDialogListener(ui));
		ui.downloadDialog.show();

		// With startDownload false only the dialog is shown and no request goes to the service.
		if (startDownload) {
			try {
				ui.weatherService.updateCityList(urls, ui.savePath, ui.fileName);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.mellenia.android.weather.down.action");
		filter.addAction("com.mellenia.android.weather.zip.action");
		// The receiver is registered before the empty-field check, so the unregister in onDestroy
		// still finds it when onCreate finishes early.
		registerReceiver(downloadReceiver, filter);

		final Intent intent = getIntent();
		if(intent != null) {
			title = intent.getStringExtra("title");
			message = intent.getStringExtra("message");
			url = intent.getStringExtra("url");
			savePath = intent.getStringExtra("path");
			fileName = intent.getStringExtra("name");
		}

		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
			finish();
			return;
		}

		final Intent serviceIntent = new Intent(this, WeatherService.class);
		startService(serviceIntent);
		// The bind result is kept so that onDestroy unbinds only a connection that was actually
		// made.
		serviceBound = bindService(serviceIntent, serviceConnection, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(downloadReceiver);
		// A dialog still showing is dismissed, which stops its ticking thread.
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
		if (serviceBound && serviceConnection != null) {
			// Clearing the flag first means a second onDestroy pass cannot unbind twice.
			serviceBound = false;
			unbindService(serviceConnection);
		}
	}

	/**
	 * The unzip failed: the progress dialog is already gone, so the screen closes.
	 */
	final void onZipFinished() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// 忽略返回键
	}
}
