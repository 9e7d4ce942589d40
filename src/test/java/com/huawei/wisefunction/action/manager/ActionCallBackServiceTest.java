package com.huawei.wisefunction.action.manager;

import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.FLOW_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.SCENARIO_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.VA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.sqlite.DatabaseHelper;
import com.huawei.wisefunction.trigger.TriggerEventServicesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * When a delayed step of a card's flow is due, its alarm starts this service with the flow's
 * event and the node to go on from, and the engine runs the card's flow on from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionCallBackServiceTest {
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process; the next test opens
        // it afresh.
        DatabaseHelper.getInstance().close();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void dueDelayGoesOnWithTheCardsFlow() throws InterruptedException {
        String trigger = "event_a" + ++TriggerEventServicesTest.triggers;
        List<Intent> flowStates = new ArrayList<>();
        TriggerEventServicesTest.deployCard(app, trigger, flowStates);
        Event event = new Event();
        event.set("scenarioId", SCENARIO_ID);
        event.set("flowId", FLOW_ID);
        event.set("virtualAppId", VA_ID);
        event.set("eventName", trigger);
        event.set("traceId", "trace1");

        // The extras that the engine's delay step puts in the alarm's intent.
        Robolectric.buildService(ActionCallBackService.class, new Intent("trace1")
                .putExtra(ActionCallBackService.LAST_NODE_KEY, "s")
                .putExtra(ActionCallBackService.ACTION_ARG_EVENT_KEY, event.getObject())
                .putExtra(ActionCallBackService.FUNCTION_FLOW_NEXT_KEY, "s")
                .putExtra(ActionCallBackService.DELAY_DESTINATION_TIME_KEY, System.currentTimeMillis()))
                .create().startCommand(0, 1);

        Intent end = TriggerEventServicesTest.awaitFlowEnd(flowStates);
        assertNotNull("the delayed flow did not go on", end);
        assertEquals(FLOW_ID, end.getStringExtra("flowId"));
    }
}
