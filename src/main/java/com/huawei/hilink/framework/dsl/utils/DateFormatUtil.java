/*
 * Converts between the compact UTC timestamps used by device timer and delay data
 * ("yyyyMMdd'T'HHmmss'Z'" and "HHmmss'Z'") and local times, and turns them into display text. The
 * device-facing methods read a service characteristic through ModelParser and parse it as JSON.
 * They convert the UTC values to a local hour and minute or to a remaining delay, then pass the
 * result to text builders that take their labels from Android string resources. Durations are
 * shown by formatting milliseconds in GMT, so that zero maps to 00:00. All methods are static and
 * keep no state; each call creates its own SimpleDateFormat and Calendar.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期格式化工具类
 */
public class DateFormatUtil {
    public static final String DATE_FORMAT_TAG = "DateFormatUtil";

    /**
     * The 'T' and 'Z' are quoted literals, so the text carries no zone of its own: readers must
     * set GMT or UTC on the formatter, and writers must pass an instant already shifted to UTC, as
     * getSpecificFormatTime does.
     */
    public static final String UTC_DATE_TIME_PATTERN = "yyyyMMdd'T'HHmmss'Z'";

    public static final String UTC_TIME_PATTERN = "HHmmss'Z'";

    public static final String MEDIUM_DATE_TIME_PATTERN = "MM/dd HH:mm";

    public static final String DATE_PATTERN = "yyyy/MM/dd";

    public static final String HOUR_MINUTE_PATTERN = "HH:mm";

    public static final String HOUR_MINUTE_SECOND_PATTERN = "HH:mm:ss";

    public static final long TIME_ZONE_OFFSET_MILLIS = 57600000L;

    public static final String GMT_TIME_ZONE_ID = "GMT";

    /**
     * Also used as the length of the hour/minute array built by convertUtcToLocalArray and as the
     * end index of the hour substring in parseTimerInfo.
     */
    public static final int TWO_DIGIT_WIDTH = 2;

    public static final int FIRST_INDEX = 0;

    public static final int SECOND_INDEX = 1;

    public static final int FOUR_DIGIT_WIDTH = 4;

    public static final int ZERO_FLAG = 0;

    public static final int TWO_DIGIT_PADDING = 2;

    public static final int TIME_PART_LENGTH = 2;

    public static final int TIME_STRING_LENGTH = 4;

    public static final int BUILDER_CAPACITY = 20;

    public static final int PAIR_LENGTH = 2;

    public static final String HOUR_FORMAT = "%02d";

    public static final String RANGE_SEPARATOR = " - ";

    public static final String SPACE = " ";

    public static final String COLON = ":";

    /**
     * 格式化week mask，将单元素的int转换为String
     *
     * @param context 上下文
     * @param weekMask 不格式化的int
     * @return 格式化后的String
     */
    public static String formatWeekMask(Context context, int weekMask) {
        // Bit n of weekMask selects repeatList[n], lowest bit first, and the labels are joined by
        // single spaces. Only as many bits as the binary string has, capped at the array length,
        // are checked. Example: weekMask 5 is "101", so weekCount is 3, bits 0 and 2 are set and
        // the result is repeatList[0] + " " + repeatList[2]; no space follows index 2 because it
        // is weekCount - 1.
        StringBuilder weekStr = new StringBuilder(BUILDER_CAPACITY);
        String bit = Integer.toBinaryString(weekMask);
        if (TextUtils.isEmpty(bit)) {
            return weekStr.toString();
        }
        String[] repeatList = context.getResources().getStringArray(R.array.timer_custom_repeat_list_array);
        int weekCount = bit.length();
        // A negative mask gives a 32-character binary string, so the count is capped to keep the
        // index inside the resource array.
        if (weekCount > repeatList.length) {
            weekCount = repeatList.length;
        }
        if (weekCount <= 0) {
            return weekStr.toString();
        }
        for (int index = 0; index < weekCount; index++) {
            if (((1 << index) & weekMask) > 0) {
                weekStr.append(repeatList[index]);
                if (index != weekCount - 1) {
                    weekStr.append(SPACE);
                }
            }
        }
        return weekStr.toString();
    }

    /**
     * 将时间转换为UTC时间
     *
     * @param gregorianCalendar 普通时间
     */
    public static void toUtcCalendar(Calendar gregorianCalendar) {
        // Moves the calendar's instant back by the zone offset plus any daylight offset, changing
        // the argument in place, so its fields then read as the UTC wall-clock time. Example:
        // 20:00 at UTC+8 with no DST becomes 12:00, and a default-zone formatter then prints the
        // UTC clock time.
        int gmtOffset = gregorianCalendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = gregorianCalendar.get(Calendar.DST_OFFSET);
        gregorianCalendar.add(Calendar.MILLISECOND, -(gmtOffset + dstOffset));
    }

    /**
     * 计算UTC时间与当前时间的时间差
     *
     * @param utcTime UTC时间
     * @return UTC时间与当前时间的时间差
     */
    public static long convertUtcToDelayMillis(String utcTime) {
        // Returns the alarm time minus now in milliseconds: positive when the UTC time is still
        // ahead, negative when it has passed, and 0 when the string is empty or unparsable.
        long delayMillis = 0L;
        Date date = convertUtcToLocal(utcTime);
        Calendar alarmCalendar = null;
        if (date != null) {
            alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTime(date);
        }
        if (alarmCalendar == null) {
            Log.warn(true, DATE_FORMAT_TAG, "calendar == null");
            return delayMillis;
        } else {
            delayMillis = alarmCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        }
        return delayMillis;
    }

    /**
     * 将UTC时间转换为本地时间
     *
     * @param utcTime UTC时间
     * @return 本地时间
     */
    public static Date convertUtcToLocal(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return null;
        }
        try {
            // The first parse reads the text as GMT; the instant is then rendered in the device
            // zone and that text is parsed back with the same zone, so the second parse yields the
            // instant of that local wall-clock reading. Empty or unparsable input returns null.
            DateFormat dateFormat = new SimpleDateFormat(UTC_DATE_TIME_PATTERN);
            dateFormat.setTimeZone(TimeZone.getTimeZone(GMT_TIME_ZONE_ID));
            Date date = dateFormat.parse(utcTime);
            dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            return dateFormat.parse(dateFormat.format(date));
        } catch (ParseException exception) {
            Log.error(DATE_FORMAT_TAG, "convertUtcToLocal ParseException");
            return null;
        }
    }

    /**
     * 将UTC时间转换为本地时间 返回数组
     *
     * @param hour UTC时
     * @param minute UTC分
     * @return 本地时分数组
     */
    public static int[] convertUtcToLocalArray(int hour, int minute) {
        TimeZone dstTimeZone = TimeZone.getTimeZone(GMT_TIME_ZONE_ID);
        int[] timers = new int[TWO_DIGIT_WIDTH];
        Calendar localCalendar = Calendar.getInstance();
        TimeZone localTimeZone = localCalendar.getTimeZone();
        // The hour and minute are set while the calendar is in GMT; the date stays today's.
        localCalendar.setTimeZone(dstTimeZone);
        localCalendar.set(Calendar.HOUR_OF_DAY, hour);
        localCalendar.set(Calendar.MINUTE, minute);
        // These reads force the calendar to compute its time from the new fields while still in
        // GMT; without them the pending fields would be resolved after the zone switch below and
        // taken as local time, leaving the hour unchanged.
        localCalendar.get(Calendar.HOUR_OF_DAY);
        localCalendar.get(Calendar.MINUTE);
        localCalendar.setTimeZone(localTimeZone);
        // Reading in the device zone gives local values. Example: UTC 02:30 on a UTC+8 device
        // gives {10, 30}; the date may roll over, but only hour and minute are returned.
        timers[FIRST_INDEX] = localCalendar.get(Calendar.HOUR_OF_DAY);
        timers[SECOND_INDEX] = localCalendar.get(Calendar.MINUTE);
        return timers;
    }

    /**
     * 将当前时间进行格式化
     *
     * @param pattern 格式
     * @return 当前时间的String类型
     */
    public static String formatCurrentTime(String pattern) {
        // An empty or null pattern falls back to MM/dd HH:mm; the time is rendered in the device's
        // default zone.
        if (TextUtils.isEmpty(pattern)) {
            pattern = MEDIUM_DATE_TIME_PATTERN;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    /**
     * 按分钟格式化显示时间
     *
     * @param data 将要被格式化的数据
     * @param unit 格式化对应格式
     * @return 格式化后的数据
     */
    public static String formatDisplayTimeByMinutes(String data, String unit) {
        long originData = 0L;
        try {
            // Unparsable data is logged and treated as 0.
            originData = Long.parseLong(data);
        } catch (NumberFormatException exception) {
            Log.error(true, DATE_FORMAT_TAG, "formatDisplayTimeByMinutes fail! ", data);
        }
        // Minutes become milliseconds for formatDurationByPattern. Example: "90" gives 5,400,000
        // ms, shown as "01:30" for unit "HM{". Durations of 24 hours or more wrap, so 1500 minutes
        // shows "01:00". Any other unit returns the input string unchanged.
        originData *= DateUtils.MINUTE_IN_MILLIS;

        // 按UTC时区格式化时长
        if (TextUtils.equals(unit, "HM{")) {
            return formatDurationByPattern(originData, HOUR_MINUTE_PATTERN);
        }
        return data;
    }

    /**
     * 按秒格式化显示时间
     *
     * @param data 将要被格式化的数据
     * @param unit 格式化对应格式
     * @return 格式化后的数据
     */
    public static String formatDisplayTimeBySeconds(String data, String unit) {
        long originData = 0L;
        try {
            // Unparsable data is logged and treated as 0.
            originData = Long.parseLong(data);
        } catch (NumberFormatException exception) {
            Log.error(true, DATE_FORMAT_TAG, "formatDisplayTimeBySeconds fail! ", data);
        }
        // Example: "3725" seconds with unit "HMS{" gives 3,725,000 ms, shown as "01:02:05"; any
        // other unit returns data unchanged.
        originData *= DateUtils.SECOND_IN_MILLIS;

        // 按UTC时区格式化时长
        if (TextUtils.equals(unit, "HMS{")) {
            return formatDurationByPattern(originData, HOUR_MINUTE_SECOND_PATTERN);
        }
        return data;
    }

    private static String formatDurationByPattern(long duration, String pattern) {
        // Formatting in GMT makes epoch 0 read 00:00:00, so a duration in milliseconds prints as a
        // clock time; it wraps every 24 hours.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone(GMT_TIME_ZONE_ID));
        return dateFormat.format(new Date(duration));
    }

    /**
     * 格式化时间
     *
     * @param data 将要被格式化的数据
     * @return 格式化后的数据
     */
    public static String formatHourAndMinTime(long data) {
        // Uses the device's default zone, unlike the duration formatters, so this shows the local
        // clock time of an epoch value.
        Date date = new Date(data);
        return new SimpleDateFormat(HOUR_MINUTE_PATTERN, Locale.ENGLISH).format(date);
    }

    /**
     * 格式化指定时间
     *
     * @param date 将要被格式化的数据
     * @param pattern 格式化对应格式
     * @return 格式化后的数据
     */
    public static String formatTimeByPattern(long date, String pattern) {
        // An empty or null pattern gives an empty string.
        if (TextUtils.isEmpty(pattern)) {
            Log.warn(true, DATE_FORMAT_TAG, "TextUtils.isEmpty(pattern)!");
            return "";
        }
        Date time = new Date(date);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(time);
    }

    /**
     * 获得Hilink延迟时间
     *
     * @param serviceList 设备服务数据列表
     * @return Hilink延迟时间
     */
    public static long getHilinkDelayTime(List<ServiceEntity> serviceList) {
        // Reads the delay characteristic of the delay service as a JSON array and returns the
        // seconds until its first usable time, or 0 when the list, value or array is empty.
        long delayTime = 0L;
        if (serviceList != null && !serviceList.isEmpty()) {
            // 获取延迟参数
            String delay = ModelParser.getValueBySidAndCharacteristicAndEntity("delay",
                    "delay", ModelParser.createHiLinkDeviceEntity(serviceList));
            if (TextUtils.isEmpty(delay)) {
                return delayTime;
            }
            JSONArray jsonArray = JsonUtil.parseArray(delay);
            if (jsonArray == null || jsonArray.isEmpty()) {
                return delayTime;
            }
            // Only the first non-null entry is used: the loop breaks after it even when both start
            // and end are empty, which leaves 0.
            try {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    String start = JsonUtil.getString(jsonObject, "start");
                    String end = JsonUtil.getString(jsonObject, "end");
                    // start is preferred over end. Milliseconds are cut to whole seconds by
                    // integer division, which truncates toward zero, so a time already passed
                    // gives zero or a negative result.
                    if (!TextUtils.isEmpty(start)) {
                        delayTime = DateFormatUtil.convertUtcToDelayMillis(start);
                        delayTime = delayTime / 1000L;
                    } else if (!TextUtils.isEmpty(end)) {
                        delayTime = DateFormatUtil.convertUtcToDelayMillis(end);
                        delayTime = delayTime / 1000L;
                    }
                    break;
                }
            } catch (JSONException exception) {
                Log.error(true, DATE_FORMAT_TAG, "getHilinkDelayTime json error");
            } catch (ClassCastException exception) {
                Log.error(true, DATE_FORMAT_TAG, "getHilinkDelayTime class error");
            } catch (IllegalStateException exception) {
                Log.error(true, DATE_FORMAT_TAG, "getHilinkDelayTime illegal error");
            } catch (NumberFormatException exception) {
                Log.error(true, DATE_FORMAT_TAG, "getHilinkDelayTime format error");
            }
        }
        return delayTime;
    }

    /**
     * 获得定时器UI
     *
     * @param serviceList 设备服务数据列表
     * @param unit 年月日时分秒
     * @return 定时器
     */
    public static String getHilinkDelayUi(List<ServiceEntity> serviceList, String unit) {
        // Non-positive delays, whether absent, already passed or under a second, show nothing.
        long delayTime = getHilinkDelayTime(serviceList);
        if (delayTime <= 0L) {
            return "";
        }
        // 时间格式为时分时，剩余时间按分钟计算
        if (TextUtils.equals(unit, "HM{")) {
            // Seconds become whole minutes with the remainder dropped. Example: 5430 seconds
            // becomes 90 minutes, shown as "01:30".
            delayTime = delayTime / 60L;
            return DateFormatUtil.formatDisplayTimeByMinutes(Long.toString(delayTime), unit);
        }
        // With unit "HMS{" this shows HH:mm:ss; any other unit returns the plain seconds count as
        // text.
        return DateFormatUtil.formatDisplayTimeBySeconds(Long.toString(delayTime), unit);
    }

    /**
     * 从Jsonarray中解析计时器列表
     *
     * @param context 上下文
     * @param entityList 设备模型
     * @return 计时器字符串
     */
    public static String getHilinkTimerUi(Context context, List<ServiceEntity> entityList) {
        if (context == null || entityList == null || entityList.isEmpty()) {
            return "";
        }
        // 获取定时参数
        String timer = ModelParser.getValueBySidAndCharacteristicAndEntity("timer",
                "timer", ModelParser.createHiLinkDeviceEntity(entityList));
        if (TextUtils.isEmpty(timer)) {
            return "";
        }
        // The timer characteristic is parsed into Timer objects; only the first non-null enabled
        // timer produces text, from its start and end converted to local hour and minute. With no
        // enabled timer the result is empty.
        List<Timer> timerList = JsonUtil.parseArray(timer, Timer.class);
        if (timerList == null || timerList.size() == 0) {
            return "";
        }
        for (Timer timerData : timerList) {
            if (timerData == null) {
                continue;
            }
            if (timerData.getIsEnable()) {
                int[] openTime = parseTimerInfo(timerData.getStart());
                int[] closeTime = parseTimerInfo(timerData.getEnd());
                return resetTimeText(context, openTime, closeTime);
            }
        }
        return "";
    }

    /**
     * 获取重复设置文本
     *
     * @param context 上下文对象
     * @param timerSetting 定时器信息
     * @return 设置文本
     */
    public static String getRepeatText(Context context, Timer timerSetting) {
        if (context == null || timerSetting == null) {
            return "";
        }
        int week = timerSetting.getWeek();
        // week is a bit mask: 0 means once, 0x7F has the low seven bits set, 0x1F the low five and
        // 0x60 bits 5 and 6, each mapped to its own string resource; any other mask is spelled out
        // by formatWeekMask.
        if (week == 0) {
            return context.getString(R.string.IDS_time_setting_do_once);
        } else if (week == 0x7F) {
            return context.getResources().getString(R.string.hw_every_day);
        } else if (week == 0x1F) {
            return context.getResources().getString(R.string.hw_weekday);
        } else if (week == 0x60) {
            return context.getResources().getString(R.string.IDS_plugin_parent_control_time_model_weekend);
        } else {
            Log.warn(true, DATE_FORMAT_TAG, "week =", week);
            return formatWeekMask(context, week);
        }
    }

    /**
     * 当前时间添加一定的时间
     *
     * @param minute 添加时间
     * @return 设置的UTC标准时间
     */
    public static String getSpecificFormatTime(int minute) {
        // Adds minute to now, then toUtcCalendar shifts the instant so the default-zone formatter
        // prints the UTC clock time with a literal Z. Example: 12:00 local at UTC+8 plus 30
        // minutes prints time part T043000Z. A negative minute moves the time back.
        Calendar gregorianCalendar = Calendar.getInstance();
        gregorianCalendar.add(Calendar.MINUTE, minute);
        toUtcCalendar(gregorianCalendar);
        Date date = gregorianCalendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(UTC_DATE_TIME_PATTERN);
        return dateFormat.format(date);
    }

    /**
     * 获取时间文本
     *
     * @param context 上下文对象
     * @param time 时间项
     * @return 定时时间信息
     */
    public static String getTimeText(Context context, int[] time) {
        // Needs at least two entries; hour and minute are each zero-padded to two ASCII digits, so
        // {9, 5} gives "09:05" inside the start template.
        if (context == null || time == null || time.length < TIME_PART_LENGTH) {
            return "";
        }
        return context.getString(R.string.time_task_list_start, String.format(Locale.ENGLISH,
                "%02d", time[FIRST_INDEX]) + COLON + String.format(Locale.ENGLISH, "%02d", time[SECOND_INDEX]));
    }

    /**
     * 获取UTC标准时间
     *
     * @param minute 添加分钟
     * @return 设置的UTC标准时间
     */
    public static String getUtcTime(int minute) {
        // Starts from local midnight today, adds minute and shifts to UTC, so only the UTC time of
        // day is returned. Example: minute 480 at UTC+8 is local 08:00, printed as "000000Z"; the
        // date is dropped.
        Calendar gregorianCalendar = Calendar.getInstance();
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.add(Calendar.MINUTE, minute);
        toUtcCalendar(gregorianCalendar);
        Date date = gregorianCalendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(UTC_TIME_PATTERN);
        return dateFormat.format(date);
    }

    /**
     * 根据时间获取星期文本
     *
     * @param createTime 创建时间
     * @param weekDays 星期文本数组
     * @return 星期文本
     */
    public static String getWeekDay(long createTime, String[] weekDays) {
        if (weekDays == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekDays[0] must hold the
        // Sunday label; an array shorter than seven returns an empty string for the later days.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0 || dayOfWeek >= weekDays.length) {
            return "";
        }
        return weekDays[dayOfWeek];
    }

    /**
     * 判断当前时间是否为今天
     *
     * @param date 日期
     * @return true：数据为今天；false：数据为非今天
     */
    public static boolean isToday(long date) {
        // Delegates to the Android DateUtils check against the current day in the device zone.
        return DateUtils.isToday(date);
    }

    /**
     * 判断当前时间是否为昨天
     *
     * @param date 日期
     * @return true：数据为昨天；false：数据为非昨天
     */
    public static boolean isYesterday(long date) {
        // 获取当前的年月日
        Calendar todayCalendar = Calendar.getInstance();
        // Yesterday's fields and the fields of date are both read in the local zone.
        todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // Stepping the day of month back also rolls the month and year, so on the first of a month
        // yesterday is the last day of the previous month.
        int year = todayCalendar.get(Calendar.YEAR);
        int month = todayCalendar.get(Calendar.MONTH);
        int day = todayCalendar.get(Calendar.DAY_OF_MONTH);

        // 获取date的年月日
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(date);
        int dateYear = dateCalendar.get(Calendar.YEAR);
        int dateMonth = dateCalendar.get(Calendar.MONTH);
        int dateDay = dateCalendar.get(Calendar.DAY_OF_MONTH);
        return (year == dateYear && month == dateMonth && day == dateDay);
    }

    /**
     * 解析计时器信息
     *
     * @param timerInfo 源字符串
     * @return 解析的列表
     */
    public static int[] parseTimerInfo(String timerInfo) {
        // An empty array is returned for empty input, and resetTimeText then skips that side.
        if (TextUtils.isEmpty(timerInfo)) {
            return new int[0];
        }
        int[] timer = new int[PAIR_LENGTH];
        // Strings of five or more characters have their first four read as UTC HHmm. Example:
        // "2230Z" gives 22:30 UTC, which on a UTC+8 device becomes {6, 30}. Shorter strings, or
        // non-numeric digits, leave {0, 0}, which is shown as 00:00.
        if (timerInfo.length() > TIME_STRING_LENGTH) {
            String hour = timerInfo.substring(ZERO_FLAG, TWO_DIGIT_WIDTH);
            String minute = timerInfo.substring(TWO_DIGIT_WIDTH, FOUR_DIGIT_WIDTH);
            try {
                timer = DateFormatUtil.convertUtcToLocalArray(Integer.parseInt(hour), Integer.parseInt(minute));
            } catch (NumberFormatException exception) {
                Log.error(true, DATE_FORMAT_TAG, "NumberFormatException");
            }
        }
        return timer;
    }

    /**
     * 重置时间文本
     *
     * @param context 上下文对象
     * @param openTime 开始时间
     * @param closeTime 结束时间
     * @return 设置的时间文本
     */
    public static String resetTimeText(Context context, int[] openTime, int[] closeTime) {
        if (context == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(BUILDER_CAPACITY);
        // An array with fewer than two entries is left out of the text.
        if (openTime != null && openTime.length >= SECOND_INDEX + 1) {
            builder.append(getTimeText(context, openTime));
            builder.append(SPACE);
            builder.append(context.getString(R.string.device_control_open2));
        }
        if (closeTime != null && closeTime.length >= SECOND_INDEX + 1) {
            // The separator appears only after a start part, so an end time on its own has no
            // leading " - ".
            if (builder.length() > ZERO_FLAG) {
                builder.append(RANGE_SEPARATOR);
            }
            builder.append(getTimeText(context, closeTime));
            builder.append(SPACE);
            builder.append(context.getString(R.string.device_control_close2));
        }
        return builder.toString();
    }

    /**
     * UTC时间-->Date类型
     *
     * @param utcTime UTC时间
     * @return Date 日期类型
     */
    public static Date utcTimeToDate(String utcTime) {
        // Empty input and unparsable text both fall back to the current time, so this never
        // returns null and callers cannot tell a bad value from now.
        if (TextUtils.isEmpty(utcTime)) {
            return new Date();
        }
        DateFormat format = new SimpleDateFormat(UTC_DATE_TIME_PATTERN, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        try {
            date = format.parse(utcTime);
        } catch (ParseException e) {
            Log.error(false, DATE_FORMAT_TAG, "utcTimeToDate parse exception");
        }
        return date;
    }

    /**
     * UTC时间-->String类型（格式:yyyy/MM/dd）
     *
     * @param utcTime UTC时间
     * @return 时间--格式:yyyy/MM/dd
     */
    public static String utcTimeToDateString2(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        // The UTC-parsed instant is printed in the device's default zone, so the date shown is the
        // local date, which can be a day off from the UTC date in the text.
        Date date = utcTimeToDate(utcTime);
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * 时间-->String类型（格式:MM/dd HH:mm）
     *
     * @param utcTime UTC时间
     * @return 时间--格式:MM/dd HH:mm
     */
    public static String utcTimeToMediumDateString(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        // As above, month, day and time are shown in the device zone, not in UTC.
        Date date = utcTimeToDate(utcTime);
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(MEDIUM_DATE_TIME_PATTERN, Locale.ENGLISH);
        return sdf.format(date);
    }
}
