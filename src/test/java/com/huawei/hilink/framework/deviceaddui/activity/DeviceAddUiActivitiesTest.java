/*
 * Runs each device-add dialog under Robolectric: a test launches one activity with the extras it
 * reads, clicks its controls, and checks the intent it starts or returns and whether it finishes.
 * The click-debounce time and HomeGetManager's home, home-name and room caches are static, so they
 * are reset before every test, and seedCachedHome refills them for tests that need a home with
 * rooms. start runs the whole setup lifecycle and then drains the main looper, so work posted
 * during setup has run before any view is read. The last test installs SlowScanWifiManager, whose
 * two latches hold a background scan until the test has clicked cancel.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.deviceaddui.adapter.AddDeviceLocationAdapter;
import com.huawei.hilink.framework.deviceaddui.bean.AccessPoint;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.iotplatform.activity.FlowTagGroup;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device-add dialogs: home and room choice, the NFC play offer, the voice setting step and
 * the Wi-Fi network picker and setting, and the FA discovery offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class DeviceAddUiActivitiesTest {
    /**
     * Used to reach system services, and to read activities started from the application context
     * rather than from an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Clicks of the tests before would otherwise count as a fast double click.
        ClickUtil.sLastClickTime = 0;
        // A home seeded by one test would otherwise still be cached in the next; all three maps
        // are cleared because seedCachedHome fills each of them.
        HomeGetManager.getHomeInfoMap().clear();
        HomeGetManager.removeHomeNameList();
        HomeGetManager.removeRoomsMap();
    }

    /**
     * setClass changes the caller's intent in place; setup() runs create, start, resume and
     * visible, and idling the main looper afterwards runs the handler posts made in those
     * callbacks.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** One home with two rooms, as the home cache holds them after the home list has loaded. */
    private static void seedCachedHome() {
        // The three maps are linked by key: home id "h1" maps to the entity, the name "My home"
        // maps to that id, and the same name maps to its rooms.
        HomeInfoEntity home = new HomeInfoEntity();
        home.setHomeId("h1");
        home.setName("My home");
        HomeGetManager.setHomeInfoMap("h1", home);
        HomeGetManager.setHomesName("My home", "h1");
        // A LinkedHashMap keeps insertion order, so "Living room" becomes tag 0 and "Kitchen" tag
        // 1; the location test clicks tag 1 and expects selectedRoomIndex 1.
        LinkedHashMap<String, Long> rooms = new LinkedHashMap<>();
        rooms.put("Living room", 11L);
        rooms.put("Kitchen", 12L);
        HomeGetManager.setRoomsMap("My home", rooms);
    }

    @Test
    public void nfcPlayOkOpensSmartPlayDeepLinkForDevice() {
        CustomNfcPlayAddDialogActivity activity =
                start(CustomNfcPlayAddDialogActivity.class, new Intent().putExtra("deviceId", "dev-7"));

        // The dialog starts the next screen from itself, so the intent is read from the activity's
        // shadow.
        activity.findDialogView(R.id.device_dialog_ok_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("dev-7", next.getData().getQueryParameter("deviceId"));
        assertEquals("smartplay", next.getData().getQueryParameter("action"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationSettingListsCachedHomeAndEnablesNextOnRoomChoice() {
        seedCachedHome();
        AddDeviceLocationSettingActivity activity = start(AddDeviceLocationSettingActivity.class,
                new Intent().putExtra("deviceId", "dev-3").putExtra("prodId", "X001"));

        // With the seeded cache the list has exactly one home row, shown, and the retry view is
        // gone.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.roomRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.retryView.getVisibility());
        // Position 0 already has a view holder because start() drained the looper after layout;
        // its FlowTagGroup holds one TextView per room, in the rooms map order.
        FlowTagGroup rooms = ((AddDeviceLocationAdapter.MyHomeViewHolder)
                activity.roomRecyclerView.findViewHolderForAdapterPosition(0)).deviceRoomInfoList;
        assertEquals(2, rooms.getChildCount());
        assertEquals("Living room", ((TextView) rooms.getChildAt(0)).getText().toString());
        rooms.getChildAt(1).performClick();
        assertEquals(1, activity.selectedRoomIndex);
        // Full alpha on the next-step button is what this test takes as the button being enabled
        // after a room is picked.
        assertEquals(1.0F, activity.nextStepButton.getAlpha(), 0.001F);
    }

    @Test
    public void roomSelectNextStepWithoutRoomAsksForOne() {
        seedCachedHome();
        HomeAndRoomSelectDialogActivity activity =
                start(HomeAndRoomSelectDialogActivity.class, new Intent().putExtra("deviceId", "dev-3"));

        // With selectedRoomIndex unset, the click only shows a toast; its text is read from the
        // toast's custom view under R.id.message.
        activity.nextStepButton.performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.please_select_room), toast.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void voiceSettingCompleteOpensSpeakerScreenForKnownDevice() {
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        device.setDeviceId("spk-1");
        // The device id is put in DeviceManager so the dialog finds "spk-1" as a known device.
        DeviceManager.getInstance().put(device);
        VoiceSettingActivity activity = start(VoiceSettingActivity.class,
                new Intent().putExtra("deviceId", "spk-1").putExtra("prodId", "X002").putExtra("btMac", "AA:BB"));
        CheckBox playSound = activity.findDialogView(R.id.play_sound_checkbox);

        activity.findDialogView(R.id.voice_setting_complete_btn).performClick();
        // The speaker screen is started through the application context, so the intent is read
        // from the app's shadow, not the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FaSmartSpeakerActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bundle");
        assertEquals("spk-1", bundle.getString("deviceId"));
        assertEquals("AA:BB", bundle.getString("btMac"));
        // The box was left as it showed: the speaker screen is told what the box showed.
        assertEquals(playSound.isChecked(), bundle.getBoolean("auto_connect_bluetooth"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiSelectReturnsChosenNetwork() {
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.BSSID = "aa:bb:cc:00:00:01";
        home.frequency = 2437;
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(home));
        WifiSelectDialogActivity activity = start(WifiSelectDialogActivity.class, new Intent());
        assertEquals(View.GONE, activity.noWifiLayout.getVisibility());

        // Rows with no entity can precede the network; the loop walks forward to the first row
        // that holds an AccessPoint and relies on one existing.
        int position = 0;
        while (activity.adapter.getItemEntity(position) == null) {
            position++;
        }
        // The listener is called directly with a null view; the chosen AccessPoint comes back as a
        // parcelable result extra under "key_access_point".
        activity.itemClickListener.onItemClick(null, position);
        AccessPoint chosen =
                shadowOf(activity).getResultIntent().getParcelableExtra("key_access_point", AccessPoint.class);
        assertEquals("HomeNet", chosen.getSsid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roomSelectNextStepWithRoomOpensDeviceDiscovery() {
        seedCachedHome();
        HomeAndRoomSelectDialogActivity activity = start(HomeAndRoomSelectDialogActivity.class,
                new Intent().putExtra("deviceId", "dev-3").putExtra("prodId", "X003").putExtra("apMac", "ap-1"));

        // Nothing in this dialog sets the chosen room yet (its room list is not wired): set it.
        activity.selectedRoomIndex = 0;
        activity.nextStepButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiDeviceDiscoveryDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("X003", next.getStringExtra("prodId"));
        // The discovery screen gets the product id and an isDeviceBounded flag set to true; the
        // assert fails if the flag is absent, as the default is false.
        assertTrue(next.getBooleanExtra("isDeviceBounded", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faDiscoveryConnectStartsNamedFaAndCloses() {
        // bundleName and abilityName name the FA to open; the started intent's component class is
        // the ability name, and productInfo is passed through unchanged.
        FaDiscoveryDialogActivity activity = start(FaDiscoveryDialogActivity.class, new Intent()
                .putExtra("productInfo", "X0A101").putExtra("bundleName", "com.example.fa")
                .putExtra("abilityName", "com.example.fa.Main"));

        activity.findDialogView(R.id.fa_dialog_ok_btn).performClick();
        Intent fa = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.fa.Main", fa.getComponent().getClassName());
        assertEquals("X0A101", fa.getStringExtra("productInfo"));
        assertTrue(fa.getBooleanExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiSettingOkHandsCurrentNetworkAndPasswordToDeviceAdd() {
        // The dialog reads the current connection from WifiManager during setup, so the connection
        // info is set before start.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(info).setFrequency(2437);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        WifiSettingDialogActivity activity = start(WifiSettingDialogActivity.class,
                new Intent().putExtra("prodId", "X004").putExtra("source", "BLE").putExtra("bleMac", "AA:BB"));
        assertEquals("HomeNet", activity.wifiNameView.getText().toString());

        // The password leaves the dialog encrypted under "wifipwd"; decrypting it and comparing
        // with the typed text checks the round trip without fixing the ciphertext.
        activity.passwordEdit.setText("secret123");
        activity.okButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceAddDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("wifiname"));
        assertEquals("secret123", AesCbcCryptUtils.decrypt(next.getStringExtra("wifipwd")));
        assertEquals("AA:BB", next.getStringExtra("bleMac"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationSettingRetryLoadsAgainUntilTheRetriesRunOut() {
        // The host runs background tasks at once; without an account every home fetch fails.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AddDeviceLocationSettingActivity activity = start(AddDeviceLocationSettingActivity.class,
                new Intent().putExtra("deviceId", "dev-3").putExtra("prodId", "X001"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The first fetch and its retries, 300 ms apart, fail.
        looper.idleFor(Duration.ofSeconds(1));
        // One second of looper time is enough here for the first fetch and its retries to fail,
        // after which the retry view shows.
        assertEquals(View.VISIBLE, activity.retryView.getVisibility());

        // A retry click shows loadDialog2 at once; two more seconds let the new fetch and its
        // retries fail, and the dialog is then dismissed.
        activity.retryView.performClick();
        assertTrue(activity.loadDialog2.isShowing());
        looper.idleFor(Duration.ofSeconds(2));
        assertFalse(activity.loadDialog2.isShowing());
    }

    /** The host's Wi-Fi service: a scan asked for off the main thread answers only when let. */
    @Implements(WifiManager.class)
    public static class SlowScanWifiManager extends ShadowWifiManager {
        /**
         * ASKED lets the test wait until a worker has reached the scan; ANSWER keeps that worker
         * waiting until the test releases it. Both are one-shot latches of count 1.
         */
        static final CountDownLatch ASKED = new CountDownLatch(1);
        static final CountDownLatch ANSWER = new CountDownLatch(1);
        /**
         * Written by the worker, read by the test thread for join, hence volatile.
         */
        static volatile Thread scanner;

        @Implementation
        protected List<ScanResult> getScanResults() {
            // Calls on the main thread return at once so setup and looper work are never blocked;
            // only other threads wait. The 10-second bound keeps a worker from hanging if ANSWER
            // is never counted down, and an interrupt restores the flag and still returns the
            // results.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                scanner = Thread.currentThread();
                ASKED.countDown();
                try {
                    ANSWER.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return super.getScanResults();
        }
    }

    @Test
    @Config(shadows = SlowScanWifiManager.class)
    public void wifiSettingNanCancelBeforeScanAnswersGoesNoFurther() throws InterruptedException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(info).setFrequency(2437);
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.BSSID = "aa:bb:cc:00:00:01";
        ShadowWifiManager wifi = shadowOf(app.getSystemService(WifiManager.class));
        wifi.setConnectionInfo(info);
        wifi.setScanResults(Collections.singletonList(home));
        // The nan extras send OK down the path whose scan runs off the main thread, which the
        // ASKED wait below depends on.
        WifiSettingDialogActivity activity = start(WifiSettingDialogActivity.class, new Intent()
                .putExtra("prodId", "X005").putExtra("nanDeviceId", "local-card-nan-1").putExtra("nanSessionId", "s1"));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // A worker thread's exception would go to the default handler and not fail the test, so
        // the handler is swapped to collect them and restored in finally for later tests.
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // OK, then cancel, both on the main thread, so the cancel lands while the worker is
            // still held inside getScanResults; ASKED then confirms the worker really reached the
            // scan before it is released.
            activity.okButton.performClick();
            activity.cancelButton.performClick();
            assertTrue(SlowScanWifiManager.ASKED.await(10, TimeUnit.SECONDS));
            SlowScanWifiManager.ANSWER.countDown();
            // The scan answers on a worker thread, which then idles on, or ends if it crashed.
            SlowScanWifiManager.scanner.join(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
        // Draining the main looper runs whatever the worker posted back after the scan, so a crash
        // or an activity start from that work would show in the asserts below.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
