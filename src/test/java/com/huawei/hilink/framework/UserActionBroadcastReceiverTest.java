/*
 * Calls UserActionBroadcastReceiver.onReceive with the click and delete actions and reads the
 * results from the shadow application and from SharedPreferencesHelper. The click test runs one
 * receiver twice on the same intent, before and after installing the smart-home package, so what
 * it starts depends on what the package manager holds at each call.
 */
package com.huawei.hilink.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The discovery notification's buttons come back as broadcasts: a click opens the smart-home app,
 * or its store page when it is missing; a delete blocks the notified devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserActionBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clickOpensStorePageThenInstalledApp() {
        UserActionBroadcastReceiver receiver = new UserActionBroadcastReceiver();
        Intent click = new Intent(UserActionBroadcastReceiver.ACTION_USER_CLICK);

        // Nothing is installed yet, so the started activity is a VIEW intent for the market
        // package, with the smart-home package as its id parameter.
        receiver.onReceive(app, click);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("com.huawei.appmarket", market.getPackage());
        assertEquals("com.huawei.smarthome", market.getData().getQueryParameter("id"));

        PackageInfo smartHome = new PackageInfo();
        smartHome.packageName = "com.huawei.smarthome";
        shadowOf(app.getPackageManager()).installPackage(smartHome);
        // Now that the app is installed, the same intent starts the app's launcher activity and
        // also sends a start-app broadcast, the first broadcast the shadow has recorded in this
        // test.
        receiver.onReceive(app, click);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.smarthome.login.LauncherActivity", launch.getComponent().getClassName());
        assertEquals("com.huawei.smarthome.action_start_app",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void deleteBlocksTheNotifiedDevices() {
        // The helper's static instance is cleared, so getInstance builds a fresh one on this
        // test's application context.
        SharedPreferencesHelper.instance = null;
        Intent delete = new Intent(UserActionBroadcastReceiver.ACTION_USER_DELETE);
        // The serial numbers travel as a string array list under snArray, and both are expected in
        // the store afterwards.
        delete.putStringArrayListExtra("snArray", new ArrayList<>(Arrays.asList("SN1", "SN2")));

        new UserActionBroadcastReceiver().onReceive(app, delete);

        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(app);
        assertTrue(helper.isDeviceInDb("SN1"));
        assertTrue(helper.isDeviceInDb("SN2"));
    }
}
