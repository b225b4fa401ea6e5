package com.mellenia.android.soap;

/**
 * 在使用Soap过程中产生的异常。
 *
 */
public final class SoapException extends Exception
{	
	/** 构造函数 */
	public SoapException(){}
	/** 构造函数 */
	public SoapException(final Exception e){super(e);}
	/** 异常代码 */
	private int errorCode = -1;
}
