package com.huawei.hilink.framework.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PrivacyStateStore;

/**
 * The system starts the launcher service when the phone touches a device (NFC) or comes close to
 * one (Wi-Fi RSSI); the service routes the touch only behind the signed privacy statement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class LauncherServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpFinishedAndNothingSigned() {
        // The privacy store holds its preferences in a static; each test is a new process.
        PrivacyStateStore.getInstance().prefs = null;
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
    }

    private void start(Intent intent) {
        Robolectric.buildService(LauncherService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void nfcTouchBeforeSigningOpensPrivacyStatement() {
        start(new Intent().putExtra(LauncherService.KEY_SOURCE, "NFC")
                .putExtra(LauncherService.KEY_SERVICE_TYPE, LauncherService.SERVICE_TYPE_FA)
                .putExtra(LauncherService.KEY_DEVICE_INFO, "1B2C0".getBytes()));

        Intent sign = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacySignDialogActivity.class.getName(), sign.getComponent().getClassName());
    }

    @Test
    public void touchWithoutSourceIsNotRouted() {
        start(new Intent().putExtra(LauncherService.KEY_SERVICE_TYPE, LauncherService.SERVICE_TYPE_FA));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
