/*
 * Handles taps on the ranking list by moving the activity's shared cursor to the tapped row's
 * position, and returns early when the cursor cannot reach that position.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.view.View;
import android.widget.AdapterView;

final class RankingItemClickListener implements AdapterView.OnItemClickListener {

    final PM25RankingListActivity aActivity;

    RankingItemClickListener(PM25RankingListActivity activity) {
        aActivity = activity;
    }
    
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// 转化为指定的位置
        if(!aActivity.cursor.moveToPosition(position)) {
            return;
        }
	}

}
