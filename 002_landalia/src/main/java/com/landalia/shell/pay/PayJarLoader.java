package com.landalia.shell.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.landalia.shell.sdk.LandaliaLog;
import com.landalia.shell.sdk.SdkPathUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

public final class PayJarLoader
{
    private Class activityClass;
    private Object activityObject;
    Context context;
    private Class serviceClass;
    private Object serviceObject;
    private static PayJarLoader instance = null;

    private PayJarLoader(Context context)
    {
        serviceClass = null;
        serviceObject = null;
        activityClass = null;
        activityObject = null;
        this.context = context;
        LandaliaLog.v("landaliaLoadPayServiceJar dir ");
        File file = new File(SdkPathUtils.getPayJarPrivatePath(this.context));
        DexClassLoader dexclassloader = null;
        if (serviceClass == null || serviceObject == null)
        {
            dexclassloader = new DexClassLoader(file.toString(), SdkPathUtils.getModulePrivateDir(this.context), null, ClassLoader.getSystemClassLoader().getParent());
            PackageInfo packageinfo = this.context.getPackageManager().getPackageArchiveInfo(file.toString(), PackageManager.GET_SERVICES);
            try
            {
                Class cls = loadClass(dexclassloader, packageinfo.services[0].name);
                Object service = cls.getConstructor().newInstance();
                serviceClass = cls;
                serviceObject = service;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        if (activityClass == null || activityObject == null)
        {
            if (dexclassloader == null)
            {
                dexclassloader = new DexClassLoader(file.toString(), SdkPathUtils.getModulePrivateDir(this.context), null, ClassLoader.getSystemClassLoader().getParent());
            }
            PackageInfo packageinfo = this.context.getPackageManager().getPackageArchiveInfo(file.toString(), PackageManager.GET_ACTIVITIES);
            try
            {
                Class cls = loadClass(dexclassloader, packageinfo.activities[0].name);
                Object activity = cls.getConstructor().newInstance();
                activityClass = cls;
                activityObject = activity;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    // Where the dex loader finds no class of that name (a host without dex, as Robolectric), the
    // plug-in's classes are taken from the app's own class path
    private Class loadClass(ClassLoader loader, String name) throws ClassNotFoundException
    {
        try
        {
            return loader.loadClass(name);
        }
        catch (ClassNotFoundException e)
        {
            return context.getClassLoader().loadClass(name);
        }
    }

    public static PayJarLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PayJarLoader(context);
        }
        return instance;
    }

    public final Class getServiceClass()
    {
        return serviceClass;
    }

    public final Object getServiceObject()
    {
        return serviceObject;
    }

    public final Class getActivityClass()
    {
        return activityClass;
    }
}
