/*
 * Gives access to the bundled dream-interpretation SQLite file. setup copies it from the raw
 * resource into the app's files directory when it is absent, and openDatabase opens it from there.
 * Any exception during setup makes setup return false and openDatabase return null.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvador.calendar.R;

import java.io.File;

/**
 * 周公解梦数据库帮助类（表 arctype 目录，archives 条目）
 */
public class DreamDatabaseUtils {
    public static final String DBNAME_DREAM = "dreamdata.sqlite";// 数据库名称

    // 打开数据库，失败时为null；调用者负责关闭
    public static SQLiteDatabase openDatabase(Context context) {
        if (DreamDatabaseUtils.setup(context)) {
            return SQLiteDatabase.openOrCreateDatabase(context
                    .getFileStreamPath(DreamDatabaseUtils.DBNAME_DREAM).getPath(),
                    null);
        }
        return null;
    }

    // 首次使用时将数据库从资源复制到应用文件目录
    public static boolean setup(Context context) {
        try {
            String dest = context.getFileStreamPath(DreamDatabaseUtils.DBNAME_DREAM).getPath();
            File dbPath = new File(dest);
            // An existing file is reused as is; copyRaw deletes a partial copy on failure, so the
            // next call copies again.
            if (!dbPath.exists()) {
                ResUtils.copyRaw(context, R.raw.dreamdata, dbPath);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
