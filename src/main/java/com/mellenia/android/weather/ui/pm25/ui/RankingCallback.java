/*
 * Handles the response of the ranking download. The body is parsed into a ranking bean; when
 * parsing succeeds, the current time is saved as the rank date and the stored rows of each list
 * that is present are replaced, with bottom cities stored as type 1 and top cities as type 0.
 * Message 3, carrying the bean or null, is then posted to the activity's handler so the list is
 * redrawn on the handler's thread. The start and failure callbacks do nothing.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.os.Message;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.manager.WeatherMgr;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.PM25RankingBean;
import com.mellenia.android.weather.provider.dbbean.PM25RankingItem;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.PM25RankingMgr;

import java.util.List;

/**
* The Class RankingCallback.
*/
final class RankingCallback implements DownloadCallback {
	
	final PM25RankingListActivity activity;
	
	RankingCallback(PM25RankingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onComplete(Object param, Object result, String bodyString) {
		// param is the request tag as an Integer. Only RANKING_TAG is handled; other tags are
		// ignored.
		switch ((Integer) param) {
			case PM25RankingListActivity.RANKING_TAG:
			{
				// A null parse result skips the rank date and all database writes, but the message
				// below is still sent, with a null object.
				DbBaseBean baseBean = WeatherMgr.Instance(activity).getParseRegistry().getPm25RankParser().parse(activity.getApplicationContext(), bodyString);
				if (baseBean != null) {
					long now = System.currentTimeMillis();
					Pm25Config.Instance().setRankDate(now);
					PM25RankingMgr rankingMgr = DBMgr.Instance().getPM25RankingMgr();
					if (rankingMgr != null) {
						// 首先删除原来的排行榜数据
						PM25RankingBean rankingBean = (PM25RankingBean) baseBean;
						if (rankingBean.getBottomCities() != null) {
							// Rows of a type are deleted only when that list came back, so a
							// response carrying one list leaves the other type's old rows in
							// place.
							rankingMgr.delete2(activity.getApplicationContext(), "ranking_type = 1");
							
							for (PM25RankingItem item : (List<PM25RankingItem>) rankingBean.getBottomCities()) {
								item.setRankingType(1);
								rankingMgr.insert2(activity.getApplicationContext(), item);
							}
						}
						
						if (rankingBean.getTopCities() != null) {
							rankingMgr.delete2(activity.getApplicationContext(), "ranking_type = 0");
							
							for (PM25RankingItem item : (List<PM25RankingItem>) rankingBean.getTopCities()) {
								item.setRankingType(0);
								rankingMgr.insert2(activity.getApplicationContext(), item);
							}
						}
					}
				}
				
				// 更新界面
				Message msg = activity.handler.obtainMessage(3, baseBean);
				// Sent even when parsing failed, so the screen always refreshes from whatever the
				// database holds.
				activity.handler.sendMessage(msg);
			}
			break;
		}
	}

	@Override
	public final void onFailed() {
	}

}
