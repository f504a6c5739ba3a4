/*
 * Shows a month calendar with the almanac readings (yi and ji) for the selected day and, below it,
 * the list of that month's events from the system calendar provider. onCreate only asks for
 * READ_CALENDAR. Once that is granted, hasProvider is set, initView builds the list, and getEvent
 * fills mLists for the selected month; later resumes repeat both steps. Picking a date refreshes
 * the almanac header, and it reloads events only when the month or year differs from mCurrentMonth
 * and mCurrentYear. Tapping an event looks it up again by id and opens it in the calendar app,
 * while the add button opens an event editor for the selected day.
 */
package com.welvador.calendar.display.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AppActivity;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.module.model.EventEntity;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.PermissionsUtils;
import com.welvador.calendar.util.TimeUtils;
import com.welvador.calendar.util.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 月视图
 */
public class MonthActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CalendarView.OnDateSelectedListener, PermissionsUtils.OnPermissionListener {

    public static final String DEBUG_TAG = "MonthActivity";
    private CalendarView mCalendarView;
    private TextView mTvDay;
    private TextView mTvYearMonth;
    private TextView mTvMonthDay;
    private TextView mTvYi;
    private TextView mTvJi;
    /**
     * Month and year whose events mLists holds. Both start at 0, so the first selection with a
     * non-zero year always counts as a change and loads events.
     */
    private int mCurrentMonth;
    private int mCurrentYear;
    /**
     * Formats each row's start time as two-digit month and day, then 24-hour time, in the device
     * time zone; 9:05 in the morning prints as "09:05" after the day.
     */
    private DateFormat mFormatter = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Shared by getEvent, which refills it, by the adapter, which draws it, and by onItemClick,
     * which indexes it by list position. Entries are in ascending DTSTART order.
     */
    private List<EventEntity> mLists = new ArrayList<>();
    private ListView mListView;
    private Adatper mAdapter;
    private static String calanderURL = "content://com.android.calendar/calendars";
    /**
     * Events table of the calendar provider. It is used for the month query, for the lookup by
     * _id, and as the base of the view URI for a single event.
     */
    private static String calanderEventURL = "content://com.android.calendar/events";
    private static String calanderRemiderURL = "content://com.android.calendar/reminders";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        setContentView(R.layout.activity_month);
        // Request code 111. The views are not built here: the result is forwarded through
        // onRequestPermissionsResult to onRequestPermissionSuccess or onRequestPermissionFailure.
        PermissionsUtils.instance().requestPermission(this, Manifest.permission.READ_CALENDAR, 111, this);
    }

    /**
     * 获取事件
     */
    private void getEvent() {
        DebugUtils.e("重新载入不同月份事件");
        // The list is cleared first, so switching months replaces the rows instead of appending to
        // them.
        mLists.clear();
        // Reads mCalendarView and later mAdapter, so initView must have run before any call.
        Calendar calendar = mCalendarView.getSelectedCalendar();
        int year = calendar.getYear();
        int month = calendar.getMonth();
        TextView tvTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTitle.setText(String.format("%d年%d月", year, month));
        long starTime = TimeUtils.getFirstDayOfMonth(year, month).getTimeInMillis();
        long endXTime = TimeUtils.getLastDayOfMonth(year, month).getTimeInMillis();
        String[] selectionArgs = new String[]{String.valueOf(starTime), String.valueOf(endXTime)};
        ContentResolver cr = getContentResolver();
        // A null projection returns every column. The selection is strict on both ends: an event
        // starting exactly at starTime, or ending at or after endXTime, is left out, so events
        // that run past the month's bounds are not listed.
        Cursor cursor4event = cr.query(Uri.parse(calanderEventURL), null, "dtstart>? and dtend<?", selectionArgs, CalendarContract.Events.DTSTART);
        // An empty result skips the loop. Otherwise each row is read until moveToNext reports that
        // no row is left.
        if (cursor4event.getCount() > 0) {
            cursor4event.moveToFirst();
            while (true) {
                EventEntity item = new EventEntity();
                item.setId(cursor4event.getLong(cursor4event.getColumnIndex("_id")));
                item.setTitle(cursor4event.getString(cursor4event.getColumnIndex("title")));
                item.setTime(cursor4event.getLong(cursor4event.getColumnIndex("dtstart")));
                String des = cursor4event.getString(cursor4event.getColumnIndex("description"));
                // A null or whitespace-only description is replaced by a placeholder string, so
                // the description view in a row is never blank.
                if (des == null || des.trim().length() == 0) {
                    des = getString(R.string.str_description_no);
                }
                item.setDes(des);
                mLists.add(item);
                if (!cursor4event.moveToNext()) {
                    break;
                }
            }
        }
        cursor4event.close();
        // The adapter is notified once, after all rows are added, so the list redraws a single
        // time per load.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 页面控件初始化
     */
    private void initView() {
        // This guard lets onResume and onRequestPermissionSuccess both call initView: listeners,
        // header, footer and adapter are set up only once. The ad layout call at the end still
        // runs on every call.
        if (mListView == null) {
            findViewById(R.id.btn_topbar_left).setOnClickListener(this);
            mListView = ((ListView) findViewById(R.id.monthlayout_lv));
            mAdapter = new Adatper();
            mListView.setOnItemClickListener(this);

            View topView = getLayoutInflater().inflate(R.layout.layout_month_topview, null);
            View bottomView = getLayoutInflater().inflate(R.layout.layout_month_bottomview, null);
            // The footer is a spacer and, like the header, not selectable, so no tap reaches
            // onItemClick for either.
            mListView.addFooterView(bottomView, null, false);
            // The header is not selectable and takes list position 0, so every event row is
            // shifted down by one; onItemClick takes this into account. Header and footer are
            // added before the adapter is set, as Android before 4.4 requires.
            mListView.addHeaderView(topView, null, false);
            mListView.setAdapter(mAdapter);
            mTvDay = (TextView) topView.findViewById(R.id.monthlayout_tv_daynum);
            mTvYearMonth = (TextView) topView.findViewById(R.id.monthlayout_tv_yearmonth);
            mTvMonthDay = (TextView) topView.findViewById(R.id.monthlayout_tv_monthday);
            mTvYi = (TextView) topView.findViewById(R.id.monthlayout_tv_yi);
            mTvJi = (TextView) topView.findViewById(R.id.monthlayout_tv_ji);
            // The calendar and the almanac views sit inside the list header, so they scroll away
            // together with the event rows.
            mCalendarView = (CalendarView) topView.findViewById(R.id.calendarView);
            mCalendarView.setOnDateSelectedListener(this);

        }
        adView = AdViewShownUtils.showAdViewWithLayout(this, ((RelativeLayout) findViewById(R.id.adlayout)));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Nothing is queried until the permission has been granted. After a refusal the flag stays
        // false and the activity finishes.
        if (hasProvider) {
            initView();
            getEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * 刷新顶部的宜忌
     */
    private void reFillYiJi(String time) {
        // When the lookup returns null, the header keeps the text of the previously shown day.
        CalendarModel model = HuangliDataUtils.getHuangLiModelWithDateStr(time);
        if (model != null) {
            mTvDay.setText(String.valueOf(model.getDayNum()));
            // The line reads cyclical year, zodiac animal in parentheses, the year marker, then
            // the lunar month and day.
            mTvYearMonth.setText(model.getYearCyclica() + "(" + model.getShengXiao() + ")年 农历" + model.getMonthDayLunar());
            mTvMonthDay.setText(model.getMonthCyclica() + "月 " + model.getDayCyclica() + "日");
            mTvYi.setText(model.getYi());
            mTvJi.setText(model.getJi());
        }
    }

    /**
     * 页面点击事件
     */
    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_left:
                finish();
                break;
            case R.id.iv_topbar_pre:
                //切换到之前的某一月
                reloadEventListOfPreMonth(true);
                break;
            case R.id.iv_topbar_right:
                // 返回今天
                mCalendarView.scrollToCurrent();
                break;
            case R.id.iv_topbar_next:
                //切换到后面的某一月
                reloadEventListOfPreMonth(false);
                break;
            case R.id.monthlayout_layout_add://新增按钮触摸
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The date string is year-month-day without zero padding. stringToDate turns it
                // into local midnight of the selected day.
                Date date = stringToDate(mCalendarView.getSelectedCalendar().getYear() + "-" + mCalendarView.getSelectedCalendar().getMonth() + "-" + mCalendarView.getSelectedCalendar().getDay());
                // Begin and end are the same instant, local midnight, so the editor opens on the
                // selected day with a zero-length range.
                intent.putExtra("beginTime", date.getTime());
                intent.putExtra("endTime", date.getTime());
                // Request code 198. A saved event appears in the list because onResume runs
                // getEvent again when the activity returns.
                startActivityForResult(intent, 198);
                break;
        }
    }

    /**
     * 切换到上或下一个月的事件列表
     */
    private void reloadEventListOfPreMonth(boolean isPre) {
        if (isPre) {
            mCalendarView.scrollToPre(true);
        } else {
            mCalendarView.scrollToNext(true);
        }
    }

    /**
     * 日历控件进行了某一天的选择
     *
     * @param calendar 已经选择的日期bean
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // The almanac key is year, month and day joined by hyphens with a trailing hyphen and no
        // zero padding.
        String selectedDay = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + "-";
        reFillYiJi(selectedDay);
        DebugUtils.e("当前：" + selectedDay);
        //载入不同月份事件
        if (mCurrentMonth != calendar.getMonth() || mCurrentYear != calendar.getYear()) {
            mCurrentMonth = calendar.getMonth();
            mCurrentYear = calendar.getYear();
            getEvent();
        }
    }

    /**
     * The SimpleDateFormat parse only logs a ParseException. The returned value comes from
     * java.sql.Date.valueOf, which throws IllegalArgumentException on text it cannot read and
     * otherwise gives local midnight of that day.
     */
    public static Date stringToDate(String strtime) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            formatter.parse(strtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return java.sql.Date.valueOf(strtime);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否加载过日历服务
     */
    private boolean hasProvider = false;

    @Override
    public void onRequestPermissionSuccess(int requestCode) {
        // The flag is set before the first load, so every later onResume also reloads the month's
        // events.
        hasProvider = true;
        initView();
        getEvent();
    }

    @Override
    public void onRequestPermissionFailure(int requestCode) {
        // Without read access the screen cannot show events, so a refusal shows a toast and closes
        // the activity.
        ToastUtils.showToast(this, "授权失败", Toast.LENGTH_SHORT);
        hasProvider = false;
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and the grant results are passed on. PermissionsUtils then chooses
        // which callback of this listener runs.
        PermissionsUtils.instance().onRequestPermissionsResult(requestCode, grantResults, this);
    }

    /**
     * Backs only the event rows; the ListView places the header and footer around them. getCount
     * tracks mLists, so notifyDataSetChanged after a reload is enough to redraw.
     */
    private class Adatper extends BaseAdapter {

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Holder pattern: a new row is inflated only when no recycled view is offered, and its
         * three text views are cached in the tag; a recycled row is just rebound to event i.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cell_month_richeng, null);
                holder = new viewHolder();
                holder.startTimeView = (TextView) convertView.findViewById(R.id.dtStart);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // The start time in epoch milliseconds is formatted with mFormatter.
            String start = mFormatter.format(mLists.get(i).getTime());
            holder.startTimeView.setText(start);
            holder.titleView.setText(mLists.get(i).getTitle());
            holder.contentView.setText(mLists.get(i).getDes());
            return convertView;
        }

        private class viewHolder {
            TextView startTimeView;
            TextView titleView;
            TextView contentView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // eid stays 0 unless the lookup finds a row, and 0 is then treated as not found.
        long eid = 0L;
        String start = "";
        String end = "";

        ContentResolver cr = getContentResolver();
        // A tap on the first event row arrives as position 1 and reads mLists index 0.
        String[] selectionArgs = new String[]{String.valueOf(mLists.get(Math.max(0, position - 1)).getId())};
        Cursor cursor4event = cr.query(Uri.parse(calanderEventURL), null, "_id = ?", selectionArgs, null);
        // When no row matches (the event was deleted since the list was loaded), nothing is
        // opened.
        if (cursor4event.getCount() > 0) {
            cursor4event.moveToFirst();
            eid = cursor4event.getLong(cursor4event.getColumnIndex("_id"));
            cursor4event.getString(cursor4event.getColumnIndex("title"));
            // dtstart and dtend are read as strings and turned into longs for the intent extras.
            start = cursor4event.getString(cursor4event.getColumnIndex("dtstart"));
            end = cursor4event.getString(cursor4event.getColumnIndex("dtend"));
        }
        cursor4event.close();
        if (eid == 0L) {
            return;
        }

        // Builds the events URI with the id appended. The beginTime and endTime extras make the
        // calendar app show this occurrence's time span; the request code is 199.
        Uri uri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), eid);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        intent.putExtra("beginTime", Long.valueOf(start));
        intent.putExtra("endTime", Long.valueOf(end));
        startActivityForResult(intent, 199);
    }
}
