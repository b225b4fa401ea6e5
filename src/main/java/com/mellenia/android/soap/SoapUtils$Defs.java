package com.mellenia.android.soap;

/**
 * Soap相关接口
 *
 */
public interface SoapUtils$Defs
{

	/**
	 * While true, every Soap call logs its url, method and namespace lookup.
	 */
	final static Boolean debug = true;

}
