/*
 * Makes a SOAP call with ksoap2. openUrlSoap builds a request object for the namespace and method,
 * adds the parameters through SoapUtils, wraps the request in a serialization envelope and sends
 * it over an HTTP transport to url. It returns the response as a SoapObject. openUrl makes the
 * same call and returns the response's toString, or null when there is no response. I/O and XML
 * parsing failures are printed and rethrown as SoapException with the cause kept.
 */
package com.mellenia.android.soap;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Soap管理器
 *
 */
public class SoapManager implements SoapUtils.Defs
{
	/**
	 * 打开 URL
	 * @throws SoapException
	 */
	public static String openUrl(final String webSpace, final String url, final String method, final SoapParams params)
				throws SoapException
	{
		if(debug) Log.v("Soap", "openUrl(), "+webSpace+", "+url+", "+method);
		final SoapObject rs = openUrlSoap(webSpace, url, method, params);
		if(rs != null)return rs.toString();
		else return null;
	}
	
	/**
	 * 打开 URL
	 * @throws SoapException
	 */
	public static SoapObject openUrlSoap(final String webSpace, final String url, final String method, final SoapParams params)
				throws SoapException
	{
		//定义远程调用对象，的命名空间，和方法名称。
		final String len = TextUtils.isEmpty(webSpace) ? SoapUtils.getWebSpace(url) : webSpace;
		final SoapObject rpc = new SoapObject(len, method);
		//添加soap的请求参数
		SoapUtils.addSoapParam(rpc, params);
		//创建SoapSerializationEnvelope对象
		final SoapSerializationEnvelope env = new SoapSerializationEnvelope();
		env.p = true;
		env.a(rpc);
		(new MarshalBase64()).a(env);
		final org.ksoap2.transport.a ht = new org.ksoap2.transport.a(url);
		ht.b = true;
		try
		{
			// The SOAP action is the namespace followed directly by the method name; a namespace
			// from getWebSpace already ends in '/'.
			ht.a(len+method, env);
			//获取返回值对象SoapObject
			return (SoapObject) env.a();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new SoapException(e);
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			throw new SoapException(e);
		}
	}
}
