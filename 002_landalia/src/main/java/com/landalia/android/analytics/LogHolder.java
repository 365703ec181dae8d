/*
 * Holds one LogRecord reference through plain accessors; getTitle returns null.
 */
package com.landalia.android.analytics;

/**
 * 日志容器
 */
public class LogHolder
{
	private LogRecord logItem = null;
	
	/**
	 * 返回文件标题
	 */
	public String getTitle()
	{
		// 文件标题
		return null;
	}
	
	/**
	 * 设置日志
	 */
	public final void setLogItem(LogRecord logItem)
	{
		this.logItem = logItem;
	}
	
	/**
	 * 获取日志
	 */
	public final LogRecord getLogItem()
	{
		return logItem;
	}
}
