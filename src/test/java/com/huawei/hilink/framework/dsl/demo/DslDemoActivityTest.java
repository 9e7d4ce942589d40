/*
 * Tests that the demo screen waits for the privacy statement to be answered, with Robolectric
 * building the activity and running its main looper. Each test starts from a set-up phone with the
 * statement unsigned and the privacy switch off. The listing test signs the statement, turns
 * privacy on and fills the device cache before it builds the activity, so the screen sees that
 * state when it starts.
 */
package com.huawei.hilink.framework.dsl.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.ConfigManager3;
import unnamed.DeviceEnvironment;
import unnamed.PrivacySignManager;
import unnamed.PrivacyStateStore;

/**
 * The DSL demo screen stays behind the privacy statement: it asks for it on start and closes
 * when the user refuses, without listing any device; once agreed, it lists the online devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DslDemoActivityTest {
    /**
     * Runs before each test, so every test begins unsigned with privacy off unless it sets that
     * state itself before building the activity.
     */
    @Before
    public void startEnvironment() {
        // DeviceEnvironment and CertificateUtil are both given the Robolectric application as
        // their context before any activity is built.
        Application app = RuntimeEnvironment.getApplication();
        DeviceEnvironment.init(app);
        CertificateUtil.setContext(app);
        // A set-up phone: the boot guide has finished.
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_UNSIGNED);
        PrivacyStateStore.getInstance().setPrivacyState(false);
    }

    /**
     * Builds a cache entry with only the id, name, status string and product id filled in; the
     * product id sits on a nested DeviceInfoEntity.
     */
    private static HiLinkDeviceEntity device(String deviceId, String prodId, String name, String status) {
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        device.setDeviceId(deviceId);
        DeviceInfoEntity info = new DeviceInfoEntity();
        info.setProductId(prodId);
        device.setDeviceInfo(info);
        device.setDeviceName(name);
        device.setStatus(status);
        return device;
    }

    @Test
    public void demoClosesWhenUserRefusesPrivacy() {
        // setup() runs the activity through create, start and resume. The activity must still be
        // open at this point, waiting for the user's answer instead of closing on its own.
        DslDemoActivity activity = Robolectric.buildActivity(DslDemoActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        // After the refusal the main looper is idled, so any work queued by the refusal has run
        // before the checks.
        AiLifeCoreManager.getInstance().cancelAgree();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A null listView shows that the device list was never built after the refusal.
        assertNull(activity.listView);
    }

    @Test
    public void demoListsTheOnlineDevicesOnceUserHasAgreed() {
        // The user agreed to the privacy statement: it is signed and the privacy switch is on.
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
        PrivacyStateStore.getInstance().setPrivacyState(true);
        // Three devices, one of them offline: the expected two rows show that only online devices
        // are listed, in cache order.
        DeviceManager.getInstance().set(Arrays.asList(device("d1", "A001", "Lamp", "online"),
                device("d2", "A002", "Fan", "online"), device("d3", "A003", "Plug", "offline")));
        DslDemoActivity activity = Robolectric.buildActivity(DslDemoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.listView.getChildCount());
        // Each row's text is the product id, a vertical bar and the device name, so A001 and Lamp
        // give "A001 | Lamp".
        assertEquals("A001 | Lamp", ((DslDemoItemView) activity.listView.getChildAt(0)).nameView.getText().toString());
        assertEquals("A002 | Fan", ((DslDemoItemView) activity.listView.getChildAt(1)).nameView.getText().toString());
    }
}
