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
		// The text is read from edit_text rather than from s. Every change reruns the province
		// query with the full current text through the adapter's query handler.
		EditText editText = (EditText) this.owner.findViewById(R.id.edit_text);
		Editable text = editText.getEditableText();
		
		owner.searchText = text.toString();
		
		owner.initData(this.owner.adapter.getQueryHandler(), null, true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
