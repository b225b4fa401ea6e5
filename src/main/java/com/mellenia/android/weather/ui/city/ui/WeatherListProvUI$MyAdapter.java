package com.mellenia.android.weather.ui.city.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.R;

/**
 * Shows each province's "name" column in the activity's text color and mirrors the bound cursor
 * into activity.cursor.
 */
class WeatherListProvUI$MyAdapter extends SimpleCursorAdapter {
	final WeatherListProvUI provUi;
	private int nameColumn;
	
	WeatherListProvUI activity = null;

	private ProvQueryHandler2 queryHandler = null;
	public WeatherListProvUI$MyAdapter(WeatherListProvUI provUi, Context context, String[] from, int[] to) {
		super(context, R.layout.view_cic, null, from, to);
		this.provUi = provUi;
		queryHandler = new ProvQueryHandler2(this, context.getContentResolver());
		
		// With a null cursor this does nothing; nameColumn stays 0 until a cursor is bound.
		bindNameColumn((Cursor)null);
	}

	private void bindNameColumn(Cursor cursor) {
		if(cursor != null) {
			// Throws IllegalArgumentException if the cursor lacks a "name" column.
			nameColumn = cursor.getColumnIndexOrThrow("name");
		}
	}

	public final ProvQueryHandler2 getQueryHandler() {
		return queryHandler;
	}

	public final void setActivity(WeatherListProvUI activity) {
		this.activity = activity;
	}

	@Override
    public void bindView(View v, Context context, Cursor c) {
    	super.bindView(v, context, c);
	
    	// The holder is the tag set in newView for this row view.
    	MyAdapterViewHolder holder = (MyAdapterViewHolder)v.getTag();
		holder.textView.setText(c.getString(nameColumn));
		holder.textView.setTextColor(provUi.textColor);
    }

	@Override
	public void changeCursor(Cursor cursor) {
        // setActivity must have run first. A cursor arriving while the activity finishes is closed
        // and treated as null. Re-passing the current cursor skips rebinding.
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
		MyAdapterViewHolder holder = new MyAdapterViewHolder(this);
		holder.textView = (TextView)view.findViewById(R.id.city_cic_name);
        view.setTag(holder);
        return view;
	}
}
