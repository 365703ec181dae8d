/*
 * Flattens an XML reply into a map from element name to trimmed text, skipping the root element.
 */
package com.landalia.android.payment.tenpay;

import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/** 财付通返回XML解析 */
public final class TokenResponseParser {
	private static String parseErrorMessage = "Problem parsing API response";

	public static HashMap parseResponse(String response)
			throws TenpayParseException {
		HashMap ret = new HashMap();

		// 使用PULL解析器对xml进行解析
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(response));
			int eventType = xmlPullParser.next();
			String key = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if (!xmlPullParser.getName().equals("root")) {
						// key holds the most recently opened element and END_TAG clears it, so
						// only text between a start tag and the next end tag is stored. A later
						// element with the same name overwrites the earlier one.
						key = xmlPullParser.getName().trim();
					}
					break;
				}
				case XmlPullParser.TEXT: {
					if (key != null) {
						ret.put(key, xmlPullParser.getText().trim());
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					key = null;
					break;
				}
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			throw new TenpayParseException(parseErrorMessage, e);
		}
		return ret;
	}
}
