/*
 * Checks that DslDemoActivity stays open while the privacy answer is pending and finishes once
 * AiLifeCoreManager reports a refusal. The @Before step fills the shared contexts and marks the
 * device as provisioned. That lets the activity reach its privacy check rather than stopping
 * earlier.
 */
package com.huawei.hilink.framework.dsl.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;

/**
 * The DSL demo screen stays behind the privacy statement: it asks for it on start and closes
 * when the user refuses, without listing any device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DslDemoActivityTest {
    @Before
    public void startEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        // DeviceEnvironment and CertificateUtil each hold the application context that the code
        // under test reads.
        DeviceEnvironment.init(app);
        CertificateUtil.setContext(app);
        // A set-up phone: the boot guide has finished.
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
    }

    @Test
    public void demoClosesWhenUserRefusesPrivacy() {
        DslDemoActivity activity = Robolectric.buildActivity(DslDemoActivity.class).setup().get();
        // Right after setup the activity is still waiting for the user's answer.
        assertFalse(activity.isFinishing());

        // The refusal is delivered through the core manager singleton. Idling the main looper lets
        // the posted result reach the activity.
        AiLifeCoreManager.getInstance().cancelAgree();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The list view field stays null, so no device list was built before the refusal.
        assertNull(activity.listView);
    }
}
