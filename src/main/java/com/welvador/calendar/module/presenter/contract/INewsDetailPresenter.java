/*
 * Presenter contract for loading one news item's detail page into a view.
 */
package com.welvador.calendar.module.presenter.contract;

import com.welvador.calendar.module.model.News;

/**
 * MVP-P
 */
public interface INewsDetailPresenter {

    void loadDetail(News news);

}
