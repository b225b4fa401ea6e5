/*
 * Opens the city list for a tapped province by reading that row's id from the owning screen's
 * shared cursor.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ProvItemClickListener implements AdapterView.OnItemClickListener {

	final WeatherListProvUI owner;

	ProvItemClickListener(final WeatherListProvUI owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// This moves the shared cursor, so its position changes. An out-of-range position makes
		// moveToPosition return false, and the tap is ignored.
		if (this.owner.cursor.moveToPosition(position)) {
			long cc = this.owner.cursor.getLong(this.owner.cursor.getColumnIndex("_id"));

			Intent intent = new Intent(this.owner.getApplicationContext(), WeatherListCityUI.class);
			// The id is passed as a long under "province", with request code 0.
			intent.putExtra("province", cc);
			this.owner.startActivityForResult(intent, 0);
		}
	}
}
