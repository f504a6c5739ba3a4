/*
 * Opens YunShiActivity's twelve-cell grid, taps cell 3 and reads the "page" extra of the activity
 * it starts. It then builds YunShiViewActivity from that intent and checks the page the PDFView
 * was asked to show. The top bar's right icon opens a five-row chapter dialog, and tapping row 3
 * must close it and move the request to page 7. Pages are zero-based and are read by reflection
 * through askedPage.
 */
package com.welvador.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.welvador.calendar.display.activity.YunShiActivity;
import com.welvador.calendar.display.activity.YunShiViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fortune grid, the PDF at the chosen sign's page and the chapter menu.
 * Under Robolectric pdfium can't render, so the page asked of the viewer is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class YunShiTest {

    /**
     * Reads PDFView's private defaultPage field, which holds the page requested of the viewer.
     * getDeclaredField throws NoSuchFieldException if the library has no such field.
     */
    private static int askedPage(PDFView pdf) throws Exception {
        Field f = PDFView.class.getDeclaredField("defaultPage");
        f.setAccessible(true);
        return f.getInt(pdf);
    }

    @Test
    public void gridOpensSignPageAndMenuJumpsToChapter() throws Exception {
        YunShiActivity grid = Robolectric.buildActivity(YunShiActivity.class).setup().visible().get();
        GridView gv = (GridView) grid.findViewById(R.id.ys_gv);
        assertEquals(12, gv.getCount());
        // getChildAt returns a cell only because visible() let the grid lay out its children;
        // index 3 is the fourth cell.
        assertNotNull(((ImageView) gv.getChildAt(3).findViewById(R.id.cell_ys_iv)).getDrawable());
        gv.performItemClick(gv.getChildAt(3), 3, 0);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("page", -1)); // 兔在第5页

        YunShiViewActivity view = Robolectric.buildActivity(YunShiViewActivity.class, intent).setup().visible().get();
        PDFView pdf = (PDFView) view.findViewById(R.id.pdfView);
        assertEquals(4, askedPage(pdf));

        view.findViewById(R.id.iv_topbar_right).performClick();
        // idleMainLooper runs the work the click posted, so the menu dialog exists before
        // getLatestDialog fetches it.
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView rows = (ListView) menu.findViewById(R.id.dialog_lv);
        assertEquals(5, rows.getCount());
        // Row 3 is the fourth chapter, titled with three signs, and selecting it must set the
        // requested page to zero-based 7.
        assertEquals("马 羊 猴", ((TextView) rows.getChildAt(3).findViewById(R.id.cell_title)).getText().toString());
        rows.performItemClick(rows.getChildAt(3), 3, 0);
        assertFalse(menu.isShowing());
        assertEquals(7, askedPage(pdf));
    }
}
