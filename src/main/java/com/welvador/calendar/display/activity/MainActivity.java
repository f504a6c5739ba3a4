/*
 * Shows a day-by-day calendar as a pager with one page for each day, opens on today, and launches
 * the app's other screens from a menu dialog, the top bar and public jump methods. initView builds
 * every page and sets today's index as the start. onPageSelected keeps mCurrentPosition,
 * mCurrentDateStr and the year, month and day strings in step with the visible page. The date
 * picker, the shake listener and turnToToday all move the pager through setCurrentItem. The
 * accelerometer listener is registered in onResume and removed in onPause and onStop.
 */
package com.welvador.calendar.display.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.app.Controller;
import com.welvador.calendar.display.component.DialogMainMenu;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.util.DebugUtils;
import com.welvador.calendar.util.TimeUtils;
import com.welvador.calendar.util.ToastUtils;
import com.welvador.calendar.util.push.EverydayPushUtil;
import com.welvador.calendar.widget.DatePickerView.CalendarSelector;
import com.welvador.calendar.widget.directionalvp.DirectionalViewPager;
import com.welvador.calendar.widget.directionalvp.MFragment;
import com.welvador.calendar.widget.directionalvp.MFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One pager page per day, with page index i equal to the day offset from the 1901 start. The page
 * for today sits at mSince1901ToToday.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, CalendarSelector.ICalendarSelectorCallBack {

    private final String TAG = "MainActivity";

    /**
     * Date of the visible page as a dash-separated string. setYearMonthDay splits it into its
     * first three parts, so it must hold at least three.
     */
    public String mCurrentDateStr = "";
    private String mCurrentYear = "",mCurrentMonth = "",mCurrentDay = "";
    /**
     * Index i holds the MFragment built with i, so list index and pager position match.
     */
    public final List<MFragment> mFragments = new ArrayList<MFragment>();
    private DirectionalViewPager mViewPager;
    private CalendarSelector mCalendarSelector;
    /**
     * 今天在viewpager中对应的下标值
     */
    public final int mSince1901ToToday = TimeUtils.getDaysSince1901ToToday();
    private DialogMainMenu mDialogMainMenu;
    private SensorManager mSensorManager;
    private SensorListener mSensorListener;
    private int mCurrentPosition;// 记录viewpager中，当前Fragment的下标值，从0~fragments.size()-1

    /**
     * The menu dialog is built once, on first use. Item ids 0 to 7 map to the cases below, and
     * share reads data from the fragment of the current page.
     */
    private DialogMainMenu getDialogMainMenu() {
        // The dialog and its listener are built only on first use and reused after that.
        if (null == mDialogMainMenu) {
            mDialogMainMenu = new DialogMainMenu(this, R.style.DialogShareStyle, new DialogMainMenu.OnEventTouchListener() {

                @Override
                public void onClick(int id) {
                    switch (id) {
                        case DialogMainMenu.MenuTypeShare:// 分享
                            Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                            // Same share path as the top bar share button: the current page's
                            // share strings go under the "array" extra.
                            intent.putExtra("array", mFragments.get(mCurrentPosition).getArrStrOfShare());
                            startActivity(intent);
                            break;
                        case DialogMainMenu.MenuTypeYueLi:// 月历
                            turnToActivity(MonthActivity.class);
                            break;
                        case DialogMainMenu.MenuTypeZiXun:// 资讯
                            turnToActivity(NewsListActivity.class);
                            break;
                        case DialogMainMenu.MenuTypeDream:// 周公解梦
                            turnToActivity(DreamActivity.class);
                            break;
                        case DialogMainMenu.MenuTypeHealth:// 养生
                            turnToActivity(HealthActivity.class);
                            break;
                        case DialogMainMenu.MenuTypeYunShi:// 运势
                            turnToActivity(YunShiActivity.class);
                            break;
                        case DialogMainMenu.MenuTypeSetting:// 设置
                            turnToActivity(SettingActivity.class);
                            break;
                        case DialogMainMenu.MenuTypeTianQi:// 天气
                            turnToActivity(WeatherActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        return mDialogMainMenu;
    }

    private class SensorListener implements SensorEventListener {

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {

            // Accelerometer values are in m/s² on x, y and z. A reading above 18 on any axis
            // counts as a shake.
            final float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // On a page other than today, a shake jumps to today without animation. On today's
                // page it does nothing.
                if (mSince1901ToToday != mCurrentPosition && (Math.abs(x) > 18 || Math.abs(y) > 18 || Math.abs(z) > 18)) {
                    turnToToday(false);
                }
            }
        }
    }

    private void initView() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorListener = new SensorListener();

        // 默认没有关闭状态下才进行推送
        if (AppContext.getInstance().getSharedPreferences().getBoolean("push", true)) {// 默认为允许推送
            DebugUtils.e(TAG, "~每~日~推~送~");
            EverydayPushUtil.addPush(this);
        }

        // Builds one fragment per day for the absolute value of the span, so a negative count
        // still gives a full list.
        final int days = TimeUtils.getDaysFrom1901To2099();
        for (int i = 0; i < Math.abs(days); i++) {
            mFragments.add(new MFragment(this, i));
        }
        mViewPager = (DirectionalViewPager) findViewById(R.id.main_viewpager);
        new MFragmentAdapter(getSupportFragmentManager(), mViewPager, mFragments);
        mViewPager.setOnPageChangeListener(new DirectionalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The offset passed to getYear is relative to today's index. For example, with
                // today at 40000, page 40003 gives offset 3.
                mCurrentPosition = position;
                mCurrentDateStr = TimeUtils.getYear(position - mSince1901ToToday);
                setYearMonthDay();

                MFragment mFrag = mFragments.get(position);
                // Only the newly selected page reloads and shows its ad.
                mFrag.reloadAndShowAd();
            }
        });
        // Set before setCurrentItem so the position is already right even if no selection callback
        // fires for the first page.
        mCurrentPosition = mSince1901ToToday;
        mViewPager.setCurrentItem(mSince1901ToToday);
        // Offset 0 is today, matching the page just selected.
        mCurrentDateStr = TimeUtils.getYear(0);
        setYearMonthDay();
    }

    /**
     * Copies the date string's first three dash-separated fields into year, month and day. The
     * date picker later parses these as integers.
     */
    private void setYearMonthDay() {
        String ymd[] = mCurrentDateStr.split("-");
        mCurrentYear = ymd[0];
        mCurrentMonth = ymd[1];
        mCurrentDay = ymd[2];
    }

    /**
     * Moves the pager to a date chosen in the picker. It shifts the current position by the day
     * count between the new and old dates, so the old date must be read before mCurrentDateStr is
     * overwritten.
     */
    private void shouDongSelector(String date) {
        String oldDate = mCurrentDateStr;
        mCurrentDateStr = date;

        final int days = TimeUtils.getDaysFromA2B(mCurrentDateStr, oldDate, false);
        mCurrentPosition += days;
        // No animation. onPageSelected then recomputes mCurrentDateStr from the new position.
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }

    private void showGuide() {
        // 每个版本的引导页。
        if (CommonUtils.isNewsVersions(MainActivity.this)) {
            startActivity(new Intent(MainActivity.this, GuideActivity.class));
        }
    }

    private void turnToActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


    /**
     * Shared by onClick and any view that calls it directly. Only the menu and share ids do
     * anything.
     */
    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_menu:// 菜单
                getDialogMainMenu().show();
                break;

            case R.id.iv_topbar_news:// 分享
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("array", mFragments.get(mCurrentPosition).getArrStrOfShare());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds. 0 means none yet.
     */
    private long mExitTime = 0L;

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at 10000 shows the toast; a second at
        // 11500 (difference 1500) finishes.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showToast(getApplicationContext(), R.string.text_back_exit, Toast.LENGTH_SHORT);
            mExitTime = System.currentTimeMillis();
        } else {
            ToastUtils.cancel();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Controller.getInstance().setMainActivity(this);

        // 初始化第三方分享引擎
        ShareSDK.initSDK(this);
        // Share timeouts are in milliseconds: 5 s to connect and 10 s to read.
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);
        initView();
        showGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // 不监听物理状态变化
        mSensorManager.unregisterListener(mSensorListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 监听物理状态变化，
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Exceptions from looking up or updating the current page are caught and dropped, so
        // resume goes on.
        try {
            MFragment mFrag = mFragments.get(mCurrentPosition);
            mFrag.whetherShowFestival();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Also removed here, matching the registration made in each onResume.
        mSensorManager.unregisterListener(mSensorListener);

    }

    /** 日期 选择器 */
    public void showDatePickerView() {
        // The picker is created once and reused. It reports back through transmitPeriod on this
        // activity.
        if (null == mCalendarSelector) {
            mCalendarSelector = new CalendarSelector(this, R.style.DialogShareStyle, this);
        }

        // Opens at the visible date. The three fields must be numeric strings, or parseInt throws.
        mCalendarSelector.showSelector(Integer.parseInt(mCurrentYear), Integer.parseInt(mCurrentMonth), Integer.parseInt(mCurrentDay));
    }

    @Override
    public void transmitPeriod(HashMap<String, String> hashMap) {
        // The picker's map must carry "year", "month", "day" and "year-month-day". The last one
        // goes to shouDongSelector as the new date.
        mCurrentYear = hashMap.get("year");
        mCurrentMonth = hashMap.get("month");
        mCurrentDay = hashMap.get("day");
        DebugUtils.e("选择：" + hashMap.get("year-month-day").toString());
        shouDongSelector(hashMap.get("year-month-day").toString());
    }

    /* 指南针 */
    public void turnToCompass() {
        Intent intent = new Intent(this, CompassActivity.class);
        intent.putExtra("array", mFragments.get(mCurrentPosition).getArrStrOfCompass());
        startActivity(intent);
    }

    /* 跳到今天 */
    public void turnToToday(boolean b) {
        // b chooses a smooth scroll. The shake listener passes false.
        mViewPager.setCurrentItem(mSince1901ToToday, b);
    }

}
