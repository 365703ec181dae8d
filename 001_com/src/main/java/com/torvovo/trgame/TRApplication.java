/*
 * Application entry point: it attaches AuthApplication before the base class's onCreate, starts
 * LandaliaSdk, then initialises TalkingDataGA only when FunctionConst enables it, using the app id
 * and channel id read from FunctionConst.
 */
package com.torvovo.trgame;

import android.util.Log;

import com.landalia.shell.sdk.LandaliaSdk;
import com.tendcloud.tenddata.TalkingDataGA;
import com.wh.authsdk.AuthApplication;

import app.base.BaseApplication;

public class TRApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the auth hook is attached before BaseApplication's own
        // start-up work.
        AuthApplication.attach(this);
        super.onCreate();
        LandaliaSdk.initLandaliaSdk(this);


        // Set before the conditional init, so the platform type is in place whether or not
        // TalkingData is enabled.
        TalkingDataGA.sPlatformType = 1;
        FunctionConst funConst = FunctionConst.getInstance(this);
        if (funConst.EnableTalkingData) {
            Log.d("funConst", String.format("TRApplication.onCreate.appId=%s,channelId=%s", funConst.TalkingDataAppId, funConst.TalkingDataChannelId));
            TalkingDataGA.init(this, funConst.TalkingDataAppId, funConst.TalkingDataChannelId);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
