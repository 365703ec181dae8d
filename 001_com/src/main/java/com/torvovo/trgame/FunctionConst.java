/*
 * Loads a properties asset once into a process-wide singleton whose public fields hold feature
 * switches and string keys. getInstance builds it on the first call from the application context,
 * and later calls return the same object whatever context they pass. If the asset can't be opened,
 * the error is logged and each field keeps its off or empty value.
 */
package com.torvovo.trgame;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's feature switches and keys, read once from the asset function_const.properties.
 * A switch that the file does not turn on stays off.
 */
public class FunctionConst {

	private static final String ASSET = "function_const.properties";
	private static FunctionConst instance = null;

	public boolean EnableTalkingData = false;
	public String TalkingDataAppId = "";
	public String TalkingDataChannelId = "";

	public boolean EnableElmeTia = false;
	public String ElmeTiaKeyAndroid = "";
	public String ElmeTiaSecretAndroid = "";

	public String MMChannelId = "";

	public static synchronized FunctionConst getInstance(Context context) {
		if (instance == null) {
			instance = new FunctionConst(context.getApplicationContext());
		}
		return instance;
	}

	private FunctionConst(Context context) {
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open(ASSET);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("FunctionConst", "no " + ASSET + ": every switch stays off", e);
		}
		// parseBoolean is true only for "true" in any letter case, so a missing key gives null and
		// reads as false.
		EnableTalkingData = Boolean.parseBoolean(props.getProperty("EnableTalkingData"));
		TalkingDataAppId = props.getProperty("TalkingDataAppId", "");
		TalkingDataChannelId = props.getProperty("TalkingDataChannelId", "");
		EnableElmeTia = Boolean.parseBoolean(props.getProperty("EnableElmeTia"));
		ElmeTiaKeyAndroid = props.getProperty("ElmeTiaKeyAndroid", "");
		ElmeTiaSecretAndroid = props.getProperty("ElmeTiaSecretAndroid", "");
		MMChannelId = props.getProperty("MMChannelId", "");
	}
}
