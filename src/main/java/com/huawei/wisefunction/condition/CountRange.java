/*
 * Limits how many times an automatically triggered event may satisfy the condition within a time
 * window. eval reads maxCount, timeInterval, timeUnit and type from the arguments, builds a
 * TimeSlot and hands the counting to CountLimitChecker.checkLimit. Events not flagged autoEvent
 * always pass.
 */
package com.huawei.wisefunction.condition;

import com.huawei.wisefunction.condition.bean.TimeSlot;
import com.huawei.wisefunction.condition.util.CountLimitChecker;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;

/**
 * 限制时间段内触发次数的条件
 */
public class CountRange extends AbsCondition<JSObject> {

  /** CountRange 条件校验中个数上限检查 */
  @Override
  public boolean eval(JSObject event, JSObject argsJSObj) {
    if (event == null) {
      Logger.error("FGC_Condition","count range eval# event is null");
      return false;
    }

    boolean isAutoEvent = getBooleanOrDefault(event.get("autoEvent"), false);
    // Only events whose autoEvent is Boolean true are counted; all others pass without a limit.
    if(!isAutoEvent){
      return true;
    }

    Object maxCountObj = argsJSObj.get("maxCount");
    // A missing maxCount disables the limit and passes, whereas a maxCount that is present but not
    // numeric fails the condition.
    if (maxCountObj == null) {
      Logger.error("FGC_Condition","maxCount is null!");
      return true;
    }

    if (!(maxCountObj instanceof Number)) {
      Logger.error("FGC_Condition","maxCount illegal!");
      return false;
    }
    // intValue truncates fractions, so 2.7 becomes 2; timeInterval below is handled the same way.
    int maxCount = ((Number) maxCountObj).intValue();
    Object timeIntervalObj = argsJSObj.get("timeInterval");
    Object timeUnitObj = argsJSObj.get("timeUnit");
    // From here on, every missing or malformed setting passes the condition instead of failing it.
    if (timeIntervalObj == null || isEmptyValue(timeUnitObj)) {
      Logger.error("FGC_Condition","time Param illegal!");
      return true;
    }
    if (!(timeIntervalObj instanceof Number)) {
      Logger.error("FGC_Condition","timeInterval illegal!");
      return true;
    }
    int timeInterval = ((Number) timeIntervalObj).intValue();
    if (!(timeUnitObj instanceof String)) {
      Logger.warn("FGC_Condition","timeUnit illegal!");
      return true;
    }
    int timeUnit;
    // Unit names map to the codes TimeSlot receives: day 1, hour 2, minute 3; the match is
    // case-sensitive.
    if ("hour".equals(timeUnitObj)) {
      timeUnit = 2;
    } else if ("day".equals(timeUnitObj)) {
      timeUnit = 1;
    } else if ("minute".equals(timeUnitObj)) {
      timeUnit = 3;
    } else {

      Logger.warn("FGC_Condition","timeUnit illegal!");
      return true;
    }

    Object typeObj = argsJSObj.get("type");
    if (isEmptyValue(typeObj) || !(typeObj instanceof String)) {
      Logger.warn("FGC_Condition","typeObj illegal!");
      return true;
    }
    String type = (String) typeObj;
    TimeSlot timeSlot = new TimeSlot(timeInterval, timeUnit, maxCount, type);
    Logger.info(
        "FGC_Condition",
        "CountRange info#timeInterval:%d,timeUnit:%d,maxCount:%d,type:%s",
        timeInterval,
        timeUnit,
        maxCount,
        type);
    return CountLimitChecker.checkLimit(event, timeSlot);
  }

  public final boolean isEmptyValue(Object valueObj) {
    // Only null and the empty string count as empty; whitespace does not.
    return valueObj == null || "".equals(valueObj);
  }

  public final boolean getBooleanOrDefault(Object valueObj, boolean defaultValue) {
    boolean value;
    if (valueObj instanceof Boolean) {
      value = ((Boolean) valueObj).booleanValue();
    } else {
      value = defaultValue;
    }
    return value;
  }
}
