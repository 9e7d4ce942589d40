package com.huawei.wisefunction.condition.manager;

import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.FLOW_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.SCENARIO_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.VA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.wisefunction.FGCContext;
import com.huawei.wisefunction.action.OngoingConfirm;
import com.huawei.wisefunction.condition.bean.ConditionInfo;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.sqlite.ConditionDao;
import com.huawei.wisefunction.sqlite.DatabaseHelper;
import com.huawei.wisefunction.trigger.ManualEvent;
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
 * The condition call-backs. When a duration condition's time is up, the alarm starts its service
 * with the identifier of the card's cached event. When the user answers an ongoing confirmation,
 * the ongoing service broadcasts the answer, the receiver hands it to the confirm service, and
 * that one records the condition's result and sends the card's event on. Either way the engine
 * runs the card's flow again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationCallBackServiceTest {
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process; the next test opens
        // it afresh.
        DatabaseHelper.getInstance().close();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void durationUpFiresTheCachedEventOfTheCard() throws InterruptedException {
        String trigger = "event_d" + ++TriggerEventServicesTest.triggers;
        List<Intent> flowStates = new ArrayList<>();
        TriggerEventServicesTest.deployCard(app, trigger, flowStates);
        ManualEvent card = new ManualEvent();
        card.setVirtualAppId(VA_ID);
        card.setEventName(trigger).setScenarioCarId(SCENARIO_ID).setFlowId(FLOW_ID);
        EventCache cached = new EventCache();
        card.saveEvent(cached);
        // Events that come back within 3 s of being cached are dropped.
        Thread.sleep(3100);

        Robolectric.buildService(DurationCallBackService.class, new Intent(cached.getIdentifier())
                .putExtra("identifier", cached.getIdentifier())).create().startCommand(0, 1);

        Intent end = TriggerEventServicesTest.awaitFlowEnd(flowStates);
        assertNotNull("the card's flow did not run", end);
        assertEquals(FLOW_ID, end.getStringExtra("flowId"));
    }

    /** The card's event waiting on the confirmation, as the engine hands it to the ongoing service. */
    private static String waitingEvent(String trigger) {
        Event event = new Event();
        event.set("scenarioId", SCENARIO_ID);
        event.set("flowId", FLOW_ID);
        event.set("virtualAppId", VA_ID);
        event.set("eventName", trigger);
        event.set("fgc.event_timestamp", System.currentTimeMillis());
        return event.toJSONString();
    }

    @Test
    public void confirmAnswerIsRecordedAndRunsTheCardsFlow() throws InterruptedException {
        String trigger = "event_o" + ++TriggerEventServicesTest.triggers;
        List<Intent> flowStates = new ArrayList<>();
        TriggerEventServicesTest.deployCard(app, trigger, flowStates);

        // What the receiver hands on: the answer with the extras of the waiting confirmation.
        Robolectric.buildService(ConditionCallBackService.class,
                new Intent(OngoingConfirm.getIntentAction("trace1", "cond1"))
                        .putExtra("conditionId", "cond1").putExtra("traceId", "trace1")
                        .putExtra("confirmResult", 1).putExtra("scenarioCardId", SCENARIO_ID)
                        .putExtra("endpoint", "OngoingConfirm.execute").putExtra("event", waitingEvent(trigger))
                        .putExtra("asyncParams", "{\"expression\":\"{$.result} == 1\"}"))
                .create().startCommand(0, 1);

        Intent end = TriggerEventServicesTest.awaitFlowEnd(flowStates);
        assertNotNull("the confirmed card's flow did not run", end);
        List<ConditionInfo> records = ConditionDao.getInstance().queryByTraceAndCondition("trace1", "cond1");
        assertEquals(1, records.size());
        assertTrue(records.get(0).isAsync());
    }

    @Test
    public void lockConfirmBroadcastStartsTheConfirmServiceForThatConfirmation() {
        FGCContext.getInstance().init((Application) app, new HiLinkAdapter());

        // The answer as the ongoing service broadcasts it.
        new ConditionCallBackReceiver().onReceive(app, new Intent("com.huawei.fgc.action.lock_confirm")
                .putExtra("traceId", "trace2").putExtra("conditionId", "cond2").putExtra("confirmType", 1)
                .putExtra("confirmResult", 6).putExtra("event", waitingEvent("event_l"))
                .putExtra("asyncParams", "{\"expression\":\"{$.result} == 1\"}"));

        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(ConditionCallBackService.class.getName(), started.getComponent().getClassName());
        assertEquals(OngoingConfirm.getIntentAction("trace2", "cond2"), started.getAction());
        assertEquals(SCENARIO_ID, started.getStringExtra("scenarioCardId"));
        assertEquals("OngoingConfirm.execute", started.getStringExtra("endpoint"));
    }
}
