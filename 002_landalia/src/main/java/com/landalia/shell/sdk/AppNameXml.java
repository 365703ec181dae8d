/*
 * Records the running app's package name, label, version name, version code and P04 value as one
 * app element in a shared XML list on external storage, keyed by package name. saveApplistXml
 * builds the current record, reads the existing list through getAppDataFromXml, drops any stored
 * entry with the same package name whose data differs, and rewrites the whole file with
 * writeAppDataToXml. isXmlFileValid is checked before each read and deletes a zero-length file. A
 * parse or write failure also deletes the file, so the next save starts a new list.
 */
package com.landalia.shell.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class AppNameXml {

	private static final String fileName = "applist.xml";
	/** 类似xml的标签*/
	private static final String TAG_APP_LIST = "app_list";
	private static final String TAG_APP = "app";
	private static final String TAG_PACKAGE_NAME = "package_name";
	private static final String TAG_APP_NAME = "app_name";
	private static final String TAG_VERSION_NAME = "version_name";
	private static final String TAG_VERSION_CODE = "version_code";
	private static final String TAG_APP_P04 = "app_p04";

	public AppNameXml() {
	}

	/**
	 * Returns without writing when the context is null, no SD card is reported, or the record
	 * can't be built. When the file is missing or empty, list stays null and a one-entry list is
	 * written.
	 */
	public void saveApplistXml(Context context) {
		LandaliaLog.v("AppNameXml saveApplistXml");
		
		if (context == null) {
			return;
		}
		
		if(!LandaliaSdk.landaliaExistSDCard()){
			return;
		}

		ArrayList<AppData> list = null;

		AppData appData = buildAppData(context);
		if (appData == null) {
			return;
		}
		
		LandaliaLog.v("AppNameXml saveApplistXml appData != null");
		if (isXmlFileValid()) {
			LandaliaLog.v("AppNameXml saveApplistXml xml file exist");
			list = getAppDataFromXml();
			if (list != null) {
				// 查找包名相同的记录的下标
				LandaliaLog.v("AppNameXml getSamePackageNameAppDataIndex");
				int index = -1;
				if (appData != null && list != null) {
					for (int i = 0; i < list.size(); i++) {
						// Only the first entry with a matching package name is found. Any later
						// duplicates are written back unchanged.
						if (list.get(i).getPackageName().equals(appData.getPackageName())) {
							index = i;
							break;
						}
					}
				}
				LandaliaLog.v("AppNameXml saveApplistXml index = " + index);
				if (index != -1) {
					AppData xmlAppData = list.get(index);
					// 如果当前写入的版本信息是一样的,就不写入文件了
					if (appData.equals(xmlAppData)) {
						LandaliaLog.v("AppNameXml saveApplistXml had record");
						return;
					} else {
						list.remove(index);
					}
				}
			}
		}
		if (list == null) {
			list = new ArrayList<AppData>();
		}
		list.add(appData);
		writeAppDataToXml(list);

	}

	/**
	 * Any exception while reading package info, such as the package not being found, is turned
	 * into a null result. The caller then abandons the save.
	 */
	private static AppData buildAppData(Context context) {
		LandaliaLog.v("AppNameXml getAppDataFromContext");
		AppData appData = null;
		try {
			appData = new AppData();
			PackageManager pm = context.getPackageManager();
			// Context.getPackageName()即当前包名
			String packageName = context.getPackageName();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			appData.setPackageName(context.getPackageName());
			appData.setAppName(info.applicationInfo.loadLabel(pm).toString());
			// The integer version code is stored as its decimal string, for example 42 becomes
			// "42", because every AppData field is written and read as XML text.
			appData.setVersionCode(Integer.toString(info.versionCode));
			appData.setVersionName(info.versionName);
			appData.setAppP04(LandaliaSdk.getP04(context));
		} catch (Exception e) {
			LandaliaLog.e("AppNameXml getAppDataFromContext e = " + e.toString());
			appData = null;
		}
		return appData;
	}

	/**
	 * Replaces the file rather than appending to it, so the list passed in must hold every record
	 * to keep. A null or empty list writes nothing and leaves the old file in place.
	 */
	private static void writeAppDataToXml(ArrayList<AppData> list) {
		LandaliaLog.v("AppNameXml writeAppDataToXml");
		if (list == null || list.size() == 0) {
			return;
		}

		File dir = new File(SdkPathUtils.getShellSdcardDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = getApplistXmlFile();
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (!file.exists()) {
			return;
		}

		XmlSerializer serializer = Xml.newSerializer();
		OutputStream outStream = null;
		// Set only when serialization fails. The finally block then closes the stream before
		// deleting the file, so a half-written list does not remain.
		boolean remove = false;
		try {
			outStream = new FileOutputStream(file);
			serializer.setOutput(outStream, "UTF-8");
			// <?xml version='1.0' encoding='utf-8' ?>
			serializer.startDocument("utf-8", null);
			// <app_list>
			serializer.startTag("", TAG_APP_LIST);
			// Each app element holds five children, always in the same order. The reader matches
			// children by tag name, not by position.
			for (int i = 0; i < list.size(); i++) {
				AppData appData = list.get(i);
				// <app>
				serializer.startTag("", TAG_APP);
				// <package_name>
				serializer.startTag("", TAG_PACKAGE_NAME);
				serializer.text(appData.getPackageName());
				serializer.endTag("", TAG_PACKAGE_NAME);
				// <app_name>
				serializer.startTag("", TAG_APP_NAME);
				serializer.text(appData.getAppName());
				serializer.endTag("", TAG_APP_NAME);
				// <version_name>
				serializer.startTag("", TAG_VERSION_NAME);
				serializer.text(appData.getVersionName());
				serializer.endTag("", TAG_VERSION_NAME);
				// <version_code>
				serializer.startTag("", TAG_VERSION_CODE);
				serializer.text(appData.getVersionCode());
				serializer.endTag("", TAG_VERSION_CODE);
				// <app_p04>
				serializer.startTag("", TAG_APP_P04);
				serializer.text(appData.getAppP04());
				serializer.endTag("", TAG_APP_P04);
				// </app>
				serializer.endTag("", TAG_APP);
			}
			// </app_list>
			serializer.endTag("", TAG_APP_LIST);
			serializer.endDocument();
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			remove = true;
			LandaliaLog.e("AppNameXml writeAppDataToXml e = " + e.toString());
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (remove) {
				file.delete();
			}
		}
	}

	/**
	 * Returns null when the file is missing or empty, when it holds no app elements, or when
	 * parsing throws. In the last case the file is deleted as well.
	 */
	public ArrayList<AppData> getAppDataFromXml() {
		LandaliaLog.v("AppNameXml getAppDataFromXml");
		if (!isXmlFileValid()) {
			return null;
		}
		File file = getApplistXmlFile();
		LandaliaLog.v("AppNameXml getAppDataFromXml file exist");
		ArrayList<AppData> list = new ArrayList<AppData>();
		InputStream inStream = null;
		boolean remove = false;
		try {
			inStream = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			AppData appData = null;
			String tagName = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// tagName holds the name of the element just opened, and END_TAG clears it, so
					// whitespace between tags is never stored as a field.
					tagName = parser.getName();
					if (tagName.equals(TAG_APP)) {
						// Each app start tag begins a fresh record. Field text is applied to the
						// most recently opened record.
						appData = new AppData();
					}
					break;
				case XmlPullParser.TEXT:
					if (tagName != null) {
						String value = parser.getText();
						if (tagName.equals(TAG_APP_NAME)) {
							appData.setAppName(value);
						} else if (tagName.equals(TAG_PACKAGE_NAME)) {
							appData.setPackageName(value);
						} else if (tagName.equals(TAG_VERSION_NAME)) {
							appData.setVersionName(value);
						} else if (tagName.equals(TAG_VERSION_CODE)) {
							appData.setVersionCode(value);
						} else if (tagName.equals(TAG_APP_P04)) {
							appData.setAppP04(value);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.equals(TAG_APP)) {
						// A record joins the list only at its closing app tag. An app element that
						// never closes before the document ends is therefore dropped.
						list.add(appData);
					}
					tagName = null;
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// An empty result is reported as null, so callers treat "no records" the same as "no
			// file".
			return list.isEmpty() ? null : list;
		} catch (Exception e) {
			e.printStackTrace();
			remove = true;
			LandaliaLog.e("AppNameXml getAppDataFromXml e = " + e.toString());
			return null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (remove) {
				file.delete();
			}
		}
	}

	/**
	 * Both the save and the read paths call this. Its side effect removes a zero-length file, so
	 * an empty file is never handed to the parser.
	 */
	private static boolean isXmlFileValid() {
		boolean valid = false;
		File file = getApplistXmlFile();
		if (file.exists()) {
			if (file.length() == 0) {
				file.delete();
			} else {
				valid = true;
			}
		}
		return valid;
	}

	private static File getApplistXmlFile() {
		// The path is built by plain string concatenation, so the directory string must end with a
		// separator for the file to sit inside that directory.
		return new File(SdkPathUtils.getShellSdcardDir() + fileName);
	}
}
