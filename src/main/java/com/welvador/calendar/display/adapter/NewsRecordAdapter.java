/*
 * Shows saved news rows that can switch into an editing mode with a checkbox per row. Selection
 * lives in mIsSelectedMap, keyed by position rather than stored in the views. The constructor and
 * each setEditing call rebuild the map with every entry false, and setEditing then redraws.
 * getView reads the editing flag and the map on every bind, so recycled rows follow that state.
 */
package com.welvador.calendar.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.News;

import java.util.HashMap;
import java.util.List;

public class NewsRecordAdapter extends BaseAdapter {

	public Context mContext;
	/**
	 * Starts false, so checkboxes stay hidden until setEditing(true) is called.
	 */
	private boolean mEditing;
	private LayoutInflater mInflater;
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> mIsSelectedMap;
	private List<News> mNews;

	public NewsRecordAdapter(Context context, List<News> arrayList) {
		mContext = context;
		mNews = arrayList;
		mInflater = LayoutInflater.from(mContext);
		initSelectedMap();
	}

	@Override
	public int getCount() {
		return mNews.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_news_record, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.title = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.source = (TextView) convertView.findViewById(R.id.cell_tv_source);
			holder.time = (TextView) convertView.findViewById(R.id.cell_tv_time);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cell_cbx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News news = mNews.get(position);
		holder.title.setText(news.getTitle());
		holder.source.setText(news.getSource());
		holder.time.setText(news.getFormat_time());
		holder.checkBox.setVisibility(mEditing ? View.VISIBLE : View.GONE);
		// The checkbox state is read from the map on every bind, so a recycled row never keeps
		// another row's tick. The map has an entry only for positions below the list size at its
		// last reset; a later position reads as not selected.
		holder.checkBox.setChecked(Boolean.TRUE.equals(mIsSelectedMap.get(position)));
		// The URL tag skips reloading the same picture into a recycled view; equals is called on
		// getImage(), so it must be non-null.
		if (!news.getImage().equals(holder.pic.getTag())) {
			ImageLoader.getInstance().displayImage(news.getImage(), holder.pic,
					AppContext.getInstance().defaultOptions);
			holder.pic.setTag(news.getImage());
		}

		return convertView;
	}

	/**
	 * Puts one false entry per position from 0 to size-1: a list of 3 gives {0=false, 1=false,
	 * 2=false}, and an empty list gives an empty map.
	 */
	public void initSelectedMap() {
		mIsSelectedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mNews.size(); i++) {
			mIsSelectedMap.put(i, false);
		}
	}

	public boolean isEditing() {
		return mEditing;
	}

	public void setEditing(boolean editing) {
		// Every call clears all ticks before the redraw, even when the mode does not change.
		initSelectedMap();
		this.mEditing = editing;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView pic;
		public TextView title, source, time;
		public CheckBox checkBox;
	}
}
