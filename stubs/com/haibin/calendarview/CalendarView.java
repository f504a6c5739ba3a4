// Small working replacement for the haibin CalendarView library (not served): a month grid with a
// selected day; a tap selects a day, a horizontal fling or scrollToPre/Next/Current changes month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final java.util.Calendar mMonth = java.util.Calendar.getInstance();// 当前月的1日
    private Calendar mSelected;
    private OnDateSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mDetector;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    select(mMonth.get(java.util.Calendar.YEAR), mMonth.get(java.util.Calendar.MONTH) + 1, day, true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    scrollMonth(vx < 0 ? 1 : -1);
                }
                return true;
            }
        });
        scrollToCurrent();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
        listener.onDateSelected(mSelected, false);
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void scrollToCurrent() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        select(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), false);
    }

    /**
     * The smoothScroll argument is ignored here and the month changes at once, whereas the library
     * animates the change when smoothScroll is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        scrollMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        scrollMonth(1);
    }

    // 翻月后选中该月1日
    private void scrollMonth(int offset) {
        java.util.Calendar c = (java.util.Calendar) mMonth.clone();
        c.add(java.util.Calendar.MONTH, offset);
        select(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, 1, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        mMonth.clear();
        mMonth.set(year, month - 1, 1);
        mSelected = new Calendar(year, month, day);
        invalidate();
        if (mListener != null) {
            mListener.onDateSelected(mSelected, isClick);
        }
    }

    // 第一行为星期，其下6行日期
    private int dayAt(float x, float y) {
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 7f)) - 1;
        int day = row * 7 + col - (mMonth.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        return row >= 0 && day <= mMonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f;
        float ch = getHeight() / 7f;
        float base = ch / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < 7; i++) {
            mPaint.setColor(0xff888888);
            canvas.drawText(WEEK[i], cw * i + cw / 2, base, mPaint);
        }
        int first = mMonth.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int max = mMonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            int cell = first + d - 1;
            float cx = cw * (cell % 7) + cw / 2;
            float cy = ch * (cell / 7 + 1);
            if (d == mSelected.getDay()) {
                mPaint.setColor(0xffd32f2f);
                canvas.drawCircle(cx, cy + ch / 2, Math.min(cw, ch) / 2 - 2, mPaint);
            }
            mPaint.setColor(d == mSelected.getDay() ? 0xffffffff : 0xff333333);
            canvas.drawText(String.valueOf(d), cx, cy + base, mPaint);
        }
    }
}
