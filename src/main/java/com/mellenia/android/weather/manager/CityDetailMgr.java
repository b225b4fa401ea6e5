/*
 * Loads the stored introduction record for one city and, when the update settings and the network
 * allow, fetches what is missing. A city with no database row gets an HTTP request, and the city
 * image is downloaded through WeatherService when the cached file is absent or its length does not
 * match. loadDetail sets detail before any request starts, so getDetail right after returns the
 * stored row or a placeholder. The HTTP reply goes to a CityDetailListener built with this
 * manager. When the conditions fail nothing is fetched, and detail stays null if the database had
 * no row.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.os.Handler;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 处理城市天气的详细信息(地区介绍信息)
 *
 */
public class CityDetailMgr implements Defs {
	Context context = null;
	private WeatherService service = null;

	CityDetailBean detail = null;

	WeatherCallbackNotifier callback = null;

	private DownloadCallback httpCallback = new CityDetailListener(this);

	Handler handler = new CityDetailHandler(this);

	public CityDetailMgr(final WeatherService ctx,final WeatherCallbackNotifier callback) {
		this.context = ctx;
		this.service = ctx;
		this.callback = callback;
	}

	public final CityDetailBean getDetail() {
		return this.detail;
	}

	public final void loadDetail(final LongStringPair pair) {
		// The pair's timestamp field carries the city key and text carries the name; both go into
		// the query for the single stored row.
		final String where = DBMgr.Instance().getCityDetailMgr().getWhere(pair.timestamp, pair.text);
		this.detail = (CityDetailBean) DBMgr.Instance().getCityDetailMgr().queryOne(this.context, where);

		final boolean wifiOnly = MelleniaTools.getWifiMode(this.context);
		// The condition reduces to: data updating is on, a network is present, and either the
		// getWifiMode flag is set or isWifiUpdate is off. For example, with the flag false and
		// isWifiUpdate true, nothing is fetched.
		if(CityDetailConfig.Instance().isUpdateData() && MelleniaTools.hasNetwork(this.context) && (wifiOnly || (wifiOnly == false && CityDetailConfig.Instance().isWifiUpdate() == false))) {
			// Only a missing record triggers the HTTP request. A placeholder bean holding the key
			// and name is kept, so the image check below and getDetail have an object while the
			// reply is pending.
			if(this.detail == null) {
				this.detail = new CityDetailBean();
				this.detail.setUpdateTime(pair.timestamp);//实际上是city_key
				this.detail.setName(pair.text);
				//更新城市地区介绍
				//http://www.weather.com.cn/cityintro/101210703.shtml
				String url = String.format("http://www.weather.com.cn/cityintro/%s.shtml", String.valueOf(pair.timestamp));
				HttpAsyncReqRunner.request(this.context, url,"GET",3,pair, null, this.httpCallback);
			}
			// expireTime holds the expected image length in bytes. A value of zero forces a
			// download, while a 20480-byte file checked against a stored 20480 skips it.
			boolean needDownload = false;
			final File imgFile = new File(cityDir+File.separator+pair.timestamp+".jpg");
			if(imgFile.isFile()) {
				//  如果文件的长度和记录在详细中的长度一样就认为文件存在不需要再下载
				if(this.detail.getExpireTime() == 0) {
					needDownload = true;
				} else if(imgFile.length() != this.detail.getExpireTime()) {
					needDownload = true;
				}
			} else {
				needDownload = true;
			}
			if(needDownload) {
				// Saved as <key>.jpg under cityDir, the same file checked
				// above; for example, key 101210703 gives 101210703.jpg.
				String url = String.format("http://www.weather.com.cn/m/i/city/%sl.jpg", String.valueOf(pair.timestamp));
				final List<String> tempLists = new ArrayList<String>();
				tempLists.add(url);
				// downloadFiles takes the directory and the local file name separately; the remote
				// name ends in "l.jpg" while the local name is just the key plus ".jpg".
				this.service.downloadFiles(tempLists, cityDir, String.valueOf(pair.timestamp)+".jpg");
			}
		}
	}
}
