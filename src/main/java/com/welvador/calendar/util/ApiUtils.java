/*
 * Builds news API URLs from two fixed domains and holds type and id constants, plus a check for
 * Traditional Chinese locales.
 */
package com.welvador.calendar.util;

import java.util.Locale;

/**
 * Api 配置
 */
public class ApiUtils {

    public static final String NEWS_DOMAIN = "http://www.news.example";

    public static final String NEWSDETAIL_DOMAIN = "http://www.news.example";

    public static String getNewsApi(String type) {
        // For example, type pushh gives NEWS_DOMAIN followed by /api/pushh.json.
        return String.format("%s/api/%s.json", NEWS_DOMAIN, type);
    }

    // 新闻详情
    public static String getNewsDetailUrl(String artid) {
        // An artid of 123 gives NEWSDETAIL_DOMAIN followed by /api-123.
        return String.format("%s/api-%s", NEWSDETAIL_DOMAIN, artid);
    }
    // 滚动Banner
    public static final String NEWS_BANNER = "pushh";

    public static final String NEWS_VIDEO = "654";

    public static final String NEWS_OTHERE_ID = "14";     

    public static final String NEWS_VIDEO_ID = "13";

    public static boolean is_zh_TW() {
        boolean is_zh_TW = false;
        Locale locale = Locale.getDefault();
        // Matches only the exact strings zh_TW and zh_HK, so zh_CN or plain zh give false.
        if ("zh_TW".equals(locale.toString()) || "zh_HK".equals(locale.toString())) {
            is_zh_TW = true;
        }
        return is_zh_TW;
    }

}
