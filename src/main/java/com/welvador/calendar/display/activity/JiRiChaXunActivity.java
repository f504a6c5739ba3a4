/*
 * Shows the day entries grouped by category, one inflated section per category, each a
 * JiRiChaXunCateView laid out in three columns, plus a radio toggle between two modes. onCreate
 * loads all categories before initView builds the sections, so one section is created for each map
 * key. mMarkYi holds the current mode; the toggle sets it and pushes it to every section.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.display.component.JiRiChaXunCateView;
import com.welvador.calendar.module.model.JiRiModel;
import com.welvador.calendar.util.AdViewShownUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JiRiChaXunActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String DEBUG_TAG = "JiRiChaXunActivity";
	
	private LinearLayout mLayoutContain;
	private List<JiRiChaXunCateView> mCateViews = new ArrayList<JiRiChaXunCateView>();
	
	/**
	 * Maps a category name to its entries; replaced in onCreate before initView iterates it.
	 */
	private HashMap<String, ArrayList<JiRiModel>> mAllJiRiModels = new HashMap<String, ArrayList<JiRiModel>>();
	/**
	 * True while the rbt_yi button is checked; any other checked button sets it false.
	 */
	private boolean mMarkYi = true;
	
	private void initView() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Cell width for three columns with four gaps, at the sides and between columns. Example:
		// 1080 px wide with 30 px spacing gives (1080 - 120) / 3 = 320.
		int width = (outMetrics.widthPixels-(int)getResources().getDimension(R.dimen.jirichaxun_gv_spacex)*4)/3;
        
		findViewById(R.id.btn_topbar_left).setOnClickListener(this);
		
		mLayoutContain = (LinearLayout)findViewById(R.id.layout_contain_cate);
		
		// HashMap iteration order is unspecified, so the order of the category sections is not
		// fixed.
		Iterator<String> iterator = mAllJiRiModels.keySet().iterator();
		while (iterator.hasNext()) {
			String cate = iterator.next();
			ArrayList<JiRiModel> arrModels = mAllJiRiModels.get(cate);
			View view = getLayoutInflater().inflate(R.layout.layout_jirichaxun_cate, null);
			// The 3 columns here must match the divisor used for the width.
			JiRiChaXunCateView jiRiChaXunCateView = new JiRiChaXunCateView(this, view, 3, width, cate);
			jiRiChaXunCateView.reloadListWithArray(arrModels, mMarkYi);
			mCateViews.add(jiRiChaXunCateView);
			mLayoutContain.addView(view);
		}
		
		((RadioGroup)findViewById(R.id.radiogroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mMarkYi = (checkedId == R.id.rbt_yi) ? true : false;
				
				for (int i = 0; i < mCateViews.size(); i++) {
					JiRiChaXunCateView view = mCateViews.get(i);
					// Passes no new array, only the new mode, to every section.
					view.reloadListWithArray(null, mMarkYi);
				}
			}
		});
		
		adView = AdViewShownUtils.showAdViewWithLayout(this, (RelativeLayout)findViewById(R.id.adlayout));
	}
	
	public void eventTouch(View view) {
        switch (view.getId()) {
        	case R.id.btn_topbar_left: {
        		finish();
        		break;
        	}
        }
	}
	
	@Override
	public void onClick(View view) {
		eventTouch(view);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jirichaxun);
		
		mAllJiRiModels = JiRiModel.getAllJiRiModels(this);
		
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
