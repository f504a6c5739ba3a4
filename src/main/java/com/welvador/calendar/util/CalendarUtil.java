/*
 * Builds a map of display values for one day from the lunar library. It covers Gregorian date
 * parts with English month and weekday names, the lunar date, the stem-branch terms and zodiac,
 * luck for the twelve double-hours, the first festival of each kind and the solar term. Every
 * value is stored as a String, including numbers and the weekend flag.
 */
package com.welvador.calendar.util;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 日历数据：公历、农历、干支、生肖、节日、节气（由 cn.6tail:lunar 计算）
 */
public class CalendarUtil {

    private static final String[] MONTH_EN = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    private static final String[] WEEK_EN = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday"};

    /**
     * @param type    0 今天，其他按 dateStr
     * @param dateStr "yyyy-MM-dd" 或 "y-M-d-"，按 "-" 拆分
     * @return 当天的数据，日期读不出时为空 map
     */
    public HashMap<String, Object> getCurrentPageData(int type, String dateStr) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Solar solar;
        if (type == 0 || dateStr == null) {
            solar = Solar.fromCalendar(Calendar.getInstance());
        } else {
            try {
                String[] ymd = dateStr.split("-");
                // "2024-05-06" splits into 2024, 05 and 06, and "2024-5-6-" also gives three parts
                // because split drops the trailing empty string; spaces around numbers are
                // trimmed.
                solar = Solar.fromYmd(Integer.parseInt(ymd[0].trim()), Integer.parseInt(ymd[1].trim()),
                        Integer.parseInt(ymd[2].trim()));
            } catch (RuntimeException e) {
                // A non-number or fewer than three parts throws NumberFormatException or
                // ArrayIndexOutOfBoundsException, and the caller gets an empty map instead of an
                // exception.
                return map;
            }
        }
        Lunar lunar = solar.getLunar();
        // Used as 0 = Sunday through 6 = Saturday, which both WEEK_EN and the weekend test rely
        // on.
        int week = solar.getWeek();

        // Formatted with Locale.US so the digits stay ASCII whatever the device locale, for
        // example 2024-05-06.
        map.put("dateStr", String.format(Locale.US, "%04d-%02d-%02d", solar.getYear(), solar.getMonth(), solar.getDay()));
        map.put("yearNum", String.valueOf(solar.getYear()));
        map.put("monthNum", String.valueOf(solar.getMonth()));
        map.put("dayNum", String.valueOf(solar.getDay()));
        map.put("yearMonthStr", solar.getYear() + "年" + solar.getMonth() + "月");
        map.put("monthEn", MONTH_EN[solar.getMonth() - 1]);
        map.put("weekEn", WEEK_EN[week]);
        map.put("weekCn", solar.getWeekInChinese());
        map.put("isWeekend", String.valueOf(week == 0 || week == 6));

        map.put("monthDayLunar", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        map.put("yearCyclica", lunar.getYearInGanZhi());
        map.put("monthCyclica", lunar.getMonthInGanZhiExact());
        map.put("dayCyclica", lunar.getDayInGanZhi());
        map.put("yearLunarNum", String.valueOf(lunar.getYear()));
        // 闰月取月份数
        map.put("monthLunarNum", String.valueOf(Math.abs(lunar.getMonth())));
        map.put("dayLunarNum", String.valueOf(lunar.getDay()));
        map.put("shengXiao", lunar.getYearShengXiao());
        map.put("shengXiaoIndex", String.valueOf(lunar.getYearZhiIndex()));

        // 时辰凶吉：子吉 丑凶 ...
        StringBuilder sc = new StringBuilder();
        List<LunarTime> times = lunar.getTimes();
        // Only the first twelve double-hours are read, one per earthly branch.
        for (int i = 0; i < 12; i++) {
            sc.append(i > 0 ? " " : "").append(times.get(i).getZhi()).append(times.get(i).getTianShenLuck());
        }
        map.put("shiChengXiongJi", sc.toString());

        List<String> gj = solar.getFestivals();
        List<String> ct = lunar.getFestivals();
        // Only the first festival in each list is kept, and an empty list gives "" so these keys
        // never hold null.
        map.put("jieRiGj", gj.isEmpty() ? "" : gj.get(0));
        map.put("jieRiCt", ct.isEmpty() ? "" : ct.get(0));
        map.put("jieQi", lunar.getJieQi());
        return map;
    }
}
