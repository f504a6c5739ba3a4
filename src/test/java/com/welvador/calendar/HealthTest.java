/*
 * Robolectric tests check HealthActivity's tip list and how it jumps to a tip. The jump comes
 * either from the HealthDateSelector dialog or from transmitPeriod with a row index. firstTitle
 * idles the looper for a frame and reads the title of the first row on screen. After a jump that
 * row is the chosen tip.
 */
package com.welvador.calendar;

import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.HealthActivity;
import com.welvador.calendar.widget.DatePickerView.HealthDateSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Health tips and the date selector that jumps to one.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    private static String firstTitle(ListView list) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // 下一帧布局
        // getChildAt(0) is the first visible row, not adapter position 0, so it reflects the
        // scroll.
        return ((TextView) list.getChildAt(0).findViewById(R.id.cell_health_title)).getText().toString();
    }

    @Test
    public void dateSelectorJumpsToItsTip() {
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().visible().get();
        ListView list = (ListView) health.findViewById(R.id.healthlayout_lv);
        // The list opens on the 小寒 tip dated 1月5日.
        assertEquals("小寒养肾防寒", firstTitle(list));
        assertEquals("1月5日 小寒", ((TextView) list.getChildAt(0).findViewById(R.id.cell_health_time)).getText().toString());

        // The top bar's right icon opens the date selector.
        health.findViewById(R.id.iv_topbar_right).performClick();
        HealthDateSelector selector = (HealthDateSelector) ShadowDialog.getLatestDialog();
        assertTrue(selector.isShowing());
        ListView dates = (ListView) selector.findViewById(R.id.healthdate_lv);
        assertEquals("4月5日 清明", dates.getAdapter().getItem(2));
        // The click passes a null view; only the position 2 (清明) matters.
        dates.performItemClick(null, 2, 0);

        // Choosing a date dismisses the dialog.
        assertFalse(selector.isShowing());
        assertEquals("清明调理肝脾", firstTitle(list));
    }

    @Test
    public void positionIsParsedAsRowIndex() {
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().visible().get();
        ListView list = (ListView) health.findViewById(R.id.healthlayout_lv);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("date", "8月7日");
        // position is parsed as the row index; 4 selects the 立秋 tip.
        map.put("position", "4");
        health.transmitPeriod(map);
        assertEquals("立秋润肺", firstTitle(list));

        // A date in place of an index makes parsing throw NumberFormatException, which reaches the
        // caller.
        map.put("position", "8月7日");
        try {
            health.transmitPeriod(map);
            throw new AssertionError("not a row index");
        } catch (NumberFormatException expected) {
        }
    }
}
