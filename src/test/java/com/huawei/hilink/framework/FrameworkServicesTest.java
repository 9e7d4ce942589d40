/*
 * Robolectric tests that reach the framework's services as their clients do. Each test wraps the
 * binder from onBind with a Stub.asInterface proxy and checks callback codes, stored values,
 * started activities, logs and Bluetooth traffic. A @Before step refills the environment holders
 * and pins the country to CN. The static helpers routeCoreServiceBind and reversalCard prepare the
 * core-service bind and a template card. The control-screen tests go through ControlDispatch,
 * build the activity it started, and then poll with a main-looper idle plus a 20 ms sleep, for at
 * most 500 rounds, until the asynchronous bind or GATT connection shows.
 */
package com.huawei.hilink.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.huawei.hilink.framework.aidl.AiLifeCoreService;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.credential.ICredentialCallback;
import com.huawei.hilink.framework.credential.ICredentialService;
import com.huawei.hilink.framework.credential.service.CredentialService;
import com.huawei.hilink.framework.devicecontrol.BleDeviceControlBase;
import com.huawei.hilink.framework.devicecontrol.ControlDispatch;
import com.huawei.hilink.framework.devicecontrol.DeviceControlImpl;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.kit.constants.ErrorCode;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.templateui.activity.BaseControlActivity;
import com.huawei.hilink.framework.templateui.activity.LcdControlActivity;
import com.huawei.hilink.framework.templateui.activity.LiteControlActivity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.buildview.view.displayview.LcdDisplayViewModel;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.ConfigManager3;
import unnamed.DeviceEnvironment;
import unnamed.BaseDeviceEnvironment;
import unnamed.PrivacySignManager;

/**
 * The framework's services as their callers meet them: a bound app asks the core service whether
 * it may be used, the hub app unsubscribes from credential pushes, HMS delivers a new token or
 * a push message, and ControlDispatch opens a Bluetooth device's control screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ProgramStartTest.FlagsPackageManager.class)
public class FrameworkServicesTest {
    /**
     * Robolectric's application, used as context for building services, intents and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpEnvironment() {
        // What the program's start hands to its environment holders.
        DeviceEnvironment.init(app);
        // The same application is handed to both environment holders, as the program's start does.
        BaseDeviceEnvironment.setAppContext(app);
        // The phone is in China, where the service is offered (earlier tests may have left another
        // country behind in the program's statics).
        CountryManager.getInstance().setCountryCode("CN");
        BaseDeviceEnvironment.countryCode = null;
    }

    @Test
    public void boundCallerLearnsServiceIsAvailableOnceSigned() throws Exception {
        // One intent serves both buildService and onBind. Stub.asInterface on a binder in the same
        // process returns the local object, so calls run on the test thread and fill the callback
        // list immediately.
        Intent intent = new Intent(app, AiLifeCoreService.class);
        IAiLifeCoreService core = IAiLifeCoreService.Stub.asInterface(
                Robolectric.buildService(AiLifeCoreService.class, intent).create().get().onBind(intent));
        List<Integer> codes = new ArrayList<>();
        ICommCallback callback = new ICommCallback.Stub() {
            @Override
            public void onResult(String tag, int code, String message, String data) {
                codes.add(code);
            }
        };

        // The sign type is read on each call. Unsigned first yields NO_SIGN_INFO, then signed
        // yields PROXY_OK, recorded in call order.
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_UNSIGNED);
        core.checkAiLifeServiceAvailable(callback);
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
        core.checkAiLifeServiceAvailable(callback);

        assertEquals(List.of(ErrorCode.Proxy.NO_SIGN_INFO, ErrorCode.Proxy.PROXY_OK), codes);
    }

    @Test
    public void bleMessageWithoutDataIsAnsweredAsInvalid() throws Exception {
        Intent intent = new Intent(app, AiLifeCoreService.class);
        IAiLifeCoreService core = IAiLifeCoreService.Stub.asInterface(
                Robolectric.buildService(AiLifeCoreService.class, intent).create().get().onBind(intent));
        // Signed beforehand, so the -4 comes from the message itself and not from a missing
        // signature.
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
        List<Integer> codes = new ArrayList<>();

        // Type 3 with a MAC but no data field; the service answers through the callback once, with
        // -4.
        core.sendBleDeviceMsg("{\"type\":3,\"mac\":\"AA:BB:CC:DD:EE:FF\"}", new ICommCallback.Stub() {
            @Override
            public void onResult(String tag, int code, String message, String data) {
                codes.add(code);
            }
        });

        assertEquals(List.of(-4), codes);
    }

    @Test
    public void unsubscribeForgetsPushDeviceId() throws Exception {
        Intent intent = new Intent(app, CredentialService.class);
        ICredentialService credential = ICredentialService.Stub.asInterface(
                Robolectric.buildService(CredentialService.class, intent).create().get().onBind(intent));
        // A device id is saved first, so an empty value afterwards can only come from the
        // unsubscribe.
        DeviceMgrOpenApi.savePushDeviceId("cloud-device-1");

        credential.unSubscribePushEvent(0, new ICredentialCallback.Stub() {
            @Override
            public void onResult(int result, String message) {
            }
        });

        // The id is cleared off the calling thread, so the test polls every 20 ms for up to 5
        // seconds before asserting.
        long deadline = System.currentTimeMillis() + 5000;
        while (!DeviceMgrOpenApi.getPushDeviceId().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("", DeviceMgrOpenApi.getPushDeviceId());
    }

    @Test
    public void newPushTokenIsStored() {
        // Fully qualified because a second class named PushHmsMessageService, in the credential
        // package, is used below.
        com.huawei.hilink.framework.iotplatform.push.service.PushHmsMessageService push =
                Robolectric.buildService(com.huawei.hilink.framework.iotplatform.push.service.PushHmsMessageService.class)
                        .create().get();

        push.onNewToken("token-1");

        // The stored token is observed through DeviceEnvironment.getLastResult.
        assertEquals("token-1", DeviceEnvironment.getLastResult());
    }

    @Test
    public void newHomePushReachesListenerOnSignedScreen() {
        // A Huawei screen (a public device) whose user agreed to the smart-home privacy statement.
        ShadowSystemProperties.override(DeviceEnvironment.HW_CHARACTERISTICS, DeviceEnvironment.TV_TYPE);
        ShadowSystemProperties.override(DeviceEnvironment.HW_MANUFACTURER, DeviceEnvironment.HUAWEI);
        Settings.Secure.putString(app.getContentResolver(), DeviceEnvironment.SMARTHOME_ENHANCED_PRIVACY_VERSION, "1");
        List<Boolean> added = new ArrayList<>();
        // The base callback is static and records only the boolean data of each call.
        com.huawei.hilink.framework.credential.service.PushHmsMessageService.setBaseCallback(
                (code, msg, data) -> added.add(data));
        com.huawei.hilink.framework.credential.service.PushHmsMessageService push = Robolectric
                .buildService(com.huawei.hilink.framework.credential.service.PushHmsMessageService.class).create().get();

        // A message titled homeEvent_Add with empty content is expected to reach the callback
        // exactly once, with true.
        push.onMessageReceived(new RemoteMessage("{\"title\":\"homeEvent_Add\",\"content\":\"\"}"));

        assertEquals(List.of(true), added);
    }

    @Test
    public void startWithoutPrivacyConsentStopsDiscoveryService() {
        // Discovery itself runs in the device's native HiLink libraries; without the user's
        // consent the service must not reach them and stops at once.
        Service service = Robolectric.buildService(HilinkService.class).create().get();

        assertTrue(shadowOf(service).isStoppedBySelf());
        // With no consent the service also refuses binding, returning null from onBind.
        assertNull(service.onBind(new Intent(app, HilinkService.class)));
    }

    @Test
    public void controlScreensBindCoreServiceThemselvesAndLetItGoOnClose() throws Exception {
        // Routes the core service's bind and leaves the manager unbound, so each screen's bind can
        // be observed.
        routeCoreServiceBind();
        // The manager is a singleton; its bindState and pendingNames are read directly while the
        // screens run.
        AiLifeCoreServiceManager manager = AiLifeCoreServiceManager.getInstance();
        // A purifier in the device cache, with the old template's switch and child-lock cards.
        DeviceManager.getInstance().put(JsonUtil.parseObject("{\"deviceId\":\"purifier-7\",\"devInfo\":{\"prodId\":\"P7A1\"},"
                + "\"services\":[{\"sid\":\"switch\",\"data\":{\"on\":0}},{\"sid\":\"childLock\",\"data\":{\"on\":1}}]}",
                HiLinkDeviceEntity.class));
        // The UI entry shares prodId P7A1 with the cached device, and its two cards name the
        // device's two services.
        DeviceUiEntity ui = new DeviceUiEntity();
        ui.setProdId("P7A1");
        ui.setLanguage("zh-CN");
        ui.setTemplateUiInfo("[" + reversalCard("switch") + "," + reversalCard("childLock") + "]");
        DeviceUiManager.getInstance().put(ui);

        // deviceTemplateConfig "DSL" leads to LcdControlActivity and "" to LiteControlActivity, as
        // the component assertion checks.
        for (Class<? extends BaseControlActivity> screenClass : List.of(LiteControlActivity.class, LcdControlActivity.class)) {
            // startCommand(0, 1) passes flags 0 and start id 1, running the dispatch as a started
            // service.
            Robolectric.buildService(ControlDispatch.class, new Intent(app, ControlDispatch.class)
                    .putExtra("deviceId", "purifier-7").putExtra("prodId", "P7A1").putExtra("deviceTemplateConfig",
                            screenClass == LcdControlActivity.class ? "DSL" : "")).create().startCommand(0, 1);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(screenClass.getName(), page.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible,
            // which is when it binds the core service.
            ActivityController<? extends BaseControlActivity> screen = Robolectric.buildActivity(screenClass, page).setup();
            // The bind callback is delivered on the main looper, so each round idles it; 500
            // rounds of 20 ms allow about 10 seconds.
            for (int i = 0; i < 500 && manager.bindState != AiLifeCoreServiceManager.ServiceBindStateEnum.BOUND; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(AiLifeCoreServiceManager.ServiceBindStateEnum.BOUND, manager.bindState);
            ViewGroup cards = screen.get().contentLayout;
            // One child per card in the template: switch and childLock make 2.
            assertEquals(2, cards.getChildCount());
            // Clearing per screen keeps the count at this screen's 2 taps; without it the second
            // screen would also see the first screen's 2 logs and count 4.
            ShadowLog.clear();
            for (int i = 0; i < cards.getChildCount(); i++) {
                cards.getChildAt(i).findViewById(R.id.template_reversal_container).performClick();
            }
            // Both taps reach the core service's control, which has no channel to the purifier here
            // (no account, hub or network), and answer with that.
            assertEquals(2, ShadowLog.getLogsForTag("DeviceControlImpl").stream()
                    .filter(log -> log.msg.contains("no available channel")).count());

            // On destroy the screen releases the core service. The manager drops
            // DEVICE_CONTROL_FLAG from pendingNames asynchronously, hence the polling.
            screen.destroy();
            for (int i = 0; i < 500 && manager.pendingNames.contains(DeviceControlImpl.DEVICE_CONTROL_FLAG); i++) {
                Thread.sleep(20);
            }
            assertFalse(manager.pendingNames.contains(DeviceControlImpl.DEVICE_CONTROL_FLAG));
        }
    }

    /**
     * A user who agreed to the privacy statement, on a phone without the HiLink app: Android routes
     * the core service's bind to the program's own AiLifeCoreService. The manager starts unbound.
     */
    public static void routeCoreServiceBind() {
        // Signing first means the core service, once bound, reports itself usable.
        Application app = RuntimeEnvironment.getApplication();
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
        Intent core = new Intent(app, AiLifeCoreService.class);
        // After this, bindService on the AiLifeCoreService component delivers the binder of a
        // service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AiLifeCoreService.class),
                Robolectric.buildService(AiLifeCoreService.class, core).create().get().onBind(core));
        // Without resetState, a bind left over from an earlier test would make the waits below
        // pass at once.
        AiLifeCoreServiceManager.getInstance().resetState();
    }

    /** An old-template card that switches the service's "on" between 0 and 1. */
    public static String reversalCard(String serviceId) {
        // serviceId fills the card's name, its upper-left label and the command's sid; a tap
        // switches "on" between 0 and 1.
        return "{\"uiType\":\"REVERSAL\",\"name\":\"" + serviceId + "\",\"span\":1,"
                + "\"displayItemOne\":{\"subType\":\"text\",\"textDisplay\":{\"upLeft\":\"" + serviceId + "\"}},"
                + "\"command\":[{\"sid\":\"" + serviceId + "\",\"characteristic\":\"on\",\"commandAction\":\"ACTION_REVERSAL\","
                + "\"reversal\":[{\"value\":0,\"icon\":\"off.png\"},{\"value\":1,\"icon\":\"on.png\"}]}]}";
    }

    @Test
    public void bleControlScreenConnectsAndControlsEachDeviceByItsAddress() throws Exception {
        routeCoreServiceBind();

        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // A phone with Bluetooth LE, switched on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        // One product set up by HiLink BLE registration, two by plain BLE registration, whose adapter
        // serves every device on the same service UUIDs; each gets its adapter.
        String[][] devices = {{"B001", "softAp|hiLinkBleRegister", "AA:BB:CC:DD:EE:11"},
            {"B002", "bleRegister", "AA:BB:CC:DD:EE:12"}, {"B003", "bleRegister", "AA:BB:CC:DD:EE:13"}};
        // The screens are kept so they can be destroyed together after the commands are checked.
        List<ActivityController<LcdControlActivity>> screens = new ArrayList<>();
        for (String[] device : devices) {
            // The help entry is keyed by the product code in device[0] and carries the net config
            // type that picks the adapter.
            MainHelpEntity help = new MainHelpEntity().setDeviceId(device[0]);
            help.setNetConfigType(device[1]);
            MainHelpManager.getInstance().put(help);
            // Each dispatch carries the device's MAC as btMac and "DSL", so every device opens an
            // LCD screen.
            Robolectric.buildService(ControlDispatch.class, new Intent(app, ControlDispatch.class)
                    .putExtra("deviceId", "dev-" + device[0]).putExtra("prodId", device[0])
                    .putExtra("btMac", device[2]).putExtra("deviceTemplateConfig", "DSL")).create().startCommand(0, 1);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(LcdControlActivity.class.getName(), page.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(LcdControlActivity.class, page).setup());
            // The screen binds the core service itself and connects once it is ready.
            for (int i = 0; i < 500 && shadowOf(adapter.getRemoteDevice(device[2])).getBluetoothGatts().isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // Exactly one GATT per MAC; the MAC is the assertion message, identifying which device
            // failed.
            assertEquals(device[2], 1, shadowOf(adapter.getRemoteDevice(device[2])).getBluetoothGatts().size());
        }
        // The plain BLE devices come up and offer their services; the screen's view model then sends
        // each the user's command, which its adapter writes as JSON text, and the adapter reads the state.
        for (int i = 1; i < devices.length; i++) {
            ShadowBluetoothGatt gatt =
                    shadowOf(shadowOf(adapter.getRemoteDevice(devices[i][2])).getBluetoothGatts().get(0));
            // Both the write service and the read service are offered, each built by gattService.
            gatt.addDiscoverableService(gattService(BleDeviceControlBase.WRITE_SERVICE_UUID,
                    BleDeviceControlBase.WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE));
            gatt.addDiscoverableService(gattService(BleDeviceControlBase.READ_SERVICE_UUID,
                    BleDeviceControlBase.READ_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ));
            // Reporting the connection lets the adapter go on to discover the services added
            // above.
            gatt.notifyConnection(devices[i][2]);
            LcdDisplayViewModel viewModel = new LcdDisplayViewModel(app, devices[i][2], null);
            // The value is the loop index, so B002 is sent 1 and B003 is sent 2, which the written
            // bytes must show.
            viewModel.putOperation("switch", "on", i, false);
            viewModel.modifyDeviceProperty("dev-" + devices[i][0], "switch", null, (code, msg, data) -> { });
            BaseBleControlAdapter control = DeviceTemplateMgr.getBleDeviceControlAdapter();
            control.modifyDevicePropertyEx("dev-" + devices[i][0], devices[i][2], "", (code, msg, data) -> { });
            // For i = 1 the expected bytes are the UTF-8 encoding of {"switch/on":"1"}.
            assertArrayEquals(devices[i][2], ("{\"switch/on\":\"" + i + "\"}").getBytes(StandardCharsets.UTF_8),
                    gatt.getLatestWrittenBytes());
            // The byte 0x31 read back is the value gattService put into the read characteristic.
            assertArrayEquals(devices[i][2], new byte[] {0x31}, gatt.getLatestReadBytes());
        }
        // Destroying the screens lets them release their binds and connections before the next
        // test.
        screens.forEach(ActivityController::destroy);
    }

    /**
     * Builds a primary service with a single characteristic, which has the given property, no
     * permissions and the value byte 0x31.
     */
    private static BluetoothGattService gattService(String serviceUuid, String characteristicUuid, int property) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(serviceUuid),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic =
                new BluetoothGattCharacteristic(UUID.fromString(characteristicUuid), property, 0);
        characteristic.setValue(new byte[] {0x31});
        service.addCharacteristic(characteristic);
        return service;
    }
}
