package com.landalia.shell.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.landalia.shell.sdk.LandaliaLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayActivityHullV5 extends Activity
{
    private Object mHull = null;

    private void invokeHullMethod(String name, Class[] parameterTypes, Object[] parameterValues) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        PayJarLoader payJarLoader = PayJarLoader.getInstance(this);
        Class cls = payJarLoader.getActivityClass();
        if (cls != null)
        {
            if (mHull == null)
            {
                Constructor<?> ct = cls.getConstructor();
                try
                {
                    mHull = ct.newInstance();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (mHull != null)
            {
                Method m = cls.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                m.invoke(mHull, parameterValues);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        LandaliaLog.v("PayActivity onActivityResult");
        try
        {
            invokeHullMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class}, new Object[]{requestCode, resultCode, data});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        LandaliaLog.v("PayActivity onBackPressed");
        try
        {
            invokeHullMethod("onBackPressed", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        LandaliaLog.v("PayActivity onConfigurationChanged");
        try
        {
            invokeHullMethod("onConfigurationChanged", new Class[]{Configuration.class}, new Object[]{newConfig});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        LandaliaLog.v("PayActivity onCreate");
        super.onCreate(savedInstanceState);

        try
        {
            invokeHullMethod("setActivity", new Class[]{Activity.class}, new Object[]{this});
            invokeHullMethod("onCreate", new Class[]{Bundle.class}, new Object[]{savedInstanceState});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        LandaliaLog.v("PayActivity onDestroy");
        try
        {
            invokeHullMethod("onDestroy", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        LandaliaLog.v("PayActivity onNewIntent");
        super.onNewIntent(intent);

        try
        {
            invokeHullMethod("onNewIntent", new Class[]{Intent.class}, new Object[]{intent});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        LandaliaLog.v("PayActivity onPause");
        try
        {
            invokeHullMethod("onPause", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        LandaliaLog.v("PayActivity onRestart");
        try
        {
            invokeHullMethod("onRestart", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        LandaliaLog.v("PayActivity onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

        try
        {
            invokeHullMethod("onRestoreInstanceState", new Class[]{Bundle.class}, new Object[]{savedInstanceState});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        LandaliaLog.v("PayActivity onResume");
        try
        {
            invokeHullMethod("onResume", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        LandaliaLog.v("PayActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);

        try
        {
            invokeHullMethod("onSaveInstanceState", new Class[]{Bundle.class}, new Object[]{outState});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart()
    {
        LandaliaLog.v("PayActivity onStart");
        super.onStart();

        try
        {
            invokeHullMethod("onStart", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        LandaliaLog.v("PayActivity onStop");
        try
        {
            invokeHullMethod("onStop", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
