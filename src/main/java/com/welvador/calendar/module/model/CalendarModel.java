/*
 * Plain holder for one calendar day's values: numeric and lunar year, month and day parts, many
 * text fields, a weekend flag and three integer indexes. Each field is read and written only
 * through its own getter and setter, with no checks and no derived values. Whatever code fills an
 * instance therefore decides what the fields hold and in what ranges.
 */
package com.welvador.calendar.module.model;

public class CalendarModel {

    /**
     * These start at 0, since only the implicit no-argument constructor exists, and stay 0 until
     * their setters run.
     */
    private int yearNum;
    private int monthNum;
    private int dayNum;

    /**
     * Set independently of yearNum, monthNum and dayNum; nothing in this class keeps the two sets
     * consistent.
     */
    private int yearLunarNum;
    private int monthLunarNum;
    private int dayLunarNum;

    /**
     * Text fields in this group start as "" so their getters never return null unless a setter is
     * passed null, which replaces the default.
     */
    private String dateStr = "";
    private String yearMonthStr = "";
    private String yearCyclica = "";
    private String monthCyclica = "";
    private String dayCyclica = "";
    private String hourCyclica = "";
    private String monthDayLunar = "";
    private String monthEn = "";
    private String weekEn = "";
    private String weekCn = "";
    private String zhengChong = "";
    private String shengXiao = "";
    private String shiChengXiongJi = "";
    private String jieQi = "";
    private String jieRiGj = "";
    private String jieRiCt = "";


    /**
     * These fields start as the fixed text 未知 rather than "", so their getters return that text
     * when nothing was set. A check for empty text will not treat them as unset.
     */
    private String yi = "未知";
    private String ji = "未知";
    private String taiShen = "未知";
    private String jiShen = "未知";
    private String xiongShen = "未知";
    /**
     * zhengShong is a field of its own, distinct from zhengChong above, with its own getter and
     * setter; setting one leaves the other unchanged.
     */
    private String zhengShong = "未知";
    private String pengZuBaiJi = "未知";

    private String xingXiu = "未知";
    private String suiSha = "未知";
    private String sxXiangChong = "未知";
    private String xiShen = "未知";
    private String caiShen = "未知";
    private String yangShen = "未知";
    private String yinShen = "未知";
    private String fuShen = "未知";

    /**
     * This group again starts as "", like the first text group.
     */
    private String richu = "";
    private String riluo = "";
    private String tianliang = "";
    private String tianhei = "";
    private String rizhong = "";
    private String zhouchang = "";

    /**
     * Defaults to false; its getter is isWeekend() and its setter setWeekend(), following the
     * boolean accessor naming.
     */
    private boolean isWeekend;
    /**
     * These three indexes default to 0 and are stored without range checks. Any bounds they must
     * respect are kept only by the code that sets and reads them.
     */
    private int shengXiaoIndex;
    private int sxIndex0;
    private int sxIndex1;


    /**
     * Each getter returns its field as stored, with no formatting or fallback beyond the field's
     * initial value.
     */
    public String getCaiShen() {
        return caiShen;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getDayCyclica() {
        return dayCyclica;
    }

    public int getDayLunarNum() {
        return dayLunarNum;
    }

    public int getDayNum() {
        return dayNum;
    }

    public String getFuShen() {
        return fuShen;
    }

    public String getHourCyclica() {
        return hourCyclica;
    }

    public String getJi() {
        return ji;
    }

    public String getJiShen() {
        return jiShen;
    }

    public String getJieQi() {
        return jieQi;
    }

    public String getJieRiCt() {
        return jieRiCt;
    }

    public String getJieRiGj() {
        return jieRiGj;
    }

    public String getMonthCyclica() {
        return monthCyclica;
    }

    public String getMonthDayLunar() {
        return monthDayLunar;
    }

    public String getMonthEn() {
        return monthEn;
    }

    public int getMonthLunarNum() {
        return monthLunarNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public String getPengZuBaiJi() {
        return pengZuBaiJi;
    }

    public String getRichu() {
        return richu;
    }

    public String getRiluo() {
        return riluo;
    }

    public String getRizhong() {
        return rizhong;
    }

    public String getShengXiao() {
        return shengXiao;
    }

    /**
     * Not derived from the shengXiao text, so the two can disagree if set from different sources.
     */
    public int getShengXiaoIndex() {
        return shengXiaoIndex;
    }

    public String getShiChengXiongJi() {
        return shiChengXiongJi;
    }

    public String getSuiSha() {
        return suiSha;
    }

    /**
     * sxIndex0 and sxIndex1 are independent of each other and of shengXiaoIndex; nothing here
     * relates them to sxXiangChong.
     */
    public int getSxIndex0() {
        return sxIndex0;
    }

    public int getSxIndex1() {
        return sxIndex1;
    }

    public String getSxXiangChong() {
        return sxXiangChong;
    }

    public String getTaiShen() {
        return taiShen;
    }

    public String getTianhei() {
        return tianhei;
    }

    public String getTianliang() {
        return tianliang;
    }

    public String getWeekCn() {
        return weekCn;
    }

    public String getWeekEn() {
        return weekEn;
    }

    public String getXiShen() {
        return xiShen;
    }

    public String getXingXiu() {
        return xingXiu;
    }

    public String getXiongShen() {
        return xiongShen;
    }

    public String getYangShen() {
        return yangShen;
    }

    public String getYearCyclica() {
        return yearCyclica;
    }

    public int getYearLunarNum() {
        return yearLunarNum;
    }

    public String getYearMonthStr() {
        return yearMonthStr;
    }

    public int getYearNum() {
        return yearNum;
    }

    public String getYi() {
        return yi;
    }

    public String getYinShen() {
        return yinShen;
    }

    public String getZhengChong() {
        return zhengChong;
    }

    public String getZhengShong() {
        return zhengShong;
    }

    public String getZhouchang() {
        return zhouchang;
    }

    /**
     * Named without the get prefix, as is usual for a boolean; setWeekend is its setter.
     */
    public boolean isWeekend() {
        return isWeekend;
    }

    /**
     * Each setter stores the given value as is, null included, replacing the field's initial
     * value.
     */
    public void setCaiShen(String caiShen) {
        this.caiShen = caiShen;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDayCyclica(String dayCyclica) {
        this.dayCyclica = dayCyclica;
    }

    public void setDayLunarNum(int dayLunarNum) {
        this.dayLunarNum = dayLunarNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public void setFuShen(String fuShen) {
        this.fuShen = fuShen;
    }

    public void setHourCyclica(String hourCyclica) {
        this.hourCyclica = hourCyclica;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJiShen(String jiShen) {
        this.jiShen = jiShen;
    }

    public void setJieQi(String jieQi) {
        this.jieQi = jieQi;
    }

    public void setJieRiCt(String jieRiCt) {
        this.jieRiCt = jieRiCt;
    }

    public void setJieRiGj(String jieRiGj) {
        this.jieRiGj = jieRiGj;
    }

    public void setMonthCyclica(String monthCyclica) {
        this.monthCyclica = monthCyclica;
    }

    public void setMonthDayLunar(String monthDayLunar) {
        this.monthDayLunar = monthDayLunar;
    }

    public void setMonthEn(String monthEn) {
        this.monthEn = monthEn;
    }

    public void setMonthLunarNum(int monthLunarNum) {
        this.monthLunarNum = monthLunarNum;
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }

    public void setPengZuBaiJi(String pengZuBaiJi) {
        this.pengZuBaiJi = pengZuBaiJi;
    }

    public void setRichu(String richu) {
        this.richu = richu;
    }

    public void setRiluo(String riluo) {
        this.riluo = riluo;
    }

    public void setRizhong(String rizhong) {
        this.rizhong = rizhong;
    }

    public void setShengXiao(String shengXiao) {
        this.shengXiao = shengXiao;
    }

    /**
     * Any int is accepted, negative values included.
     */
    public void setShengXiaoIndex(int shengXiaoIndex) {
        this.shengXiaoIndex = shengXiaoIndex;
    }

    public void setShiChengXiongJi(String shiChengXiongJi) {
        this.shiChengXiongJi = shiChengXiongJi;
    }

    public void setSuiSha(String suiSha) {
        this.suiSha = suiSha;
    }

    public void setSxIndex0(int sxIndex0) {
        this.sxIndex0 = sxIndex0;
    }

    public void setSxIndex1(int sxIndex1) {
        this.sxIndex1 = sxIndex1;
    }

    public void setSxXiangChong(String sxXiangChong) {
        this.sxXiangChong = sxXiangChong;
    }

    public void setTaiShen(String taiShen) {
        this.taiShen = taiShen;
    }

    public void setTianhei(String tianhei) {
        this.tianhei = tianhei;
    }

    public void setTianliang(String tianliang) {
        this.tianliang = tianliang;
    }

    public void setWeekCn(String weekCn) {
        this.weekCn = weekCn;
    }

    public void setWeekEn(String weekEn) {
        this.weekEn = weekEn;
    }

    /**
     * The parameter is named weekend, so no this. prefix is needed to reach isWeekend.
     */
    public void setWeekend(boolean weekend) {
        isWeekend = weekend;
    }

    public void setXiShen(String xiShen) {
        this.xiShen = xiShen;
    }

    public void setXingXiu(String xingXiu) {
        this.xingXiu = xingXiu;
    }

    public void setXiongShen(String xiongShen) {
        this.xiongShen = xiongShen;
    }

    public void setYangShen(String yangShen) {
        this.yangShen = yangShen;
    }

    public void setYearCyclica(String yearCyclica) {
        this.yearCyclica = yearCyclica;
    }

    public void setYearLunarNum(int yearLunarNum) {
        this.yearLunarNum = yearLunarNum;
    }

    public void setYearMonthStr(String yearMonthStr) {
        this.yearMonthStr = yearMonthStr;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setYinShen(String yinShen) {
        this.yinShen = yinShen;
    }

    public void setZhengChong(String zhengChong) {
        this.zhengChong = zhengChong;
    }

    public void setZhengShong(String zhengShong) {
        this.zhengShong = zhengShong;
    }

    public void setZhouchang(String zhouchang) {
        this.zhouchang = zhouchang;
    }
}
