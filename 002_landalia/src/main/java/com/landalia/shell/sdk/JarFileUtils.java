package com.landalia.shell.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.landalia.device.PlatformJarVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public final class JarFileUtils {

	public static File getPayPrivateFile(Context context) {
		return new File(SdkPathUtils.getPayJarPrivatePath(context));
	}

	public static String getPrivatePayJarVersion(Context context) {
		return PlatformJarVersion.getPaymentVersion(context);
	}

	public static String getPrivateShellJarVersion(Context context) {
		return PlatformJarVersion.getPlatformVersion(context);
	}

	/**
	 * The versionName in the manifest of the package at path, or null when it can't be read.
	 */
	public static String getJarVersion(Context context, String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : info.versionName;
	}

	/**
	 * A legal jar is a zip archive that holds a package manifest.
	 */
	public static boolean isFileLegal(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			return zip.getEntry("AndroidManifest.xml") != null;
		} catch (IOException e) {
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Copies the pay jar that ships as the app's asset to the private path when no legal jar is
	 * there or its version differs from the shipped one's.
	 */
	public static void copyPayJarAndCheckVersion(Context context) {
		File file = getPayPrivateFile(context);
		File tmp = new File(file.getPath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			tmp.getParentFile().mkdirs();
			in = context.getAssets().open(PlatformJarVersion.PAYMENT_JAR_NAME);
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			LandaliaLog.e("copyPayJar e = " + e);
			tmp.delete();
			return;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		if (isFileLegal(tmp) && (!isFileLegal(file) || !TextUtils.equals(getJarVersion(context, tmp.getPath()), getPrivatePayJarVersion(context)))) {
			file.delete();
			tmp.renameTo(file);
		} else {
			tmp.delete();
		}
	}
}
