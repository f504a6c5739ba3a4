/*
 * Looks up explanations of almanac terms in a bundled SQLite file, which is copied from a raw
 * resource into the app's files directory the first time it is needed. Each lookup calls
 * openDatabase, which runs setup and then opens a new connection. It then runs one parameterized
 * query, reads the sDescribe column of the first row and closes both the cursor and the
 * connection. An empty string means no row matched.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvador.calendar.R;

import java.io.File;

/**
 * 获取解释数据库帮助类
 */
public class HuangLiExplainUtils {
	public static final String DBNAME = "huangliexplain.sqlite";// 数据库名称
	public static final String TB_NOUNS = "NounsExp";// 术语解析表
	public static final String TB_PENGZUEXP = "PengZuExp";// 彭祖解释表
	public static final String TB_TAISHENEXP = "TaiShenExp";// 胎神解释表
	public static final String TB_CHONGEXP = "ChongExp";// 相冲解释表

	/**
	 * 根据名称查找术语解释
	 */
	public static String getCateExplain(Context context, String cate) {
		// Exact match on name. Only the first row is read, so duplicate names return just one
		// description.
		String sql = "select * from NounsExp where name = ?";
		SQLiteDatabase db = HuangLiExplainUtils.openDatabase(context);
		Cursor rs = db.rawQuery(sql,
				new String[]{cate});
		String explain = "";
		if (rs.getCount() > 0) {
			rs.moveToNext();
			explain = rs.getString(rs.getColumnIndex("sDescribe"));
		}
		rs.close();
		db.close();
		return explain;
	}

	/**
	 * 获取彭祖百忌解释,根据关键字匹配
	 */
	public static String getPengZuExplain(Context context, String key) {
		// The % wildcards are joined to the bound key inside SQL, so the key stays a parameter.
		// Any row whose sDescribe contains the key matches, and the first row the cursor returns
		// is used.
		String sql = "select * from PengZuExp where sDescribe like '%' || ? || '%'";
		SQLiteDatabase db = HuangLiExplainUtils.openDatabase(context);
		Cursor rs = db.rawQuery(sql,
				new String[]{key});
		String explain = "";
		if (rs.getCount() > 0) {
			rs.moveToNext();
			explain = rs.getString(rs.getColumnIndex("sDescribe"));
		}
		rs.close();
		db.close();
		return explain;
	}

	/**
	 * 获取胎神解释,根据胎神内容匹配解释
	 */
	public static String getTaiShenExplain(Context context, String shen) {
		// Exact match on name, the same as getCateExplain, but against TaiShenExp.
		String sql = "select * from TaiShenExp where name = ?";
		SQLiteDatabase db = HuangLiExplainUtils.openDatabase(context);
		Cursor rs = db.rawQuery(sql,
				new String[]{shen});
		String explain = "";
		if (rs.getCount() > 0) {
			rs.moveToNext();
			explain = rs.getString(rs.getColumnIndex("sDescribe"));
		}
		rs.close();
		db.close();
		return explain;
	}

	/**
	 * 获取相冲解释
	 */
	public static String getXiangChongExplain(Context context, String key) {
		String animalR;
		String animalC;
		String explain = "";
		try {
			// The key must have the form of text, then 日冲, then text. HuangliDataUtils builds
			// setSxXiangChong in that form, for example Animals[0] + "日冲" + Animals[6]. With no
			// separator, index 1 throws, and the catch below returns "".
			animalR = key.split("日冲")[0];
			animalC = key.split("日冲")[1];
			String sql = "select * from ChongExp where animalR = ? and animalC = ?";
			DebugUtils.e("日冲：" + sql);
			SQLiteDatabase db = HuangLiExplainUtils.openDatabase(context);
			Cursor rs = db.rawQuery(sql,
					new String[]{animalR, animalC});
			if (rs.getCount() > 0) {
				rs.moveToNext();
				explain = rs.getString(rs.getColumnIndex("sDescribe"));
			}
			rs.close();
			db.close();
		} catch (Exception e) {
		}
		// Any failure during the split, open or query leaves explain as "".
		return explain;
	}

	// 打开数据库
	public static SQLiteDatabase openDatabase(Context context) {
		// Returns null when copying the bundled file fails. Otherwise it opens a new connection on
		// every call; the lookups above close it when done.
		if (HuangLiExplainUtils.setup(context)) {
			return SQLiteDatabase.openOrCreateDatabase(context
					.getFileStreamPath(HuangLiExplainUtils.DBNAME).getPath(),
					null);
		}
		return null;
	}

	// 首次使用时将数据库从资源复制到应用文件目录
	public static boolean setup(Context context) {
		try {
			String dest = context.getFileStreamPath(
					HuangLiExplainUtils.DBNAME).getPath();
			File dbPath = new File(dest);
			// The copy runs only when the file is absent, so an existing copy is never replaced.
			if (!dbPath.exists()) {
				ResUtils.copyRaw(context, R.raw.huangliexplain, dbPath);
			}
			// Also returns true when the file already existed; false only when the path lookup or
			// copy threw.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
