/*
 * Shows the dream categories from Dream.getDreamCategories in a three-column grid sized to the
 * screen. Tapping a cell opens DreamListActivity with the chosen Dream as the "intent_category"
 * extra.
 */
package com.welvador.calendar.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.display.adapter.DreamCategoryAdapter;
import com.welvador.calendar.module.model.Dream;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class DreamActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public final static String DEBUG_TAG = "DreamActivity";
	
	private GridView mGridView;
	private DreamCategoryAdapter mAdapter;

	private List<Dream> mDreamCategories = new ArrayList<Dream>();

	private void initView() {
		findViewById(R.id.iv_topbar_left).setOnClickListener(this);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Subtracts four spacings (both edges and two gaps) from the screen width and splits the
		// rest over three columns, for example (1080 - 4 * 20) / 3 = 333 pixels.
		int width = (outMetrics.widthPixels - (int) getResources().getDimension(R.dimen.dream_category_spacex) * 4) / 3;

		mGridView = (GridView) findViewById(R.id.gridview_dream_category);
		mGridView.setNumColumns(3);
		// Cell height is width * 72 / 85 in integer arithmetic, so 333 gives 23976 / 85 = 282.
		mAdapter = new DreamCategoryAdapter(this, mDreamCategories, width, width * 72 / 85);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
				
		adView = AdViewShownUtils.showAdViewWithLayout(this, (RelativeLayout)findViewById(R.id.adlayout));
	}

	public void eventTouch(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream);

		// Must be loaded before initView, because the adapter is given this list object.
		mDreamCategories = Dream.getDreamCategories(this);

		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DebugUtils.e(DEBUG_TAG, String.format("[%s][%s]", mDreamCategories.get(position).getCat_id(), mDreamCategories.get(position).getCat_title()));
		Intent intent = new Intent(this, DreamListActivity.class);
		// The whole Dream object is passed as the extra, so the list screen gets both its id and
		// its title.
		intent.putExtra("intent_category", mDreamCategories.get(position));
		startActivity(intent);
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
