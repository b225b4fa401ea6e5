package com.mellenia.android.weather.ui.city.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.R;

/**
 * Shows each row's "name" column in the activity's text color and mirrors the bound cursor into
 * activity.cursor.
 */
class WeatherListCityUI$MyAdapter extends SimpleCursorAdapter {
	final WeatherListCityUI cityUi;
	private int nameColumn;
	
	WeatherListCityUI activity = null;

	private QueryHandler queryHandler = null;
	public WeatherListCityUI$MyAdapter(WeatherListCityUI cityUi, Context context, String[] from, int[] to) {
		super(context, R.layout.view_cic, null, from, to);
		this.cityUi = cityUi;
		queryHandler = new QueryHandler(this, context.getContentResolver());
		
		// With a null cursor this does nothing; nameColumn stays 0 until a cursor is bound.
		bindNameColumn((Cursor)null);
	}

	private void bindNameColumn(Cursor cursor) {
		if(cursor != null) {
			// Throws IllegalArgumentException if the cursor has no "name" column.
			nameColumn = cursor.getColumnIndexOrThrow("name");
		}
	}

	public final QueryHandler getQueryHandler() {
		return queryHandler;
	}

	public final void setActivity(WeatherListCityUI activity) {
		this.activity = activity;
	}

	@Override
    public void bindView(View v, Context context, Cursor c) {
    	super.bindView(v, context, c);
	
    	// The holder is the tag set in newView for this row view.
    	CityViewHolder holder = (CityViewHolder)v.getTag();
		holder.textView.setText(c.getString(nameColumn));
		holder.textView.setTextColor(cityUi.textColor);
    }

	@Override
	public void changeCursor(Cursor cursor) {
        // setActivity must have run before the first call. While the activity is finishing, an
        // incoming cursor is closed and replaced by null, so no new cursor is held. Passing the
        // current cursor again does nothing.
        if(activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        if(cursor != activity.cursor) {
            activity.cursor = cursor;
            bindNameColumn(cursor);
            super.changeCursor(cursor);
        }
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		CityViewHolder holder = new CityViewHolder(this);
		holder.textView = (TextView)view.findViewById(R.id.city_cic_name);
        view.setTag(holder);
        return view;
	}
}
