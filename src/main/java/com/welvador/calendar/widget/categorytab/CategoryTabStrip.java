/*
 * A horizontally scrolling strip of text tabs, one per page of a ViewPager's adapter, each titled
 * by getPageTitle. Tapping a tab sets the pager's page. The pager's page-selected callback then
 * recolours the tabs and scrolls the strip to the selected one. setViewPager has to come after the
 * pager's adapter is set, because notifyDataSetChanged reads the adapter at once.
 */
package com.welvador.calendar.widget.categorytab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 栏目标签条：每页一个标签(标题取 PagerAdapter.getPageTitle)，点击切换页面，选中页的标签高亮
 */
public class CategoryTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按 PagerAdapter 重建全部标签
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // mPager and its adapter must both be set before this runs.
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            // 12 dp is converted to pixels; for example, a density of 2.0 gives 24 px on each
            // side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this changes the page, the pager's listener brings selectTab along.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The current page is highlighted right after the rebuild, because no selection event
        // fires for a page that is already current.
        selectTab(mPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // Every tab is recoloured on each call: the selected tab red, all others dark grey.
            tab.setTextColor(i == position ? Color.parseColor("#C62828") : Color.parseColor("#444444"));
        }
        // Skips the scroll for a position that has no tab yet, such as a page selected before the
        // tabs were rebuilt.
        if (position < mTabsContainer.getChildCount()) {
            // Scrolls so the selected tab's left edge lines up with the strip's left edge.
            smoothScrollTo(mTabsContainer.getChildAt(position).getLeft(), 0);
        }
    }
}
