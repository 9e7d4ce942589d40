/*
 * Matches an event against configured key/value pairs. Every args key that the event also has must
 * match, and keys the event lacks are skipped. String pairs go through matchesValue, which accepts
 * a comma-separated list of allowed values; all other values must be equal by Objects.equals.
 */
package com.huawei.wisefunction.condition;

import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;

import java.util.Map;
import java.util.Objects;

/**
 * 按配置项匹配事件属性的条件
 *
 */
public class EventRange extends AbsCondition<JSObject> {

  public EventRange() {
    this.typeName = typeName + ".EventRange";
  }

  @Override
  public boolean eval(JSObject event, JSObject argsJSObject) {

    // With empty args, or args whose keys none appear in the event, nothing is rejected and eval
    // returns true.
    Map<String, Object> argsMap = (Map<String, Object>) argsJSObject.toMap();

    for (Map.Entry<String, Object> argsEntry : argsMap.entrySet()) {
      Object keyObj = argsEntry.getKey();
      // 若不是String，忽略
      if (!(keyObj instanceof String)) {
        continue;
      }
      // 若event没这一项，忽略
      Object eventValueObj = event.get((String) keyObj);
      if (eventValueObj == null) {
        continue;
      }

      // Objects.equals also compares types, so an Integer 1 and a Long 1 do not match.
      Object argsValueObj = argsEntry.getValue();

      // 若配置项的值和事件的值都是String，走特殊的matchesValue，支持多个值的比较
      if ((argsValueObj instanceof String) && (eventValueObj instanceof String)) {
        if (!matchesValue((String) argsValueObj, (String) eventValueObj)) {
          return false;
        }
      } else if (!Objects.equals(argsValueObj, eventValueObj)) {
        // 值不相同，不满足条件，返回false
        Logger.error("FGC_Condition", "fail to match " + keyObj);
        return false;
      }
    }
    return true;
  }

  /**
   * 判断配置项和事件项是否相等，配置值支持多个值同时存在（以逗号分隔）
   *
   * @param configValue：配置项的值
   * @param eventValue：事件项的值
   * @return true/false
   */
  public final boolean matchesValue(String configValue, String eventValue) {
    // 配置值和事件值一样，直接返回true
    if (eventValue.equals(configValue)) {
      return true;
    }

    // 配置值不仅一个值，以逗号分隔，拆开一个个比较
    String[] valueArray = configValue.split(",");
    for (String value : valueArray) {
      // 存在一致的值，则返回true
      if (eventValue.equals(value)) {
        return true;
      }
    }
    return false;
  }
}
