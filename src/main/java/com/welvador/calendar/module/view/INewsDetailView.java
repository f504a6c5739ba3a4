/*
 * View side of the news detail screen, driven by NewsDetailPresenter's cache and network paths.
 */
package com.welvador.calendar.module.view;

import android.support.annotation.NonNull;

/**
 * MVP-V
 */
public interface INewsDetailView {

    void loadHtml(@NonNull String prepareHtml);

    void failed(String errorMsg);// 加载数据失败

    void complete();// 加载数据完成

}
