/*
 * Wraps one writable handle on the category database in a lazily created singleton and offers raw
 * insert, delete, update and query calls on tb_news_category. The handle opens once in the
 * constructor and serves every call until close. close shuts the helper and the handle and clears
 * the singleton, so the next getInstance opens a new one. A reference kept from before close must
 * not be reused, because its fields are then null.
 */
package com.welvador.calendar.widget.subscribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UtilsDB {

    private static UtilsDB mInstance;
    private UtilsHelperSQL mSQLHelp;
    private SQLiteDatabase mSQLiteDatabase;
    private Context mContext;

    private UtilsDB(Context context) {
        mContext = context;
        mSQLHelp = new UtilsHelperSQL(mContext);
        mSQLiteDatabase = mSQLHelp.getWritableDatabase();
    }

    public static UtilsDB getInstance(Context context) {
        if (mInstance == null) {
            // The context from the first call is kept until close; contexts passed later are
            // ignored.
            mInstance = new UtilsDB(context);
        }
        return mInstance;
    }

    public void close() {
        mSQLHelp.close();
        mSQLHelp = null;
        mSQLiteDatabase.close();
        mSQLiteDatabase = null;
        mInstance = null;
    }

    public void deleteData(String whereClause, String[] whereArgs) {
        mSQLiteDatabase.delete(UtilsHelperSQL.TABLE_NEWS_CATEGORY, whereClause, whereArgs);
    }

    public void insertData(ContentValues values) {
        mSQLiteDatabase.insert(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, values);
    }

    /**
     * Passes arguments straight to SQLiteDatabase.query; the caller owns the returned Cursor and
     * must close it.
     */
    public Cursor selectData(String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy) {
        return mSQLiteDatabase.query(UtilsHelperSQL.TABLE_NEWS_CATEGORY, columns, selection, selectionArgs, groupBy,
                having, orderBy);
    }

    public void updateData(ContentValues values, String whereClause, String[] whereArgs) {
        mSQLiteDatabase.update(UtilsHelperSQL.TABLE_NEWS_CATEGORY, values, whereClause, whereArgs);
    }

}
