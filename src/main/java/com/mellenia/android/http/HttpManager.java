/*
 * Static HTTP helpers. getFileSize and getSiteFile use HttpURLConnection to learn a file's length
 * and to fetch one ranged chunk into a RandomAccessFile; HttpFileThread combines them for
 * resumable downloads. openUrl sends GET, POST or DELETE through an Apache HttpClient built per
 * call by getNewHttpClient, adds a proxy when the network type is 0, and reads the body with
 * readHttpResponse, which unpacks gzip. getPageContent is a plainer fetch that can post a body and
 * joins the response lines.
 */
package com.mellenia.android.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.http.req.HttpRequestUtils.Defs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Http request manager.
 */
public class HttpManager implements Defs {
	
	/**
	 * Returns the Content-Length of a 200 or 206 response, which is -1 when the server sends none.
	 * Any other status, a malformed URL or any I/O failure ends in an HttpException, and
	 * HttpFileThread treats a non-positive size as an unusable source.
	 */
	public static long getFileSize(String urlStr) throws HttpException {
		long size = 0;
		if (DEBUG) { Log.v("Request", "getFileSize(), " + urlStr); }
		HttpURLConnection conn = null;
        try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(40000);
			conn.setRequestProperty("User-Agent", "NetFox");
			// getResponseCode is the call that connects and sends the request, bounded by the
			// 40-second connect timeout.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
			    size = conn.getContentLength();
			} else {
				throw new HttpException(responseCode);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new HttpException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HttpException();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
        return size;
	}
	
	/**
	 * Fetches at most one 102400-byte buffer starting at offset and writes it at raf's current
	 * position, returning the number of bytes read. A null raf, or a failure before any byte is
	 * read, gives 0. The caller must have raf positioned at offset, as seekEndFile does.
	 */
	public static int getSiteFile(String url, long offset, RandomAccessFile raf) {
		if (raf == null) {
			return 0;
		}
		if (DEBUG) { Log.v("Request", "getSiteFile(), " + url + ", " + offset); }
		int count = 0;
		URL siteUrl = null;
		InputStream inputStream = null;
		try {
			siteUrl = new URL(url);
			// An open-ended range asks for everything from offset on; for example, offset 204800
			// sends "bytes=204800-". Header names are case-insensitive in HTTP, so "RANGE" works
			// as Range.
			String range = "bytes=" + offset + "-";
			HttpURLConnection conn = (HttpURLConnection) siteUrl.openConnection();
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setRequestProperty("RANGE", range);
			inputStream = conn.getInputStream();
			// A server that ignores the range answers 200 with the whole file, so the bytes before
			// offset are skipped.
			if (offset > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				long skipped = 0;
				// skip may return fewer bytes than asked, so it repeats until offset bytes are
				// consumed or it makes no progress.
				while (skipped < offset) {
					long n = inputStream.skip(offset - skipped);
					if (n <= 0) {
						break;
					}
					skipped += n;
				}
			}
			byte[] buffer = new byte[102400];
			// One read call may return fewer bytes than the buffer holds, so chunk sizes vary and
			// the caller advances by the returned count.
			count = inputStream.read(buffer, 0, 102400);
			raf.write(buffer, 0, count);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}
	
	
	/**
	 * Get the given url data.
	 * 
	 * @param context
	 * @param url
	 * @param method The http method
	 * @param params The request parameters
	 * 
	 * @return the response body
	 * 
	 * @throws HttpException
	 */
	public static String openUrl(final Context context, final String url, final String method, RequestParams params) throws HttpException {
		if (DEBUG) { Log.v("Request", "openUrl(), " + url + ", " + method); }
		HttpClient httpclient = null;
		try {
			String ret = "";
			httpclient = getNewHttpClient();
			// When the reported network type is 0, requests go through a proxy. It uses the host
			// and port from HttpNetType when a host is given, and a fixed default otherwise.
			HttpNetType httpNet = HttpNetType.getNetType(context);
			if (null != httpNet) {
				if (httpNet.getType() == 0) {
					HttpHost proxy = null;
					if (!TextUtils.isEmpty(httpNet.getProxyHost())) {
						proxy = new HttpHost(httpNet.getProxyHost(), httpNet.getProxyPort());
					} else {
						proxy = new HttpHost("10.0.0.172", 80);
					}
					httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
			HttpUriRequest request = null;
			// Method names are matched exactly and case-sensitively against GET, POST and DELETE.
			if (method.equals("GET")) {
				String get_url = url;
				if (params != null) {
					// For GET, params are URL-encoded into the query string after "?".
					get_url += "?" + HttpUtility.encodeUrl(params);
				}
				request = new HttpGet(get_url);
			} else if (method.equals("POST")) {
				HttpPost post = new HttpPost(url);
				request = post;
				String content_type = null;
				if (params != null) {
					// A content-type entry in params is removed and sent as the Content-Type
					// header instead of as a form field. Without one, the body is declared
					// form-urlencoded.
					content_type = params.getValue("content-type");
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (content_type != null) {
					params.remove("content-type");
					post.setHeader("Content-Type", content_type);
				} else {
					post.setHeader("Content-Type", "application/x-www-form-urlencoded");
				}
				// The remaining params are encoded and sent as the UTF-8 bytes of the request
				// body.
				String postParam = HttpUtility.encodeParameters(params);
				baos.write(postParam.getBytes("UTF-8"));
				byte[] postData = baos.toByteArray();
				baos.close();
				AbstractHttpEntity entity = new ByteArrayEntity(postData);
				post.setEntity(entity);
			} else if (method.equals("DELETE")) {
				request = new HttpDelete(url);
			}
			HttpResponse response = httpclient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 response body is still read and passed, with the status code, into the
			// HttpException.
			if (statusCode == 200) {
				ret = readHttpResponse(response);
			} else {
				ret = readHttpResponse(response);
				if (DEBUG) { Log.v("Request", "openUrl() HttpExceptions, " + statusCode + ", " + ret); }
				throw new HttpException(ret, statusCode);
			}
			return ret;
		} catch (IOException e) {
			if (DEBUG) { Log.v("Request", "openUrl() HttpExceptions, " + e.getMessage()); }
			// I/O failures, including ones raised while building the POST body, are wrapped in
			// HttpException.
			throw new HttpException(e);
		} finally {
			if (httpclient != null) {
				// Each call builds its own client, so shutting down its connection manager
				// releases only this call's connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Builds a client with http on port 80, https on 443, HTTP/1.1, UTF-8 content charset,
	 * 40-second connect and socket timeouts, and a thread-safe connection manager. If any setup
	 * step throws, a DefaultHttpClient with none of these settings is returned.
	 */
	private static HttpClient getNewHttpClient() {
		if (DEBUG) { Log.v("Request", "getNewHttpClient()"); }
        try {
        	SchemeRegistry schemeRegistry = new SchemeRegistry();
        	SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        	sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        	schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        	schemeRegistry.register(new Scheme("https", sf, 443));
        	HttpParams params = new BasicHttpParams();
        	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        	HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        	HttpConnectionParams.setConnectionTimeout(params, 40000);
        	HttpConnectionParams.setSoTimeout(params, 40000);
        	ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        	return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
	
	/**
	 * Reads the whole entity into memory, wrapping the stream in GZIPInputStream when
	 * Content-Encoding contains gzip in any letter case. It decodes the bytes with the platform
	 * default charset, and a read failure returns an empty result.
	 */
	private static String readHttpResponse(HttpResponse httpResponse) {
		if (DEBUG) { Log.v("Request", "readHttpResponse()"); }
		String result = "";
	    HttpEntity entity = httpResponse.getEntity();
	    InputStream inputStream = null;
	    ByteArrayOutputStream content = null;
		try {
			inputStream = entity.getContent();
			content = new ByteArrayOutputStream();
			Header header = httpResponse.getFirstHeader("Content-Encoding");
		    if (header != null && header.getValue().toLowerCase().indexOf("gzip") >= 0) {
		        inputStream = new GZIPInputStream(inputStream);
		    }
		    
			byte[] sBuffer = new byte[4096];
			int readBytes = 0;
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			result = new String(content.toByteArray());
			return result;
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		} finally {
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closing the gzip wrapper also closes the entity stream it wraps.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
		}
		return "";
	}
	
	/**
	 * Reads url with the given charset and returns all lines joined. A non-empty postContent is
	 * written first as the request body, which makes HttpURLConnection send a POST. Any failure is
	 * printed and whatever was read so far is returned.
	 */
	public static String getPageContent(String url, String encoding, String postContent) {
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		InputStreamReader cReader = null;
		OutputStreamWriter writer = null;
		StringBuffer buffer = new StringBuffer();
		try {
			URL getUrl = new URL(url);
			conn = (HttpURLConnection)getUrl.openConnection();
			conn.setReadTimeout(40000);
			if (!TextUtils.isEmpty(postContent)) {
				conn.setDoOutput(true);
				writer = new OutputStreamWriter(conn.getOutputStream());
				writer.write(postContent);
				writer.flush();
			}
			cReader = new InputStreamReader(conn.getInputStream(), encoding);
			reader = new BufferedReader(cReader);
			String line;
			// readLine strips line terminators, so a body "a\nb" is returned as "ab".
			do {
				line = reader.readLine();
				if (line != null) {
					buffer.append(line);
				}
			} while (line != null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (cReader != null) {
				try {
					cReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return buffer.toString();
	}
}
