/*
 * CustomBanner calls this factory each time a page is instantiated to get a fresh Holder.
 */
package com.welvador.calendar.widget.banner;

/**
 * 为每一页创建 Holder
 */
public interface CBViewHolderCreator {
    Holder createHolder();
}
