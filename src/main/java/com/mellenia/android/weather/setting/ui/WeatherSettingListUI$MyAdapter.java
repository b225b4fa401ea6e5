package com.mellenia.android.weather.setting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.weather.R;

/**
 * Binds the owner's items as rows, reading items, selectedIndex and textColor from the owning list
 * screen on every bind.
 */
public class WeatherSettingListUI$MyAdapter extends BaseAdapter {

    final WeatherSettingListUI owner;

    private Context         context   = null;

    private LayoutInflater  inflater;

    public WeatherSettingListUI$MyAdapter(WeatherSettingListUI ui, Context context) {
        super();
        owner = ui;
        this.context = context;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Null items give zero rows, so getView is never reached with a null list.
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
        // Rows are recycled through a holder kept in the view tag, so every field must be reset on
        // each bind.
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
        // The first row gets the top background and no divider, the last the bottom one. With a
        // single item only the top case applies.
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
        if (owner.selectedIndex == position) {
            holder.iconView.setBackgroundResource(R.drawable.weather_lib_radio_checked);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            // Unselected rows hide the icon, so a recycled row shows no stale mark.
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        holder.arrowView.setVisibility(View.GONE);
        holder.nameView.setText((CharSequence)owner.items.get(position));
        holder.nameView.setTextColor(owner.textColor);
        // Each bind stores the position in the row tag and replaces the row's click listener.
        holder.rowView.setTag(position);
        holder.rowView.setOnClickListener(new AdapterClickListener(this));
        return convertView;
    }
}
