/*
 * Answers taps in the hot-city screen's province list by starting WeatherListCityUI for the tapped
 * province.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HotCityProvClickListener implements AdapterView.OnItemClickListener {

	final WeatherHotCityUI ui;

	HotCityProvClickListener(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The province's _id opens its city list, whose pick returns through request code 0.
		if (ui.provAdapter.cursor.moveToPosition(position)) {
			// The row is read from the adapter's cursor, not from the id argument. A position the
			// cursor cannot reach ignores the tap.
			long prov = ui.provAdapter.cursor.getLong(ui.provAdapter.cursor.getColumnIndex("_id"));

			Intent intent = new Intent(ui.getApplicationContext(), WeatherListCityUI.class);
			intent.putExtra("province", prov);
			ui.startActivityForResult(intent, 0);
		}
	}
}
