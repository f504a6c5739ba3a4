/*
 * Robolectric tests cover the first-run guide. With no stored version, MainActivity starts
 * GuideActivity. The test then walks its four-page pager, checking the dot indicator and the enter
 * button on the last page. CommonUtils.isNewsVersions is checked to report a new version once and
 * then record the version under "os-version".
 */
package com.welvador.calendar;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.welvador.calendar.display.activity.GuideActivity;
import com.welvador.calendar.display.activity.MainActivity;
import com.welvador.calendar.display.activity.GuideActivity.ScreenSlidePagerAdapter;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.util.PreferenceUtis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide on the first start of a new version.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void firstStartShowsGuideUntilEnter() {
        // Each test starts with fresh preferences, so MainActivity treats this as a new version
        // and launches the guide.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().visible().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View dots = guide.findViewById(R.id.layout_point_contain);
        ScreenSlidePagerAdapter adapter = (ScreenSlidePagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        // The enter button stays hidden on the first page.
        assertEquals(View.INVISIBLE, adapter.getItem(0).getView().findViewById(R.id.iv_guide_inter).getVisibility());

        pager.setCurrentItem(3);
        // Idling runs the page-change listener that moves the checked dot.
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) ((android.view.ViewGroup) dots).getChildAt(3)).isChecked());
        assertFalse(((RadioButton) ((android.view.ViewGroup) dots).getChildAt(0)).isChecked());
        // The dot row is hidden on the last page.
        assertEquals(View.INVISIBLE, dots.getVisibility());

        // 返回键无效，只有最后一页的按钮进入
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        View enter = adapter.getItem(3).getView().findViewById(R.id.iv_guide_inter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Only the enter button on the last page finishes the guide.
        enter.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void newVersionIsSeenOnce() {
        // 记录的版本低于当前版本时为新版本，检查后记下当前版本
        assertTrue(CommonUtils.isNewsVersions(RuntimeEnvironment.getApplication()));
        // The first call stored the current version, so asking again reports nothing new.
        assertFalse(CommonUtils.isNewsVersions(RuntimeEnvironment.getApplication()));
        // Resetting the stored version to 0 makes the current one count as new again.
        PreferenceUtis.setParam(RuntimeEnvironment.getApplication(), "os-version", 0);
        assertTrue(CommonUtils.isNewsVersions(RuntimeEnvironment.getApplication()));
    }
}
