/*
 * Hosts a payment screen that runs either as its own activity or for a host activity passed in
 * through setActivity, and it forwards lifecycle calls to the superclass only when it is its own
 * host. On start it finds the package running the pay service, binds to it, and later sends
 * request messages through serviceMessenger. Each request carries the package name, a device key,
 * an optional asset blob and an optional answer, and replies come back on receiveMessenger. The
 * bound flag, the error code that blocks further requests, and a timeout message restarted on each
 * action-state change are the state these calls share. The content view switches between a
 * PaymentBaseView and a PaymentView.
 */
package com.landalia.android.act;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.landalia.android.log.DeviceInfo;
import com.landalia.android.log.Logger;
import com.landalia.android.payment.ActivityResultListener;
import com.landalia.shell.sdk.LandaliaSdk;
import com.landalia.shell.sdk.SdkClassUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LandaliaPaymentActivity extends Activity
{
	private String answer;
	private int channelType;
	public int payMode = 0;
	int actionId = 0;
	/**
	 * Last state passed to onActionStateChanged; a repeat of the same state leaves the pending
	 * timeout as it is.
	 */
	int actionState;
	ArrayList payItems;
	Activity activity = null;
	boolean paid = false;
	boolean ready = false;
	private int pageIndex = 0;
	boolean restored = false;
	/**
	 * True from the bindService call in onStart until unbindService in onStop or chargeCallback;
	 * requestPayment refuses to send while it is false.
	 */
	boolean bound = false;
	/**
	 * Destination of both request methods; receiveMessenger goes into replyTo so the service can
	 * answer.
	 */
	Messenger serviceMessenger = null;
	Messenger receiveMessenger = null;
	ServiceConnection connection = new PayServiceConnection(this);
	/**
	 * Non-zero after setError; once set, requestPayment finishes the host instead of sending.
	 */
	private int errorCode = 0;
	public String jarName;
	/**
	 * Receives message 9000 after the delay chosen in onActionStateChanged.
	 */
	private Handler timeoutHandler = new PayHandler(this);
	PaymentBaseView paymentView;
	protected ActivityResultListener callback = null;
	private PaymentView thirdView;
	private String chargeCode;
	boolean thirdViewShown = false;


	/**
	 * A result of 0 shows a retry layout (style 10) and keeps the screen open. Any other result
	 * unbinds and finishes the host. A result of 1 first sends request 7, before the unbind,
	 * because requestPayment sends only while bound.
	 */
	static void chargeCallback(LandaliaPaymentActivity activity, int result)
	{
		Logger.debug("chargeCb result = " + result);
		if (result == 0)
		{
			activity.paymentView.buildLayout("\u8ba2\u8d2d\u5931\u8d25\uff0c\u6ca1\u6709\u6263\u9664\u60a8\u7684\u8d39\u7528\uff0c\u7ed9\u60a8\u5e26\u6765\u4e0d\u4fbf\uff0c\u6df1\u8868\u6b49\u610f\uff01\n\u5efa\u8bae\u60a8\u68c0\u67e5\u7f51\u7edc\u4fe1\u53f7\uff0c\u662f\u5426\u73b0\u5728\u91cd\u8bd5\uff1f", null, 10);
		} else
		{
			if (result == 1)
			{
				activity.requestPayment(7, null);
			}
			if (activity.bound)
			{
				activity.activity.unbindService(activity.connection);
				activity.bound = false;
			}
			activity.activity.finish();
		}
	}

	/**
	 * Reads the asset named after the package plus "_data.dat" in 1 KB chunks and stores it under
	 * INER_DATA only if at least one byte was read. A missing asset or a read error is logged and
	 * leaves the bundle unchanged.
	 */
	private void initInnerData(Bundle bundle)
	{
		InputStream inputstream = null;
		ByteArrayOutputStream bytearrayoutputstream = null;
		Logger.debug("cpa initInerData");
		try
		{
			inputstream = activity.getAssets().open(activity.getPackageName() + "_data.dat");
			if (inputstream != null)
			{
				bytearrayoutputstream = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				for (int count = 0; (count = inputstream.read(buffer)) > 0;)
				{
					bytearrayoutputstream.write(buffer, 0, count);
					bytearrayoutputstream.flush();
				}
			}
		} catch (Exception exception)
		{
			Logger.error("initInerData e= " + exception);
		} finally
		{
			try
			{
				if(inputstream != null){
					inputstream.close();
				}
			} catch (IOException ioexception1)
			{}
			if(bytearrayoutputstream != null){
				if(bytearrayoutputstream.size() > 0){
					Logger.debug("cpa initInerData true");
					bundle.putByteArray("INER_DATA", bytearrayoutputstream.toByteArray());
				}
				try
				{
					bytearrayoutputstream.close();
				} catch (IOException ioexception2)
				{
					ioexception2.printStackTrace();
				}
			}
		}
	}

	/**
	 * States 100, 0 and 202 arm message 9000 after 60 s, 20 s and 180 s; any other state only
	 * cancels it. Example: going from 0 to 202 drops the pending 20 s timeout and arms a 180 s
	 * one. Because actionState starts at 0, a first call with 0 returns early and arms nothing.
	 */
	final void onActionStateChanged(int state)
	{
		Logger.debug("cpa sot state=" + state + " ns=" + actionState);

		if (state == actionState){
			return ;
		}

		// restart the timeout for the new state
		timeoutHandler.removeMessages(9000);
		switch (state)
		{
		default:
			break;

		case 100:
			timeoutHandler.sendEmptyMessageDelayed(9000, 60000L);

			break;
		case 0:
			timeoutHandler.sendEmptyMessageDelayed(9000, 20000L);

			break;
		case 202:
			timeoutHandler.sendEmptyMessageDelayed(9000, 180000L);

			break;
		}
		actionState = state;
	}

	public final String getAnswer(){
		return answer;
	}

	public final void setActionId(int id){
		actionId = id;
	}

	/**
	 * Sends a message with what 0. With an error already set it finishes the host; when not bound
	 * it sets error 300 instead of sending.
	 */
	public final void requestPayment(int arg, Object obj)
	{
		Logger.debug("requestPayment arg1 = " + arg + ", obj = " + obj + ", isBind = " + bound + " mRcvMessenger = " + receiveMessenger);
		Logger.debug("cpa error=" + errorCode);
		if (errorCode != 0)
		{
			if(activity != null){
				activity.finish();
			}
		} else
		if (!bound)
			setError(300);
		else
		{
			// the request type depends on the current pay mode
			if (arg == 1)
			{
				// Example: arg 1 becomes 6 under payMode 2 and 4 under payMode 3; arg 0 becomes 5
				// or 3. Other modes and other args pass through unchanged.
				if (payMode == 2)
					arg = 6;
				else
				if (payMode == 3)
					arg = 4;
			} else
			if (arg == 0)
				if (payMode == 2)
					arg = 5;
				else
				if (payMode == 3)
					arg = 3;
			Message message = Message.obtain();
			message.what = 0;
			message.arg1 = arg;
			message.arg2 = actionId;
			Logger.debug("requestPayment getId=" + actionId);
			message.replyTo = receiveMessenger;
			Bundle bundle = new Bundle();
			bundle.putString("KEY_APP_ID", activity.getPackageName());
			bundle.putString("KEY_P04", DeviceInfo.getFacKey(activity));

			// May add INER_DATA from the asset file; the request is sent either way.
			initInnerData(bundle);

			if(obj != null){
				// obj must be a String here, or the cast throws.
				bundle.putString("KEY_ANSWER", (String)obj);
			}
			message.setData(bundle);
			try
			{
				serviceMessenger.send(message);
			} catch (RemoteException remoteexception)
			{
				remoteexception.printStackTrace();
				Logger.error("RE " + remoteexception);
			}
		}
	}

	/**
	 * A null bundle is ignored; the list is created on first use, and duplicates are appended as
	 * separate options.
	 */
	public final void addPayItem(Bundle bundle){
		if(bundle == null){
			return ;
		}

		if(payItems == null){
			payItems = (new ArrayList());
		}
		PayOption payoption = new PayOption(bundle);
		payItems.add(payoption);

	}

	public final void setActivityResultListener(ActivityResultListener listener)
	{
		callback = listener;
	}

	public final void setOnActivityResultListener(ActivityResultListener listener)
	{
		setActivityResultListener(listener);
	}

	public final void setAnswer(String s)
	{
		answer = s;
	}

	public final int getChannelType(){
		return channelType;
	}


	public final void setChannelType(int chan){
		channelType = chan;
	}

	/**
	 * Sends a message with what 200 only when bound, and silently does nothing otherwise. For arg
	 * 201, obj must be a Bundle holding type and orderId; for 207 it must be an Integer channel.
	 * TYPE falls back to 0 when findPayItem finds nothing, and ORDNUM falls back to an empty
	 * string.
	 */
	public final void requestThirdPayment(int arg, Object obj)
	{
		Logger.debug("requestThirdPayment arg1 = " + arg + ", isBind = " + bound + " mRcvMessenger = " + receiveMessenger);
		if (bound)
		{
			Message message = Message.obtain();
			message.what = 200;
			message.arg1 = arg;
			message.arg2 = actionId;
			Logger.debug("requestPayment getId=" + actionId);
			message.replyTo = receiveMessenger;
			Bundle bundle = new Bundle();
			bundle.putString("KEY_APP_ID", activity.getPackageName());
			if(obj != null){
				if(arg == 201){
					PayOption option = findPayItem(((Bundle)obj).getInt("type", 0));
					bundle.putInt("TYPE", option == null ? 0 : option.getType());
					String ordNum = ((Bundle)obj).getString("orderId");
					bundle.putString("ORDNUM", ordNum == null ? "" : ordNum);
				}else if (arg == 207){
					int channel = (Integer)obj;
					PayOption option = findPayItem(channel);
					bundle.putInt("TYPE",  option == null ? 0 : option.getType());
				}
			}
			message.setData(bundle);
			try
			{
				serviceMessenger.send(message);
			} catch (RemoteException remoteexception)
			{
				remoteexception.printStackTrace();
				Logger.error("RE " + remoteexception);
			}
		}
	}

	public final void setChargeCode(String s)
	{
		chargeCode = s;
	}

	public final String getChargeCode()
	{
		return chargeCode;
	}

	public final void setPageIndex(int i)
	{
		pageIndex = i;
	}

	/**
	 * Maps channel 1, 2 and 3 to the first item of type 5, 6 and 7. It returns null for any other
	 * channel, for a null list or when nothing matches. Example: channel 2 skips items of type 5
	 * and 7 and returns the first of type 6.
	 */
	public final PayOption findPayItem(int channel)
	{
		if (payItems != null)
			for (int j = 0; j < payItems.size(); j++)
			{
				if (((PayOption)payItems.get(j)).getType() == 5 && channel == 1)
					return (PayOption)payItems.get(j);
				if (((PayOption)payItems.get(j)).getType() == 6 && channel == 2)
					return (PayOption)payItems.get(j);
				if (((PayOption)payItems.get(j)).getType() == 7 && channel == 3)
					return (PayOption)payItems.get(j);
			}

		return null;
	}

	public final boolean isPaid()
	{
		return paid;
	}

	public final Activity getActivity()
	{
		return activity;
	}

	public final Activity getHostActivity()
	{
		return getActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Logger.debug("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + intent);
		if (callback != null)
			callback.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The empty body consumes the back key, so it does not leave the screen.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		Logger.debug("onConfigurationChanged" + configuration.orientation);
		// Relies on paymentView having been built in onCreate.
		paymentView.handleConfiguration(configuration);
	}

	/**
	 * With no host set, the activity hosts itself and shows a default notice. With a host set
	 * beforehand, it reads the extras, shell_dir, action id and state from the host's intent.
	 * super.onCreate runs only in the first branch.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		Logger.debug("onCreate");
		restored = false;
		Bundle extras;
		if (activity == null)
		{
			super.onCreate(bundle);
			activity = this;
			extras = new Bundle();
			extras.putString("KEY_NOTIFY", "Welcome to use the game!");
			extras.putInt("KEY_BTN_STYLE", 3);
		} else
		{
			extras = activity.getIntent().getExtras();
			jarName = activity.getIntent().getStringExtra("shell_dir");
			Logger.debug("onCreate jarName=" + jarName);
			actionId = activity.getIntent().getIntExtra("KEY_ACTIONID", 0);
			onActionStateChanged(activity.getIntent().getIntExtra("ACTION_STATE", 0));
			if (bundle != null)
				restored = bundle.getBoolean("onCreate", false);
			Logger.debug("id=" + actionId);
			Logger.debug("isOnCreate=" + restored);
			Logger.debug("owner = " + activity);
		}
		paymentView = PaymentBaseView.create(this, extras);
		pageIndex = 0;
		activity.setContentView(paymentView);
	}

	@Override
	public void onDestroy()
	{
		Logger.debug("onDestroy");
		// The superclass is called only when the activity is its own host; the other lifecycle
		// methods below follow the same rule.
		if (activity == this)
			super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		Logger.debug("onPause");
		if (activity == this)
			super.onPause();
	}

	@Override
	protected void onRestart()
	{
		Logger.debug("onRestart");
		if (activity == this)
			super.onRestart();
	}

	@Override
	protected void onResume()
	{
		Logger.debug("onResume");
		if (activity == this)
			super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		Logger.debug("onSaveInstanceState");
		// Only this flag is written; onCreate reads it back into restored.
		bundle.putBoolean("onCreate", true);
	}

	@Override
	public void onStart()
	{
		Logger.debug("onStart");
		if (activity == this)
			super.onStart();
		Logger.debug("onStart getJarName()" + jarName);
		
		String cls = SdkClassUtils.getPayServiceHullClassName();
        // Null when no package runs a service with this class name, which leads to setError(200).
        String pkg = LandaliaSdk.getRunningServicePackageName(activity, cls);
        if (pkg != null) {
        	Intent intent = new Intent().setClassName(pkg, cls);
        	
        	Bundle bundle = new Bundle();
    	    // Passes shell_dir from the intent on to the service.
    	    bundle.putString("shell_dir", jarName);
    	    intent.putExtras(bundle);
    		
			// bound is set as soon as the bind is requested, before
			// the connection callback arrives.
			activity.bindService(intent, connection, BIND_AUTO_CREATE);
			bound = true;
		} else{
			setError(200);
		}
	}

	@Override
	public void onStop()
	{
		Logger.debug("onStop");
		if (activity == this)
			super.onStop();
		// Mirrors the bind in onStart, so each start binds again.
		if (bound)
		{
			activity.unbindService(connection);
			bound = false;
		}

	}

	public void setActivity(Activity host)
	{
		activity = host;
	}

	/**
	 * A non-zero code shows the error layout (style 4); 0 only clears the code and leaves the
	 * current layout.
	 */
	public final void setError(int i)
	{
		if (i != 0)
			paymentView.buildLayout("\u4EB2\uFF0C\u5E94\u7528\u7A0B\u5E8F\u53D1\u751F\u5F02\u5E38\uFF0C\u8BF7\u9000\u51FA\u91CD\u8BD5\uFF01", null, 4);
		errorCode = i;
	}

	public final void showThirdView()
	{
		Logger.debug("showThirdView showedThirdView=" + thirdViewShown);

		// A new PaymentView is built on each call; paymentView is kept so showPaymentView can
		// return to it.
		thirdView = new PaymentView(this);
		activity.setContentView(thirdView);
		thirdViewShown = true;

	}

	public final void setPayMode(int i)
	{
		payMode = i;
	}

	public final void showPaymentView()
	{
		Logger.debug("showPaymentView showedThirdView=" + thirdViewShown);

		activity.setContentView(paymentView);
		Configuration configuration = new Configuration();
		// The view is relaid out as landscape whatever the device
		// reports.
		configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		paymentView.onConfigurationChanged(configuration);
		pageIndex = 0;
		// After the third view has been shown once, the other-pay option stays hidden.
		if (thirdViewShown)
		{
			paymentView.setOtherPayVisible(false);

		}
	}
}
