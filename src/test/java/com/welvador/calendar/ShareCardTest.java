/*
 * Starts ShareActivity under Robolectric with native graphics, passing a twelve-entry day card as
 * the "array" extra, and checks the card's scroll position, its chong text and its two lists. It
 * then advances the main looper by 300 ms so the share dialog appears, and taps entries of the
 * dialog's grid. The first tap hits an app that the shadow package manager does not know, which
 * must produce the not-installed toast. The test then registers WeChat's package name and taps the
 * moments entry, and checks the send intent that was recorded and the picture file it carries.
 */
package com.welvador.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvador.calendar.display.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分享卡片：当天的卡片截图，经分享对话框发给已安装的应用 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCardTest {

    @Test
    public void cardIsDrawnAndSentToAnInstalledApp() {
        // 与 MFragment.getArrStrOfShare 的格式相同
        String[] card = {"正月廿九", "己亥年", "︻猪年︼", "丁卯月", "壬午日", "5", "周二", "2019年3月", "正冲【冲鼠】", "妇女节",
                "祭祀 祈福 求嗣 入殓 启钻 安葬", "开光 掘井 针灸 出行 嫁娶 入宅"};
        // The card array travels under the extra key "array". setup() takes the activity through
        // create, start, post-create, resume and visible, so the views exist and are laid out
        // before the checks read them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("array", card);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(0, a.findViewById(R.id.sharelayout_scrollview).getScrollY());// 卡片从顶部显示
        assertEquals("正冲【冲鼠】", ((TextView) a.findViewById(R.id.sharelayout_tv_chong)).getText().toString());
        ListView yi = (ListView) a.findViewById(R.id.sharelayout_lv_yi);
        assertEquals(5, yi.getAdapter().getCount());
        assertEquals(5, ((ListView) a.findViewById(R.id.sharelayout_lv_ji)).getAdapter().getCount());

        // 截图后自动弹出分享对话框
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // getLatestDialog returns the dialog most recently shown through Robolectric's shadow,
        // which here is the one the 300 ms idle let the activity open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.share_sns_gridview);
        // With a null view, performItemClick hands the listener only the position and id. A fresh
        // Robolectric package manager has no third-party packages, so the app at position 3 counts
        // as absent.
        grid.performItemClick(null, 3, 3);// QQ, not installed
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A PackageInfo that holds only the package name is enough for the shadow package manager
        // to list WeChat as installed, so this tap passes the check that failed at position 3.
        shadowOf(a.getPackageManager()).installPackage(wechat);
        grid.performItemClick(null, 0, 0);// 朋友圈
        // getNextStartedActivity pops the intent that startActivity recorded; Robolectric launches
        // nothing.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
        ArrayList<Uri> pictures = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first stream URI's path is opened as a local file, so this relies on a file URI. A
        // length above zero shows the captured card bitmap was really written, which needs the
        // class's NATIVE graphics mode.
        assertTrue(new File(pictures.get(0).getPath()).length() > 0);
    }
}
