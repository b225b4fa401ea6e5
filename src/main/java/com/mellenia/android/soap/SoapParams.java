/*
 * Holds SOAP parameter names and values as two parallel lists, where each value sits at the same
 * index as its name.
 */
package com.mellenia.android.soap;

import java.util.ArrayList;

/**
 * Soap 参数管理。
 */
public final class SoapParams
{
	
	/** 参数名 */
	private ArrayList names = new ArrayList();
	/** 参数值 */
	private ArrayList values = new ArrayList();
	
	/** 获取参数数量 */
	public final int count() { return names.size(); }
	
	/** 根据索引获取参数名 */
	public final String getName(final int id)
	{
		// An index out of range returns an empty string instead of throwing.
		return id >= 0 && id < names.size() ? (String) names.get(id) : "";
	}
	
	/** 根据名称获取值 */
	public final String getValue(final String name)
	{
		int id = names.contains(name) ? names.indexOf(name) : -1;
		if(id >= 0 && id < names.size())
			return (String) values.get(id);
		else
			return null;
	}
	
}
