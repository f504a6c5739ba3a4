/*
 * Robolectric tests that walk through the splash screen, the main day page and its navigation.
 * They start LaunchActivity and MainActivity, drive the main ViewPager with the date picker, a
 * swipe, a shake and the back-to-today button, open each menu entry, and recreate the activity to
 * check the restored day fragments. The helpers page, pick and text read the visible day fragment
 * after idling the main looper. Almanac texts are fixed for two picked dates, while the swipe and
 * today checks are computed from TimeUtils at run time.
 */
package com.welvador.calendar;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvador.calendar.display.activity.DreamActivity;
import com.welvador.calendar.display.activity.HealthActivity;
import com.welvador.calendar.display.activity.LaunchActivity;
import com.welvador.calendar.display.activity.MainActivity;
import com.welvador.calendar.display.activity.MonthActivity;
import com.welvador.calendar.display.activity.NewsListActivity;
import com.welvador.calendar.display.activity.SettingActivity;
import com.welvador.calendar.display.activity.ShareActivity;
import com.welvador.calendar.display.activity.WeatherActivity;
import com.welvador.calendar.display.activity.YunShiActivity;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch, the day page, moving between days, the main menu and back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPageTest {

    @Test
    public void launchHandsOverToMain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View poster = launch.findViewById(R.id.layout_ad_splash);
        // The splash behaves differently on a solar-term day, so the test takes the branch that
        // matches today's almanac entry.
        if (HuangliDataUtils.getHuangLiModelWithDateStr(TimeUtils.getYear(0)).getJieQi().isEmpty()) {
            // 非节气日：1.5 秒后进入主页
            assertEquals(View.GONE, poster.getVisibility());
            // Idling 1400 ms and then 100 ms more shows that the hand-off happens at 1500 ms and
            // not earlier.
            ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
            assertNull(shadowOf(launch).getNextStartedActivity());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } else {
            // 节气日：海报与跳过倒计时
            assertEquals(View.VISIBLE, poster.getVisibility());
            // After 2.5 s of idling, the skip button's countdown text is expected to read 3.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            assertEquals("3 跳过", ((TextView) launch.findViewById(R.id.launcher_btn_skip)).getText().toString());
            launch.findViewById(R.id.launcher_btn_skip).performClick();
        }
        // Both branches must end with MainActivity started and the splash finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void posterCountdownStopsWhenTheSplashCloses() throws Exception {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        // 节气日的倒计时（非节气日也照样投递一次）
        Field h = LaunchActivity.class.getDeclaredField("handler"), r = LaunchActivity.class.getDeclaredField("runnable");
        // Both fields are private, hence setAccessible before they are read from the activity.
        h.setAccessible(true);
        r.setAccessible(true);
        Handler handler = (Handler) h.get(c.get());
        handler.post((Runnable) r.get(c.get()));
        // Skipping and then running the full destroy sequence must leave no queued tick on the
        // handler.
        c.get().findViewById(R.id.launcher_btn_skip).performClick();
        c.pause().stop().destroy();
        assertFalse(handler.hasCallbacks((Runnable) r.get(c.get())));
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Clearing the guide screen's start leaves getNextStartedActivity to report only what the
        // tests trigger later.
        shadowOf(main).clearNextStartedActivities(); // 引导页
        return main;
    }

    private static View page(MainActivity main) {
        // Idling first lets pending page switches and fragment views finish before the current
        // page is read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        // mFragments is read by pager position, so the current item picks the fragment of the
        // visible day.
        return main.mFragments.get(pager.getCurrentItem()).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // 点年月打开日期选择器，选定日期后确定
    private static View pick(MainActivity main, int y, int m, int d) {
        page(main).findViewById(R.id.tv_yearmonth).performClick();
        // The selector opened by the year-month label is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.selector_np_year)).setValue(y);
        ((NumberPicker) dialog.findViewById(R.id.selector_np_month)).setValue(m);
        ((NumberPicker) dialog.findViewById(R.id.selector_np_day)).setValue(d);
        // OK passes the values on; the returned page is read only after the looper idles.
        dialog.findViewById(R.id.selector_btn_ok).performClick();
        return page(main);
    }

    @Test
    public void dayPageShowsAlmanacOfPickedDates() {
        MainActivity main = startMain();

        // This date checks every almanac field on the page, including the festival icon.
        View page = pick(main, 2019, 2, 5); // lunar_info
        assertEquals("2019年2月", text(page, R.id.tv_yearmonth));
        assertEquals("5", text(page, R.id.tv_today));
        assertEquals("农历正月初一  星期二", text(page, R.id.tv_nongli));
        assertEquals("己亥 丙寅 癸酉", text(page, R.id.tv_jrbz_0) + " " + text(page, R.id.tv_jrbz_1) + " " + text(page, R.id.tv_jrbz_2));
        assertEquals("纳采 订盟 祭祀 祈福 安香 出火 修造 出行 开市 移徙 入宅 动土 安葬 破土", text(page, R.id.tv_yi));
        assertEquals("安床 作灶 造船 会亲友", text(page, R.id.tv_ji));
        assertEquals("房床门 外西南", text(page, R.id.tv_jrts));
        assertEquals("癸不词讼理弱敌强 酉不会客醉坐颠狂", text(page, R.id.tv_pzbj));
        assertEquals("鸡日冲兔", text(page, R.id.tv_sxxc));
        assertEquals("东南 正南 东南 东北", text(page, R.id.tv_xs) + " " + text(page, R.id.tv_cs) + " " + text(page, R.id.tv_gs) + " " + text(page, R.id.tv_fs));
        assertNotNull(((ImageView) page.findViewById(R.id.iv_jieri)).getDrawable()); // 春节

        // A second date checks the lunar day, the ganzhi texts and the yi and ji lists.
        page = pick(main, 2020, 6, 25); // lunar_base
        assertEquals("农历五月初五  星期四", text(page, R.id.tv_nongli));
        assertEquals("庚子 壬午 己亥", text(page, R.id.tv_jrbz_0) + " " + text(page, R.id.tv_jrbz_1) + " " + text(page, R.id.tv_jrbz_2));
        assertEquals("订盟 纳采 出行 祭祀 祈福 修造 动土 移徙 入宅", text(page, R.id.tv_yi));
        assertEquals("开市 安葬", text(page, R.id.tv_ji));
    }

    @Test
    public void swipeShakeTodayAndPickerMoveTheDay() {
        Context app = RuntimeEnvironment.getApplication();
        // The accelerometer is added before MainActivity starts so that a shake listener can find
        // it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(accelerometer);
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        // mSince1901ToToday is today's pager index; the swipe, the shake and the today button are
        // all checked against it.
        int today = main.mSince1901ToToday;
        assertEquals(TimeUtils.getYear(0), main.mCurrentDateStr);

        // 左滑到明天
        long t = SystemClock.uptimeMillis();
        // The drag moves from 90% to 10% of the width in eight 10 ms steps, a fast leftward drag
        // that must settle on the next day within the one-second idle.
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(today + 1, pager.getCurrentItem());
        assertEquals(TimeUtils.getYear(1), main.mCurrentDateStr);
        // substring(8) takes the day digits of a yyyy-MM-dd string, and parseInt drops a leading
        // zero, so 05 is shown as 5.
        assertEquals(String.valueOf(Integer.parseInt(TimeUtils.getYear(1).substring(8))), text(page(main), R.id.tv_today));

        // 摇一摇回到今天
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build();
        // An x acceleration of 25 with gravity on z is sent as the shake and must bring the pager
        // back to today.
        shadowOf(sm).sendSensorEventToListeners(shake);
        assertEquals(today, pager.getCurrentItem());

        // 日期选择器，再点“回今天”
        View page = pick(main, 2016, 2, 29);
        // A leap day is picked through the dialog; afterwards the today button must reset both the
        // pager index and mCurrentDateStr.
        assertEquals("2016-02-29", main.mCurrentDateStr);
        assertEquals("2016年2月", text(page, R.id.tv_yearmonth));
        assertEquals("29", text(page, R.id.tv_today));
        page.findViewById(R.id.tv_turnto_today).performClick();
        assertEquals(today, pager.getCurrentItem());
        assertEquals(TimeUtils.getYear(0), main.mCurrentDateStr);
    }

    @Test
    public void menuOpensEachScreenAndBackTwiceLeaves() {
        MainActivity main = startMain();
        Class<?>[] screens = {ShareActivity.class, MonthActivity.class, NewsListActivity.class, DreamActivity.class,
                HealthActivity.class, YunShiActivity.class, SettingActivity.class, WeatherActivity.class};
        // The screens array follows the menu entries tagged "0" to "7".
        for (int i = 0; i < 8; i++) {
            main.findViewById(R.id.iv_topbar_menu).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            // Each menu entry is found by its string tag; clicking it must close the menu and
            // start the matching screen.
            menu.getWindow().getDecorView().findViewWithTag(String.valueOf(i)).performClick();
            assertFalse(menu.isShowing());
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The first back press leaves the activity running, and the second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // 重建后系统恢复的日页仍是原来的日期
    @Test
    public void restoredDayPagesKeepTheirDates() {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // After recreate, the fragment manager holds both the day fragments the system restored
        // and the new ones listed in mFragments.
        c.recreate();
        MainActivity main = c.get();
        page(main);
        java.util.Set<String> fresh = new java.util.HashSet<String>(), restored = new java.util.HashSet<String>();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments in mFragments count as new and the rest as restored; both sets of
            // year-month plus day texts must be equal.
            View v = f.getView();
            (main.mFragments.contains(f) ? fresh : restored).add(text(v, R.id.tv_yearmonth) + text(v, R.id.tv_today));
        }
        assertFalse(restored.isEmpty());
        assertEquals(fresh, restored);
    }
}
