/*
 * Measures a GridView as tall as all its rows, so a surrounding ScrollView does the scrolling
 * instead of the grid.
 */
package com.welvador.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，按全部内容的高度测量，可放在ScrollView中
 */
public class UnScrollGridView extends GridView {

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE shifted right by two fits the 30-bit size field of a MeasureSpec. AT_MOST
        // makes the grid sum its rows instead of taking the height it is offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
