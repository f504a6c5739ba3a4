/*
 * Lists the dates in a start-to-end range whose huangli record contains the given JiRiModel's
 * name. It checks the yi data, or the ji data when the "markyi" extra is false, and a switch
 * narrows the list to weekend dates. Both ends are yyyy-MM-dd strings, and the end starts 90 days
 * after the start. A date picked in CalendarSelector arrives in transmitPeriod, which checks it
 * with isAllowTime and refills the result lists through reloadListWithDuringDate.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.display.adapter.JiRiListAdapter;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.module.model.JiRiModel;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.TimeUtils;
import com.welvador.calendar.util.ToastUtils;
import com.welvador.calendar.widget.CustomTopBar;
import com.welvador.calendar.widget.DatePickerView.CalendarSelector;
import com.welvador.calendar.widget.SwitchView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JiRiDetailActivity extends BaseActivity implements View.OnClickListener, CalendarSelector.ICalendarSelectorCallBack {

	public static final String	DEBUG_TAG	= "JiRiDetailActivity";

	private boolean				mMarkYi		= true;

	private JiRiModel			mModel;

	private SwitchView			mSwitchWeekend;

	private TextView			mTvTotalDays;
	private ListView			mListView;
	private JiRiListAdapter		mAdapter;

	private CalendarSelector	mCalendarSelector;

	private String				mStartTime;
	private String				mEndTime;

	/**
	 * Which end the open date selector is editing; transmitPeriod and isAllowTime read it to
	 * decide whether the picked date replaces the start or the end.
	 */
	private boolean				mIsStartTime	= true;

	/**
	 * Both lists are refilled together on each reload, and every weekend entry is also in the full
	 * list, so the switch only chooses which one the adapter shows.
	 */
	private List<CalendarModel>	mDateOfAll		= new ArrayList<CalendarModel>();
	private List<CalendarModel>	mDateOfWeeken	= new ArrayList<CalendarModel>();

	private void initView() {
		findViewById(R.id.tv_starttime).setOnClickListener(this);
		findViewById(R.id.tv_endtime).setOnClickListener(this);

		mStartTime = TimeUtils.getYear(0);
		((TextView) findViewById(R.id.tv_starttime)).setText(showTimeWithYearMonthDay(mStartTime));

		try {
			// If the start string cannot be parsed, the range falls back to that single day.
			Date date = TimeUtils.getDateAfter(dateFormat.parse(mStartTime), 90);
			mEndTime = dateFormat.format(date);
		} catch (ParseException e) {
			mEndTime = mStartTime;
		}

		((TextView) findViewById(R.id.tv_endtime)).setText(showTimeWithYearMonthDay(mEndTime));

		mSwitchWeekend = (SwitchView) findViewById(R.id.switchview_weekend);
		// The switch is set off before its listener is attached, so this call cannot reach the
		// listener, whose mAdapter and mTvTotalDays are still unassigned here.
		mSwitchWeekend.setChecked(false);

		mSwitchWeekend.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(View view, boolean isChecked) {
				// A toggle only swaps the stored list being shown; it does not rescan the date
				// range.
				mAdapter.reloadWithArray(isChecked ? mDateOfWeeken : mDateOfAll);
				mTvTotalDays.setText(String.valueOf(mAdapter.getCount()));
				mListView.smoothScrollToPositionFromTop(0, 0, 0);
			}
		});

		mListView = (ListView) findViewById(R.id.lv_result);
		mAdapter = new JiRiListAdapter(this, mStartTime);

		View header = getLayoutInflater().inflate(R.layout.layout_jirichaxun_detail_explain, null);
		// The header is not selectable and sits at position 0, so scrolling to 0 brings the
		// explanation back into view. It is added before the adapter is set, as Android before 4.4
		// requires.
		mListView.addHeaderView(header, null, false);
		mListView.setAdapter(mAdapter);
		mTvTotalDays = (TextView) header.findViewById(R.id.tv_total_days);

		String topTitle = getString(mMarkYi ? R.string.detail_yi : R.string.detail_ji) + mModel.getName();
		String content = mModel.getName() + "：" + mModel.getContent();
		((CustomTopBar) findViewById(R.id.layout_topbar)).setCenterTitle(topTitle);
		((TextView) header.findViewById(R.id.tv_explain)).setText(content);
		((TextView) header.findViewById(R.id.tv_explain_title)).setText(topTitle);

		// The first fill of the list is posted to the main thread 200 ms later, after onCreate has
		// returned, so until then the list is empty.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				reloadListWithDuringDate();
			}
		}, 200);

		adView = AdViewShownUtils.showAdViewWithLayout(this, (RelativeLayout) findViewById(R.id.adlayout));
	}

	/**
	 * The period from start to end, with the picked date in place of the end being edited, is
	 * allowed only for 1 to 180 days, and an unparsable date is rejected.
	 */
	private boolean isAllowTime(String time) {
		boolean isAllow = false;

		try {
			// When the start is edited, the picked date is measured against the current end and
			// the period is negated. When the end is edited, it is measured against the current
			// start unchanged, so the one 1-to-180 check serves both ends.
			int days = TimeUtils.getPeriod(dateFormat.parse(time), dateFormat.parse(mIsStartTime ? mEndTime : mStartTime), false) * (mIsStartTime ? -1 : 1);

			if (days > 0 && days <= 180) {
				isAllow = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isAllow;
	}

	private void reloadListWithDuringDate() {
		// If a ParseException is thrown, the lists keep only what was added so far, and the
		// adapter, the count and the scroll position are not updated.
		try {
			mDateOfAll.clear();
			mDateOfWeeken.clear();

			List<Date> dates = TimeUtils.getDatesBetweenTwoDate(mStartTime, mEndTime);

			for (Date date : dates) {
				CalendarModel model = HuangliDataUtils.getHuangLiModelWithDateStr(dateFormat.format(date));

				boolean ok = (mMarkYi ? model.getYi().contains(mModel.getName()) : model.getJi().contains(mModel.getName()));

				if (ok) {
					mDateOfAll.add(model);

					// Only matching dates are tested for the weekend flag.
					if (model.isWeekend()) {
						mDateOfWeeken.add(model);
					}
				}
			}

			// The switch's current state picks the list, so a reload after a date change keeps the
			// weekend filter the user chose.
			mAdapter.reloadWithArray(mSwitchWeekend.isChecked() ? mDateOfWeeken : mDateOfAll);
			mTvTotalDays.setText(String.valueOf(mAdapter.getCount()));
			mListView.smoothScrollToPositionFromTop(0, 0, 0);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/** 显示年月日 */
	private String showTimeWithYearMonthDay(String time) {
		CalendarModel model = HuangliDataUtils.getHuangLiModelWithDateStr(time);
		// The result is the date string, then " 周" with the model's weekday, a space and the lunar
		// month-day text.
		return time + " 周" + model.getWeekCn() + " " + model.getMonthDayLunar();
	}

	public void choiceStartTime(boolean isStartTime) {
		mIsStartTime = isStartTime;

		// The dialog is created on the first pick and reused; later picks only reopen it at the
		// current value of the chosen end.
		if (mCalendarSelector == null) {
			mCalendarSelector = new CalendarSelector(this, R.style.DialogShareStyle, this);
		}

		mCalendarSelector.showSelector(mIsStartTime ? mStartTime : mEndTime);
	}

	@Override
	public void transmitPeriod(HashMap<String, String> map) {
		// The picked date comes under the "year-month-day" key and must be in yyyy-MM-dd form,
		// because dateFormat parses it.
		if (isAllowTime(map.get("year-month-day").toString())) {
			if (mIsStartTime) {
				mStartTime = map.get("year-month-day").toString();
				((TextView) findViewById(R.id.tv_starttime)).setText(showTimeWithYearMonthDay(mStartTime));
			} else {
				mEndTime = map.get("year-month-day").toString();
				((TextView) findViewById(R.id.tv_endtime)).setText(showTimeWithYearMonthDay(mEndTime));
			}

			reloadListWithDuringDate();
		} else {
			// A rejected start is still taken, and the end is moved to 90 days after it. So a
			// start picked 200 days before the old end gives a new 90-day range instead of an
			// error.
			if (mIsStartTime) {
				mStartTime = map.get("year-month-day").toString();
				((TextView) findViewById(R.id.tv_starttime)).setText(showTimeWithYearMonthDay(mStartTime));

				try {
					Date date = TimeUtils.getDateAfter(dateFormat.parse(mStartTime), 90);
					mEndTime = dateFormat.format(date);
					((TextView) findViewById(R.id.tv_endtime)).setText(showTimeWithYearMonthDay(mEndTime));

					reloadListWithDuringDate();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {
				// A rejected end leaves both ends unchanged.
				ToastUtils.showToast(this, R.string.str_only180, Toast.LENGTH_LONG);
			}
		}
	}

	public void eventTouch(View view) {
		switch (view.getId()) {
		case R.id.btn_topbar_left:

			finish();
			break;

		case R.id.tv_starttime:
			choiceStartTime(true);
			break;

		case R.id.tv_endtime:
			choiceStartTime(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		eventTouch(view);
	}

	/**
	 * This one yyyy-MM-dd format parses and formats every date string here; as an instance field
	 * initializer it is ready before onCreate calls initView.
	 */
	SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jirichaxun_detail);

		// Without a "model" extra initView never runs, so no listeners, title or list are set up.
		if (getIntent().getParcelableExtra("model") != null) {
			mModel = getIntent().getParcelableExtra("model");
			mMarkYi = getIntent().getBooleanExtra("markyi", true);

			initView();
		}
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
