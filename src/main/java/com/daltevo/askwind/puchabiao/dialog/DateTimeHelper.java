package com.daltevo.askwind.puchabiao.dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date text helpers for the pickers: "yyyy-MM-dd" in, any pattern out. */
public class DateTimeHelper {

    public static Date parseStringToDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    public static String formatToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
