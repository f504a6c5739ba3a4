/*
 * Saves, checks, deletes and lists News records in TB_RECORD, each identified by title, link, mark
 * and catid. The constructor opens a writable database that is kept for the object's life, so
 * closeDb must come last; calls after it use a closed database. addRecord uses findRecord to
 * choose between update and insert. selectRecord reads rows back newest first and converts some
 * text to traditional characters when ApiUtils reports a zh_TW locale.
 */
package com.welvador.calendar.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvador.calendar.module.model.News;
import com.welvador.calendar.util.ApiUtils;
import com.welvador.calendar.util.StringUtils;
import com.welvador.calendar.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

public class DBManager implements IDBManager {
	private DBHelper mHelper;// 数据库管理器
	private SQLiteDatabase mDatabase;// 数据库

	public DBManager(Context context) {
		mHelper = new DBHelper(context);
		mDatabase = mHelper.getWritableDatabase();
	}

	@Override
	public void addRecord(News news, int mark, String catid) {
		// A row matching all four keys is refreshed in place, time included, so adding it again
		// moves it to the top of selectRecord; artid and catid are not rewritten.
		if (findRecord(news.getTitle(), news.getLink(), mark, catid)) {
			ContentValues values = new ContentValues();
			values.put("title", news.getTitle());
			values.put("source", news.getSource());
			values.put("image", news.getImage());
			values.put("link", news.getLink());
			values.put("videourl", news.getVideourl());
			values.put("post_time", news.getPost_time());
			values.put("mark", mark);
			// Seconds since the epoch; selectRecord sorts on this column.
			values.put("time", System.currentTimeMillis() / 1000);
			mDatabase.update("TB_RECORD", values, "title=? and link=? and mark=? and catid=?", new String[] {
					news.getTitle(), news.getLink(), String.valueOf(mark), catid });
		} else {
			// The leading null lets SQLite assign _id, and the ten values must follow the column
			// order of the CREATE TABLE in DBHelper.
			mDatabase.execSQL("INSERT INTO TB_RECORD VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { catid,
					news.getArtid(), news.getTitle(), news.getSource(), news.getImage(), news.getLink(),
					news.getVideourl(), news.getPost_time(), mark, System.currentTimeMillis() / 1000 });
		}
	}

	@Override
	public void closeDb() {
		mDatabase.close();
	}

	@Override
	public void deleteRecord(String title, String link, int mark, String catid) {
		// Only when both title and link are null or empty are all rows for this mark and catid
		// removed; otherwise a row must match all four keys exactly.
		if (StringUtils.isNullOrEmpty(title) && StringUtils.isNullOrEmpty(link)) {// 全部删除
			mDatabase.delete("TB_RECORD", "mark=? and catid=?", new String[] { String.valueOf(mark), catid });
		} else {// 删除指定Record
			mDatabase.delete("TB_RECORD", "title=? and link=? and mark=? and catid=?", new String[] { title, link,
					String.valueOf(mark), catid });
		}
	}

	@Override
	public boolean findRecord(String title, String link, int mark, String catid) {
		Cursor cursor = mDatabase.query("TB_RECORD", null, "title=? and link=? and mark=? and catid=?", new String[] {
				title, link, String.valueOf(mark), catid }, null, null, null);
		// moveToFirst is false for an empty result, so this is true only when at least one row
		// matches.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	@Override
	public List<News> selectRecord(int mark, String catid) {
		// Text is converted only if this locale check is true and the converter loaded; if
		// getInstance throws, rows come back unconverted.
		boolean flag = ApiUtils.is_zh_TW();
		JChineseConvertor convertor = null;
		try {
			convertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		List<News> list = new ArrayList<News>();
		// Newest first, by the time column that addRecord writes.
		Cursor cursor = mDatabase.query("TB_RECORD", null, "mark=? and catid=?", new String[] { String.valueOf(mark),
				catid }, null, null, "time desc");
		while (cursor.moveToNext()) {
			String artid = cursor.getString(cursor.getColumnIndex("artid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String source = cursor.getString(cursor.getColumnIndex("source"));
			String image = cursor.getString(cursor.getColumnIndex("image"));
			String link = cursor.getString(cursor.getColumnIndex("link"));
			String videourl = cursor.getString(cursor.getColumnIndex("videourl"));
			String post_time = cursor.getString(cursor.getColumnIndex("post_time"));
			// format_time is derived from the stored post_time before conversion; post_time,
			// image, link and videourl are returned as stored.
			String format_time = TimeUtils.distanceTimeWithBeforeTime(post_time);
			if (null != convertor && flag) {
				title = convertor.s2t(title);
				source = convertor.s2t(source);
				format_time = convertor.s2t(format_time);
			}
			News news = new News();
			news.setCatid(catid);
			news.setArtid(artid);
			news.setTitle(title);
			news.setSource(source);
			news.setImage(image);
			news.setLink(link);
			news.setVideourl(videourl);
			news.setPost_time(post_time);
			news.setFormat_time(format_time);
			list.add(news);
		}
		cursor.close();
		return list;
	}
}
