/*
 * Shows province names from the content provider in a list. queryProvinces builds an optional name
 * prefix selection and passes a query marked distinct to a ProvQueryHandler. onQueryComplete then
 * swaps the cursor through changeCursor and notifies the RefreshCallback. bind must be called
 * before a query completes, because changeCursor reads the activity and onQueryComplete uses the
 * listener. newView attaches a ProvViewHolder so that bindView can fill its TextView from the
 * cached name column.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.callback.RefreshCallback;
import com.mellenia.android.weather.provider.WStore;

public class ProvAdapter extends SimpleCursorAdapter {

	/**
	 * Created in the constructor with this adapter and the content resolver; exposed through
	 * getQueryHelper.
	 */
	private ProvQueryHandler 	queryHelper = null;
	private Activity 			activity = null;
	/**
	 * Null or empty means queryProvinces sends no selection.
	 */
	private String 				filterText = null;
	RefreshCallback 			listener = null;

	/**
	 * The cursor last handed to super.changeCursor; used to skip swaps to the same cursor.
	 */
	Cursor cursor = null;
	/**
	 * Set only when a non-null cursor arrives; until then it keeps the int default of 0.
	 */
	private int nameColumn;

	private int textColor = Color.BLACK;

	public ProvAdapter(Context context, String[] from, int[] to) {
		// Starts with no cursor, so the list stays empty until a query completes.
		super(context, R.layout.city_list_item, null, from, to);
		queryHelper = new ProvQueryHandler(this, context
				.getContentResolver());
		updateColumnIndex(null);
	}
	
	private void updateColumnIndex(Cursor newCursor) {
		if (newCursor != null) {
			nameColumn = newCursor.getColumnIndexOrThrow("name");
		}
	}	

	/**
	 * Called by the query handler when a query has finished.
	 */
	void onQueryComplete(Cursor newCursor, boolean refresh) {
		changeCursor(newCursor);
		// The listener is called only when a non-null cursor was kept, not when the activity is
		// finishing or the result was null.
		if (cursor != null) {
			listener.onRefresh();
		}
	}

	public final Cursor queryProvinces(ProvQueryHandler handler) {
		// Query provinces operate.
		if (handler == null) {
			throw new IllegalArgumentException();
		}

		StringBuilder builder = new StringBuilder();

		if (!TextUtils.isEmpty(filterText)) {
			// Builds a prefix match: filter He gives name LIKE "He%"; a quote inside the filter is
			// doubled.
			builder.append("name LIKE \"");
			// Escape quotes so the filter cannot break out of the literal.
			builder.append(filterText.replace("\"", "\"\""));
			builder.append("%\"");
		}
		// With an empty builder the selection is null, so every province is requested.
		handler.query(WStore.ProvinceColumns.CONTENT_URI.buildUpon()
				.appendQueryParameter("distinct", "true").build(), builder
				.length() > 0 ? builder.toString() : null);
		// Returns null every time; results arrive later through the handler.
		return null;
	}

	public final ProvQueryHandler getQueryHelper() {
		return queryHelper;
	}

	public final void bind(Activity context, RefreshCallback listener) {
		activity = context;
		this.listener = listener;
	}

	/**
	 * @param chars Prefix of the province name to filter by; empty disables filtering.
	 */
	public final void setFilter(String chars) {
		filterText = chars;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The tag is set in newView, so every view bound here must come from newView.
		ProvViewHolder holder = (ProvViewHolder) view.getTag();
		// Name
		holder.textView.setText(cursor.getString(nameColumn));
		holder.textView.setTextColor(textColor);			
	}

	@Override
	public void changeCursor(Cursor newCursor) {
		// Drop the cursor if the activity is finishing.
		if (activity.isFinishing() && newCursor != null) {
			// A finishing activity gets no new cursor: it is closed and treated as null.
			newCursor.close();
			newCursor = null;
		}
		// Handing in the current cursor again does nothing, so super.changeCursor is not called
		// twice with it.
		if (newCursor != cursor) {
			cursor = newCursor;
			// The column index is refreshed before super.changeCursor updates the list, so
			// bindView reads the new cursor's layout.
			updateColumnIndex(newCursor);
			super.changeCursor(newCursor);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		// Construct the static layout of the view and store it
		ProvViewHolder holder = new ProvViewHolder(this);
		// The holder caches the name TextView so that bindView does not look it up on each bind.
		holder.textView = (TextView) view.findViewById(R.id.TextView06);
		// Holder view
		view.setTag(holder);
		return view;
	}

}
