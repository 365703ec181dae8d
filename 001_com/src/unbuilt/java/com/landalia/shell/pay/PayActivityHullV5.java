/*
 * An Activity that forwards its lifecycle callbacks by reflection to an instance of the class
 * returned by PayModuleLoader's getPayActivityClass. The instance is created with the public
 * no-argument constructor on the first forwarded call and kept in target. onCreate hands it this
 * activity through setActivity before forwarding onCreate itself. Every callback except
 * onBackPressed also runs its super method, and every failure is printed and swallowed, so a
 * missing class or method leaves only the default Activity behaviour.
 */
package com.landalia.shell.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.landalia.shell.sdk.LandaliaLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayActivityHullV5 extends Activity {
    /**
     * Stays null while the class is unavailable or its constructor fails, so creation is tried
     * again on the next forwarded call.
     */
    private Object target;

    /**
     * getDeclaredMethod finds only methods declared by the loaded class itself, not inherited
     * ones; null parameterTypes and args mean a method with no arguments.
     */
    private void invokeTarget(String name, Class[] parameterTypes, Object[] args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Looked up on every call; when it is null, nothing is forwarded and no exception is
        // raised.
        Class payClass = PayModuleLoader.getInstance(this).getPayActivityClass();
        if (payClass != null) {
            if (target == null) {
                // A missing public no-argument constructor throws out of this method to the
                // caller's catch, while an exception inside the constructor is only printed here.
                Constructor con = payClass.getConstructor();
                try {
                    target = con.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (target != null) {
                Method m = payClass.getDeclaredMethod(name, parameterTypes);
                // Lets the call reach methods that are not public in the loaded class.
                m.setAccessible(true);
                // Exceptions thrown by the target method arrive wrapped in
                // InvocationTargetException and are caught by each lifecycle method.
                m.invoke(target, args);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LandaliaLog.v("PayActivity onActivityResult");
        try {
            // int.class matches the primitive signature; the boxed requestCode and resultCode in
            // args are unboxed by invoke.
            invokeTarget("onActivityResult", new Class[] { int.class,
                    int.class, Intent.class },
                    new Object[] { requestCode, resultCode, data });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        LandaliaLog.v("PayActivity onBackPressed");
        try {
            // super.onBackPressed is never called, so what a back press does is left entirely to
            // the forwarded method.
            invokeTarget("onBackPressed", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LandaliaLog.v("PayActivity onConfigurationChanged");
        try {
            invokeTarget("onConfigurationChanged", new Class[] { Configuration.class }, new Object[] { newConfig });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LandaliaLog.v("PayActivity onCreate");
        super.onCreate(savedInstanceState);
        try {
            // setActivity runs first so the target holds the activity during its own onCreate; if
            // it throws, onCreate is not forwarded, because both calls share one try.
            invokeTarget("setActivity", new Class[] { Activity.class }, new Object[] { this });
            invokeTarget("onCreate", new Class[] { Bundle.class }, new Object[] { savedInstanceState });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LandaliaLog.v("PayActivity onDestroy");
        try {
            invokeTarget("onDestroy", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LandaliaLog.v("PayActivity onNewIntent");
        super.onNewIntent(intent);
        try {
            invokeTarget("onNewIntent", new Class[] { Intent.class }, new Object[] { intent });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LandaliaLog.v("PayActivity onPause");
        try {
            invokeTarget("onPause", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LandaliaLog.v("PayActivity onRestart");
        try {
            invokeTarget("onRestart", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LandaliaLog.v("PayActivity onRestoreInstanceState");
        // Forwarded after super has restored the activity's own state.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            invokeTarget("onRestoreInstanceState", new Class[] { Bundle.class }, new Object[] { savedInstanceState });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LandaliaLog.v("PayActivity onResume");
        try {
            invokeTarget("onResume", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LandaliaLog.v("PayActivity onSaveInstanceState");
        // Forwarded after super has written the activity's own state, so the target adds its
        // entries to the same outState.
        super.onSaveInstanceState(outState);
        try {
            invokeTarget("onSaveInstanceState", new Class[] { Bundle.class }, new Object[] { outState });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        LandaliaLog.v("PayActivity onStart");
        super.onStart();
        try {
            invokeTarget("onStart", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LandaliaLog.v("PayActivity onStop");
        try {
            invokeTarget("onStop", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
