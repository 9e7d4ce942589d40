/*
 * Compares two millisecond timestamps by how far apart they are. Each method formats both values,
 * parses them back and subtracts the resulting times, and a parse failure or a null date gives
 * false.
 */
package com.huawei.hilink.framework.fa.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @brief 日期工具类
 */
public class DateUtil {
    /**
     * 当前系统时间格式定义
     */
    public static final String DATE_FORMAT_PATTERN = "yyyyMMddHHmmssSSS";

    /**
     * 一周的天数
     */
    public static final long ONE_WEEK_DAYS = 7L;

    /**
     * 一天的毫秒数
     */
    public static final long MILLIS_PER_DAY = 86400000L;

    public static final String logTag = "DateUtil";

    /**
     * 计算是否在一周之内
     *
     * @param previousTime 开始日期
     * @param laterTime 结束日期
     * @return 是否在一周之内
     */
    public static boolean isInOneWeek(long previousTime, long laterTime) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.ENGLISH);
        String oneDate = format.format(previousTime);
        String twoDate = format.format(laterTime);
        try {
            Date currentDate = format.parse(oneDate);
            Date otherDate = format.parse(twoDate);
            if (currentDate == null || otherDate == null) {
                return false;
            }
            // Whole days by integer division. A gap of 7 days 23 hours gives 7 and still counts as
            // within a week, while 8 days gives 8 and false. A later time that is before the
            // earlier one gives 0 or less, which counts as true.
            long oneWeekDays = (otherDate.getTime() - currentDate.getTime()) / MILLIS_PER_DAY;
            Log.info(true, logTag, "isInOneWeek days = ", oneWeekDays);
            return oneWeekDays <= ONE_WEEK_DAYS;
        } catch (ParseException e) {
            Log.error(true, logTag, "isInOneWeek error.");
        }
        return false;
    }

    /**
     * 计算是否超过一天
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 是否超过一天
     */
    public static boolean isOverOneDay(long startTime, long endTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.ENGLISH);
        String oneDate = format.format(startTime);
        String twoDate = format.format(endTime);
        try {
            Date date1 = format.parse(oneDate);
            if (date1 == null) {
                return false;
            }
            Date date2 = format.parse(twoDate);
            if (date2 == null) {
                return false;
            }
            long oneDays = date2.getTime() - date1.getTime();
            Log.info(true, logTag, "isOverOneDay days = ", oneDays);
            // Strictly greater: a gap of exactly 86400000 ms gives false, and one more millisecond
            // gives true.
            return oneDays > MILLIS_PER_DAY;
        } catch (ParseException e) {
            Log.error(true, logTag, "isInOneDay error");
        }
        return false;
    }
}
