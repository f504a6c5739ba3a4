/*
 * Keeps one lazily created manager that writes news categories to the subscription table through
 * DaoCategory. The default list is loaded once, at class initialisation, from
 * NewsCategory.getNewsCategoryArray using the application context. Saving gives each category its
 * list index as orderid and marks it selected before inserting it.
 */
package com.welvador.calendar.widget.subscribe;

import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class ManageCategory {
    //订阅类型
    public static List<NewsCategory> defaultNewsCategories = new ArrayList<NewsCategory>();

    static {
        defaultNewsCategories.addAll(NewsCategory.getNewsCategoryArray(AppContext.getInstance(), 1));
    }

    public static ManageCategory manageCategory;

    private boolean userExist = false;
    private DaoCategory daoChannel;

    private ManageCategory(UtilsHelperSQL sql) {
        if (daoChannel == null) {
            daoChannel = new DaoCategory(sql.getContext());
        }
    }

    public static ManageCategory getManage(UtilsHelperSQL sql) {
        // Not synchronized; once the instance exists, the sql passed to later calls is ignored.
        if (manageCategory == null) {
            manageCategory = new ManageCategory(sql);
        }
        return manageCategory;
    }

    // 初始默认频道列表
    private void initDefaultChannel() {
        deleteAllNewsCategories();
        saveNewsCategories(defaultNewsCategories);
    }

    public void deleteAllNewsCategories() {
        daoChannel.clearFeedTable();
    }

    public List<NewsCategory> getNewsCategories() {
        // Returns the shared static default list itself, not rows read back from the database.
        return defaultNewsCategories;
    }

    /**
     * 保存频道类型列表
     */
    public void saveNewsCategories(List<NewsCategory> newsCategories) {
        for (int i = 0; i < newsCategories.size(); i++) {
            NewsCategory temp = newsCategories.get(i);
            // Overwrites orderid and selected on the caller's objects, e.g. the third item gets
            // orderid 2 and selected 1.
            temp.setOrderid(i);
            temp.setSelected(1);
            daoChannel.addCache(temp);
        }
    }

}
