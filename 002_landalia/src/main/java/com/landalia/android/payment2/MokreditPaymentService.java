/*
 * Starts a payment by handing a signed request URL to an external payment app, or prompts the user
 * to install that app if it is missing. pay() stores the order parameters that buildPayUrl reads
 * later, so pay must run before launchPaymentApp. The activity, apkPath and invoiceId fields are
 * package-visible because the install listener, the upgrade handler and the result forwarder read
 * them. apkPath holds the APK destination, and invoiceId holds the last invoice sent, which is
 * later reported as the order id.
 */
package com.landalia.android.payment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.landalia.android.util.DeviceIds;
import com.landalia.android.util.Logger;

public final class MokreditPaymentService {
	Activity activity;
    String apkPath;
    private OrderParams params;
    String invoiceId;
    
    public MokreditPaymentService(Activity activity) {
    	this.activity = activity;
    }
    
    /**
     * Either label may be null to leave out that button. Both buttons share one listener, which
     * tells them apart by its which argument. Returns the dialog that was shown.
     */
    final Dialog showAlert(String title, String message, String positiveLabel, String negativeLabel, DialogInterface.OnClickListener listener){
        AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
        alert.setTitle(title);
        alert.setMessage(message);
        if (positiveLabel != null){
        	alert.setPositiveButton(positiveLabel, listener);
        }
        if (negativeLabel != null){
        	alert.setNegativeButton(negativeLabel, listener);
        }
        alert.create();//以 AlertDialog.Builder 实例创建 AlertDialog 对象
        return alert.show();//显示对话框
    }
    
    /**
     * Any exception during the lookup leaves the empty string as the result.
     */
    private static String getMacAddress(Context context) {
        String mac = "";
        try{
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac=wifi.getConnectionInfo().getMacAddress();  //这个就是mac地址了
        }catch(Exception e){
        }  
        return mac;
    }
    
    private String buildPayUrl() {
        Map<String, String> p = new HashMap<String, String>();
        p.put("pay_to_email", params.payToEmail);
        p.put("app_id", params.appId);
        p.put("version", params.version);
        p.put("notify_url", params.notifyUrl);
		// The identifier falls back in order: device id, backup id, MAC address without colons,
		// then the current time in milliseconds. After these checks imei is never null or empty.
		String imei = DeviceIds.getDeviceId(activity);
        if (imei == null || imei.equals("")){
            imei = DeviceIds.getBackupDeviceId(this.activity);
        }
        if(imei==null || imei.equals("")){
        	imei = getMacAddress(this.activity);
            if (imei != null) imei=imei.replace(":", "");
        }
        if(imei==null || imei.equals("")){ 
            imei=String.valueOf(System.currentTimeMillis());
        }
        // The invoice joins the millisecond time, the identifier and three random digits from 0 to
        // 9. For example, time 1000, id ab and digits 4, 0, 7 give 1000ab407.
        invoiceId = String.valueOf(System.currentTimeMillis()) + imei + new Random().nextInt(10) + new Random().nextInt(10) + new Random().nextInt(10); 
        p.put("invoice", invoiceId);
        p.put("payer_id", "LandaliaGame" + imei + "055");
        p.put("lc", "CN");
        p.put("amount", params.getAmountYuan());
        p.put("currency", "CNY");
        p.put("item_name", params.getAmountYuan()+"元");
        String extra_data = params.buildExtraData();
        Logger.debug("extraData=" + extra_data);
        p.put("extra_param", extra_data+"");
        // The signature covers every entry added above. SignUtil sorts the keys, so HashMap order
        // does not change it.
        String signValue = SignUtil.sign(p, this.params.signKey);
        p.put("sign", signValue);
        StringBuffer queryString = new StringBuffer();
        Set<String> set = p.keySet();
        // Query order follows the HashMap and may vary. Each value is URL-encoded as UTF-8, and
        // every pair is prefixed with &.
        for(String key : set){
            String value;
            try {
                value = URLEncoder.encode(p.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("封装支付请求URL失败.\t", e);
            }
            queryString.append("&" + key + "=" + value);
        }
        String url = "https://www.mo9.com.cn/gateway/mobile.shtml?m=mobile";
        url += "&" + queryString;
        return url;
    }
    
    /**
     * A null params returns without showing any dialog or calling any callback.
     */
    public final void pay(OrderParams params) {
    	if (null == params){
    		return;
    	}
    	this.params = params;
        if(this.isMokreditInstalled()) {
        	this.launchPaymentApp();
        }else {
            // The APK path lies in the app's cache directory. The install listener and the
            // download task read it from this field.
            apkPath = this.activity.getCacheDir().getAbsolutePath() + "/Mo9payService.apk";
            showAlert("MO9安全支付", "为保证您的交易安全，需要你安装MO9安全支付服务，才能进行付款。", 
                    "确定", "关闭", new InstallClickListener(this, this.activity, 0));
        }
    }
    
    /**
     * True only when the package manager finds the payment app's package. NameNotFoundException
     * means the app is absent.
     */
    public final boolean isMokreditInstalled() {
        try{
            if(this.activity.getPackageManager().getPackageInfo("com.mokredit.payment", 0) != null){
                return true;
            }
        }catch(PackageManager.NameNotFoundException e){
        }
        return false;   
    }
    
    /**
     * Builds a fresh URL, which also creates a new invoiceId, then starts the app's payment
     * activity with request code 8011. ResultForwarder turns that request code into a payment
     * result.
     */
    public final void launchPaymentApp() {
        String url = this.buildPayUrl();
        Intent packageIntent = new Intent();  
        String packageName = "com.mokredit.payment";
        ComponentName comp = new  ComponentName(packageName, "com.mokredit.payment.MktPayment");  
        packageIntent.setComponent(comp);
        packageIntent.putExtra("mokredit_android", url);
        this.activity.startActivityForResult(packageIntent, 8011);
    }
	
}
