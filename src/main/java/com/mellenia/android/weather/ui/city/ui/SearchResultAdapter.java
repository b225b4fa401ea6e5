package com.mellenia.android.weather.ui.city.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.WStore;

/**
 * Drop-down of the city search: cities whose name or pinyin starts with the typed text.
 */
final class SearchResultAdapter extends CursorAdapter {

	final WeatherHotCityUI ui;

	SearchResultAdapter(final WeatherHotCityUI ui, final Context context, final Cursor cursor) {
		super(context, cursor, false);
		this.ui = ui;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		String where = null;
		String[] args = null;
		if (constraint != null && constraint.length() > 0) {
			String prefix = constraint.toString() + "%";
			where = "name LIKE ? OR pyname LIKE ? OR pyshort LIKE ?";
			args = new String[] { prefix, prefix, prefix };
		}
		return ui.getContentResolver().query(
				WStore.CityColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
				null, where, args, null);
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("name"));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.weather_hotcity_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(convertToString(cursor));
	}
}
