/*
 * Carries one payment request as entries in an android Bundle, with typed getters and setters over
 * the KEY_ constants. The result notifier and the message Bundle are plain fields kept outside
 * that Bundle. The message Bundle is filled from a result message, and getOrderId reads the order
 * id from it. Getters for keys never set return what Bundle gives for a missing key: null strings,
 * 0 ints and false booleans.
 */
package com.landalia.shell.pay;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;

public class LandaliaPaymentInfo {
    public static final String EXTRA_KEY_PAYMENT_INFO = "com.landalia.android.pay.paymentinfo";

    /**
     * Values meant for KEY_PAYTYPE; the no-argument constructor stores PAY_TYPE_ONE_TIME.
     */
    public final static int PAY_TYPE_ONE_TIME = 0;
    public final static int PAY_TYPE_EVERY_TIME = 1;
    public final static int PAY_TYPE_EVERY_MONTH = 2;

    /**
     * Each key string is the literal entry name in the Bundle, so renaming one stops reads of
     * bundles filled under the old name.
     */
    public static final String KEY_PRICE = "KEY_PRICE";
    public static final String KEY_PAYID = "KEY_PAYID";
    public static final String KEY_PAYNAME = "KEY_PAYNAME";
    public static final String KEY_PAYDESC = "KEY_PAYDESC";
    public static final String KEY_PAYTYPE = "KEY_PAYTYPE";
    /**
     * Entry written by setChannelId and read by getChannelId.
     */
    public static final String KEY_P04 = "KEY_P04";
    public static final String KEY_CP_ID = "KEY_CP_ID";
    public static final String KEY_APPNAME = "KEY_APPNAME";
    public static final String KEY_APPID = "KEY_APPID";
    public static final String KEY_VERSIONNAME = "KEY_VERSIONNAME";
    public static final String KEY_VERSIONCODE = "KEY_VERSIONCODE";
    public static final String KEY_BUILDIN_CM = "KEY_BUILDIN_CM";
    public static final String KEY_BUILDIN_CU = "KEY_BUILDIN_CU";
    public static final String KEY_BUILDIN_CT = "KEY_BUILDIN_CT";
    /**
     * Read only from the message Bundle in getOrderId, never from bundle.
     */
    public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    /**
     * Holds the Messenger stored through setNotifyMsg.
     */
    public static final String KEY_MESSENGER = "KEY_MESSENGER";
    public static final String KEY_WG_FLAG = "KEY_WG_FLAG";
    public static final String KEY_WG_APPID = "KEY_WG_APPID";
    public static final String KEY_WG_PARTNERID = "KEY_WG_PARTNERID";
    public static final String KEY_WG_ORDERID = "KEY_WG_ORDERID";
    public static final String KEY_WG_USERDATA = "KEY_WG_USERDATA";
    public static final String KEY_REALCHARGED = "KEY_REALCHARGED";

    private LandaliaPaymentResultNotify mNotify;
    /**
     * Created here so the constructors that take no Bundle have one to write into. The Bundle
     * constructor and setBundle replace it with the caller's own instance, and a null there makes
     * every Bundle-backed accessor throw.
     */
    private Bundle bundle = new Bundle();

    /**
     * Price 0, null id and description, one-time pay type.
     */
    public LandaliaPaymentInfo() {
        this(0, null, null, PAY_TYPE_ONE_TIME);
    }

    /**
     * 
     * @param price 价格
     * @param payid 计费点标识符
     * @param paydesc 计费点描述
     */
    public LandaliaPaymentInfo(int price, String payid, String paydesc, int paytype) {
        // The pay type is stored as given; nothing checks it against the PAY_TYPE_ constants.
        bundle.putInt(KEY_PRICE, price);
        bundle.putString(KEY_PAYID, payid);
        bundle.putString(KEY_PAYDESC, paydesc);
        bundle.putInt(KEY_PAYTYPE, paytype);
    }

    public LandaliaPaymentInfo(Bundle b) {
        // The caller's Bundle is kept as is, so later setters write into the caller's instance.
        bundle = b;
    }

    public String getPayId() {
        return bundle.getString(KEY_PAYID);
    }

    public void setPayId(String payId) {
        bundle.putString(KEY_PAYID, payId);
    }

    public String getPayName() {
        return bundle.getString(KEY_PAYNAME);
    }

    public void setPayName(String payName) {
        bundle.putString(KEY_PAYNAME, payName);
    }

    public String getPayDesc() {
        return bundle.getString(KEY_PAYDESC);
    }

    public void setPayDesc(String payDesc) {
        bundle.putString(KEY_PAYDESC, payDesc);
    }

    public int getPayType() {
        return bundle.getInt(KEY_PAYTYPE);
    }

    public void setPayType(int payType) {
        bundle.putInt(KEY_PAYTYPE, payType);
    }

    public int getPrice() {
        return bundle.getInt(KEY_PRICE);
    }

    public void setPrice(int price) {
        bundle.putInt(KEY_PRICE, price);
    }

    public Object getNotifyMsg() {
        // Returns the stored Messenger, or null when none was set.
        return bundle.getParcelable(KEY_MESSENGER);
    }

    public void setNotifyMsg(Object messenger) {
        // A null or non-Messenger argument is ignored and leaves any earlier messenger in place.
        if (messenger instanceof Messenger) {
            bundle.putParcelable(KEY_MESSENGER, (Parcelable) messenger);
        }
    }

    public void setChannelId(String chanId) {
        bundle.putString(KEY_P04, chanId);
    }

    public String getChannelId() {
        return bundle.getString(KEY_P04);
    }

    public void setCpId(String cpId) {
        bundle.putString(KEY_CP_ID, cpId);
    }

    public void setBuildinTypeCM(int type) {
        bundle.putInt(KEY_BUILDIN_CM, type);
    }

    public int getBuildinTypeCM() {
        return bundle.getInt(KEY_BUILDIN_CM);
    }

    public void setBuildinTypeCU(int type) {
        bundle.putInt(KEY_BUILDIN_CU, type);
    }

    public int getBuildinTypeCU() {
        return bundle.getInt(KEY_BUILDIN_CU);
    }

    public void setBuildinTypeCT(int type) {
        bundle.putInt(KEY_BUILDIN_CT, type);
    }

    public int getBuildinTypeCT() {
        return bundle.getInt(KEY_BUILDIN_CT);
    }

    public String getCpId() {
        return bundle.getString(KEY_CP_ID);
    }

    public String getAppName() {
        return bundle.getString(KEY_APPNAME);
    }

    /**
     * The app fields can be set only from this package or a subclass, while their getters are
     * public.
     */
    protected final void setAppName(String appname) {
        bundle.putString(KEY_APPNAME, appname);
    }

    public String getAppId() {
        return bundle.getString(KEY_APPID);
    }

    protected final void setAppId(String appId) {
        bundle.putString(KEY_APPID, appId);
    }

    public String getVersionName() {
        return bundle.getString(KEY_VERSIONNAME);
    }

    protected final void setVersionName(String versionName) {
        bundle.putString(KEY_VERSIONNAME, versionName);
    }

    public int getVersionCode() {
        return bundle.getInt(KEY_VERSIONCODE);
    }

    protected final void setVersionCode(int versionCode) {
        bundle.putInt(KEY_VERSIONCODE, versionCode);
    }

    public String getOrderId() {
        // Returns "" rather than null when no message Bundle was set or it has no order id entry.
        if (mMessageBundle != null) {
            String order = mMessageBundle.getString(KEY_ORDER_ID);
            if (order != null) {
                return order;
            }
        }
        return "";
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle b) {
        bundle = b;
    }

    public void setWebGameFlag(boolean flag) {
        bundle.putBoolean(KEY_WG_FLAG, flag);
    }

    public boolean getWebGameFlag() {
        return bundle.getBoolean(KEY_WG_FLAG);
    }

    public void setWebGameAppid(String appid) {
        bundle.putString(KEY_WG_APPID, appid);
    }

    public String getWebGameAppid() {
        return bundle.getString(KEY_WG_APPID);
    }

    public void setWebGameParterId(String id) {
        bundle.putString(KEY_WG_PARTNERID, id);
    }

    public String getWebGameParterId() {
        return bundle.getString(KEY_WG_PARTNERID);
    }

    public void setWebGameOrderId(String id) {
        bundle.putString(KEY_WG_ORDERID, id);
    }

    public String getWebGameOrderId() {
        return bundle.getString(KEY_WG_ORDERID);
    }

    public void setWebGameUserData(String userData) {
        bundle.putString(KEY_WG_USERDATA, userData);
    }

    public String getWebGameUserData() {
        return bundle.getString(KEY_WG_USERDATA);
    }

    public void setWaitForRealChargedEnabled(boolean enable) {
        bundle.putBoolean(KEY_REALCHARGED, enable);
    }

    public boolean gettWaitForRealChargedEnabled() {
        // False when setWaitForRealChargedEnabled was never called.
        return bundle.getBoolean(KEY_REALCHARGED);
    }

    /**
     * Null until setMessageBundle is called; ResultHandler sets it from each result message's
     * data.
     */
    private Bundle mMessageBundle = null;

    public LandaliaPaymentResultNotify getNotify() {
        return mNotify;
    }

    /**
     * A plain field, so the notifier does not travel with the Bundle returned by getBundle.
     */
    public void setNotify(LandaliaPaymentResultNotify notify) {
        mNotify = notify;
    }

    public void setMessageBundle(Bundle b) {
        mMessageBundle = b;
    }

    public Bundle getMessageBundle() {
        return mMessageBundle;
    }
}
