/*
 * Converts between UTC timer strings and device-local times, and builds the text shown for timers:
 * on/off time pairs, repeat-day labels and short dates. Timer times arrive as compact UTC text
 * such as "1124Z" or "20211010T151239Z". parseTimerInfo and the utcTimeTo methods turn that text
 * into local hour-minute pairs, Dates or display strings, and convertLocalToUtc,
 * getSpecificFormatTime and minutesToUtcTime go the other way. The outbound methods rely on
 * removeTimeZoneOffset, which shifts a Calendar back by the local zone and DST offset so that a
 * default-zone formatter prints UTC fields. No state is shared between calls.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {
    public static final String LOG_TAG = "DateFormatUtil";

    /**
     * The T and Z are quoted literals, so the pattern carries no zone of its own. Whether the
     * fields are read as UTC depends on the zone set on the formatter, and several methods below
     * leave it at the device default.
     */
    public static final String UTC_DATE_TIME_FORMAT = "yyyyMMdd'T'HHmmss'Z'";

    public static final String UTC_TIME_FORMAT = "HHmmss'Z'";

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static final String SHORT_DATE_FORMAT = "MM/dd";

    public static final String SHORT_DATE_TIME_FORMAT = "MM/dd HH:mm";

    public static final String COMPACT_DATE_FORMAT = "yyyyMMdd";

    public static final String SLASH_DATE_FORMAT = "yyyy/MM/dd";

    /**
     * 24-hour clock. Formatters built from these patterns use the device's default zone unless a
     * method sets another.
     */
    public static final String TIME_FORMAT = "HH:mm";

    public static final String SPACE = " ";

    public static final String GMT_ZONE_ID = "GMT";

    public static final String TWO_DIGIT_FORMAT = "%02d";

    public static final String DASH_SEPARATOR = "-";

    public static final String COLON_SEPARATOR = ":";

    public static final int TIME_PART_COUNT = 2;

    public static final int ZERO_INDEX = 0;

    public static final int HHMM_LENGTH = 4;

    public static final int HOUR_DIGIT_LENGTH = 2;

    public static final int MINUTE_DIGIT_LENGTH = 2;

    public static final int ZERO_VALUE = 0;

    public static final int ONE_VALUE = 1;

    public static final int HHMM_STRING_LENGTH = 4;

    /**
     * Used only as the initial StringBuilder capacity; builders grow past it, so it does not limit
     * text length.
     */
    public static final int MAX_REPEAT_BITS = 20;

    public static final int MIN_TIME_PARTS = 2;

    /**
     * convertUtcToLocal
     * utc格式转本地
     *
     * @param time 时间
     * @return 返回
     */
    public static Date convertUtcToLocal(String time) {
        // Empty or null input yields null here, unlike utcTimeToDate, which yields the current
        // time.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            DateFormat utcFormat = new SimpleDateFormat(UTC_DATE_TIME_FORMAT);
            // Parsing with GMT reads the digits as UTC wall-clock fields, so "20211010T151239Z"
            // becomes the instant 15:12:39 UTC.
            utcFormat.setTimeZone(TimeZone.getTimeZone(GMT_ZONE_ID));
            Date utcDate = utcFormat.parse(time);
            // A Date holds only an instant, so formatting and reparsing with the same local zone
            // gives back that instant, apart from hours repeated by a DST change. The local zone
            // only shapes the intermediate text.
            utcFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            return utcFormat.parse(utcFormat.format(utcDate));
        } catch (ParseException e) {
            // On a malformed string the error is logged and the method falls through to return
            // null.
            Log.error(true, LOG_TAG, "convertUtcToLocal ParseException");
        }
        return null;
    }

    /**
     * utcTimeToDate
     * utc格式转date格式
     *
     * @param time utc格式日期
     * @return 返回值
     */
    public static Date utcTimeToDate(String time) {
        // Delegates with the full UTC date-time pattern, so an empty or unparsable string yields
        // the current time rather than null.
        return utcTimeToDate(time, UTC_DATE_TIME_FORMAT);
    }

    /**
     * utc格式转本地时间
     *
     * @param hour   utc小时
     * @param minute utc分钟
     * @return int[] {hour, minute}
     */
    public static int[] convertUtcToLocal(int hour, int minute) {
        // Converts a UTC hour and minute to local wall-clock fields on today's date. With a UTC+8
        // zone, 15:30 gives {23, 30} and 20:00 gives {4, 0}; the day rollover is dropped.
        TimeZone gmtTimeZone = TimeZone.getTimeZone(GMT_ZONE_ID);
        int[] time = new int[TIME_PART_COUNT];
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        // set utc timing
        calendar.setTimeZone(gmtTimeZone);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // The get calls make the calendar compute its instant while the zone is still GMT. Without
        // them, the fields would be resolved only after the switch to the local zone, and no shift
        // would happen.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // transform to local timing
        calendar.setTimeZone(tz);
        // Reading the fields after setTimeZone recomputes them from the same instant in the local
        // zone.
        time[ZERO_INDEX] = calendar.get(Calendar.HOUR_OF_DAY);
        time[ZERO_VALUE + 1] = calendar.get(Calendar.MINUTE);
        return time;
    }

    /**
     * getCustomRepeatText
     * 定制循环
     *
     * @param context 上下文对象
     * @param week    参数
     * @return 返回
     */
    public static String getCustomRepeatText(Context context, int week) {
        // Bit i of week selects entry i of the repeat-label array. Week 5 (binary 101) gives entry
        // 0 and entry 2 separated by one space, and week 0 gives an empty string.
        StringBuilder customRepeat = new StringBuilder(MAX_REPEAT_BITS);
        String weekBinary = Integer.toBinaryString(week);
        if (TextUtils.isEmpty(weekBinary)) {
            return customRepeat.toString();
        }
        // 星期数组长度
        int weekNum = weekBinary.length();
        String[] weekStr = context.getResources().getStringArray(R.array.timer_custom_repeat_list_array);
        if (weekNum > weekStr.length) {
            weekNum = weekStr.length;
        }
        if (weekNum <= ZERO_VALUE) {
            return customRepeat.toString();
        }
        for (int index = ZERO_VALUE; index < weekNum; index++) {
            if (((ONE_VALUE << index) & week) > ZERO_VALUE) {
                customRepeat.append(weekStr[index]);
                // A space follows each selected label except one at the last index checked.
                if (index != weekNum - ONE_VALUE) {
                    customRepeat.append(SPACE);
                }
            }
        }
        return customRepeat.toString();
    }

    /**
     * concatTimeText1  方式1
     * 时间拼接
     *
     * @param onTime  开启时间
     * @param offTime 关闭时间
     */
    public static String concatTimeText1(Context context, int[] onTime, int[] offTime) {
        // Produces "<on> <on-word> - <off> <off-word>". A null or short array drops its half and
        // the dash, and both missing gives an empty string.
        if (context == null) {
            return "";
        }
        StringBuilder timerSetting = new StringBuilder(MAX_REPEAT_BITS);
        if (onTime != null && onTime.length >= TIME_PART_COUNT) {
            timerSetting.append(formatTimeText(context, onTime));
            timerSetting.append(SPACE);
            timerSetting.append(context.getString(R.string.status_on));
        }
        if (offTime != null && offTime.length >= TIME_PART_COUNT) {
            if (timerSetting.length() > 0) {
                timerSetting.append(SPACE).append(DASH_SEPARATOR).append(SPACE);
            }
            timerSetting.append(formatTimeText(context, offTime));
            timerSetting.append(SPACE);
            timerSetting.append(context.getString(R.string.status_off));
        }
        return timerSetting.toString();
    }

    /**
     * concatTimeText2  方式2
     * 时间拼接
     *
     * @param onTime  开启时间
     * @param offTime 关闭时间
     */
    public static String concatTimeText2(Context context, int[] onTime, int[] offTime) {
        // Unlike concatTimeText1, when both times are present the result is just "<on>-<off>" with
        // no status words. The on or off word is appended only when a single time is present.
        if (context == null) {
            return "";
        }
        String onTimeStr = null;
        String offTimeStr = null;
        if (onTime != null && onTime.length >= TIME_PART_COUNT) {
            onTimeStr = formatTimeText(context, onTime);
        }
        if (offTime != null && offTime.length >= TIME_PART_COUNT) {
            offTimeStr = formatTimeText(context, offTime);
        }
        StringBuilder timerSetting = new StringBuilder(MAX_REPEAT_BITS);
        if (!TextUtils.isEmpty(onTimeStr) && !TextUtils.isEmpty(offTimeStr)) {
            timerSetting.append(onTimeStr).append(DASH_SEPARATOR).append(offTimeStr);
            return timerSetting.toString();
        }
        if (!TextUtils.isEmpty(onTimeStr)) {
            timerSetting.append(onTimeStr);
            timerSetting.append(SPACE);
            timerSetting.append(context.getString(R.string.status_on));
        }
        if (!TextUtils.isEmpty(offTimeStr)) {
            timerSetting.append(offTimeStr);
            timerSetting.append(SPACE);
            timerSetting.append(context.getString(R.string.status_off));
        }
        return timerSetting.toString();
    }

    /**
     * convertLocalToUtc
     * 本地转utc
     *
     * @param hour   小时
     * @param minute 分钟
     * @return 返回
     */
    public static int[] convertLocalToUtc(int hour, int minute) {
        // Sets the local hour and minute on today's date, then removeTimeZoneOffset shifts the
        // instant so the local-zone fields read back as UTC. With UTC+8 and no DST, 08:15 gives
        // {0, 15} and 03:00 gives {19, 0}.
        int[] time = new int[TIME_PART_COUNT];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        removeTimeZoneOffset(calendar);
        time[ZERO_INDEX] = calendar.get(Calendar.HOUR_OF_DAY);
        time[ZERO_INDEX + ONE_VALUE] = calendar.get(Calendar.MINUTE);
        return time;
    }

    /**
     * formatCurrentTime
     * 将系统当前时间格式化为pattern
     *
     * @param pattern pattern
     * @return 返回
     */
    public static String formatCurrentTime(String pattern) {
        // A null or empty pattern falls back to "MM/dd HH:mm". An invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        if (TextUtils.isEmpty(pattern)) {
            pattern = SHORT_DATE_TIME_FORMAT;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * formatHourAndMinTime
     *
     * @param time 精确到小时和分钟的时间
     * @return 日期
     */
    public static String formatHourAndMinTime(long time) {
        // The epoch-millisecond value is printed as 24-hour local time, for example "09:05".
        Date date = new Date(time);
        SimpleDateFormat simplDateFormat = new SimpleDateFormat(TIME_FORMAT);
        return simplDateFormat.format(date);
    }

    /**
     * formatMediumDateString
     *
     * @param time 时间
     * @return 时间
     */
    public static String formatMediumDateString(long time) {
        Date date = new Date(time);
        // Prints the local month, day and 24-hour time, for example "10/10 23:12".
        SimpleDateFormat simplDateFormat = new SimpleDateFormat(SHORT_DATE_TIME_FORMAT);
        return simplDateFormat.format(date);
    }

    /**
     * formatTimeText
     * 格式时间
     *
     * @param timer 时间参数
     * @return 时间
     */
    public static String formatTimeText(Context context, int[] timer) {
        // Both hour and minute are needed. A null context or an array shorter than two gives an
        // empty string.
        if (context == null || timer == null || timer.length < TIME_PART_COUNT) {
            return "";
        }
        // Locale.ENGLISH keeps the digits ASCII. %02d pads but never truncates, so {7, 5} gives
        // "07:05" while 123 stays "123". The result is then placed into the single_text_holder
        // string resource.
        String time = String.format(Locale.ENGLISH, TWO_DIGIT_FORMAT, timer[ZERO_INDEX])
                + COLON_SEPARATOR + String.format(Locale.ENGLISH, TWO_DIGIT_FORMAT, timer[ZERO_VALUE + ONE_VALUE]);
        return context.getString(R.string.single_text_holder, time);
    }

    /**
     * getBeforeTime
     * 获取相对当前时间偏移指定天数的时间
     *
     * @param count 参数
     * @return 返回
     */
    public static String getBeforeTime(int count) {
        Calendar calendar = Calendar.getInstance();
        // A negative count moves into the past. Adding to DAY_OF_YEAR rolls over month and year
        // boundaries.
        calendar.add(Calendar.DAY_OF_YEAR, count);
        // The formatter keeps the default zone, so the printed fields are local time followed by
        // the literal Z.
        SimpleDateFormat format = new SimpleDateFormat(UTC_DATE_TIME_FORMAT);
        return format.format(calendar.getTime());
    }

    /**
     * getCurrentTime
     * 获取当前时间
     *
     * @return 返回
     */
    public static String getCurrentTime() {
        // Prints today's local date as eight digits, for example "20211010".
        SimpleDateFormat format = new SimpleDateFormat(COMPACT_DATE_FORMAT);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * getRepeatText
     * 获取循环类型文案
     *
     * @param timerInfo TimerInfo
     * @return String
     */
    public static String getRepeatText(Context context, TimerInfo timerInfo) {
        if (context == null || timerInfo == null) {
            return "";
        }

        String repeatText;
        int week = timerInfo.getWeekPeriod();
        // week is a bit mask. 0 means one run; 0b1111111 (127) sets all seven bits; 0b11111 (31),
        // bits 0 to 4, is labelled weekdays; 0b1100000 (96), bits 5 and 6, is labelled weekend.
        // Any other mask is spelled out day by day.
        if (week == 0) {
            repeatText = context.getString(R.string.timer_execute_only_once);
        } else if (week == 0b01111111) {
            repeatText = context.getResources().getString(R.string.timer_execute_every_day);
        } else if (week == 0b000011111) {
            repeatText = context.getResources().getString(R.string.timer_execute_weekday);
        } else if (week == 0b01100000) {
            repeatText = context.getResources().getString(R.string.timer_execute_weekend);
        } else {
            Log.warn(true, LOG_TAG, "week =", week);
            repeatText = getCustomRepeatText(context, week);
        }
        return repeatText;
    }

    /**
     * getSpecificFormatTime
     * 获取特定格式时间(GMT)
     *
     * @param minute 分钟
     * @return yyyyMMdd'T'HHmmss'Z'
     */
    public static String getSpecificFormatTime(int minute) {
        Calendar calendar = Calendar.getInstance();
        // Adds the offset to the current time first, then removes the local zone and DST offset so
        // the local-zone formatter prints UTC fields. At 10:00 local in UTC+8 with minute 30, the
        // time part starts with T0230 followed by the current seconds.
        calendar.add(Calendar.MINUTE, minute);
        removeTimeZoneOffset(calendar);
        Date time = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(UTC_DATE_TIME_FORMAT);
        return format.format(time);
    }

    /**
     * get today zero point timestamps
     * 获取今天零点的时间戳
     *
     * @return 时间戳
     */
    public static long getTodayZeroPointTimestamps() {
        long currentTime = System.currentTimeMillis();
        // Keeps today's local date and clears every field below the day, giving local midnight in
        // epoch milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        cal.set(Calendar.HOUR_OF_DAY, ZERO_VALUE);
        cal.set(Calendar.SECOND, ZERO_VALUE);
        cal.set(Calendar.MINUTE, ZERO_VALUE);
        cal.set(Calendar.MILLISECOND, ZERO_VALUE);
        return cal.getTimeInMillis();
    }

    /**
     * getWeekDay
     * 获取星期
     *
     * @param time    参数
     * @param weekDay 参数
     * @return 返回
     */
    public static String getWeekDay(long time, String[] weekDay) {
        if (weekDay == null) {
            return "";
        }
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(time);
        // Calendar numbers days from 1 (Sunday) to 7 (Saturday), so weekDay must list Sunday
        // first. An array too short for the index yields an empty string.
        int index = mCal.get(Calendar.DAY_OF_WEEK) - ONE_VALUE;
        return (index < ZERO_VALUE || index >= weekDay.length) ? "" : weekDay[index];
    }

    /**
     * isToday
     * 是否为当天
     *
     * @param time 时间
     * @return 返回
     */
    public static boolean isToday(long time) {
        // Delegates to Android's DateUtils, which compares against the current day in the default
        // zone.
        return DateUtils.isToday(time);
    }

    /**
     * isYesterday
     * 是不是昨天
     *
     * @param time 时间
     * @return 返回
     */
    public static boolean isYesterday(long time) {
        Calendar yesterdayDate = Calendar.getInstance();
        // Subtracting one day through Calendar rolls over month and year, so on January 1 the
        // comparison date is December 31 of the previous year.
        yesterdayDate.add(Calendar.DAY_OF_MONTH, -1);
        int yesterDay = yesterdayDate.get(Calendar.DAY_OF_MONTH);
        int yesterMonth = yesterdayDate.get(Calendar.MONTH);
        int yesterdayYear = yesterdayDate.get(Calendar.YEAR);
        // The same Calendar is reused for the checked time only after yesterday's fields have been
        // copied out.
        yesterdayDate.setTimeInMillis(time);
        int checkDay = yesterdayDate.get(Calendar.DAY_OF_MONTH);
        int checkMonth = yesterdayDate.get(Calendar.MONTH);
        int checkYear = yesterdayDate.get(Calendar.YEAR);
        return yesterdayYear == checkYear && yesterMonth == checkMonth && yesterDay == checkDay;
    }

    /**
     * 分钟转UTC
     *
     * @return String 特定格式时间
     */
    public static String minutesToUtcTime(int minutes) {
        // Starts from local midnight today, adds the minutes, then removes the zone offset so the
        // output is the UTC time of day. In UTC+8, 600 minutes (10:00 local) gives "020000Z" and
        // 300 minutes gives "210000Z".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, ZERO_VALUE);
        calendar.set(Calendar.MINUTE, ZERO_VALUE);
        calendar.set(Calendar.HOUR_OF_DAY, ZERO_VALUE);
        calendar.set(Calendar.MILLISECOND, ZERO_VALUE);
        calendar.add(Calendar.MINUTE, minutes);
        removeTimeZoneOffset(calendar);
        Date time = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(UTC_TIME_FORMAT);
        return format.format(time);
    }

    /**
     * 格式化定时时间
     *
     * @param utcTime String 1124Z
     * @return 根据时区偏移获取时间的小时和分钟
     */
    public static int[] parseTimerInfo(String utcTime) {
        // Empty input gives a zero-length array, which callers such as timerTimeToMinutes must
        // check before indexing.
        if (TextUtils.isEmpty(utcTime)) {
            return new int[ZERO_INDEX];
        }
        // UTC 0点
        int[] localTime = new int[]{ZERO_VALUE, ZERO_VALUE};
        // The string needs more than four characters, as in "1124Z"; a bare "1124" or non-numeric
        // digits keep the {0, 0} default. Characters 0-1 are the UTC hour and 2-3 the minute.
        if (!TextUtils.isEmpty(utcTime) && utcTime.length() > HHMM_LENGTH) {
            String hour = utcTime.substring(0, HOUR_DIGIT_LENGTH);
            String min = utcTime.substring(HOUR_DIGIT_LENGTH, HHMM_LENGTH);
            int hourInt;
            int minInt;
            try {
                hourInt = Integer.parseInt(hour);
                minInt = Integer.parseInt(min);
                // With a UTC+8 zone, "1124Z" becomes {19, 24}.
                localTime = convertUtcToLocal(hourInt, minInt);
            } catch (NumberFormatException ex) {
                Log.error(true, LOG_TAG, "NumberFormatException");
            }
        }
        return localTime;
    }

    /**
     * 将定时时间转换为分钟
     *
     * @param utcTime String 1124Z
     * @return 分钟
     */
    public static int timerTimeToMinutes(String utcTime) {
        int[] localTime = parseTimerInfo(utcTime);
        // The length check covers the zero-length result for empty input. "1124Z" in UTC+8 gives
        // 19 * 60 + 24 = 1164.
        return localTime == null || localTime.length < MINUTE_DIGIT_LENGTH
                ? ZERO_VALUE
                : localTime[ZERO_INDEX] * 60 + localTime[ONE_VALUE];
    }

    /**
     * 时间转换为分钟
     *
     * @param time 格式 09:40
     * @return 分钟 整型
     */
    public static int transformTimeToMinutes(String time) {
        // "09:40" gives 580. Input without a colon, or whose split has fewer than two parts such
        // as "09:", gives -1. Parts after the second are ignored, so "09:40:30" also gives 580.
        if (!TextUtils.isEmpty(time) && time.contains(COLON_SEPARATOR)) {
            String[] times = time.split(COLON_SEPARATOR);
            if (times.length < MINUTE_DIGIT_LENGTH) {
                return -ONE_VALUE;
            }
            int hour = ZERO_VALUE;
            int minute = ZERO_VALUE;
            // Parsing stops at the first bad part: "09:xx" keeps hour 9 and returns 540, while
            // "xx:40" returns 0.
            try {
                hour = Integer.parseInt(times[ZERO_INDEX]);
                minute = Integer.parseInt(times[ONE_VALUE]);
            } catch (NumberFormatException ex) {
                Log.error(true, LOG_TAG, "transformTimeToMinutes number error.");
            }
            return hour * 60 + minute;
        }
        return -ONE_VALUE;
    }

    /**
     * UTC格式时间字符串转日期字符串
     *
     * @param time String  20211010T151239Z
     * @return 格式 yyyy-MM-dd HH:mm
     */
    public static String utcTimeToDateString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Both formatters use the default zone, so no zone shift happens and the UTC digits are
        // copied as they are: "20211010T151239Z" gives "2021-10-10 15:12". A parse error yields an
        // empty string.
        DateFormat utcFormat = new SimpleDateFormat(UTC_DATE_TIME_FORMAT);
        DateFormat localFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        String localDateString = "";
        try {
            Date utcDate = utcFormat.parse(time);
            localDateString = localFormat.format(utcDate);
        } catch (ParseException ex) {
            Log.error(true, LOG_TAG, "utcTimeToDateString parse exception");
        }
        return localDateString;
    }

    /**
     * UTC 0时区时间转本地时间
     *
     * @param time String  20211010T151239Z
     * @return 日期
     */
    public static Date utcTimeToDate(String time, String formatStr) {
        if (TextUtils.isEmpty(time)) {
            // An empty time returns the current moment, and so does a parse failure because toDate
            // starts as now. This method therefore never returns null.
            return new Date();
        }
        DateFormat utcFormat = new SimpleDateFormat(formatStr);
        // Reading the digits in UTC makes the Date the true instant, so later formatting in the
        // default zone shows local time.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date toDate = new Date();
        try {
            toDate = utcFormat.parse(time);
        } catch (ParseException ex) {
            Log.error(false, LOG_TAG, "utcTimeToDate parse exception");
        }
        return toDate;
    }

    /**
     * UTC 0时区时间转日期字符串(本地时间)
     *
     * @param time String  20211010T151239Z
     * @return 2021/10/10
     */
    public static String utcTimeToDateString2(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // With a UTC+8 zone, "20211010T151239Z" gives "2021/10/10" and "20211010T201239Z" gives
        // "2021/10/11", because the local date moves past midnight.
        Date date = utcTimeToDate(time);
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat format = new SimpleDateFormat(SLASH_DATE_FORMAT);
        return format.format(date);
    }

    /**
     * UTC 0时区时间转日期字符串(本地时间)
     *
     * @param time String  20211010T151239Z
     * @return 格式 MM/dd HH:mm
     */
    public static String utcTimeToMediumDateString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // With a UTC+8 zone, "20211010T151239Z" gives "10/10 23:12".
        Date date = utcTimeToDate(time);
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE_TIME_FORMAT);
        return format.format(date);
    }

    /**
     * UTC格式时间字符串转日期字符串
     *
     * @param time String  20211010T151239Z
     * @return 格式 MM/dd
     */
    public static String utcTimeToShortDateString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // As in utcTimeToDateString, no zone is set, so the month and day are copied from the UTC
        // digits, giving "10/10". A parse error gives an empty string.
        DateFormat utcFormat = new SimpleDateFormat(UTC_DATE_TIME_FORMAT);
        DateFormat localFormat = new SimpleDateFormat(SHORT_DATE_FORMAT);
        String localDateString = "";
        try {
            Date utcDate = utcFormat.parse(time);
            localDateString = localFormat.format(utcDate);
        } catch (ParseException ex) {
            Log.error(true, LOG_TAG, "utcTimeToShortDateString parse exception");
        }
        return localDateString;
    }

    /**
     * 移除时区偏移
     *
     * @param calendar Calendar
     */
    public static void removeTimeZoneOffset(Calendar calendar) {
        // The offsets are read at the calendar's current instant, so any DST in force at that
        // moment is included; UTC+8 without DST subtracts 28,800,000 ms. The calendar is changed
        // in place and keeps its local zone, so afterwards its fields read as UTC wall-clock time.
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
    }
}
