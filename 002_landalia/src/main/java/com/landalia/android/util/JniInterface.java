/*
 * Keeps one shared instance, created lazily, that calls KypayLoader.load on each getInstance call
 * until it returns true, and exposes a native decrypt over byte arrays.
 */
package com.landalia.android.util;

import android.content.Context;
import com.landalia.android.act.KypayLoader;

public class JniInterface {
    /**
     * Becomes true only when KypayLoader.load returns true.
     */
    private boolean loaded ;
    public JniInterface(){
        loaded = false;
    }
    public static JniInterface instance;

    public static JniInterface getInstance(Context ctx){
        if (instance == null) instance = new JniInterface();
        if (instance != null) {
            Logger.log("jni kypay isload="+instance.loaded);
            if(instance.loaded ==false) {
                try {
                    // Any Throwable is printed and leaves loaded false, so the next call tries
                    // again.
                    instance.loaded = KypayLoader.load(ctx);
                } catch (Throwable e) {
                    System.out.println(e.toString());
                }
            }
        }
        return instance;
    }

    public native byte[] decrypt(byte[] source);
}
