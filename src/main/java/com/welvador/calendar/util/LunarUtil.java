package com.welvador.calendar.util;

import java.util.Calendar;

/**
 * 农历时辰干支
 */
public class LunarUtil {

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    /**
     * 由日干支推算当前时辰的干支（五鼠遁：甲己还加甲，乙庚丙作初...）
     *
     * @param dayCyclica 日干支，如 "癸酉"
     */
    public static String getLunarHourString(String dayCyclica) {
        int dayGan = GAN.indexOf(dayCyclica.charAt(0));
        // Hours 23 and 0 map to 子 (0), hours 1–2 to 丑 (1), and so on.
        int zhi = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        // "癸酉" at hour 0: stem 9, 9 % 5 × 2 = 8, GAN[8] is 壬, giving "壬子"; the first character
        // must be one of GAN.
        return "" + GAN.charAt((dayGan % 5 * 2 + zhi) % 10) + ZHI.charAt(zhi);
    }
}
