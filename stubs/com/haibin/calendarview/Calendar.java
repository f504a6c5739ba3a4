// Small working replacement for the haibin CalendarView library (not served): the selected day.
package com.haibin.calendarview;

public class Calendar {
    private final int year;
    private final int month;// 1-12
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
