/*
 * Matches a manually triggered event to a scenario: true only when the event's scenarioId,
 * converted with toString, equals the configured id.
 */
package com.huawei.wisefunction.condition;

import android.text.TextUtils;

import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;

/**
 * 按场景id匹配手动触发事件的条件
 */
public class Manual extends AbsCondition<String> {

  @Override
  public boolean eval(JSObject event, String scenarioId) {
    if (event == null) {
      Logger.error("FGC_Condition", "event is null");
      return false;
    }
    if (TextUtils.isEmpty(scenarioId)) {
      Logger.error("FGC_Condition", "scenario id is empty");
      return false;
    }
    // A missing key fails the check, while a numeric scenarioId of 42 still matches the configured
    // "42".
    Object scenarioIdObj = event.get("scenarioId");
    if (scenarioIdObj == null) {
      Logger.error("FGC_Condition", "not contains scenario id");
      return false;
    }
    return scenarioId.equals(scenarioIdObj.toString());
  }
}
