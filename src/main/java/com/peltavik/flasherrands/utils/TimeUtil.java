/*
 * Converts between timestamps, formatted strings and local calendar days, using the device's
 * default time zone for parsing and formatting.
 */
package com.peltavik.flasherrands.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间相关
 */

public class TimeUtil {
    /**
     * 10位秒 转换为日期数据显示
     */
    @SuppressLint("SimpleDateFormat")
    public static String stamp2Date(String stamp, String format) {
        long time;
        String date = null;
        // Null or empty input yields null, and a non-numeric stamp makes Long.parseLong throw.
        // Seconds are scaled to milliseconds, e.g. "60" becomes 60000.
        if (stamp != null && (!"".equals(stamp))) {
            time = Long.parseLong(stamp);
            time = time * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.format(time);
        }
        return date;
    }

    public static String getTimestampString(Date messageDate, String format) {
        String timestamp = null;
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(messageDate);


        calendar.get(Calendar.HOUR_OF_DAY);

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);


        timestamp = sdf.format(messageDate);
        return timestamp;
    }
    /**
     * True when the yyyyMMdd date is today or later, compared at local midnight. If parsing fails,
     * the value stays 0 and the result is false.
     */
    public static boolean comparData(String datastr)
    {
        //设置日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        long millionSeconds = 0;
        try {
            millionSeconds = df.parse(datastr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (getTime() < millionSeconds || getTime() == millionSeconds) {
            return true;
        } else {
            return false;
        }
    }

    public static long getTime()
    {
        // Formatting and then reparsing with a day-only pattern drops the time of day, giving the
        // millisecond value of today's local midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date data=new Date();
        String newdatastr = df.format(data);
        long nowmillionSeconds = 0;
        try {
            nowmillionSeconds = df.parse(newdatastr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nowmillionSeconds;

    }
}
