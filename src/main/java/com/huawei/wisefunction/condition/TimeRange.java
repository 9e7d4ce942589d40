/*
 * Evaluates a rule's time-range condition. It reads the start and end times from the parameter
 * object and fills in a whole-day default for either one that is missing or empty. It returns
 * false for any value without an hour separator, and otherwise leaves the comparison to
 * TimeUtil.matchTimeRange, which also receives the full parameter object.
 */
package com.huawei.wisefunction.condition;

import android.text.TextUtils;

import com.huawei.wisefunction.action.util.StringAppender;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.TimeUtil;

public class TimeRange extends AbsCondition<JSObject> {
    public TimeRange() {
        // The inherited type name gets ".TimeRange" appended, so this type name extends the base
        // class's name rather than replacing it.
        typeName = StringAppender.appendTemplate(new StringBuilder(), typeName, ".TimeRange");
    }

    @Override
    public boolean eval(JSObject event, JSObject parameter) {
        String result = "illegal event";
        if ((event == null) || (parameter == null)) {
            Logger.error("FGC_Condition", result);
            return false;
        }

        String startTime = parameter.getString("startTime");
        String endTime = parameter.getString("endTime");
        Logger.info("FGC_Condition", "startTime#" + startTime + ";" + "endTime#" + endTime);
        if (TextUtils.isEmpty(startTime)) {
            result = "illegal startTime, use default 0H00";
            Logger.warn("FGC_Condition", result);
            // A missing start falls back to 0H0 instead of failing, so an absent bound widens the
            // window rather than rejecting the rule.
            startTime = "0H0";
        }

        if (TextUtils.isEmpty(endTime)) {
            result = "illegal endTime, use default 23H59";
            Logger.warn("FGC_Condition", result);
            endTime = "23H59";
        }

        // When a value is present but has no hour separator, eval returns false without attempting
        // the time-of-day match.
        if (!TimeUtil.containsHourSeparator(startTime)) {
            result = "startTime illegal";
            Logger.error("FGC_Condition", result);
            return false;
        }

        if (!TimeUtil.containsHourSeparator(endTime)) {
            result = "endTime illegal";
            Logger.error("FGC_Condition", result);
            return false;
        }

        return TimeUtil.matchTimeRange(parameter, startTime, endTime);
    }
}
