/*
 * Opens the app's SQLite database and creates its record table TB_RECORD, whose mark column is
 * meant to hold one of the MARK_ constants. When the stored version differs from DATABASE_VERSION
 * upward, onUpgrade drops every table in TABLE_NAMES and rebuilds them through onCreate, so all
 * saved rows are lost.
 */
package com.welvador.calendar.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// 数据库的版本升级
	private static final int DATABASE_VERSION = 4;
	// 数据库的名字
	private static final String DATABASE_NAME = "QiCheZiXunBao.db";
	/**
	 * TABLE_NAMES and CREATE_TABLES must stay in step: onUpgrade drops by the first and onCreate
	 * rebuilds from the second.
	 */
	private final String[] TABLE_NAMES = { "TB_RECORD" };
	/**
	 * DBManager inserts by position, so its INSERT values must follow this column order.
	 */
	private final String[] CREATE_TABLES = { "CREATE TABLE IF NOT EXISTS TB_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "catid VARCHAR, artid VARCHAR, title TEXT, source TEXT, image TEXT, link TEXT, videourl TEXT, "
			+ "post_time TEXT, mark INTEGER, time INTEGER)" };

	public static final int MARK_HIS = 1;// 历史记录
	public static final int MARK_COL = 2;// 收藏记录
	public static final int MARK_AFTER = 3;// 稍后阅读记录

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql); // 执行sql语句
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String tableName : TABLE_NAMES) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
		onCreate(db);
	}
}
