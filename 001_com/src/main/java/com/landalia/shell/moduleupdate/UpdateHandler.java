/*
 * Handles the two outcomes of a module update download on the handler's thread. On message 768 it
 * parses the config file named by the task and saves it. For each of the shell and charge modules
 * present, it Base64-decodes the content, compares its digest with the declared one, and on a
 * match writes the bytes to that module's jar path. Parse errors and digest mismatches are logged
 * through ExceptionLog with codes "1" and "0". It then reports 0, or 1 on an exception, to the
 * static callback on MpduleUpdateTask, dismisses the shared dialog and stops the download. On
 * message 256 it records the failure status and reports 1.
 */
package com.landalia.shell.moduleupdate;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.landalia.shell.sdk.LandaliaSdk;
import com.landalia.shell.sdk.ExceptionLog;
import com.landalia.shell.sdk.JarFileUtils;
import com.landalia.shell.sdk.SdkPathUtils;

/**
 * Reads fileName and context from the single MpduleUpdateTask it was built with.
 */
final class UpdateHandler extends Handler {
    final MpduleUpdateTask task;

    UpdateHandler(MpduleUpdateTask task) {
        this.task = task;
    }

    @Override
    public final void handleMessage(Message message) {
        // config file downloaded: verify and install the modules it carries
        if (message.what == 768) {
            try {
                // A null result skips both modules but still reports 0 to the callback below; a
                // result with isPullXmlErr set logs code "1" and also reports 0.
                ConfigData config = ParseConfigXml.PullXmlText(task.fileName);
                if (config != null) {
                    if(config.isPullXmlErr) {
                        ExceptionLog.writeShellUpdateExceptionFile(task.context, "1");
                    } else {
                        // The config is saved before any module digest is checked, so it is kept
                        // even when a module is rejected.
                        ParseConfigXml.saveConfigXml(task.context, config);
                        if (config.getShellModule() != null) {
                            byte[] data = Base64.decode(config.getShellModule().content.toString(), Base64.DEFAULT);
                            // The hex case is ignored in the comparison; on a mismatch nothing is
                            // written and the jar already on disk stays in place.
                            if (ModuleFileHelper.getDigest(data).equalsIgnoreCase(config.getShellModule().digest)) {
                                // Read before the write so the installed version can be compared
                                // with the new one; compareTo orders the two version strings
                                // character by character.
                                String oldVersion = JarFileUtils.getPrivateShellJarVersion(task.context);
                                ModuleFileHelper.writeFile(task.context, data, SdkPathUtils.getShellJarPath(task.context));
                                String curVersion = JarFileUtils.getJarVersion(task.context,SdkPathUtils.getShellJarPath(task.context));
                                // A lower new version only logs code "2"; the jar just written is
                                // not rolled back.
                                if(curVersion!=null && oldVersion!=null && curVersion.compareTo(oldVersion)<0)
                                {
                                    ExceptionLog.writeShellUpdateExceptionFile(task.context, "2");
                                }
                                // When landaliaExistSDCard reports no SD card, deleteDexFile is
                                // called with the path of the jar just written.
                                if(!LandaliaSdk.landaliaExistSDCard())
                                   JarFileUtils.deleteDexFile(SdkPathUtils.getShellJarPath(task.context));
                            } else {
                                ExceptionLog.writeShellUpdateExceptionFile(task.context, "0");
                            }
                        }
                        // The charge module goes through the same check-and-write steps into the
                        // pay jar path, without any version comparison.
                        if (config.getChargeModule() != null) {
                            byte[] data = Base64.decode(config.getChargeModule().content.toString(), Base64.DEFAULT);
                            if (ModuleFileHelper.getDigest(data).equalsIgnoreCase(config.getChargeModule().digest)) {
                                ModuleFileHelper.writeFile(task.context, data, SdkPathUtils.getPayJarPath(task.context));
                                if(!LandaliaSdk.landaliaExistSDCard())
                               JarFileUtils.deleteDexFile(SdkPathUtils.getPayJarPath(task.context));
                            } else {
                                ExceptionLog.writeShellUpdateExceptionFile(task.context, "0");
                            }
                        }
                    }
                }
                // Reached whenever no exception was thrown, whatever codes were logged above.
                if (MpduleUpdateTask.callback != null) {
                    MpduleUpdateTask.callback.execute(0);
                }
            } catch (Exception e) {
                // An exception, for example from decoding malformed Base64, reports 1; a module
                // written before the failure stays written.
                e.printStackTrace();
                if (MpduleUpdateTask.callback != null) {
                    MpduleUpdateTask.callback.execute(1);
                }
            }
            // Runs after both the success path and the exception path.
            if (MpduleUpdateTask.dialog != null) {
                MpduleUpdateTask.dialog.dismiss();
            }
            // Only the 768 branch calls stopDownloadFile.
            task.stopDownloadFile();
        } else if (message.what == 256) {
            // download failed
            if (MpduleUpdateTask.dialog != null) {
                MpduleUpdateTask.dialog.dismiss();
            }
            // Only the failure branch sets the static downloadStatus; the 768 branch leaves it as
            // it was.
            MpduleUpdateTask.downloadStatus = 256;
            if (MpduleUpdateTask.callback != null) {
                MpduleUpdateTask.callback.execute(1);
            }
        }
    }
}
