package com.huawei.hiscenario.scenariohilinksrv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A push message for scenarios carries the "-#HISCENARIO" mark; it is claimed and handed on to the
 * scenario engine, unless it is an ongoing status whose time to live has run out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HilinkScenarioUtilTest {
    private static String status(long ageMillis) {
        return "{\"type\":\"status-ongoing\",\"traceId\":\"t1-#HISCENARIO\",\"params\":{\"msgTs\":"
                + (System.currentTimeMillis() - ageMillis) + ",\"msgTtl\":60000}}";
    }

    @Test
    public void handsOnOnlyMarkedMessagesThatAreStillLive() {
        List<String> delivered = new ArrayList<>();
        String fresh = status(1000);
        String expired = status(120000);

        assertTrue(HilinkScenarioUtil.notifyPushMessage(fresh, delivered::add));
        // An expired message is still claimed, so no one else handles it, but it is dropped.
        assertTrue(HilinkScenarioUtil.notifyPushMessage(expired, delivered::add));
        assertFalse(HilinkScenarioUtil.notifyPushMessage("{\"type\":\"status-ongoing\"}", delivered::add));
        assertFalse(HilinkScenarioUtil.notifyPushMessage("", delivered::add));

        assertEquals(Collections.singletonList(fresh), delivered);
    }
}
