package com.landalia.shell.pay;

import android.content.Context;
import android.os.Handler;

import com.landalia.shell.sdk.LandaliaLog;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public final class HttpRequest
{
    Context context;
    DownloadCallback callback;
    Handler handler;
    String path;
    String url;
    private DownloadThread thread;
    HttpEntity entity;

    public HttpRequest(Context context, String url, String path, DownloadCallback callback)
    {
        handler = new HttpRequestHandler(this);
        LandaliaLog.d("HttpUtil url = " + url + ", path = " + path);
        this.context = context;
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    public final void start()
    {
        LandaliaLog.v("HttpUtil start");
        if (thread == null)
        {
            thread = new DownloadThread(this);
            thread.start();
        }
    }

    public final void setPostBytes(byte data[])
    {
        LandaliaLog.v("HttpUtil setPostBytes");
        if (data != null)
        {
            entity = new ByteArrayEntity(data);
        }
    }
}
