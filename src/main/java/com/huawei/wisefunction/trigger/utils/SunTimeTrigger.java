/*
 * Helpers for timed and DSL-expression events: matching intent extras against "$.sourceData."
 * expressions, checking whether a timed event is due, building engine Events from cached records
 * and scheduling sun-time events. evaluateExpression goes through resolveSourceVariables and
 * replaceSourceDataValues, which substitute extra values into the text before ExpressionParser
 * runs it. scheduleSunTimeEvent resolves a sun time through a chain of fallbacks and stores it
 * with a derived triggerTime in the event message. It then registers a daily time fence through
 * AwarenessFenceManager. isTriggerDue and checkTimeThreshold read that triggerTime back and
 * compare it with the current clock.
 */
package com.huawei.wisefunction.trigger.utils;

import android.app.PendingIntent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.util.WeatherUtil;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.parser.expression.ExpressionParser;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.HagCacheManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringResolver;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class SunTimeTrigger {
    /**
     * Window, in milliseconds either side of the register timestamp, in which buildEvent refuses
     * to create an event; buildEvent writes the value as the literal 3000.
     */
    public static final int EVENT_REGISTER_DELAY_MS = 3000;
    
    /**
     * Matches a placeholder such as {$.sourceData.level}: an opening brace, "$.", then the
     * shortest run up to the next closing brace.
     */
    public static final String SOURCE_DATA_PATTERN = "\\{\\$\\..*?\\}";
    
    public static final int SUN_TIME_TYPE_COUNT = 2;
    public static final int LAST_HOUR_OF_DAY = 23;
    public static final int MILLIS_PER_DAY = 86400000;
    
    public SunTimeTrigger() {
    }
    
    public static SunTimeTrigger getInstance() {
        return SunTimeHolder.getInstance();
    }
    
    /**
     * Only placeholders that pass this check are substituted. For example, {$.other.x} matches the
     * pattern but is dropped here and stays in the expression text.
     */
    public static boolean isSourceDataExpression(String expression) {
        return ! StringUtils.isBlank(expression) && expression.startsWith("$.sourceData.");
    }
    
    /**
     * Any exception during evaluation, such as one from a null extras bundle, is reported to
     * analytics and treated as not matching.
     */
    public boolean evaluateExpression(String expression, Bundle extras, String from) {
        try {
            return evaluateBundleExpression(expression, extras);
        } catch (Exception e) {
            HiAnalyticsReporter.ReporterHolder.getInstance().logError("expression not support");
            return false;
        }
    }
    
    public final boolean evaluateBundleExpression(String expression, Bundle extras) {
        // Copies every extra into a JSON object so JSONPath can look values up by name.
        JSONObject sourceData = new JSONObject();
        for (String key : extras.keySet()) {
            sourceData.put(key, extras.get(key));
        }
        String replacedExpression = resolveSourceVariables(sourceData, expression);
        Object result = null;
        try {
            // A parse failure leaves result null, which the return line treats as false.
            result = new ExpressionParser(replacedExpression).parseAndRun();
        } catch (ExpressionException e) {
            Logger.error("FGC_Event", "check dsl event's expression#ExpressionException");
        }
        Logger.info("FGC_Event", "check dsl event's expression#" + result);
        // Only a Boolean true counts; numbers, strings and null all yield false.
        return ((result instanceof Boolean) && ((Boolean) result).booleanValue());
    }
    
    public boolean isTriggerDue(JSONObject js) {
        // One-element array used as an out-parameter: checkTimeThreshold sets it to true when the
        // match only holds across midnight.
        boolean[] delta = new boolean[1];
        Calendar now = Calendar.getInstance();
        if (!checkTimeThreshold(js, now, delta)) {
            return false;
        }
        // 取出事件中设置的日期时间，如果跟当前时间匹配，则返回true
        JSObject wisesJs = new JSObject(js);
        if (delta[0]) { // 跨天的情况都是修正一天
            // Example with time-of-day values in milliseconds and a deviation of 60000:
            // triggerTime 86380000 (23:59:40) against a clock of 00:00:10 gives a diff of
            // 86370000. That is above 86340000, so delta is true. The hour is 0, so the calendar
            // steps back a day; at hour 23, with a trigger just after midnight, it steps forward
            // instead.
            if (now.get(11) == LAST_HOUR_OF_DAY) {
                now.add(5, 1);
            } else {
                now.add(5, -1);
            }
        }
        // The date fields in the event JSON are matched against the possibly shifted calendar.
        return TimeUtil.matchCalendarFields(wisesJs, now);
    }
    
    /**
     * Returns true for an absent triggerTime, so such events are checked by date fields alone, and
     * false for a non-numeric value. The clock is rebuilt as a string like "7H5M9" for 07:05:09
     * and parsed by the same TimeUtil method that produced triggerTime in scheduleSunTimeEvent.
     */
    public final boolean checkTimeThreshold(JSONObject js, Calendar now, boolean[] delta) {
        String triggerTime = js.getString("triggerTime");
        if (TextUtils.isEmpty(triggerTime)) {
            Logger.warn("FGC_Event", "expect trigger time is empty!");
            return true;
        }
        try {
            long expectTriggerTime = Long.parseLong(triggerTime);
            long realTriggerTime = TimeUtil.parseTimeOfDayMillis(String.valueOf(now.get(11)) + "H" + now.get(12) + "M" + now.get(13));
            // Absolute difference, so early and late firing count the same.
            long diff = Math.max(expectTriggerTime, realTriggerTime) - Math.min(expectTriggerTime, realTriggerTime);
            if (diff <= EngineConfig.InstanceHolder.getInstance().getTimeDeviation()) {
                delta[0] = false;
                return true;
            } else if (diff > 86400000 - EngineConfig.InstanceHolder.getInstance().getTimeDeviation()) {
                delta[0] = true;
                return true;
            } else {
                Logger.error("FGC_Event", "actual trigger time is over threshold! expect time is " + expectTriggerTime);
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.warn("FGC_Event", "expect trigger time is illegal!");
            return false;
        }
    }
    
    /**
     * Returns the field cast to String, or null when it is absent; a non-string value makes the
     * cast throw ClassCastException.
     */
    public final String getStringField(String field, JSONObject js) {
        Object val = js.get(field);
        if (val != null) {
            return (String) val;
        }
        return null;
    }
    
    /**
     * Example: "{$.sourceData.a} == {$.sourceData.a} && {$.x}" yields the names $.sourceData.a
     * twice and $.x. distinct keeps one $.sourceData.a, and the filter drops $.x.
     */
    public final String resolveSourceVariables(JSONObject sourceData, String expression) {
        Matcher sourceDataMatcher = Pattern.compile(SOURCE_DATA_PATTERN).matcher(expression);
        ArrayList<String> parameterNames = new ArrayList<>();
        while (sourceDataMatcher.find()) {
            // Strips both braces, leaving the JSONPath text.
            String parameterName = sourceDataMatcher.group().replaceAll("[{}]", "");
            parameterNames.add(parameterName);
        }
        return replaceSourceDataValues(parameterNames.stream()
                                               .distinct()
                                               .filter(SunTimeTrigger::isSourceDataExpression)
                                               .collect(Collectors.toList()),
                sourceData, expression);
    }
    
    public final String replaceSourceDataValues(List<String> parameterNames, JSONObject sourceData, String expression) {
        for (String parameterName : parameterNames) {
            // Rewrites the path relative to the extras object, e.g. $.sourceData.level becomes
            // $.level.
            String targetName = parameterName.replace("$.sourceData.", "$.");
            Object realVal = JSONPath.eval(sourceData, targetName);
            String replaceStr = "";
            // Formats each value as literal expression text: numbers as they are and booleans as
            // true or false. Arrays give their first element. Any other type, including null for a
            // missing key, stops the loop and returns an empty expression.
            if (realVal instanceof Number) {
                replaceStr = String.valueOf(realVal);
            } else if (realVal instanceof String) {
                replaceStr = (String) realVal;
                // Strings are wrapped in double quotes unless they already start with one; for
                // example, high becomes "high", so the parser sees a string literal.
                if (replaceStr.charAt(0) != '\"') {
                    replaceStr = "\"" + realVal + "\"";
                }
            } else if ((realVal instanceof Boolean) || (realVal instanceof JSONArray)) {
                if (realVal instanceof JSONArray) {
                    realVal = ((JSONArray) realVal).get(0);
                }
                replaceStr = String.valueOf(realVal);
            } else {
                Logger.error("FGC_Event", "not support the data type.");
                return "";
            }
            if (!TextUtils.isEmpty(replaceStr)) {
                // String.replace swaps every occurrence of the placeholder, which is why each name
                // needs handling only once.
                expression = expression.replace("{" + parameterName + "}", replaceStr);
            } else {
                Logger.error("FGC_Event", "illegal actual value");
                return "";
            }
        }
        return expression;
    }
    
    /**
     * Returns null when the cache is within 3000 ms of its register time, before or after, since
     * the difference is absolute. It also returns null when scenario id, flow id or event name is
     * empty. Virtual app id is optional and set only when present.
     */
    public Event buildEvent(EventCache eventCache) {
        long registerTimestamp = eventCache.getRegisterTimestamp();
        if (Math.abs(System.currentTimeMillis() - registerTimestamp) < 3000) {
            Logger.info("FGC_Event", "event can not trigger when register");
            return null;
        }
        String sid = eventCache.getScenarioId();
        if (TextUtils.isEmpty(sid)) {
            Logger.error("FGC_Event", "illegal scenarioId");
            return null;
        }
        Logger.info("FGC_Event", "match sid#" + StringUtils.maskSensitive(sid));
        String fid = eventCache.getFlowId();
        if (TextUtils.isEmpty(fid)) {
            Logger.error("FGC_Event", "illegal flowId");
            return null;
        }
        String vid = eventCache.getVirtualAppId();
        String vidInfo = TextUtils.isEmpty(vid) ? "" : ", vid#" + StringUtils.maskSensitive(vid);
        Logger.info("FGC_Event", "match fid#" + StringUtils.maskSensitive(fid) + vidInfo);
        String eventName = eventCache.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            Logger.error("FGC_Event", "illegal ruleId");
            return null;
        }
        Logger.info("FGC_Event", "match event name#" + StringUtils.maskSensitive(eventName));
        Event event = new Event();
        event.set("flowId", fid);
        event.set("scenarioId", sid);
        String virtualAppId = eventCache.getVirtualAppId();
        if (!TextUtils.isEmpty(virtualAppId)) {
            event.set("virtualAppId", virtualAppId);
        }
        event.set("eventName", eventName);
        event.set("from", "huawei.dte");
        event.set("eventMessage", eventCache.getEventMessage());
        event.set("eventAbstract", eventCache.getEventAbstract());
        event.set("expression", eventCache.getEventExpression());
        return event;
    }
    
    /**
     * Tries sources in order and returns the first value TimeUtil.isTimeOfDayValid accepts: the
     * HAG cache for tomorrow, then the weather app (skipped on car devices), then the last stored
     * sun time for key. After that come the "sunTime" already in the message and finally
     * WeatherUtil's default. A HAG fetch is requested through cacheSunTimeEvent on every call,
     * before the cached value is read.
     */
    @NonNull
    public final String resolveSunTime(Event event, JSONObject eventMessageJson, int sunTimeType, String key, long currentTime) {
        cacheSunTimeEvent(event, eventMessageJson.getString("city"));
        String sunTime = HagCacheManager.InstanceHolder.getInstance().getTomorrowSunTime(sunTimeType);
        if (TimeUtil.isTimeOfDayValid(sunTime)) {
            return sunTime;
        }
        if (! SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_Event", "get sun time form weather app");
            sunTime = WeatherUtil.getSunTime(sunTimeType, currentTime);
            if (TimeUtil.isTimeOfDayValid(sunTime)) {
                return sunTime;
            }
        }
        Logger.info("FGC_Event", "get last sun time");
        sunTime = WeatherUtil.formatLastSunTime(key);
        if (TimeUtil.isTimeOfDayValid(sunTime)) {
            return sunTime;
        }
        Logger.info("FGC_Event", "get sun time from js");
        // Falls back to a sunTime that an earlier scheduling run wrote into the message;
        // non-string values are ignored.
        Object jsObj = eventMessageJson.get("sunTime");
        if (jsObj instanceof String) {
            sunTime = (String) jsObj;
            if (TimeUtil.isTimeOfDayValid(sunTime)) {
                return sunTime;
            }
        }
        Logger.info("FGC_Event", "get default sun time");
        return WeatherUtil.getDefaultSunTime(sunTimeType);
    }
    
    /**
     * Passes only the event's ids, plus scenarioId inside an extension map, to fetchSunFromHag
     * together with the city.
     */
    public final void cacheSunTimeEvent(Event event, String city) {
        Event message = new Event();
        message.set("virtualAppId", event.get("virtualAppId"));
        message.set("scenarioId", event.get("scenarioId"));
        message.set("flowId", event.get("flowId"));
        Map<String, String> extension = new HashMap<>();
        extension.put("scenarioId", (String) event.get("scenarioId"));
        message.set("extension", extension);
        HagCacheManager.InstanceHolder.getInstance().fetchSunFromHag(message, city);
    }
    
    /**
     * True only when year, month and day are all present and non-empty.
     */
    public boolean hasDateFields(JSONObject js) {
        String year = getStringField("year", js);
        String month = getStringField("month", js);
        String day = getStringField("day", js);
        return ! TextUtils.isEmpty(year) && ! TextUtils.isEmpty(month) && ! TextUtils.isEmpty(day);
    }
    
    /**
     * Returns true when eventName is one of the two beacon scan time events and has been handled
     * here; false means it is some other event.
     */
    public boolean handleBeaconTimeEvent(String eventName) {
        if ("beaconScanTaskTimeEvent".equals(eventName)) {
            Logger.info("FGC_Event", "time event for check beacon scan task");
            BeaconScanManager.ManagerHolder.getInstance().checkScanTask();
            return true;
        } else if ("recoverBeaconScanTaskTimeEvent".equals(eventName)) {
            Logger.info("FGC_Event", "time event for recover beacon scan task");
            BeaconScanManager.ManagerHolder.getInstance().recoverNearbyScan();
            return true;
        }
        return false;
    }
    
    /**
     * key names a config entry holding the last sun time as epoch milliseconds, and empty,
     * non-numeric or non-positive values give false. Otherwise the year, month and day of month of
     * that instant are compared with today in the default time zone.
     */
    public boolean isSunTimeToday(String key) {
        String lastSunTime = SpManager.SpManagerHolder.getInstance().getConfigString(key);
        if (TextUtils.isEmpty(lastSunTime)) {
            Logger.warn("FGC_Event", "lastSunTime is empty!");
            return false;
        }
        InfoLogger.logInfo("last time is ", lastSunTime, "FGC_Event");
        try {
            long lastTime = Long.parseLong(lastSunTime);
            if (lastTime <= 0) {
                Logger.warn("FGC_Event", "lastSunTime is illegal!");
                return false;
            }
            Calendar lastSunCld = Calendar.getInstance();
            lastSunCld.setTimeInMillis(lastTime);
            int oldYear = lastSunCld.get(1);
            int oldMonth = lastSunCld.get(2);
            int oldDate = lastSunCld.get(5);
            Calendar todayCld = Calendar.getInstance();
            int todayYear = todayCld.get(1);
            int todayMonth = todayCld.get(2);
            int todayDate = todayCld.get(5);
            if (todayYear == oldYear && oldMonth == todayMonth && oldDate == todayDate) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            Logger.error("FGC_Event", "parse lastSunTime error.");
            return false;
        }
    }
    
    /**
     * Requires API 26 for PendingIntent.getForegroundService. The message must hold sunTimeType as
     * an Integer equal to 3 or 4; any other value returns without registering anything.
     */
    @RequiresApi(api = 26)
    public void scheduleSunTimeEvent(Event currentEvent, JSONObject eventMessageJson, String key, SafeIntent trustedIntent, EventCache eventCache) {
        Object sunTimeTypeObj = eventMessageJson.get("sunTimeType");
        if (! (sunTimeTypeObj instanceof Integer)) {
            Logger.warn("FGC_Event", "illegal sunTimeType");
            return;
        }
        int sunTimeType = ((Integer) sunTimeTypeObj).intValue();
        if (sunTimeType != 3 && sunTimeType != 4) {
            Logger.error("FGC_Event", "unknown sunTimeType#" + sunTimeType);
            return;
        }
        long currentTime = System.currentTimeMillis();
        int timeOffset = 0;
        Object offsetObj = eventMessageJson.get("timeOffset");
        // timeOffset is parsed from its string form: an Integer 30 or a String "30" gives 30,
        // while 1.5 throws NumberFormatException and the offset stays 0.
        if (! Objects.isNull(offsetObj)) {
            String offsetText = String.valueOf(offsetObj);
            try {
                timeOffset = Integer.parseInt(offsetText);
            } catch (ClassCastException | NumberFormatException e) {
                Logger.error("FGC_Event", "ClassCast err of Float, illegal timeOffset");
            }
        }
        String sunTime = resolveSunTime(currentEvent, eventMessageJson, sunTimeType, key, currentTime);
        // triggerDate is the sun time shifted by timeOffset; its parsed form, stored as
        // triggerTime, is what checkTimeThreshold later compares with the clock.
        String triggerDate = WeatherUtil.adjustTimeByOffset(sunTime, timeOffset);
        eventMessageJson.put("sunTime", sunTime);
        eventMessageJson.put("triggerTime", String.valueOf(TimeUtil.parseTimeOfDayMillis(triggerDate)));
        eventMessageJson.put("timeOffset", Integer.valueOf(timeOffset));
        // Without awareness support or a cache record, the message travels in the intent and the
        // fence is keyed by the intent action, so trustedIntent is required. Otherwise the updated
        // message is saved in the cache, and the fence is keyed by an id built from virtual app
        // id, flow id and event name, with no PendingIntent.
        if (! AwarenessConnector.getInstance().isSupported() || eventCache == null) {
            if (trustedIntent == null) {
                Logger.error("FGC_Event", "repeatRegister failed, intent is null");
                return;
            }
            trustedIntent.putExtra("eventMessage", eventMessageJson.toJSONString());
            // The action is set to key before the PendingIntent is built, and the same action
            // becomes the id passed to registerTimeFence.
            trustedIntent.setAction(key);
            PendingIntent pintent = PendingIntent.getForegroundService(AndroidUtil.getApplication(), 0, trustedIntent, 268435456);
            AwarenessFenceManager.FenceManagerHolder.getInstance().registerTimeFence(triggerDate, trustedIntent.getAction(), pintent);
            return;
        }
        // Saved before registering, so the stored message already holds the new sunTime,
        // triggerTime and timeOffset.
        eventCache.setEventMessage(JSON.toJSONString(eventMessageJson));
        EventCacheDao.getInstance().save(eventCache);
        String awarenessId = StringResolver.StringResolverHolder.getInstance().resolveString(eventCache.getVirtualAppId(), eventCache.getFlowId(), eventCache.getEventName());
        AwarenessFenceManager.FenceManagerHolder.getInstance().registerTimeFence(triggerDate, awarenessId, null);
    }
    
    /**
     * Holder class giving lazy, once-only creation of the shared instance through JVM class
     * initialization.
     */
    public static final class SunTimeHolder {
        public static final SunTimeTrigger INSTANCE = new SunTimeTrigger();
        
        public static SunTimeTrigger getInstance() {
            return INSTANCE;
        }
    }
}
