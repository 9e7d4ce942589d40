package com.huawei.hilink.framework.app.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.domain.GrsConstants;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The GRS address cache: a sign-in reports the account's region, and the service addresses cached
 * for it are asked of the route server (which this host cannot reach).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class GrsManagerTest {
    private static final String CN_CLOUD = "{\"wiseDeviceClouldUrl\":\"https://cn.example.com\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInInOtherRegionDropsAddressesOfOldRegion() throws InterruptedException {
        // The program's start clears the cache on a pool thread; let it finish first.
        for (int i = 0; i < 200 && ShadowLog.getLogs().stream()
                .noneMatch(item -> item.msg != null && item.msg.contains("initGrsProcess countryCode")); i++) {
            Thread.sleep(50);
        }
        // An earlier run cached every service's addresses for China.
        SharedPreferencesUtils.putString(app, "grsCountryCode", "CN");
        SharedPreferencesUtils.putString(app, GrsConstants.GRS_CONFIG_SERVICE_UNIQUE_NAME, CN_CLOUD);
        SharedPreferencesUtils.putString(app, GrsConstants.GRS_CONFIG_CONFIGSERVER_NAME, CN_CLOUD);
        SharedPreferencesUtils.putString(app, GrsConstants.COMMERCIALCDNURL, CN_CLOUD);
        assertEquals("https://cn.example.com", GrsCacheUtils.getUrlFromGrs(app,
                GrsConstants.GRS_CONFIG_SERVICE_UNIQUE_NAME, "wiseDeviceClouldUrl"));

        // The account now signs in from Germany; no route server answers.
        GrsManager.getInstance().initGrsAndGetUrls(app, "DE", "");

        assertEquals("", GrsCacheUtils.getUrlFromGrs(app, GrsConstants.GRS_CONFIG_SERVICE_UNIQUE_NAME,
                "wiseDeviceClouldUrl"));
        assertTrue("DE".equalsIgnoreCase(GrsCacheUtils.getCachedCountrycode(app)));
    }
}
