/*
 * Exercises each engine entry point under Robolectric. Before each test, FGCContext is initialised
 * with the application and a HiLinkAdapter, and after each test the static database helper is
 * closed. Binder tests pass a service's onBind result through ServiceStub.asInterface.
 * Start-command tests build VirtualAppServiceIn with an action intent, and push tests feed JSON
 * strings to onPushMessageReceive. Work that lands on other threads is awaited by polling up to
 * 200 rounds of 50 ms, about ten seconds, stopping as soon as the awaited state appears and idling
 * the main looper where results are posted there.
 */
package com.huawei.fgc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.wisefunction.FGCContext;
import com.huawei.wisefunction.network.NetConstants;
import com.huawei.wisefunction.sqlite.DatabaseHelper;
import com.huawei.wisefunction.util.SpManager;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BroadcastRegistry;

/**
 * The engine's service faces: the security binder runs any engine function for its in-house
 * caller, the smart-home binder serves certified callers only, the ongoing service's start
 * command runs the function its action names, and a push from the cloud invokes an action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualAppServicesTest {
    /**
     * JUnit runs this after every test, failed ones included, so a failing test still closes the
     * database.
     */
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process; the next test opens
        // it afresh.
        DatabaseHelper.getInstance().close();
    }

    /**
     * One function name serves both as the callFunction name and as the handleEvent action.
     */
    private static final String VERSION = "com.huawei.fgc.function.getServiceVersion";

    /**
     * Runs before every test, so even the push tests find the engine initialised with the
     * application context.
     */
    @Before
    public void setUpEngine() {
        // What the program's start hands to the engine.
        FGCContext.getInstance().init(RuntimeEnvironment.getApplication(), new HiLinkAdapter());
    }

    @Test
    public void securityBinderAnswersAFunctionCallInJson() throws Exception {
        IVirtualAppService service = IVirtualAppService.ServiceStub.asInterface(
                Robolectric.setupService(VirtualAppServiceSecurity.class).onBind(new Intent()));

        // callFunction answers with a JSON string; parsing fails the test if the reply is not a
        // JSON object.
        JSONObject answer = new JSONObject(service.callFunction(VERSION, "{}"));

        assertEquals(1031103, answer.getInt("com.huawei.fgc.result"));
    }

    @Test
    public void smartHomeBinderRefusesACallerWithoutACertifiedSignature() throws Exception {
        IVirtualAppService service = IVirtualAppService.ServiceStub.asInterface(
                Robolectric.setupService(VirtualAppService.class).onBind(new Intent()));

        // The test process carries no certified signature, so both calls come back empty: an
        // Intent without extras and an empty JSON object.
        assertNull(service.handleEvent(new Intent(VERSION)).getExtras());
        assertEquals("{}", service.callFunction(VERSION, "{}"));
    }

    @Test
    public void ongoingStartRunsTheFunctionItsActionNames() throws InterruptedException {
        // startCommand passes flags 0 and start id 1; the action names the function and the two
        // extras are its arguments.
        Robolectric.buildService(VirtualAppServiceIn.class, new Intent("com.huawei.fgc.function.setAppVersion")
                .putExtra("com.huawei.fgc.param.pkg", "com.example.car")
                .putExtra("com.huawei.fgc.param.version", "12.0.1")).create().startCommand(0, 1);

        // The intent is handled on the service's worker thread.
        String stored = "";
        // Stops as soon as a value appears, or after 200 rounds of 50 ms.
        for (int i = 0; i < 200 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            // The package from the start intent is expected under the app-id header key of the
            // $fgc_domain store.
            stored = SpManager.getInstance().getSpString("$fgc_domain", NetConstants.HEADER_X_APP_ID);
        }
        assertEquals("com.example.car", stored);
    }

    @Test
    public void appLocaleReachesTheScenarioBackend() throws InterruptedException {
        List<Intent> changes = new ArrayList<>();
        // Registered before the service starts, so the broadcast cannot go out before anyone
        // listens.
        BroadcastRegistry.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("com.huawei.fgc.action.locale_changed"));

        Robolectric.buildService(VirtualAppServiceIn.class, new Intent("com.huawei.fgc.function.setAppLocale")
                .putExtra("com.huawei.fgc.param.language", "zh")
                .putExtra("com.huawei.fgc.param.country", "CN")).create().startCommand(0, 1);

        // Each round idles the main looper so a broadcast posted there reaches the receiver.
        for (int i = 0; i < 200 && changes.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one broadcast is expected, so a repeated locale change would fail here.
        assertEquals(1, changes.size());
        // Only the language extra is checked; the country is not asserted.
        assertEquals("zh", changes.get(0).getStringExtra("com.huawei.fgc.param.language"));
    }

    @Test
    public void pushedBluetoothActionsConnectTheDeviceByItsMacAndLetItGo() throws Exception {
        String mac = "AA:BB:CC:DD:EE:21";
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class)
                .getAdapter();
        // Bluetooth LE is declared present and the adapter switched on before any push, so the
        // engine finds a usable adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        // The cloud binds the light strap's MAC to its tag; the action waits for the device.
        String push = "{\"type\":\"invoke-action\",\"traceId\":\"t1\",\"endpoint\":\"BluetoothByMac.%s\","
                + "\"params\":{\"tag\":\"strap\",\"mac\":\"" + mac + "\"}}";
        // With %s filled in, the endpoint reads BluetoothByMac.bindMacToTag; the unbind push below
        // differs only in that name.
        FGCContext.getInstance().onPushMessageReceive(String.format(push, "bindMacToTag"));
        // getRemoteDevice with the same MAC gives the shadow that records the GATT connections the
        // engine opens.
        ShadowBluetoothDevice device = shadowOf(adapter.getRemoteDevice(mac));
        for (int i = 0; i < 200 && device.getBluetoothGatts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one GATT shows the bind opened a single connection.
        assertEquals(1, device.getBluetoothGatts().size());
        // The device comes up and offers its services.
        ShadowBluetoothGatt gatt = shadowOf(device.getBluetoothGatts().get(0));
        // The UUID is random because only the presence of a discoverable service matters here.
        gatt.addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        gatt.notifyConnection(mac);

        FGCContext.getInstance().onPushMessageReceive(String.format(push, "unbindMacFromTag"));
        // Waits until the engine closes the GATT in answer to the unbind push.
        for (int i = 0; i < 200 && !gatt.isClosed(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the device was not let go", gatt.isClosed());
    }

    @Test
    public void anEarlierListenerStillHearsTheEngineAfterTheSameCallerRegistersAnother() throws Exception {
        IVirtualAppService service = IVirtualAppService.ServiceStub.asInterface(
                Robolectric.setupService(VirtualAppServiceSecurity.class).onBind(new Intent()));
        // A CopyOnWriteArrayList lets the callback add from another thread while the test thread
        // polls the list.
        List<Intent> heard = new CopyOnWriteArrayList<>();
        service.register(new IVirtualAppServiceCb.CallbackStub() {
            @Override
            public void callback(Intent intent) {
                heard.add(intent);
            }
        });
        // The same client registers a second listener on the binder it already holds.
        service.register(new IVirtualAppServiceCb.CallbackStub() {
            @Override
            public void callback(Intent intent) {
            }
        });

        // The cloud reports a manual run's end; the engine passes it to the registered listeners.
        FGCContext.getInstance().onPushMessageReceive("{\"type\":\"status-ongoing\",\"traceId\":\"t2\","
                + "\"params\":{\"status\":\"success\",\"scenarioCardId\":\"card1\"}}");
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one Intent reached the first listener, so registering the second one did not
        // displace it.
        assertEquals(1, heard.size());
        assertEquals("card1", heard.get(0).getStringExtra("scenarioCardId"));
    }
}
