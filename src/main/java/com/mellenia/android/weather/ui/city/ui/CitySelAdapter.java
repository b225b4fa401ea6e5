package com.mellenia.android.weather.ui.city.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot-city grid: the cities marked favorite in the city table, one name per cell.
 */
final class CitySelAdapter extends BaseAdapter {

	private final WeatherHotCityUI ui;
	private final List<CityBean> cities = new ArrayList<CityBean>();
	private int textColor = Color.BLACK;

	CitySelAdapter(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	final void setTextColor(int textColor) {
		this.textColor = textColor;
		notifyDataSetChanged();
	}

	/**
	 * Reads the hot cities through the activity's city reader, so each item is a CityBean whose
	 * parent id is the decoded city code.
	 */
	final void loadCities() {
		cities.clear();
		Cursor cursor = ui.getContentResolver().query(WStore.CityColumns.CONTENT_URI, null,
				"favorite != 0", null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				cities.add((CityBean) ui.dbMgr.fromCursor(cursor));
			}
			cursor.close();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(ui).inflate(R.layout.weather_hotcity_item, parent, false);
		}
		view.setText(cities.get(position).getCityName());
		view.setTextColor(textColor);
		return view;
	}
}
