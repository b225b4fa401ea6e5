package com.mellenia.android.dialog;

/**
 * Common parts of the app's dialogs.
 */
public abstract class BaseDialog {

	/**
	 * Told which way a submitting dialog was closed.
	 */
	public interface SubmitListener {
		public void onOkClickListener();

		public void onCancelClickListener();

		public void onCloseClickListener();
	}
}
