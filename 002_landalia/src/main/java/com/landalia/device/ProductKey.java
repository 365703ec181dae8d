package com.landalia.device;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ProductKey {
    public static String getCopyrightAppId(Context context) {
        return readXmlValue("CopyrightDeclaration.xml", "APPID", context);
    }

    private static String readXmlValue(String filePath, String key, Context context) {
        String result = null;
        if (!(filePath == null || key == null)) {
            try {
                // Tries the context class's loader first and then this class's loader, so the file
                // can be packaged with either.
                InputStream in = context.getClass().getClassLoader().getResourceAsStream(filePath);
                if (in == null) {
                    in = ProductKey.class.getClassLoader().getResourceAsStream(filePath);
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // Tag names match case-insensitively, and the loop keeps going after a
                            // match, so a later matching element overwrites an earlier result.
                            if (parser.getName().equalsIgnoreCase(key)) {
                                result = parser.nextText();
                                break;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
        DebugLog.debug("cmm " + key + "=" + result);
        // A missing file, a parse error or no matching element all end as an empty string rather
        // than null.
        if (result == null) {
            return "";
        }
        return result;
    }

    public static String getChannelId(Context context) {
        return readXmlValue("mmiap.xml", "channel", context);
    }
}
