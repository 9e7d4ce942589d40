package com.huawei.hilink.framework.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The set-up wizard (OOBE) and the car app record the user's privacy choice through the provider's
 * call methods and read it back from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OobeContentProviderTest {
    private static final Uri URI = Uri.parse("content://" + OobeContentProvider.AUTHORITY);

    private static Bundle flag(String key, boolean value) {
        Bundle extras = new Bundle();
        extras.putBoolean(key, value);
        return extras;
    }

    @Test
    public void recordsChoiceAndReportsItBack() {
        Robolectric.setupContentProvider(OobeContentProvider.class, OobeContentProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Bundle updated = resolver.call(URI, OobeContentProvider.UPDATE_AGREEMENT_METHOD, null,
                flag(OobeContentProvider.OOBE_SWITCH_KEY, false));
        assertTrue(updated.getBoolean(OobeContentProvider.UPDATE_RESULT_KEY));
        Bundle state = resolver.call(URI, OobeContentProvider.GET_AGREEMENT_STATE_METHOD, null, null);
        assertEquals(0, state.getInt(OobeContentProvider.AGREEMENT_STATE_KEY, -1));

        // The car app saves under its own key and reads it back through getCheckState.
        resolver.call(URI, OobeContentProvider.SAVE_SERVICE_METHOD, null,
                flag(OobeContentProvider.CAR_STATE_KEY, true));
        Bundle check = resolver.call(URI, OobeContentProvider.GET_CHECK_STATE_METHOD, null, null);
        assertEquals(1, check.getInt(OobeContentProvider.CAR_STATE_KEY, -1));

        // An update without extras, or an unknown method, changes and reports nothing.
        assertTrue(resolver.call(URI, OobeContentProvider.UPDATE_AGREEMENT_METHOD, null, null).isEmpty());
        assertTrue(resolver.call(URI, "other", null, null).isEmpty());
        assertEquals(1, resolver.call(URI, OobeContentProvider.GET_CHECK_STATE_METHOD, null, null)
                .getInt(OobeContentProvider.CAR_STATE_KEY, -1));
    }
}
