package com.landalia.shell.pay;

import com.landalia.shell.sdk.FileHelper;

import java.io.File;

final class ModuleDownloadListener implements DownloadCallback {

    final LandaliaPayment payment;

    ModuleDownloadListener(LandaliaPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onDownloadFinished(int i) {
        int idx = 1;
        LandaliaPayment.finishModuleDownload(payment);
        if (i == 0 && payment.mModuleFileNameTmp != null) {
            File f = new File(payment.mModuleFileNameTmp);
            if (f.exists()) {
                idx = 0;
                ModuleVerifier mv = new ModuleVerifier(payment);
                if (mv.verify(f)) {
                    File mf = new File(payment.mModuleFileName);
                    f.renameTo(mf);
                    payment.mUpateSelfState = LandaliaPayment.UPDATE_SELF_STATE_SUC;
                    payment.mModuleNameXml = mv;
                    UpdateStateHelper.saveSuccessState(payment.mContext);
                } else {
                    UpdateStateHelper.saveFailState(payment.mContext, UpdateStateHelper.VERIFY_FAILED);
                }
            }
        }
        FileHelper.writeFile(payment.mModuleFileNameTim, String.valueOf(System.currentTimeMillis()).getBytes());
        if (idx != 0) {
            UpdateStateHelper.saveFailState(payment.mContext, UpdateStateHelper.DOWNLOAD_FAILED);
        }
    }
}
