/*
 * Robolectric tests check the auspicious-day query. JiRiChaXunActivity groups yi terms into
 * categories, and each term opens JiRiDetailActivity. The detail lists matching days within a
 * chosen date range, with a weekend-only switch. openDetail idles the main looper for 300 ms so
 * the posted query results are in the list, and rows subtracts the header row. day and picked
 * build picker results relative to today. The last test checks that a failed database copy is
 * retried.
 */
package com.welvador.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.JiRiChaXunActivity;
import com.welvador.calendar.display.activity.JiRiDetailActivity;
import com.welvador.calendar.module.model.JiRiModel;
import com.welvador.calendar.util.JiRiDatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 吉日查询：分类、宜忌名词的日子列表、日期范围与周末筛选 */
@RunWith(RobolectricTestRunner.class)
public class JiRiTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static JiRiDetailActivity openDetail(Intent intent) {
        JiRiDetailActivity d = Robolectric.buildActivity(JiRiDetailActivity.class, intent).setup().get();
        // 300 ms of idling lets delayed posts from the query reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return d;
    }

    private static int rows(JiRiDetailActivity d) {
        // The adapter count includes one header row.
        return ((ListView) d.findViewById(R.id.lv_result)).getAdapter().getCount() - 1;// header
    }

    @Test
    public void categoryTermListsTheDaysWhoseYiHoldsIt() {
        JiRiChaXunActivity a = Robolectric.buildActivity(JiRiChaXunActivity.class).setup().get();
        LinearLayout contain = (LinearLayout) a.findViewById(R.id.layout_contain_cate);
        assertEquals(5, contain.getChildCount());// 其他 is not shown
        View block = null;
        for (int i = 0; i < contain.getChildCount(); i++) {
            if (text(contain.getChildAt(i), R.id.tv_catename).equals("婚姻")) {
                block = contain.getChildAt(i);
            }
        }
        GridView grid = (GridView) block.findViewById(R.id.gridview_cates);
        Button more = (Button) block.findViewById(R.id.btn_cates_expend);
        // Collapsed, the marriage block shows 9 terms; expanding shows 10 and relabels the button
        // 收起.
        assertEquals(9, grid.getAdapter().getCount());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertEquals(10, grid.getAdapter().getCount());

        // Term 0 of the marriage block is 嫁娶.
        grid.performItemClick(null, 0, 0);
        JiRiDetailActivity d = openDetail(shadowOf(a).getNextStartedActivity());
        assertEquals("宜嫁娶", text(d, R.id.tv_explain_title));
        assertEquals("嫁娶：男娶女嫁，举行结婚典礼。", text(d, R.id.tv_explain));
        assertTrue(rows(d) > 0);
        // The total-days label must equal the listed day count.
        assertEquals(String.valueOf(rows(d)), text(d, R.id.tv_total_days));
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Formatted like the start of the range labels, so startsWith can compare them.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static HashMap<String, String> picked(int offset) {
        HashMap<String, String> map = new HashMap<String, String>();
        // transmitPeriod reads only this key in these tests.
        map.put("year-month-day", day(offset));
        return map;
    }

    @Test
    public void rangeIsOneTo180DaysAndWeekendSwitchFilters() {
        JiRiModel m = new JiRiModel();
        m.setName("祭祀");
        m.setIsHot(1);
        JiRiDetailActivity d = openDetail(new Intent(RuntimeEnvironment.getApplication(), JiRiDetailActivity.class).putExtra("model", m));
        // With no range chosen, the end date is 90 days after today.
        assertTrue(text(d, R.id.tv_endtime).startsWith(day(90)));

        // Clicking the end label marks the next picked date as the end.
        d.findViewById(R.id.tv_endtime).performClick();
        d.transmitPeriod(picked(181));
        // 181 days after the start is rejected with this toast, and the end stays at 90.
        assertEquals("结束日期须在开始日期后1至180天内", ShadowToast.getTextOfLatestToast());
        assertTrue(text(d, R.id.tv_endtime).startsWith(day(90)));
        // 180 is the largest accepted span, so the bound is inclusive.
        d.transmitPeriod(picked(180));
        assertTrue(text(d, R.id.tv_endtime).startsWith(day(180)));

        // 新的开始日期在结束日期前1至180天：结束日期不变
        d.findViewById(R.id.tv_starttime).performClick();
        // The start moves to day 10; the end at 180 is 170 days later, within range, so it is
        // kept.
        d.transmitPeriod(picked(10));
        assertTrue(text(d, R.id.tv_starttime).startsWith(day(10)));
        assertTrue(text(d, R.id.tv_endtime).startsWith(day(180)));
        // 开始日期晚于结束日期：结束日期改为开始后90天
        d.transmitPeriod(picked(200));
        // Start 200 falls after end 180, so the end becomes 200 + 90 = 290.
        assertTrue(text(d, R.id.tv_endtime).startsWith(day(290)));

        int all = rows(d);
        // The switch keeps only weekend days, so the count must drop but stay above zero.
        d.findViewById(R.id.switchview_weekend).performClick();
        ListView lv = (ListView) d.findViewById(R.id.lv_result);
        assertTrue(rows(d) > 0 && rows(d) < all);
        assertEquals(String.valueOf(rows(d)), text(d, R.id.tv_total_days));
        // Row 0 is the header, so day rows run from 1 to rows(d).
        for (int i = 1; i <= rows(d); i++) {
            String week = text(lv.getAdapter().getView(i, null, lv), R.id.cell_tv_week);
            assertTrue(week, week.equals("星期六") || week.equals("星期日"));
        }
    }

    @Test
    public void aCopyThatFailsMidwayIsDoneAgain() {
        final Context app = RuntimeEnvironment.getApplication();
        final Resources res = app.getResources();
        // 磁盘写满：复制 4 KB 后读写出错
        Context full = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // Only openRawResource is overridden; everything else uses the real assets and
                // configuration.
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new FilterInputStream(res.openRawResource(id)) {
                            int reads;
                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                // The first read returns one block of up to 4096 bytes; every
                                // later read throws, like a disk that fills after 4 KB.
                                if (reads++ > 0) throw new IOException("No space left on device");
                                return super.read(b, off, 4096);
                            }
                        };
                    }
                };
            }
        };
        // setup reports the failed copy with false.
        assertFalse(JiRiDatabaseUtils.setup(full));
        // Using the real context afterwards still gives rows, so the half-written copy was not
        // taken as done and was copied again.
        assertFalse(JiRiModel.getAllJiRiModels(app).isEmpty());
    }
}
