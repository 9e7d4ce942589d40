package com.huawei.wisefunction.trigger;

import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.FLOW_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.SCENARIO_ID;
import static com.huawei.wisefunction.trigger.TriggerEventServicesTest.VA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.nearby.message.BeaconInfo;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.sqlite.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The trigger services that find their cards in the engine's own caches rather than in the
 * intent: the camera notifier names a client that a camera card registered, and the beacon scan
 * hands over beacons whose id starts with a beacon card's prefix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedEventServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Intent> flowStates = new ArrayList<>();
    private final String trigger = "event_c" + ++TriggerEventServicesTest.triggers;

    @Before
    public void deploy() throws InterruptedException {
        TriggerEventServicesTest.deployCard(app, trigger, flowStates);
    }

    @After
    public void closeEngineDatabase() {
        // The beacon cards are kept in a static map, as in the running process.
        BeaconEventService.eventCaches = null;
        DatabaseHelper.getInstance().close();
    }

    /** The card as the engine's deploy sets it up, with the trigger's arguments. */
    private <T extends EventRegistrar> T card(T card, String args) {
        card.setVirtualAppId(VA_ID);
        card.setEventName(trigger).setScenarioCarId(SCENARIO_ID).setFlowId(FLOW_ID);
        card.setArgs(new JSObject(JSON.parseObject(args)));
        return card;
    }

    private void assertFlowRan() throws InterruptedException {
        Intent end = TriggerEventServicesTest.awaitFlowEnd(flowStates);
        assertNotNull("the card's flow did not run", end);
        assertEquals(FLOW_ID, end.getStringExtra("flowId"));
    }

    @Test
    public void cameraOpenByARegisteredClientRunsTheCameraCardsFlow() throws InterruptedException {
        card(new CameraOpenEvent(), "{\"clientName\":\"com.example.camera\"}").register();

        Robolectric.buildService(CameraStateEventService.class, new Intent()
                .putExtra(CameraStateEventService.CLIENT_NAME_EXTRA, "com.example.camera")
                .putExtra(CameraStateEventService.CAMERA_STATE_EXTRA, CameraStateEventService.STATE_OPEN)
                .putExtra(CameraStateEventService.FACING_EXTRA, CameraStateEventService.FACING_FRONT))
                .create().startCommand(0, 1);

        assertFlowRan();
    }

    @Test
    public void cameraCloseByAClientNamedOnlyInPartOfARegisteredOneIsNotHeard() {
        card(new CameraOpenEvent(), "{\"clientName\":\"com.example.camera.pro\"}").register();

        // As the service's worker hands the notifier's intent on.
        Robolectric.buildService(CameraStateEventService.class).create().get().onHandleIntent(new Intent()
                .putExtra(CameraStateEventService.CLIENT_NAME_EXTRA, "com.example.camera")
                .putExtra(CameraStateEventService.CAMERA_STATE_EXTRA, CameraStateEventService.STATE_CLOSE));

        // A heard close would wait here for its delayed dispatch.
        assertNull(CameraStateEventService.takePendingIntent());
    }

    @Test
    public void beaconWithTheCardsPrefixRunsTheBeaconCardsFlow() throws InterruptedException {
        // Beacon scenarios serve Chinese ROMs only.
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        // The card's row in the event cache, as its registration writes it before it asks the
        // nearby service (not on this host) to scan.
        card(new BeaconEvent(), "{\"beaconIdPrefix\":\"ab12\"}").saveEventCache();
        ArrayList<BeaconInfo> beacons = new ArrayList<>();
        beacons.add(new BeaconInfo("AB12cafe", "ns", "type", new byte[0], new byte[0]));

        Robolectric.buildService(BeaconEventService.class, new Intent()
                .putExtra(BeaconEventService.SCAN_ONFOUND_FLAG_KEY, 1)
                .putParcelableArrayListExtra(BeaconEventService.SCAN_BEACON_KEY, beacons))
                .create().startCommand(0, 1);

        assertFlowRan();
    }
}
