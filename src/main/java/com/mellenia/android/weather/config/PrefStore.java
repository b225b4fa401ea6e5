/*
 * Wraps one named SharedPreferences file for its subclasses. open binds the file once, and each
 * read returns the stored value or the caller's default. Each write puts one key through a fresh
 * editor and commits it immediately. Every method except open dereferences prefs, so open must run
 * first or they throw NullPointerException.
 */
package com.mellenia.android.weather.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
	protected Context context = null;
	protected SharedPreferences prefs = null;
	
	/**
	 * Only the first call has effect; later calls keep the file already bound, even with another
	 * name. Mode 0 is Context.MODE_PRIVATE.
	 */
	protected final void open(Context context, String prefName) {
		if (prefs == null) {
			this.context = context;
			prefs = context.getSharedPreferences(prefName, 0);
		}
	}
	
	/**
	 * An absent key returns def. A key stored under a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	protected final int readInt(String key, int def) {
		return prefs.getInt(key, def);
	}
	
	protected final boolean readBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}
	
	protected final long readLong(String key, long def) {
		return prefs.getLong(key, def);
	}
	
	protected final String readString(String key, String def) {
		return prefs.getString(key, def);
	}
	
	/**
	 * commit saves synchronously before returning, so every write blocks the calling thread until
	 * the change is stored.
	 */
	protected final void writeInt(String key, int value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putInt(key, value);
		editor.commit();
	}
	
	protected final void writeLong(String key, long value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putLong(key, value);
		editor.commit();
	}
	
	protected final void writeBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	protected final void writeString(String key, String value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * A new editor per write means each write method commits exactly one key.
	 */
	private SharedPreferences.Editor openEditor() {
		return prefs.edit();
	}
	
}
