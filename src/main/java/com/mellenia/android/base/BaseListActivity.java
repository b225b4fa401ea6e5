/*
 * ListActivity counterpart of BaseActivity: it holds protected video-controller, title and
 * subtitle fields for subclasses, plus the same onBack handler that finishes the activity when
 * btnLeftBack is clicked.
 */
package com.mellenia.android.base;

import android.app.ListActivity;
import android.view.View;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.ui.handler.VideoViewControl;

/**
 * 基本列表Activity类
 * 
 */
public class BaseListActivity extends ListActivity implements Defs {

	/**
	 * 系统背景代码
	 */
	protected static void initBaseBG() {
	}

	protected VideoViewControl videoControl = null;

	protected String title = null;
	protected String subTitle = null;

    /**
     * 处理点击事件
     */
    public void onBack(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btnLeftBack:
            this.finish();
            break;
        default:
            break;
        }
    }
}
