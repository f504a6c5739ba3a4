/*
 * Single-method callback that reports which carousel page was tapped.
 */
package com.welvador.calendar.widget.banner;

/**
 * 点击轮播页，position 为数据中的下标
 */
public interface OnItemBannerClickListener {
    void onItemClick(int position);
}
