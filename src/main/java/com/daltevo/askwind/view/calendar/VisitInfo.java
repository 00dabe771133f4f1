/*
 * Holds one calendar day's schedule: the server's day key with morning, afternoon and repeat
 * values, plus the year, zero-based month and day of month that MonthAdapter.setMonth fills in.
 * The calendar looks up server entries by the day key and reads the inner fields to label cells.
 */
package com.daltevo.askwind.view.calendar;

/**
 * 一个day对应的VisitInfo数据
 */
public class VisitInfo {

    /**
     * Values of am/pm; CalendarView treats TYPE_NOTHING and TYPE_NOTHING_v2 as no session and the
     * rest as session labels.
     */
    public static final String TYPE_NOTHING = "休息";
    public static final String TYPE_NOTHING_v2 = "无";
    public static final String TYPE_EXPERT = "专家";
    public static final String TYPE_NORMAL = "普通";
    public static final String TYPE_SPECIAL = "特需";

    private int innerYear;
    /**
     * Zero-based, as taken from Calendar.MONTH.
     */
    private int innerMonth;
    private int innerDay;
    /**
     * Day key "yyyyMMdd" that loadAMonthVisitInfo uses as the map key.
     */
    private String day;
    private String am;
    private String pm;
    private String repeat;


    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public int getInnerDay() {
        return innerDay;
    }

    public void setInnerDay(int innerDay) {
        this.innerDay = innerDay;
    }

    public int getInnerMonth() {
        return innerMonth;
    }

    public void setInnerMonth(int innerMonth) {
        this.innerMonth = innerMonth;
    }

    public int getInnerYear() {
        return innerYear;
    }

    public void setInnerYear(int innerYear) {
        this.innerYear = innerYear;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        return "VisitInfo{" +
                "innerYear=" + innerYear +
                ", innerMonth=" + innerMonth +
                ", innerDay=" + innerDay +
                ", day='" + day + '\'' +
                ", am='" + am + '\'' +
                ", pm='" + pm + '\'' +
                ", repeat='" + repeat + '\'' +
                '}';
    }
}
