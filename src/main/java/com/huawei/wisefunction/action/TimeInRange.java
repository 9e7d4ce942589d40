/*
 * Condition check on a time window given as startTime and endTime strings in the hour-separator
 * form noted below, such as 8H00. The comparison itself is delegated to TimeUtil.matchTimeRange. A
 * missing bound defaults to 0H0 or 23H59, and a bound without the hour separator makes the result
 * false before TimeUtil compares anything.
 */
package com.huawei.wisefunction.action;

import android.text.TextUtils;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.TimeUtil;

/**
 * 时间条件的下发
 */
public class TimeInRange extends AbstractAction {
    // 输入时间格式为： 8H00
    public static final String TAG = TimeInRange.class.getSimpleName();

    /**
     * 确定时间范围内
     *
     * @param event event
     * @param actionParams actionParams
     * @return 是否在范围内
     */
    public boolean insideOfRange(Event event, JSObject actionParams) {
        // A null event or actionParams returns false, while a bad inputParameter below throws
        // instead.
        if (event == null || actionParams == null) {
            Logger.error("FGC_Condition", "illegal event");
            return false;
        }

        Object inputParameter = actionParams.get("inputParameter");
        if (!(inputParameter instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), TAG, "get params failed: error input parameter 'inputParameter'",
                "FGC_Action", "illegal input param 'inputParameter'");
        }

        JSObject inputParam = (JSObject) inputParameter;

        String startTime = inputParam.getString("startTime");
        String endTime = inputParam.getString("endTime");
        Logger.info("FGC_Action", "startTime#" + startTime + ";endTime#" + endTime);
        // isEmpty covers both null and ""; the start default is written as "0H0" even though the
        // log text says 0H00.
        if (TextUtils.isEmpty(startTime)) {
            Logger.warn("FGC_Action", "illegal startTime, use default 0H00");
            startTime = "0H0";
        }
        if (TextUtils.isEmpty(endTime)) {
            Logger.warn("FGC_Action", "illegal endTime, use default 23H59");
            endTime = "23H59";
        }
        // Only the presence of the separator is checked here; all other parsing is left to
        // TimeUtil.
        if (!TimeUtil.containsHourSeparator(startTime)) {
            Logger.error("FGC_Action", "startTime illegal");
            return false;
        }
        if (!TimeUtil.containsHourSeparator(endTime)) {
            Logger.error("FGC_Action", "endTime illegal");
            return false;
        }
        // The whole inputParam is passed along with the two bounds, so TimeUtil sees every input
        // field.
        return TimeUtil.matchTimeRange(inputParam, startTime, endTime);
    }
}
