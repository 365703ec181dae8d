/*
 * Forwards each app lifecycle callback and custom event to three analytics SDKs (DCAgent/DCEvent,
 * TCAgent and MobclickAgent) one after another, so every event, pause and resume reaches all
 * three. init starts MobclickAgent with an app key and channel, asks OnlineConfigAgent to refresh
 * its online parameters, runs SdkInitializer, then reads the "showad" parameter and only logs it.
 * Nothing is stored between calls.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixdetia.DCAgent;
import com.ixdetia.DCEvent;
import com.btendcloud.tenddata.TCAgent;
import com.bumeng.analytics.MobclickAgent;
import com.bumeng.onlineconfig.OnlineConfigAgent;

import sdk.bootstrap.core.SdkInitializer;

public class AnalyticsAgent {

	/**
	 * Log tag used only by the "showad" log line in init.
	 */
	private static final String TAG = "TCAgent";
	
	/**
	 * The three calls are independent, and none of them gets a label; use the overload below to
	 * attach one.
	 */
	public static void onEvent(Activity mActivity, String eventId) {
		DCEvent.onEvent(eventId);
		TCAgent.onEvent(mActivity, eventId);
		MobclickAgent.onEvent(mActivity, eventId);
		
	}
	
	public static void onPause(Activity mActivity) {
		DCAgent.onPause(mActivity);
		TCAgent.onPause(mActivity);
		MobclickAgent.onPause(mActivity);
	}
	
	
	public static void onResume(Activity mActivity) {
		DCAgent.onResume(mActivity);
		TCAgent.onResume(mActivity);
		MobclickAgent.onResume(mActivity);
	}

    public static void init(Context mContext) {
        // MobclickAgent is started here with an app key and a channel, while the other two SDKs
        // get no set-up in this class.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mContext, "YOUR_UMENG_APP_KEY", "CCPLAY"));
		//添加以下代码用于统计调试
		MobclickAgent.setDebugMode(true);
		//添加以下代码手动调用在线参数更新方式
		OnlineConfigAgent.getInstance().updateOnlineConfig(mContext);
		OnlineConfigAgent.getInstance().setDebugMode(false);
        SdkInitializer.Init(mContext);
		//添加以下代码系动态增加key/value 测试
		String ad = OnlineConfigAgent.getInstance().getConfigParams(mContext, "showad");
		// The logged value comes from getConfigParams right after the update request, and is never
		// returned or kept.
		Log.d(TAG, "ad" + ad);
    }

	/**
	 * Same fan-out as onEvent(Activity, String), with the label passed to each SDK.
	 */
	public static void onEvent(Context context, String eventId, String label) {
		DCEvent.onEvent(eventId, label);
		TCAgent.onEvent(context, eventId, label);
		MobclickAgent.onEvent(context, eventId, label);
	}

}
