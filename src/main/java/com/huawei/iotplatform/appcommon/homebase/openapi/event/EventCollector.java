/*
 * Declares three event-reporting calls, each taking identifiers and a map of details; report
 * requires an insertion-ordered LinkedHashMap of strings.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.event;

import java.util.LinkedHashMap;
import java.util.Map;

public interface EventCollector
{

    public abstract void event(String s, String s1, String s2, Map<String, Object> info);

    public abstract void hiEvent(String s, int i, Map<String, Object> info);

    public abstract void report(int i, String s, LinkedHashMap<String, String> linkedhashmap);
}
