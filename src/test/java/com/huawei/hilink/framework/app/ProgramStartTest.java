package com.huawei.hilink.framework.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.huawei.hilink.framework.app.activity.HiLinkOpenActivity;
import com.huawei.hilink.framework.app.privacy.PrivacySignDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start: Robolectric creates MyApplication as the manifest declares it and runs its
 * onCreate; another app then opens HiLinkOpenActivity to ask for the privacy statement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class ProgramStartTest {
    /**
     * The host's package manager answers provider lookups with int flags only; the program asks
     * with the flags object of API 33 and later.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FlagsPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        protected ProviderInfo resolveContentProvider(String name, PackageManager.ComponentInfoFlags flags) {
            return resolveContentProvider(name, (int) flags.getValue());
        }
    }

    @Before
    public void printLog() {
        // MyApplication has started before this runs: print what it logged, then log as it goes.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
    }

    @Test
    public void startShowsPrivacyStatementToCaller() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(app, HiLinkOpenActivity.class).putExtra("type", 2);
        ActivityController<HiLinkOpenActivity> controller = Robolectric.buildActivity(HiLinkOpenActivity.class, intent);
        shadowOf(controller.get()).setCallingPackage("com.example.caller");
        HiLinkOpenActivity activity = controller.setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.hilink_content_framework)
                instanceof PrivacySignDialogFragment);
    }
}
