/*
 * Shows news items in one of three row styles held together in a single inflated cell: a
 * large-picture block, a picture block used when litpic2 is a valid picture, and a plain block
 * otherwise. The row count is not taken from the list but set by setCountAndNotifyData. This lets
 * the caller reveal mArrNews step by step, provided the count stays within the list size. Each
 * bind looks up a database record to choose the title colour and shows a video marker when a video
 * URL is present. Pictures go through ImageLoader, tagged with their URL so the same picture is
 * not loaded twice into one view.
 */
package com.welvador.calendar.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.News;
import com.welvador.calendar.util.StringUtils;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater mInflater;
	private List<News> mArrNews;
	/**
	 * When true, every row uses the large block whatever its position.
	 */
	private boolean mOnlyLpic;
	/**
	 * Row count reported to the view; it starts at 0, so no rows show until setCountAndNotifyData
	 * is called.
	 */
	private int mCount;

	public NewsListAdapter(Context mContext, List<News> arrNews, boolean onlyLpic) {
		super();
		this.mContext = mContext;
		this.mArrNews = arrNews;
		this.mOnlyLpic = onlyLpic;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCount;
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
			convertView = mInflater.inflate(R.layout.cell_news, null);
			holder = new ViewHolder();
			// All three blocks live in the same cell. Each bind makes exactly one of them visible,
			// so a recycled cell can switch style freely.
			holder.plainLayout = convertView.findViewById(R.id.layout0);
			holder.picLayout = convertView.findViewById(R.id.layout1);
			holder.largeLayout = convertView.findViewById(R.id.layout2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News news = mArrNews.get(position);
		// Read state is looked up in the database on every bind, with 1 as the third argument; the
		// result only chooses the grey or dark title colour.
		boolean isRead = AppContext.getInstance().getDBManager()
				.findRecord(news.getTitle(), news.getLink(), 1, news.getCatid());
		// Any non-empty video URL makes the marker visible; INVISIBLE rather than GONE keeps its
		// space in the row.
		boolean hasVideo = !StringUtils.isNullOrEmpty(news.getVideourl());

		// Apart from mOnlyLpic, every ninth position from 9 on uses the large style: 9, 18 and 27
		// qualify, while 0 fails the position > 8 test and 8 fails the modulo.
		if (mOnlyLpic || (position > 8 && position % 9 == 0)) {

			holder.plainLayout.setVisibility(View.GONE);
			holder.picLayout.setVisibility(View.GONE);
			holder.largeLayout.setVisibility(View.VISIBLE);

			holder.largeLayout.findViewById(R.id.cell_iv_video).setVisibility(hasVideo ? View.VISIBLE : View.INVISIBLE);
			((TextView) holder.largeLayout.findViewById(R.id.cell_tv_title)).setTextColor(Color
					.parseColor(isRead ? "#8E8E8E" : "#444444"));
			((TextView) holder.largeLayout.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
			((TextView) holder.largeLayout.findViewById(R.id.cell_tv_source)).setText(news.getSource());
			((TextView) holder.largeLayout.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
			((TextView) holder.largeLayout.findViewById(R.id.cell_tv_views)).setText(news.getView()
					+ mContext.getString(R.string.text_read));
			// The ImageView's tag holds the last URL loaded into it. Rebinding a recycled view to
			// the same URL skips the load, while a new URL loads and retags. news.getImage() is
			// dereferenced, so every item needs a non-null image URL.
			if (!news.getImage().equals(holder.largeLayout.findViewById(R.id.cell_iv_pic).getTag())) {
				ImageLoader.getInstance().displayImage(news.getImage(),
						(ImageView) holder.largeLayout.findViewById(R.id.cell_iv_pic),
						AppContext.getInstance().defaultOptions);
				((ImageView) holder.largeLayout.findViewById(R.id.cell_iv_pic)).setTag(news.getImage());
			}

		} else {

			// For rows not in the large style, a valid litpic2 selects the picture block and
			// anything else the plain block.
			if (StringUtils.isValidPic(news.getLitpic2())) {

				holder.plainLayout.setVisibility(View.GONE);
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.largeLayout.setVisibility(View.GONE);

				holder.picLayout.findViewById(R.id.cell_iv_video).setVisibility(
						hasVideo ? View.VISIBLE : View.INVISIBLE);
				((TextView) holder.picLayout.findViewById(R.id.cell_tv_title)).setTextColor(Color
						.parseColor(isRead ? "#8E8E8E" : "#444444"));
				((TextView) holder.picLayout.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
				((TextView) holder.picLayout.findViewById(R.id.cell_tv_source)).setText(news.getSource());
				((TextView) holder.picLayout.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
				((TextView) holder.picLayout.findViewById(R.id.cell_tv_views)).setText(news.getView()
						+ mContext.getString(R.string.text_read));
				if (!news.getImage().equals(holder.picLayout.findViewById(R.id.cell_iv_pic).getTag())) {
					ImageLoader.getInstance().displayImage(news.getImage(),
							(ImageView) holder.picLayout.findViewById(R.id.cell_iv_pic),
							AppContext.getInstance().defaultOptions);
					((ImageView) holder.picLayout.findViewById(R.id.cell_iv_pic)).setTag(news.getImage());
				}

			} else {

				holder.plainLayout.setVisibility(View.VISIBLE);
				holder.picLayout.setVisibility(View.GONE);
				holder.largeLayout.setVisibility(View.GONE);

				holder.plainLayout.findViewById(R.id.cell_iv_video).setVisibility(
						hasVideo ? View.VISIBLE : View.INVISIBLE);
				((TextView) holder.plainLayout.findViewById(R.id.cell_tv_title)).setTextColor(Color
						.parseColor(isRead ? "#8E8E8E" : "#444444"));
				((TextView) holder.plainLayout.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
				((TextView) holder.plainLayout.findViewById(R.id.cell_tv_source)).setText(news.getSource());
				((TextView) holder.plainLayout.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
				((TextView) holder.plainLayout.findViewById(R.id.cell_tv_views)).setText(news.getView()
						+ mContext.getString(R.string.text_read));
				// The plain block has its own cell_iv_pic and its own URL tag, separate from the
				// other two blocks' tags.
				if (!news.getImage().equals(holder.plainLayout.findViewById(R.id.cell_iv_pic).getTag())) {
					ImageLoader.getInstance().displayImage(news.getImage(),
							(ImageView) holder.plainLayout.findViewById(R.id.cell_iv_pic),
							AppContext.getInstance().defaultOptions);
					((ImageView) holder.plainLayout.findViewById(R.id.cell_iv_pic)).setTag(news.getImage());
				}

			}

		}

		return convertView;
	}

	public void setCountAndNotifyData(int count) {

		this.mCount = count;
		// Setting the count and notifying makes the view ask again for positions 0 to count-1.
		NewsListAdapter.this.notifyDataSetChanged();
	}

	class ViewHolder {
		/**
		 * Root views of the three styles; their children are looked up by id on each bind rather
		 * than cached.
		 */
		View plainLayout, picLayout, largeLayout;
	}
}
