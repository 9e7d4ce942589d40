/*
 * Turns a condition's limit block into CountRange.eval parameters: a maximum count, the key passed
 * on as type, and an interval expressed as a whole number of days, hours or minutes. init parses
 * the interval text with DurationParse, treating the value as seconds and defaulting to 60. It
 * stores the results in fields and copies them into parameters.
 */
package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.model.workflow.utils.DurationParse;
import com.huawei.wisefunction.util.Logger;

public class CountRangeHandler extends AbstractConditionHandler {
    public static final String UNIT_DAY = "day";
    public static final String UNIT_HOUR = "hour";
    public static final String UNIT_MINUTE = "minute";
    public String key;
    /**
     * Stays null when the limit block has no count entry, and is passed on as null.
     */
    public Integer maxCount;
    public Integer timeInterval;
    public String timeUnit;

    public CountRangeHandler() {
        this.endpoint = "CountRange.eval";
    }

    /**
     * initialize parameters by condition json
     */
    @Override
    public void init() {
        parameters = new JSONObject();
        if (condition == null) {
            Logger.error("FGC_Condition", "CountRangeHandler#condition json is null");
            return;
        }
        JSONObject limit = condition.getJSONObject("limit");
        // Without a limit block, parameters remains empty and none of the count fields are
        // touched.
        if (limit == null) {
            Logger.error("FGC_Condition", "CountRangeHandler#limit is null");
            return;
        }
        maxCount = limit.getInteger("count");
        key = limit.getString("key");
        timeInterval = 1;
        timeUnit = UNIT_MINUTE;
        String args = limit.getString("interval");
        // The default of 60 applies when parsing yields nothing or throws, and it maps to 1 minute
        // below.
        long interval = 60;
        try {
            interval = DurationParse.parse(args).orElse(60L);
        } catch (Exception e) {
            Logger.error("FGC_Condition", "CountRangeHandler#parse args error");
        }
        long day = interval / (60L * 60L * 24L);
        long hour = interval / (60L * 60L);
        long minute = interval / 60L;
        // The largest unit with a nonzero quotient wins and the remainder is dropped. For example,
        // 90000 gives 1 day, 5400 gives 1 hour, and 59 or less matches no branch, so the preset 1
        // minute is kept.
        if (day > 0) {
            timeInterval = (int) day;
            timeUnit = UNIT_DAY;
        } else if (hour > 0) {
            timeInterval = (int) hour;
            timeUnit = UNIT_HOUR;
        } else if (minute > 0) {
            timeInterval = (int) minute;
            timeUnit = UNIT_MINUTE;
        }
        parameters.put("maxCount", maxCount);
        parameters.put("type", key);
        parameters.put("timeUnit", timeUnit);
        parameters.put("timeInterval", timeInterval);
    }
}
