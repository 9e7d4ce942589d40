package com.huawei.wisefunction.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.JSObject;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time helpers of the time triggers and conditions.
 * A time of day is written hour "H" minute, with an optional "M" second and no padding needed:
 * "7H30", "7H30M0", "06H42". A full date-time is year-month-day "D" time: "2024-5-3D7H30M0".
 * A cron is the seven-field form "second minute hour dayOfMonth month dayOfWeek year", where
 * "*" and "?" leave a field open.
 */
public class TimeUtil {
    public static final long MILLIS_PER_SECOND = 1000L;

    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    public static final Pattern TIME_OF_DAY_PATTERN = Pattern.compile("^(\\d{1,2})H(\\d{1,2})(?:M(\\d{1,2}))?$");

    public static final Pattern DATE_TIME_PATTERN = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})D(.+)$");

    public static final int CRON_SECOND = 0;

    public static final int CRON_MINUTE = 1;

    public static final int CRON_HOUR = 2;

    public static final int CRON_DAY = 3;

    public static final int CRON_MONTH = 4;

    public static final int CRON_DAY_OF_WEEK = 5;

    public static final int CRON_YEAR = 6;

    private TimeUtil() {
    }

    public static boolean containsHourSeparator(String time) {
        return time != null && time.contains("H");
    }

    /**
     * Seconds of the day for "hHm" or "hHmMs", or -1 when the text is no valid time of day.
     */
    public static int parseTimeOfDaySeconds(String time) {
        if (time == null) {
            return -1;
        }
        Matcher matcher = TIME_OF_DAY_PATTERN.matcher(time.trim());
        if (!matcher.matches()) {
            return -1;
        }
        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        int second = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        if (hour > 23 || minute > 59 || second > 59) {
            return -1;
        }
        return hour * 3600 + minute * 60 + second;
    }

    public static boolean isTimeOfDayValid(String time) {
        return parseTimeOfDaySeconds(time) >= 0;
    }

    /**
     * Milliseconds since midnight, so "7H30" gives 27,000,000; -1 when the time is not valid.
     */
    public static long parseTimeOfDayMillis(String time) {
        int seconds = parseTimeOfDaySeconds(time);
        return seconds < 0 ? -1L : seconds * MILLIS_PER_SECOND;
    }

    /**
     * Epoch milliseconds of "year-month-day" "D" time in the default time zone, -1 when it does not
     * parse.
     */
    public static long parseDateTimeMillis(String dateTime) {
        if (dateTime == null) {
            return -1L;
        }
        Matcher matcher = DATE_TIME_PATTERN.matcher(dateTime.trim());
        if (!matcher.matches()) {
            return -1L;
        }
        int seconds = parseTimeOfDaySeconds(matcher.group(4));
        int month = Integer.parseInt(matcher.group(2));
        int day = Integer.parseInt(matcher.group(3));
        if (seconds < 0 || month < 1 || month > 12 || day < 1 || day > 31) {
            return -1L;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(false);
        try {
            calendar.set(Integer.parseInt(matcher.group(1)), month - 1, day, 0, 0, 0);
            return calendar.getTimeInMillis() + seconds * MILLIS_PER_SECOND;
        } catch (IllegalArgumentException e) {
            Logger.warn("FGC_TAG", "illegal date#" + dateTime);
            return -1L;
        }
    }

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves a time of day by offsetMinutes, wrapping round midnight: "23H50" and 20 give "0H10".
     * Seconds are kept when the input has them. An invalid time is returned unchanged.
     */
    public static String formatTimeAfterOffset(String time, int offsetMinutes) {
        int seconds = parseTimeOfDaySeconds(time);
        if (seconds < 0) {
            Logger.warn("FGC_TAG", "illegal time for offset#" + time);
            return time;
        }
        int shifted = Math.floorMod(seconds + offsetMinutes * 60, SECONDS_PER_DAY);
        return formatTimeOfDay(shifted, time.contains("M"));
    }

    public static String formatTimeOfDay(int secondsOfDay, boolean withSeconds) {
        String text = secondsOfDay / 3600 + "H" + secondsOfDay % 3600 / 60;
        return withSeconds ? text + "M" + secondsOfDay % 60 : text;
    }

    /**
     * The cron's second, minute and hour fields as "hHmMs": "0 37 14 * * ? *" gives "14H37M0".
     * Returns "" when the text is no cron with numeric time fields.
     */
    public static String reorderCronTime(String cron) {
        if (TextUtils.isEmpty(cron)) {
            return "";
        }
        String[] fields = cron.trim().split("\\s+");
        if (fields.length <= CRON_HOUR) {
            return "";
        }
        try {
            int second = Integer.parseInt(fields[CRON_SECOND]);
            int minute = Integer.parseInt(fields[CRON_MINUTE]);
            int hour = Integer.parseInt(fields[CRON_HOUR]);
            return hour + "H" + minute + "M" + second;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Builds the args of a time event from a schedule. A cron is kept under "cron", and its fixed
     * day, month, year and day-of-week fields go to "day", "month", "year" and "dayOfWeek". A
     * duration "hHmMs" (such as "7H30M0") is counted from now and becomes a one-time "time" with
     * its date. Anything else gives empty args, which the time event rejects.
     */
    public static JSONObject parseCronToJson(String schedule) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(schedule)) {
            return json;
        }
        String[] fields = schedule.trim().split("\\s+");
        if (fields.length > CRON_HOUR) {
            json.put("cron", schedule.trim());
            putCronField(json, "day", fields, CRON_DAY);
            putCronField(json, "month", fields, CRON_MONTH);
            putCronField(json, "dayOfWeek", fields, CRON_DAY_OF_WEEK);
            putCronField(json, "year", fields, CRON_YEAR);
            return json;
        }
        int duration = parseTimeOfDurationSeconds(schedule.trim());
        if (duration < 0) {
            Logger.warn("FGC_TAG", "illegal schedule#" + schedule);
            return json;
        }
        Calendar target = Calendar.getInstance();
        target.add(Calendar.SECOND, duration);
        json.put("time", formatTimeOfDay(target.get(Calendar.HOUR_OF_DAY) * 3600
            + target.get(Calendar.MINUTE) * 60 + target.get(Calendar.SECOND), true));
        json.put("year", String.valueOf(target.get(Calendar.YEAR)));
        json.put("month", String.valueOf(target.get(Calendar.MONTH) + 1));
        json.put("day", String.valueOf(target.get(Calendar.DAY_OF_MONTH)));
        return json;
    }

    /**
     * A duration in the time-of-day form, whose hours may pass 23: "30H0M0" is 30 hours.
     */
    public static int parseTimeOfDurationSeconds(String duration) {
        Matcher matcher = Pattern.compile("^(\\d{1,4})H(\\d{1,2})(?:M(\\d{1,2}))?$").matcher(duration);
        if (!matcher.matches()) {
            return -1;
        }
        int second = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        return Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60 + second;
    }

    public static void putCronField(JSONObject json, String key, String[] fields, int index) {
        if (fields.length > index && !"*".equals(fields[index]) && !"?".equals(fields[index])) {
            json.put(key, fields[index]);
        }
    }

    /**
     * True when now fits the date fields of a time event: "year", "month" (1-12) and "day" when
     * set, "dayOfWeek" as a comma list of Calendar day numbers (1 Sunday to 7 Saturday, as in a
     * cron), and "skipHoliday"/"skipWorkday" against the holiday calendar.
     */
    public static boolean matchCalendarFields(JSObject js, Calendar now) {
        if (!matchesField(js, "year", now.get(Calendar.YEAR))
            || !matchesField(js, "month", now.get(Calendar.MONTH) + 1)
            || !matchesField(js, "day", now.get(Calendar.DAY_OF_MONTH))) {
            return false;
        }
        String dayOfWeek = valueOf(js, "dayOfWeek");
        if (!StringUtils.isNullOrEmpty(dayOfWeek) && !containsNumber(dayOfWeek, now.get(Calendar.DAY_OF_WEEK))) {
            Logger.info("FGC_TAG", "day of week not match");
            return false;
        }
        boolean skipHoliday = "true".equalsIgnoreCase(valueOf(js, "skipHoliday"));
        boolean skipWorkday = "true".equalsIgnoreCase(valueOf(js, "skipWorkday"));
        if (skipHoliday || skipWorkday) {
            boolean isOffDay = HolidayInfoManager.getInstance().isOffDay(now);
            if ((skipHoliday && isOffDay) || (skipWorkday && !isOffDay)) {
                Logger.info("FGC_TAG", "skip day#" + isOffDay);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the current minute lies within startTime and endTime, both inclusive; a start after
     * the end spans midnight. The date fields of the parameter apply as in matchCalendarFields.
     */
    public static boolean matchTimeRange(JSObject parameter, String startTime, String endTime) {
        int start = parseTimeOfDaySeconds(startTime);
        int end = parseTimeOfDaySeconds(endTime);
        if (start < 0 || end < 0) {
            Logger.error("FGC_TAG", "illegal time range");
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60;
        start = start / 60 * 60;
        end = end / 60 * 60;
        boolean isInRange = start <= end ? (current >= start && current <= end) : (current >= start || current <= end);
        return isInRange && (parameter == null || matchCalendarFields(parameter, now));
    }

    public static String valueOf(JSObject js, String key) {
        Object value = js.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean matchesField(JSObject js, String key, int expected) {
        String value = valueOf(js, key);
        if (StringUtils.isNullOrEmpty(value)) {
            return true;
        }
        return containsNumber(value, expected);
    }

    public static boolean containsNumber(String list, int expected) {
        for (String item : list.split(",")) {
            try {
                if (Integer.parseInt(item.trim()) == expected) {
                    return true;
                }
            } catch (NumberFormatException e) {
                Logger.warn("FGC_TAG", "illegal number#" + item);
            }
        }
        return false;
    }
}
