/*
 * Exercises the easy-connect entry points with Robolectric. LauncherService routes a found device,
 * BleLauncherBroadcastReceiver turns a device-update event into a local disappear broadcast, and
 * SpeakerManagerService stops when started without an intent. The BLE and Wi-Fi discovery dialogs
 * open the Wi-Fi setting screen. Tests that need consent or a stored product call agreePrivacy or
 * prepareDiscovery first. Results are read from the started-activity queues of the shadow
 * application or activity.
 */
package com.huawei.hilink.framework.easyconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.deviceaddui.activity.GuestStrategyAlertDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.BleDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.broadcast.BleLauncherBroadcastReceiver;
import com.huawei.hilink.framework.easyconnect.service.LauncherService;
import com.huawei.hilink.framework.easyconnect.service.SpeakerManagerService;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.ConfigManager3;
import unnamed.PrivacySignManager;
import unnamed.PrivacyStateStore;

/**
 * The easy-connect entry points: the launcher service that routes a found device, the BLE
 * launcher receiver, the speaker service and the discovery dialogs that offer a found device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class EasyConnectEntryPointsTest {
    /**
     * The Robolectric application, used as the context and as the source of started activities and
     * granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        // A dialog opened just before would otherwise block the next push for 300 ms.
        ActivityTaskManager.getInstance().lastPushActivityTime = 0;
    }

    /** The phone has finished its set-up and the user has agreed the privacy statement. */
    private void agreePrivacy() {
        // Both secure settings mark set-up as finished; the privacy store and the sign state are
        // then set to agreed and signed.
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        PrivacyStateStore.getInstance().setPrivacyState(true);
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
    }

    @Test
    public void foundDeviceWithoutAccountOpensGuestStrategyDialog() {
        agreePrivacy();
        // The device info is passed as raw UTF-8 bytes with source "BT".
        Intent intent = new Intent(app, LauncherService.class).putExtra(LauncherService.SOURCE_KEY, "BT")
                .putExtra(LauncherService.DEVICE_INFO_KEY, "X0A15".getBytes(StandardCharsets.UTF_8));

        // startCommand(0, 1) delivers the intent with no flags and start id 1. Idling the looper
        // then lets the service's posted work start the dialog.
        Robolectric.buildService(LauncherService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuestStrategyAlertDialogActivity.class.getName(), next.getComponent().getClassName());
        // The expected product id is the first four characters of the device info bytes.
        // accountStatus must be present and false, since the default passed here is true.
        assertEquals("X0A1", next.getStringExtra("prodId"));
        assertFalse(next.getBooleanExtra("accountStatus", true));
    }

    @Test
    public void deviceDisappearEventTellsOpenDialogs() {
        List<String> received = new ArrayList<>();
        // A test receiver on BroadcastRegistry records the action of every broadcast it gets,
        // filtered to the disappear action only.
        BroadcastRegistry.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(BleLauncherBroadcastReceiver.ACTION_BLE_DEVICE_DISAPPEAR));

        // onReceive is called directly with an update intent whose event id is the disappear
        // event's id.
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
        // The service is created without an intent. Calling onStartCommand with a null intent must
        // make it stop itself.
        SpeakerManagerService service = Robolectric.buildService(SpeakerManagerService.class).create().get();

        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void discoveryDialogForDataOnlyLaunchCloses() {
        // With only the onlyData flag and no device extras, the dialog must already be finishing
        // after setup.
        Intent intent = new Intent(app, WifiDeviceDiscoveryDialogActivity.class).putExtra("onlyData", true);
        assertTrue(Robolectric.buildActivity(WifiDeviceDiscoveryDialogActivity.class, intent).setup().get()
                .isFinishing());
    }

    /** The product's main-help entry as the cloud download stores it, and location on and granted. */
    private void prepareDiscovery(String productId) {
        // Inserts into MainHelpNew a row for the product with the semiModal template. It then
        // turns GPS on and grants both location permissions, which the doc comment above names as
        // part of the prepared state.
        ContentValues row = new ContentValues();
        row.put("deviceId", productId);
        row.put("content", "{\"deviceId\":\"" + productId + "\",\"template\":\"semiModal\"}");
        HomeBaseDbHelper.getInstance(app).getDatabase().insert("MainHelpNew", null, row);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void bleDiscoveryConnectForWifiDeviceOpensWifiSetting() {
        // isConfigTypeWifi is set, so connect must lead to the Wi-Fi setting with the BLE MAC and
        // source "BLE" and then close the dialog.
        prepareDiscovery("B0A1");
        Intent intent = new Intent(app, BleDeviceDiscoveryDialogActivity.class).putExtra("prodId", "B0A1")
                .putExtra("bleMac", "AA:BB:CC:DD:EE:FF").putExtra("isConfigTypeWifi", true);
        BleDeviceDiscoveryDialogActivity activity =
                Robolectric.buildActivity(BleDeviceDiscoveryDialogActivity.class, intent).setup().get();

        activity.configButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:FF", next.getStringExtra("bleMac"));
        assertEquals("BLE", next.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiDiscoveryConnectWithoutStoredPasswordOpensWifiSetting() {
        // No password is stored for this product, so connect must open the Wi-Fi setting carrying
        // the apMac and sn extras and close the dialog.
        prepareDiscovery("W0A1");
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
}
