package com.mellenia.android.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encoding helpers of the http layer.
 */
public final class HttpUtility {

	private HttpUtility() {
	}

	/** The params as a query string "k=v&k2=v2", UTF-8 url-encoded. */
	public static String encodeUrl(final RequestParams params) {
		return encodeParameters(params);
	}

	/** The params as a form body; "" for none. */
	public static String encodeParameters(final RequestParams params) {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(encode(params.getKey(i))).append('=').append(encode(params.getValue(i)));
		}
		return sb.toString();
	}

	private static String encode(final String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Decodes the html character references of a page text (&#NNN;, &#xHH;, &amp; and the
	 * like); other text is returned as it is.
	 */
	public static String decodeString(final String s) {
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			String decoded = end > i + 1 && end - i <= 10 ? decodeEntity(s.substring(i + 1, end)) : null;
			if (decoded != null) {
				sb.append(decoded);
				i = end + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static String decodeEntity(final String name) {
		try {
			if (name.startsWith("#x") || name.startsWith("#X")) {
				return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			}
			if (name.startsWith("#")) {
				return new String(Character.toChars(Integer.parseInt(name.substring(1))));
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (name.equals("amp")) {
			return "&";
		} else if (name.equals("lt")) {
			return "<";
		} else if (name.equals("gt")) {
			return ">";
		} else if (name.equals("quot")) {
			return "\"";
		} else if (name.equals("apos")) {
			return "'";
		} else if (name.equals("nbsp")) {
			return " ";
		}
		return null;
	}
}
