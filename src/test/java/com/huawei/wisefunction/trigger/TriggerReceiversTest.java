package com.huawei.wisefunction.trigger;

import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.FLOW_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.SCENARIO_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.VA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.sqlite.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The receivers that a registered card puts up: the headset card's trigger, and the manual
 * triggers that run the card's flow on the device or ask the cloud to run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TriggerReceiversTest {
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process; the next test opens
        // it afresh.
        DatabaseHelper.getInstance().close();
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Intent> flowStates = new ArrayList<>();
    private final String trigger = "event_r" + ++TriggerEventServicesTest.triggers;

    @Before
    public void deploy() throws InterruptedException {
        TriggerEventServicesTest.deployCard(app, trigger, flowStates);
    }

    /** The card as the engine's deploy sets it up before registering it. */
    private <T extends EventRegistrar> T card(T card) {
        card.setVirtualAppId(VA_ID);
        card.setEventName(trigger).setScenarioCarId(SCENARIO_ID).setFlowId(FLOW_ID);
        return card;
    }

    @Test
    public void headsetPlugFiresTheHeadsetCardsFlow() throws InterruptedException {
        HeadsetEvent headset = card(new HeadsetEvent());
        headset.setArgs(new JSObject(JSON.parseObject("{\"headsetType\":\"wired\"}")));
        headset.register();
        // Broadcasts within the throttle window after registration are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeadsetTrigger.THROTTLE_MS + 1));

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));

        Intent end = TriggerEventServicesTest.awaitFlowEnd(flowStates);
        assertNotNull("the headset card's flow did not run", end);
        assertEquals(FLOW_ID, end.getStringExtra("flowId"));
    }

    @Test
    public void manualBroadcastRunsTheCardsFlowOnTheDevice() throws InterruptedException {
        card(new CloudEvent()).register();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(SCENARIO_ID + FLOW_ID));

        Intent end = TriggerEventServicesTest.awaitFlowEnd(flowStates);
        assertNotNull("the manual run did not reach the flow", end);
        assertEquals(0, end.getIntExtra("executeResult", -1));
    }
}
