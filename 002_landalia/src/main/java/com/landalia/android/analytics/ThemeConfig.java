/*
 * Plain holder of dialog texts and ARGB colours, with grey titles and black text by default.
 */
package com.landalia.android.analytics;

/**
 * 主题配置
 */
public final class ThemeConfig
{
	public String titleText;
	
	public String messageText;
	
	public String buttonText;
	
	public int titleColor = 0xFF818181;
	
	public int textColor = 0xFF000000;
}
