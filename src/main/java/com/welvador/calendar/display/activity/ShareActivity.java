/*
 * Renders one day's calendar details and its yi and ji term lists into a shareable layout, saves a
 * snapshot of that layout to an image file, and offers a dialog for sending the image. onCreate
 * inflates the layout. Then prepareData fills the header text views from the string array extra
 * and builds both term lists, and initView binds the lists to list views and schedules a capture
 * 200 ms later. The capture stores the saved file path in mFilePath and opens the share dialog.
 * The dialog callback and the top-right button both depend on that path.
 */
package com.welvador.calendar.display.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.module.model.KeyValueEntity;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.HandlerUtils;
import com.welvador.calendar.util.ResUtils;
import com.welvador.calendar.util.ShareSNSDialog;
import com.welvador.calendar.util.ShareTools;
import com.welvador.calendar.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ShareActivity";

    // 宜忌列表
    private ListView mListViewYi;
    private ListView mListViewJi;
    private List<KeyValueEntity> mListYi;
    private List<KeyValueEntity> mListJi;
    /**
     * Path of the saved snapshot. It is set only by the delayed capture in initView and read by
     * the share dialog callback.
     */
    private String mFilePath;
    /**
     * Positional extra from the launching intent. Entries 0 to 9 fill the header text views and
     * entries 10 and 11 hold the space-separated yi and ji terms, so it needs at least 12 entries.
     */
    private String[] mArrStrOfShare;

    /**
     * Created lazily on the first share and reused afterwards, so later shares show the same
     * dialog and listener.
     */
    private ShareSNSDialog mShareSNSDialog;

    /**
     * Shows the share dialog, creating it only once. Its callback builds share intents around the
     * snapshot file at mFilePath.
     */
    private void eventShare() {
        if (mShareSNSDialog == null) {
            mShareSNSDialog = new ShareSNSDialog(this, R.style.DialogShareStyle,
                    new ShareSNSDialog.OnEventTouchListener() {
                        @Override
                        public void clickView(int i, String pkgName, String msg) {
                            ArrayList<Uri> imageUris = new ArrayList<Uri>();
                            // The snapshot is wrapped in a list of file Uris because the
                            // per-target intent builder takes a list of images.
                            imageUris.add(Uri.fromFile(new File(mFilePath)));
                            // The "more" type skips the install check and hands the file, with the
                            // fixed hashtag text, to a general share intent.
                            if (ShareSNSDialog.SHARETYPE_MORE == i) {
                                Intent intent = ShareTools.getImagesTextShareIntentAll(mFilePath, "#\u8001\u9ec4\u5386#");
                                startActivity(intent);
                            } else {
                                // A named target needs its package installed. Otherwise a short
                                // toast is shown and nothing is launched.
                                if (!ShareTools.checkInstallation(ShareActivity.this , pkgName)) {
                                    ToastUtils.showToast(ShareActivity.this , R.string.share_sns_not_install , Toast.LENGTH_SHORT);
                                    return;
                                }
                                // Only the five listed share types build an intent; any other type
                                // falls through to default and does nothing.
                                switch (i) {
                                    case ShareSNSDialog.SHARETYPE_WXTIMELINE :
                                    case ShareSNSDialog.SHARETYPE_WXSESSION :
                                    case ShareSNSDialog.SHARETYPE_SINAWEIBO :
                                    case ShareSNSDialog.SHARETYPE_QQ :
                                    case ShareSNSDialog.SHARETYPE_QQZONE :
                                        Intent intent = ShareTools.getImagesTextShareIntent(pkgName , msg , imageUris , "#\u8001\u9ec4\u5386#");
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
        mShareSNSDialog.show();
    }

    /**
     * Wires the top-bar buttons and binds both term lists, then defers the snapshot so the layout
     * can be drawn first.
     */
    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right).setOnClickListener(this);

        // Passing true gives yi keys the weekend colour; the ji adapter below passes false for the
        // weekday colour.
        Adapter adapterYi = new Adapter(mListYi, true);
        mListViewYi = (ListView) findViewById(R.id.sharelayout_lv_yi);
        mListViewYi.setAdapter(adapterYi);

        Adapter adapterJi = new Adapter(mListJi, false);
        mListViewJi = (ListView) findViewById(R.id.sharelayout_lv_ji);
        mListViewJi.setAdapter(adapterJi);

        // 延时截图
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initView so the scroll view already holds the filled text and
                // lists when it is captured. After the image is saved, the share dialog opens on
                // its own.
                Bitmap bm = CommonUtils.getBitmapByView((ScrollView)findViewById(R.id.sharelayout_scrollview));
                mFilePath = CommonUtils.savePic(bm);
                DebugUtils.e(" SharePic[Path] " + mFilePath);

                eventShare();
            }
        }, 200);
    }

    /**
     * Reads the array extra, loads the term-explanation JSON from a raw resource, and fills the
     * header views. If the JSON fails to load or parse, the exception is swallowed and jObj stays
     * null, so neither the lists nor the header views are filled.
     */
    private void prepareData() {
        mArrStrOfShare = getIntent().getStringArrayExtra("array");
        mListYi = new ArrayList<KeyValueEntity>();
        mListJi = new ArrayList<KeyValueEntity>();
        JSONObject jObj = null;

        try {
            jObj = new JSONObject(ResUtils.getRawString(this, R.raw.yiji_term));
        } catch (Exception e) {

        }

        if (jObj != null) {
            // Only the first five space-separated tokens are considered, and blank tokens are
            // skipped, so the list can hold fewer than five rows. For example, "A  B" splits into
            // "A", "" and "B"; the empty token uses one of the five slots but adds no row.
            if (mArrStrOfShare[10] != null) {
                String[] yiArray = mArrStrOfShare[10].split(" ");

                int len = Math.min(5, yiArray.length);
                for (int i = 0; i < len; ++i) {
                    String val = yiArray[i];
                    if (val.trim().length() > 0) {
                        KeyValueEntity kv = new KeyValueEntity();

                        kv.setKey(val);
                        // A term that has no entry in the JSON makes getString throw
                        // JSONException, and the catch shows the term itself as its explanation.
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

            // Follows the same rules as the yi list: at most five tokens, blank tokens skipped,
            // and a missing term shown as its own explanation.
            if (mArrStrOfShare[11] != null) {
                String[] jiArray = mArrStrOfShare[11].split(" ");

                int len = Math.min(5, jiArray.length);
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

            // 其他控件信息设置
            ((TextView) findViewById(R.id.sharelayout_tv_monthday_l)).setText(mArrStrOfShare[0]);
            ((TextView) findViewById(R.id.sharelayout_tv_year_l)).setText(mArrStrOfShare[1]);
            ((TextView) findViewById(R.id.sharelayout_tv_sx)).setText(mArrStrOfShare[2]);
            ((TextView) findViewById(R.id.sharelayout_tv_month_l)).setText(mArrStrOfShare[3]);
            ((TextView) findViewById(R.id.sharelayout_tv_day_l)).setText(mArrStrOfShare[4]);
            ((TextView) findViewById(R.id.sharelayout_tv_daynum)).setText(mArrStrOfShare[5]);
            ((TextView) findViewById(R.id.sharelayout_tv_week)).setText(mArrStrOfShare[6]);
            ((TextView) findViewById(R.id.sharelayout_tv_yearmonth)).setText(mArrStrOfShare[7]);
            ((TextView) findViewById(R.id.sharelayout_tv_chong)).setText(mArrStrOfShare[8]);
            ((TextView) findViewById(R.id.sharelayout_tv_jieri)).setText(mArrStrOfShare[9]);
            DebugUtils.e("jieri:"+mArrStrOfShare[9]);

        }
    }

    /**
     * Routes top-bar clicks: the left button closes the activity and the right button reopens the
     * share dialog for the current snapshot.
     */
    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.iv_topbar_right:
                eventShare();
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

        setContentView(R.layout.activity_share);

        // prepareData must run after setContentView because it writes to views in the layout. It
        // must run before initView because each adapter copies its list when it is created.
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
        // Paired with the call in onResume so the analytics agent can time this screen's session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * List adapter that shows each KeyValueEntity as a key and value row inflated from
     * cell_yijiterm.
     */
    private class Adapter extends BaseAdapter {
        List<KeyValueEntity> items = new ArrayList<KeyValueEntity>();
        /**
         * Chooses the key text colour for every row: true uses color_weekend and false uses
         * color_weekday.
         */
        Boolean isWeekend;

        public Adapter(List<KeyValueEntity> peoples, Boolean isWeekend) {
            items.clear();
            // The entries are copied into this adapter's own list, so later changes to the source
            // list do not reach the list view.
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
            // Only new rows are inflated and have their two text views cached in a holder.
            // Recycled rows read the holder back from the view tag, so every field must be set
            // again below.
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

            // The colour is applied on every bind so a recycled row always carries this adapter's
            // colour.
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
