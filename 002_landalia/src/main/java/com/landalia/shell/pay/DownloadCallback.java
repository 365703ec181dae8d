package com.landalia.shell.pay;

public interface DownloadCallback
{
    /**
     * 0 when the body has been saved, -1 for any failure.
     */
    void onDownloadFinished(int result);
}
