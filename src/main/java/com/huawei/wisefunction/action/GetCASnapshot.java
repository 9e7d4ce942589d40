/*
 * Turns the typed "queryParams" input into a JSObject of real Java values and runs a snapshot
 * query with it. execute requires queryParams and converts it with parseTypedParams. It then
 * requires the converted "Data-ID" to be an Integer and passes that id and the whole converted
 * object to SnapshotQuery.queryJson. The JSON result is returned re-parsed as a plain map. Bad
 * arguments and unparseable results are reported as args exceptions.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.util.SnapshotQuery;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Get ca snapshot.
 *
 */
public class GetCASnapshot extends AbstractAction {
    /**
     * Each entry must be a map with "type" and "value". For example, {"Data-ID": {"type":
     * "Integer", "value": "7"}} becomes Data-ID = 7. A null input gives an empty object.
     */
    public final JSObject parseTypedParams(Map<String, Object> map) {
        if (map == null) {
            return new JSObject();
        }
        Map<String, Object> convertedMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Entries with a null key fail this test and are skipped.
            if (!(entry.getKey() instanceof String)) {
                continue;
            }
            String keyName = entry.getKey();
            Object value = entry.getValue();
            // One entry whose value is not a map discards all entries converted so far and returns
            // an empty object. That empty object later fails the Data-ID check in execute.
            if (!(value instanceof Map)) {
                return new JSObject();
            }
            Map<String, Object> valueMap = (Map<String, Object>) value;
            Object type = valueMap.get("type");
            Object realValue = valueMap.get("value");
            // Entries missing either type or value are dropped rather than rejected.
            if (type == null || realValue == null) {
                continue;
            }
            try {
                // Numeric and Boolean types are parsed from the value's string form. Boolean
                // yields true only for "true" in any letter case and never throws. An unrecognised
                // type keeps the value exactly as given.
                if (type.equals("Integer")) {
                    realValue = Integer.parseInt(realValue.toString());
                } else if (type.equals("Long")) {
                    realValue = Long.parseLong(realValue.toString());
                } else if (type.equals("Double")) {
                    realValue = Double.parseDouble(realValue.toString());
                } else if (type.equals("Float")) {
                    realValue = Float.parseFloat(realValue.toString());
                } else if (type.equals("Boolean")) {
                    realValue = Boolean.parseBoolean(realValue.toString());
                } else if (type.equals("Object")) {
                    // Object values are converted recursively, so nested entries must follow the
                    // same typed shape. An Object entry whose value is not a map is dropped.
                    if (!(realValue instanceof Map)) {
                        continue;
                    }
                    realValue = parseTypedParams((Map<String, Object>) realValue);
                }
                convertedMap.put(keyName, realValue);
            } catch (NumberFormatException e) {
                // A single number that fails to parse aborts the whole conversion, even for nested
                // entries.
                throw new FgcActionArgsException("parseQueryParamsMap NumberFormatException");
            }
        }

        return new JSObject(new JSONObject(convertedMap));
    }

    /**
     * execute.
     *
     * @param event the event
     * @param actionObj the action obj
     * @return the object
     * @throws FgcActionException the fgc action exception
     */
    public Object execute(Event event, JSObject actionObj) throws FgcActionException {
        JSONObject inputParams = getInputParams(actionObj).toJSONObject();
        inputParams.toJSONString();
        JSONObject queryParams = inputParams.getJSONObject("queryParams");
        if (queryParams == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "get ca snapshot error, illegal queryParams", "illegal queryParams");
        }
        JSObject newParams = parseTypedParams(queryParams.getInnerMap());

        Object dataIdObj = newParams.get("Data-ID");
        // Data-ID must have been declared with type Integer; a Long, a Double or a missing entry
        // is rejected.
        if (!(dataIdObj instanceof Integer)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "get ca snapshot error, illegal dataId", "illegal dataId");
        }
        int dataId = (Integer) dataIdObj;

        org.json.JSONObject json = new SnapshotQuery().queryJson(dataId, newParams);
        try {
            Logger.info("FGC_Action", "GetDriverSeatState ret#" + json.toString());
            // The org.json result is serialised and re-read with fastjson, so the caller receives
            // a plain Map. Any failure here, including a null result, becomes an args exception.
            return JSON.parseObject(json.toString()).getInnerMap();
        } catch (Exception e) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "GetCASnapshot.execute parseObject error", "GetCASnapshot.execute parseObject error");
        }
    }
}
