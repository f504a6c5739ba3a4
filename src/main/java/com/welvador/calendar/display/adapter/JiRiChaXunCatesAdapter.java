/*
 * Fills a grid of JiRiModel name cells whose background and text colour follow one yi flag shared
 * by all cells, and which can be collapsed to its first nine entries. reload swaps in the list and
 * both flags, then asks the view to redraw. getCount and getView read that shared state on each
 * call, so nothing on screen changes until reload runs.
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
import com.welvador.calendar.module.model.JiRiModel;

import java.util.ArrayList;
import java.util.List;

public class JiRiChaXunCatesAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater mInflater;
	private List<JiRiModel> mModels = new ArrayList<JiRiModel>();
	private int mWidth, mHeight;
	/**
	 * mMarkYi picks the background and text colour of every cell at once; mExpend decides whether
	 * getCount caps the number of cells.
	 */
	private boolean mMarkYi, mExpend;

	public JiRiChaXunCatesAdapter(Context context, int width, int height) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mWidth = width;
		mHeight = height;
	}

	@Override
	public int getCount() {
		// When collapsed, at most nine cells show: 20 models give 9 and 5 models give 5; when
		// expanded, all 20 show. Positions past the cap are never asked for, so getView stays
		// within the list.
		return mExpend ? mModels.size() : Math.min(9, mModels.size());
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

			convertView = mInflater.inflate(R.layout.cell_jirichaxun_cates, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.cell_tv_name);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.cell_layout);
			holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// modify textColor and bgColor
		holder.layout.setBackgroundResource(mMarkYi ? R.drawable.jirichaxun_cell_cornerbg_yi
				: R.drawable.jirichaxun_cell_cornerbg_ji);
		// Both colour choices are reapplied on every bind, not only at inflation, so a recycled
		// cell takes the flag from the latest reload.
		holder.name.setTextColor(mContext.getResources().getColor(
				mMarkYi ? R.color.color_weekend : R.color.color_dark));

		JiRiModel model = mModels.get(position);
		holder.name.setText(model.getName());

		return convertView;
	}

	class ViewHolder {
		public RelativeLayout layout;
		public TextView name;
	}

	/**
	 * The list and both flags are replaced together before the refresh. mModels starts empty, so
	 * the grid shows nothing until the first reload.
	 */
	public void reload(List<JiRiModel> arrayList, boolean yi, boolean expend) {
		mMarkYi = yi;
		// The list is kept by reference, so later edits to the caller's list appear on the next
		// redraw.
		mModels = arrayList;
		mExpend = expend;

		this.notifyDataSetChanged();
	}
}
