package com.landalia.shell.pay;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;

public class LandaliaPaymentInfo
{
	/**
	 * 支付信息bundle在Intent中的key
	 */
	public static final String EXTRA_KEY_PAYMENT_INFO = "com.landalia.android.pay.paymentinfo";

	public static final String KEY_PRICE = "KEY_PRICE";

	public static final String KEY_PAYID = "KEY_PAYID";

	public static final String KEY_PAYDESC = "KEY_PAYDESC";

	public static final String KEY_APPID = "KEY_APPID";

	public static final String KEY_APPNAME = "KEY_APPNAME";

	public static final String KEY_PAYNAME = "KEY_PAYNAME";

	public static final String KEY_VERSIONCODE = "KEY_VERSIONCODE";

	public static final String KEY_VERSIONNAME = "KEY_VERSIONNAME";

	public static final String KEY_PAYTYPE = "KEY_PAYTYPE";

	public static final String KEY_MESSENGER = "KEY_MESSENGER";

	public static final String KEY_P04 = "KEY_P04";

	public static final String KEY_ORDER_ID = "KEY_ORDER_ID";

	public static final String KEY_REALCHARGED = "KEY_REALCHARGED";

	/**
	 * 单次收费
	 */
	public static final int PAY_TYPE_ONE_TIME = 0;

	/**
	 * 每次收费
	 */
	public static final int PAY_TYPE_EVERY_TIME = 1;

	/**
	 * 每月收费
	 */
	public static final int PAY_TYPE_EVERY_MONTH = 2;

	private Bundle bundle = new Bundle();

	private Bundle mMessageBundle = null;

	private LandaliaPaymentResultNotify mNotify;

	public LandaliaPaymentInfo()
	{
		this( 0, null, null, PAY_TYPE_ONE_TIME );
	}

	public LandaliaPaymentInfo( int price, String payId, String payDesc, int payType )
	{
		bundle.putInt( KEY_PRICE, price );
		bundle.putString( KEY_PAYID, payId );
		bundle.putString( KEY_PAYDESC, payDesc );
		bundle.putInt( KEY_PAYTYPE, payType );
	}

	public LandaliaPaymentInfo( Bundle bundle )
	{
		this.bundle = bundle;
	}

	protected final void setVersionCode( int versionCode )
	{
		bundle.putInt( KEY_VERSIONCODE, versionCode );
	}

	protected final void setAppId( String appId )
	{
		bundle.putString( KEY_APPID, appId );
	}

	protected final void setAppName( String name )
	{
		bundle.putString( KEY_APPNAME, name );
	}

	protected final void setVersionName( String versionName )
	{
		bundle.putString( KEY_VERSIONNAME, versionName );
	}

	public String getAppId()
	{
		return bundle.getString( KEY_APPID );
	}

	public String getAppName()
	{
		return bundle.getString( KEY_APPNAME );
	}

	public Bundle getBundle()
	{
		return bundle;
	}

	public Bundle getMessageBundle()
	{
		return mMessageBundle;
	}

	public LandaliaPaymentResultNotify getNotify()
	{
		return mNotify;
	}

	public Object getNotifyMsg()
	{
		return bundle.getParcelable( KEY_MESSENGER );
	}

	public String getOrderId()
	{
		if ( mMessageBundle != null )
		{
			String orderId = mMessageBundle.getString( KEY_ORDER_ID );
			if ( orderId != null )
			{
				return orderId;
			}
		}
		return "";
	}

	public String getPayDesc()
	{
		return bundle.getString( KEY_PAYDESC );
	}

	public String getPayId()
	{
		return bundle.getString( KEY_PAYID );
	}

	public String getPayName()
	{
		return bundle.getString( KEY_PAYNAME );
	}

	public int getPayType()
	{
		return bundle.getInt( KEY_PAYTYPE );
	}

	public int getPrice()
	{
		return bundle.getInt( KEY_PRICE );
	}

	public int getVersionCode()
	{
		return bundle.getInt( KEY_VERSIONCODE );
	}

	public String getVersionName()
	{
		return bundle.getString( KEY_VERSIONNAME );
	}

	public boolean gettWaitForRealChargedEnabled()
	{
		return bundle.getBoolean( KEY_REALCHARGED );
	}

	public void setBundle( Bundle bundle )
	{
		this.bundle = bundle;
	}

	public void setMessageBundle( Bundle bundle )
	{
		this.mMessageBundle = bundle;
	}

	public void setNotify( LandaliaPaymentResultNotify notify )
	{
		this.mNotify = notify;
	}

	public void setNotifyMsg( Object msg )
	{
		if ( msg instanceof Messenger )
		{
			bundle.putParcelable( KEY_MESSENGER, (Parcelable)msg );
		}
	}

	public void setPayDesc( String payDesc )
	{
		bundle.putString( KEY_PAYDESC, payDesc );
	}

	public void setPayId( String payId )
	{
		bundle.putString( KEY_PAYID, payId );
	}

	public void setPayName( String payName )
	{
		bundle.putString( KEY_PAYNAME, payName );
	}

	public void setPayType( int payType )
	{
		bundle.putInt( KEY_PAYTYPE, payType );
	}

	public void setPrice( int price )
	{
		bundle.putInt( KEY_PRICE, price );
	}

	public void setWaitForRealChargedEnabled( boolean isEnabled )
	{
		bundle.putBoolean( KEY_REALCHARGED, isEnabled );
	}
}
