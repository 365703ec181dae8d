/*
 * Whole-file byte read and write helpers that report problems only by printing stack traces; here
 * they serve the crash counter and report files. Both delete the target file when the stream
 * operation throws, so a read or write that throws leaves no file behind.
 */
package com.landalia.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    /**
     * Null path or data does nothing; the method returns nothing, so callers cannot tell whether
     * the write succeeded.
     */
    public static void writeBytes(String path, byte[] data) {
        if (path != null && data != null) {
            boolean exist;
            boolean created;
            // The parent directory is the text before the last slash: /a/b/c.xml gives /a/b, while
            // a path with no slash or only a leading one uses /.
            int index = path.lastIndexOf("/");
            String dirPath;
            if (index > 0) {
                dirPath = path.substring(0, index);
            } else {
                dirPath = "/";
            }
            File fileDir = new File(dirPath);
            if (fileDir.exists()) {
                exist = true;
            } else {
                // If the directory cannot be created, nothing is written and the caller is not
                // told.
                exist = fileDir.mkdirs();
            }
            if (exist) {
                File file = new File(path);
                if (file.exists()) {
                    // The file is deleted and recreated rather than truncated, so old contents
                    // never mix with new ones.
                    file.delete();
                }
                try {
                    file.createNewFile();
                    created = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    created = false;
                }
                if (created) {
                    FileOutputStream fos = null;
                    boolean failed = false;
                    try {
                        fos = new FileOutputStream(file);
                        fos.write(data);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        failed = true;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // Drop a partially written file
                    if (failed) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns the whole file only when one read call fills the buffer; a missing or empty file, or
     * a short read, gives null without deleting the file.
     */
    public static byte[] readBytes(String filePath) {
        byte[] result = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                int fLen = (int) file.length();
                if (fLen > 0) {
                    byte[] data = new byte[fLen];
                    FileInputStream fis = null;
                    boolean failed = false;
                    try {
                        fis = new FileInputStream(file);
                        int lenSize = fis.read(data);
                        if (lenSize == fLen) {
                            result = data;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        failed = true;
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An unreadable file is removed
                    if (failed) {
                        file.delete();
                    }
                }
            }
        }
        return result;
    }
}
