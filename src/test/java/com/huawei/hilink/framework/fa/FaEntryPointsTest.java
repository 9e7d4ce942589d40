/*
 * Drives the FA entry points under Robolectric: the FA service, the two speaker activities, the
 * NFC hand-off activity and the device exception service. Each is built through Robolectric's
 * controllers with intents shaped as a caller would send them. The tests share process-wide state:
 * the country code in shared preferences or CountryManager, the consent set by agreePrivacy,
 * DeviceManager's device table and the core-service routing from FrameworkServicesTest.
 * agreePrivacy runs before a component is built so its consent state is already in place when that
 * component starts. The tests that connect devices poll the main looper with short sleeps, because
 * the connections complete off the test thread.
 */
package com.huawei.hilink.framework.fa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.FrameworkServicesTest;
import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.fa.activity.FaSpeakerBlueActivity;
import com.huawei.hilink.framework.fa.entity.NotifyInfo;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.fa.service.DeviceExceptionHandlerService;
import com.huawei.hilink.framework.fa.thirdparty.media.FaNfcActivity;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import unnamed.ConfigManager3;
import unnamed.DeviceEnvironment;
import unnamed.BaseDeviceEnvironment;
import unnamed.PrivacySignManager;
import unnamed.PrivacyStateStore;

/**
 * The FA entry points: the FA service, the speaker screens, the NFC touch screen that hands a
 * device to its FA, and the service behind device exception notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class FaEntryPointsTest {
    /**
     * The Robolectric application that every test builds intents, settings and preferences
     * against; the components under test get this same object as their application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone has finished its set-up; the user has agreed the privacy statement or not. */
    private void agreePrivacy(boolean agreed) {
        // Both secure flags are set to 1 before consent is written, so the only thing that varies
        // between tests is the agreed flag.
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        // Consent goes into both the state store and the sign manager with the same answer, so
        // whichever one a component consults agrees with the other.
        PrivacyStateStore.getInstance().setPrivacyState(agreed);
        PrivacySignManager.getInstance().updateSignType(agreed ? ConfigManager3.STATUS_SIGNED
                : ConfigManager3.STATUS_UNSIGNED);
    }

    @Test
    public void faServiceOutsideChinaStopsItself() {
        // Any code other than CountryManager.CHINA_CODE will do; creating the service alone, with
        // no start command, is enough for it to stop itself.
        SharedPreferencesUtils.putString(app, CountryManager.KEY_COUNTRY_CODE, "DE");
        FaService service = Robolectric.buildService(FaService.class).create().get();
        // isStoppedBySelf is true only if the service called stopSelf itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void faServiceInChinaKeepsRunning() {
        // Same set-up with the China code; here the service must still be running after create.
        SharedPreferencesUtils.putString(app, CountryManager.KEY_COUNTRY_CODE, CountryManager.CHINA_CODE);
        FaService service = Robolectric.buildService(FaService.class).create().get();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void speakerScreenAsksForPrivacyAndClosesWhenDeclined() {
        // Consent is declined before the activity starts, so it should open the privacy dialog
        // instead of carrying on.
        agreePrivacy(false);
        Bundle bundle = new Bundle();
        // The arguments travel nested inside the "bundle" extra, with "source" naming the
        // network-configuration flow.
        bundle.putString("source", "network_configure");
        Intent intent = new Intent(app, FaSmartSpeakerActivity.class).putExtra("bundle", bundle);
        // setup() runs create, start, post-create and resume, so any activity started during those
        // steps is already queued in the shadow application.
        FaSmartSpeakerActivity activity = Robolectric.buildActivity(FaSmartSpeakerActivity.class, intent).setup().get();
        // getNextStartedActivity takes the first queued start; the privacy dialog has to be that
        // one.
        assertEquals(PrivacySignDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The activity waits for the user's answer rather than finishing during start-up.
        assertFalse(activity.isFinishing());

        // Declining through the core manager reaches the waiting activity and closes it; together
        // with the assert above, this shows the close comes from the decline and not from
        // start-up.
        AiLifeCoreManager.getInstance().cancelAgree();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speakerScreenLoadsConfiguredSpeakerAndClosesWithoutAccount() {
        agreePrivacy(true);
        // The speaker is put into DeviceManager under the same id the bundle names; the assert
        // below checks that the activity found it there.
        HiLinkDeviceEntity speaker = new HiLinkDeviceEntity();
        speaker.setDeviceId("spk-1");
        DeviceManager.getInstance().put(speaker);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", "spk-1");
        bundle.putString("source", "network_configure");
        Intent intent = new Intent(app, FaSmartSpeakerActivity.class).putExtra("bundle", bundle);
        FaSmartSpeakerActivity activity = Robolectric.buildActivity(FaSmartSpeakerActivity.class, intent).setup().get();
        // Runs the tasks the activity posted to the main looper during start-up, before the
        // asserts read what they produced.
        ShadowLooper.idleMainLooper();

        assertEquals("spk-1", FaSpeakerManager.getInstance().getSmartSpeakerEntity().getDeviceId());
        // The network-config flow goes on only with a HUAWEI ID signed in and a network.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speakerBlueDialogShowsDeviceAndConnectsOnConfig() {
        // Only a show id is set, with no device name, and the description is expected to fall back
        // to the unknown-device string.
        NotifyInfo info = new NotifyInfo();
        info.setShowId(1);
        Intent intent = new Intent(app, FaSpeakerBlueActivity.class)
                .putExtra(FaSpeakerBlueActivity.EXTRA_NOTIFY_INFO, info);
        FaSpeakerBlueActivity activity = Robolectric.buildActivity(FaSpeakerBlueActivity.class, intent).setup().get();
        // Lets the dialog's posted work run before its text is read.
        ShadowLooper.idleMainLooper();
        TextView description = activity.findDialogView(R.id.fa_speaker_blue_description_tv);
        assertEquals(app.getString(R.string.hilinksvc_device_unknown), description.getText().toString());

        // Tapping config rewrites the same description view to the connecting text, so the
        // reference taken above now reads the new text.
        activity.findDialogView(R.id.fa_speaker_blue_config_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.hilinksvc_bluetooth_connecting), description.getText().toString());
        // The progress bar becomes visible together with the connecting text.
        assertEquals(View.VISIBLE, activity.findDialogView(R.id.fa_speaker_blue_progress_bar).getVisibility());
    }

    @Test
    public void nfcTouchHandsDeviceToNamedFa() {
        // Source, an empty extra-info bundle, raw device bytes and a JSON service content that
        // names the target package and ability.
        Intent intent = new Intent(app, FaNfcActivity.class).putExtra(FaNfcActivity.KEY_SOURCE, "NFC")
                .putExtra(FaNfcActivity.KEY_EXTRA_INFO, new Bundle())
                .putExtra(FaNfcActivity.KEY_DEVICE_INFO, "X0A15".getBytes(StandardCharsets.UTF_8))
                .putExtra("serviceContent", "{\"packageName\":\"com.example.fa\",\"serviceName\":\"com.example.fa.Main\"}");
        // Only create() runs: the hand-off has to happen in onCreate, and the activity stays open
        // after it.
        FaNfcActivity activity = Robolectric.buildActivity(FaNfcActivity.class, intent).create().get();

        assertFalse(activity.isFinishing());
        // The intent read back from DeviceEnvironment after onCreate carries the package and
        // ability names taken from the service content JSON.
        Intent handedOn = DeviceEnvironment.getIntent();
        assertEquals("com.example.fa", handedOn.getStringExtra("FaPackageName"));
        assertEquals("com.example.fa.Main", handedOn.getStringExtra("FaAbilityName"));
        // The discovered-info extra is matched by substring, so its surrounding format can change
        // without breaking the check.
        assertTrue(handedOn.getStringExtra("deviceDiscoveredInfo").contains("X0A1"));
    }

    @Test
    public void nfcTouchWithoutServiceContentCloses() {
        // Only the source is given; with no service content there is nothing to hand on, and the
        // activity finishes during create.
        Intent intent = new Intent(app, FaNfcActivity.class).putExtra(FaNfcActivity.KEY_SOURCE, "NFC");
        assertTrue(Robolectric.buildActivity(FaNfcActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void exceptionServiceRunsInForegroundAndCancelsTappedNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // DeviceExceptionHandlerUtils posts each device's notification under its tag and id 1002.
        manager.notify("tag-1", 1002, new Notification.Builder(app, "channel_1").build());
        // The cancel action is ACTION_NOTIFICATION_CANCEL with a number (42) appended, and the tag
        // names the posted notification to remove.
        Intent cancel = new Intent(app, DeviceExceptionHandlerService.class)
                .setAction(DeviceExceptionHandlerService.ACTION_NOTIFICATION_CANCEL + 42)
                .putExtra(DeviceExceptionHandlerService.EXTRA_NOTIFICATION_TAG, "tag-1");

        // create, then one start command with start id 1; the asserts follow without idling the
        // looper, so the foreground call, the cancel and the stop all have to happen inside
        // onStartCommand.
        DeviceExceptionHandlerService service = Robolectric.buildService(DeviceExceptionHandlerService.class, cancel)
                .create().startCommand(0, 1).get();
        // The service goes to the foreground even for a cancel-only command, then removes the
        // tagged notification and, with no device in hand, stops itself.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNull(shadowOf(manager).getNotification("tag-1", 1002));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void exceptionServiceKeepsHandlingDeviceWhenNotificationIsCancelled() {
        // Consent, the China code and the core-service routing let the device command get past its
        // checks into real handling; the static cached country code is cleared so no value left by
        // another test is used.
        agreePrivacy(true);
        CountryManager.getInstance().setCountryCode("CN");
        BaseDeviceEnvironment.countryCode = null;
        FrameworkServicesTest.routeCoreServiceBind();
        // One controller takes both commands, so they reach the same service instance, as start
        // commands do on a running service.
        ServiceController<DeviceExceptionHandlerService> service =
                Robolectric.buildService(DeviceExceptionHandlerService.class).create();
        service.withIntent(new Intent(app, DeviceExceptionHandlerService.class)
                .putExtra(DeviceExceptionHandlerService.EXTRA_DEVICE_ID, "dev-9")
                .putExtra(DeviceExceptionHandlerService.EXTRA_DEVICE_ADDRESS, "AA:BB:CC:DD:EE:09")
                .putExtra(DeviceExceptionHandlerService.EXTRA_PRODUCT_ID, "X001")).startCommand(0, 1);
        // The user dismisses another device's notification while dev-9 is still being handled.
        service.withIntent(new Intent(app, DeviceExceptionHandlerService.class)
                .setAction(DeviceExceptionHandlerService.ACTION_NOTIFICATION_CANCEL + 42)
                .putExtra(DeviceExceptionHandlerService.EXTRA_NOTIFICATION_TAG, "tag-1")).startCommand(0, 2);
        // Stopping on the cancel would end dev-9's handling part-way, so the service has to stay
        // up.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void exceptionServiceConnectsEachDeviceByItsOwnAddress() throws Exception {
        agreePrivacy(true);
        CountryManager.getInstance().setCountryCode("CN");
        BaseDeviceEnvironment.countryCode = null;
        FrameworkServicesTest.routeCoreServiceBind();
        // Two devices with distinct addresses, sent as two start commands (ids 1 and 2) to the
        // same instance.
        String[] addresses = {"AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02"};
        ServiceController<DeviceExceptionHandlerService> service =
                Robolectric.buildService(DeviceExceptionHandlerService.class).create();
        for (int i = 0; i < addresses.length; i++) {
            service.withIntent(new Intent(app, DeviceExceptionHandlerService.class)
                    .putExtra(DeviceExceptionHandlerService.EXTRA_DEVICE_ID, "dev-" + i)
                    .putExtra(DeviceExceptionHandlerService.EXTRA_DEVICE_ADDRESS, addresses[i])
                    .putExtra(DeviceExceptionHandlerService.EXTRA_PRODUCT_ID, "X001")).startCommand(0, i + 1);
        }
        // The service binds the core service itself, then dials each device.
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // Polls up to 500 rounds of about 20 ms each, roughly 10 s, until the second device has a
        // GATT connection; each round idles the looper for posted work and sleeps for work on
        // other threads.
        for (int i = 0; i < 500 && shadowOf(adapter.getRemoteDevice(addresses[1])).getBluetoothGatts().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        for (String address : addresses) {
            // Each address needs exactly one GATT connection; dialling a device twice, or dialling
            // the first device's address for the second, gives a count of 2 or 0 and fails.
            assertEquals(address, 1, shadowOf(adapter.getRemoteDevice(address)).getBluetoothGatts().size());
        }
    }
}
