/*
 * Helpers for SoapManager: a debug switch, copying SoapParams into a request, and getting a
 * namespace from a URL.
 */
package com.mellenia.android.soap;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;

/**
 * Soap管理类。
 *
 */
public class SoapUtils
{
	/**
	 * Soap相关接口
	 *
	 */
	public static interface Defs
	{

		final static Boolean debug = true;

	}
	
	public static void addSoapParam(final SoapObject rpc, final SoapParams params)
	{
		if(Defs.debug)Log.v("Soap", "addSoapParam()");
		// A null params adds nothing. Null values are logged and skipped. A repeated name sends
		// its first value each time, because getValue finds names with indexOf.
		if(params != null)
		{
			for(int i = 0; i < params.count(); i++)
			{
				String key = params.getName(i);
				String value = params.getValue(key);
				if(value == null)
					Log.i("addSoapParam", "key: "+key+" 's value is null");
				else
					rpc.a(key, value);
			}
		}
	}
	
	/**
	 * 获取命名空间
	 * @param url
	 * @return
	 */
	public static String getWebSpace(final String url)
	{
		if(Defs.debug)Log.v("Soap", "getWebSpace(), "+url);
		String rs = url;
		String http = "http://";
		if(url.startsWith("https://"))
			http = "https://";
		// The namespace is the URL up to and including the first '/' after the scheme. A URL with
		// no such slash, or without an http or https scheme, is returned unchanged.
		if(url.startsWith(http))
		{
			//以http://开头
			//遍历查找 '/'
			final int length = url.length();
			int pos = http.length();
			while(pos < length && url.charAt(pos) != '/')pos++;
			if(pos < length)
				rs = url.substring(0, pos+1);
		}
		if(Defs.debug)Log.v("Soap", "getWebSpace() return, "+rs);
		return rs;
	}
	
}
