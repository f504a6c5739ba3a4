/*
 * Robolectric tests check the almanac explanations. MingCiExplainActivity is opened with the same
 * extras the day page sends. Each HuangLiExplainUtils lookup is run for the terms that one day
 * produces. YiJiTermActivity is checked to list each yi and ji term with its meaning. Two text
 * helpers read a TextView from a view or from an activity's decor view.
 */
package com.welvador.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.MingCiExplainActivity;
import com.welvador.calendar.display.activity.YiJiTermActivity;
import com.welvador.calendar.module.model.CalendarModel;
import com.welvador.calendar.util.HuangLiExplainUtils;
import com.welvador.calendar.util.HuangliDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 名词解释(胎神、彭祖、冲)与宜忌名词列表 */
@RunWith(RobolectricTestRunner.class)
public class ExplainTest {
    /**
     * JUnit makes a new instance per test method, so this is read again for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching the decor view finds ids anywhere in the window.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void pengZuExplainsBothPhrases() {
        // 与 MFragment 的 layout_pzbj 相同
        Intent intent = new Intent(app, MingCiExplainActivity.class).putExtra("cate", 1)
                .putExtra("title", app.getString(R.string.detail_pzbj)).putExtra("keyStr", app.getString(R.string.detail_pzbj))
                .putExtra("valueStr", "壬不泱水更难提防 寅不祭祀神鬼不尝");
        // valueStr holds two phrases separated by a space, and the activity explains each in its
        // own view.
        MingCiExplainActivity a = Robolectric.buildActivity(MingCiExplainActivity.class, intent).setup().get();
        assertEquals("彭祖百忌", text(a, R.id.tv_cate_title));
        assertTrue(text(a, R.id.tv_cate_desc).startsWith("彭祖百忌以天干、地支为序"));
        // Each explanation is "phrase：meaning".
        assertEquals("壬不泱水更难提防：逢壬日不宜泱水，否则更难提防。", text(a, R.id.tv_mingci_explain));
        // The second view is shown only because a second phrase was given.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_mingci_explain1).getVisibility());
        assertEquals("寅不祭祀神鬼不尝：逢寅日不宜祭祀，否则神鬼不尝。", text(a, R.id.tv_mingci_explain1));
    }

    @Test
    public void everyTermTheDayPagePassesHasAnExplanation() {
        // A fixed date gives fixed TaiShen and PengZu values to explain.
        CalendarModel day = HuangliDataUtils.getHuangLiModelWithDateStr("2019-03-05");
        // Category explanations for the fetus-god and clash headings must both be present.
        assertFalse(HuangLiExplainUtils.getCateExplain(app, app.getString(R.string.detail_tszf)).isEmpty());
        assertFalse(HuangLiExplainUtils.getCateExplain(app, app.getString(R.string.str_chong)).isEmpty());
        assertFalse(HuangLiExplainUtils.getTaiShenExplain(app, day.getTaiShen()).isEmpty());
        // The day's PengZu value is two phrases split on a single space, and each explanation
        // starts with its phrase.
        for (String phrase : day.getPengZuBaiJi().split(" ")) {
            assertTrue(HuangLiExplainUtils.getPengZuExplain(app, phrase).startsWith(phrase));
        }
        String animals = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
        for (int i = 0; i < 12; i++) {
            // Each animal clashes with the one six places on: i=0 gives 鼠日冲马 and i=7 gives
            // (7+6)%12 = 1, 羊日冲牛.
            String key = animals.charAt(i) + "日冲" + animals.charAt((i + 6) % 12);
            assertFalse(key, HuangLiExplainUtils.getXiangChongExplain(app, key).isEmpty());
        }
        // A pair not six apart has no entry and gives an empty string rather than null.
        assertEquals("", HuangLiExplainUtils.getXiangChongExplain(app, "鼠日冲牛"));
    }

    @Test
    public void yiJiTermsShowTheirExplanationOrThemselves() {
        // 与 MFragment.onScanYiJiDetail 相同：空格分隔的宜、忌
        Intent intent = new Intent(app, YiJiTermActivity.class).putExtra("yi", "祭祀 祈福 未收录").putExtra("ji", "嫁娶");
        // The yi list holds three terms; the last has no explanation.
        YiJiTermActivity a = Robolectric.buildActivity(YiJiTermActivity.class, intent).setup().get();
        ListView yi = (ListView) a.findViewById(R.id.yijitermlayout_lv_yi);
        ListView ji = (ListView) a.findViewById(R.id.yijitermlayout_lv_ji);
        assertEquals(3, yi.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row to read.
        View row = yi.getAdapter().getView(0, null, yi);
        assertEquals("祭祀", text(row, R.id.cell_yijiterm_key));
        assertEquals("祭拜祖先或神明。", text(row, R.id.cell_yijiterm_value));
        // The term is drawn in the weekend colour.
        assertEquals(app.getResources().getColor(R.color.color_weekend),
                ((TextView) row.findViewById(R.id.cell_yijiterm_key)).getCurrentTextColor());
        // An unknown term shows itself in place of an explanation.
        assertEquals("未收录", text(yi.getAdapter().getView(2, null, yi), R.id.cell_yijiterm_value));
        assertEquals("男娶女嫁，举行结婚典礼。", text(ji.getAdapter().getView(0, null, ji), R.id.cell_yijiterm_value));
    }
}
