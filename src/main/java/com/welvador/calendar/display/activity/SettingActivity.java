/*
 * Settings screen with four switches stored as booleans in the private preferences file
 * "chinaCalendar", under the keys gjjieri, ctjieri, solar and push. initView reads the stored
 * values, which default to true, into the switches. onCheckedChanged writes each change back under
 * the switch's key. The push switch also adds or removes the daily push through EverydayPushUtil.
 * The solar-term switch is disabled and dimmed but still shows its stored value.
 */
package com.welvador.calendar.display.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.util.AdViewShownUtils;
import com.welvador.calendar.util.push.EverydayPushUtil;
import com.welvador.calendar.widget.SwitchView;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SwitchView.OnCheckedChangeListener {

    public static final String DEBUG_TAG = "SettingActivity";
    private SwitchView mSwitchGJJR;
    private SwitchView mSwitchCTJR;
    private SwitchView mSwitchJQ;
    private SwitchView mSwitchMRTS;
    private SharedPreferences mSpf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mSpf = getSharedPreferences("chinaCalendar", MODE_PRIVATE);
        initView();
    }


    /**
     * 页面控件初始化
     */
    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(SettingActivity.this);
        mSwitchGJJR = (SwitchView) findViewById(R.id.switchview_gjjr);
        mSwitchCTJR = (SwitchView) findViewById(R.id.switchview_ctjr);
        mSwitchJQ = (SwitchView) findViewById(R.id.switchview_jq);
        //功能灰色锁定
        mSwitchJQ.setEnabled(false);
        mSwitchJQ.setAlpha(0.6f);
        mSwitchMRTS = (SwitchView) findViewById(R.id.switchview_mrts);
        mSwitchGJJR.setOnCheckedChangeListener(this);
        mSwitchCTJR.setOnCheckedChangeListener(this);
        mSwitchJQ.setOnCheckedChangeListener(this);
        mSwitchMRTS.setOnCheckedChangeListener(this);

        //获取设置
        boolean gj = mSpf.getBoolean("gjjieri", true);
        boolean ct = mSpf.getBoolean("ctjieri", true);
        boolean jq = mSpf.getBoolean("solar", true);
        boolean mrts = mSpf.getBoolean("push", true);
        mSwitchGJJR.setChecked(gj);
        mSwitchCTJR.setChecked(ct);
        mSwitchJQ.setChecked(jq);
        mSwitchMRTS.setChecked(mrts);

        adView = AdViewShownUtils.showAdViewWithLayout(this, ((RelativeLayout) findViewById(R.id.adlayout)));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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
     * 页面点击事件
     */
    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // gjjieri is the fallback key, so a view id that matches no case is saved under it.
        String key = "gjjieri";
        switch (view.getId()) {
            case R.id.switchview_gjjr:
                key = "gjjieri";
                break;
            case R.id.switchview_ctjr:
                key = "ctjieri";
                break;
            case R.id.switchview_jq:
                key = "solar";
                break;
            case R.id.switchview_mrts:
                key = "push";
                //每日推送
                if (isChecked) {
                    //添加推送
                    EverydayPushUtil.addPush(this);
                } else {
                    //移除推送
                    EverydayPushUtil.removePush(this);
                }
                break;
        }
        // commit writes synchronously on this thread, so the value is saved before the method
        // returns.
        mSpf.edit().putBoolean(key, isChecked).commit();
    }
}
