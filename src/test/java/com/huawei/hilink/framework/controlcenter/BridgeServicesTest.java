/*
 * Tests the control-centre entry points that the system UI uses: the privacy check of the new and
 * old bridge services, the image provider's getImageResource and hasIotDevice calls, and the
 * device-category task's callback. Singletons in the process, such as the card manager and the
 * context the program keeps, outlive a single test, so each test is followed by clearing the
 * consent flag and the cached cards. Asynchronous answers are awaited with bounded loops that
 * alternate idling the main looper and sleeping, and each loop stops as soon as an answer appears.
 */
package com.huawei.hilink.framework.controlcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hilink.framework.controlcenter.data.database.DataBaseHelper;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.manager.DeviceCategoryManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.provider.ImageProvider;
import com.huawei.hilink.framework.controlcenter.task.UpdateDeviceCategoryTask;
import com.huawei.hilink.framework.plugin.PluginsTest;

import unnamed.BaseDeviceEnvironment;
import unnamed.DeviceEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The system UI binds the control centre's bridge services and reads device images from its
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit writes synchronously, so the flag is already false when the next test reads it.
     */
    @After
    public void withdrawConsentAndCards() {
        // The program keeps the context it was given at start; the next test starts before consent.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(DeviceEnvironment.OOBE_PRIVACY_SIGNED, false).commit();
        DeviceCardManager.getInstance().delete();
    }

    @Test
    public void bridgesAskForThePrivacyStatementBeforeConsent() throws RemoteException {
        // The new bridge receives a pluginTag extra, while the old bridge at 563 is bound with an
        // empty intent.
        Intent bind = new Intent().putExtra("pluginTag", "harmony_phone");
        // Two IIotService interfaces in different packages, so both are written fully qualified.
        com.huawei.hilink.framework.plugin.systemui.IIotService bridge =
                com.huawei.hilink.framework.plugin.systemui.IIotService.Stub.asInterface(
                        Robolectric.setupService(SystemUiBridgeService.class).onBind(bind));
        com.huawei.hilink.framework.systemui.IIotService oldBridge =
                com.huawei.hilink.framework.systemui.IIotService.Stub.asInterface(
                        Robolectric.setupService(com.huawei.hilink.framework.systemui.SystemUiBridgeService.class)
                                .onBind(new Intent()));

        // The @After reset leaves no consent recorded, so both bridges ask for the statement.
        assertTrue(bridge.isNeedSignPrivacy());
        assertTrue(oldBridge.isNeedSignPrivacy());
    }

    @Test
    public void imageProviderHandsOutTheCachedDeviceImage() throws IOException {
        String url = "https://cdn.example/device/lamp.png";
        byte[] image = "png-bytes".getBytes(StandardCharsets.UTF_8);
        File dir = new File(app.getCacheDir(), "shortcut");
        // Asserted, so a directory left over from a previous run fails here rather than mixing
        // files.
        assertTrue(dir.mkdirs());
        // The cache file is named by the URL with every '/' removed; here that gives
        // "https:cdn.exampledevicelamp.png".
        try (FileOutputStream out = new FileOutputStream(new File(dir, url.replace("/", "")))) {
            out.write(image);
        }
        // The context is set before the provider exists, so the call below can resolve the cache
        // directory.
        HiplayManager.getInstance().setAppContext(app);
        String authority = "com.huawei.hilink.framework.controlcenter.provider.ImageProvider";
        Robolectric.setupContentProvider(ImageProvider.class, authority);

        Bundle answer = app.getContentResolver().call(Uri.parse("content://" + authority),
                "getImageResource", url, null);

        // The bytes must come back unchanged under the iotDeviceImage key.
        assertArrayEquals(image, answer.getByteArray("iotDeviceImage"));
    }

    @Test
    public void hasIotDeviceWithCachedCardsTellsSystemUiToLoadThePlugin() throws InterruptedException {
        DeviceEnvironment.init(app);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(DeviceEnvironment.OOBE_PRIVACY_SIGNED, true).commit();
        // Registers an account provider under that authority, so an account lookup finds a
        // signed-in user.
        Robolectric.setupContentProvider(PluginsTest.SignedInAccount.class, "com.huawei.hwid.api.provider");
        // A card the control centre cached on an earlier run (old, non-immersive layout).
        DataBaseHelper.init(app);
        HiPlayDeviceCardEntity lamp = new HiPlayDeviceCardEntity();
        lamp.setDeviceId("lamp-1");
        lamp.setDeviceName("Lamp");
        lamp.setDeviceType("00A");
        lamp.setIsOnline(true);
        // Stored with no layout set, which makes the card an old-style, non-immersive card.
        DeviceCardManager.getInstance().put(lamp);
        String authority = "com.huawei.hilink.framework.controlcenter.provider.ImageProvider";
        Robolectric.setupContentProvider(ImageProvider.class, authority);

        // The return value is ignored; the result is the broadcast collected below.
        app.getContentResolver().call(Uri.parse("content://" + authority), "hasIotDevice", null, null);
        // The answer comes later: the check runs a second after the call.
        List<Intent> sent = null;
        // Each round advances the main looper by 100 ms of simulated time and sleeps 50 ms. Up to
        // 100 rounds allow 10 s of looper time, well past the one-second delay.
        for (int i = 0; i < 100 && (sent == null || sent.isEmpty()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            sent = shadowOf(app).getBroadcastIntents().stream()
                    .filter(intent -> "com.huawei.controlcenter.IOTPLUGINLOAD_ACTION".equals(intent.getAction()))
                    .collect(Collectors.toList());
        }

        // Exactly one load broadcast, even though the loop ran more than once.
        assertEquals(1, sent.size());
        // The intent is addressed to the system UI package.
        assertEquals("com.android.systemui", sent.get(0).getPackage());
    }

    /** A watch refreshing its cards asks for the device category; one stored fresh on an earlier run answers it. */
    @Test
    public void deviceCategoryRequestGetsItsAnswer() throws InterruptedException {
        DeviceEnvironment.init(app);
        BaseDeviceEnvironment.setAppContext(app);
        DataBaseHelper.init(app);
        // Stores category data under version 2; the timestamp update on the next line marks it as
        // fresh.
        DeviceCategoryManager.getInstance().update(2, "[\"{\\\"DeviceType\\\":\\\"00A\\\"}\"]");
        DeviceCategoryManager.getInstance().updateTimestamp();
        List<String> answers = new ArrayList<>();

        // The callback records its code and updated flag as one string; executeParallel runs the
        // task off this thread.
        new UpdateDeviceCategoryTask((code, msg, updated) -> answers.add(code + " " + updated)).executeParallel();
        // Up to 50 rounds of 50 ms sleep and a main-looper idle, so an answer posted to the main
        // thread is delivered.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // A single answer, with code 0 and updated false: the fresh stored category is used
        // without being replaced.
        assertEquals(List.of("0 false"), answers);
    }
}
