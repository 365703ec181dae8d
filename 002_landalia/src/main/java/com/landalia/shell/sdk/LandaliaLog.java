/*
 * Routes log calls to android.util.Log, with d, i and w gated by a level that is read once from a
 * one-byte file on external storage and then cached in mLevel. Calls to e and v print at every
 * level.
 */
package com.landalia.shell.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 平台内部统一日志类
 * 
 */
public class LandaliaLog
{
		/**
		 * Looked up under landalia/platform on external storage; only a file of exactly one byte
		 * is read.
		 */
		private static final String LEVEL_FILE_NAME = "LandaliaLogLevel.dat";

		/**
		 * Higher numbers let more gated calls through; ERROR at 5 is the highest accepted file
		 * value, so it enables d, i and w just as VERBOSE does.
		 */
		public static final int LEVEL_WARN	 		 = 1;
		public static final int LEVEL_INFO	 		 = 2;
		public static final int LEVEL_DEBUG	 		 = 3;
		public static final int LEVEL_VERBOSE 		 = 4;
		public static final int LEVEL_ERROR	 		 = 5;
		/**
		 * Doubles as the not-yet-loaded marker, and getLevel never stores it, since file values
		 * outside 1 to 5 leave VERBOSE in place.
		 */
		public static final int LEVEL_NONE	 		 = 6;

		// 默认打印信息的TAG（Log Cat显示该信息）
		public static final String	TAG_DEFAULT = "LandaliaShell"; 
		
		// 默认的日志打印级别
		public static int mLevel = LEVEL_NONE;

		private LandaliaLog(){}

		/**
		 * LEVEL_NONE also means "not loaded yet". The first call sets VERBOSE, then may override
		 * it from LandaliaLogLevel.dat on external storage. Later calls return the cached value
		 * without rereading the file.
		 */
		private static int getLevel()
		{
				if (mLevel != LEVEL_NONE)
				{
						return mLevel;
				}
				else
				{
						mLevel = LEVEL_VERBOSE;
				}
				System.out.println("getLevel");
				
				// Without external storage the level stays VERBOSE, so every gated call prints.
				if (LandaliaSdk.landaliaExistSDCard())
				{
						File level = new File(Environment.getExternalStorageDirectory() + File.separator + "landalia" + File.separator
										+ "platform" + File.separator + LEVEL_FILE_NAME);
						if (level.exists() && level.length() == 1)
						{
								FileInputStream fis = null;
								byte[] buf = new byte[(int)level.length()];
								try
								{
										fis = new FileInputStream(level);
										if (fis.read(buf) != -1)
										{
												 //兼容长度,只取首个字节对应的数字为log级别
												int lvl = Integer.parseInt(new String(buf));
												
												System.out.println("getLevel lvl = " + lvl);
												
												if (lvl > 0 && lvl <= 5)
												{
														mLevel = lvl;
												}
										}
								}
								catch (Exception e)
								{
										e.printStackTrace();
								}
								finally
								{
										if (fis != null)
										{
												try
												{
														fis.close();
												}
												catch (IOException e)
												{
														e.printStackTrace();
												}
										}
								}
						}
				}
				
				System.out.println("getLevel level = " + mLevel);
				
				return mLevel;
		}

		private static boolean isLevelEnabled(int level)
		{
				// A gated call prints only when the configured level is not below the call's
				// level. With VERBOSE (4), d (3), i (2) and w (1) all print, while WARN (1)
				// lets only w through.
				return getLevel() >= level;
		}

		///////////////////////////////////////////////////
		// 记录log 开始
		///////////////////////////////////////////////////
		public static void d(String msg)
		{
				d(TAG_DEFAULT, msg);
		}

		public static void d(String tag, String msg)
		{
				if (isLevelEnabled(LEVEL_DEBUG))
				{
						Log.d(tag, msg);
				}
		}

		/**
		 * e skips isLevelEnabled, so errors print even under WARN or a level file set to 1.
		 */
		public static void e(String msg)
		{
				Log.e(TAG_DEFAULT, msg);
		}

		public static void e(String tag, String msg)
		{
				Log.e(tag, msg);
		}

		public static void i(String msg)
		{
				i(TAG_DEFAULT, msg);
		}

		public static void i(String tag, String msg)
		{
				if (isLevelEnabled(LEVEL_INFO))
				{
						Log.i(tag, msg);
				}
		}

		/**
		 * v is not gated either, so verbose messages appear at every level even though VERBOSE is
		 * 4.
		 */
		public static void v(String msg)
		{
				Log.v(TAG_DEFAULT, msg);
		}

		public static void v(String tag, String msg)
		{
				Log.v(tag, msg);
		}

		public static void w(String msg)
		{
				w(TAG_DEFAULT, msg);
		}

		public static void w(String tag, String msg)
		{
				if (isLevelEnabled(LEVEL_WARN))
				{
						Log.w(tag, msg);
				}
		}

		///////////////////////////////////////////////////
		// 记录log 结束
		///////////////////////////////////////////////////

}
