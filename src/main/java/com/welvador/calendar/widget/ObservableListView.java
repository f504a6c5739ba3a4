/*
 * Reports how far a ListView has scrolled from its top. It remembers the height of every row that
 * has been on screen and sums the heights of the rows above the first visible one. Each scroll
 * callback passes that distance to the listener, then calls scrollToTop when the distance is zero
 * and scrollToBottom when the last adapter row is visible.
 */
package com.welvador.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可监听滚动距离的 ListView：distance 为距列表顶部已滚动的像素，显示到最后一行(即 footer)时通知 scrollToBottom
 */
public class ObservableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnScrollDistanceListener {
        void getScrollDistance(int distance);

        void scrollToTop();

        void scrollToBottom();
    }

    private OnScrollDistanceListener mListener;
    // 已显示过的各行高度，用来累计首个可见行之上的距离
    private final SparseIntArray mItemHeights = new SparseIntArray();

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no listener or no visible child there is nothing to report, and getChildAt(0) below
        // needs at least one child.
        if (mListener == null || visibleItemCount == 0) {
            return;
        }
        // Heights are stored by adapter position. A row that has never been on screen reads as 0
        // from the array, so it adds nothing until it has been shown once.
        for (int i = 0; i < visibleItemCount; i++) {
            mItemHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        // The first child's top is zero, or negative once the child is partly scrolled off, so
        // negating it adds the hidden part; for example, rows above of 100 and 80 px with a top of
        // -30 give 210.
        int distance = -first.getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            distance += mItemHeights.get(i);
        }
        mListener.getScrollDistance(distance);
        if (distance == 0) {
            mListener.scrollToTop();
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            mListener.scrollToBottom();
        }
    }
}
