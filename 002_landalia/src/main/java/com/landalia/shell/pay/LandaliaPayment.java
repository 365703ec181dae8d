package com.landalia.shell.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.telephony.TelephonyManager;

import com.landalia.shell.sdk.LandaliaLog;
import com.landalia.shell.sdk.LandaliaSdk;
import com.landalia.shell.sdk.FileIoUtils;
import com.landalia.shell.sdk.JarFileUtils;
import com.landalia.shell.sdk.SdkClassUtils;
import com.landalia.shell.sdk.SdkPathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class LandaliaPayment
{
	protected static final int MODULE_ID_NONE = 0;

	/**
	 * 计费模块ID（1 COOEE计费、2 MM短信计费）
	 */
	public static final int MODULE_ID_LANDALIA = 1;

	protected static final String MODULE_ID_META_DATA = "LandaliaModuleId";

	protected static final String MODULE_ID_PRIVATE_DIR = "LandaliaModuleId";

	protected static final int MODULE_ID_DEFAULT = MODULE_ID_LANDALIA;

	protected static final String MODULE_ID_TIM_PRIVATE_DIR = "LandaliaModuleId.tim";

	protected static final String MODULE_ID_TMP_PRIVATE_DIR = "LandaliaModuleId.tmp";

	public static final int MODULE_ID_MM_SMS = 2;

	public static final String EXTRA_KEY_INIT_DATA = "EXTRA_KEY_INIT_DATA";

	private static final String[] DOWN_MODULE_ID_URL = {
			"http://net1.payment-a.example/app/s.ashx",
			"http://net1.payment-b.example/app/s.ashx" };

	public static final String ACTION_PAYMENT_INIT = "ACTION_PAYMENT_INIT";

	public static final String ACTION_PAYMENT_START = "ACTION_PAYMENT_START";

	protected static final int MODULE_IDS[] = new int[] {
			MODULE_ID_DEFAULT,
			MODULE_ID_MM_SMS };

	/**
	 * 动态下载计费模块id时POST数据加密用的向量和密钥
	 */
	public static byte[] IV_POST = "OOONE630764PRFVU".getBytes();

	public static String PWD_POST = "YOUR_POST_PASSWORD";

	private static LandaliaPayment instance = null;

	public static int sModuleId = MODULE_ID_NONE;

	public static boolean sIsInitLandaliaPayment = false;

	PayProgressDialog mMyProgressDialog = null;

	Handler mHandler = new PaymentHandler( this );

	private Messenger mMessenger = new Messenger( new PaymentResultHandler( this ) );

	LandaliaPaymentInfo mPaymentInfo;

	String mModuleFileName;

	String mModuleFileNameTim;

	String mModuleFileNameTmp;

	private PayConfigParser mModuleNameXml;

	private LandaliaPayment()
	{}

	private PayConfigParser loadModuleNameXml( Context c )
	{
		if ( mModuleNameXml != null )
		{
			return mModuleNameXml;
		}
		else
		{
			File file = new File( SdkPathUtils.getPayPrivateDir( c ) + MODULE_ID_PRIVATE_DIR );
			if ( file.exists() == true )
			{
				PayConfigParser moduleNameXml = new PayConfigParser( this );
				if ( moduleNameXml.decryptAndParse( file ) == true )
				{
					mModuleNameXml = moduleNameXml;
					return mModuleNameXml;
				}
			}
			return null;
		}
	}

	static void dismissProgressDialog( LandaliaPayment payment )
	{
		if ( payment.mMyProgressDialog != null )
		{
			payment.mMyProgressDialog.dismiss();
			payment.mMyProgressDialog = null;
		}
	}

	private static boolean containsModuleId( int moduleId, int[] moduleIds )
	{
		if ( ( moduleId == MODULE_ID_NONE ) || ( moduleIds == null ) )
		{
			return false;
		}
		for ( int id : moduleIds )
		{
			if ( id == moduleId )
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * 检查 AndroidManifest 中是否声明了必需的权限和组件
	 */
	private static void checkManifestDeclarations( Context c )
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = c.getPackageManager().getPackageInfo( c.getPackageName(), PackageManager.GET_ACTIVITIES
					| PackageManager.GET_SERVICES
					| PackageManager.GET_RECEIVERS
					| PackageManager.GET_PERMISSIONS );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		if ( packageInfo == null )
		{
			return;
		}
		ArrayList<String> usesPermissions = new ArrayList<String>();
		usesPermissions.add( "android.permission.INTERNET" );
		usesPermissions.add( "android.permission.WRITE_EXTERNAL_STORAGE" );
		usesPermissions.add( "android.permission.MOUNT_UNMOUNT_FILESYSTEMS" );
		usesPermissions.add( "android.permission.GET_TASKS" );
		usesPermissions.add( "android.permission.ACCESS_WIFI_STATE" );
		usesPermissions.add( "android.permission.ACCESS_COARSE_LOCATION" );
		usesPermissions.add( "android.permission.ACCESS_NETWORK_STATE" );
		usesPermissions.add( "android.permission.ACCESS_FINE_LOCATION" );
		usesPermissions.add( "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS" );
		usesPermissions.add( "android.permission.READ_PHONE_STATE" );
		usesPermissions.add( "android.permission.CHANGE_NETWORK_STATE" );
		usesPermissions.add( "android.permission.CHANGE_WIFI_STATE" );
		usesPermissions.add( "android.permission.SEND_SMS" );
		usesPermissions.add( "android.permission.READ_SMS" );
		usesPermissions.add( "android.permission.RECEIVE_SMS" );
		usesPermissions.add( "android.permission.WRITE_APN_SETTINGS" );
		usesPermissions.add( "android.permission.MODIFY_PHONE_STATE" );

		ArrayList<String> activities = new ArrayList<String>();
		activities.add( SdkClassUtils.getShellActivityHullClassName() );
		activities.add( SdkClassUtils.getDownloadActivityHullClassName() );
		activities.add( SdkClassUtils.getPayActivityHullClassName() );

		ArrayList<String> services = new ArrayList<String>();
		services.add( SdkClassUtils.getShellServiceHullClassName() );
		services.add( SdkClassUtils.getPayServiceHullClassName() );

		ArrayList<String> receivers = new ArrayList<String>();
		receivers.add( SdkClassUtils.getShellReceiverHullClassName() );

		String[] requestedPermissions = packageInfo.requestedPermissions;
		if ( requestedPermissions != null )
		{
			for ( String permission : requestedPermissions )
			{
				if ( usesPermissions.contains( permission ) )
				{
					usesPermissions.remove( permission );
				}
			}
		}
		if ( !usesPermissions.isEmpty() )
		{
			throw new RuntimeException( "AM lost <uses-permission android:name=\"" + usesPermissions.get( 0 ) + "\"/>" );
		}

		ActivityInfo[] activityInfos = packageInfo.activities;
		if ( activityInfos != null )
		{
			for ( int i = 0; i < activityInfos.length; i++ )
			{
				if ( activities.contains( activityInfos[i].name ) )
				{
					activities.remove( activityInfos[i].name );
				}
			}
		}
		if ( !activities.isEmpty() )
		{
			throw new RuntimeException( "AM lost <activity android:name=\"" + activities.get( 0 ) + "\"/>" );
		}

		ServiceInfo[] serviceInfos = packageInfo.services;
		if ( serviceInfos != null )
		{
			for ( int i = 0; i < serviceInfos.length; i++ )
			{
				if ( services.contains( serviceInfos[i].name ) )
				{
					services.remove( serviceInfos[i].name );
				}
			}
		}
		if ( !services.isEmpty() )
		{
			throw new RuntimeException( "AM lost <service android:name=\"" + services.get( 0 ) + "\"/>" );
		}

		ActivityInfo[] receiverInfos = packageInfo.receivers;
		if ( receiverInfos != null )
		{
			for ( int i = 0; i < receiverInfos.length; i++ )
			{
				if ( receivers.contains( receiverInfos[i].name ) )
				{
					if ( receivers.contains( receiverInfos[i].name ) )
					{
						receivers.remove( receiverInfos[i].name );
					}
				}
			}
		}
		if ( !receivers.isEmpty() )
		{
			throw new RuntimeException( "AM lost <receiver android:name=\"" + receivers.get( 0 ) + "\"/>" );
		}
	}

	public static LandaliaPayment getInstance()
	{
		if ( instance == null )
		{
			instance = new LandaliaPayment();
		}
		return instance;
	}

	private static byte[] buildPostData( Context c )
	{
		PackageInfo info = null;
		try
		{
			info = c.getPackageManager().getPackageInfo( c.getPackageName(), 0 );
		}
		catch ( Exception e1 )
		{}

		StringBuilder sb = new StringBuilder( 256 );
		sb.append( "<p01>" + c.getPackageName() + "</p01>" );
		if ( info != null )
		{
			sb.append( "<p02>" + info.versionCode + "</p02>" );
			sb.append( "<p03>" + info.versionName + "</p03>" );
		}
		sb.append( "<p04>" + LandaliaSdk.getP04( c ) + "</p04>" );
		sb.append( "<p07>" + c.getPackageName() + "</p07>" );
		sb.append( "<s01>" + JarFileUtils.getPrivateShellJarVersion( c ) + "</s01>" );
		sb.append( "<s02>" + JarFileUtils.getPrivatePayJarVersion( c ) + "</s02>" );
		sb.append( "<s11>1</s11>" );

		return LandaliaSdk.getPostBufToByte( c, sb.toString(), PWD_POST, IV_POST );
	}

	private static int getModuleIdFromMetaData( Context context )
	{
		int id = MODULE_ID_NONE;
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
			if ( info != null )
			{
				Integer temp = info.metaData.getInt( MODULE_ID_META_DATA );
				if ( temp != null )
				{
					id = temp;
				}
			}
		}
		catch ( Exception e )
		{}
		return id;
	}

	/**
	 * 获取计费模块id, moduleIds 为可选的模块id列表
	 */
	public static int getModuleIdInApplication( Application context, int[] moduleIds )
	{
		if ( sModuleId != MODULE_ID_NONE )
		{
			return sModuleId;
		}

		if ( moduleIds != null )
		{
			boolean error = true;
			for ( int id1 : moduleIds )
			{
				boolean vaild = false;
				for ( int id2 : MODULE_IDS )
				{
					if ( id2 == id1 )
					{
						vaild = true;
						break;
					}
				}
				if ( vaild == false )
				{
					error = false;
					break;
				}
			}
			if ( error == false )
			{
				throw new RuntimeException( "getModuleIdInApplication param moduleIds error" );
			}
		}

		LandaliaPayment landaliaPayment = getInstance();
		// 获取下载下来的模块id
		landaliaPayment.loadModuleNameXml( context );

		if ( sModuleId != MODULE_ID_NONE )
		{
			return sModuleId;
		}

		// 优先使用 AndroidManifest.xml 中声明的 meta-data
		// android:name="LandaliaModuleId"
		// android:value="1"
		// 其中, 1 代表模块号
		if ( moduleIds != null )
		{
			int id = getModuleIdFromMetaData( context );
			if ( containsModuleId( id, moduleIds ) == true )
				sModuleId = id;
		}

		if ( sModuleId == MODULE_ID_NONE )
		{
			int id = MODULE_ID_NONE;
			// 联网下载下来的模块id
			if ( landaliaPayment.mModuleNameXml != null )
			{
				id = landaliaPayment.mModuleNameXml.moduleId;
			}
			if ( containsModuleId( id, moduleIds ) == true )
				sModuleId = id;

		}

		// 如果未设置则使用默认值
		if ( sModuleId == MODULE_ID_NONE )
		{
			// 如果传入一个可选的 moduleIds, 则默认使用其第一个
			if ( moduleIds != null )
			{
				sModuleId = moduleIds[0];
			}
			else
			{
				sModuleId = MODULE_ID_DEFAULT;
			}
		}

		// 如果不是Cooee计费方式就需要判断sim卡类型.如果不是移动SIM卡,强制使用Cooee计费.
		if ( sModuleId != MODULE_ID_DEFAULT )
		{
			TelephonyManager telManager = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE );
			String simo = telManager.getSimOperator();
			String cpid = telManager.getSimSerialNumber();
			if ( cpid != null && cpid.trim().length() > 0 )
			{
				cpid = cpid.substring( 0, 6 );
			}
			boolean isCMCC = "46000".equals( simo ) || "46002".equals( simo ) || "46007".equals( simo ) || "898600".equals( cpid );
			if ( isCMCC == false )
			{ // 不是移动卡
				sModuleId = MODULE_ID_DEFAULT;
			}
		}

		return sModuleId;
	}

	public void initPaymentInfo( Context context, LandaliaPaymentInfo paymentInfo )
	{
		mPaymentInfo = paymentInfo;
		paymentInfo.setNotifyMsg( mMessenger );
		paymentInfo.setAppId( context.getPackageName() );

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = pm.getPackageInfo( context.getPackageName(), 0 );
			paymentInfo.setAppName( packageInfo.applicationInfo.loadLabel( pm ).toString() );
			paymentInfo.setVersionName( packageInfo.versionName );
			paymentInfo.setVersionCode( packageInfo.versionCode );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * 初始化计费插件, context 不能是 Application
	 */
	public static void initLandaliaPayment( Context context )
	{
		LandaliaLog.v( "initLandaliaPayment" );
		if ( sIsInitLandaliaPayment == true )
		{
			return;
		}
		if ( context instanceof Application )
		{
			throw new RuntimeException( "initLandaliaPayment param context can't be android.app.Application" );
		}

		sIsInitLandaliaPayment = true;

		boolean needRealDownload = false;

		LandaliaPayment landaliaPayment = LandaliaPayment.getInstance();
		// 读取已下载的计费模块ID
		landaliaPayment.loadModuleNameXml( context );

		// 判断是否需要动态更新模块id
		landaliaPayment.mModuleFileNameTim = SdkPathUtils.getPayPrivateDir( context ) + MODULE_ID_TIM_PRIVATE_DIR;
		if ( landaliaPayment.mModuleNameXml != null )
		{
			if ( landaliaPayment.mModuleNameXml.minutes > 0 )
			{
				File fileTim = new File( landaliaPayment.mModuleFileNameTim );
				if ( fileTim.exists() == false )
				{
					needRealDownload = true;
				}
				else
				{
					byte[] data = FileIoUtils.readFile( landaliaPayment.mModuleFileNameTim );
					if ( data == null )
					{
						needRealDownload = true;
					}
					else
					{
						long last = 0;
						try
						{
							last = Long.valueOf( new String( data ) );
						}
						catch ( NumberFormatException e )
						{
							fileTim.delete();
							needRealDownload = true;
						}

						if ( needRealDownload == false )
						{
							if ( Math.abs( System.currentTimeMillis() - last ) >= ( landaliaPayment.mModuleNameXml.minutes * 60 * 1000 ) )
							{
								needRealDownload = true;
							}
						}
					}
				}
			}
			else
			{
				needRealDownload = true;
			}
		}
		else
		{
			// 首次不存在则下载
			needRealDownload = true;
		}

		if ( needRealDownload == true )
		{
			int id = ( new Random() ).nextInt( DOWN_MODULE_ID_URL.length );
			String url = DOWN_MODULE_ID_URL[id];
			landaliaPayment.mModuleFileNameTmp = SdkPathUtils.getPayPrivateDir( context ) + MODULE_ID_TMP_PRIVATE_DIR;
			landaliaPayment.mModuleFileName = SdkPathUtils.getPayPrivateDir( context ) + MODULE_ID_PRIVATE_DIR;

			HttpRequest httpBuz = new HttpRequest( context, url, landaliaPayment.mModuleFileNameTmp, new ModuleDownloadListener( landaliaPayment ) );
			httpBuz.setPostBytes( buildPostData( context ) );
			httpBuz.start();
		}

		// 拷贝计费jar包
		JarFileUtils.copyPayJarAndCheckVersion( context );

		// 拷贝成功后初始化计费jar包运行环境
		if ( JarFileUtils.isFileLegal( JarFileUtils.getPayPrivateFile( context ) ) == true )
		{
			String className = SdkClassUtils.getPayServiceHullClassName();

			Intent i;
			String packageName = LandaliaSdk.getRunningServicePackageName( context, className );
			if ( null != packageName )
			{
				i = new Intent().setClassName( packageName, className );
			}
			else
			{
				i = new Intent( context, PayServiceHullV5.class );
			}

			String versionName = "0";
			int versionCode = 0;
			try
			{
				PackageInfo info = context.getPackageManager().getPackageInfo( context.getPackageName(), PackageManager.GET_CONFIGURATIONS );
				if ( null != info )
				{
					versionCode = info.versionCode;
					versionName = info.versionName;
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}

			Bundle data = new Bundle();
			data.putString( LandaliaPaymentInfo.KEY_APPID, context.getPackageName() );
			data.putString( LandaliaPaymentInfo.KEY_VERSIONNAME, versionName );
			data.putInt( LandaliaPaymentInfo.KEY_VERSIONCODE, versionCode );
			data.putString( LandaliaPaymentInfo.KEY_P04, LandaliaSdk.getP04( context ) );

			i.setAction( ACTION_PAYMENT_INIT );
			i.putExtra( EXTRA_KEY_INIT_DATA, data );
			context.startService( i );
		}
	}

	public void startPayService( Context context, LandaliaPaymentInfo paymentInfo )
	{
		if ( LandaliaSdk.mIsInitLandaliaSdk == true && sIsInitLandaliaPayment == true )
		{
			checkManifestDeclarations( context );

			JarFileUtils.copyPayJarAndCheckVersion( context );

			// 判断jar是否拷贝成功
			if ( JarFileUtils.isFileLegal( JarFileUtils.getPayPrivateFile( context ) ) == true )
			{
				try
				{
					startPayServiceReal( context, paymentInfo );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( context );
			builder.setTitle( "异常警告" );
			builder.setMessage( "\nSDK未初始化\n" );
			builder.setPositiveButton( "确定", null );
			builder.show();
		}
	}

	public void startPayServiceReal( Context context, LandaliaPaymentInfo paymentInfo )
	{
		if ( context == null )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set context" );
		}
		if ( paymentInfo == null )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set paymentInfo" );
		}
		if ( paymentInfo.getPrice() <= 0 )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set price or set error" );
		}
		if ( paymentInfo.getPayId() == null )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set payId" );
		}
		if ( paymentInfo.getPayDesc() == null )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set payDesc" );
		}
		if ( paymentInfo.getPayType() < LandaliaPaymentInfo.PAY_TYPE_ONE_TIME
				|| paymentInfo.getPayType() > LandaliaPaymentInfo.PAY_TYPE_EVERY_MONTH )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set pay type or set error" );
		}
		if ( paymentInfo.getNotify() == null )
		{
			throw new IllegalArgumentException( "LandaliaPaymentInfo not set notify" );
		}

		if ( Looper.myLooper() != null && context instanceof Activity )
		{
			mMyProgressDialog = new PayProgressDialog( this, context );
			mMyProgressDialog.showProgress( "正在加载支付控件，请稍候..." );
			mHandler.sendEmptyMessageDelayed( 0, 5000 );
		}

		initPaymentInfo( context, paymentInfo );

		String className = SdkClassUtils.getPayServiceHullClassName();

		Intent i;
		String packageName = LandaliaSdk.getRunningServicePackageName( context, className );
		if ( null != packageName )
		{
			i = new Intent().setClassName( packageName, className );
		}
		else
		{
			i = new Intent( context, PayServiceHullV5.class );
		}

		i.setAction( ACTION_PAYMENT_START );
		i.putExtra( "shell_dir", SdkPathUtils.getPayJarPath( context ) ); // 将pay的jar路径传给service层
		i.putExtra( LandaliaPaymentInfo.EXTRA_KEY_PAYMENT_INFO, paymentInfo.getBundle() );

		context.startService( i );
	}
}
