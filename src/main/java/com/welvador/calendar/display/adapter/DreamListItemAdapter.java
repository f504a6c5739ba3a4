/*
 * Supplies one fixed-size text cell per Dream in the constructor's list, showing its child title.
 * getView inflates a cell only when no recycled view is offered, caches the views in a ViewHolder
 * tag and rewrites the title on every call.
 */
package com.welvador.calendar.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.module.model.Dream;

import java.util.List;

public class DreamListItemAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater mInflater;
	private List<Dream> mDreams;
	/**
	 * Cell width and height, set as layout params on each newly inflated cell's root layout.
	 */
	private int mWidth, mHeight;

	/**
	 * The list is stored by reference, so the adapter always reflects the caller's list as it is
	 * when the view asks.
	 */
	public DreamListItemAdapter(Context context, List<Dream> arrayList, int width, int height) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDreams = arrayList;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public int getCount() {
		return mDreams.size();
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

			convertView = mInflater.inflate(R.layout.cell_dreamlist_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.cell_layout);
			// Applied once at inflation; recycled cells keep the size since every cell comes from
			// this adapter.
			holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Dream dream = mDreams.get(position);
		// The title is rewritten on every bind, so a reused cell shows the current position's
		// text.
		holder.title.setText(dream.getChild_title());

		return convertView;
	}

	class ViewHolder {
		public RelativeLayout layout;
		public TextView title;
	}
}
