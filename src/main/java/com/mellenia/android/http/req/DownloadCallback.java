package com.mellenia.android.http.req;

/**
 * Listener of one request or file download. The runner and the file thread call onStart,
 * onComplete, onError, onCancelled and onFinished; the listeners override the same events under
 * the names onFailure/onFailed, onCancel and onFinish, which those calls reach through the
 * defaults below.
 */
public interface DownloadCallback {

	void onStart();

	/**
	 * @param tag the Integer tag given to the request
	 * @param param the object given with the request
	 * @param body the response body
	 */
	void onComplete(Object tag, Object param, String body);

	default void onError() {
		onFailure();
	}

	default void onFailure() {
		onFailed();
	}

	default void onFailed() {
	}

	default void onCancelled() {
		onCancel();
	}

	default void onCancel() {
	}

	default void onFinished(String dir, String name, String message) {
		onFinish(dir, name, message);
	}

	default void onFinish(Object dir, Object name, String message) {
	}
}
