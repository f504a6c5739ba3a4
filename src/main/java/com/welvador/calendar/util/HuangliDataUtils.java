/*
 * Builds CalendarModel objects for almanac views from the app's shared database.
 * getHuangLiModelWithDateStr copies the per-day map from AppContext's calendar util into a model.
 * It then fills the yi/ji and deity fields, using the Gregorian date code for 2011–2019 and the
 * lunar month plus the day ganzhi otherwise. Next it derives the clash animals from the day's
 * cyclical string and adds sun times. getJiRiListFromDateRange searches lunar_info for days in a
 * range whose yi or ji text contains a keyword. Both methods read cursor columns by position and
 * close only their cursors, never the shared database.
 */
package com.welvador.calendar.util;

import android.database.Cursor;

import com.welvador.calendar.app.AppContext;
import com.welvador.calendar.module.model.CalendarModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 黄历数据读取帮助类
 */
public class HuangliDataUtils {

    // 获取冲哪个生肖
    private static int calAnimals(int name) {
        // Maps 0–11 to the index six places away, wrapping at 12, which is the same as (name + 6)
        // % 12. For example, 2 gives 8 and 9 gives 3. Any other input returns 0.
        int i = 0;
        if (name == 0)
            i = 6;
        else if (name == 1)
            i = 7;
        else if (name == 2)
            i = 8;
        else if (name == 3)
            i = 9;
        else if (name == 4)
            i = 10;
        else if (name == 5)
            i = 11;
        else if (name == 6)
            i = 0;
        else if (name == 7)
            i = 1;
        else if (name == 8)
            i = 2;
        else if (name == 9)
            i = 3;
        else if (name == 10)
            i = 4;
        else if (name == 11)
            i = 5;
        return i;
    }

    /**
     * 根据日期字符串,从数据库读取该日期的黄历等数据
     */
    public static CalendarModel getHuangLiModelWithDateStr(String dateStr) {
        // When the map is empty, every field except the sun-time fields set after this block stays
        // at the model's defaults.
        HashMap<String, Object> dataMap = AppContext.getInstance()
                .getCalendarUtil().getCurrentPageData(2, dateStr);
        CalendarModel tipsModel = new CalendarModel();
        if (!dataMap.isEmpty()) {
            // Every key read here must be present, because a missing key gives null and toString
            // then throws.
            tipsModel.setDateStr(dataMap.get("dateStr").toString());
            tipsModel.setYearMonthStr(dataMap.get("yearMonthStr").toString());
            tipsModel.setMonthEn(dataMap.get("monthEn").toString());
            tipsModel.setDayNum(Integer
                    .parseInt(dataMap.get("dayNum").toString()));
            tipsModel.setYearNum(Integer.parseInt(dataMap.get("yearNum").toString()));
            tipsModel.setMonthNum(Integer.parseInt(dataMap.get("monthNum").toString()));
            tipsModel.setMonthDayLunar(dataMap.get("monthDayLunar").toString());
            tipsModel.setYearCyclica(dataMap.get("yearCyclica").toString());
            tipsModel.setMonthCyclica(dataMap.get("monthCyclica").toString());
            tipsModel.setDayCyclica(dataMap.get("dayCyclica").toString());
            // The hour cyclical string is derived from the day cyclical string, so it must be set
            // after setDayCyclica.
            tipsModel.setHourCyclica(LunarUtil.getLunarHourString(tipsModel
                    .getDayCyclica()));
            tipsModel.setWeekEn(dataMap.get("weekEn").toString());
            tipsModel.setWeekCn(dataMap.get("weekCn").toString());
            tipsModel.setShiChengXiongJi(dataMap.get("shiChengXiongJi")
                    .toString());
            tipsModel.setYearLunarNum(Integer.parseInt(dataMap
                    .get("yearLunarNum").toString()));
            tipsModel.setMonthLunarNum(Integer.parseInt(dataMap
                    .get("monthLunarNum").toString()));
            tipsModel.setDayLunarNum(Integer.parseInt(dataMap.get("dayLunarNum")
                    .toString()));
            tipsModel.setShengXiao(dataMap.get("shengXiao").toString());
            tipsModel.setShengXiaoIndex(Integer.parseInt(dataMap
                    .get("shengXiaoIndex").toString()));
            int year = Integer.parseInt(dataMap.get("yearNum").toString());
            if (!(2011 <= year && year <= 2019)) {// 此区间内使用日历表数据
                // CAST compares the month string as an integer. Only the first two characters of
                // dayCyclica are bound, so the row depends on lunar month and day ganzhi, not on
                // the year.
                String sql = "select * from lunar_base where lunar_month = CAST(? AS INTEGER)"
                        + " and lunar_day_ganzhi = ?";
                Cursor rs = AppContext.getInstance().getDatabase()
                        .rawQuery(sql, new String[]{
                                dataMap.get("monthLunarNum").toString(),
                                dataMap.get("dayCyclica").toString().substring(0, 2)});
                if (rs.getCount() > 0) {
                    rs.moveToNext();
                    // lunar_base column order differs from lunar_info: 3 taishen, 4 jishen, 5 yi,
                    // 6 xiongshen, 7 ji. Ideographic spaces are turned into ASCII spaces.
                    tipsModel.setYi(rs.getString(5).replaceAll("　", " "));
                    tipsModel.setJi(rs.getString(7).replaceAll("　", " "));
                    tipsModel.setTaiShen(rs.getString(3).replaceAll("　", " "));
                    tipsModel.setJiShen(rs.getString(4).replaceAll("　", " "));
                    tipsModel.setXiongShen(rs.getString(6).replaceAll("　", " "));
                }
                // This branch fills only these five fields. PengZu, XingXiu, SuiSha and the god
                // fields stay unset.
                rs.close();
            } else {
                // The code is built without zero padding, so year 2015, month 3, day 7 looks up
                // "2015-3-7". A row matches only when stored in that exact form.
                String sql = "select * from lunar_info where code = ?";
                Cursor rs = AppContext.getInstance().getDatabase()
                        .rawQuery(sql, new String[]{year
                                + "-" + dataMap.get("monthNum").toString() + "-"
                                + dataMap.get("dayNum").toString()});
                if (rs.getCount() > 0) {
                    rs.moveToNext();

                    tipsModel.setYi(rs.getString(2).replaceAll("　", " "));
                    tipsModel.setJi(rs.getString(3).replaceAll("　", " "));
                    tipsModel.setTaiShen(rs.getString(6).replaceAll("　", " ").replace("\u5167", "内"));
                    tipsModel.setJiShen(rs.getString(4).replaceAll("　", " "));
                    tipsModel.setXiongShen(rs.getString(5).replaceAll("　", " "));
                    tipsModel.setPengZuBaiJi(rs.getString(8)
                            .replaceAll("　", " "));
                    tipsModel.setXingXiu(rs.getString(7).replaceAll("　", " "));
                    // Every 岁 character is removed, not only a leading one.
                    tipsModel.setSuiSha(rs.getString(10).replaceAll("岁", ""));
                    tipsModel.setCaiShen(rs.getString(13));
                    tipsModel.setXiShen(rs.getString(11));
                    tipsModel.setFuShen(rs.getString(12));

                    // The +4 skips the four-character label. The yang text runs up to the first
                    // 阴贵神, and the yin text runs to the end. For "阳贵神：A 阴贵神：B", this gives "A "
                    // and "B".
                    String chongSha = rs.getString(9);
                    tipsModel
                            .setYangShen(chongSha.substring(chongSha
                                            .lastIndexOf("阳贵神：") + 4,
                                    chongSha.indexOf("阴贵神")));
                    tipsModel.setYinShen(chongSha.substring(chongSha
                            .lastIndexOf("阴贵神：") + 4));
                }
                rs.close();
            }

            // The second character of dayCyclica is matched against each Deqi entry. The matching
            // index p gives the day's own animal, and calAnimals(p) gives the clashing one. For
            // example, p = 0 sets "冲" + Animals[6]. If nothing matches, the clash fields and
            // indexes stay unset.
            String dz = dataMap.get("dayCyclica").toString().substring(1, 2);
            for (int p = 0; p < Constant.Deqi.length; p++) {
                if (dz.equals(Constant.Deqi[p])) {
                    // 正冲
                    tipsModel.setZhengChong("冲" + Constant.Animals[calAnimals(p)]);
                    // 日冲详情
                    tipsModel.setSxXiangChong(Constant.Animals[p] + "日冲"
                            + Constant.Animals[calAnimals(p)]);
                    // 冲生肖index,用于查询相冲解释数据库
                    tipsModel.setSxIndex0(p);
                    tipsModel.setSxIndex1(calAnimals(p));
                }
            }
            // Boolean.valueOf yields true only for the text "true", ignoring case. Any other text
            // gives false.
            tipsModel.setWeekend(Boolean.valueOf((dataMap.get("isWeekend")
                    .toString())));
            tipsModel.setJieRiGj(dataMap.get("jieRiGj").toString());
            tipsModel.setJieRiCt(dataMap.get("jieRiCt").toString());
            tipsModel.setJieQi(dataMap.get("jieQi").toString());
        }
        // 获取当天的日出日落时间
        double mjd = DayTime.mjd(tipsModel.getYearNum(),
                tipsModel.getMonthNum(), tipsModel.getDayNum(), 0);
        // Called with fixed numeric arguments. Each returned value is stored with its Chinese
        // label prefixed.
        HashMap<String, Object> newmap = DayTime.Cal(mjd, 8.0, 116.413387,
                39.910924, 0);
        tipsModel.setRichu("日出:" + newmap.get("richu").toString());
        tipsModel.setRiluo("日落:" + newmap.get("riluo").toString());
        tipsModel.setTianliang("天亮:" + newmap.get("tianliang").toString());
        tipsModel.setTianhei("天黑:" + newmap.get("tianhei").toString());
        tipsModel.setRizhong("日中:" + newmap.get("rizhong").toString());
        tipsModel.setZhouchang("昼长:" + newmap.get("zhouchang").toString());
        return tipsModel;
    }

    /**
     * 根据日期范围,以及关键字,从数据库读取符合条件的日期列表
     *
     * @param startDate     开始时间字符串
     * @param endDate       结束时间字符串
     * @param targetStr     宜忌关键字
     * @param isHuangliDate true查询宜相关的日子,false查询忌相关的日子
     */
    public static List<CalendarModel> getJiRiListFromDateRange(
            String startDate, String endDate, String targetStr,
            boolean isHuangliDate) {
        List<CalendarModel> dataList = new ArrayList<CalendarModel>();
        // The column name is chosen from the boolean rather than bound, because SQL parameters
        // cannot name columns. The dates pass through datetime() before comparison, and the
        // keyword is wrapped in % wildcards.
        String sql = "select * from lunar_info where code >= datetime(?) and code <= datetime(?) and " + (isHuangliDate ? "yi" : "ji") + " like '%' || ? || '%'";
        Cursor rs = AppContext.getInstance().getDatabase().rawQuery(sql, new String[]{startDate, endDate, targetStr});
        // Each matching row becomes one model, in cursor order. If no row matches, an empty list
        // is returned.
        while (rs.moveToNext()) {
            CalendarModel tipsModel = new CalendarModel();
            // Column 1 holds the date string. The remaining columns follow the lunar_info
            // positions used in getHuangLiModelWithDateStr.
            tipsModel.setDateStr(rs.getString(1).replaceAll("　", " "));// 公历日期
            tipsModel.setYi(rs.getString(2).replaceAll("　", " "));// 宜
            tipsModel.setJi(rs.getString(3).replaceAll("　", " "));// 忌
            tipsModel.setTaiShen(rs.getString(6).replaceAll("　", " "));// 胎神
            tipsModel.setJiShen(rs.getString(4).replaceAll("　", " "));// 吉神
            tipsModel.setXiongShen(rs.getString(5).replaceAll("　", " "));// 凶神
            tipsModel.setPengZuBaiJi(rs.getString(8).replaceAll("　", " "));//彭祖百忌
            tipsModel.setXingXiu(rs.getString(7).replaceAll("　", " "));//星宿
            tipsModel.setSuiSha(rs.getString(10).replaceAll("岁", ""));//岁煞
            tipsModel.setCaiShen(rs.getString(13));//财神
            tipsModel.setXiShen(rs.getString(11));//喜神
            tipsModel.setFuShen(rs.getString(12));//福神
            String chongSha = rs.getString(9);//冲煞
            tipsModel.setYangShen(chongSha.substring(chongSha.lastIndexOf("阳贵神：") + 4, chongSha.indexOf("阴贵神")));//阳贵
            tipsModel.setYinShen(chongSha.substring(chongSha.lastIndexOf("阴贵神：") + 4));//阴贵
            dataList.add(tipsModel);
        }
        rs.close();
        return dataList;
    }
}
