/*
 * Tests the easy-connect entry points by driving services, a receiver and dialog activities under
 * Robolectric and checking the intents, broadcasts and log lines they produce. State is shared
 * through singletons and the shadowed application: the last push time is cleared around each test,
 * and the account provider is swapped to signed out after each one. The NFC print tests set up the
 * whole host side in touchPrinterTag: the device list, an installed package, and bindings for both
 * the core service and the front app's print service. They then poll the main looper in
 * awaitPrintResult until the print flow logs its unbind. The last test serves a version file from
 * a local HTTP server.
 */
package com.huawei.hilink.framework.easyconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.huawei.hilink.framework.aidl.AiLifeCoreService;
import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.deviceaddui.activity.GuestStrategyAlertDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.BleDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.broadcast.BleLauncherBroadcastReceiver;
import com.huawei.hilink.framework.easyconnect.onestep.OneStepPrint;
import com.huawei.hilink.framework.easyconnect.service.LauncherService;
import com.huawei.hilink.framework.easyconnect.service.SpeakerManagerService;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.plugin.PluginsTest;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BaseDeviceEnvironment;
import unnamed.BroadcastRegistry;
import unnamed.ConfigManager3;
import unnamed.MessengerConstants;
import unnamed.OneStepPrintTask;
import unnamed.PrivacySignManager;
import unnamed.PrivacyStateStore;

/**
 * The easy-connect entry points: the launcher service that routes a found device or an NFC tag,
 * the BLE launcher receiver, the speaker service and the discovery dialogs that offer a found
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class EasyConnectEntryPointsTest {
    /**
     * The Robolectric application, used as the context and for shadow lookups of started
     * activities and bindings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so neither this test nor the next starts with a recent
     * push time.
     */
    @Before
    @After
    public void reset() {
        // A dialog opened just before would otherwise block the next push for 300 ms.
        ActivityTaskManager.getInstance().lastPushActivityTime = 0;
    }

    /** The HUAWEI ID app reports nobody signed in. */
    public static class SignedOutAccount extends PluginsTest.SignedInAccount {
        @Override
        protected int hasLogin() {
            return 0;
        }
    }

    @After
    public void signOut() {
        // The program keeps a sign-in that it read for a minute; the next test starts signed out.
        Robolectric.setupContentProvider(SignedOutAccount.class, "com.huawei.hwid.api.provider");
        AccountHelper.getInstance().isHuaweiIdLogined(app, true);
    }

    /** The phone has finished its set-up and the user has agreed the privacy statement. */
    private void agreePrivacy() {
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        PrivacyStateStore.getInstance().setPrivacyState(true);
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
    }

    @Test
    public void foundDeviceWithoutAccountOpensGuestStrategyDialog() {
        agreePrivacy();
        // The device info bytes are the text X0A15, and the test expects the dialog to receive
        // prodId X0A1, its first four characters.
        Intent intent = new Intent(app, LauncherService.class).putExtra(LauncherService.SOURCE_KEY, "BT")
                .putExtra(LauncherService.DEVICE_INFO_KEY, "X0A15".getBytes(StandardCharsets.UTF_8));

        // create() followed by startCommand with flags 0 and start id 1 delivers the intent the
        // way the system would.
        Robolectric.buildService(LauncherService.class, intent).create().startCommand(0, 1);
        // Idles the main looper so that work queued by the service has run before the started
        // activity is looked up.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuestStrategyAlertDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("X0A1", next.getStringExtra("prodId"));
        // This test installs no signed-in account provider, and the dialog is expected to receive
        // accountStatus false.
        assertFalse(next.getBooleanExtra("accountStatus", true));
    }

    @Test
    public void deviceDisappearEventTellsOpenDialogs() {
        List<String> received = new ArrayList<>();
        // The listener is registered through BroadcastRegistry, for the disappear action only.
        BroadcastRegistry.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(BleLauncherBroadcastReceiver.ACTION_BLE_DEVICE_DISAPPEAR));

        // The receiver gets a device-update intent carrying the disappear event's id. It is
        // expected to turn that into exactly one ACTION_BLE_DEVICE_DISAPPEAR broadcast.
        new BleLauncherBroadcastReceiver().onReceive(app,
                new Intent(BleLauncherBroadcastReceiver.ACTION_DEVICE_UPDATE).putExtra(
                        BleLauncherBroadcastReceiver.PARAM_EVENT_ID,
                        BleLauncherBroadcastReceiver.Event.EVENT_DEVICE_DISAPPEAR.getId()));
        ShadowLooper.idleMainLooper();
        // BleDeviceDiscoveryDialogActivity listens for it and closes.
        assertEquals(List.of(BleLauncherBroadcastReceiver.ACTION_BLE_DEVICE_DISAPPEAR), received);
    }

    @Test
    public void speakerServiceStartedWithoutIntentStops() {
        SpeakerManagerService service = Robolectric.buildService(SpeakerManagerService.class).create().get();

        // The system can hand a restarted sticky service a null intent; given one, this service
        // must stop itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void discoveryDialogForDataOnlyLaunchCloses() {
        // With onlyData set to true, the dialog must already be finishing once setup returns.
        Intent intent = new Intent(app, WifiDeviceDiscoveryDialogActivity.class).putExtra("onlyData", true);
        assertTrue(Robolectric.buildActivity(WifiDeviceDiscoveryDialogActivity.class, intent).setup().get()
                .isFinishing());
    }

    /** The product's main-help entry as the cloud download stores it, and location on and granted. */
    private void prepareDiscovery(String productId) {
        // A MainHelpNew row keyed by product id whose content names the semiModal template.
        ContentValues row = new ContentValues();
        row.put("deviceId", productId);
        row.put("content", "{\"deviceId\":\"" + productId + "\",\"template\":\"semiModal\"}");
        HomeBaseDbHelper.getInstance(app).getDatabase().insert("MainHelpNew", null, row);
        // Location is enabled and both location permissions are granted before any dialog is
        // built.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void bleDiscoveryConnectForWifiDeviceOpensWifiSetting() {
        prepareDiscovery("B0A1");
        // isConfigTypeWifi set to true marks this BLE device as one that is configured over Wi-Fi.
        Intent intent = new Intent(app, BleDeviceDiscoveryDialogActivity.class).putExtra("prodId", "B0A1")
                .putExtra("bleMac", "AA:BB:CC:DD:EE:FF").putExtra("isConfigTypeWifi", true);
        BleDeviceDiscoveryDialogActivity activity =
                Robolectric.buildActivity(BleDeviceDiscoveryDialogActivity.class, intent).setup().get();

        // The connect button should open the Wi-Fi setting dialog with the BLE MAC and source BLE,
        // and then close the discovery dialog.
        activity.configButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:FF", next.getStringExtra("bleMac"));
        assertEquals("BLE", next.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiDiscoveryConnectWithoutStoredPasswordOpensWifiSetting() {
        prepareDiscovery("W0A1");
        // No password is stored for this device, so the AP MAC and serial number given to the
        // dialog must reach the Wi-Fi setting dialog unchanged.
        Intent intent = new Intent(app, WifiDeviceDiscoveryDialogActivity.class).putExtra("prodId", "W0A1")
                .putExtra("apMac", "ap-2").putExtra("sn", "sn-2");
        WifiDeviceDiscoveryDialogActivity activity =
                Robolectric.buildActivity(WifiDeviceDiscoveryDialogActivity.class, intent).setup().get();

        activity.configButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ap-2", next.getStringExtra("apMac"));
        assertEquals("sn-2", next.getStringExtra("sn"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The host's part of an NFC touch on a HiLink printer (product P0A1, serial SN-1) whose tag asks
     * for business type 4: the user's device list is the printer, online, AI Life is installed,
     * the core-service bind reaches the program's own service, and the app in front has a print
     * service that answers every request with 4100 and responseCode 0; requests gets what that
     * service receives. The devices in listedBefore come before the printer in the device list.
     */
    private void touchPrinterTag(String frontApp, List<String> requests, HiLinkDeviceEntity... listedBefore) {
        // The privacy state and the signed-in account provider are both set up before the service
        // is started.
        agreePrivacy();
        Robolectric.setupContentProvider(PluginsTest.SignedInAccount.class, "com.huawei.hwid.api.provider");
        DeviceInfoEntity info = new DeviceInfoEntity();
        info.setProductId("P0A1");
        info.setSn("SN-1");
        HiLinkDeviceEntity printer = new HiLinkDeviceEntity();
        printer.setDeviceId("printer-1");
        printer.setStatus("online");
        printer.setDeviceInfo(info);
        // Uses a new ArrayList because List.of returns an unmodifiable list and the printer is
        // appended afterwards.
        List<HiLinkDeviceEntity> devices = new ArrayList<>(List.of(listedBefore));
        devices.add(printer);
        DeviceManager.getInstance().set(devices);
        PackageInfo aiLife = new PackageInfo();
        aiLife.packageName = "com.huawei.smarthome";
        aiLife.setLongVersionCode(2021203310L);
        // The package is registered with the shadowed package manager under a set version code.
        shadowOf(app.getPackageManager()).installPackage(aiLife);
        Intent core = new Intent(app, AiLifeCoreService.class);
        // A bind to AiLifeCoreService is answered with the binder from a real instance of that
        // service, so the core-service connection stays inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(core, core.getComponent(),
                Robolectric.buildService(AiLifeCoreService.class, core).create().get().onBind(core));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(frontApp, frontApp + ".MainActivity");
        // The running task list holds one task whose top activity belongs to frontApp; this is
        // what the front app is read from.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // The handler runs on the main looper, so print requests are handled only while the test
        // idles that looper.
        Messenger printService = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                requests.add(msg.what + " " + msg.getData().getString("dataJson"));
                Message answer = Message.obtain(null, 4100);
                answer.getData().putString("dataJson", "{\"responseCode\":0}");
                try {
                    msg.replyTo.send(answer);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // A bind for the print action, limited to frontApp's package, resolves to frontApp's
        // PrintService and reaches printService's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MessengerConstants.PRINT_BUSINESS_PACKAGE).setPackage(frontApp),
                new ComponentName(frontApp, frontApp + ".PrintService"), printService.getBinder());

        Bundle tag = new Bundle();
        // The tag's index lists a single key, SN_CODE_KEY, whose bytes SN-1 match the printer's
        // serial number.
        tag.putStringArrayList(LauncherService.INDEX_KEY, new ArrayList<>(List.of(LauncherService.SN_CODE_KEY)));
        tag.putByteArray(LauncherService.SN_CODE_KEY, "SN-1".getBytes(StandardCharsets.UTF_8));
        // Business-defined TLV: type 1, length 1, business 4 (print).
        tag.putByteArray(LauncherService.BUSINESS_DEFINED_KEY, new byte[] {1, 1, 4});
        // Starts the service with source NFC, device info bytes P0A10 and the tag bundle as extra
        // info.
        Intent intent = new Intent(app, LauncherService.class).putExtra(LauncherService.SOURCE_KEY, "NFC")
                .putExtra(LauncherService.DEVICE_INFO_KEY, "P0A10".getBytes(StandardCharsets.UTF_8))
                .putExtra(LauncherService.EXTRA_INFO_KEY, tag);
        // startCommand(0, 1) delivers the intent, and get() keeps the service so the device-list
        // result can be handed to it.
        LauncherService service =
                Robolectric.buildService(LauncherService.class, intent).create().startCommand(0, 1).get();
        // The HMS account service and the cloud's device list are not on this host: the list's
        // answer arrives as fetched, with the printer in it.
        service.handleDevicesDelayResult(0, 1);
    }

    /** Runs the main looper until OneStepPrint has its result, and returns the device page it opened. */
    private Intent awaitPrintResult() throws InterruptedException {
        // Polls for at most 100 rounds. Each round advances the main looper by 100 ms and sleeps
        // 20 ms of real time for work running off the main thread. It then drains the
        // started-activity queue until it finds an ACTION_VIEW intent.
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && page == null;
                    next = shadowOf(app).getNextStartedActivity()) {
                // Non-view intents are dropped, and the inner loop stops at the first ACTION_VIEW
                // intent, leaving any later ones queued.
                page = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
            // The unbind log line marks the end of the print flow, so polling stops there even if
            // no page opened. Without that line, polling gives up after 100 rounds and returns
            // whatever it found, which may be null.
            if (ShadowLog.getLogsForTag(OneStepPrint.LOG_TAG).stream()
                    .anyMatch(item -> item.msg.contains("unBindAiLifeCoreService"))) {
                break;
            }
        }
        return page;
    }

    @Test
    public void nfcPrintTagWithAllowedPrintAppInFrontOpensDevicePageWithPrintPage() throws InterruptedException {
        List<String> requests = new ArrayList<>();
        touchPrinterTag("com.huawei.notepad", requests);

        Intent page = awaitPrintResult();
        assertNotNull(page);
        // The print service should get exactly one request: what 4001, naming this app, with
        // business id 4 from the tag's TLV.
        assertEquals(List.of("4001 {\"clientAppName\":\"" + app.getPackageName() + "\",\"businessId\":4}"),
                requests);
        // The device page's URI carries the printer's id in devId and printPage in extendParam.
        assertEquals("printer-1", page.getData().getQueryParameter("devId"));
        assertEquals("printPage", page.getData().getQueryParameter("extendParam"));
    }

    @Test
    public void nfcPrintTagWithAppNotOnListInFrontEndsWithoutPrintRequestOrPage() throws InterruptedException {
        List<String> requests = new ArrayList<>();
        // The front app differs from the one in the passing test, and the test expects no print
        // request and no page.
        touchPrinterTag("com.example.reader", requests);

        assertNull(awaitPrintResult());
        assertEquals(List.of(), requests);
        // -2: the print business ends without an operation in HiLink.
        assertTrue(ShadowLog.getLogsForTag(OneStepPrint.LOG_TAG).stream()
                .anyMatch(item -> item.msg.contains("failure -2")));
    }

    @Test
    public void nfcPrintTagFindsPrinterListedAfterDeviceWithoutSerialNumber() throws InterruptedException {
        // A device with a product id but no serial number, listed before the printer. The match by
        // serial number must pass over it and still find printer-1.
        DeviceInfoEntity info = new DeviceInfoEntity();
        info.setProductId("X0A1");
        HiLinkDeviceEntity lamp = new HiLinkDeviceEntity();
        lamp.setDeviceId("lamp-1");
        lamp.setDeviceInfo(info);
        List<String> requests = new ArrayList<>();
        touchPrinterTag("com.huawei.notepad", requests, lamp);

        Intent page = awaitPrintResult();
        assertNotNull(page);
        assertEquals("printer-1", page.getData().getQueryParameter("devId"));
    }

    @Test
    public void printListLoadWhenCloudHasNoNewerVersionSucceeds() throws Exception {
        // The cloud's version file gives version 1, the version held when none is stored.
        HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with versionCode 1. That is the same as the version held when
        // none is stored, so the cloud has nothing newer.
        cloud.createContext("/", exchange -> {
            byte[] body = "{\"versionCode\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cloud.start();
        // Port 0 let the system choose a free port, and the base URL is pointed at that port for
        // this test only.
        BaseDeviceEnvironment.setSmartHomeUrl("http://127.0.0.1:" + cloud.getAddress().getPort());
        List<Integer> codes = new ArrayList<>();
        try {
            // The callback records each result code. The loop waits for up to 100 rounds of 20 ms,
            // idling the main looper each time so that a result delivered there can arrive.
            new OneStepPrintTask((code, msg, data) -> codes.add(code)).executeParallel();
            for (int i = 0; i < 100 && codes.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // The reset happens in finally, so even a failed wait restores the URL and stops the
            // server before the next test.
            BaseDeviceEnvironment.setSmartHomeUrl(null);
            cloud.stop(0);
        }
        // Exactly one callback with code 0 shows that the load succeeded.
        assertEquals(List.of(0), codes);
    }
}
