package com.mellenia.android.http;

/**
 * A failed http request: an error status (with its body as the message) or an i/o failure.
 */
public final class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The http status code, -1 when there is none. */
	private int statusCode = -1;

	public HttpException() {
		super();
	}

	public HttpException(final int statusCode) {
		super("http status " + statusCode);
		this.statusCode = statusCode;
	}

	public HttpException(final String body, final int statusCode) {
		super(body);
		this.statusCode = statusCode;
	}

	public HttpException(final Exception cause) {
		super(cause);
	}

	public final int getStatusCode() {
		return statusCode;
	}
}
