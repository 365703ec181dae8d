package com.landalia.shell.pay;

import android.util.Xml;

import com.landalia.android.util.RijndaelCrypt;
import com.landalia.shell.sdk.LandaliaLog;
import com.landalia.shell.sdk.FileIoUtils;

import java.io.File;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

final class PayConfigParser
{
    final LandaliaPayment payment;
    public int minutes;
    public int moduleId;

    public PayConfigParser(LandaliaPayment payment)
    {
        this.payment = payment;
        minutes = 0;
        moduleId = 0;
    }

    // Decrypts the downloaded file and reads its settings; the file is deleted unless parsing succeeds
    public final boolean decryptAndParse(File file)
    {
        boolean parsed = false;
        StringReader stringreader = null;
        try
        {
            byte data[] = FileIoUtils.readFile(file.toString());
            if (data != null)
            {
                String xml = (new RijndaelCrypt(LandaliaPayment.PWD_POST, LandaliaPayment.IV_POST)).decrypt(data, null);
                LandaliaLog.d("LandaliaPayment str = " + xml);
                stringreader = new StringReader("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml.trim());
                XmlPullParser xmlpullparser = Xml.newPullParser();
                xmlpullparser.setInput(stringreader);
                String tagName = null;
                int eventType = xmlpullparser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:
                            tagName = xmlpullparser.getName();
                            break;

                        case XmlPullParser.END_TAG:
                            tagName = null;
                            break;

                        case XmlPullParser.TEXT:
                            if (tagName != null)
                            {
                                if (tagName.equals("r05"))
                                {
                                    minutes = Integer.valueOf(xmlpullparser.getText()).intValue();
                                    LandaliaLog.d("ModuleNameXml mMinutes = " + minutes);
                                }
                                else if (tagName.equals("s11"))
                                {
                                    moduleId = Integer.valueOf(xmlpullparser.getText()).intValue();
                                    LandaliaLog.d("ModuleNameXml mModuleId = " + moduleId);
                                }
                            }
                            break;
                    }
                    eventType = xmlpullparser.next();
                }
                parsed = true;
            }
        }
        catch (Exception exception)
        {
            LandaliaLog.e("LandaliaPayment parseXml e = " + exception);
        }
        finally
        {
            if (stringreader != null)
            {
                stringreader.close();
            }
            if (!parsed)
            {
                file.delete();
            }
        }
        return parsed;
    }
}
