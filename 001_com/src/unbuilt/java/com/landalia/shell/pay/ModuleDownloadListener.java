/*
 * Handles the end of a pay module download. After ending the download on the payment, a result of
 * 0 with an existing temporary file leads to verification. A verified file is renamed to the
 * module file name, the update state is marked successful and the verifier is kept on the payment.
 * Verification failure and download failure are saved as different failure states, and the finish
 * time is written on every path.
 */
package com.landalia.shell.pay;

import com.landalia.shell.sdk.FileHelper;

import java.io.File;

final class ModuleDownloadListener implements DownloadCallback {

    final LandaliaPayment payment;

    ModuleDownloadListener(LandaliaPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onDownloadFinished(int result) {
        // Cleared as soon as the temporary file is found, so a rejected file is saved only as
        // VERIFY_FAILED, never also as DOWNLOAD_FAILED.
        int downloadFailed = 1;
        LandaliaPayment.finishModuleDownload(payment);
        if (result == 0 && payment.mModuleFileNameTmp != null) {
            File f = new File(payment.mModuleFileNameTmp);
            if (f.exists()) {
                downloadFailed = 0;
                ModuleVerifier verifier = new ModuleVerifier(payment);
                if (verifier.verify(f)) {
                    File mf = new File(payment.mModuleFileName);
                    f.renameTo(mf);
                    payment.mUpateSelfState = LandaliaPayment.UPDATE_SELF_STATE_SUC;
                    payment.mModuleNameXml = verifier;
                    UpdateStateHelper.saveSuccessState(payment.mContext);
                } else {
                    UpdateStateHelper.saveFailState(payment.mContext, UpdateStateHelper.VERIFY_FAILED);
                }
            }
        }
        // Current time in milliseconds as decimal text, written whether or not the download
        // succeeded.
        FileHelper.writeFile(payment.mModuleFileNameTim, String.valueOf(System.currentTimeMillis()).getBytes());
        if (downloadFailed != 0) {
            UpdateStateHelper.saveFailState(payment.mContext, UpdateStateHelper.DOWNLOAD_FAILED);
        }
    }
}
