/*
 * Astronomy helpers for sun times. mjd turns a civil date into a Modified Julian Day, and Cal uses
 * that day, the location and the time zone to give sunrise, sunset, civil dawn and dusk, solar
 * noon and day length as "HH:mm" strings. Angles stay in degrees and are converted only inside sin
 * and hourAngle.
 */
package com.welvador.calendar.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * 日出日落计算（太阳高度角法）
 */
public class DayTime {

    /**
     * 简化儒略日 (MJD)
     */
    public static double mjd(int year, int month, int day, int hour) {
        // January and February count as months 13 and 14 of the previous year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        // For 2000-01-01 at hour 0: year 1999, month 13, a=19, b=-13, so jd = 2452653 + 428 + 1 -
        // 13 - 1524.5 = 2451544.5 and mjd returns 51544.
        double jd = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
        return jd - 2400000.5 + hour / 24.0;
    }

    /**
     * 计算当天的日出、日落、天亮、天黑（民用晨昏，太阳在地平线下6度）、日中和昼长
     *
     * @param mjd 当天0时的简化儒略日
     * @param tz  时区，如北京 8.0
     * @param lon 经度（东经为正）
     * @param lat 纬度（北纬为正）
     * @param x   海拔（米）
     */
    public static HashMap<String, Object> Cal(double mjd, double tz, double lon, double lat, int x) {
        // 日中（太阳过中天）的儒略日
        double n = Math.ceil(mjd + 2400000.5 - 2451545.0 + 0.0008);
        // n counts whole days from J2000 (for mjd 51544 it is ceil(-0.4992) = 0). j moves to mean
        // solar noon at the given longitude, m is the mean anomaly, c the equation of centre, l
        // the ecliptic longitude and dec the declination with obliquity 23.4397°.
        double j = n - lon / 360.0;
        double m = (357.5291 + 0.98560028 * j) % 360;
        double c = 1.9148 * sin(m) + 0.02 * sin(2 * m) + 0.0003 * sin(3 * m);
        double l = (m + c + 180 + 102.9372) % 360;
        double transit = 2451545.0 + j + 0.0053 * sin(m) - 0.0069 * sin(2 * l);
        double dec = Math.toDegrees(Math.asin(sin(l) * sin(23.4397)));

        // -0.833° allows for refraction and the sun's radius, and a higher altitude x lowers the
        // horizon further.
        double rise = hourAngle(-0.833 - 2.076 * Math.sqrt(x) / 60.0, lat, dec);
        double civil = hourAngle(-6.0, lat, dec);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("richu", toTime(transit - rise / 360.0, tz));
        map.put("riluo", toTime(transit + rise / 360.0, tz));
        map.put("tianliang", toTime(transit - civil / 360.0, tz));
        map.put("tianhei", toTime(transit + civil / 360.0, tz));
        map.put("rizhong", toTime(transit, tz));
        // Day length is twice the sunrise hour angle: 90° gives 180/360 × 1440 = 720 minutes,
        // shown as "12:00".
        int minutes = (int) Math.round(rise * 2 / 360.0 * 24 * 60);
        map.put("zhouchang", String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
        return map;
    }

    private static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    // 太阳高度为 h 时的时角（度）
    private static double hourAngle(double h, double lat, double dec) {
        // Where the sun never reaches height h, the acos argument leaves [-1, 1] and the result is
        // NaN.
        return Math.toDegrees(Math.acos((sin(h) - sin(lat) * sin(dec)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(dec)))));
    }

    // 儒略日转当地时间 HH:mm
    private static String toTime(double jd, double tz) {
        // +0.5 because Julian days begin at noon: a transit of 2451545.0 with tz 8 gives 0.5 × 24
        // + 8 = 20, shown as "20:00", and the modulo wraps 25 hours to "01:00".
        double hours = ((jd + 0.5) % 1) * 24 + tz;
        int minutes = (int) Math.round(hours * 60) % (24 * 60);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
