/*
 * Formats timestamps as display strings. The formatDate variants all end in getDisTime, which
 * prefers relative wording (just now, minutes ago, hours ago, yesterday) and uses a date template
 * only for times before yesterday. formatDate(long) picks a template without the year for the
 * current year and with the year otherwise. String inputs are parsed first, and second-based
 * strings become milliseconds by appending three zeros.
 */
package com.dalnovex.greendog.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * time util
 */
public class TimeUtil {

    /**
     * Millisecond durations; SECONDS, MINUTES and HOURS below are plain unit counts that
     * getDisTime multiplies with ONE_SECOND.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public final static long SECONDS = 60;
    public final static long MINUTES = 60;
    public final static long HOURS = 24;

    /**
     * Always month-day hour:minute in the default time zone, with no year and no relative wording.
     */
    public static String commentsTimeFormat(long timeMillions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillions);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String time = simpleDateFormat.format(calendar.getTime());
        return  time;
    }

    /**
     * 带有秒的时间戳
     *
     * @param timeInSecond 1480874214
     */
    public static String formatDateForSecond(String timeInSecond) {
        // Appending "000" multiplies by 1000 as text: "1480874214" becomes "1480874214000".
        return formatDate(timeInSecond + "000");
    }

    /**
     * A string that is not a valid long gives an empty result instead of throwing.
     */
    public static String formatDate(String timeInMillis) {
        String result = "";
        try {
            long time = Long.valueOf(timeInMillis);
            result = formatDate(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按照规则 对时间格式化 规则：今年-12-05 18:12， 不是今年-2015-12-05 18:12
     * @param timeInMillis 时间戳
     */
    public static String formatDate(long timeInMillis) {
        // A timestamp from an earlier year that is more than a day old renders like "2015-12-05
        // 18:12"; the template only matters when getDisTime reaches its last branch.
        return isCurrentYear(timeInMillis) ? formatDate("MM-dd HH:mm", timeInMillis)
                : formatDate("yyyy-MM-dd HH:mm", timeInMillis);
    }

    /**
     * 按照规则 对时间格式化
     */
    public static String formatDate(String template, long timeInMillis) {
        return getDisTime(template, timeInMillis);
    }

    /**
     * 按距今时间显示：刚刚、N分钟前、N小时前、昨天 HH:mm，更早则按 template 格式化
     *
     * @param timeInMillis 毫秒时间戳
     */
    public static String getDisTime(String template, long timeInMillis) {
        // Yesterday's start and end bounds are computed in the default time zone from the current
        // date.
        String disTime = "";
        Date today = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        //yesterday
        cal.add(Calendar.DATE, -1);
        // Moves back one calendar day from now and zeroes the hour, minute, second and millisecond
        // fields.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long yesterdayStartTime = cal.getTimeInMillis();
        //yesterday
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long yesterdayEndTime = cal.getTimeInMillis();

        // Each value is a distance back from now. yesterdayEndTime is one millisecond before
        // today's midnight, so endReduceTime is about how long ago today began.
        long curReduceTime = System.currentTimeMillis() - timeInMillis;
        long startReduceTime = System.currentTimeMillis() - yesterdayStartTime;
        long endReduceTime = System.currentTimeMillis() - yesterdayEndTime;

        // Checked in increasing order. Under 60,000 ms, including any future timestamp whose
        // difference is negative, reads as just now. Under 3,600,000 ms gives whole minutes,
        // anything since today's midnight gives whole hours, anything since yesterday's midnight
        // gives yesterday plus HH:mm, and anything older uses the template. At 10:30, 08:00 today
        // is 9,000,000 ms back, and 9,000,000 / 3,600,000 = 2 hours.
        if (curReduceTime < ONE_SECOND * SECONDS) {
            disTime = "刚刚";
        } else if (curReduceTime < ONE_SECOND * SECONDS * MINUTES) {
            disTime = (curReduceTime / (ONE_SECOND * SECONDS)) + "分钟前";
        } else if (curReduceTime < endReduceTime) {
            disTime = (curReduceTime / (ONE_SECOND * SECONDS * MINUTES)) + "小时前";
        } else if (curReduceTime < startReduceTime) {
            disTime = "昨天";
            disTime += new SimpleDateFormat(" HH:mm", Locale.getDefault())
                    .format(new Date(timeInMillis));
        } else {
            disTime = new SimpleDateFormat(template, Locale.getDefault()).format(new Date(timeInMillis));
        }

        return disTime;
    }

    /**
     * 判断是否是当年
     */
    private static boolean isCurrentYear(long timeMillis) {
        // Compares calendar years in the default time zone, so 31 December and 1 January count as
        // different years even minutes apart.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeMillis);
        int destYear = calendar.get(Calendar.YEAR);
        return currentYear == destYear;
    }
}
