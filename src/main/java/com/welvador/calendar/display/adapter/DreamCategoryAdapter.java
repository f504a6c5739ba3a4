/*
 * Supplies one fixed-size cell per Dream in the list given to the constructor, each showing a
 * picture picked by the dream's cat_id. getView inflates a cell only when no recycled view is
 * offered. It keeps the cell's views in a ViewHolder stored as the view's tag. On every call it
 * rebinds the picture for the current position.
 */
package com.welvador.calendar.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvador.calendar.R;
import com.welvador.calendar.module.model.Dream;
import com.welvador.calendar.util.ResUtils;

import java.util.List;

public class DreamCategoryAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater mInflater;
	private List<Dream> mDreams;
	/**
	 * Cell width and height, applied as layout params to each newly inflated cell's root layout;
	 * the values are used as given, with no check.
	 */
	private int mWidth, mHeight;

	public DreamCategoryAdapter(Context context, List<Dream> arrayList, int width, int height) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The list is held by reference, so getCount and getView read whatever the caller's list
		// holds at the moment the view asks.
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

			convertView = mInflater.inflate(R.layout.cell_dream_category, null);
			holder = new ViewHolder();

			holder.pic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.cell_layout);
			// Size is set only when a cell is first inflated; recycled cells already carry it
			// because every cell comes from this adapter.
			holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Dream dream = mDreams.get(position);
		// The asset path is built from cat_id, so a cat_id of 3 gives dream/dream_cat_3.png; it is
		// set on every bind, so a recycled cell never keeps the previous item's picture.
		holder.pic.setImageDrawable(ResUtils.loadImageFromAsserts(mContext,
				String.format("dream/dream_cat_%s.png", dream.getCat_id())));

		return convertView;
	}

	class ViewHolder {
		public RelativeLayout layout;
		public ImageView pic;
	}

}
