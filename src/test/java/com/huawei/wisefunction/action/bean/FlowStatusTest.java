/*
 * Checks how FlowStatus.onOptBody turns a server reply, whose "result" field holds a second JSON
 * document as an escaped string, into one of its status constants.
 */
package com.huawei.wisefunction.action.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The status of a cloud scenario run is read from the "result" of the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowStatusTest {
    @Test
    public void statusWithoutCodeIsNoSuccess() {
        FlowStatus flowStatus = new FlowStatus();

        // With statusCode 2 next to status "running", the reply must read as STATUS_RUNNING.
        assertEquals(FlowStatus.STATUS_RUNNING,
                flowStatus.onOptBody("{\"code\":0,\"result\":\"{\\\"statusCode\\\":2,\\\"status\\\":\\\"running\\\"}\"}"));
        // The same reply without statusCode must read as STATUS_ERROR, so the text "running" alone
        // is not enough.
        assertEquals(FlowStatus.STATUS_ERROR,
                flowStatus.onOptBody("{\"code\":0,\"result\":\"{\\\"status\\\":\\\"running\\\"}\"}"));
    }
}
