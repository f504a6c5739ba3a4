/*
 * An auto-rotating banner: a ViewPager with one page per data element, plus a row of indicator
 * images pinned to the bottom centre. setPages installs the data and an adapter whose pages come
 * from the CBViewHolderCreator. setPageIndicator then adds one image per current data element and
 * switches between two drawables as pages are selected. startTurning posts mTurning, which
 * advances one page and reposts itself every mTurningTime milliseconds. Page taps reach
 * OnItemBannerClickListener with the data index, and page selections are passed on to an optional
 * OnPageChangeListener.
 */
package com.welvador.calendar.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 每条数据一页，定时翻页(canLoop 时末页后回到首页)，底部为页码指示点
 */
public class CustomBanner extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private CBViewHolderCreator mCreator;
    private List<?> mData = new ArrayList<>();
    private int[] mIndicatorIds;
    private boolean mCanLoop;
    private long mTurningTime;
    private OnItemBannerClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * The runnable reposts itself on every run, whether or not it moved a page.
     */
    private final Runnable mTurning = new Runnable() {
        @Override
        public void run() {
            int count = mData.size();
            // count > 0 keeps the modulo below off an empty list. With looping on, 3 pages and
            // page 2 showing, the banner moves to (2+1)%3 = 0. Without looping, 2+1 < 3 fails and
            // page 2 stays.
            if (count > 0 && (mCanLoop || mViewPager.getCurrentItem() + 1 < count)) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, mTurningTime);
        }
    };

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // This internal listener keeps the indicator in step before passing the selection on to
        // the outside listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    /**
     * 重复调用只保留一个定时任务
     */
    public CustomBanner startTurning(long turningTime) {
        mTurningTime = turningTime;
        // Removing first leaves a single pending runnable however often this is called.
        removeCallbacks(mTurning);
        postDelayed(mTurning, turningTime);
        return this;
    }

    /**
     * The new adapter rebuilds the pages; setPageIndicator sizes its row from the mData set here.
     */
    public CustomBanner setPages(CBViewHolderCreator creator, List<?> data) {
        mCreator = creator;
        mData = data;
        mViewPager.setAdapter(new BannerAdapter());
        return this;
    }

    /**
     * Index 0 is the drawable for unselected pages and index 1 the drawable for the current page,
     * so the array needs at least two entries.
     */
    public CustomBanner setPageIndicator(int[] drawableIds) {
        mIndicatorIds = drawableIds;
        mIndicator.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            mIndicator.addView(new ImageView(getContext()));
        }
        updateIndicator();
        return this;
    }

    /**
     * The gravity is always set to bottom and horizontally centred, which matches the enum's only
     * value.
     */
    public CustomBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.requestLayout();
        return this;
    }

    public CustomBanner setOnItemClickListener(OnItemBannerClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Until setPageIndicator supplies drawables, the indicator images stay empty.
     */
    private void updateIndicator() {
        if (mIndicatorIds == null) {
            return;
        }
        // Only the image whose index equals the current page gets the selected drawable.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(
                    mIndicatorIds[i == mViewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity decides
            // the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each instantiation gets a new Holder: createView builds the page, then UpdateUI
            // fills it with the data element at this position.
            Holder holder = mCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mData.get(position));
            // The captured position is the data index that a click reports.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
