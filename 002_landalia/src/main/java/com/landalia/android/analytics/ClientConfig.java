package com.landalia.android.analytics;

public class ClientConfig
{
	/***
	 * 验证数据有效性.
	 */
	public boolean isValid(String port)
	{
		// 无效
		return false;
	}
	
	/**
	 * 应用密钥
	 */
	private String appKey;
	
	/**
	 * 安装渠道
	 */
	private String channel = null;
	
	/**
	 * 版本号
	 */
	private String version = null;
	
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	/**
	 * @param appKey the appKey to set
	 */
	public final void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}
	
	/**
	 * @param channel the channel to set
	 */
	public final void setChannel(String channel)
	{
		this.channel = channel;
	}
	
	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return version;
	}
	
	/**
	 * @return the appKey
	 */
	public final String getAppKey()
	{
		return appKey;
	}
	
	/**
	 * @return the channel
	 */
	public final String getChannel()
	{
		return channel;
	}
}
