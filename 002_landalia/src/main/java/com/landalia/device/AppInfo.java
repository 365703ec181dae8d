/*
 * Resolves a channel string once per process and keeps it in a static field. The lookup runs only
 * when the fallback device id from DeviceInfo equals one of a fixed list. It then prefers a value
 * cached in SharedPreferences, otherwise scans the installed APK for a META-INF/channel_ entry,
 * and falls back to "0" before caching the result. Callers use getMiChannel; the helpers are
 * private.
 */
package com.landalia.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppInfo {
    /**
     * Exact-match list checked against the fallback device id; an id not in it leaves the channel
     * empty.
     */
    private static String[] KNOWN_CHANNEL_IDS = {"10213027868", "10213027869", "10213027870", "10213027871", "10213027872", "3003963490", "3003963491", "3003963493", "3003963494", "3003963497", "3003963500", "3003963503", "3003963505", "3003963506", "3003963507"};
    /**
     * Set on the first call before any lookup, so every later call returns the stored channel
     * without repeating the lookup, even when the first call found nothing.
     */
    private static boolean fetched = false;
    private static String channel = "";
    private static String CHANNEL_KEY = "xccx_channel_id";

    public static String getMiChannel(Context context) {
        DebugLog.debug("getMiChannel mc=" + channel);
        if (!fetched) {
            fetched = true;
            if (isKnownChannel(context)) {
                SharedPreferences prefs;
                channel = readCachedChannel(context);
                DebugLog.debug("getMiChannel isGet=" + fetched);
                // A missing or empty cached value means no earlier run stored one, so the APK is
                // scanned.
                if (channel == null || channel.length() <= 0) {
                    if (context != null) {
                        DebugLog.debug("MiChannel");
                        String packageCodePath = context.getPackageCodePath();
                        ZipFile zipFile = null;
                        try {
                            // Look for a META-INF/channel_* entry in the installed APK
                            zipFile = new ZipFile(packageCodePath);
                            Enumeration<? extends ZipEntry> entries = zipFile.entries();
                            while (entries.hasMoreElements()) {
                                ZipEntry entry = entries.nextElement();
                                if (entry != null) {
                                    String name = entry.getName();
                                    if (name != null && name.contains("META-INF/channel_")) {
                                        channel = name;
                                        // Keeps the text from "channel_" onward, so an entry named
                                        // META-INF/channel_abc yields channel_abc; the first
                                        // matching entry in the zip wins.
                                        channel = name.substring(channel.indexOf("channel_"));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            if (zipFile != null) {
                                try {
                                    zipFile.close();
                                } catch (Exception e2) {
                                }
                            }
                        }
                        fetched = true;
                    }
                    DebugLog.debug("MiChannel mc=" + channel);
                    // Zip errors or no matching entry leave the channel empty; "0" is stored so
                    // later runs read a non-empty cached value and skip the scan.
                    if (channel == null || channel.length() <= 0) {
                        channel = "0";
                    }
                    if (context != null) {
                        try {
                            prefs = context.getSharedPreferences(CHANNEL_KEY, Context.MODE_PRIVATE);
                            if (prefs != null) {
                                prefs.edit().putString(CHANNEL_KEY, channel).commit();
                            }
                        } catch (Exception e4) {
                        }
                    }
                } else {
                    return channel;
                }
            }

        }
        return channel;
    }

    /**
     * Returns the value stored under CHANNEL_KEY in the preferences file of the same name, "" when
     * absent, and null when the context is null or reading throws.
     */
    private static String readCachedChannel(Context context) {
        String str = null;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(CHANNEL_KEY, Context.MODE_PRIVATE);
                if (prefs != null) {
                    str = prefs.getString(CHANNEL_KEY, "");
                }
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * True only when the fallback device id is non-empty and equals an entry of KNOWN_CHANNEL_IDS.
     */
    private static boolean isKnownChannel(Context context) {
        boolean known = false;
        String id = DeviceInfo.getFallbackDeviceId(context);
        if (id.length() > 0) {
            for (String knownId : KNOWN_CHANNEL_IDS) {
                if (knownId.equals(id)) {
                    known = true;
                    break;
                }
            }
        }
        return known;
    }
}
