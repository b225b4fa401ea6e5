package com.mellenia.android.http.req;

/**
 * Shared settings of the request layer.
 */
public final class HttpRequestUtils {

	public interface Defs {
		/** Verbose request logging. */
		boolean DEBUG = false;
	}

	private HttpRequestUtils() {
	}
}
