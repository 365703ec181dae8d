/*
 * Copies a bundled asset to a file path and changes a file's mode by running the chmod command.
 * Both methods report I/O failures only by printing the stack trace.
 */
package com.landalia.android.payment;

import android.content.Context;

import com.landalia.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
	public static void chmod(String permission, String path) {
	    try {
	        String[] command = new String[] { "chmod", permission, path };
	        Runtime runtime = Runtime.getRuntime();
	        // exec starts the process and returns without waiting for it, so the new mode may not
	        // be in place yet when chmod returns.
	        runtime.exec(command);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public static boolean copyAsset(Context context, String fileName, String path) {
		Logger.log("context=" + context + ",fileName" + fileName + ",path" + path);
		boolean ret = false;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = context.getAssets().open(fileName);
			File outFile = new File(path);
			// createNewFile leaves an existing file alone, and the stream below truncates it, so
			// old contents are replaced. A missing parent directory makes this throw, and the
			// method then returns false.
			outFile.createNewFile();
			os = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			// Reached only after every chunk has been written.
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
				}
		}

		return ret;
	}

}
