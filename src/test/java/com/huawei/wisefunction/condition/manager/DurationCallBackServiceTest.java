package com.huawei.wisefunction.condition.manager;

import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.FLOW_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.SCENARIO_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.VA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.sqlite.DatabaseHelper2;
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
 * When a duration condition's time is up, the alarm starts this service with the identifier of
 * the card's cached event, and the engine runs the card's flow again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationCallBackServiceTest {
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process; the next test opens
        // it afresh.
        DatabaseHelper2.getInstance().close();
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
}
