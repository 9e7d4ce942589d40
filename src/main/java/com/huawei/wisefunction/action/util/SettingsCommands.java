/*
 * Builds JSON payloads in the nlpResults format for do-not-disturb and brightness and sends them
 * through the shared HiSettingAction connection. Each method locks the HiSettingAction singleton,
 * the same monitor handleRequest uses, before calling sendRequest and checkResultCode, so these
 * requests are serialised with all other settings requests. setNoDisturbPeriod derives its start,
 * end and weekday from the current time.
 */
package com.huawei.wisefunction.action.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.PathBuilder;
import unnamed.FiveStringBuilderConcat;
import unnamed.VarargConcat;

public class SettingsCommands {
    /**
     * The duration is in seconds: at 10:00:00 a duration of 3600 gives an end time of 11:00:00 on
     * the same day, and the weekday name fills repeatMode.
     */
    public static void setNoDisturbPeriod(long duration) {
        Date when = new Date();
        // This is the default zone's short display name, without daylight saving.
        String timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        String start = formatDateTime(when);
        String end = formatTimeWithOffset(when, duration);
        String dayOfWeek = getWeekdayName(when);
        StringBuilder builder = FiveStringBuilderConcat.concat5Str("{\"nlpResults\":{\"pricision\":\"1\",\"domainCode\":\"noDisturb\",\"actionList\":[{\"slots\":{\"defaultEndTime\":\"NO\",\"repeatMode\":\"", dayOfWeek, "\",\"startTime\":\"", start, " ");
        PathBuilder.append(builder, timeZone, "\",\"endTime\":\"", end, " ");
        String payload = StringAppender.appendTemplate(builder, timeZone,
                "\",\"isRepeat\":\"YES\"},\"actName\":\"INFORM\"}],\"isFinished\":true,\"intent\":\"set\"},\"hwMsgId\":\"1\",\"errorCode\":\"OK\"}");
        HiSettingAction action = HiSettingAction.getInstance();
        synchronized (action) {
            action.checkResultCode(action.settingsHolder.sendRequest(payload));
        }
    }

    public static String formatTimeWithOffset(Date time, long offset) {
        Date zonedTime = new Date(time.getTime() + (offset * 1000L));
        Locale fmt = Locale.getDefault(Locale.Category.FORMAT);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", fmt).format(zonedTime);
    }

    public static String formatDateTime(Date date) {
        Locale fmt = Locale.getDefault(Locale.Category.FORMAT);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", fmt).format(date);
    }

    public static String getWeekdayName(Date date) {
        final String[] weekdays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the array; Wednesday
        // is 4, which gives index 3, "Wednesday".
        return weekdays[Math.max(cal.get(Calendar.DAY_OF_WEEK) - 1, 0)];
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public static void enableNoDisturb() {
        String payload = "{\"nlpResults\":{\"pricision\":\"1\",\"domainCode\":\"noDisturb\",\"actionList\":[{\"slots\":{},\"actName\":\"INFORM\"}],\"isFinished\":true,\"intent\":\"set\"},\"hwMsgId\":\"1\",\"errorCode\":\"OK\"}";
        HiSettingAction action = HiSettingAction.getInstance();
        synchronized (action) {
            action.checkResultCode(action.settingsHolder.sendRequest(payload));
        }
    }

    /**
     * This payload differs from enableNoDisturb only in its intent, "close" instead of "set".
     */
    public static void disableNoDisturb() {
        String payload = "{\"nlpResults\":{\"pricision\":\"1\",\"domainCode\":\"noDisturb\",\"actionList\":[{\"slots\":{},\"actName\":\"INFORM\"}],\"isFinished\":true,\"intent\":\"close\"},\"hwMsgId\":\"1\",\"errorCode\":\"OK\"}";
        HiSettingAction action = HiSettingAction.getInstance();
        synchronized (action) {
            action.checkResultCode(action.settingsHolder.sendRequest(payload));
        }
    }

    public static void setBrightness(int percent) {
        // The percentage is clamped to 0–100 before it is embedded, so 150 becomes 100 and -5
        // becomes 0.
        String payload = VarargConcat.concat("{\"confidence\":\"1\",\"engine\":\"local\",\"errorCode\":\"1\",\"nlpResults\":{\"actionList\":[{\"actName\":\"INFORM\",\"slots\":{\"action\":\"modify\",\"percentValue\":\"", Math.max(Math.min(percent, 100), 0), "\",\"target\":\"BrightnessChange\",\"value\":\"totalPercent\"}}],\"domainCode\":\"settings\",\"isFinished\":true}}");
        HiSettingAction action = HiSettingAction.getInstance();
        synchronized (action) {
            action.checkResultCode(action.settingsHolder.sendRequest(payload));
        }
    }
}
