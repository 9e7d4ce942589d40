/*
 * Schedules a time-of-day trigger for a rule. register fills timeMessage from the arguments and
 * picks a time from sunrise or sunset for a location, or from the cron or time argument. It then
 * shifts that time by a clamped offset and validates it. With an incomplete date it registers a
 * repeating time fence, otherwise a one-time fence on that date. timeMessage is turned into JSON
 * by reflection and goes both into the service intent and, when the awareness connector is
 * supported, into a saved cache row. getSunTime tries several sources in turn, and unregister
 * removes both fence kinds for the identifier.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.ErrorLogger;
import com.huawei.wisefunction.action.util.StringAppender;
import com.huawei.wisefunction.action.util.WeatherUtil;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.trigger.bean.TimeMessage;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.HagCacheManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * TimeEvent
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class TimeEvent extends EventRegistrar {
    public static final String NULL_STRING = "null";

    /**
     * Offsets with absolute value at or above this are clamped to one less: 1500 becomes 1439,
     * -2000 becomes -1439.
     */
    public static final Integer MAX_TIME_OFFSET = 1440;

    /**
     * Time-of-day text set by register; for a full date it is rewritten to carry the date prefix.
     */
    public String triggerTime;

    /**
     * Filled by fillTimeMessage and resolveLocationTime, then read field by field by
     * buildExtensionJson.
     */
    public TimeMessage timeMessage = new TimeMessage();

    @Override
    public boolean register() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Event", "time event register.illegal context#" + StringUtils.maskSensitive(getFlowId()));
            return false;
        }
        Logger.info("FGC_Event", "time event register fid#" + StringUtils.maskSensitive(getFlowId()));
        // Must run first: the year, month and day read below and the JSON built later both come
        // from timeMessage.
        fillTimeMessage();
        Integer timeOffset = 0;
        JSONObject location = null;
        try {
            // Location and offset share one try: a JSON error on location skips the offset parse,
            // leaving offset 0, while a bad offset after a valid location keeps the location.
            location = JSON.parseObject(String.valueOf(getArg("location")));
            Object timeOffsetObj = getArg("timeOffset");
            if (!Objects.isNull(timeOffsetObj)) {
                timeOffset = Integer.parseInt(String.valueOf(timeOffsetObj));
            }
        } catch (JSONException e) {
            Logger.warn("FGC_Event", "not json type");
        } catch (ClassCastException | NumberFormatException e) {
            Logger.warn("FGC_Event", "not Float type");
        }
        // 校验timeOffset的合法性
        if (Math.abs(timeOffset) >= MAX_TIME_OFFSET) {
            Logger.warn("FGC_Event", "illegal timeOffset val");
            timeOffset = timeOffset > 0 ? MAX_TIME_OFFSET - 1 : -(MAX_TIME_OFFSET - 1);
        }
        // The location path can yield null for a partial location or a type other than sunrise or
        // sunset.
        if (location != null) {
            triggerTime = resolveLocationTime(location);
        } else {
            Logger.warn("FGC_Event", "location is null");
            triggerTime = getCronOrTime();
        }
        // 根据时间offset调整需要注册围栏的时间
        triggerTime = WeatherUtil.adjustTimeByOffset(triggerTime, timeOffset);
        // An invalid time returns false before any intent, cache row or fence is created.
        if (!TimeUtil.isTimeOfDayValid(triggerTime)) {
            Logger.error("FGC_Event", "time is illegal!");
            return false;
        }

        // Built while triggerTime is still time-of-day only, so the intent's triggerTime is that
        // time's parsed milliseconds.
        PendingIntent pendingIntent = buildAlarmIntent(application, timeOffset);

        String year = timeMessage.getYear();
        String month = timeMessage.getMonth();
        String day = timeMessage.getDay();

        // With a full date, a date and time not after now means the one-time trigger already
        // passed; an incomplete date always passes this check.
        if (!isFutureDate(year, month, day, triggerTime)) {
            Logger.info("FGC_Event", "time has pass");
            return false;
        }
        // When supported, the same extension JSON is saved as a cache row and the PendingIntent is
        // dropped, so the fence is registered with a null intent.
        if (AwarenessConnector.getInstance().isSupported()) {
            // 存入数据库 cronOrTime 更新成具体的triggerTime
            EventCache registTimeeventCache = new EventCache();
            registTimeeventCache.setEventType("timeEvent");
            JSONObject timeObj = buildExtensionJson();
            timeObj.put("triggerTime", String.valueOf(TimeUtil.parseTimeOfDayMillis(triggerTime)));
            timeObj.put("timeOffset", timeOffset);
            registTimeeventCache.setEventMessage(JSON.toJSONString(timeObj));
            saveEvent(registTimeeventCache);
            pendingIntent = null;
        }
        // Incomplete date: repeating fence at the plain time; full date: triggerTime becomes
        // year-month-day, the letter D, then the time, and a one-time fence is used.
        if (isDateIncomplete(year, month, day)) {
            AwarenessFenceManager.FenceManagerHolder.getInstance().registerTimeFence(
                    triggerTime, buildIdentifier(), pendingIntent);
            Logger.info("FGC_Event", "loopTime event register done#" + StringUtils.maskSensitive(getFlowId()));
        } else {
            triggerTime = year + "-" + month + "-" + day + "D" + triggerTime;
            AwarenessFenceManager.FenceManagerHolder.getInstance().registerOneTimeFence(triggerTime,
                    buildIdentifier(), pendingIntent);
            Logger.info("FGC_Event", "onetime event register done#" + StringUtils.maskSensitive(getFlowId()));
        }
        return true;
    }

    /**
     * Calls registerHagEvent on every call before reading the cache. It then falls back in order
     * to the weather app (skipped on car devices), the last trigger time for this identifier, the
     * cron or time argument, and finally a default for the type, so it never returns null.
     */
    @NonNull
    public final String getSunTime(int type, String city) {
        // 优先从缓存获取数据
        registerHagEvent(city);
        String sunSetTime = HagCacheManager.InstanceHolder.getInstance().getNextSunTime(type);
        if (TimeUtil.isTimeOfDayValid(sunSetTime)) {
            return sunSetTime;
        }
        // 没有从缓存获取到,且不是车机，从天气应用获取日出时间
        if (!SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_Event", "get sun time from weather app");
            sunSetTime = WeatherUtil.getSunTime(type, System.currentTimeMillis());
            if (TimeUtil.isTimeOfDayValid(sunSetTime)) {
                return sunSetTime;
            }
        }

        // 仍未获取到,则使用上次触发的时间
        Logger.info("FGC_Event", "get last trigger sun time");
        sunSetTime = WeatherUtil.formatLastSunTime(buildIdentifier());
        if (TimeUtil.isTimeOfDayValid(sunSetTime)) {
            return sunSetTime;
        }
        // 再从规则参数 cron/time 获取
        Logger.info("FGC_Event", "get sun time from js");
        sunSetTime = getCronOrTime();
        if (TimeUtil.isTimeOfDayValid(sunSetTime)) {
            return sunSetTime;
        }
        // 以上都没有获取到,则使用默认值
        Logger.info("FGC_Event", "get default sun time");
        return WeatherUtil.getDefaultSunTime(type);
    }

    @Override
    public void unregister() {
        // Builds the same service intent as buildAlarmIntent without fenceType or eventMessage;
        // extras do not affect matching, so it matches the registered PendingIntent. Both fence
        // kinds are removed with an empty time because unregister does not know which kind was
        // registered.
        Application application = AndroidUtil.getApplication();
        Intent scheduleIntent = new Intent(application, TimeEventService.class);
        putEventExtras(scheduleIntent);

        PendingIntent pendingIntent;
        // 兼容8.0以后
        pendingIntent = PendingIntent.getForegroundService(application,
                0, scheduleIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        String identifier = buildIdentifier();
        replaceCachedEvent();
        AwarenessFenceManager.FenceManagerHolder.getInstance().unregisterOneTimeFence("", identifier, pendingIntent);
        AwarenessFenceManager.FenceManagerHolder.getInstance().unregisterTimeFence("", identifier, pendingIntent);
    }

    /**
     * Each declared TimeMessage field becomes a key named after the field, so a new field is
     * picked up automatically. Null values are left out, and a field that cannot be read is logged
     * and skipped.
     */
    public final JSONObject buildExtensionJson() {
        JSONObject timeObj = new JSONObject();
        Field[] fields = TimeMessage.class.getDeclaredFields();
        for (Field item : fields) {
            item.setAccessible(true);
            try {
                Object value = item.get(timeMessage);
                if (Objects.nonNull(value)) {
                    timeObj.put(item.getName(), value);
                }
            } catch (IllegalAccessException e) {
                Logger.error("FGC_Event", "time event build extension error");
            }
        }
        return timeObj;
    }

    @Nullable
    public final String getCronOrTime() {
        String cronOrTime = TimeUtil.reorderCronTime(String.valueOf(getArg("cron")));
        if (TextUtils.isEmpty(cronOrTime)) {
            Logger.error("FGC_Event", "cron is illegal!");
            cronOrTime = String.valueOf(getArg("time"));
        }
        return cronOrTime;
    }

    /**
     * Asks for fresh sun data for the city, tagging the request with this rule's app, scenario and
     * flow ids and a scenarioId extension.
     */
    public final void registerHagEvent(String city) {
        Event event = new Event();
        event.set("virtualAppId", virtualAppId);
        event.set("scenarioId", scenarioCardId);
        event.set("flowId", flowId);
        Map<String, String> extension = new HashMap<>();
        extension.put("scenarioId", scenarioCardId);
        event.set("extension", extension);
        HagCacheManager.InstanceHolder.getInstance().fetchSunFromHag(event, city);
    }

    /**
     * Doubles are truncated through intValue, so 5.0 and 5.9 both give "5"; a missing argument or
     * any other type gives an empty string.
     */
    public final String getArgAsString(String key) {
        Object arg = getArg(key);
        if (arg instanceof String) {
            return (String) arg;
        }
        if (arg instanceof Double) {
            return String.valueOf(((Double) arg).intValue());
        }
        if (arg instanceof Integer) {
            return String.valueOf(arg);
        }
        return "";
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before
     * the new one is created.
     */
    public final PendingIntent buildAlarmIntent(Context context, int timeOffset) {
        // 构造Intent   put 所依赖的过程参数
        Intent scheduleIntent = new Intent(context, TimeEventService.class);
        scheduleIntent.putExtra("fenceType", "time_fence");
        putEventExtras(scheduleIntent);

        JSONObject timeObj = buildExtensionJson();
        timeObj.put("triggerTime", String.valueOf(TimeUtil.parseTimeOfDayMillis(triggerTime)));
        timeObj.put("timeOffset", timeOffset);
        scheduleIntent.putExtra("eventMessage", JSON.toJSONString(timeObj));

        PendingIntent pendingIntent;
        // 兼容8.0以后
        pendingIntent = PendingIntent.getForegroundService(context,
                0, scheduleIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    @Nullable
    public final String resolveLocationTime(JSONObject location) {
        String province = location.getString("province");
        String city = location.getString("city");
        String type = location.getString("type");
        timeMessage.setCity(city);
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(type)) {
            return getCronOrTime();
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(type)) {
            Logger.error("FGC_Event", "location is illegal!");
            return null;
        }
        String time;
        if ("sunset".equals(type) || "sunrise".equals(type)) {
            int sunTimeType = "sunrise".equals(type) ? 3 : 4;
            time = getSunTime(sunTimeType, city);
            timeMessage.setSunTimeType(sunTimeType).setSunTime(time);
        } else {
            Logger.error("FGC_Event", "can not confirm sunrise or sunset!");
            return null;
        }
        return time;
    }

    /**
     * True when any one of the three date parts is missing, which register treats as a repeating
     * schedule.
     */
    public final boolean isDateIncomplete(String year, String month, String day) {
        return StringUtils.isNullOrEmpty(year)
                || StringUtils.isNullOrEmpty(month)
                || StringUtils.isNullOrEmpty(day);
    }

    public final boolean isFutureDate(String year, String month, String day, String time) {
        if (isDateIncomplete(year, month, day)) {
            return true;
        }
        // Same year-month-day, D, time form that register uses for one-time fences.
        String dateTime = StringAppender.appendTemplate(
                new StringBuilder().append(year).append("-").append(month).append("-").append(day), "D", time);
        long triggerDate = TimeUtil.parseDateTimeMillis(dateTime);
        // A parse failure counts as not in the future, so register returns false.
        if (triggerDate == -1) {
            ErrorLogger.logError("trans registerTime to timestamp error, time = ", dateTime, "FGC_Event");
            return false;
        }
        // 触发时间已过期
        if (triggerDate <= System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    /**
     * Year, month and day go through getArgAsString so numeric arguments become whole-number text.
     * Defaults apply when the text reports empty: every day of the week, and false for both skip
     * flags.
     */
    public final void fillTimeMessage() {
        String year = getArgAsString("year");
        String month = getArgAsString("month");
        String day = getArgAsString("day");
        String dayOfWeek = String.valueOf(getArg("dayOfWeek"));
        if (StringUtils.isNullOrEmpty(dayOfWeek)) {
            Logger.info("FGC_Event", "dayOfWeek is empty");
            dayOfWeek = "1,2,3,4,5,6,7";
        }
        String skipHoliday = String.valueOf(getArg("skipHoliday"));
        if (StringUtils.isNullOrEmpty(skipHoliday)) {
            skipHoliday = "false";
        }
        String skipWorkday = String.valueOf(getArg("skipWorkday"));
        if (StringUtils.isNullOrEmpty(skipWorkday)) {
            skipWorkday = "false";
        }
        timeMessage.setYear(year)
                .setMonth(month)
                .setDay(day)
                .setDayOfWeek(dayOfWeek)
                .setSkipHoliday(skipHoliday)
                .setSkipWorkday(skipWorkday);
    }
}
