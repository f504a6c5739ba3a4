/*
 * Two twelve-entry lookup tables that are meant to be read with one shared index.
 */
package com.welvador.calendar.util;

/**
 * 常量：地支与生肖（同序）
 */
public class Constant {

    /**
     * Valid indexes run from 0 to 11, and Animals[i] pairs with Deqi[i].
     */
    public static final String[] Deqi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    public static final String[] Animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
}
