/*
 * Declares a single no-argument signal that some work has finished.
 */
package com.mellenia.android.weather.callback;

public interface DoneCallback {
	
	public void onDone();
	
}
