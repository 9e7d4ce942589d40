package com.huawei.hilink.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hilink.framework.HiLinkContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BaseDeviceEnvironment;

/**
 * Once the user has signed the privacy statement, a trusted caller switches the Wi-Fi discovery
 * prompts on through the provider and reads the switch back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesProviderTest {
    private static final String AUTHORITY = "com.huawei.hilink.framework.common.PreferencesProvider";

    @Test
    public void signedCallerWritesAndReadsDiscoverySwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseDeviceEnvironment.setAppContext(app);
        Robolectric.setupContentProvider(HiLinkContentProvider.class, HiLinkContentProvider.AUTHORITY);
        ContentValues agreed = new ContentValues();
        agreed.put("state", 1);
        app.getContentResolver().insert(Uri.parse("content://" + HiLinkContentProvider.AUTHORITY + "/"
                + HiLinkContentProvider.PATH_AGREE_PRIVACY), agreed);
        // The host's resolver calls the provider directly; a caller's request comes through the
        // provider's binder, which names the calling package that the provider checks.
        IContentProvider binder = Robolectric.setupContentProvider(PreferencesProvider.class, AUTHORITY)
                .getIContentProvider();
        Uri uri = Uri.parse("content://" + AUTHORITY + "/SwitchFlag/WifiDiscoverSwitch");
        ContentValues on = new ContentValues();
        on.put(PreferencesProvider.KEY_WIFI_DISCOVER_SWITCH, 1);

        assertEquals(0, binder.update(app.getAttributionSource(), uri, on, null));

        assertEquals(1, app.getSharedPreferences(PreferencesProvider.SP_NAME, Context.MODE_PRIVATE)
                .getInt(PreferencesProvider.KEY_WIFI_DISCOVER_SWITCH, 0));
        try (Cursor cursor = binder.query(app.getAttributionSource(), uri, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
    }
}
