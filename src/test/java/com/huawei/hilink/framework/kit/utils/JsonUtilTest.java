/*
 * Parses the merge output back with fastjson and compares its fields. Then it reads a numeric
 * string, a non-numeric string and a missing key to pin down when the default is returned.
 */
package com.huawei.hilink.framework.kit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The framework's fastjson helpers: merging JSON text and reading ints with a fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {
    @Test
    public void mergeLetsRightKeysReplaceLeftOnes() {
        // The merge is shallow: b's right-hand object replaces the left one whole, so x is lost
        // rather than combined with y.
        JSONObject merged = JSONObject.parseObject(
                JsonUtil.mergerJsonString("{\"a\":1,\"b\":{\"x\":1}}", "{\"b\":{\"y\":2},\"c\":3}"));

        assertEquals(1, merged.getIntValue("a"));
        assertEquals("{\"y\":2}", merged.getJSONObject("b").toJSONString());
        assertEquals(3, merged.getIntValue("c"));
        // An empty right-hand string leaves the left JSON text as it was.
        assertEquals("{\"a\":1}", JsonUtil.mergerJsonString("{\"a\":1}", ""));
    }

    @Test
    public void getIntFallsBackWhenValueIsMissingOrNotANumber() {
        // n holds the string "7", so getInt must convert numeric text. "seven" and an absent key
        // both give the default -1.
        JSONObject json = JSONObject.parseObject("{\"n\":\"7\",\"bad\":\"seven\"}");

        assertEquals(7, JsonUtil.getInt(json, "n", -1));
        assertEquals(-1, JsonUtil.getInt(json, "bad", -1));
        assertEquals(-1, JsonUtil.getInt(json, "missing", -1));
        // getIntDefaultMin falls back to Integer.MIN_VALUE for a missing key.
        assertEquals(Integer.MIN_VALUE, JsonUtil.getIntDefaultMin(json, "missing"));
    }
}
