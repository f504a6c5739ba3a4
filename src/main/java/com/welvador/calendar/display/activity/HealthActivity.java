/*
 * Shows a scrolling list of health entries loaded once in onCreate, with a date selector dialog
 * that scrolls the list to a chosen entry. The top bar's right button creates the selector on
 * first use and reuses it afterwards; its callback transmitPeriod hands back a map whose
 * "position" value becomes the list selection. The inner adapter binds each HealthEntity's fields
 * into a cell view recycled through a holder.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.module.model.HealthEntity;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.widget.DatePickerView.HealthDateSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthActivity extends BaseActivity implements View.OnClickListener, HealthDateSelector.IDateSelectorCallBack {
	public final static String TAG = "HealthActivity";
	
	private ListView mListView;
	private Adatper mAdapter;
	/**
	 * Replaced in onCreate with the loaded entries; the adapter reads this field on every call.
	 */
	private List<HealthEntity> mArray = new ArrayList<HealthEntity>();
	
	private HealthDateSelector mHealthDateSelector;
	
	private void initView() {
		findViewById(R.id.iv_topbar_left).setOnClickListener(this);
		findViewById(R.id.iv_topbar_right).setOnClickListener(this);
		
		mListView = (ListView)findViewById(R.id.healthlayout_lv);
		mAdapter = new Adatper();
		mListView.setAdapter(mAdapter);
	}
	
	public void eventTouch(View view) {
		switch (view.getId()) {
			case R.id.iv_topbar_left: {
				finish();
				break;
			}
			case R.id.iv_topbar_right: {
				if (mHealthDateSelector == null) {
					// Created on the first tap only; later taps show the same dialog again.
					mHealthDateSelector = new HealthDateSelector(this, R.style.DialogShareStyle, this);
				}
				mHealthDateSelector.show();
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
		setContentView(R.layout.activity_health);
		
		// Loaded before initView attaches the adapter, so the list's first layout counts the
		// loaded entries.
		mArray = HealthEntity.getEntityArray(this);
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
	
	/**
	 * Binds mArray by position; each row shows every text field of one entry.
	 */
	private class Adatper extends BaseAdapter {

		@Override
		public int getCount() {
			return mArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			// Inflates and looks up the child views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cell_health, null);
				holder = new viewHolder();
				holder.time = (TextView)convertView.findViewById(R.id.cell_health_time);
				holder.title = (TextView)convertView.findViewById(R.id.cell_health_title);
				holder.digest = (TextView)convertView.findViewById(R.id.cell_health_digest);
				holder.symptom = (TextView)convertView.findViewById(R.id.cell_health_symptom_value);
				holder.yi = (TextView)convertView.findViewById(R.id.cell_health_yi_value);
				holder.ji = (TextView)convertView.findViewById(R.id.cell_health_ji_value);
				holder.content = (TextView)convertView.findViewById(R.id.cell_health_content);
				holder.other = (TextView)convertView.findViewById(R.id.cell_health_other_value);
				convertView.setTag(holder);
			}
			else {
				holder = (viewHolder)convertView.getTag();
			}
			
			final HealthEntity entity = mArray.get(position);
			// The time line joins the entry's time and short title with a single space.
			String text = String.format("%s %s", entity.getTime(), entity.getShorttitle());
			holder.time.setText(text);
			holder.title.setText(entity.getTitle());
			holder.digest.setText(entity.getDigest());
			
			holder.symptom.setText(entity.getSymptom());
			holder.yi.setText(entity.getYi());
			holder.ji.setText(entity.getJi());
			
			holder.content.setText(entity.getContent());
			holder.other.setText(entity.getOther());
			
			return convertView;
		}
		
		/**
		 * Caches a row's text views so they are looked up once per inflated row.
		 */
		private class viewHolder {
			TextView time;
			TextView title;
			TextView digest;
			TextView symptom;
			TextView yi;
			TextView ji;
			TextView content;
			TextView other;
		}
	}

	@Override
	public void transmitPeriod(HashMap<String, String> map) {
		DebugUtils.e("选择：" + map.get("date") + " position:" + map.get("position"));
		// Takes the row index from the map; a missing or non-numeric "position" makes parseInt
		// throw. Example: "3" selects the fourth row.
		int position = Integer.parseInt(map.get("position"));
		mListView.setSelection(position);
	}

}
