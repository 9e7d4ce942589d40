/*
 * Copies a JSON array into an awareness snapshot or fence under a key, choosing an int array or a
 * String array from the type of the first element. accepts tests for JSONArray, while putParam
 * casts its value to JSONArray without checking, so it must only receive values that accepts
 * approves; any other bundle type is just logged.
 */
package com.huawei.wisefunction.util.parambuild;

import com.alibaba.fastjson.JSONArray;
import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class JsonArrayHandler extends ParamHandler {

    @Override
    public <T> void putParam(T bundle, String key, Object value) {
        JSONArray jsonArray = (JSONArray) value;
        // 数字数组转换成int[]
        if (!jsonArray.isEmpty() && jsonArray.get(0) instanceof Number) {
            int[] valueArraysInt = toIntArray(jsonArray);
            // Snapshots receive nothing for numeric arrays; only fences get the int array.
            if (bundle instanceof AwarenessSnapshot) {
                // AwarenessSnapshot不处理int数组
                return;
            } else if (bundle instanceof AwarenessFence) {
                ((AwarenessFence) bundle).s(key, valueArraysInt);
            } else {
                Logger.info("FGC_TAG", "not support bundle type");
            }
        } else {
            String[] valueArraysString = new String[jsonArray.size()];
            if (bundle instanceof AwarenessSnapshot) {
                ((AwarenessSnapshot) bundle).l(key, jsonArray.toArray(valueArraysString));
            } else if (bundle instanceof AwarenessFence) {
                ((AwarenessFence) bundle).w(key, jsonArray.toArray(valueArraysString));
            } else {
                Logger.info("FGC_TAG", "not support bundle type");
            }
        }
    }

    @Override
    public boolean accepts(Object param) {
        return param instanceof JSONArray;
    }

    // JSONArray转换成int[]
    public final int[] toIntArray(JSONArray jsonArray) {
        int[] valueArraysInt = new int[jsonArray.size()];
        for (int i = 0; i < valueArraysInt.length; i++) {
            if (jsonArray.get(i) instanceof Number) {
                // Non-Number elements stay 0 and intValue truncates, so [1, 2.7, "x"] becomes {1,
                // 2, 0}.
                valueArraysInt[i] = ((Number) jsonArray.get(i)).intValue();
            }
        }
        return valueArraysInt;
    }
}
