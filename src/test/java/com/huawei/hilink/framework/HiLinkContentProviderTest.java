/*
 * Registers HiLinkContentProvider under its authority, inserts into it through the application's
 * content resolver, and reads the stored privacy state back through PrivacyUtil. The steps depend
 * on their order: an agree, then a reject, then two inserts that must change nothing. So the final
 * asserts check that the rejection from the second insert is still in place.
 */
package com.huawei.hilink.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another app records the user's privacy choice by inserting into the provider's two paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiLinkContentProviderTest {
    private static Uri uri(String path) {
        return Uri.parse("content://" + HiLinkContentProvider.AUTHORITY + "/" + path);
    }

    @Test
    public void insertRecordsAgreementAndRejection() {
        HiLinkContentProvider provider =
                Robolectric.setupContentProvider(HiLinkContentProvider.class, HiLinkContentProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        // Every insert carries the same values (state 1), so the outcomes differ only by path.
        values.put("state", 1);

        resolver.insert(uri(HiLinkContentProvider.PATH_AGREE_PRIVACY), values);
        assertTrue(PrivacyUtil.isHiLinkSvcPrivacySigned(app));

        resolver.insert(uri(HiLinkContentProvider.PATH_REJECT_PRIVACY), values);
        assertEquals(HiLinkContentProvider.PRIVACY_REJECTED, PrivacyUtil.getPrivacyAgreementState(app));

        // An unknown path, or no values at all, leaves the stored choice alone.
        resolver.insert(uri("otherState"), values);
        // The insert with null values is made on the provider object directly, bypassing the
        // resolver.
        provider.insert(uri(HiLinkContentProvider.PATH_AGREE_PRIVACY), null);
        assertFalse(PrivacyUtil.isHiLinkSvcPrivacySigned(app));
        assertEquals(HiLinkContentProvider.PRIVACY_REJECTED, PrivacyUtil.getPrivacyAgreementState(app));
    }
}
