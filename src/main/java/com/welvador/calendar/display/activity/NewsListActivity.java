/*
 * Shows news in a ViewPager with one page per subscribed category, with a tab strip above it.
 * onCreate loads the categories and builds one NewsChildFragment for each before the pager is
 * attached. mNewsCategories and mArrFragment are kept as parallel lists in page order. Selecting a
 * page records its category and asks that fragment to load. A local broadcast on RECEIVE_UPDATE
 * either moves a category to a new position in both lists and keeps the same category on screen,
 * or jumps the pager to a given index.
 */
package com.welvador.calendar.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.display.fragment.NewsChildFragment;
import com.welvador.calendar.module.model.NewsCategory;
import com.welvador.calendar.util.HandlerUtils;
import com.welvador.calendar.util.StringUtils;
import com.welvador.calendar.widget.categorytab.CategoryTabStrip;
import com.welvador.calendar.widget.subscribe.ManageCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻
 */
public class NewsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = "NewsListActivity";
    private ViewPager mViewPager;
    private CategoryTabStrip mTabs;
    private PagerAdapter mPagerAdapter;
    /**
     * Parallel to mArrFragment: index i in both lists is the same category and page, and
     * resetCategories moves entries in both so they stay aligned.
     */
    private List<NewsCategory> mNewsCategories = new ArrayList<>();
    private List<NewsChildFragment> mArrFragment = new ArrayList<>();
    /**
     * The category currently on screen. After a reorder it is used to find the page's new index.
     */
    private NewsCategory mNewsCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        // Runs before initView, so the lists are filled when the adapter is attached. With isMove
        // false it touches neither mTabs nor mPagerAdapter, which are still null at this point.
        resetCategories(0, 0, false);
        initView();
    }

    private void initView() {
// 设置点击事件

        findViewById(R.id.iv_topbar_left).setOnClickListener(NewsListActivity.this);
        mTabs = (CategoryTabStrip) findViewById(R.id.fragment_homenews_category_strip);
        mViewPager = (ViewPager) findViewById(R.id.fragment_homenews_viewpager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Page 0 is loaded by calling onPageSelected(0) directly, 350 ms after the pager is set
        // up.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(0);
            }
        }, 350);
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered only once and left registered through pauses; onDestroy removes it.
        if (updateReceiver == null) {
            IntentFilter filter = new IntentFilter(RECEIVE_UPDATE);
            updateReceiver = new UpdateReceiver();
            // Registered with the local broadcast manager, so only this app's own broadcast
            // (AdapterDrag) reaches it.
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The category is recorded before the load, so a reorder broadcast can find where the
        // visible page has moved.
        mNewsCategory = mNewsCategories.get(position);
        mArrFragment.get(position).loadCurrentCategoryNews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return mNewsCategories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for that index, so the order of mArrFragment is the
            // page order.
            return mArrFragment.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it rebuilds the pages in the new order after a move.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mNewsCategories.get(position).getTitle_cn();
        }

    }

    /**
     * Moves the entry at start to index end in both lists. For example, start 1 and end 3 on
     * [A,B,C,D,E] inserts B at index 4 and then removes index 1, giving [A,C,D,B,E]. Start 3 and
     * end 1 inserts D at index 1 and then removes index 4, giving [A,D,B,C,E].
     */
    private void resetCategories(int start, int end, boolean isMove) {
        if (isMove) {
            NewsCategory newsCategory = mNewsCategories.get(start);
            if (start < end) {
                mNewsCategories.add(end + 1, newsCategory);
                mNewsCategories.remove(start);
            } else {
                mNewsCategories.add(end, newsCategory);
                mNewsCategories.remove(start + 1);
            }
            // The tab strip is refreshed after the categories move, and the pager after the
            // fragments move.
            mTabs.notifyDataSetChanged();

            NewsChildFragment newsChildFragment = mArrFragment.get(start);
            if (start < end) {
                mArrFragment.add(end + 1, newsChildFragment);
                mArrFragment.remove(start);
            } else {
                mArrFragment.add(end, newsChildFragment);
                mArrFragment.remove(start + 1);
            }
            mPagerAdapter.notifyDataSetChanged();
        } else {
            // The category list is replaced, but fragments are appended to mArrFragment without
            // clearing it.
            mNewsCategories = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();
            for (int i = 0, len = mNewsCategories.size(); i < len; i++) {
                NewsChildFragment newsChildFragment = NewsChildFragment.newInstance(i, mNewsCategories.get(i), 0);
                mArrFragment.add(newsChildFragment);
            }
        }
    }

    public static final String RECEIVE_UPDATE = "receive_update";
    protected UpdateReceiver updateReceiver;

    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isUpdate = intent.getBooleanExtra("update", false);
            if (isUpdate) {
                int start = intent.getIntExtra("startPosition", 0);
                int end = intent.getIntExtra("endPosition", 0);
                // Equal positions mean nothing moved, so both lists stay untouched.
                if (start != end) {
                    resetCategories(start, end, true);
                    int i = 0;
                    for (int size = mNewsCategories.size(); i < size; i++) {
                        // Categories are matched by their Chinese title, and the pager jumps
                        // without animation to the new index of the category that was on screen.
                        if (StringUtils.equals(mNewsCategories.get(i).getTitle_cn(), mNewsCategory.getTitle_cn())) {
                            if (mViewPager.getCurrentItem() != i) {
                                mViewPager.setCurrentItem(i, false);
                            }
                            break;
                        }
                    }

                }

            } else {
                // Without "update", a "setCurrent" broadcast jumps straight to the "index" extra,
                // which defaults to 0.
                boolean isSetCurrent = intent.getBooleanExtra("setCurrent", false);
                if (isSetCurrent) {
                    int index = intent.getIntExtra("index", 0);
                    mViewPager.setCurrentItem(index, false);

                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered and cleared here, so the receiver does not outlive the activity.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

}
