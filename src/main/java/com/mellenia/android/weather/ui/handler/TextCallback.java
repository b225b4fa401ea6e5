/*
 * Receives the text that CopyClickListener reads from a dialog's input.
 */
package com.mellenia.android.weather.ui.handler;

public interface TextCallback {
	public void onTextChosen(String content);
}
