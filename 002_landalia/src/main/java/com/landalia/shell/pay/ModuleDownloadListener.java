package com.landalia.shell.pay;

import com.landalia.shell.sdk.FileIoUtils;

import java.io.File;

final class ModuleDownloadListener implements DownloadCallback
{
    final LandaliaPayment payment;

    ModuleDownloadListener(LandaliaPayment payment)
    {
        this.payment = payment;
    }

    @Override
    public final void onDownloadFinished(int result)
    {
        if (result == 0 && payment.mModuleFileNameTmp != null)
        {
            File file = new File(payment.mModuleFileNameTmp);
            if (file.exists() && (new PayConfigParser(payment)).decryptAndParse(file))
            {
                file.renameTo(new File(payment.mModuleFileName));
            }
        }
        FileIoUtils.writeFile(payment.mModuleFileNameTim, String.valueOf(System.currentTimeMillis()).getBytes());
    }
}
