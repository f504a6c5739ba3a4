/*
 * Stores and reads news categories in the tb_news_category table through a UtilsHelperSQL.
 * addCache, deleteCache, listCache, updateCache and viewCache each open their own handle, run one
 * statement and close the handle in finally. Exceptions are swallowed and show up only as false or
 * an empty result. Query rows come back as column-name-to-string maps, with SQL NULL turned into
 * an empty string. clearFeedTable empties the table and then resets its autoincrement counter.
 */
package com.welvador.calendar.widget.subscribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvador.calendar.module.model.NewsCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaoCategory implements IDaoCategory {

    private UtilsHelperSQL helper = null;

    public DaoCategory(Context context) {
        helper = new UtilsHelperSQL(context);//SQLiteOpenHelper
    }

    /**
     * 重置表的自动编号
     */
    private void revertSeq() {
        // Setting the sqlite_sequence entry to 0 makes the next AUTOINCREMENT _id start again at
        // 1.
        String sql = "update sqlite_sequence set seq=0 where name='tb_news_category'";
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql);
    }

    @Override
    public boolean addCache(NewsCategory newsCategory) {
        SQLiteDatabase db = null;
        boolean flag = false;
        try {
            db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(UtilsHelperSQL.ID, newsCategory.getId());
            cv.put(UtilsHelperSQL.TITLE_CN, newsCategory.getTitle_cn());
            cv.put(UtilsHelperSQL.TITLE_EN, newsCategory.getTitle_en());
            cv.put(UtilsHelperSQL.API, newsCategory.getApi());
            cv.put(UtilsHelperSQL.ICON, newsCategory.getIcon());
            cv.put(UtilsHelperSQL.COLOR, newsCategory.getColor());
            cv.put(UtilsHelperSQL.ORDERID, newsCategory.getOrderid());
            cv.put(UtilsHelperSQL.SELECTED, newsCategory.getSelected());
            // insert returns the new row id, or -1 on failure, so any other value counts as
            // success.
            flag = db.insert(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, cv) == -1 ? false : true;
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return flag;
    }

    @Override
    public void clearFeedTable() {
        String sql = "DELETE FROM " + UtilsHelperSQL.TABLE_NEWS_CATEGORY
                + ";";
        helper.getWritableDatabase().execSQL(sql);
        // Runs after the delete so rows saved later are numbered again from 1.
        revertSeq();
    }

    @Override
    public boolean deleteCache(String where, String[] whereValue) {
        SQLiteDatabase db = null;
        boolean flag = false;
        int dc = 0;
        try {
            db = helper.getWritableDatabase();
            dc = db.delete(UtilsHelperSQL.TABLE_NEWS_CATEGORY, where, whereValue);
            // True only when at least one row went; a null where clause deletes every row.
            if (dc > 0) {
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return flag;
    }

    @Override
    public List<Map<String, String>> listCache(String where, String[] whereValue) {
        SQLiteDatabase db = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            db = helper.getReadableDatabase();
            // Non-distinct query over all columns with no ordering, so rows come in whatever order
            // SQLite returns them.
            Cursor cur = db.query(false, UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, where,
                    whereValue, null, null, null, null);
            int num = cur.getColumnCount();
            while (cur.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < num; i++) {
                    String column = cur.getColumnName(i);
                    // getString also returns integer columns such as id and orderid as text, so
                    // every map value is a string.
                    String val = cur.getString(cur.getColumnIndex(column));
                    if (val == null) {
                        val = "";
                    }
                    map.put(column, val);
                }
                list.add(map);
            }
            cur.close();
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return list;
    }

    @Override
    public boolean updateCache(ContentValues cv, String where, String[] whereValue) {
        SQLiteDatabase db = null;
        boolean flag = false;
        int uc = 0;
        try {
            db = helper.getWritableDatabase();
            uc = db.update(UtilsHelperSQL.TABLE_NEWS_CATEGORY, cv, where, whereValue);
            // True only when at least one row matched and was updated; failures and no matches
            // both give false.
            if (uc > 0) {
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return flag;
    }

    @Override
    public Map<String, String> viewCache(String where, String[] whereValue) {
        SQLiteDatabase db = null;
        Map<String, String> map = new HashMap<String, String>();
        try {
            db = helper.getReadableDatabase();
            // Every row writes to the same keys, so with several matches the map holds the last
            // row's values; no match gives an empty map.
            Cursor cur = db.query(true, UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, where,
                    whereValue, null, null, null, null);
            int num = cur.getColumnCount();
            while (cur.moveToNext()) {
                for (int i = 0; i < num; i++) {
                    String column = cur.getColumnName(i);
                    String val = cur.getString(cur.getColumnIndex(column));
                    if (val == null) {
                        val = "";
                    }
                    map.put(column, val);
                }
            }
            cur.close();
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return map;
    }

}
