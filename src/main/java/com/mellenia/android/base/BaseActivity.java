/*
 * Shared base for activities built on a common header: it can hide the back and title areas, set
 * the title from text or a resource, pass the bar view to SkinManager, and finish on a btnLeftBack
 * click. hideHeaderViews expects both header ids to be present in the content view.
 */
package com.mellenia.android.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.manager.SkinManager;

/**
 * 基本的Activity类
 * 
 */
public class BaseActivity extends Activity implements Defs {

    public final void hideHeaderViews() {
        findViewById(R.id.layout_back).setVisibility(View.GONE);
        findViewById(R.id.layout_title).setVisibility(View.GONE);
    }

    public final void setTitleResource(int sourceId) {
        setTitleText(getString(sourceId));
    }

    public final void setTitleText(String txt) {
        TextView title = (TextView) findViewById(R.id.txtTitle);
        // A layout without txtTitle is tolerated; the text is just dropped.
        if (title != null) {
            title.setText(txt);
        }
    }

    public final void applySkinTitle() {
        SkinManager.setSkinTitle(findViewById(R.id.ollayout_bar));
    }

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
