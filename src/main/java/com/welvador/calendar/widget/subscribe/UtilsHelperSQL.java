/*
 * Names the subscription database file, its table and its columns, and creates that table the
 * first time the database is opened.
 */
package com.welvador.calendar.widget.subscribe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UtilsHelperSQL extends SQLiteOpenHelper {

    public static final String DB_NAME = "news_category_subscribe.db";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    public static final int VERSION = 1;

    public static final String TABLE_NEWS_CATEGORY = "tb_news_category";

    // 列名
    public static final String ID = "id";
    public static final String TITLE_CN = "title_cn";
    public static final String TITLE_EN = "title_en";
    public static final String API = "api";
    public static final String ICON = "icon";
    public static final String COLOR = "color";
    public static final String ORDERID = "orderid";
    public static final String SELECTED = "selected";


    private Context context;

    public UtilsHelperSQL(Context context) {
        // No factory is passed, so default cursors are used; the file is opened only on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    // 获得上下文
    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建订阅表
        String sql = "create table if not exists " + TABLE_NEWS_CATEGORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " INTEGER , " +
                TITLE_CN + " TEXT , " + TITLE_EN + " TEXT , " + API + " TEXT , " +
                ICON + " TEXT , " + COLOR + " TEXT , " +
                ORDERID + " INTEGER , " + SELECTED + " SELECTED)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the create uses "if not exists", an upgrade leaves an existing table and its
        // rows as they are.
        onCreate(db);
    }

}
