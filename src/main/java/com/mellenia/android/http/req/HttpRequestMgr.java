package com.mellenia.android.http.req;

/**
 * Holds the runner that executes the asynchronous requests. The service creates it in onCreate
 * and drops it in onDestroy; Instance() creates it on first use for callers without the service.
 */
public final class HttpRequestMgr {

	private static HttpRequestMgr instance = null;

	private final HttpAsyncReqRunner request = new HttpAsyncReqRunner();

	private HttpRequestMgr() {
	}

	public static synchronized HttpRequestMgr Instance() {
		if (instance == null) {
			instance = new HttpRequestMgr();
		}
		return instance;
	}

	public static synchronized void initData() {
		Instance();
	}

	public static synchronized void unInitData() {
		if (instance != null) {
			instance.request.shutdown();
			instance = null;
		}
	}

	public final HttpAsyncReqRunner getRequest() {
		return request;
	}
}
