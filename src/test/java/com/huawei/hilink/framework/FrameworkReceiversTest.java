/*
 * Robolectric tests that drive the Wi-Fi discovery receivers by calling onReceive directly with
 * built intents. Each test then checks the effects through shadows: notifications posted or
 * cancelled, activities and services started, SharedPreferences written, and the static records of
 * HilinkWifiDiscoverUtil. Because those records and flags are static, the @Before step clears them
 * for every test. Scan tests load ScanResults into the shadow WifiManager before the broadcast,
 * because the receiver reads the results from there rather than from the intent. The last test
 * wires a HilinkServiceBinder to a built HilinkService by hand and feeds it a disconnect.
 */
package com.huawei.hilink.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.huawei.hilink.framework.dialog.ConnectAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * The Wi-Fi discovery receivers: a scan posts a notification, the user's buttons and the system's
 * Wi-Fi broadcasts take it down again, and a dropped connection stops the discovery service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkReceiversTest {
    /**
     * BSSID of the scanned device. The first scan test expects it in deviceWifiList, and the
     * speaker test reuses it for the strong result.
     */
    private static final String DEVICE_BSSID = "aa:bb:cc:dd:ee:01";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * isPosted looks notifications up through this manager's shadow, so posts made by the
     * receivers and by post() land in the same place.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void resetDiscoveryRecords() {
        // The records are static, as in the running process; each test starts from a fresh one.
        HilinkWifiDiscoverUtil.discoverItemMap.clear();
        HilinkWifiDiscoverUtil.deviceWifiList.clear();
        HilinkWifiDiscoverUtil.routerWifiList.clear();
        HilinkWifiDiscoverUtil.rejectDataMap.clear();
        HilinkWifiDiscoverUtil.rejectSpeakerMap.clear();
        HilinkWifiDiscoverUtil.speakFlagMap.clear();
        HilinkWifiDiscoverUtil.recordOnScreenInitialized = false;
        // The mut data and both discover types' notification flags are also reset, so a flag
        // raised by one test cannot hold back a notification in the next.
        HilinkWifiDiscoverUtil.setMutData(0);
        HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.COAP, false);
        HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.WIFI, false);
    }

    /** The smart-home app is installed and the user has switched discovery prompts on. */
    private void switchDiscoveryOn() {
        // Installing a PackageInfo under SMARTHOME_PACKAGE makes the shadow package manager report
        // the app as present.
        PackageInfo smartHome = new PackageInfo();
        smartHome.packageName = HilinkWifiDiscoverUtil.SMARTHOME_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(smartHome);
        // commit() writes synchronously, so the receiver called next in the same thread already
        // reads MODE_ONE.
        app.getSharedPreferences(HilinkWifiDiscoverUtil.OPEN_FILENAME, Context.MODE_PRIVATE).edit()
                .putInt(HilinkWifiDiscoverUtil.SWITCH_KEY, HilinkWifiDiscoverUtil.MODE_ONE).commit();
    }

    private void post(int id) {
        // Only the id matters to the assertions; the notification is minimal and uses a channel
        // name the test picks.
        notifications.notify(id, new Notification.Builder(app, "channel_1").build());
    }

    private boolean isPosted(int id) {
        // The shadow returns null for an id that was never posted or has been cancelled.
        return shadowOf(notifications).getNotification(id) != null;
    }

    @Test
    public void scanWithHiLinkDevicePostsDeviceNotification() {
        switchDiscoveryOn();
        ScanResult device = new ScanResult();
        // 32 characters, "Hi" first and no 'A' mark at index 9: a device not yet configured.
        device.SSID = "Hi1x0000xB" + "0000000000000000000000";
        device.BSSID = DEVICE_BSSID;
        device.level = -50;
        // Results must be set before onReceive, since the receiver pulls them from WifiManager.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(device));

        // Scans arrive under NETWORK_CONNECTED_ACTION with TYPE "SCAN_RESULTS"; the same intent is
        // used in every scan test.
        new HlinkWifiDiscoverReceiver().onReceive(app,
                new Intent(HlinkWifiDiscoverReceiver.NETWORK_CONNECTED_ACTION).putExtra("TYPE", "SCAN_RESULTS"));

        // A device scan leads to both a notification under WIFI_NOTIFICATION_ID and a record of
        // the BSSID.
        assertTrue(isPosted(HilinkNotificationManager.WIFI_NOTIFICATION_ID));
        assertTrue(HilinkWifiDiscoverUtil.deviceWifiList.contains(DEVICE_BSSID));
    }

    @Test
    public void scanWithStrongSpeakerThenWeakOneOpensSpeakerAlert() {
        switchDiscoveryOn();
        // 32 characters with speaker type "001T" at 4-7; the first is near enough for the alert.
        ScanResult strong = new ScanResult();
        strong.SSID = "Hi1x001TxB" + "0000000000000000000000";
        strong.BSSID = DEVICE_BSSID;
        strong.level = -30;
        // Same SSID at -85 under a second BSSID. The alert is still expected, so the weak
        // duplicate does not suppress it.
        ScanResult weak = new ScanResult();
        weak.SSID = strong.SSID;
        weak.BSSID = "aa:bb:cc:dd:ee:02";
        weak.level = -85;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(strong, weak));

        new HlinkWifiDiscoverReceiver().onReceive(app,
                new Intent(HlinkWifiDiscoverReceiver.NETWORK_CONNECTED_ACTION).putExtra("TYPE", "SCAN_RESULTS"));

        // getNextStartedActivity returns null if nothing was started, hence the assertNotNull
        // before reading the component.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertNotNull(alert);
        assertEquals(ConnectAlertDialog.class.getName(), alert.getComponent().getClassName());
        // The alert takes the place of the device notification.
        assertFalse(isPosted(HilinkNotificationManager.WIFI_NOTIFICATION_ID));
    }

    /**
     * Two devices an earlier scan recorded are gone from this one, and the last looked at had the
     * speaker alert: both records are dropped and the other one's reject is kept for a restart.
     */
    @Test
    public void scanWithoutRecordedDevicesSavesTheirRemovalThoughOneHadSpeakerAlert() {
        switchDiscoveryOn();
        String lamp = "aa:bb:cc:dd:ee:03";
        String speaker = "aa:bb:cc:dd:ee:04";
        // RECORD_ON_SCREEN maps each BSSID to its notification id: 77 for the lamp, 78 for the
        // speaker.
        app.getSharedPreferences(HilinkWifiDiscoverUtil.SHARE_FILENAME, Context.MODE_PRIVATE).edit()
                .putString(HilinkWifiDiscoverUtil.RECORD_ON_SCREEN,
                        "{\"" + lamp + "\":\"77\",\"" + speaker + "\":\"78\"}").commit();
        // Under FLAG_FILENAME the speaker's BSSID carries a timestamp string, which marks it as
        // the one with the speaker alert.
        app.getSharedPreferences(HilinkWifiDiscoverUtil.FLAG_FILENAME, Context.MODE_PRIVATE).edit()
                .putString(HilinkWifiDiscoverUtil.FLAG_FILENAME, "{\"" + speaker + "\":\"20240101120000\"}").commit();
        // An empty scan means neither recorded BSSID is seen.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.emptyList());

        new HlinkWifiDiscoverReceiver().onReceive(app,
                new Intent(HlinkWifiDiscoverReceiver.NETWORK_CONNECTED_ACTION).putExtra("TYPE", "SCAN_RESULTS"));

        SharedPreferences saved = app.getSharedPreferences(HilinkWifiDiscoverUtil.SHARE_FILENAME, Context.MODE_PRIVATE);
        // The on-screen record is rewritten as an empty JSON object once both devices are dropped.
        assertEquals("{}", saved.getString(HilinkWifiDiscoverUtil.RECORD_ON_SCREEN, null));
        // The reject record is stored under the key SHARE_FILENAME; it falls back to "{}" so a
        // missing entry fails the contains check rather than throwing.
        assertTrue(saved.getString(HilinkWifiDiscoverUtil.SHARE_FILENAME, "{}").contains(lamp));
    }

    @Test
    public void deviceClickTakesNotificationDownAndOpensStorePage() {
        // Posted first, so the assertion below shows the click cancelled it.
        post(HilinkNotificationManager.WIFI_NOTIFICATION_ID);

        new HilinkWifiToAppReceiver().onReceive(app,
                new Intent(HlinkWifiDiscoverReceiver.DEVICE_CLICK_ACTION).putExtra("device", "Device"));

        assertFalse(isPosted(HilinkNotificationManager.WIFI_NOTIFICATION_ID));
        Intent market = shadowOf(app).getNextStartedActivity();
        // The store page is opened in MARKET_PACKAGE with the smart-home package as its id query
        // parameter.
        assertEquals(HilinkWifiToAppReceiver.MARKET_PACKAGE, market.getPackage());
        assertEquals(HlinkWifiDiscoverReceiver.SMART_HOME_PACKAGE, market.getData().getQueryParameter("id"));
    }

    @Test
    public void cancelNotifyTakesRouterNotificationsDownAndRejectsThem() {
        switchDiscoveryOn();
        // The record for key "router" holds notification id 77, which is the id posted next.
        HilinkWifiDiscoverUtil.putRecordOnScreen("router", new HilinkWifiDiscoverItem(77, "HiRouter", "router"));
        post(77);

        new CancelNotifyReceiver().onReceive(app, new Intent("com.huawei.hilinkapp.action_cancel_notify"));

        assertFalse(isPosted(77));
        // Cancelling also puts the record's key into rejectDataMap.
        assertTrue(HilinkWifiDiscoverUtil.rejectDataMap.containsKey("router"));
    }

    @Test
    public void wifiOffClearsDiscoveryNotificationsAndDisablesItself() {
        // The default locale is process-wide, so it is restored in finally even if onReceive
        // throws.
        Locale before = Locale.getDefault();
        // Discovery runs only in China.
        Locale.setDefault(Locale.CHINA);
        try {
            HilinkWifiDiscoverUtil.putRecordOnScreen("router", new HilinkWifiDiscoverItem(77, "HiRouter", "router"));
            post(77);

            new WifiCloseStateReceiver().onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        } finally {
            Locale.setDefault(before);
        }

        assertFalse(isPosted(77));
        // After clearing, the receiver disables its own component in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, WifiCloseStateReceiver.class)));
    }

    @Test
    public void networkConnectedStartsDiscoveryService() {
        // lastStartTime is static; zeroing it keeps a start recorded earlier in the process from
        // affecting this one.
        WifiStateReceiver.lastStartTime = 0;

        new WifiStateReceiver().onReceive(app, new Intent(WifiStateReceiver.ACTION_NETWORK_CONNECTED)
                .putExtra("TYPE", WifiStateReceiver.NETWORK_CONNECTED_TYPE));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(HilinkService.class.getName(), started.getComponent().getClassName());
        // The default is true, so the assertion fails unless the extra is present and false.
        assertFalse(started.getBooleanExtra("NeedAlarm", true));
    }

    @Test
    public void wifiDisconnectStopsDiscoveryService() {
        // Built without create(), so the service's onCreate is not run.
        HilinkService service = Robolectric.buildService(HilinkService.class).get();
        // The binder's native set-up needs the device's HiLink libraries; without a service it
        // skips that, and the service it reports to is set as the constructor would set it.
        HilinkServiceBinder binder = new HilinkServiceBinder(null);
        binder.mHilinkService = service;
        // Marked connected first, so the assertion below shows the broadcast itself cleared the
        // flag.
        binder.setIsWifiConnected(true);
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);

        // "android.net.wifi.STATE_CHANGE" is the value of
        // WifiManager.NETWORK_STATE_CHANGED_ACTION; the service is passed as the receiver's
        // context.
        new ConnectionChangeReceiver(binder).onReceive(service, new Intent("android.net.wifi.STATE_CHANGE")
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, disconnected));

        assertFalse(binder.mWifiIsConnected);
        // isStoppedBySelf is true only after the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
