/*
 * Lists the entries of HealthEntity.getEntityArray as "time shorttitle" rows in a dialog. A tap
 * reports the tapped row's index and date through IDateSelectorCallBack. mDates is filled in the
 * same loop as the row labels, so one list position indexes both. A tap outside closes the dialog
 * without any callback.
 */
package com.welvador.calendar.widget.DatePickerView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvador.calendar.R;
import com.welvador.calendar.module.model.HealthEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 养生日期选择对话框，列出养生列表的日期，按列表顺序回传行号
 */
public class HealthDateSelector extends Dialog implements AdapterView.OnItemClickListener {

    public interface IDateSelectorCallBack {
        void transmitPeriod(HashMap<String, String> map);
    }

    private final IDateSelectorCallBack mCallBack;
    /**
     * Runs parallel to the adapter's labels: index i holds the time of the entity shown in row i.
     */
    private final List<String> mDates = new ArrayList<String>();

    public HealthDateSelector(Context ctx, int themeResId, IDateSelectorCallBack cb) {
        super(ctx, themeResId);
        mCallBack = cb;
        setContentView(R.layout.layout_dialog_healthdate);
        List<String> labels = new ArrayList<String>();
        // 与HealthActivity同一数据源，行号一致
        for (HealthEntity entity : HealthEntity.getEntityArray(ctx)) {
            mDates.add(entity.getTime());
            labels.add(String.format("%s %s", entity.getTime(), entity.getShorttitle()));
        }
        ListView lv = (ListView) findViewById(R.id.healthdate_lv);
        lv.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, labels));
        lv.setOnItemClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The map carries the position as a decimal string and the entity's raw time string as
        // date; for example, tapping the third row sends position "2".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("position", String.valueOf(position));
        map.put("date", mDates.get(position));
        dismiss();
        mCallBack.transmitPeriod(map);
    }
}
