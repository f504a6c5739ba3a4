/*
 * Gives access to the bundled jiridetail.sqlite database. setup copies the raw resource into the
 * app's files directory only when the file is missing. openDatabase then returns a new connection
 * on each call, which the caller closes, or null if the copy threw.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvador.calendar.R;

import java.io.File;

/**
 * 获取宜忌详情帮助类
 */
public class JiRiDatabaseUtils {
    public static final String TB_EXPLAIN = "explain";// 术语解析表
    public static final String DBNAME_JIRI = "jiridetail.sqlite";// 数据库名称

    // 打开数据库
    public static SQLiteDatabase openDatabase(Context context) {
        if (JiRiDatabaseUtils.setup(context)) {
            return SQLiteDatabase.openOrCreateDatabase(context
                    .getFileStreamPath(JiRiDatabaseUtils.DBNAME_JIRI).getPath(),
                    null);
        }
        return null;
    }

    // 首次使用时将数据库从资源复制到应用文件目录
    public static boolean setup(Context context) {
        try {
            String dest = context.getFileStreamPath(JiRiDatabaseUtils.DBNAME_JIRI).getPath();
            File dbPath = new File(dest);
            // An existing file is kept as is, so the resource is copied at most once per install
            // unless the file is deleted.
            if (!dbPath.exists()) {
                ResUtils.copyRaw(context, R.raw.jiridetail, dbPath);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
