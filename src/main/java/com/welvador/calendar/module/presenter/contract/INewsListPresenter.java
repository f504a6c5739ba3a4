/*
 * Presenter contract for a news list: read cached data, or fetch it from the network.
 */
package com.welvador.calendar.module.presenter.contract;

/**
 * MVP-P
 */
public interface INewsListPresenter {

    void requestApi(String api, String type);

    void readCache(String api, String type);

}
