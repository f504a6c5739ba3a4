/*
 * Shows the full yi and ji term lists, each term paired with its explanation from the same raw
 * JSON resource. onCreate sets the layout, prepareData splits the "yi" and "ji" string extras on
 * single spaces into KeyValueEntity lists, and initView hands each list to a copying Adapter.
 * There is no limit on the number of terms, and the only control closes the activity.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.module.model.KeyValueEntity;
import com.welvador.calendar.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YiJiTermActivity extends BaseActivity implements View.OnClickListener {

    public static final String DEBUG_TAG = "YiJiTermActivity";

    // 宜忌列表
    private ListView mListViewYi;
    private ListView mListViewJi;
    private List<KeyValueEntity> mListYi;
    private List<KeyValueEntity> mListJi;

    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        Adapter adapterYi = new Adapter(mListYi, true);
        mListViewYi = (ListView) findViewById(R.id.yijitermlayout_lv_yi);
        mListViewYi.setAdapter(adapterYi);

        Adapter adapterJi = new Adapter(mListJi, false);
        mListViewJi = (ListView) findViewById(R.id.yijitermlayout_lv_ji);
        mListViewJi.setAdapter(adapterJi);
    }

    /**
     * Builds both lists. If the raw JSON fails to load or parse, the error is ignored and both
     * lists stay empty, so the list views show nothing.
     */
    private void prepareData() {
        mListYi = new ArrayList<KeyValueEntity>();
        mListJi = new ArrayList<KeyValueEntity>();

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(ResUtils.getRawString(this, R.raw.yiji_term));
        } catch (Exception e) {
        }

        if (jObj != null) {
            // A missing extra leaves its list empty. Each non-blank token becomes one row: for
            // example, "A B" yields rows A and B, and a token absent from the JSON is shown as its
            // own value.
            if (getIntent().getStringExtra("yi") != null) {
                String[] yiArray = getIntent().getStringExtra("yi").split(" ");

                int len = yiArray.length;
                for (int i = 0; i < len; ++i) {
                    String val = yiArray[i];
                    if (val.trim().length() > 0) {
                        KeyValueEntity kv = new KeyValueEntity();

                        kv.setKey(val);
                        // getString throws JSONException for an absent key, and the catch turns
                        // that into the key-as-value fallback.
                        try {
                            if (jObj.getString(val) != null) {
                                kv.setValue(jObj.getString(val));
                            } else {
                                kv.setValue(val);
                            }
                        } catch (JSONException e) {
                            kv.setValue(val);
                        }

                        mListYi.add(kv);
                    }
                }
            }

            // Uses the same splitting and lookup as the yi extra to produce the ji rows.
            if (getIntent().getStringExtra("ji") != null) {
                String[] jiArray = getIntent().getStringExtra("ji").split(" ");

                int len = jiArray.length;
                for (int i = 0; i < len; ++i) {
                    String val = jiArray[i];
                    if (val.trim().length() > 0) {
                        KeyValueEntity kv = new KeyValueEntity();

                        kv.setKey(val);
                        try {
                            if (jObj.getString(val) != null) {
                                kv.setValue(jObj.getString(val));
                            } else {
                                kv.setValue(val);
                            }
                        } catch (JSONException e) {
                            kv.setValue(val);
                        }

                        mListJi.add(kv);
                    }
                }
            }
        }
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yijiterm);

        // The lists must be built before initView, because each Adapter copies its list when it is
        // constructed.
        prepareData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * Copies the given entries and renders each key and value into a cell_yijiterm row.
     */
    private class Adapter extends BaseAdapter {
        List<KeyValueEntity> items = new ArrayList<KeyValueEntity>();
        /**
         * true selects color_weekend for keys (the yi list) and false selects color_weekday (the
         * ji list).
         */
        Boolean isWeekend;

        public Adapter(List<KeyValueEntity> peoples, Boolean isWeekend) {
            items.clear();
            items.addAll(peoples);

            this.isWeekend = isWeekend;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            viewHolder holder = null;
            // New rows cache their text views in the view tag; recycled rows read them back
            // instead of looking them up again.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.cell_yijiterm, null);

                holder = new viewHolder();
                holder.key = (TextView) view.findViewById(R.id.cell_yijiterm_key);
                holder.value = (TextView) view.findViewById(R.id.cell_yijiterm_value);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (viewHolder) view.getTag();
            }

            // Colour and text are set on every bind so a recycled row keeps nothing from a
            // previous position.
            holder.key.setTextColor(getResources().getColor(isWeekend? R.color.color_weekend: R.color.color_weekday));

            KeyValueEntity kv = items.get(position);

            holder.key.setText(kv.getKey());
            holder.value.setText(kv.getValue());

            return view;
        }

        private class viewHolder {
            TextView key;
            TextView value;
        }
    }
}
