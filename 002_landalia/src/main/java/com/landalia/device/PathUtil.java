/*
 * Builds the external and internal platform directory paths; both end with a slash, so callers
 * append a file name directly.
 */
package com.landalia.device;

import android.content.Context;
import android.os.Environment;

public final class PathUtil {
    public static String getExternalPlatformDir() {
        return Environment.getExternalStorageDirectory() + "/landalia/platform/";
    }

    public static String getInternalPlatformDir(Context context) {
        return context.getFilesDir() + "/landalia/platform/md/";
    }
}
