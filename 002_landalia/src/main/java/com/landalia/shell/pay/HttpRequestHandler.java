package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

final class HttpRequestHandler extends Handler
{
    final HttpRequest request;

    HttpRequestHandler(HttpRequest request)
    {
        this.request = request;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (request.callback != null)
        {
            request.callback.onDownloadFinished(msg.what);
        }
    }
}
