/*
 * Opens NewsDetailActivity with one News item parsed from an inline JSON list, and presses the top
 * bar's right icon to get the share dialog. It then checks three of the dialog's buttons against
 * the ShareSDK stub, where each platform keeps the last ShareParams it was given. Moments must get
 * the description as title, the link as URL and the webpage share type, followed by the success
 * toast and a closed dialog. Email gets the app-name title and a "title link" text with no toast.
 * The copy button puts the link on the clipboard, and showShareDialog reopens the dialog before
 * each later button.
 */
package com.welvador.calendar;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welvador.calendar.display.activity.NewsDetailActivity;
import com.welvador.calendar.module.model.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity's share dialog, as the news article opens it from its top bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void articleSharesThroughTheDialog() {
        // No news server here: the article body fails at once.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Nothing normally listens on port 1 of the loopback address, so proxied HTTP connections
        // are refused at once instead of timing out. These are JVM-wide system properties and stay
        // set for any later test in the same JVM.
        System.setProperty("http.proxyPort", "1");
        // The parsed collection is copied into an ArrayList because putParcelableArrayListExtra
        // accepts only that type.
        ArrayList<News> news = new ArrayList<News>(News.parseModelWithResponseJsonStr("{\"item_list\":[{\"artid\":\"1\","
                + "\"title\":\"标题\",\"descr\":\"摘要\",\"image\":\"http://www.news.example/1.png\","
                + "\"link\":\"http://www.news.example/a1\",\"post_time\":\"2018-03-04 08:00:00\"}]}", "1"));
        // The activity receives the whole list under "array" and the chosen item under "model".
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putParcelableArrayListExtra("array", news).putExtra("model", news.get(0))).setup().get();

        detail.findViewById(R.id.iv_topbar_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_share_0).performClick();
        // idle runs whatever the click posted to the main looper, so the toast and the dialog's
        // state are settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getPlatform gives the same instance for a name each time, so the parameters the app
        // passed to share() can be read back here.
        Platform.ShareParams moments = ShareSDK.getPlatform(WechatMoments.NAME).getShareParams();
        // The moments title is the article's descr value "摘要", not its title "标题".
        assertEquals("摘要", moments.title);
        assertEquals("http://www.news.example/a1", moments.url);
        assertEquals(Platform.SHARE_WEBPAGE, moments.shareType);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Email reports no success and is titled from the app.
        ShadowToast.reset();
        detail.showShareDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享自老黄历", ShareSDK.getPlatform(Email.NAME).getShareParams().title);
        assertEquals("标题 http://www.news.example/a1", ShareSDK.getPlatform(Email.NAME).getShareParams().text);
        assertNull(ShadowToast.getLatestToast());

        detail.showShareDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_7).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.news.example/a1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
