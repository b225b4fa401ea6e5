package com.mellenia.android.http;

/**
 * The source a file download reads from: its url and size.
 */
final class RemoteFile {

	final HttpFileThread owner;

	long size = 0;

	String url = null;

	RemoteFile(final HttpFileThread owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		return "RemoteFile[" + url + ", " + size + "]";
	}
}
