/*
 * Shows the child dream entries of one category, split into pages of a two-column grid in a
 * ViewPager with a "page/total" counter. prepareData loads the entries, then posts a task on the
 * pager that starts a background thread; the thread reads the pager's size, works out how many
 * cells fit on a page and how many pages are needed, and builds one DreamListFragment per page.
 * Only after all fragments exist does it message a Handler, which attaches the adapter, registers
 * the page listener and sets the counter. mPageCount and mArrFragment are written by that thread
 * and read by the adapter, so this order keeps the adapter from seeing them half-built.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.display.fragment.DreamListFragment;
import com.welvador.calendar.module.model.Dream;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.List;

public class DreamListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    
    private static final String TAG = "DreamListActivity";
    public static final String INTENT_CATEGORY = "intent_category";
    
    /**
     * Every child entry of the category, sliced into per-page lists by the background thread.
     */
    private ArrayList<Dream> mArrDream = new ArrayList<Dream>();
    private Dream mModelDream;
    /**
     * Width in pixels of one grid cell, passed to every page fragment.
     */
    private int mCellWidth;
    private int mCellHeight;
    /**
     * Number of pages; zero until the background thread sets it, and read by the adapter's
     * getCount and the counter.
     */
    private int mPageCount;
    /**
     * Page fragments in page order; the adapter returns them by position.
     */
    private List<DreamListFragment> mArrFragment = new ArrayList<DreamListFragment>();
    
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private TextView mTvPageNum;
    private CustomTopBar mCustomTopBar;
    
    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        
        mViewPager = (ViewPager)findViewById(R.id.dreamlist_viewpager);
        mTvPageNum = (TextView)findViewById(R.id.dreamlist_tv_pagenum);
        mCustomTopBar = (CustomTopBar)findViewById(R.id.layout_topbar);
        
    }
    
    private void prepareData() {
        // The category comes from the intent; its title heads the top bar and its id selects the
        // child entries.
        mModelDream = (Dream)(this.getIntent().getParcelableExtra(INTENT_CATEGORY));
        
        mCustomTopBar.setCenterTitle(mModelDream.getCat_title());
        mArrDream.addAll(Dream.getDreamChildContents(this, null, mModelDream.getCat_id()));
       
        // Created on the UI thread during onCreate, so handleMessage, which touches the pager and
        // counter, runs on that thread.
        final Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mPagerAdapter);
                mViewPager.addOnPageChangeListener(DreamListActivity.this);
                
                mTvPageNum.setText(String.format("%d/%d", mViewPager.getCurrentItem()+1, mPageCount));
            };
        };
        
        // Delays the measuring until after onCreate returns, when the pager can have a laid-out
        // width and height to read.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                 new Thread(new Runnable() {
                 @Override
                 public void run() {

                         // Two columns per page, with spacing on both sides and between them
                         mCellWidth = (mViewPager.getWidth() - (int)getResources().getDimension(R.dimen.dream_cell_spacex) * 3) / 2;
                         
                         // Whole rows only: integer division drops a partial row. Example: height
                         // 1000, spacing 20 and cell height 180 give 1000 / 200 = 5 rows, so 10
                         // cells per page.
                         int rowNum = mViewPager.getHeight() / (int)(getResources().getDimension(R.dimen.dream_cell_spacex) + getResources().getDimension(R.dimen.dream_cell_height));
                         int countPerPage = rowNum * 2;
                         
                         // Rounds up so leftover entries get a last, partly filled page. Example:
                         // 23 entries at 10 per page gives 3 pages; an empty category gives 0.
                         mPageCount = (int) Math.ceil((mArrDream.size()/(countPerPage * 1.0f)));
                         
                         DebugUtils.e(TAG, 
                                   String.format("[总数=%d][行=%d][列=%d][每页=%d][页码=%d]", 
                                           mArrDream.size(), rowNum, 2, countPerPage, mPageCount));
                         
                         for (int i = 0; i< mPageCount; i++) {
                             int start = Math.max(0, countPerPage * i);
                             // Caps the last page at the list end. Example: page 2 of 23 entries
                             // covers 20 to 23, three entries.
                             int stop = Math.min(countPerPage * (i+1), mArrDream.size());
                             
                             // Copies the slice so each fragment gets its own list rather than a
                             // view backed by mArrDream.
                             ArrayList<Dream> arrPageDream = new ArrayList<Dream>(mArrDream.subList(start, stop));
                             
                             DreamListFragment fragment = DreamListFragment.newInstance(i, mCellWidth, arrPageDream);
                             mArrFragment.add(fragment);
                         }
                         
                         
                         // Sent after the loop so the UI thread only attaches the adapter once
                         // every page fragment exists.
                         mHandler.sendEmptyMessage(0);
                     }
                     }).start();
              }
              }, 0);
        
        
    }
    
    
    public void touchEvent(View view) {
        switch (view.getId()) {
	        case R.id.iv_topbar_left: {
	            finish();
	            break;
	        }
        }
    }
    
    
    @Override
    public void onClick(View view) {
        touchEvent(view);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dreamlist);
        initView();
        prepareData();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int position) {
        
        // The counter is 1-based, so the first page reads "1/total".
        mTvPageNum.setText(String.format("%d/%d", mViewPager.getCurrentItem()+1, mPageCount));
    }
    
    
    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	    public ScreenSlidePagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	
	    @Override
	    public int getCount() {
	        return mPageCount;
	    }
	    
	    @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt
	        // on a data-set change.
	        return POSITION_NONE;
	    }
	
	    @Override
	    public Fragment getItem(int position) {
	        // Serves the prebuilt fragment for the page instead of creating one.
	        return mArrFragment.get(position);
	    }
	    
	    
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return "";
	    }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
