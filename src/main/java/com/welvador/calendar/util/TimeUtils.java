/*
 * Static date helpers built on SimpleDateFormat and Calendar in the default time zone. They
 * convert between date strings and millisecond timestamps, make relative labels for past times,
 * shift dates by days, list the dates in a range, count the days between dates and test for
 * weekends. The string methods parse "yyyy-MM-dd" or a pattern given by the caller. Calls chain:
 * the String overload of distanceTimeWithBeforeTime goes through date2TimeStamp, and the day
 * counters go through getDaysFromA2B and then getPeriod. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.welvador.calendar.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 格式化时间处理函数类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 按指定格式把日期字符串转换为毫秒时间戳字符串，解析失败返回空字符串
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Returns the epoch milliseconds as a decimal string; any exception, such as a bad
            // pattern or an unparseable date, yields "" instead.
            return String.valueOf(sdf.parse(date).getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 将一个时间戳转换成提示性时间字符串，如刚刚，5分钟前
     *
     * @param timeStr 时间戳
     * @param isLong  为true时timeStr单位为秒，否则为毫秒
     */
    public static String distanceTimeWithBeforeTime(long timeStr, boolean isLong) {
        // Seconds become milliseconds, e.g. 1700 s becomes 1700000 ms.
        if (isLong)
            timeStr = timeStr * 1000;
        long now = Long.parseLong(getTimeStampNow());
        // The long division runs before the widening, so time is whole elapsed seconds, e.g. 90500
        // ms gives 90.0; a future timestamp gives a negative value.
        double time = (now - timeStr) / 1000;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeStr);
        SimpleDateFormat format1 = new SimpleDateFormat("dd");
        String nowDay = format1.format(new Date());
        String timeDay = format1.format(date);
        // A time more than ten minutes in the future gets the placeholder instead of a label.
        if (time < -600) {
            return "--/--";
        } else if ( time>= 24 * 60 * 60 || Integer.parseInt(nowDay) != Integer.parseInt(timeDay)) {
            if (time < 365 * 24 * 60 * 60) {
                return new SimpleDateFormat("MM/dd").format(date);
            } else {
                return new SimpleDateFormat("yyyy/MM/dd").format(date);
            }
        }
        DebugUtils.e("----", "-------" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date));
        // The time is less than a day ago, e.g. 300 s gives "刚刚", 1500 s gives 1500/60 = 25
        // minutes, and 7200 s gives 2 hours; a future time of up to ten minutes also falls into
        // "刚刚".
        if (time < 10 * 60) {
            return "刚刚";
        } else if (time < 60 * 60) {
            int minutes = (int) (time / 60);
            return minutes + "分钟前";
        } else {
            int hours = (int) (time / 60 / 60);
            return hours + "小时前";
        }
    }

    public static String distanceTimeWithBeforeTime(String timeStr) {
        // date2TimeStamp returns "" on a parse failure, and Long.parseLong then throws
        // NumberFormatException to the caller.
        return distanceTimeWithBeforeTime(Long.parseLong(date2TimeStamp(timeStr, "yyyy-MM-dd HH:mm:ss")), false);
    }

    /**
     * 在一个日期基础上加上几天
     */
    public static Date getDateAfter(Date now, int dataAfterCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // The default lenient Calendar rolls an out-of-range day into the next month, e.g. Jan 30
        // plus 5 sets day 35, which becomes Feb 4.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.get(Calendar.DAY_OF_MONTH) + dataAfterCount);
        return calendar.getTime();

    }

    /**
     * 在一个日期上面减去几天
     */
    public static Date getDateBefore(Date specifiedDay, int dataBeforeCount) {
        Calendar c = Calendar.getInstance();
        c.setTime(specifiedDay);
        // A day below 1 rolls back into the previous month, e.g. Mar 2 minus 5 sets day -3, which
        // becomes Feb 25 in a non-leap year.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)
                - dataBeforeCount);
        return c.getTime();
    }

    /**
     * 计算任意两个日期之间的日期
     *
     * @param startdate
     * @param enddate
     */
    public static List<Date> getDatesBetweenTwoDate(String startdate,
                                                    String enddate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = format.parse(startdate);
        Date endDate = format.parse(enddate);

        // Reversed arguments are swapped, so the list always runs in ascending order.
        if (startDate.compareTo(endDate) > 0) {
            Date temp;
            temp = startDate;
            startDate = endDate;
            endDate = temp;
        }

        List<Date> lDate = new ArrayList<Date>();
        lDate.add(startDate);// 把开始时间加入集合
        Calendar cal = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        cal.setTime(startDate);
        boolean bContinue = true;
        // Each step adds one day and keeps it only while it is strictly before endDate; the end
        // date is appended afterwards, e.g. 2024-01-01 to 2024-01-03 gives three dates, and equal
        // dates give the same date twice.
        while (bContinue) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.DAY_OF_MONTH, 1);
            // 测试此日期是否在指定日期之后
            if (endDate.after(cal.getTime())) {
                lDate.add(cal.getTime());
            } else {
                break;
            }
        }
        lDate.add(endDate);// 把结束时间加入集合
        return lDate;
    }

    /**
     * 获取1901到2099总天数
     */
    public static int getDaysFrom1901To2099() {
        int leng = 0;
        // isToday true makes the count absolute, so the order of the two dates does not matter.
        leng = getDaysFromA2B("1901-01-01", "2099-12-31", true);
        return leng;
    }

    /**
     * 获取日期A到日期B的天数
     */
    public static int getDaysFromA2B(String A, String B, boolean isToday) {
        int leng = 0;
        Date dateA = null, dateB = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If either string fails to parse, its Date stays null and getPeriod then throws
            // NullPointerException.
            dateA = format.parse(A);
            dateB = format.parse(B);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        leng = getPeriod(dateA, dateB, isToday);
        return leng;
    }

    /**
     * 1901-01-01到今天总共多少天
     */
    public static int getDaysSince1901ToToday() {
        Date date = new Date();
        int leng = 0;
        String B = new SimpleDateFormat("yyyy-MM-dd").format(date);
        leng = getDaysFromA2B("1901-01-01", B, true);
        return leng;
    }

    /**
     * 给定一年和月，获得这个月第一天的Calendar对象
     *
     * @param year
     * @param month
     */
    public static Calendar getFirstDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // month is 1-based and Calendar.MONTH is 0-based, so 3 maps to 2 (March); the time-of-day
        // fields keep the current time.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH,
                c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c;
    }

    /**
     * 给定一年和月，获得这个月最后一天的Calendar对象
     *
     * @param year
     * @param month
     */
    public static Calendar getLastDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Day 1 first, so that today's 29th to 31st cannot roll the month over.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // getActualMaximum reads the year and month just set, e.g. year 2024 month 2 gives day 29,
        // and 2023 month 2 gives 28.
        c.set(Calendar.DAY_OF_MONTH,
                c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c;
    }

    /**
     * 根据locale返回当前的月和日
     */
    public static String getMonthDayNowOnLocate(Locale locale) {
        Date date = new Date(System.currentTimeMillis());
        // "MMMM" gives the full month name in the given locale's language.
        String dateStr = new SimpleDateFormat("MMMM dd", locale).format(date);
        return dateStr;
    }

    /**
     * 获取今天前后若干天的日期字符串(yyyy-MM-dd)，负数为之前
     */
    public static String getYear(int years) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A negative count is passed as its absolute value to getDateBefore; zero goes to
        // getDateAfter and yields today.
        if (years < 0) {
            return format.format(getDateBefore(date, Math.abs(years)));
        } else {
            return format.format(getDateAfter(date, Math.abs(years)));
        }
    }

    /**
     * 获取两个日期间隔天数，isToday为true时取绝对值
     */
    public static int getPeriod(Date date1, Date date2, boolean isToday) {
        // With isToday false the sign is kept, so a date1 earlier than date2 gives a negative
        // count.
        long diff = isToday ? Math.abs(date1.getTime() - date2.getTime())
                : date1.getTime() - date2.getTime();
        // Integer division truncates toward zero, e.g. 36 hours gives 1 day; the 86400000 divisor
        // fits in an int.
        int days = (int) (diff / (1000 * 60 * 60 * 24));
        return days;
    }

    public static String getTimeStampNow() {
        long time = System.currentTimeMillis();
        String t = String.valueOf(time);
        return t;
    }

    /**
     * 判断指定日期(yyyy-MM-dd)是否为周末
     *
     * @param strDate
     * @return 符合条件的是周六或周日，则返回true，否则返回false
     */
    public static boolean isWeekend(String strDate) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar;
        try {
            // 转换为日期型
            date = simpleDateFormat.parse(strDate);
            // 实例化日历类
            calendar = Calendar.getInstance();
            // 为日历赋值
            calendar.setTime(date);
            // Unparseable input returns false.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // DAY_OF_WEEK values are fixed constants, so this test does not depend on the
                // locale's first day of the week.
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * <p>
     * 参数格式例如：<br>
     * yyyy-年,M MM-月,d dd-日,H–24时,h–12时,m-分,s-秒,E-星期, a或aaa-上午下午
     * </p>
     *
     * @param timeStamp        时间戳
     * @param format           时间字符串格式
     * @param isTimeStampLong  为true时timeStamp单位为秒，否则为毫秒
     */
    public static String timestamp2Date(long timeStamp, String format, boolean isTimeStampLong) {
        // Seconds are scaled to milliseconds when the flag is set, e.g. 1 becomes 1000.
        long timestamp = isTimeStampLong ? (timeStamp * 1000) : timeStamp;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }


}
