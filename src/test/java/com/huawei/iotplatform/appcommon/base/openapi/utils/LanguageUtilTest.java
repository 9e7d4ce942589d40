/*
 * A single Robolectric case runs under a French device locale and checks that
 * LanguageUtil.getAppLanguage falls back to the app's default language.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;

/**
 * A system language outside the mapping takes the app's configured default language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageUtilTest {
    /**
     * The qualifiers run this case with a fr-FR device configuration.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void appLanguageTakesTheAppDefaultForAnUnmappedLanguage() {
        // Hands the environment the application whose configuration carries that locale, before
        // the language is read.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());

        // French has no mapping, so en-GB, the default, is expected.
        assertEquals("en-GB", LanguageUtil.getAppLanguage());
    }
}
