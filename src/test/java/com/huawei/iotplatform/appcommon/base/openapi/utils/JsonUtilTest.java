/*
 * Robolectric cases parse one JSON text and read it back through JsonUtil's typed getters,
 * comparing how each getter treats a numeric string, a missing key and non-numeric text.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * getIntegerValue gives a primitive with 0 for what is absent; getInteger gives null instead;
 * getFloat gives the caller's default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {
    @Test
    public void integerValueDefaultsToZeroWhileIntegerIsNull() {
        // level holds a string and name holds non-numeric text, so the numeric getters must
        // convert text or give up on it.
        JSONObject json = JsonUtil.parseObject("{\"level\":\"3.7\",\"count\":5,\"name\":\"lamp\"}");

        // The string "3.7" becomes 3, truncated rather than rounded to 4.
        assertEquals(3, JsonUtil.getIntegerValue(json, "level"));
        assertEquals(0, JsonUtil.getIntegerValue(json, "missing"));
        // Text that is not a number gives 0, the same as a missing key.
        assertEquals(0, JsonUtil.getIntegerValue(json, "name"));

        assertEquals(Integer.valueOf(5), JsonUtil.getInteger(json, "count"));
        assertNull(JsonUtil.getInteger(json, "missing"));
        // The boxed getter gives null for non-numeric text as well as for a missing key.
        assertNull(JsonUtil.getInteger(json, "name"));
    }

    @Test
    public void floatGivesDefaultForAbsentKey() {
        JSONObject json = JsonUtil.parseObject("{\"level\":\"3.5\"}");

        // 3.5 is exact as a float, so a zero tolerance works.
        assertEquals(3.5F, JsonUtil.getFloat(json, "level", 1.0F), 0F);
        assertEquals(1.0F, JsonUtil.getFloat(json, "missing", 1.0F), 0F);
    }
}
