/*
 * Robolectric tests pin down the day-page rules: CalendarUtil.getCurrentPageData and the almanac
 * lookup by date string, sun times, the icon and poster names for terms and festivals, and the
 * ends of the pager and date picker. Each test builds its own inputs and reads results through the
 * app's static utilities or the AppContext singleton. Two tests change JVM-wide state, the default
 * time zone or a dialog left open, so the zone is put back in a finally block. The last three
 * tests cover small utilities: the last day of a month, list height, and image compression.
 */
package com.welvador.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.module.model.JieQiEntity;
import com.welvador.calendar.util.CalculateUtils;
import com.welvador.calendar.util.CalendarUtil;
import com.welvador.calendar.util.CommonUtils;
import com.welvador.calendar.util.HuangliDataUtils;
import com.welvador.calendar.util.TimeUtils;
import com.welvador.calendar.widget.DatePickerView.CalendarSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the day page rests on: the almanac map and its DB keys, sun times, names behind icons and
 * posters, the ends of the pager range.
 */
@RunWith(RobolectricTestRunner.class)
public class DayRulesTest {

    @Test
    public void dateFormatsLeapMonthAndBadInput() {
        // The same CalendarUtil instance comes from the AppContext singleton, so every call below
        // shares it.
        CalendarUtil util = AppContext.getInstance().getCalendarUtil();
        // MonthActivity 的 "y-M-d-" 与 "yyyy-MM-dd" 得到同一天
        assertEquals(util.getCurrentPageData(2, "2019-01-05"), util.getCurrentPageData(2, "2019-1-5-"));
        // The dateStr entry is normalised to the zero-padded form whatever form came in.
        assertEquals("2019-01-05", util.getCurrentPageData(2, "2019-1-5-").get("dateStr"));
        // An empty date gives an empty map rather than an exception.
        assertTrue(util.getCurrentPageData(2, "").isEmpty());

        // lunar_info 的 code 与 map 的 yearNum-monthNum-dayNum 对得上（每天都有宜忌，不是“未知”）
        for (String d : new String[]{"2011-01-01", "2015-10-09", "2019-12-31"}) {
            // "未知" is the value shown when no almanac row matches, so a real yi list proves the
            // key lines up; the dates reach from the start of 2011 to the end of 2019.
            assertTrue(d, !"未知".equals(HuangliDataUtils.getHuangLiModelWithDateStr(d).getYi()));
        }
        // 闰月走 lunar_base 的月份数
        CalendarModel leap = HuangliDataUtils.getHuangLiModelWithDateStr("2023-03-22");
        // The test expects this date to be the first day of a leap second month, which checks that
        // the month count comes from the leap-aware table.
        assertEquals("闰二月初一", leap.getMonthDayLunar());
        assertTrue(!"未知".equals(leap.getYi()));
    }

    @Test
    public void sunTimesForBeijing() {
        CalendarModel summer = HuangliDataUtils.getHuangLiModelWithDateStr("2019-06-21");
        // Each getter returns its label with the time; day length 15:00 is 19:46 minus 04:46.
        assertEquals("日出:04:46 日落:19:46 昼长:15:00", summer.getRichu() + " " + summer.getRiluo() + " " + summer.getZhouchang());
        CalendarModel winter = HuangliDataUtils.getHuangLiModelWithDateStr("2019-12-22");
        // Dawn is 31 minutes before sunrise (07:33 minus 07:02) and dusk is 30 minutes after
        // sunset (17:23 minus 16:53).
        assertEquals("日出:07:33 日落:16:53 天亮:07:02 天黑:17:23", winter.getRichu() + " " + winter.getRiluo()
                + " " + winter.getTianliang() + " " + winter.getTianhei());
    }

    @Test
    public void everyTermAndFestivalOfAYearHasIconsAndEveryTermAPoster() {
        AppContext app = AppContext.getInstance();
        CalendarUtil util = app.getCalendarUtil();
        int terms = 0;
        // 2020 is a leap year, so 366 days from January 1 end exactly on December 31.
        for (int i = 0; i < 366; i++) {
            HashMap<String, Object> map = util.getCurrentPageData(2, LocalDate.of(2020, 1, 1).plusDays(i).toString());
            for (String key : new String[]{"jieRiGj", "jieRiCt"}) {
                String name = map.get(key).toString();
                // && binds tighter than ||, so a name passes when it is empty (no festival that
                // day) or is in both the red and the green icon maps.
                assertTrue(name, name.isEmpty() || app.getJrIconReds().containsKey(name) && app.getJrIconGreens().containsKey(name));
            }
            String jq = map.get("jieQi").toString();
            if (!jq.isEmpty()) {
                terms++;
                assertTrue(jq, app.getJqIconGreens().containsKey(jq));
                assertTrue(jq, JieQiEntity.getJieQiEntity(app, jq).getUrl().startsWith("drawable://"));
            }
        }
        // Every one of the 24 solar terms must appear on exactly one day of the year.
        assertEquals(24, terms);
        // Lookup returns null both for an empty name and for a festival that is not a solar term.
        assertNull(JieQiEntity.getJieQiEntity(app, ""));
        assertNull(JieQiEntity.getJieQiEntity(app, "春节"));
    }

    @Test
    public void pagerAndPickerEnds() {
        // 主页页码 0..getDaysFrom1901To2099()-1 即 1901-01-01..2099-12-30
        int today = TimeUtils.getDaysSince1901ToToday();
        // getYear takes an offset in days from today, so minus today's index is page 0.
        assertEquals("1901-01-01", TimeUtils.getYear(-today));
        // The last page is count minus 1, shifted by today the same way.
        assertEquals("2099-12-30", TimeUtils.getYear(TimeUtils.getDaysFrom1901To2099() - 1 - today));

        // A real started Activity is needed as the window for the picker dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final HashMap<String, String> picked = new HashMap<String, String>();
        // The callback copies whatever map the OK button sends into picked for the checks below.
        CalendarSelector selector = new CalendarSelector(activity, R.style.DialogShareStyle, new CalendarSelector.ICalendarSelectorCallBack() {
            @Override
            public void transmitPeriod(HashMap<String, String> map) {
                picked.putAll(map);
            }
        });
        // Opening on the last date the pager allows tests the upper end of the picker.
        selector.showSelector("2099-12-30");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1901, ((NumberPicker) dialog.findViewById(R.id.selector_np_year)).getMinValue());
        // December has 31 days, so a maximum of 30 shows the day wheel is cut at the end of the
        // range.
        assertEquals(30, ((NumberPicker) dialog.findViewById(R.id.selector_np_day)).getMaxValue());
        dialog.findViewById(R.id.selector_btn_ok).performClick();
        assertEquals("2099-12-30", picked.get("year-month-day"));
        assertEquals("12", picked.get("month"));
    }

    @Test
    public void lastDayOfFebruaryOnThe29thTo31st() {
        // 把时区移到本地日期为 29-31 日的一天（偏移不超过 24 天）
        int d = -24;
        while (d < 24 && LocalDate.now(ZoneOffset.UTC).plusDays(d).getDayOfMonth() < 29) d++;
        TimeZone zone = TimeZone.getDefault();
        // d is at most 24, so d × 86,400,000 ms stays under Integer.MAX_VALUE (24 days is
        // 2,073,600,000); the loop moves d up from -24 until the shifted date falls on the 29th or
        // later, stopping at 24.
        TimeZone.setDefault(new SimpleTimeZone(d * 86400000, "late"));
        try {
            // Month 2 is passed one-based; the result must still be February (Calendar.MONTH 1) on
            // its 28th in 2019, even when today's local day is past 28.
            Calendar c = TimeUtils.getLastDayOfMonth(2019, 2);
            assertEquals("1-28", c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH));
        } finally {
            // The default zone is JVM-wide, so it is restored for later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyListIsZeroHigh() {
        ListView list = new ListView(AppContext.getInstance());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        list.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        list.setAdapter(new ArrayAdapter<String>(AppContext.getInstance(), android.R.layout.simple_list_item_1));
        // With no rows the divider height must add nothing.
        list.setDividerHeight(2);
        // The helper returns the height it set; an empty adapter gives 0.
        assertEquals(0, CalculateUtils.setListViewHeightBasedOnChildren(list));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressStopsAtQualityZero() {
        // 噪点大图在质量 0 时仍大于 100KB
        int w = 2800;
        // 2800 × 2800 is 7,840,000 pixels.
        int[] px = new int[w * w];
        Random r = new Random(1);
        // Seed 1 keeps the noise the same on every run; the OR sets full alpha so each pixel is
        // opaque.
        for (int i = 0; i < px.length; i++) px[i] = r.nextInt() | 0xff000000;
        // The call must still return, with the width unchanged, when even quality 0 cannot reach
        // the size target.
        assertEquals(w, CommonUtils.compressImage(Bitmap.createBitmap(px, w, w, Bitmap.Config.ARGB_8888)).getWidth());
    }
}
