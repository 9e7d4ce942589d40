package com.huawei.hiscenario.common.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;


/**
 * SafeJsonArray
 *
 */
public final class SafeJsonArray {
    /**
     * @param array array
     * @param i     index
     * @return OptionalX
     */
    public static OptionalX<JsonElement> get(JsonArray array, int i) {
        // Returns empty for a null or empty array, an index outside 0..size-1, a null element, or
        // an JSON null element.
        if (isEmpty(array) || i < 0 || i >= array.size()) {
            FastLogger.error("JsonArray is empty or IndexOutOfBounds");
            return OptionalX.empty();
        }
        JsonElement obj = array.get(i);
        if (obj == null || obj.isJsonNull()) {
            return OptionalX.empty();
        }
        return OptionalX.of(obj);
    }

    /**
     * isEmpty
     *
     * @param array array
     * @return true/false
     */
    public static boolean isEmpty(JsonArray array) {
        // A null array counts as empty.
        return array == null || array.isEmpty();
    }

    /**
     * isNotEmpty
     *
     * @param array array
     * @return true/false
     */
    public static boolean isNotEmpty(JsonArray array) {
        return !isEmpty(array);
    }
}
