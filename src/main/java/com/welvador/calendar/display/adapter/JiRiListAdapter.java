/*
 * Lists days as rows built from CalendarModel objects: date parts, a week label, the monthDayLunar
 * text, a joined cyclical line, taiShen and bazi lines, and a day-count label. The day count is
 * computed from each row's date and the reference date given to the constructor. Rows come only
 * from reloadWithArray, which replaces the whole list and redraws; before its first call the list
 * is empty and no rows appear. getView reuses inflated rows through a ViewHolder and rewrites
 * every text and colour on each bind.
 */
package com.welvador.calendar.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class JiRiListAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater mInflater;
	private List<CalendarModel> mDataModels = new ArrayList<CalendarModel>();
	/**
	 * Reference date string, passed with each row's date to TimeUtils.getDaysFromA2B; it is fixed
	 * for the adapter's life.
	 */
	private String mDateStr;

	public JiRiListAdapter(Context context, String dateStr) {
		mContext = context;
		mDateStr = dateStr;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDataModels.size();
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

			convertView = mInflater.inflate(R.layout.cell_jirilist_item, null);
			holder = new ViewHolder();

			holder.yearMonth = (TextView) convertView.findViewById(R.id.cell_tv_yearmonth);
			holder.day = (TextView) convertView.findViewById(R.id.cell_tv_day);
			holder.week = (TextView) convertView.findViewById(R.id.cell_tv_week);
			holder.monthDayLunar = (TextView) convertView.findViewById(R.id.cell_tv_monthday_lunar);
			holder.yearMonthDayCyclical = (TextView) convertView.findViewById(R.id.cell_tv_yearmonthday_cyclica);
			holder.taiShen = (TextView) convertView.findViewById(R.id.cell_tv_taishen);
			holder.bazi = (TextView) convertView.findViewById(R.id.cell_tv_bazi);
			holder.days = (TextView) convertView.findViewById(R.id.cell_tv_days);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarModel model = mDataModels.get(position);
		holder.yearMonth.setText(model.getYearMonthStr());
		holder.day.setText(String.valueOf(model.getDayNum()));
		// The str_xingqi resource text is joined in front of the model's week name.
		holder.week.setText(mContext.getText(R.string.str_xingqi) + model.getWeekCn());
		holder.monthDayLunar.setText(model.getMonthDayLunar());
		// The parts are joined with fixed Chinese suffixes, so year A, month B, day C and
		// shengXiao D give "A年 B月 C日[属D]".
		holder.yearMonthDayCyclical.setText(model.getYearCyclica()
				+ "年 "
				+ model.getMonthCyclica()
				+ "月 "
				+ model.getDayCyclica()
				+ "日[属"
				+ model.getShengXiao()
				+ "]");
		// Resource label, a full-width colon, then the model value; the bazi line below follows
		// the same pattern.
		holder.taiShen.setText(mContext.getText(R.string.detail_jrts) + "：" + model.getTaiShen());
		holder.bazi.setText(mContext.getText(R.string.detail_pzbj) + "：" + model.getPengZuBaiJi());

		int dayDiff = TimeUtils.getDaysFromA2B(model.getDateStr(), mDateStr, false);
		// Results of 0 or below leave the label empty, so only positive counts show; a count of 3
		// becomes 3 followed by the str_dayafter text.
		holder.days.setText(dayDiff <= 0 ? "" : dayDiff + mContext.getString(R.string.str_dayafter));

		// On weekends, only the year-month, day and week fields switch to the primary colour. All
		// three are set on every bind, so a recycled row never keeps a weekend colour.
		holder.yearMonth.setTextColor(mContext.getResources().getColor(
				model.isWeekend() ? R.color.color_primary : R.color.color_dark));
		holder.day.setTextColor(mContext.getResources().getColor(
				model.isWeekend() ? R.color.color_primary : R.color.color_dark));
		holder.week.setTextColor(mContext.getResources().getColor(
				model.isWeekend() ? R.color.color_primary : R.color.color_dark));

		return convertView;
	}

	class ViewHolder {
		public TextView yearMonth;
		public TextView day;
		public TextView week;
		public TextView monthDayLunar;
		public TextView yearMonthDayCyclical;
		public TextView taiShen;
		public TextView bazi;
		public TextView days;
	}

	public void reloadWithArray(List<CalendarModel> models) {
		// The list is stored by reference; the next getCount and getView calls read it.
		mDataModels = models;
		this.notifyDataSetChanged();
	}
}
