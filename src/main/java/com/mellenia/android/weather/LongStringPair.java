/*
 * Mutable pair of a long timestamp and a string, set directly or through the constructor.
 */
package com.mellenia.android.weather;

public final class LongStringPair
{
	public long timestamp;
	public String text;

	public LongStringPair()
	{
	}

	public LongStringPair(long time, String string)
	{
		this.timestamp = time;
		this.text = string;
	}
}
