package com.mellenia.android.weather.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.provider.WStore;

/**
 * Suggestions for the city input: cities whose name, pinyin, short pinyin, post code or area code
 * starts with the typed text. The city choice screen's search (SearchResultAdapter) shows the same
 * rows in its own layout.
 */
public class CityAutoCompleteAdapter extends CursorAdapter
{
	final Activity ui;
	
	public CityAutoCompleteAdapter(Activity ui, Context context, Cursor cursor)
	{
		super(context, cursor, false);
		this.ui = ui;
	}

	/** The settings screen's row, in its text colour; SearchResultAdapter has its own. */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		view.setTextColor(((WeatherSettingCityUI) ui).textColor);
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		((TextView) view).setText(convertToString(cursor));
	}

	@Override
	public final CharSequence convertToString(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndexOrThrow("name"));
	}

	@Override
	public final Cursor runQueryOnBackgroundThread(CharSequence constraint)
	{
		String where = null;
		String[] args = null;
		if(!TextUtils.isEmpty(constraint))
		{
			String prefix = constraint.toString() + "%";
			where = "name LIKE ? OR pyname LIKE ? OR pyshort LIKE ? OR zipcode LIKE ? OR areacode LIKE ?";
			args = new String[]{prefix, prefix, prefix, prefix, prefix};
		}
		return ui.getContentResolver().query(WStore.CityColumns.CONTENT_URI.buildUpon()
				.appendQueryParameter("distinct", "true").build(), null, where, args, null);
	}
}
