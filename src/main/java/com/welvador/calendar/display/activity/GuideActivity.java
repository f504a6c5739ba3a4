/*
 * Shows the guide as swipeable pages, one GuideFragment per entry of IMAGES, with a row of
 * radio-button dots marking the current page. onCreate builds all fragments before initViews
 * attaches the adapter that serves them from mArrFragment. Each page change checks the matching
 * dot and hides the dot row on the last page.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welvador.calendar.R;
import com.welvador.calendar.display.fragment.GuideFragment;
import com.welvador.calendar.display.util.GuideFragmentTransformer;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    
    
    /**
     * The length of this array sets both the page count and the number of dots read from the
     * layout.
     */
    public static final int[] IMAGES = {R.mipmap.guide_page_0, R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3};
    
    private ViewPager mViewPager;
    private LinearLayout mPointLayout;
    private RadioButton[] mPoints;
    /**
     * Filled in onCreate before initViews, so the adapter has its full count when attached.
     */
    private List<GuideFragment> mArrFragment = new ArrayList<GuideFragment>();
    
    private void initViews() {
        mViewPager = (ViewPager)findViewById(R.id.vp_guide);
    	mViewPager.setPageTransformer(true, new GuideFragmentTransformer());
    	ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
    	
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        
        mPointLayout = (LinearLayout)findViewById(R.id.layout_point_contain);
        mPoints = new RadioButton[IMAGES.length];
        for (int i = 0; i < mPoints.length; i++) {
            // The dot container must hold at least IMAGES.length children, each a RadioButton, in
            // page order.
            mPoints[i] = (RadioButton)mPointLayout.getChildAt(i);
        }
        
        
    }
    
    /**
     * Left empty so the Back key does not close the guide.
     */
    @Override
    public void onBackPressed() {
    	// Back is ignored while the guide is shown
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.activity_guide);
    	
        for (int i = 0; i < IMAGES.length; i++) {
            GuideFragment guideFragment = GuideFragment.newInstance(i);
            mArrFragment.add(guideFragment);
        }
    	
    	initViews();
    }
    
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Asks for no transition animation when this screen goes away.
    	overridePendingTransition(0, 0);
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes mPoints directly; both are sized by IMAGES, so every page has a
		// dot.
		mPoints[position].setChecked(true);
		// Example: with 4 images the dots disappear on position 3 and reappear when the user
		// swipes back.
		mPointLayout.setVisibility(position == IMAGES.length-1 ? View.INVISIBLE : View.VISIBLE);
	}
	
    
    
    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
    
        @Override
        public int getCount() {
            return mArrFragment.size();
        }
    
        @Override
        public Fragment getItem(int position) {
            return mArrFragment.get(position);
        }
    }
}
