package com.welvador.calendar.module.db;

import com.welvador.calendar.module.model.News;

import java.util.List;

/**
 * Storage for saved news records. A record is identified by title, link, mark and catid. The first
 * parameter of selectRecord is matched against the mark column.
 */
public interface IDBManager {

	/**
	 * 增加一条记录
	 * @param news
	 * @param mark
	 * @param catid
	 */
	void addRecord(News news, int mark, String catid);

	/**
	 * 关闭数据库
	 */
	void closeDb();

	/**
	 * 删除Record
	 * @param title
	 * @param link
	 * @param mark
	 * @param catid
	 */
	void deleteRecord(String title, String link, int mark, String catid);

	/**
	 * 查找指定Record
	 * @param title
	 * @param link
	 * @param mark
	 * @param catid
	 * @return
	 */
	boolean findRecord(String title, String link, int mark, String catid);

	/**
	 * 查询所有Record
	 * @param mark
	 * @param catid
	 * @return
	 */
	List<News> selectRecord(int mark, String catid);
}
