/*
 * Shows a dialog with year, month and day NumberPickers bounded to 1901-01-01 through 2099-12-30,
 * and returns the chosen date through ICalendarSelectorCallBack. The year and month pickers share
 * one listener, onValueChange, which resets the day picker's maximum to the length of the chosen
 * month. showSelector sets the year and month, recomputes that maximum, and only then sets the
 * day. Pressing OK packs the three values and a zero-padded date string into a map, closes the
 * dialog and hands the map to the callback.
 */
package com.welvador.calendar.widget.DatePickerView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.welvador.calendar.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日期选择对话框（1901-01-01 至 2099-12-30）
 */
public class CalendarSelector extends Dialog implements NumberPicker.OnValueChangeListener {

    /**
     * Receives the picked date as a map of strings with the keys year, month, day and
     * year-month-day.
     */
    public interface ICalendarSelectorCallBack {
        void transmitPeriod(HashMap<String, String> map);
    }

    private final ICalendarSelectorCallBack mCallBack;
    private final NumberPicker mYear, mMonth, mDay;

    public CalendarSelector(Activity ctx, int themeResId, ICalendarSelectorCallBack cb) {
        super(ctx, themeResId);
        mCallBack = cb;
        setContentView(R.layout.layout_dialog_dateselector);
        mYear = (NumberPicker) findViewById(R.id.selector_np_year);
        mMonth = (NumberPicker) findViewById(R.id.selector_np_month);
        mDay = (NumberPicker) findViewById(R.id.selector_np_day);
        mYear.setMinValue(1901);
        mYear.setMaxValue(2099);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        // The day maximum is left to onValueChange, because it depends on the year and month.
        mDay.setMinValue(1);
        mYear.setOnValueChangedListener(this);
        mMonth.setOnValueChangedListener(this);
        findViewById(R.id.selector_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("year", String.valueOf(mYear.getValue()));
                map.put("month", String.valueOf(mMonth.getValue()));
                map.put("day", String.valueOf(mDay.getValue()));
                // Locale.US keeps the padded digits ASCII whatever the device locale; for example
                // 2016, 2 and 9 become 2016-02-09.
                map.put("year-month-day", String.format(Locale.US, "%04d-%02d-%02d",
                        mYear.getValue(), mMonth.getValue(), mDay.getValue()));
                dismiss();
                mCallBack.transmitPeriod(map);
            }
        });
    }

    /** @param date "yyyy-MM-dd" */
    public void showSelector(String date) {
        // Expects exactly three numeric parts; a non-number throws before the dialog is shown, and
        // so does an input with fewer than three parts.
        String[] ymd = date.split("-");
        showSelector(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }

    public void showSelector(int year, int month, int day) {
        mYear.setValue(year);
        mMonth.setValue(month);
        // The day maximum is recomputed before the day is set because NumberPicker clamps setValue
        // to its current range; otherwise a 31st requested after a 29-day month had been showing
        // would land on 29.
        onValueChange(null, 0, 0);
        mDay.setValue(day);
        show();
    }

    // 按年月设定当月天数，2099年12月只到30日
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // clear() drops the current time fields, so only the year, the month and day 1 set next
        // count. Calendar months are zero-based, hence month minus one; for example, 2016 with
        // picker month 2 is February, with 29 days.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay.setMaxValue(mYear.getValue() == 2099 && mMonth.getValue() == 12 ? 30 : max);
    }
}
