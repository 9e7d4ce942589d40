package com.huawei.hilink.framework.app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.app.activity.BleDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PrivacyStateStore;

/**
 * The system's BLE discovery service reports devices that appear and vanish: an appearing device
 * first needs the signed privacy statement, and a vanished one takes its discovery dialog down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class BleLauncherBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrivacyRecord() {
        // The store holds its preferences in a static, as in the running process; each test is a
        // new process and reads its own.
        PrivacyStateStore.getInstance().prefs = null;
    }

    /** The module id's last four characters name the product. */
    private static Intent deviceUpdate(int eventId, String moduleId) {
        return new Intent(BleLauncherBroadcastReceiver.ACTION_DEVICE_UPDATE)
                .putExtra(BleLauncherBroadcastReceiver.PARAM_EVENT_ID, eventId)
                .putExtra(BleLauncherBroadcastReceiver.PARAM_MODEL_ID, moduleId)
                .putExtra(BleLauncherBroadcastReceiver.PARAM_MAC, "aa:bb");
    }

    @Test
    public void appearingDeviceAsksForPrivacyStatementFirst() {
        // A phone past its set-up wizard, whose user has not signed the statement yet.
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);

        new BleLauncherBroadcastReceiver().onReceive(app, deviceUpdate(101, "0A1B2D"));

        Intent sign = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacySignDialogActivity.class.getName(), sign.getComponent().getClassName());
    }

    @Test
    public void vanishedDeviceClosesItsDiscoveryDialog() {
        ContentValues row = new ContentValues();
        row.put("deviceId", "1B2C");
        row.put("content", "{\"deviceId\":\"1B2C\",\"deviceNameSpreadingEn\":\"Lamp\",\"template\":\"semiModal\"}");
        HomeBaseDbHelper.getInstance(app).getDatabase().insert("MainHelpNew", null, row);
        BleDeviceDiscoveryDialogActivity dialog = Robolectric.buildActivity(BleDeviceDiscoveryDialogActivity.class,
                new Intent().putExtra("prodId", "1B2C").putExtra("bleMac", "aa:bb")).setup().get();
        assertFalse(dialog.isFinishing());

        new BleLauncherBroadcastReceiver().onReceive(app, deviceUpdate(103, "0A1B2C"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isFinishing());
        Intent report = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BleDeviceDiscoveryDialogActivity.ACTION_DEVICE_UPDATE_RSP, report.getAction());
        assertEquals(BleDeviceDiscoveryDialogActivity.EVENT_DIAG_DISMISS, report.getIntExtra("DEVICE_EVENT_ID", 0));
    }
}
