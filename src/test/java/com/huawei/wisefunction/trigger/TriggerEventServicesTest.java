/*
 * Drives the engine's trigger services under Robolectric. deployCard starts the engine, saves a
 * DSL virtual app whose trigger id is the test's event name, and adds a local receiver that
 * collects manual_state broadcasts into a list. A test starts one service with the fence() extras.
 * awaitFlowEnd then polls that list until a broadcast reports executeProgress 1.0. Each instance
 * takes a fresh trigger name from a static counter that the other trigger tests share. Other tests
 * check that a Bluetooth action blocks a second caller, that a Wi-Fi disconnect fills the event,
 * and that a time fence marks the day.
 */
package com.huawei.wisefunction.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.FGCContext;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.ExecuteCancelException;
import com.huawei.wisefunction.framework.bridge.ActionBridge;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.sqlite.DatabaseHelper;
import com.huawei.wisefunction.trigger.abs.AbsEventService;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.StringResolver;
import com.huawei.wisefunction.virtual.VirtualAppRepo;
import com.huawei.wisefunction.virtual.network.VirtualAppCodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The fence services that the awareness host starts with a card's extras: each turns its intent
 * into an event, and the engine runs the flow of the deployed virtual app, which reports its end
 * with the manual_state broadcast. ScreenUnlock, AppOpen and AppClose differ from ScreenOn only by
 * name, and LocationExit from LocationEnter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TriggerEventServicesTest {
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process; the next test opens
        // it afresh.
        DatabaseHelper.getInstance().close();
    }

    /**
     * These ids are shared with the other trigger and callback tests. fence() and the saved
     * virtual app use the same values, so the service's event names the deployed card.
     */
    public static final String VA_ID = "11111111-2222-3333-4444-555555555555";
    public static final String FLOW_ID = "66666666-7777-8888-9999-000000000000";
    public static final String SCENARIO_ID = "scenario1";
    /**
     * The first %s becomes the trigger id and the second the flow's states as raw JSON. startAt
     * names "s", the node that the delay callback test resumes from.
     */
    static final String DSL = "{\"triggers\":[{\"id\":\"%s\",\"event\":{\"source\":\"fence\"}}],"
            + "\"flow\":{\"definition\":{\"id\":\"d\",\"startAt\":\"s\",\"version\":\"1\",\"states\":%s}}}";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The receiver added in deployCard fills this list on the main looper, and awaitFlowEnd reads
     * it.
     */
    private final List<Intent> flowStates = new ArrayList<>();

    /** Trigger ids run apart, as the engine limits how often one trigger fires. */
    public static int triggers;

    /** Deploys the card "trigger runs an empty flow" and listens for the flow's state. */
    public static void deployCard(Context app, String trigger, List<Intent> flowStates) throws InterruptedException {
        // "[]" gives a flow with no states.
        deployCard(app, trigger, "[]", flowStates);
    }

    /** Deploys the card "trigger runs the flow of these states" and listens for the flow's state. */
    public static void deployCard(Context app, String trigger, String states, List<Intent> flowStates)
            throws InterruptedException {
        // What the program's start hands to the engine.
        FGCContext.getInstance().init((Application) app, new HiLinkAdapter());
        // The engine's start drops the cards of a device with no signed-in account; a card
        // deployed after that start stays until the next one.
        EngineInitializer.getInstance().onEngineStart();
        // Blocks until the serial executor has run this task, so work queued on it earlier gets
        // the chance to finish before the card is saved. The assert fails the test after 10
        // seconds.
        CountDownLatch started = new CountDownLatch(1);
        ThreadPools.serialExecutor.execute(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        Properties props = new Properties();
        props.setProperty("virtualAppModelType", "DSL");
        props.setProperty("scenarioId", SCENARIO_ID);
        props.setProperty("flowId", FLOW_ID);
        // The DSL is filled with this trigger and these states. saveVirtualApp must report
        // success, or the test stops here.
        assertTrue(new VirtualAppRepo().saveVirtualApp(new VirtualAppCodeInfo()
                .setCode(String.format(DSL, trigger, states)).setFlowId(FLOW_ID).setVirtualAppId(VA_ID), props));
        // Each call adds one more receiver that is never removed. After a second call on the same
        // list, every broadcast is added twice; awaitFlowEnd returns the first final state, so the
        // duplicate changes nothing.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                flowStates.add(intent);
            }
        }, new IntentFilter("com.huawei.fgc.action.manual_state"));
    }

    /** The flow's final state broadcast, or null when none comes within 30 seconds. */
    public static Intent awaitFlowEnd(List<Intent> flowStates) throws InterruptedException {
        // 600 rounds with a 50 ms sleep give the 30 s limit. Each round first idles the main
        // looper so that pending local broadcasts reach the receiver.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent state : flowStates) {
                // A broadcast without executeProgress reads as 0 and is skipped. The list is
                // scanned from the start each round, so the earliest final state is the one
                // returned.
                if (state.getFloatExtra("executeProgress", 0f) == 1.0f) {
                    return state;
                }
            }
            Thread.sleep(50);
        }
        // Callers turn this null into an assertNotNull failure.
        return null;
    }

    /**
     * The pre-increment gives every instance a new name, continuing from whatever other tests have
     * taken from the shared counter.
     */
    private final String trigger = "event_" + ++triggers;

    @Before
    public void deploy() throws InterruptedException {
        deployCard(app, trigger, flowStates);
    }

    /**
     * Each call returns a new intent, so a test can chain its own extras onto it.
     */
    private Intent fence() {
        // Registered a minute ago: fires within 3 s of registration are dropped.
        return new Intent().putExtra("scenarioCardId", SCENARIO_ID).putExtra("flowId", FLOW_ID)
                .putExtra("virtualAppId", VA_ID).putExtra("eventName", trigger)
                .putExtra("eventRegisterTimestamp", System.currentTimeMillis() - 60_000);
    }

    /**
     * Starts the service as the host does, onCreate and then onStartCommand with start id 1. It
     * then needs a final state for FLOW_ID with executeResult 0. The default of -1 makes a missing
     * result fail too.
     */
    private void startAndAwaitFlow(Class<? extends Service> service, Intent intent) throws InterruptedException {
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        Intent end = awaitFlowEnd(flowStates);
        assertNotNull("the card's flow did not run", end);
        assertEquals(FLOW_ID, end.getStringExtra("flowId"));
        assertEquals(0, end.getIntExtra("executeResult", -1));
    }

    @Test
    public void screenOnFenceRunsTheCardsFlow() throws InterruptedException {
        startAndAwaitFlow(ScreenOnEventService.class, fence());
    }

    @Test
    public void screenOnFenceRunsTheCardsBluetoothActionWhichHoldsItFromOtherCallers() throws Exception {
        String mac = "AA:BB:CC:DD:EE:31";
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // BLE is reported present and the adapter enabled, so the action can dial the device.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        // The card binds the light strap's MAC to its tag; the action waits for the device.
        String params = "{\"inputParameter\":{\"tag\":\"strap\",\"mac\":\"" + mac + "\"}}";
        // Saves the same virtual app again, with a single operation state in place of the empty
        // flow from @Before. The test relies on this flow being the one the fence runs.
        deployCard(app, trigger, "[{\"name\":\"bind\",\"type\":\"operation\",\"start\":true,\"end\":true,"
                + "\"resource\":\"x:bind:1\",\"metadata\":{\"endpoint\":\"BluetoothByMac.bindMacToTag\"},"
                + "\"parameters\":" + params + "}]", flowStates);

        Robolectric.buildService(ScreenOnEventService.class, fence()).create().startCommand(0, 1);
        ShadowBluetoothDevice device = shadowOf(adapter.getRemoteDevice(mac));
        // Polls for up to 200 rounds of 50 ms, about 10 s, until the action has opened a GATT
        // connection to the MAC.
        for (int i = 0; i < 200 && device.getBluetoothGatts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("the card's action did not dial the device", 1, device.getBluetoothGatts().size());
        // While the card's flow runs the action, another caller of it is cancelled.
        Event other = new Event();
        // A second call of the same endpoint, from flowId RunSingleActionScenario, made while the
        // card's flow still waits on the device, must be cancelled.
        other.set("flowId", "RunSingleActionScenario");
        assertThrows(ExecuteCancelException.class, () -> ActionBridge.getInstance()
                .callDsl("BluetoothByMac.bindMacToTag", other, JSObject.fromJSON(params)));
        // The device comes up and the flow ends with the action's success.
        ShadowBluetoothGatt gatt = shadowOf(device.getBluetoothGatts().get(0));
        // Adding a service and reporting the connection lets the waiting action finish;
        // executeResult 0 then shows that it succeeded.
        gatt.addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        gatt.notifyConnection(mac);
        Intent end = awaitFlowEnd(flowStates);
        assertNotNull("the card's flow did not end", end);
        assertEquals(0, end.getIntExtra("executeResult", -1));
    }

    @Test
    public void locationEnterFenceRunsTheCardsFlow() throws InterruptedException {
        // Enter fence with coordinates and a 200 radius; only the flow's run is checked.
        startAndAwaitFlow(LocationEnterEventService.class, fence().putExtra("fenceType", "enter")
                .putExtra("lat", 31.2).putExtra("lon", 121.5).putExtra("radius", 200.0));
    }

    @Test
    public void bluetoothFenceWithADeviceNameRunsTheCardsFlow() throws InterruptedException {
        startAndAwaitFlow(BluetoothEventService.class, fence().putExtra("name", "Car Kit"));
    }

    @Test
    public void wifiConnectedFenceRunsTheCardsFlow() throws InterruptedException {
        // The connected Wi-Fi NetworkInfo goes into the system broadcast, which is nested in the
        // fence intent under BROADCAST_FENCE_CALLBACK_INTENT.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Intent broadcast = new Intent("android.net.wifi.STATE_CHANGE")
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected);
        startAndAwaitFlow(WifiChangedEventService.class,
                fence().putExtra("BROADCAST_FENCE_CALLBACK_INTENT", broadcast));
    }

    @Test
    public void wifiDisconnectedFenceGivesTheFlowADisconnectedEvent() {
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        Intent broadcast = new Intent("android.net.wifi.STATE_CHANGE")
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, disconnected);
        WifiChangedEventService service = Robolectric.buildService(WifiChangedEventService.class).create().get();
        Event event = new Event();

        // handleEvent is called directly, with no card extras, so no flow runs; only the fields it
        // writes into the event are checked.
        service.handleEvent(event, new AbsEventService.EventParams(
                new SafeIntent(new Intent().putExtra("BROADCAST_FENCE_CALLBACK_INTENT", broadcast))));

        assertEquals("disconnected", event.get("state"));
        // For a disconnected network the ssid must be an empty string, not null.
        assertEquals("", event.get("ssid"));
    }

    @Test
    public void timeFenceForTodayRunsTheFlowAndMarksTheDay() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: January becomes "1".
        String today = "{\"year\":\"" + now.get(Calendar.YEAR) + "\",\"month\":\"" + (now.get(Calendar.MONTH) + 1)
                + "\",\"day\":\"" + now.get(Calendar.DAY_OF_MONTH) + "\"}";

        startAndAwaitFlow(TimeEventService.class, fence().putExtra("eventMessage", today));

        // The day mark is looked up under the key that resolveString gives for this app, flow and
        // trigger.
        String key = StringResolver.StringResolverHolder.getInstance().resolveString(VA_ID, FLOW_ID, trigger);
        assertTrue(SunTimeTrigger.SunTimeHolder.getInstance().isSunTimeToday(key));
    }
}
