/*
 * Reads the versionName of a jar kept in the app's internal platform md directory, either the
 * platform jar or the payment jar, by parsing it as a package archive with the package manager.
 */
package com.landalia.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public final class PlatformJarVersion {
    public static final String JAR_NAME = "cooeeplatform.jar";
    public static final String PAYMENT_JAR_NAME = "LandaliaPayment.jar";
    public static final String MD_DIR = "/landalia/platform/md/";

    public static String getPlatformVersion(Context context) {
        return readJarVersion(context, JAR_NAME);
    }

    private static String readJarVersion(Context context, String jarName) {
        String jarPath = PathUtil.getInternalPlatformDir(context) + jarName;
        File file = new File(jarPath);

        if (file.exists()) {
            PackageManager pm = context.getPackageManager();
            // A missing file, an archive the package manager cannot parse, or an empty versionName
            // all end in the default 2.0.000 below.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(file.toString(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                return packageInfo.versionName;
            }
        }

        return "2.0.000";
    }

    public static String getPaymentVersion(Context context) {
        return readJarVersion(context, PAYMENT_JAR_NAME);
    }
}
