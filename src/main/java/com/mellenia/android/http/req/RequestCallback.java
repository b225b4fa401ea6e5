package com.mellenia.android.http.req;

/**
 * Callback that ignores the events its subclass does not override.
 */
public abstract class RequestCallback implements DownloadCallback {

	public RequestCallback() {
		super();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(Object tag, Object param, String body) {
	}
}
