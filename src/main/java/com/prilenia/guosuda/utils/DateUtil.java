package com.prilenia.guosuda.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Date comparison helpers.
 */
public class DateUtil {
    public static final String dateFormatYMD = "yyyy-MM-dd";

    /**
     * True when date a is after date b; equal dates or unparsable text give false.
     */
    public static boolean compare2Date(String a, String b, String format) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            return f.parse(a).getTime() > f.parse(b).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whole days from a to b, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse.
     */
    public static int getOffectDay(String a, String b) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // UTC so a daylight-saving change does not shorten a day.
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return (int) ((f.parse(b).getTime() - f.parse(a).getTime()) / 86400000L);
        } catch (Exception e) {
            return 0;
        }
    }
}
