package com.landalia.shell.pay;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.landalia.shell.sdk.LandaliaLog;
import com.landalia.shell.sdk.LandaliaSdk;
import com.landalia.shell.sdk.SdkClassUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayServiceHullV5 extends Service
{

    private Object invokeHullMethod(String name, Class[] parameterTypes, Object[] parameterValues) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        PayJarLoader payJarLoader = PayJarLoader.getInstance(this);
        Class cls = payJarLoader.getServiceClass();
        Object obj = payJarLoader.getServiceObject();
        if (cls != null && obj != null)
        {
            Method m = cls.getDeclaredMethod(name, parameterTypes);
            m.setAccessible(true);
            return m.invoke(obj, parameterValues);
        }
        return null;
    }

    @Override
    public IBinder onBind(final Intent intent)
    {
        LandaliaLog.v("PayService:onBind");
        IBinder result = null;
        try
        {
            result = (IBinder) invokeHullMethod("onBind", new Class[]{Intent.class}, new Object[]{intent});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        LandaliaLog.v("PayService:onDestroy");
        super.onConfigurationChanged(newConfig);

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
    public void onCreate()
    {
        LandaliaLog.v("PayService:onCreate");
        super.onCreate();

        String pkg = LandaliaSdk.getRunningServicePackageName(this, SdkClassUtils.getPayServiceHullClassName());
        if (pkg == null || this.getPackageName().equalsIgnoreCase(pkg))
        {
            try
            {
                invokeHullMethod("setService", new Class[]{Service.class}, new Object[]{this});
                invokeHullMethod("onCreate", null, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LandaliaLog.v("PayService:onCreate return");
        }
    }

    @Override
    public void onDestroy()
    {
        LandaliaLog.v("PayService:onDestroy");
        super.onDestroy();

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
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        LandaliaLog.v("PayService:onStartCommand");
        int result = 0;
        String pkg = LandaliaSdk.getRunningServicePackageName(this, SdkClassUtils.getPayServiceHullClassName());
        if (pkg == null || this.getPackageName().equalsIgnoreCase(pkg))
        {
            try
            {
                result = (Integer) invokeHullMethod("onStartCommand", new Class[]{Intent.class, int.class, int.class}, new Object[]{intent, flags, startId});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Another package already runs the pay service: hand the intent over to it
            LandaliaLog.v("PayService:onStartCommand startService");
            intent.setClassName(pkg, SdkClassUtils.getPayServiceHullClassName());
            startService(intent);
            stopSelf();
        }
        return result;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        LandaliaLog.v("PayService:onUnbind");
        super.onUnbind(intent);
        boolean result = false;
        try
        {
            result = (Boolean) invokeHullMethod("onUnbind", new Class[]{Intent.class}, new Object[]{intent});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
