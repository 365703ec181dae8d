package com.landalia.shell.sdk;

import com.landalia.device.FileUtil;

public final class FileIoUtils {

	/**
	 * The whole file, or null when it is missing, empty or unreadable.
	 */
	public static byte[] readFile(String path) {
		return FileUtil.readBytes(path);
	}

	/**
	 * Replaces the file, creating its directories.
	 */
	public static void writeFile(String path, byte[] data) {
		FileUtil.writeBytes(path, data);
	}
}
