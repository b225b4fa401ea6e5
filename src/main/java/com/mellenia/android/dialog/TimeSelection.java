/*
 * Mutable hour and minute pair returned by TimePickerDialog.getTime.
 */
package com.mellenia.android.dialog;

public final class TimeSelection {
	public int hour;
	public int minute;
}
