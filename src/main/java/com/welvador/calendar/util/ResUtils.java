/*
 * Helpers for bundled resources: the drawable for an id, a raw resource read as UTF-8 text, a raw
 * resource copied to a file, and an asset loaded as a Drawable, which is null on IOException.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
            // Reads 8 KB chunks until read stops returning data; the stream is closed in finally
            // even when reading throws.
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    // 把raw资源复制到文件；复制失败时删除不完整的文件，下次重新复制
    public static void copyRaw(Context context, int rawId, File dest) throws IOException {
        InputStream is = context.getResources().openRawResource(rawId);
        FileOutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // A failed copy removes the partial file and rethrows, so DreamDatabaseUtils.setup
            // finds no file and copies again next time.
            dest.delete();
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeds or fails.
            out.close();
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
