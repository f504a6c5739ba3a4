/*
 * Picks a random background colour code from a fixed palette of sixteen hex strings.
 */
package com.welvador.calendar.util;

public class ColorUtils {

    public static final String[] RANDOM_COLOR = {
            "#666666", "#666699", "#6666CC", "#6666FF",
            "#669966", "#669999", "#6699CC", "#6699FF",
            "#66CC66", "#66CC99", "#66CCCC",
            "#996666", "#996699", "#9966CC",
            "#999966",
            "#CC6666",
    };

    // 获取随机背景色
    public static String getRandColorCode() {
        // Math.random() * 15 lies in [0, 15), and rounding gives indices 0 to 15; for example 0.98
        // gives 14.7, rounded to 15.
        int r = (int) Math.round(Math.random() * (RANDOM_COLOR.length - 1));
        return RANDOM_COLOR[r];
    }
}
