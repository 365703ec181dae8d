/*
 * Records a thrown exception on external storage as two files in the platform directory: a running
 * count in shell_exception.tim and a single XML report in shell_exception.xml. writeException
 * supplies the version element name and the payment jar version. writeExceptionToXml gathers
 * device identifiers, package name, timestamp and stack trace, and adds DeviceInfo's own device
 * fields to the report. The counter is read only from inside the synchronized writer, so its read,
 * increment and write do not interleave between concurrent calls.
 */
package com.landalia.device;

import android.content.Context;
import android.util.Xml;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public final class CrashReporter {
    /**
     * Parses the whole counter file as a decimal int; a missing, empty or unparseable file yields
     * 0.
     */
    private static int readExceptionCount() {
        int count = 0;
        DebugLog.info("getExceptionTime");
        byte[] byteTime = FileUtil.readBytes(PathUtil.getExternalPlatformDir() + "shell_exception.tim");
        if (byteTime != null) {
            try {
                count = Integer.valueOf(new String(byteTime)).intValue();
                DebugLog.info("getExceptionTime time = " + count);
            } catch (Exception e) {
            }
        }
        return count;
    }

    public static synchronized void writeException(Throwable e, Context _context) {
        // s02 becomes the element name that carries the version text in the report.
        writeExceptionToXml(e, _context, "s02", PlatformJarVersion.getPaymentVersion(_context));
    }

    private static synchronized void writeExceptionToXml(Throwable e, Context _context, String versionTag, String versionName) {
        DebugLog.info("writeExceptionToXml versionName = " + versionName);
        // Null input or unavailable external storage writes nothing, and any Exception inside is
        // swallowed, so reporting does not throw an Exception back to the caller.
        if (!(e == null || _context == null)) {
            try {
                e.printStackTrace();
                if (DeviceInfo.isExternalStorageAvailable()) {
                    // Running exception counter, capped at 9999
                    int time = 9999;
                    // A stored 41 becomes 42; a stored 9999 gives 10000, which fails the check, so
                    // 9999 is written again.
                    int count = readExceptionCount() + 1;
                    if (count <= 9999) {
                        time = count;
                    }
                    DebugLog.info("writeExceptionTime time = " + time);
                    // The counter is saved before the report is built, so it grows even when XML
                    // serialization later fails.
                    FileUtil.writeBytes(PathUtil.getExternalPlatformDir() + "shell_exception.tim", String.valueOf(time).getBytes());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String uniqueId = DeviceInfo.getUniqueId(_context);
                    String pkg = _context.getPackageName();
                    String countText = time + "";
                    String dateText = formatter.format(new Date());
                    String deviceId = DeviceInfo.getFallbackDeviceId(_context);
                    String stack;
                    PrintWriter printWriter = null;
                    try {
                        StringWriter sw = new StringWriter();
                        printWriter = new PrintWriter(sw, true);
                        e.printStackTrace(printWriter);
                        printWriter.flush();
                        stack = sw.toString();
                        if (stack == null) {
                            stack = "";
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        DebugLog.info("writeExceptionToXml e = " + e2.toString());
                        stack = "";
                    } finally {
                        if (printWriter != null) {
                            printWriter.close();
                        }
                    }
                    // Null marks a failed serialization, in which case no XML file is written.
                    String xmlStr = null;
                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    try {
                        serializer.setOutput(writer);
                        serializer.startDocument("utf-8", null);
                        serializer.startTag("", "list");
                        // DeviceInfo adds its own child elements inside list before the fields
                        // written here.
                        DeviceInfo.writeDeviceXml(_context, serializer);
                        serializer.startTag("", "p04");
                        serializer.text(uniqueId);
                        serializer.endTag("", "p04");
                        serializer.startTag("", versionTag);
                        serializer.text(versionName);
                        serializer.endTag("", versionTag);
                        serializer.startTag("", "p07");
                        serializer.text(pkg);
                        serializer.endTag("", "p07");
                        serializer.startTag("", "p24");
                        serializer.text(deviceId);
                        serializer.endTag("", "p24");
                        serializer.startTag("", "r50");
                        serializer.text(countText);
                        serializer.endTag("", "r50");
                        serializer.startTag("", "r51");
                        serializer.text(dateText);
                        serializer.endTag("", "r51");
                        serializer.startTag("", "r52");
                        // CDATA lets the stack trace keep angle brackets and ampersands without
                        // escaping.
                        serializer.cdsect(stack);
                        serializer.endTag("", "r52");
                        serializer.endTag("", "list");
                        serializer.endDocument();
                        serializer.flush();
                        writer.flush();
                        xmlStr = writer.toString();
                    } catch (Exception e3) {
                        DebugLog.info("writeExceptionToXml e1 = " + e3.toString());
                    }
                    if (xmlStr != null) {
                        DebugLog.debug("writeExceptionToXml xmlStr = " + xmlStr);
                        // Overwrites the previous report, so only the latest exception's XML is
                        // kept.
                        FileUtil.writeBytes(PathUtil.getExternalPlatformDir() + "shell_exception.xml", xmlStr.getBytes());
                        DebugLog.info("writeExceptionToXml end");
                    }
                }
            } catch (Exception e4) {
            }
        }
    }
}
