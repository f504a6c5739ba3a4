/*
 * Loads a news article's detail and hands the view a full HTML page built from it. loadDetail
 * builds the detail URL from the article id and looks in the external cache directory for a file
 * named by the MD5 of that URL. On a hit, the page is rendered at once with no network call.
 * Otherwise an asynchronous LiteHttp request is sent, and its listener drives the view. Both paths
 * pass the raw response through prepareHtml.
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
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.module.presenter.contract.INewsDetailPresenter;
import com.welvador.calendar.module.view.INewsDetailView;
import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.FileUtils;
import com.welvador.calendar.util.ResUtils;
import com.welvador.calendar.util.StringUtils;

import java.io.IOException;

/**
 * <b>This is class NewsDetail Presenter.</b>
 */
public class NewsDetailPresenter implements INewsDetailPresenter {

    // 此处放置从View获得的依赖对象
    private Activity activity;
    private INewsDetailView newsDetailView;

    public NewsDetailPresenter(@NonNull Activity activity,
                               @NonNull INewsDetailView newsDetailView) {
        this.activity = activity;
        this.newsDetailView = newsDetailView;
    }

    /**
     * Builds the page by putting the response into the placeholder of the raw uta template,
     * renaming every style=" to style99=" so the response's inline style attributes are no longer
     * recognised; for example style="color:red" becomes style99="color:red". A null or empty
     * response gives an empty body, and an IOException while reading the template makes the whole
     * result the empty string.
     */
    private String prepareHtml(String responseData, News news) { // 制做详情页面
        String uta = "";
        String raw = StringUtils.isNullOrEmpty(responseData) ? "" : responseData;
        try {
            uta = ResUtils.getRawString(activity, R.raw.uta)
                    .replace("[#UTA_CONTENT#]", raw.replaceAll("style=\"", "style99=\""));
        } catch (IOException e) {}
        return uta;
    }

    /**
     * Looks up the text stored under the MD5 of the API URL in the external cache directory;
     * loadDetail treats a null result as a cache miss.
     */
    private String readCache(String api) {
        // 1:先读取缓存
        String path = FileUtils.getExternalCacheDirect();
        String md5Str = StringUtils.getMD5Str(api);
        return FileUtils.getStringFromFilePath(path, md5Str);
    }

    /**
     * Last network request, kept so a later loadDetail can cancel it before starting a new one.
     */
    private StringRequest mStringRequest = null;

    @Override
    public void loadDetail(final News news) {
        final String newsDetailApi = ApiUtils.getNewsDetailUrl(news.getArtid());
        DebugUtils.e("NewsDetailPresenter", "- 详情接口 -" + newsDetailApi);

        String cacheJson = readCache(newsDetailApi);
        // On a cache hit only loadHtml is called; failed and complete are reached only through the
        // network listener.
        if (cacheJson != null) {
            // 2:根据缓存加载页面
            newsDetailView.loadHtml(prepareHtml(cacheJson, news));
        } else {
            // 没有缓存
            LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();
            final String path = FileUtils.getExternalCacheDirect();
            final String md5Str = StringUtils.getMD5Str(newsDetailApi);

            // 3:网络获取
            if (mStringRequest != null && !mStringRequest.isCancelledOrInterrupted()) {
                mStringRequest.cancel();
                mStringRequest = null;
            }
            mStringRequest = new StringRequest(newsDetailApi);
            mStringRequest.setCacheMode(CacheMode.NetFirst);
            // The cache directory and key match those readCache reads from.
            mStringRequest.setCacheDir(path);
            mStringRequest.setCacheKey(md5Str);
            mStringRequest.setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String responseData, Response<String> response) {
                    newsDetailView.loadHtml(prepareHtml(responseData, news));
                }

                @Override
                public void onFailure(HttpException e, Response<String> response) {
                    newsDetailView.failed(e.toString());
                }

                @Override
                public void onEnd(Response<String> httpResponse) {
                    newsDetailView.complete();
                }

                @Override
                public void onCancel(String s, Response<String> response) {
                    newsDetailView.complete();
                }
            });
            liteHttp.executeAsync(mStringRequest);
        }
    }

}
