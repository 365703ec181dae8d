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
        boolean flag = false;
        StringReader stringreader = null;
        try
        {
            byte abyte0[] = FileIoUtils.readFile(file.toString());
            if (abyte0 != null)
            {
                String s = (new RijndaelCrypt(LandaliaPayment.PWD_POST, LandaliaPayment.IV_POST)).decrypt(abyte0, null);
                LandaliaLog.d("LandaliaPayment str = " + s);
                stringreader = new StringReader("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + s.trim());
                XmlPullParser xmlpullparser = Xml.newPullParser();
                xmlpullparser.setInput(stringreader);
                String s1 = null;
                int eventType = xmlpullparser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:
                            s1 = xmlpullparser.getName();
                            break;

                        case XmlPullParser.END_TAG:
                            s1 = null;
                            break;

                        case XmlPullParser.TEXT:
                            if (s1 != null)
                            {
                                if (s1.equals("r05"))
                                {
                                    minutes = Integer.valueOf(xmlpullparser.getText()).intValue();
                                    LandaliaLog.d("ModuleNameXml mMinutes = " + minutes);
                                }
                                else if (s1.equals("s11"))
                                {
                                    moduleId = Integer.valueOf(xmlpullparser.getText()).intValue();
                                    LandaliaLog.d("ModuleNameXml mModuleId = " + moduleId);
                                }
                            }
                            break;
                    }
                    eventType = xmlpullparser.next();
                }
                flag = true;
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
            if (!flag)
            {
                file.delete();
            }
        }
        return flag;
    }
}
