/*
 * Checks that a TimeEvent card with the time "8H30" and a fractional timeOffset registers.
 */
package com.huawei.wisefunction.trigger;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A time card fires daily at its time, shifted by its offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeEventTest {
    @Test
    public void aCardWithADecimalOffsetRegisters() {
        // Registration runs against the Robolectric application, which is handed to AndroidUtil
        // first.
        AndroidUtil.setApplication((Application) RuntimeEnvironment.getApplication());
        TimeEvent card = new TimeEvent();
        card.setEventName("event_t").setScenarioCarId("scenario1").setFlowId("flow1");
        // The offset 10.5 is not a whole number; register must still accept it and return true.
        card.setArgs(new JSObject(JSON.parseObject("{\"time\":\"8H30\",\"timeOffset\":10.5}")));

        assertTrue(card.register());
    }
}
