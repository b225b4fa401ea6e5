package com.mellenia.android.weather.setting.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.SkinManager;

import java.util.List;

/**
 * Single-choice list. It receives items, the current index and a title through Intent extras and
 * returns the picked position as "index" with RESULT_OK.
 */
public class WeatherSettingListUI extends BaseListActivity implements AdapterView.OnItemClickListener {

    private WeatherSettingListUI$MyAdapter adapter       = null;
    private ListView  listView      = null;
    List              items         = null;
    int               selectedIndex = 0;

    int               textColor     = Color.BLACK;

    /**
     * Redraws the rows so the radio mark moves, then replies and closes at once.
     */
    final void selectItem(int index) {
        this.selectedIndex = index;
        listView.invalidateViews();
        Intent intent = new Intent();
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_list_ui);

        // 隐藏几个没用到的按钮
        findViewById(R.id.weather_header_button_layout).setVisibility(View.GONE);
        findViewById(R.id.weather_header_left_icon).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.weather_header_main_title))
                .setText(R.string.weather_setting_list_title);
        SkinManager.setSkinTitle(findViewById(R.id.weather_header_layout));
        // When m() is false, the color comes from WeatherWebConfig rather than WeatherConfig as on
        // the other setting screens.
        if (WeatherConfig.Instance().isOtherFontClrOn()) {
            this.textColor = WeatherConfig.Instance().getOtherFontClr();
        } else {
            if (WeatherWebConfig.Instance().isFontColorOnoff()) {
                this.textColor = WeatherWebConfig.Instance().getFontColorUnite();
            } else {
                this.textColor = WeatherWebConfig.Instance().getFontClrEvent();
            }
        }

        this.listView = getListView();

        Intent intent = getIntent();
        String title = null;
        if (intent != null) {
            // Items must be CharSequence values, since the adapter casts each one when binding.
            this.items = (List)intent.getSerializableExtra("data");
            this.selectedIndex = intent.getIntExtra("index", 0);
            title = intent.getStringExtra("title");
        }
        // An empty or absent title keeps the default header text.
        if (!TextUtils.isEmpty(title)) {
          ((TextView)findViewById(R.id.weather_header_main_title)).setText(title);
        }

        // Show the no-data view when the list is empty
        if (this.items != null && this.items.size() > 0) {
            findViewById(R.id.weather_list_button_layout).setVisibility(View.GONE);
            findViewById(R.id.weather_list_nodata_layout).setVisibility(View.INVISIBLE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.weather_list_button_layout).setVisibility(View.GONE);
            findViewById(R.id.weather_list_nodata_layout).setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.INVISIBLE);
        }
        // Reuses an adapter retained from an earlier instance when there is one; otherwise builds
        // a new one over this screen.
        this.adapter = (WeatherSettingListUI$MyAdapter)getLastNonConfigurationInstance();
        if (this.adapter == null) {
            this.adapter = new WeatherSettingListUI$MyAdapter(this, this);
        }

        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectItem(position);
    }
}
