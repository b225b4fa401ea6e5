package com.mellenia.android.weather.ui.city.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mellenia.android.weather.R;

final class ProvSearchWatcher implements TextWatcher {
	
	final WeatherListProvUI owner;

	ProvSearchWatcher(final WeatherListProvUI owner) {
		this.owner = owner;
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read from strSearchEt2 rather than from s. Every change reruns the province
		// query with the full current text through the adapter's query handler.
		EditText editText = (EditText) this.owner.findViewById(R.id.strSearchEt2);
		Editable text = editText.getEditableText();
		
		owner.searchText = text.toString();
		
		owner.queryProvinces(this.owner.adapter.getQueryHandler(), true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
