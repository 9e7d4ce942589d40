/*
 * Binds both system UI bridge services, the plugin one with a pluginTag extra and the older one
 * with an empty intent, and calls them in-process through their AIDL interfaces. The image test
 * writes a file into the cache's shortcut directory, named after the URL with every slash removed.
 * It then asks the image provider for that URL through call and expects the same bytes back.
 */
package com.huawei.hilink.framework.controlcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hilink.framework.controlcenter.provider.ImageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The system UI binds the control centre's bridge services and reads device images from its
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bridgesAskForThePrivacyStatementBeforeConsent() throws RemoteException {
        // The plugin bridge is bound with pluginTag harmony_phone; the older bridge below gets a
        // plain intent.
        Intent bind = new Intent().putExtra("pluginTag", "harmony_phone");
        com.huawei.hilink.framework.plugin.systemui.IIotService bridge =
                com.huawei.hilink.framework.plugin.systemui.IIotService.Stub.asInterface(
                        Robolectric.setupService(SystemUiBridgeService.class).onBind(bind));
        com.huawei.hilink.framework.systemui.IIotService oldBridge =
                com.huawei.hilink.framework.systemui.IIotService.Stub.asInterface(
                        Robolectric.setupService(com.huawei.hilink.framework.systemui.SystemUiBridgeService.class)
                                .onBind(new Intent()));

        // Nothing here signs the statement, so both bridges report that signing is still needed.
        assertTrue(bridge.isNeedSignPrivacy());
        assertTrue(oldBridge.isNeedSignPrivacy());
    }

    @Test
    public void imageProviderHandsOutTheCachedDeviceImage() throws IOException {
        String url = "https://cdn.example/device/lamp.png";
        byte[] image = "png-bytes".getBytes(StandardCharsets.UTF_8);
        File dir = new File(app.getCacheDir(), "shortcut");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, url.replace("/", "")))) {
            out.write(image);
        }
        // HiplayManager receives the app context before the provider is set up and called.
        HiplayManager.getInstance().setAppContext(app);
        String authority = "com.huawei.hilink.framework.controlcenter.provider.ImageProvider";
        Robolectric.setupContentProvider(ImageProvider.class, authority);

        // The URL goes in as call's argument, and the bytes come back under the key
        // iotDeviceImage.
        Bundle answer = app.getContentResolver().call(Uri.parse("content://" + authority),
                "getImageResource", url, null);

        assertArrayEquals(image, answer.getByteArray("iotDeviceImage"));
    }
}
