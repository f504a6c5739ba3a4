/*
 * Parcelable record for one dream entry or category, filled from a dream SQLite database opened
 * through DreamDatabaseUtils. getDreamCategories lists enabled arctype rows. getDreamChildContents
 * lists archives rows, either by parent category or by a title search, and looks up each row's
 * category title on the same open database. Both methods open and close their own database and
 * pass text through s2t when the app's converter is available. writeToParcel and the private
 * Parcel constructor must use the same field order.
 */
package com.welvador.calendar.module.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.util.DreamDatabaseUtils;
import com.welvador.calendar.util.StringUtils;

import java.util.ArrayList;

import taobe.tec.jcc.JChineseConvertor;

public class Dream implements Parcelable {
	private String cat_id; // 目录ID
	private String cat_title = ""; // 目录名称
	private String child_id = ""; // 该梦ID
	private String child_title = ""; // 该梦标题
	private String child_content = ""; // 该梦解析
	private Integer mid;
	/**
	 * writeToParcel unboxes mid and time, so both must be non-null before parcelling; the two list
	 * builders set them to 0.
	 */
	private Long time;

	public Dream() {
	}

	private Dream(Parcel source) {
		cat_id = source.readString();
		cat_title = source.readString();
		child_id = source.readString();
		child_title = source.readString();
		child_content = source.readString();
		mid = source.readInt();
		time = source.readLong();
	}
	/**
	 * Returns "" when db is null or no row has this id; if several rows match, the last one read
	 * wins. The title is returned unconverted.
	 */
	public static String getCategoryTitle(SQLiteDatabase db, String cat_id) {
		AppContext.getInstance().getChineseCenvertor();
		String cat_title = "";
		if (null != db) {
			Cursor cursor = db.query("arctype", null, "id=?", new String[] { cat_id }, null, null, null);
			while (cursor.moveToNext()) {
				cat_title = cursor.getString(cursor.getColumnIndex("title"));
			}
			cursor.close();
		}
		return cat_title;
	}

	public static ArrayList<Dream> getDreamCategories(Context context) {
		JChineseConvertor convertor = AppContext.getInstance().getChineseCenvertor();
		ArrayList<Dream> list = new ArrayList<Dream>();
		// A null database from openDatabase yields an empty list.
		SQLiteDatabase db = DreamDatabaseUtils.openDatabase(context);
		if (null != db) {
			// Only rows with enable = 1, ordered by id; child fields keep their "" defaults.
			Cursor cursor = db.query("arctype", null, "enable=?", new String[] { "1" }, null, null, "id");
			while (cursor.moveToNext()) {
				Dream dream = new Dream();
				dream.mid = 0;
				dream.time = 0L;
				dream.cat_id = cursor.getString(cursor.getColumnIndex("id"));
				dream.cat_title = cursor.getString(cursor.getColumnIndex("title"));
				if (null != convertor) {
					dream.cat_title = convertor.s2t(dream.cat_title);
				}
				list.add(dream);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public static ArrayList<Dream> getDreamChildContents(Context context, String keyword, String cat_id) {
		JChineseConvertor convertor = AppContext.getInstance().getChineseCenvertor();
		ArrayList<Dream> list = new ArrayList<Dream>();
		SQLiteDatabase db = DreamDatabaseUtils.openDatabase(context);
		if (null != db) {
			Cursor cursor;
			// A null or empty keyword lists one category by parentId, for example all rows with
			// parentId = cat_id. Any other keyword matches it anywhere in the title across all
			// categories and ignores cat_id.
			if (StringUtils.isNullOrEmpty(keyword)) {
				cursor = db.query("archives", null, "parentId=?", new String[] { cat_id }, null, null, "id");
			} else {
				// 按标题模糊搜索
				cursor = db.rawQuery("select * from archives where title like ? order by id",
						new String[] { "%" + keyword + "%" });
			}
			while (cursor.moveToNext()) {
				Dream dream = new Dream();
				dream.mid = 0;
				dream.time = 0L;
				dream.cat_id = cursor.getString(cursor.getColumnIndex("parentId"));
				// Runs a second query per row on the still-open db, which is why the database is
				// closed only after this loop; the title is converted below with the other fields.
				dream.cat_title = getCategoryTitle(db, dream.cat_id);
				dream.child_id = cursor.getString(cursor.getColumnIndex("id"));
				dream.child_title = cursor.getString(cursor.getColumnIndex("title"));
				dream.child_content = cursor.getString(cursor.getColumnIndex("content"));
				if (null != convertor) {
					dream.cat_title = convertor.s2t(dream.cat_title);
					dream.child_title = convertor.s2t(dream.child_title);
					dream.child_content = convertor.s2t(dream.child_content);
				}
				list.add(dream);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_title() {
		return cat_title;
	}

	public String getChild_content() {
		return child_content;
	}

	public String getChild_id() {
		return child_id;
	}

	public String getChild_title() {
		return child_title;
	}

	public Integer getMid() {
		return mid;
	}

	public Long getTime() {
		return time;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setCat_title(String cat_title) {
		this.cat_title = cat_title;
	}

	public void setChild_content(String child_content) {
		this.child_content = child_content;
	}

	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public void setChild_title(String child_title) {
		this.child_title = child_title;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * The order must match the Parcel constructor: five strings, then an int, then a long.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cat_id);
		dest.writeString(cat_title);
		dest.writeString(child_id);
		dest.writeString(child_title);
		dest.writeString(child_content);
		dest.writeInt(mid);
		dest.writeLong(time);
	}

	/**
	 * Android finds this static CREATOR field to rebuild a Dream from a Parcel, and it does so
	 * through the private constructor.
	 */
	public static final Parcelable.Creator<Dream> CREATOR = new Parcelable.Creator<Dream>() {

		@Override
		public Dream createFromParcel(Parcel source) {
			return new Dream(source);
		}

		@Override
		public Dream[] newArray(int size) {
			return new Dream[size];
		}

	};
}
