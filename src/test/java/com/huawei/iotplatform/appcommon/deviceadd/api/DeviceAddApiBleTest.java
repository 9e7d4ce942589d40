/*
 * A single Robolectric case calls DeviceAddApi's network config and connect requests with
 * connectType 2 and no session, and collects the result codes their callbacks report.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A BLE network config or connect request that names no session is refused through its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAddApiBleTest {
    @Test
    public void bleRequestsWithoutSessionAreRefused() {
        List<Integer> codes = new ArrayList<>();
        // The JSON carries connectType 2, a timeout and network settings but no session field; the
        // callback gets code, message and data.
        DeviceAddApi.configNetworkDevice("{\"connectType\":2,\"timeout\":30,"
                + "\"networkConfig\":{\"ssid\":\"home\",\"password\":\"secret12\"}}", (code, msg, data) -> codes.add(code));
        // Same connect type with a target and pin, again with no session field.
        DeviceAddApi.connectDevice("{\"connectType\":2,\"targetDevice\":\"AA:BB:CC:DD:EE:01\",\"devicePin\":\"1234\"}",
                (code, msg, data) -> codes.add(code));

        // The list is read straight after the calls with no looper idling, so both callbacks must
        // run synchronously and exactly once each.
        assertEquals(2, codes.size());
        // Both refusals must use the same code, -4.
        assertEquals(-4, (int) codes.get(0));
        assertEquals(-4, (int) codes.get(1));
    }
}
