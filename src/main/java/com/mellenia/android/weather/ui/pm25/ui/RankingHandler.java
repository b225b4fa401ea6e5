/*
 * On message 3, which the ranking callback sends after a download, reloads the activity's list for
 * the type currently selected; other message codes are ignored.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 排行榜界面消息接收处理类
 */
final class RankingHandler extends Handler {
	
	final PM25RankingListActivity activity;
	
	RankingHandler(PM25RankingListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 3: // 排行榜数据已加载
			{
				activity.refreshData(activity.typeSelector.getSelectedType(), null, true);
			}
			break;
		}
	}
	
}
