/*
 * Collects unrelated static helpers: shrinking a bitmap by JPEG re-compression, capturing a
 * ScrollView's content as a bitmap, and saving bitmaps as PNG files. Others read the app's version
 * code, detect the first run after an upgrade, open the bundled almanac SQLite database, and check
 * for the system calendar provider. Only isNewsVersions keeps state, storing the last seen version
 * code in preferences.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import com.welvador.calendar.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用方法封装
 * <p>
 * <li>copy外部数据库</li>
 * <li>获得版本号</li>
 * <li>判断新版本</li>
 * <li>保存图片</li>
 * </p>
 */
public class CommonUtils {

    // 判断大小，并压缩
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size test uses whole kilobytes, so looping stops below 101 × 1024 bytes; quality
        // steps down by 10 and stops after 0, and the last result is returned even if still
        // larger.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩,质量到0为止
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 获取长截图
     *
     * @param scrollView
     * @return Bitmap
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {}
        return versionCode;
    }

    public static boolean isNewsVersions(Context context) {
        // The stored value is unboxed to int, so it must be saved as an Integer.
        int oldVersionCode = (int) PreferenceUtis.getParam(context, "os-version", 0);
        int versionCode = getVersionCode(context);
        // The current code is stored before comparing, so only the first call after an upgrade
        // returns true; on first install the stored 0 makes any positive version code count as
        // new.
        PreferenceUtis.setParam(context, "os-version", versionCode);
        return (versionCode > oldVersionCode);
    }

    /**
     * copy外部数据库，加载获取分段精度日历数据
     * @param context 上下文对象
     * @return SQLiteDatabase，失败时为null
     */
    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = null;
        try {
            String databaseFilename = context.getFileStreamPath("almanac_db_2019.sqlite").getPath();
            File dirb = new File(databaseFilename);
            // The raw database is copied into the app's files directory only when no file is there
            // yet, and later calls open that copy.
            if (!dirb.exists()) {
                ResUtils.copyRaw(context, R.raw.almanac_db_2019, dirb);
            }
            // Any exception, whether in the copy or while opening, yields null.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
        } catch (Exception ignored) {
        }
        return database;
    }

    public static boolean providerGoogleCalendar(Context context) {
        boolean hasCalendarProvider = false;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); i++) {
            PackageInfo packInfo = packInfos.get(i);
            // Matches only a system-flagged package named com.android.providers.calendar and stops
            // at the first match.
            if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM && "com.android.providers.calendar".equals(packInfo.packageName)) {
                hasCalendarProvider = true;
                break;
            }
        }
        return hasCalendarProvider;
    }

    // 保存截图
    public static String savePic(Bitmap bitmap) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        File fileSD = new File(FileUtils.getExternalDownloadDirect());
        if (!fileSD.isDirectory()) {
            try {
                fileSD.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Names the file by the current time to the second, so two saves in the same second write
        // the same path.
        String strut = fileSD + "/" + df.format(new Date()) + ".png";
        try {
            FileOutputStream fOut = new FileOutputStream(strut);
            if (null != fOut) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                fOut.flush();
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed.
        return strut;
    }
}
