/*
 * Forwards every scroll-position change of a ScrollView to a ScrollViewListener. It adds a
 * direction flag, then a top notice when the position is zero or a bottom notice when the
 * viewport's lower edge reaches the content's height.
 */
package com.welvador.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView：scrollOritention 为 1 向下滚，0 向上滚
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

        void scrollOritention(int i);

        void scrollToTop();

        void scrollToBottom();
    }

    private ScrollViewListener mListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener == null) {
            return;
        }
        mListener.onScrollChanged(this, x, y, oldx, oldy);
        // Only a downward move reports 1; an upward move and an unchanged position both report 0.
        mListener.scrollOritention(y > oldy ? 1 : 0);
        // Top is checked first. Otherwise the bottom counts as reached when y plus the view height
        // covers the first child; for example, content 2000 px tall in an 800 px view reaches it
        // at y 1200.
        if (y == 0) {
            mListener.scrollToTop();
        } else if (getChildCount() > 0 && y + getHeight() >= getChildAt(0).getHeight()) {
            mListener.scrollToBottom();
        }
    }
}
