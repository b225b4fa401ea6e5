package com.mellenia.android.http;

import java.util.ArrayList;

/**
 * Request parameters: names and values in the order they were added.
 */
public final class RequestParams {

	private ArrayList<String> keys = new ArrayList<String>();

	private ArrayList<String> values = new ArrayList<String>();

	public final void add(final String key, final String value) {
		keys.add(key);
		values.add(value);
	}

	public final int size() {
		return keys.size();
	}

	public final String getKey(final int index) {
		return keys.get(index);
	}

	public final String getValue(final int index) {
		return values.get(index);
	}

	/** The first value under key, or null. */
	public final String getValue(final String key) {
		int index = keys.indexOf(key);
		return index >= 0 ? values.get(index) : null;
	}

	/** Removes the first entry under key. */
	public final void remove(final String key) {
		int index = keys.indexOf(key);
		if (index >= 0) {
			keys.remove(index);
			values.remove(index);
		}
	}
}
