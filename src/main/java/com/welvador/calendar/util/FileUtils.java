/*
 * Gives paths under the app's external cache and files directories and reads a whole file as UTF-8
 * text. The directory getters rely on AppContext already being created and on external storage
 * being available.
 */
package com.welvador.calendar.util;

import com.welvador.calendar.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 应用的缓存与下载目录
 */
public class FileUtils {

    public static String getExternalCacheDirect() {
        return AppContext.getInstance().getExternalCacheDir().getPath();
    }

    public static String getExternalDownloadDirect() {
        return AppContext.getInstance().getExternalFilesDir(null).getPath() + "/download";
    }

    // 读取文件内容，不存在时为null
    public static String getStringFromFilePath(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read can return fewer bytes than asked for, so it loops until the buffer sized from
            // file.length() is full.
            while (read < data.length) {
                read += is.read(data, read, data.length - read);
            }
            is.close();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            // An IOException gives null, just like a missing file.
            return null;
        }
    }
}
