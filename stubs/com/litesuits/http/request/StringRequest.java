// Stand-in for LiteHttp's string request (LiteHttp is not served): a GET whose body is a String,
// with its cache file (cacheDir/cacheKey) and listener.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.CacheMode;

public class StringRequest {
    private String mUrl;
    private String mCacheDir;
    private String mCacheKey;
    private HttpListener<String> mHttpListener;
    private volatile boolean mCancelled;

    public StringRequest(String url) {
        mUrl = url;
    }

    /**
     * The cache mode is ignored and not stored in this stub, unlike LiteHttp, which keeps it on
     * the request to choose between network and cache.
     */
    public StringRequest setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public StringRequest setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
        return this;
    }

    public StringRequest setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public StringRequest setHttpListener(HttpListener<String> listener) {
        mHttpListener = listener;
        return this;
    }

    public boolean isCancelledOrInterrupted() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public HttpListener<String> getHttpListener() {
        return mHttpListener;
    }
}
