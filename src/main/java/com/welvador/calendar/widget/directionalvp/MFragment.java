/*
 * Shows one day of the almanac calendar as a pager page. The day is found from the page position,
 * its record is loaded once when the view is first built, and every label, icon and click target
 * on the page is filled from that record. onAttach must run before onCreateView, because it
 * derives mDateStr, which onCreateView needs for the layout choice and for prepareData.
 * prepareData also stores the share and compass strings that the getters hand out, so these keep
 * their initial values ("" and null entries) until a record has been loaded. Each onResume
 * reapplies the three festival and solar-term visibility preferences.
 */
package com.welvador.calendar.widget.directionalvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.display.activity.JiRiChaXunActivity;
import com.welvador.calendar.display.activity.JieQiViewActivity;
import com.welvador.calendar.display.activity.MainActivity;
import com.welvador.calendar.display.activity.MingCiExplainActivity;
import com.welvador.calendar.display.activity.YiJiTermActivity;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.module.model.JieQiEntity;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.LunarUtil;
import com.welvador.calendar.util.StringUtils;
import com.welvador.calendar.util.TimeUtils;

/**
 * 主页下的fragment
 */
public class MFragment extends Fragment {
	/**
	 * Host activity, set by the two-argument constructor and again in onAttach. The click handlers
	 * start every detail screen from it, and the fragment reads its mSince1901ToToday and
	 * mCurrentDateStr fields.
	 */
	private MainActivity mActivity;
	/**
	 * Source of the icon lookup tables and of the shared preferences read by whetherShowFestival.
	 */
	private AppContext mAppContext;
	/**
	 * Inflated once and then kept. A non-null value makes onCreateView skip both inflation and
	 * prepareData, so the page keeps the data filled in the first time.
	 */
	private View mView;

	final String TAG = "MFragment";

	/**
	 * Subtracting mActivity.mSince1901ToToday turns this into the argument passed to
	 * TimeUtils.getYear; for example, a position 3 above that field passes 3.
	 */
	private int mPosition;// view位置
	/**
	 * Date string for this page. prepareData uses it as the key for the almanac lookup and
	 * compares it with mActivity.mCurrentDateStr to decide whether the back-to-today button shows.
	 */
	private String mDateStr;

	/**
	 * This constructor also keeps the position in the arguments, so an instance the system
	 * recreates with the no-argument constructor reads it back in onAttach.
	 */
	@SuppressLint("ValidFragment")
	public MFragment(MainActivity activity, int position) {
		this.mActivity = activity;
		mAppContext = (AppContext) mActivity.getApplication();
		this.mPosition = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	/**
	 * Leaves every field at its default; mActivity, mAppContext and mPosition are filled only once
	 * onAttach runs.
	 */
	public MFragment() {
		super();
	}

	/**
	 * 跳转至节气详情
	 * 
	 * @param jieqi
	 *            节气名称
	 */
	private void onScanJieQiView(String jieqi) {
		// A null or empty name means the day has no solar term, so nothing opens. A name for which
		// getJieQiEntity returns null is also ignored.
		if (!StringUtils.isNullOrEmpty(jieqi)) {
			JieQiEntity ce = JieQiEntity.getJieQiEntity(mActivity, jieqi);
			if (ce != null) {
				Intent intent = new Intent(mActivity, JieQiViewActivity.class);
				intent.putExtra("url", ce.getUrl());
				intent.putExtra("title", jieqi);
				mActivity.startActivity(intent);
			}
		}
	}

	/**
	 * cate tells the detail screen which caller sent it: 0 from layout_jrts, 1 from layout_pzbj, 2
	 * from layout_sx. keyStr and valueStr carry the heading and the day's value.
	 */
	private void onScanMingCiDetail(String title, String keyStr,
			String valueStr, int cate) {
		Intent intent = new Intent(mActivity, MingCiExplainActivity.class);
		intent.putExtra("cate", cate);
		intent.putExtra("title", title);
		intent.putExtra("keyStr", keyStr);
		intent.putExtra("valueStr", valueStr);
		mActivity.startActivity(intent);
	}

	/**
	 * Both the yi box and the ji box call this with the same pair, so the detail screen always
	 * receives both lists.
	 */
	private void onScanYiJiDetail(String yi, String ji) {
		Intent intent = new Intent(mActivity, YiJiTermActivity.class);
		intent.putExtra("yi", yi);
		intent.putExtra("ji", ji);
		mActivity.startActivity(intent);
	}

	// ************正文字符串******************/
	private String mSharePicYi = "";
	/**
	 * Together with mSharePicYi, these hold the share-picture texts written by prepareData; they
	 * stay empty when no record exists for the page's date.
	 */
	private String mSharePicJi = "";
	private String mSharePicZc = "";
	/**
	 * Twelve share-picture slots in a fixed order: lunar date, year, zodiac year, month, day, day
	 * number, weekday, year-month, the 正冲 line, festivals, yi, ji.
	 */
	private String[] mArrStrOfShare = new String[12];
	/**
	 * Holds the CaiShen, XiShen, FuShen, YangShen and YinShen values in that order. Slot 4 is the
	 * only one not also shown as text on the page.
	 */
	private String[] mArrStrOfCompass = new String[5];

	/**
	 * Returns the array itself rather than a copy, so callers see the values prepareData writes
	 * into it.
	 */
	public String[] getArrStrOfCompass() {
		return mArrStrOfCompass;
	}

	public String[] getArrStrOfShare() {
		return mArrStrOfShare;
	}

	public String getJi() {
		return mSharePicJi;
	}

	public String getYi() {
		return mSharePicYi;
	}

	public String getZc() {
		return mSharePicZc;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		mActivity = (MainActivity) activity;
		mAppContext = (AppContext) mActivity.getApplication();
		// Without arguments, mPosition keeps its constructor value, or 0 for an instance built
		// with no arguments.
		if (getArguments() != null)
			mPosition = getArguments().getInt("position");
		// mDateStr must be set here, before onCreateView, which uses it to choose the weekend or
		// weekday layout. A page whose position equals mActivity.mSince1901ToToday passes 0.
		mDateStr = TimeUtils
				.getYear(mPosition - mActivity.mSince1901ToToday);// 从1901年1月1日算起天数
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			// Weekend dates get calendar_weekend and other dates get calendar_weekday. prepareData
			// then picks the green or red icon sets from model.isWeekend to match.
			mView = inflater.inflate(TimeUtils.isWeekend(mDateStr) ? R.layout.calendar_weekend : R.layout.calendar_weekday, container, false);
			// Any exception from prepareData is printed. The view is still returned, holding
			// whatever was filled before the failure.
			try{
				// 设置宜忌事件
				prepareData();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any failure, such as mView still being null, is dropped without logging, so it only
		// skips the visibility update.
		try{
			//是否显示节日
			whetherShowFestival();
		}catch (Exception e) {
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Reads mView and mActivity, so it needs onAttach and inflation done first. When there is no
	 * record for mDateStr, only the today button is updated; labels, listeners and share fields
	 * are left untouched.
	 */
	public void prepareData() {
		// The button is hidden while this page shows the activity's current date. INVISIBLE keeps
		// the button's space in the layout.
		mView.findViewById(R.id.tv_turnto_today).setVisibility(
				StringUtils.equals(mDateStr, mActivity.mCurrentDateStr) ? View.INVISIBLE
						: View.VISIBLE);

		final CalendarModel model = HuangliDataUtils
				.getHuangLiModelWithDateStr(mDateStr);

		if (model != null) {
			mSharePicYi = model.getYi();
			mSharePicJi = model.getJi();
			// Gives the same text as mArrStrOfShare[8], built by concatenation instead of
			// String.format.
			mSharePicZc = "正冲【" + model.getZhengChong() + "】";

			((TextView) mView.findViewById(R.id.tv_yearmonth))
					.setText(model.getYearMonthStr());
			((TextView) mView.findViewById(R.id.tv_month_en)).setText(model
					.getMonthEn());
			((TextView) mView.findViewById(R.id.tv_today)).setText(model
					.getDayNum() + "");
			((TextView) mView.findViewById(R.id.tv_yi)).setText(model.getYi());
			((TextView) mView.findViewById(R.id.tv_ji)).setText(model.getJi());
			((TextView) mView.findViewById(R.id.tv_jrts)).setText(model
					.getTaiShen());
			((TextView) mView.findViewById(R.id.tv_jsyq)).setText(model
					.getJiShen());// 吉神宜趋
			((TextView) mView.findViewById(R.id.tv_xsyj)).setText(model
					.getXiongShen());// 凶神宜忌
			((TextView) mView.findViewById(R.id.tv_scjx)).setText(model
					.getShiChengXiongJi());// 时辰凶吉
			((TextView) mView.findViewById(R.id.tv_pzbj)).setText(model
					.getPengZuBaiJi());
			((TextView) mView.findViewById(R.id.tv_xx)).setText(model
					.getXingXiu());// 二十八星宿
			((TextView) mView.findViewById(R.id.tv_suisha)).setText(model
					.getSuiSha());// 岁煞
			((TextView) mView.findViewById(R.id.tv_sxxc)).setText(model
					.getSxXiangChong());// 生肖相冲
			((TextView) mView.findViewById(R.id.tv_nongli))
					.setText(getString(R.string.str_nongli)
							+ model.getMonthDayLunar() + "  星期"
							+ model.getWeekCn());
			((TextView) mView.findViewById(R.id.tv_xs)).setText(model
					.getXiShen());
			((TextView) mView.findViewById(R.id.tv_cs)).setText(model
					.getCaiShen());
			((TextView) mView.findViewById(R.id.tv_gs)).setText(model
					.getYangShen());// 阳神
			((TextView) mView.findViewById(R.id.tv_fs)).setText(model
					.getFuShen());// 福神
			((TextView) mView.findViewById(R.id.tv_jrbz_0)).setText(model
					.getYearCyclica());
			((TextView) mView.findViewById(R.id.tv_jrbz_1)).setText(model
					.getMonthCyclica());
			((TextView) mView.findViewById(R.id.tv_jrbz_2)).setText(model
					.getDayCyclica());
			((TextView) mView.findViewById(R.id.tv_jrbz_3)).setText(model
					.getHourCyclica());
			((TextView) mView.findViewById(R.id.tv_mrsc_0)).setText(model
					.getRichu());
			((TextView) mView.findViewById(R.id.tv_mrsc_1)).setText(model
					.getTianliang());
			((TextView) mView.findViewById(R.id.tv_mrsc_2)).setText(model
					.getRizhong());
			((TextView) mView.findViewById(R.id.tv_mrsc_3)).setText(model
					.getRiluo());
			((TextView) mView.findViewById(R.id.tv_mrsc_4)).setText(model
					.getTianhei());
			((TextView) mView.findViewById(R.id.tv_mrsc_5)).setText(model
					.getZhouchang());

			// tv_jrbz_3 was set from getHourCyclica above, but the next statement overwrites it
			// with what LunarUtil.getLunarHourString derives from the day cyclical value, so that
			// text is what shows.
			DebugUtils.e(mDateStr, model.getDayCyclica());

			((TextView) mView.findViewById(R.id.tv_jrbz_3))
					.setText(LunarUtil.getLunarHourString(model.getDayCyclica()));

			((ImageView) mView.findViewById(R.id.iv_sx_0))
					.setImageResource(model.isWeekend() ? mAppContext.getSxIconGreens()[model.getSxIndex0()] : mAppContext.getSxIconReds()[model.getSxIndex0()]);
			((ImageView) mView.findViewById(R.id.iv_sx_1))
					.setImageResource(model.isWeekend() ? mAppContext.getSxIconGreens()[model.getSxIndex1()] : mAppContext.getSxIconReds()[model.getSxIndex1()]);
			
			((TextView) mView.findViewById(R.id.tv_guojijieri)).setText(model
					.getJieRiGj());//国际日
			// The festival icon tries getJieRiCt first and getJieRiGj second, looking each name up
			// as a key. The key test always uses the red table, while the icon comes from the
			// green table on weekends. Resource 0 clears the image when neither name is a key.
			if (mAppContext.getJrIconReds().containsKey(model.getJieRiCt())) {
				((ImageView) mView.findViewById(R.id.iv_jieri)).setImageResource(Integer.parseInt((model.isWeekend() ? mAppContext.getJrIconGreens() : mAppContext.getJrIconReds()).get(model.getJieRiCt()).toString()));
			} else if (mAppContext.getJrIconReds().containsKey(model.getJieRiGj())) {
				((ImageView) mView.findViewById(R.id.iv_jieri)).setImageResource(Integer.parseInt((model.isWeekend() ? mAppContext.getJrIconGreens() : mAppContext.getJrIconReds()).get(model.getJieRiGj()).toString()));
			} else {
				((ImageView) mView.findViewById(R.id.iv_jieri)).setImageResource(0);
			}
			// The solar term uses the same lookup: the red table for the key test, the green or
			// red table for the icon, and 0 to clear the image.
			if (mAppContext.getJqIconReds().containsKey(model.getJieQi())) {
				((ImageView) mView.findViewById(R.id.iv_jieqi)).setImageResource(Integer.parseInt((model.isWeekend() ? mAppContext.getJqIconGreens() : mAppContext.getJqIconReds()).get(model.getJieQi()).toString()));
			} else {
				((ImageView) mView.findViewById(R.id.iv_jieqi)).setImageResource(0);
			}

			// The listeners capture the final model, so each one opens details for this page's own
			// date whichever page is current when it is tapped.
			mView.findViewById(R.id.layout_jrts).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onScanMingCiDetail(getString(R.string.detail_jrts),
									getString(R.string.detail_tszf),
									model.getTaiShen(), 0);
						}
					});
			mView.findViewById(R.id.layout_pzbj).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onScanMingCiDetail(getString(R.string.detail_pzbj),
									getString(R.string.detail_pzbj),
									model.getPengZuBaiJi(), 1);
						}
					});
			mView.findViewById(R.id.layout_sx).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onScanMingCiDetail(getString(R.string.detail_sxcs),
									getString(R.string.str_chong),
									model.getSxXiangChong(), 2);
						}
					});
			// 跳转宜集详情
			mView.findViewById(R.id.layout_yi).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onScanYiJiDetail(model.getYi(), model.getJi());
						}
					});
			mView.findViewById(R.id.layout_ji).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onScanYiJiDetail(model.getYi(), model.getJi());
						}
					});
			// 跳转节气详情
			mView.findViewById(R.id.iv_jieqi).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onScanJieQiView(model.getJieQi());
						}
					});
			// 吉日查询
			mView.findViewById(R.id.tv_zeri).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									JiRiChaXunActivity.class);
							mActivity.startActivity(intent);
						}
					});
			// 罗盘
			mView.findViewById(R.id.layout_lp).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.turnToCompass();
						}
					});
			// 选择日期
			mView.findViewById(R.id.tv_yearmonth).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.showDatePickerView();
							DebugUtils.e("MFragment", "选择日期");
						}
					});
			// 切换至今天
			mView.findViewById(R.id.tv_turnto_today).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.turnToToday(false);
						}
					});
			// The slots are filled only after all the views and listeners above are set, so a
			// failure earlier in the method leaves them as they were.
			mArrStrOfShare[0] = model.getMonthDayLunar();
			mArrStrOfShare[1] = model.getYearCyclica() + "年";
			mArrStrOfShare[2] = "︻" + model.getShengXiao() + "年︼";
			mArrStrOfShare[3] = model.getMonthCyclica() + "月";
			mArrStrOfShare[4] = model.getDayCyclica() + "日";
			mArrStrOfShare[5] = model.getDayNum() + "";
			mArrStrOfShare[6] = "周" + model.getWeekCn();
			mArrStrOfShare[7] = model.getYearMonthStr();
			mArrStrOfShare[8] = String.format("正冲【%s】", model.getZhengChong());
			// Slot 9 joins the two festival names: for example, "A" and "B" give "A | B", and an
			// empty second name gives just "A". A null second name throws here, which leaves slots
			// 10 and 11 and the compass array unfilled.
			mArrStrOfShare[9] = String.format("%s%s",
					model.getJieRiGj(),
					model.getJieRiCt().length() > 0 ? " | "
							+ model.getJieRiCt() : "");
			mArrStrOfShare[10] = model.getYi();
			mArrStrOfShare[11] = model.getJi();

			// These values go to the compass screen opened by turnToCompass, in the order
			// documented on the field.
			mArrStrOfCompass[0] = model.getCaiShen();
			mArrStrOfCompass[1] = model.getXiShen();
			mArrStrOfCompass[2] = model.getFuShen();
			mArrStrOfCompass[3] = model.getYangShen();
			mArrStrOfCompass[4] = model.getYinShen();
		}
	}

	public void reloadAndShowAd() {
		if (mView == null)
			return;
		return;
	}

	/**
	 * 是否显示节日
	 */
	public void whetherShowFestival() {
		// Each preference defaults to true, so all three items show until a preference is set to
		// false. GONE removes the view from the layout instead of keeping its space.
		mView.findViewById(R.id.tv_guojijieri).setVisibility(mAppContext.getSharedPreferences().getBoolean("gjjieri", true)?View.VISIBLE:View.GONE);
		mView.findViewById(R.id.iv_jieri).setVisibility(mAppContext.getSharedPreferences().getBoolean("ctjieri", true)?View.VISIBLE:View.GONE);
		mView.findViewById(R.id.iv_jieqi).setVisibility(mAppContext.getSharedPreferences().getBoolean("solar", true)?View.VISIBLE:View.GONE);
	}
}
