/*
 * Startup screen that either shows a timed poster or waits briefly, then opens MainActivity. It
 * looks up a JieQiEntity for today's huangli data. Without one, the poster layout is hidden and
 * the activity, as its own Runnable, jumps after 1500 ms. With one, the poster image is shown and
 * a self-reposting runnable counts down on the skip button each second until it jumps.
 */
package com.welvador.calendar.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvador.calendar.R;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.module.model.JieQiEntity;
import com.welvador.calendar.util.ActivityUtils;
import com.welvador.calendar.util.HandlerUtils;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.TimeUtils;

/**
 * 应用程序启动界面。
 */
public class LaunchActivity extends BaseActivity implements Runnable {

    Button skipButton;
    int countdownSeconds;

    /**
     * 已经过去多少秒钟。
     */
    private int elapsedSeconds = 0;

    /**
     * 每隔 1秒钟，重新设置TextView的内容。
     */
    private final Handler handler = new Handler();

    /**
     * Trace with countdownSeconds 6 and elapsedSeconds left at 1 by prepareJieQiPoster: the first
     * run shows 5 and sets 2, and runs a second apart show 4, 3 and 2. The run that shows 1 raises
     * elapsedSeconds to 6 and jumps in that same run.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // It reposts itself before doing its work, so an exception below does not stop the
                // ticking; only onDestroy removes it.
                handler.postDelayed(this, 1000);

                if (elapsedSeconds < 1) {
                    elapsedSeconds++;
                } else {
                    if (elapsedSeconds <= countdownSeconds - 1) {
                        String btnText = Integer.toString(countdownSeconds - (elapsedSeconds++));
                        skipButton.setText(btnText + " 跳过");
                    }

                    if (elapsedSeconds == countdownSeconds) {
                        jump();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void jump() {
        // Both timer paths and the skip button end here, so starting MainActivity is guarded by
        // ActivityUtils.isAlive.
        if (ActivityUtils.isAlive(this)) {
            Intent mainActivity = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(mainActivity);

            finish();
        }
    }

    private void prepareJieQiPoster() {
        CalendarModel model = HuangliDataUtils.getHuangLiModelWithDateStr(TimeUtils.timestamp2Date(System.currentTimeMillis(), "yyyy-MM-dd", false));
        JieQiEntity jieQi = JieQiEntity.getJieQiEntity(this, model.getJieQi());

        boolean canShow = jieQi == null ? false : true;
        findViewById(R.id.layout_ad_splash).setVisibility(canShow ? View.VISIBLE : View.GONE);

        if (!canShow) {
            // 主线程运行一个，延时跳转到MainActivity
            HandlerUtils.postDelayed(this, 1500);

        } else {
            countdownSeconds = 6;

            // Shows 6 at once and moves elapsedSeconds to 1 before the runnable's first tick.
            skipButton.setText(Integer.toString(countdownSeconds - (elapsedSeconds++)) + " 跳过");

            // 加载图片
            ImageLoader.getInstance().displayImage(jieQi.getUrl(), (ImageView) findViewById(R.id.launcher_iv));
            handler.post(runnable);
        }
    }

    public void eventTouch(View view) {
        switch (view.getId()) {
            case R.id.launcher_btn_skip:
                jump();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        skipButton = (Button) findViewById(R.id.launcher_btn_skip);
        prepareJieQiPoster();
    }

    @Override
    public void run() {
        jump();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 倒计时会不断重新投递自己，离开时移除
        handler.removeCallbacks(runnable);
    }
}
