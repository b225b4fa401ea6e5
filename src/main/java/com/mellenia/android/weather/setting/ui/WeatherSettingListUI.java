/*
 * Shows a single-choice list of strings supplied by the caller and returns the chosen position.
 * onCreate reads the items, the current index and an optional title from the launching intent,
 * resolves the text color, switches between the list and a no-data view, and installs MyAdapter.
 * The adapter reads items, selectedIndex and textColor straight from the activity, and each row
 * gets its own click listener with its position stored in the row tag. selectItem records the
 * choice, redraws, sets RESULT_OK with the index under "index" and finishes.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.SkinManager;

import java.util.List;

public class WeatherSettingListUI extends BaseListActivity implements AdapterView.OnItemClickListener {

    private MyAdapter adapter       = null;
    private ListView  listView      = null;
    /**
     * items, selectedIndex and textColor are package-visible because MyAdapter reads them through
     * its owner reference.
     */
    List              items         = null;
    int               selectedIndex = 0;

    int               textColor     = Color.BLACK;

    /**
     * Marks index as chosen, redraws the rows so the radio mark moves, returns the index to the
     * caller and finishes the activity.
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
        // When isOtherFontClrOn() is false, the color comes from WeatherWebConfig rather than WeatherConfig as on
        // the other setting screens.
        if (WeatherConfig.Instance().isOtherFontClrOn()) {
            this.textColor = WeatherConfig.Instance().getOtherFontClr();
        } else {
            // Without the separate font color, the unified color is used when that web setting is
            // on, otherwise the event font color.
            if (WeatherWebConfig.Instance().isFontColorOnoff()) {
                this.textColor = WeatherWebConfig.Instance().getFontColorUnite();
            } else {
                this.textColor = WeatherWebConfig.Instance().getFontClrEvent();
            }
        }

        this.listView = getListView();

        // All three extras are optional: when absent, items stays null, the index defaults to 0
        // and the header keeps its default title.
        Intent intent = getIntent();
        String title = null;
        if (intent != null) {
            this.items = (List)intent.getSerializableExtra("data");
            this.selectedIndex = intent.getIntExtra("index", 0);
            title = intent.getStringExtra("title");
        }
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
        // Reuses an adapter handed back by the platform after a configuration change, if there is
        // one; otherwise builds one bound to this activity.
        this.adapter = (MyAdapter)getLastNonConfigurationInstance();
        if (this.adapter == null) {
            this.adapter = new MyAdapter(this, this);
        }

        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Item clicks on the list itself are turned off; taps are handled through the listener
        // each row gets in getView.
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectItem(position);
    }

    /**
     * Adapter over the owner's items; it holds the owner rather than copying its data, so a change
     * to selectedIndex shows on the next redraw.
     */
    public static class MyAdapter extends BaseAdapter {

        final WeatherSettingListUI owner;

        private Context         context   = null;

        private LayoutInflater  inflater;

        public MyAdapter(WeatherSettingListUI ui, Context context) {
            super();
            owner = ui;
            this.context = context;

            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Zero rows when no items were passed, so a missing list gives an empty adapter.
            return (owner.items != null) ? owner.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            // New rows are inflated once and their child views cached in a holder kept in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.weather_list_item_layout, null);
                holder = new ListViewHolder(this);
                holder.rowView = convertView.findViewById(R.id.wli_row_layout);
                holder.divider = convertView.findViewById(R.id.weather_list_divider);
                holder.iconView = (ImageView)convertView.findViewById(R.id.wili_pic);
                holder.arrowView = (ImageView)convertView.findViewById(R.id.wli_arrow);
                holder.nameView = (TextView)convertView.findViewById(R.id.wli_label);
                convertView.setTag(holder);
            } else
                holder = (ListViewHolder)convertView.getTag();
            // Position 0 gets the top background, the last position the bottom one and every other
            // position the middle one, so three items give top, middle, bottom. A single item is
            // both first and last, takes the top branch and shows no divider.
            if (position == 0) {
                holder.rowView.setBackgroundResource(R.drawable.weather_list_row_top_bg);
                holder.divider.setVisibility(View.GONE);
            } else if (position == (owner.items.size() - 1)) {
                holder.rowView.setBackgroundResource(R.drawable.weather_list_row_bottom_bg);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.rowView.setBackgroundResource(R.drawable.weather_list_row_middle_bg);
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Only the row at selectedIndex shows the radio mark; other rows hide the icon but
            // keep its space.
            if (owner.selectedIndex == position) {
                holder.iconView.setBackgroundResource(R.drawable.weather_lib_radio_checked);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.INVISIBLE);
            }
            holder.arrowView.setVisibility(View.GONE);
            // Items must be CharSequence values, such as the strings the preference screen passes.
            holder.nameView.setText((CharSequence)owner.items.get(position));
            holder.nameView.setTextColor(owner.textColor);
            // The position goes into the row's tag, and the row gets its own click listener built
            // on this adapter.
            holder.rowView.setTag(position);
            holder.rowView.setOnClickListener(new AdapterClickListener(this));
            return convertView;
        }
    }
}
