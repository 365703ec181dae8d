/*
 * Hosts the Cocos2d-x game activity and exposes static helpers that native code calls: device
 * info, opening a URL, starting a chapter service, and three payment flows whose outcomes go back
 * through native result callbacks. Each static helper reads the static instance, which onCreate
 * sets and onDestroy clears, so a helper reports failure or an empty value when no activity is
 * alive. Carrier payment requests are posted to the handler created in onCreate, and mHandler
 * turns messages with what 1 into nativeAlipayResult calls. Lifecycle callbacks forward pause and
 * resume to the statistics objects and to ElmeTia when FunctionConst enables it.
 */
package com.torvovo.trgame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torvovo.trgame.alipay.AliPayAPI;
import com.torvovo.trgame.alipay.AliPayResult;
import com.torvovo.trgame.yeepay.YeePayAPI;
import com.landalia.morepay.CMPayment;
import com.landalia.morepay.CMPaymentInfo;
import com.landalia.morepay.ExitCMPSdkCallBack;
import com.landalia.morepay.PayResultCMPSdkCallBack;
import com.landalia.statisticmob.IStatistic;
import com.landalia.statisticmob.StatMob;
import com.elmetia.open.ElmeTia;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.social.CCUMSocialController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TRGame extends Cocos2dxActivity{
	
	/**
	 * The one live activity, read by every static helper; it is null before onCreate and after
	 * onDestroy.
	 */
	private static TRGame instance = null;
	/**
	 * Created in onCreate on the thread that runs it; order() posts kypay here.
	 */
	private Handler handler;

	//
	//UI
	//
	public static native void showExitWindow();
	//
	//UI - end
	//
	
	//
	//统计接口
	//
	private IStatistic statistic;
	/**
	 * Loaded in onCreate; onPause and onResume read EnableElmeTia from it, so they rely on
	 * onCreate having run.
	 */
	private FunctionConst funConst;
	
	//
	//统计接口 - end
	//

	//
	//获取设备参数
	//
	@SuppressLint("NewApi")
	public static String getDeviceParams(int paramType){
		// Unknown types return this empty string, and so do types 0, 2 and 4 when there is no
		// instance; type 3 falls back to "1.0" instead.
		String params = "";
		switch (paramType){
			case 0://默认
				StringBuilder sb = new StringBuilder();
				if(TRGame.instance != null){
					sb.append("platform=android").
							append("&package_name=").append(TRGame.instance.getPackageName()).
							append("&system_version=").append(android.os.Build.VERSION.RELEASE);
					try{
						// Only the model is URL-encoded; if encoding throws, the builder keeps the
						// fields appended before it. Example result:
						// platform=android&package_name=<pkg>&system_version=<release>&device_model=...&manufacturer=...&serial=...
						sb.append("&device_model=").append(URLEncoder.encode(android.os.Build.MODEL, "UTF-8")).
								append("&manufacturer=").append(android.os.Build.MANUFACTURER);
						// Build.SERIAL exists from API level 9, so older devices get no serial
						// field.
						if(android.os.Build.VERSION.SDK_INT>=9)
							sb.append("&serial=").append(android.os.Build.SERIAL);
					}
					catch(UnsupportedEncodingException e){
						e.printStackTrace();
					}
				}
				params = sb.toString();
		        Log.d("getDeviceParams","result=" + params);	
		        break;
			case 1://platform
				params = "android";
				break;
			case 2://package_name
				if(TRGame.instance != null)
					params = TRGame.instance.getPackageName();
				break;
			case 3://VERSION 
				params = "1.0";
				if(TRGame.instance != null){
					try {
						PackageInfo pac = TRGame.instance.getPackageManager().getPackageInfo(TRGame.instance.getPackageName(), 0);
						params = pac.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			case 4:
				if(TRGame.instance != null){
					FunctionConst constVal = FunctionConst.getInstance(TRGame.instance);
					params = constVal.MMChannelId;
				}
				break;
		}
		
		return params;
	}
	//
	//获取设备参数 - end
	//
	
	//
	//跳转到浏览器
	//
	public static int openBrowserURL(String url){
		// Returns 1 once the intent is started, and 0 with no instance or when startActivity
		// throws, such as when no app handles the URI.
		if(TRGame.instance == null) return 0;
		try {
			 Intent intent = new Intent(Intent.ACTION_VIEW);
			 intent.setData(Uri.parse(url));
			 instance.startActivity(intent); 
		} catch (Exception e) {
			return 0;
		}
		return 1;
	}
	//
	//跳转到浏览器  - end
	//
	
	//
	//启动关卡程序
	//
	public static int runFunction(int funType){
		Log.d("TRGame", "runFunction,type=" + funType);
		// Result codes: 0 started, -1 no instance, -2 unknown type, -3 exception while starting.
		if(TRGame.instance == null) return -1;
		try{
			switch(funType){
				case 1:
					// The action is the package name plus ".NEXT_CHAPTER", sent as an implicit
					// service intent.
					String action = TRGame.instance.getPackageManager().getPackageInfo(TRGame.instance.getPackageName(),Integer.MIN_VALUE).packageName + ".NEXT_CHAPTER";
					TRGame.instance.startService(new Intent(action));
					Log.d("TRGame", "startService,action=" + action);
					break;
				default:
					Log.d("TRGame", "runFunction,errtype=" + funType);	
					return -2;
			}
			return 0;
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("TRGame", e.toString());			
		}
		return -3;
	}
	//
	//启动关卡程序 - end
	//
	
	//
	//MM计费
	//
	private void initMM(String appId,String appKey){
	}
	
	/**
	 * Builds a carrier payment request for one product and reports its outcome to native code
	 * under outTradeNo; only order() calls it, on the handler's thread.
	 */
	private void kypay(String productId, String outTradeNo){	
		CMPaymentInfo info = new CMPaymentInfo();
		info.setPayResultCMPSdkCallBack(new PayResultCMPSdkCallBack() {
			public void onResult(int payState, CMPaymentInfo paymentInfo) {
				 String msg = "(resultCode:" + payState + ")";
					// Only state 0 reports result 1; each other listed state reports 0 with
					// "failed", and an unlisted state sends no native result, only the toast.
					if (payState == 0) {
						msg = "计费成功！" + msg;
						nativeMMpayResult(outTradeNo, 1, "succeed");
					}
					else if (payState == -2) {
						msg = "用户取消计费！" + msg;
						nativeMMpayResult(outTradeNo, 0, "failed");
					}
					else if (payState == -1) {
						msg = "计费失败！" + msg;
						nativeMMpayResult(outTradeNo, 0, "failed");
					}
					else if (payState == -300) {
						msg = "计费控件加载失败，请稍后重试！" + msg;
						nativeMMpayResult(outTradeNo, 0, "failed");
					}
					else if (payState == -400) {
						msg = "无对应的指令，此道具暂时无法购买！" + msg;
						nativeMMpayResult(outTradeNo, 0, "failed");
					}
					else if (payState == 100) {
						msg = "恭喜您，此次免单！" + msg;
						nativeMMpayResult(outTradeNo, 0, "failed");
					}
					else if (payState == 200) {
						msg = "不需要要重复计费，已购买成功！" + msg;
						nativeMMpayResult(outTradeNo, 0, "failed");
					}
					
					Toast.makeText(TRGame.instance, msg, Toast.LENGTH_SHORT).show();
			}
		});

		info.setPayType(1);//设置支付类型，输入参数int型

		info.setPayId(productId);//设置商品计费点代码
	 		
		CMPayment.getInstance().sendOrder(instance, info);
	}
	
	public static native void nativeMMpayResult(String trGameId,int result,String msg); 
	/**
	 * Always returns 0, since the purchase outcome arrives later through nativeMMpayResult.
	 * Without SEND_SMS granted to this package it shows a toast and reports failure at once.
	 */
	public static int order(String productId, String outTradeNo){
		if(TRGame.instance == null) return 0;
		int permission = TRGame.instance.getPackageManager().
				checkPermission("android.permission.SEND_SMS",
						TRGame.instance.getPackageName());
		if (permission ==  PackageManager.PERMISSION_GRANTED) {
			// Copied into finals so the anonymous Runnable can capture them.
			final String param_pay_id = productId;
			final String param_trade_no = outTradeNo;
			TRGame.instance.handler.post(new Runnable(){
				public void run(){
					 TRGame.instance.kypay(param_pay_id, param_trade_no);
				}
			});
		}else{
			Toast.makeText(TRGame.instance, "权限错误！", Toast.LENGTH_SHORT).show();
			TRGame.nativeMMpayResult(outTradeNo, 0, "fail");
		}
		return 0;
	}
	//
	//MM计费 - end	
	//
	
	//
	//支付宝支付
	//
	public static native void nativeAlipayResult(String trGameId,int result,String msg); 
	/**
	 * Returns 1 once the request is handed to AliPayAPI along with mHandler for the reply, and 0
	 * if no activity is alive.
	 */
	public static int startAlipay(String productId, String outTradeNo, String subject, String body, String price)
	{
		if(TRGame.instance != null){
			Log.d("TRGame", String.format("Alipay,trGameId=%s,tradeNo=%s,subject=%s,body=%s,fee=%s", productId, outTradeNo, subject,body,price));
			AliPayAPI.startAlipay(TRGame.instance, TRGame.instance.mHandler,productId, outTradeNo, subject, body, price);
			return 1;
		}
		return 0;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String outTradeNo = msg.getData().getString("AliPayOutTradeNo");
			String result = msg.getData().getString("AliPayResult");
			AliPayResult payResult = new AliPayResult(result);
			switch (msg.what) {
			case 1:
				if(payResult.isSucceed()){
					//成功
					nativeAlipayResult(outTradeNo, 1, "succeed");
				}
				else{
					//失败
					String resultStatus = payResult.getResultStatusMsg();
					// On failure the status text from AliPayResult becomes the message.
					nativeAlipayResult(outTradeNo, 0, resultStatus);
				}
				break;
			}
		};
	};
	//
	//支付宝支付 - end
	//
	
	//
	//易宝支付
	//
	private static native void nativeYeepayResult(String trGameId,int result,String msg); 
	public static int startYeepay(String productId, String outTradeNo, String subject, String body, int fee){
		if(TRGame.instance != null){
			Log.d("TRGame", String.format("Yeepay,trGameId=%s,tradeNo=%s,subject=%s,body=%s,fee=%d", productId, outTradeNo, subject,body,fee));
			// Shares mHandler with the Alipay flow, so a reply is handled only if it is sent with
			// what 1 and the same bundle keys.
			YeePayAPI.startYeepay(TRGame.instance, TRGame.instance.mHandler,productId, outTradeNo, subject, body, fee);
			return 1;
		}
		return 0;
	}
	//
	//易宝支付 - end
	//
	//
	//快用退出
	//
	public static void kySdkExit(){
		// Result -1 tears down the payment SDK, finishes the activity and kills the process;
		// result 1 opens the native exit window; other codes do nothing.
		CMPayment.getInstance().exitCMPSdk(instance, new ExitCMPSdkCallBack() {
			public void onResult(int resultCode, Bundle bundle) {
				if (resultCode == -1) {
					CMPayment.getInstance().destroyCMPSdk(TRGame.instance);
					TRGame.instance.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else if (resultCode == 1) {
						showExitWindow();
				}
			}
		});
	}
	//
	//快用退出 - end
	//

	static {
		// These load when the class initializes, before any native method here can be called; a
		// missing library throws UnsatisfiedLinkError.
		System.loadLibrary("ElmeTia");
		System.loadLibrary("KTAccountmanager");
		System.loadLibrary("KTFriendship");
		System.loadLibrary("KTLeaderboard");
        System.loadLibrary("cocos2dcpp");
    }
	
	//
	//ActivityResult回调
	//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result before super so the social SDK sees its own request codes.
		CCUMSocialController.onActivityResult(requestCode, resultCode, data); 
		super.onActivityResult(requestCode, resultCode, data);
	}
	//
	//ActivityResult回调 - end
	//
	
	//
	//组件生命周期回调
	//
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("TRGAMECocos2dx", "onPause");
		TalkingDataGA.onPause(this);
		statistic.onPause(this);
		//KTPlay相关
		if (funConst.EnableElmeTia) {
			ElmeTia.onPause(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TRGAMECocos2dx", "onResume");
		TalkingDataGA.onResume(this);
		statistic.onResume(this);
		//KTPlay相关
		if (funConst.EnableElmeTia) {
			ElmeTia.onResume(this);
		}
	}	

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be loaded before the ElmeTia check here and before pause or resume run.
		funConst = FunctionConst.getInstance(this);
		Log.d("funConst",String.format("TRGame.onCreate.ElmeTiaEnabled=%d,ElmeTiaKey=%s",funConst.EnableElmeTia?1:0, funConst.ElmeTiaKeyAndroid));
		if(funConst.EnableElmeTia){
			ElmeTia.startWithAppKey(this,funConst.ElmeTiaKeyAndroid,funConst.ElmeTiaSecretAndroid);
			CCUMSocialController.initSocialSDK(this, "com.umeng.share"); 
		}
		 	
		// Set only after the optional SDKs start, so static helpers called during that setup still
		// see the previous value.
		TRGame.instance = this;
		handler = new Handler();
		//初始化MM支付
		CMPayment.getInstance().initCMPSdk(this);
		
		// Passes instance, so it must follow the assignment above.
		this.statistic = StatMob.getInstance(TRGame.instance);
	}
			

	@Override
	protected void onDestroy() {
		CMPayment.getInstance().destroyCMPSdk(instance);
		// Drops queued payment messages so no native result is delivered after this activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		
		// From here on the static helpers return their no-instance values.
		TRGame.instance = null;
		super.onDestroy();
	}
	//
	//组件生命周期回调 - end
	//

}
