/*
 * Exercises the locale receiver and two content providers directly. LanguageReceiver is called
 * with a locale-changed intent, while DeviceProvider and AccountInfoProvider are registered with
 * Robolectric and reached through ContentResolver.call, as another app would reach them. The SDK
 * language and the cross-communication callback are static holders, so the language is captured
 * when the test instance is built and the @After step puts both holders back.
 */
package com.huawei.hilink.framework.iotplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.iotplatform.broadcast.LanguageReceiver;
import com.huawei.hilink.framework.iotplatform.cross.IotCrossCommunicationManager;
import com.huawei.hilink.framework.iotplatform.devicemgr.DeviceProvider;
import com.huawei.hilink.framework.iotplatform.hms.AccountInfoProvider;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDeviceEnvironment;
import unnamed.LocaleUtil;

/**
 * The IoT platform's receiver and providers in the running program: a locale change, and other
 * apps calling the device and account providers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class IotPlatformEntryPointsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Read when the test instance is built, before the test changes it, so restoreLanguageHolders
     * can put the value back.
     */
    private final String language = BaseDeviceEnvironment.getLanguage();

    @After
    public void restoreLanguageHolders() {
        // The holders are static, as in the running process; other tests find them as before.
        BaseDeviceEnvironment.setLanguage(language);
        // Drops the callback the locale test registered, so a later locale change cannot add to a
        // stale list.
        IotCrossCommunicationManager.getInstance().setHiPlayCallback(null);
    }

    @Test
    public void localeChangeUpdatesSdkLanguageAndTellsHiPlay() {
        List<String> told = new ArrayList<>();
        IotCrossCommunicationManager.getInstance().setHiPlayCallback(() -> told.add("changed"));
        // A placeholder that cannot match the real header language, so the first assert proves the
        // receiver overwrote it.
        BaseDeviceEnvironment.setLanguage("xx-XX");

        LanguageReceiver.getInstance().onReceive(app, new Intent(LanguageReceiver.LOCALE_CHANGED_ACTION));

        assertEquals(LocaleUtil.getCurrentLanguageForHeader(), BaseDeviceEnvironment.getLanguage());
        // Exactly one call: a callback that is missing or fired twice fails the list comparison.
        assertEquals(List.of("changed"), told);
    }

    private Bundle setDeviceInfo(Bundle extras) {
        // Registers the provider under its authority before the resolver call, so the call can be
        // routed to it.
        Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITY);
        return app.getContentResolver().call(Uri.parse("content://" + DeviceProvider.AUTHORITY),
                DeviceProvider.METHOD_SET_DEVICE_INFO, null, extras);
    }

    @Test
    public void setDeviceInfoStoresDeviceId() {
        Bundle extras = new Bundle();
        extras.putString(DeviceProvider.KEY_DEVICE_ID, "device-7");

        Bundle result = setDeviceInfo(extras);

        // The result bundle reports success, and the id lands in the app's default-named private
        // preferences under DEVICE_ID_KEY.
        assertTrue(result.getBoolean(DeviceProvider.KEY_SET_DEVICE_INFO_RESULT));
        assertEquals("device-7", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString(DeviceProvider.DEVICE_ID_KEY, null));
    }

    @Test
    public void setDeviceInfoWithoutIdFails() {
        Bundle result = setDeviceInfo(new Bundle());

        // The default of true means a missing result key also fails, so the provider has to return
        // false explicitly.
        assertFalse(result.getBoolean(DeviceProvider.KEY_SET_DEVICE_INFO_RESULT, true));
        // A failed call must leave no device id behind in the preferences.
        assertFalse(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .contains(DeviceProvider.DEVICE_ID_KEY));
    }

    @Test
    public void accountProviderHandsOutSavedUserInfo() {
        // The authority is the provider class's full name, and the URI below is built from the
        // same string.
        String authority = AccountInfoProvider.class.getName();
        Robolectric.setupContentProvider(AccountInfoProvider.class, authority);
        SharedPreferencesUtils.putString(app, "userInfo", "{\"nickName\":\"Ann\"}");

        Bundle result = app.getContentResolver().call(Uri.parse("content://" + authority), "userInfo", null, null);

        // The stored JSON text comes back unchanged under the same "userInfo" key.
        assertEquals("{\"nickName\":\"Ann\"}", result.getString("userInfo"));
    }
}
