/*
 * Category cache operations: insert one NewsCategory, wipe the table, and delete, list, update or
 * read rows selected by a where clause whose ? placeholders are filled from whereValue.
 */
package com.welvador.calendar.widget.subscribe;

import android.content.ContentValues;

import com.welvador.calendar.module.model.NewsCategory;

import java.util.List;
import java.util.Map;

/**
 * 类说明 添加，删除列表。
 */
public interface IDaoCategory {

    public abstract boolean addCache(NewsCategory newsCategory);

    /**
     * 清空表并重置自动编号
     */
    public abstract void clearFeedTable();

    public abstract boolean deleteCache(String where, String[] whereValue);

    public abstract List<Map<String, String>> listCache(String where, String[] whereValue);

    public abstract boolean updateCache(ContentValues cv, String where, String[] whereValue);

    public abstract Map<String, String> viewCache(String where, String[] whereValue);

}
