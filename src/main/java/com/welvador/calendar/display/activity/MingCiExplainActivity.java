/*
 * Shows the meaning of one almanac term passed in through intent extras: an optional "title", a
 * "keyStr" whose category description is looked up, a "valueStr" holding the term itself, and a
 * "cate" that picks how the term is looked up. onCreate inflates the layout, fills the text views
 * from the extras and then sets up the back button and the ad layout. No term text is shown unless
 * both "keyStr" and "valueStr" are present.
 */
package com.welvador.calendar.display.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.HuangLiExplainUtils;

public class MingCiExplainActivity extends BaseActivity implements View.OnClickListener {

    private static final String DEBUG_TAG = "MingCiExplainActivity";

    /** 胎神 */
    public static final int CATE_TAISHEN = 0;

    /** 彭祖百忌 */
    public static final int CATE_PENGZU = 1;

    /** 冲 */
    public static final int CATE_CHONG = 2;

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    /**
     * Only the top bar's left button acts, and it closes the screen.
     */
    public void eventTouch(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mingci_explain);

        // Runs after setContentView because it fills views found in the inflated layout.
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

    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        // The ad view is placed in the layout's ad container and kept in adView.
        adView = AdViewShownUtils.showAdViewWithLayout(this, ((RelativeLayout)findViewById(R.id.adlayout)));
    }

    /**
     * A missing title leaves the layout's default title text.
     */
    private void prepareData() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView)findViewById(R.id.tv_cate_title)).setText(title);
        }
        String keyStr = getIntent().getStringExtra("keyStr");
        String valueStr = getIntent().getStringExtra("valueStr");

        if (keyStr != null && valueStr != null) {
            showExplainStr(keyStr, valueStr);
        }
    }

    private void showExplainStr(String keyStr, String valueStr) {
        ((TextView)findViewById(R.id.tv_cate_desc)).setText(HuangLiExplainUtils.getCateExplain(this, keyStr));

        // A missing "cate" extra reads as 0, so it is handled as the fetal-god category. Values
        // outside 0 to 2 leave the term rows empty.
        switch (getIntent().getIntExtra("cate", 0)) {
        case CATE_TAISHEN:
            ((TextView)findViewById(R.id.tv_mingci)).setText(valueStr);
            ((TextView)findViewById(R.id.tv_mingci_explain)).setText(HuangLiExplainUtils.getTaiShenExplain(this, valueStr));
            break;
        case CATE_PENGZU:

            // Splits on single spaces. For example, "A B" shows A in the first row and B in the
            // second, each with its own explanation.
            String[] mingStrs = valueStr.split(" ");
            // With only one part, neither row is filled for this category.
            if (mingStrs.length > 1) {
                ((TextView)findViewById(R.id.tv_mingci)).setText(mingStrs[0]);
                ((TextView)findViewById(R.id.tv_mingci_explain)).setText(HuangLiExplainUtils.getPengZuExplain(this, mingStrs[0]));

                ((TextView)findViewById(R.id.tv_mingci1)).setText(mingStrs[1]);
                ((TextView)findViewById(R.id.tv_mingci_explain1)).setText(HuangLiExplainUtils.getPengZuExplain(this, mingStrs[1]));

                // The second row shows only in this case.
                findViewById(R.id.tv_mingci1).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_mingci_explain1).setVisibility(View.VISIBLE);
            }
            break;
        case CATE_CHONG:
            ((TextView)findViewById(R.id.tv_mingci)).setText(valueStr);
            ((TextView)findViewById(R.id.tv_mingci_explain)).setText(HuangLiExplainUtils.getXiangChongExplain(this, valueStr));
            break;

        default:
            break;
        }
    }

}
