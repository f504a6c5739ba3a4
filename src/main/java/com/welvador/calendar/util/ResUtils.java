package com.welvador.calendar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取res/raw与assets中的资源
 */
public class ResUtils {

    public static Drawable getBitmapFromRes(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static String getRawString(Context context, int rawId) throws IOException {
        InputStream is = context.getResources().openRawResource(rawId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    public static Drawable loadImageFromAsserts(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            return Drawable.createFromStream(is, fileName);
        } catch (IOException e) {
            return null;
        }
    }
}
