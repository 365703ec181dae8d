/*
 * Mutable pair of log text and a count with plain accessors; prefix starts empty and no method
 * here reads or changes it.
 */
package com.landalia.android.analytics;

public final class LogRecord
{
	private String content;
	
	private int count;
	
	private String prefix = "";
	
	public final String getContent()
	{
		return this.content;
	}
	
	public final void setCount(int count)
	{
		this.count = count;
	}
	
	public final void setContent(String content)
	{
		this.content = content;
	}
	
	public final int getCount()
	{
		return this.count;
	}
}
