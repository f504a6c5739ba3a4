/*
 * View side of a news list: cached and network results arrive through separate callbacks.
 */
package com.welvador.calendar.module.view;

import android.support.annotation.NonNull;

import com.welvador.calendar.module.model.News;

import java.util.List;

/**
 * MVP-V
 */
public interface INewsListView {

    /**
     * Called only when a cached response exists.
     */
    void cache(@NonNull List<News> newsList);

    void request(@NonNull List<News> newsList);// 加载网络数据成功
    
    void failed(String errorMsg);// 加载数据失败

    void complete();// 加载数据完成

}
