/*
 * Fetches news lists for an API URL and a type, and hands the parsed lists to the view. readCache
 * reads the response stored in the external cache directory under the MD5 of the URL. It passes
 * that response to the view's cache callback only when one exists. requestApi sends an
 * asynchronous LiteHttp request whose listener reports success, failure and completion. Both paths
 * parse with News.parseModelWithResponseJsonStr using the same type.
 */
package com.welvador.calendar.module.presenter.implement;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.response.Response;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.module.presenter.contract.INewsListPresenter;
import com.welvador.calendar.module.view.INewsListView;
import com.welvador.calendar.util.FileUtils;
import com.welvador.calendar.util.StringUtils;

/**
 * <b>This is class NewsList Presenter.</b>
 */
public class NewsListPresenter implements INewsListPresenter {

    // 此处放置从View获得的依赖对象
    private Activity activity;
    private INewsListView newsListView;

    public NewsListPresenter(@NonNull Activity activity,
                             @NonNull INewsListView newsListView) {
        this.activity = activity;
        this.newsListView = newsListView;
    }

    @Override 
    public void readCache(String api, String type) {
        // 1:先读取缓存
        String path = FileUtils.getExternalCacheDirect();
        String md5Str = StringUtils.getMD5Str(api);
        String cacheJson = FileUtils.getStringFromFilePath(path, md5Str);
        // With no cache the view hears nothing, not even complete().
        if (cacheJson != null) {
            newsListView.cache(News.parseModelWithResponseJsonStr(cacheJson, type));
        }
    }

    @Override
    public void requestApi(String api, final String type) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();
        final String path = FileUtils.getExternalCacheDirect();
        final String md5Str = StringUtils.getMD5Str(api);
        // 2:网络获取
        if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }
        mStringRequest = new StringRequest(api);
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        // Uses the same directory and key that readCache reads from.
        mStringRequest.setCacheDir(path);
        mStringRequest.setCacheKey(md5Str);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String responseData, Response<String> response) {
                newsListView.request(News.parseModelWithResponseJsonStr(responseData, type));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                newsListView.failed(e.toString());
            }

            @Override
            public void onEnd(Response<String> httpResponse) {
                newsListView.complete();
            }

            @Override
            public void onCancel(String s, Response<String> response) {
                newsListView.complete();
            }
        });
        liteHttp.executeAsync(mStringRequest);
    }

    /**
     * Request from the latest requestApi call, checked and cancelled by the next one.
     */
    private StringRequest mStringRequest = null;
}
