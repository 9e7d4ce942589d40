/*
 * Parses a duration written in the ISO-8601 style, made of days, hours, minutes and seconds, into
 * a whole number of seconds. It returns empty for text that does not match the pattern or that
 * carries a negative sign on the whole or on any part.
 */
package com.huawei.wisefunction.model.workflow.utils;

import com.huawei.wisefunction.util.StringUtils;

import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 延时解析类
 *
 */
public class DurationParse {
    /**
     * Pattern for parsing.
     */
    private static final Pattern PATTERN = Pattern.compile(
            "([-+]?)P(?:([-+]?[0-9]+)D)?" +
                    "(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?",
            Pattern.CASE_INSENSITIVE);

    /**
     * 解析周期时间
     *
     * @param text 周期内容
     * @return 时间值，可能为空，返回的时间以秒为单位
     */
    public static Optional<Long> parse(final CharSequence text) {
        // null text throws NullPointerException; text that fails the pattern, including an empty
        // string, gives empty.
        Objects.requireNonNull(text, "text");
        final Matcher matcher = PATTERN.matcher(text);
        // P1DT2H3M4S gives 86400 + 7200 + 180 + 4 = 93784 seconds; matching ignores case, so
        // p1dt2h3m4s gives the same, and a bare P gives 0.
        if (matcher.matches() && matcher.groupCount() >= 7) {
            // check for letter T but no time sections
            if ("T".equals(matcher.group(3))) {
                return Optional.empty();
            }
            // a leading minus sign makes the whole duration negative
            if ("-".equals(matcher.group(1))) {
                return Optional.empty();
            }
            // 从正则获取天
            long durationWithDay = 0L;
            String dayStr = matcher.group(2);
            if (!StringUtils.isBlank(dayStr)) {
                // A digit run too large for a long makes the parse throw NumberFormatException,
                // which is not caught here.
                long day = Long.valueOf(dayStr);
                if (day < 0) {
                    return Optional.empty();
                }
                durationWithDay =  86400L * day;
            }

            // 从正则获取小时
            String hourStr = matcher.group(4);
            if (!StringUtils.isBlank(hourStr)) {
                long hour = Long.parseLong(hourStr);
                if (hour < 0) {
                    return Optional.empty();
                }
                durationWithDay +=  3600L * hour;
            }

            // 从正则获取分钟
            String minuteStr = matcher.group(5);
            if (!StringUtils.isBlank(minuteStr)) {
                long minuteVal = Long.parseLong(minuteStr);
                if (minuteVal < 0) {
                    return Optional.empty();
                }
                durationWithDay += 60L * minuteVal;
            }
            // 从正则获取秒
            String secondStr = matcher.group(6);
            if (!StringUtils.isBlank(secondStr)) {
                long second = Long.parseLong(secondStr);
                if (second < 0) {
                    return Optional.empty();
                }
                durationWithDay +=  second;
            }
            // Missing parts count as zero and values are not normalised, so PT90S gives 90.
            return Optional.of(durationWithDay);
        }
        return Optional.empty();
    }
}
