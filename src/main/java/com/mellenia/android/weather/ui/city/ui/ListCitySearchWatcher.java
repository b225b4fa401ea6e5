package com.mellenia.android.weather.ui.city.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ListCitySearchWatcher implements TextWatcher {
	
	final WeatherListCityUI owner;

	ListCitySearchWatcher(final WeatherListCityUI owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change reruns the city query with the full current text through the adapter's
		// query handler.
		owner.searchText = s.toString();
		
		owner.queryCities(this.owner.adapter.getQueryHandler(), true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
