/*
 * Callback run by TimePickerDialog when its positive button is clicked.
 */
package com.mellenia.android.dialog;

public interface TimeConfirmListener {
	public void onConfirm();
}
