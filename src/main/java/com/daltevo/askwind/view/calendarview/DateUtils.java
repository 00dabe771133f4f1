package com.daltevo.askwind.view.calendarview;

import java.util.Calendar;

/** Month arithmetic for the Sunday-first day grids (month is 1-12). */
public class DateUtils {

    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day, Monday 1 to Sunday 7: the number of blank cells before
     * day 1 in a Sunday-first grid, 7 meaning none.
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        return w == 0 ? 7 : w;
    }
}
