/*
 * Sizes GridView, ListView and other views to the full height of their content so they can sit
 * inside a ScrollView without clipping. Item views are measured from the adapter, and the total is
 * written into the view's layout params. Each method returns the height it set.
 */
package com.welvador.calendar.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 计算控件大小
 */
public class CalculateUtils {

    /**
     * 方法描述：由于在ScrollView下GridView显示GridView的高度显示不完全
     *
     * @param gridView
     * @param col 每行的列数
     * @return 设定后的高度
     */
    public static int setGridViewHeightBasedOnChildren(GridView gridView, int col) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        // gridView中，当item数量超过每行指定的列数时，需要换列显示
        int rows = 0;
        // Rounds the row count up: 7 items in 3 columns gives 7 % 3 = 1, so 3 rows; a col of 0
        // throws ArithmeticException.
        if (listAdapter.getCount() % col > 0) {
            rows = listAdapter.getCount() / col + 1;
        } else {
            rows = listAdapter.getCount() / col;
        }
        int totalHeight = 0;
        // One item is measured per row, using adapter positions 0 to rows - 1, so each row counts
        // as tall as that item.
        for (int i = 0; i < rows; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            try {
                // measure(0, 0) passes UNSPECIFIED specs; a failure is ignored and the item's last
                // measured height is used.
                listItem.measure(0, 0); // 计算子项View
            } catch (Exception e) {

            }
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
        gridView.requestLayout();

        return params.height;

    }

    /**
     * ListView设定适配高度
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return 0;

        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds one divider between each pair of items: 4 items of 50 px with a 2 px divider give
        // 200 + 3 × 2 = 206; an empty list gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

        listView.setLayoutParams(params);

        listView.requestLayout();

        return params.height;

    }

    public static int setViewHeightBasedOnChildren(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the last measured height, so the view must have been measured first.
        params.height = view.getMeasuredHeight();
        view.setLayoutParams(params);
        return params.height;
    }

}
