/*
 * Resolves the app's launch intent from the package manager and builds that activity. It then
 * advances the main looper 7 seconds so the splash can start its successor, builds the started
 * activity, and advances 1 more second. The second activity's decor view is walked for visible,
 * non-empty TextView text, which is printed. The same view is then drawn into an ARGB_8888 bitmap
 * and written out as a PNG.
 */
package com.welvador.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (the manifest's launcher activity), lets the splash hand over,
 * prints the day page's visible text and saves the screen to target/screens/main.png.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = show(launch);
        // If the splash has not started an activity within these 7 seconds of looper time,
        // getNextStartedActivity returns null and show() fails on getComponent.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Activity main = show(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View screen = main.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(screen, text);
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + text);

        // The bitmap takes the decor view's laid-out size; createBitmap throws when either side is
        // zero, so the window must have been made visible and laid out in show().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        // mkdirs creates target/screens relative to the JVM's working directory, which under Maven
        // is normally the module root.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the encoder ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Loads the activity class named by the intent's component, so the intent must be explicit.
     * The class must extend Activity, or asSubclass throws ClassCastException.
     */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void collectText(View view, StringBuilder text) {
        // Hidden views, and views with no part inside the visible window, return before their
        // children are visited, so their whole subtree is left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited depth first in index order, so the printed lines follow the order
        // of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
