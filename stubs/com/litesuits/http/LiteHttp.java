// Small working replacement for the LiteHttp client, which is not served: a GET through
// HttpURLConnection on a worker thread, listener called on the main thread, NetFirst file cache.
package com.litesuits.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LiteHttp {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LiteHttp(Context context) {
    }

    /**
     * Whatever method or cache mode the request carries, this stub always sends a GET and caches
     * net-first, unlike LiteHttp, which follows the request's settings.
     */
    public void executeAsync(final StringRequest request) {
        new Thread() {
            @Override
            public void run() {
                String data = null;
                HttpException error = null;
                File cache = new File(request.getCacheDir(), request.getCacheKey());
                try {
                    data = get(request.getUrl());
                    // NetFirst: 网络成功时写入缓存
                    FileOutputStream os = new FileOutputStream(cache);
                    os.write(data.getBytes("UTF-8"));
                    os.close();
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                if (error != null && cache.exists()) {
                    // 网络失败时读取缓存
                    try {
                        data = new String(read(new FileInputStream(cache)), "UTF-8");
                        error = null;
                    } catch (IOException e) {
                    }
                }
                deliver(request, data, error);
            }
        }.start();
    }

    private void deliver(final StringRequest request, final String data, final HttpException error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpListener<String> listener = request.getHttpListener();
                Response<String> response = new Response<String>();
                if (listener == null) {
                    return;
                }
                if (request.isCancelledOrInterrupted()) {
                    listener.onCancel(data, response);
                    return;
                }
                if (error == null) {
                    listener.onSuccess(data, response);
                } else {
                    listener.onFailure(error, response);
                }
                listener.onEnd(response);
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            return new String(read(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        is.close();
        return out.toByteArray();
    }
}
