/*
 * Shows the news list given to the constructor as rows with a picture, title, source and time.
 * getView inflates a row only when no recycled view is given and keeps the four child views in a
 * ViewHolder tag. It rebinds all four for the current position on each call.
 */
package com.welvador.calendar.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.List;

public class NewsRecommendAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference with no reload method, so the row count follows whatever the caller's list
	 * holds.
	 */
	private List<News> mNews;

	public NewsRecommendAdapter(Context context, List<News> arrayList) {
		mContext = context;
		mNews = arrayList;
		mInflater = LayoutInflater.from(mContext);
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
			convertView = mInflater.inflate(R.layout.cell_news_recommend, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.title = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.source = (TextView) convertView.findViewById(R.id.cell_tv_source);
			holder.time = (TextView) convertView.findViewById(R.id.cell_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News news = mNews.get(position);
		// The picture is requested through ImageLoader on every bind, with no URL check, so a
		// recycled row is always sent the current item's image.
		ImageLoader.getInstance().displayImage(news.getImage(), holder.pic,
				AppContext.getInstance().defaultOptions);
		holder.title.setText(news.getTitle());
		holder.source.setText(news.getSource());
		holder.time.setText(news.getFormat_time());

		return convertView;
	}

	class ViewHolder {
		public ImageView pic;
		public TextView title, source, time;
	}
}
