/*
 * Tests two content providers against the shared PrivacyStateStore singleton. The car provider is
 * driven through the app's resolver: inserts switch the state, and every query is read from one
 * column of the first row. The smart-home provider is reached through its binder, so the calling
 * package is checked; with this app as caller, the query must return null and the insert must
 * leave the state off. Before each test, the static preferences are cleared so the store reloads
 * its record.
 */
package com.huawei.hilink.framework.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hilink.framework.app.ProgramStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PrivacyStateStore;

/**
 * The privacy providers: the car's settings app switches the service on and off and reads the
 * privacy pages' addresses; the smart-home app's provider answers only its signed callers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class PrivacyProvidersTest {
    /**
     * Base URI ending in a slash; paths are appended without a leading one.
     */
    private static final String CAR = "content://" + CarAppContentProvider.AUTHORITY + "/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, a state written by one test would still be loaded when the next test
     * starts.
     */
    @Before
    public void freshPrivacyRecord() {
        // The store holds its preferences in a static, as in the running process; each test is a
        // new process and reads its own.
        PrivacyStateStore.getInstance().prefs = null;
    }

    /**
     * Whatever the path, the answer is read from SIGN_FLAG_COLUMN of the first row. An empty
     * cursor fails the assertion here, a null cursor throws, and the cursor is always closed.
     */
    private String carQuery(String path) {
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(CAR + path), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndexOrThrow(CarAppContentProvider.SIGN_FLAG_COLUMN));
        }
    }

    /**
     * The insert's result is ignored; the effect is checked by the reads that follow.
     */
    private void carSwitch(String state) {
        ContentValues values = new ContentValues();
        values.put(CarAppContentProvider.KEY_PRIVACY_INFO, state);
        app.getContentResolver().insert(Uri.parse(CarAppContentProvider.SET_SERVICE_SWITCH_URI), values);
    }

    @Test
    public void carSwitchesServiceOnAndOff() {
        Robolectric.setupContentProvider(CarAppContentProvider.class, CarAppContentProvider.AUTHORITY);
        // A record that has never been written reads as rejected.
        assertEquals(CarAppContentProvider.STATE_REJECTED, carQuery(CarAppContentProvider.GET_SERVICE_SWITCH_PATH));

        carSwitch(CarAppContentProvider.STATE_AGREED);
        // Checked on the store itself, to show the insert reached the shared record and not only
        // the provider's answer.
        assertTrue(PrivacyStateStore.getInstance().getPrivacyState());
        assertEquals(CarAppContentProvider.STATE_AGREED, carQuery(CarAppContentProvider.GET_SERVICE_SWITCH_PATH));

        carSwitch(CarAppContentProvider.STATE_REJECTED);
        assertEquals(CarAppContentProvider.STATE_REJECTED, carQuery(CarAppContentProvider.GET_SERVICE_SWITCH_PATH));
    }

    @Test
    public void carReadsPrivacyPageAddresses() {
        Robolectric.setupContentProvider(CarAppContentProvider.class, CarAppContentProvider.AUTHORITY);

        String personal = carQuery(CarAppContentProvider.PERSONAL_DETAIL_PATH);
        // Expects country CN and the host locale en-us in the query string, followed by further
        // parameters.
        assertTrue(personal, personal.contains(CarAppContentProvider.PRIVACY_STATEMENT_PATH + "?country=CN&language=en-us&"));
        assertTrue(personal, personal.endsWith(CarAppContentProvider.PARAM_CONTENT_TAG));
        String about = carQuery(CarAppContentProvider.ABOUT_DETAIL_PATH);
        assertTrue(about, about.contains(CarAppContentProvider.TERMS_PATH));
        assertTrue(about, about.contains(CarAppContentProvider.SET_SERVICE_SWITCH_URI));
        assertTrue(about, about.contains(CarAppContentProvider.GET_OPEN_SOURCE_URI));
        // The open-source path answers with a full HTML page, identified here by its title.
        assertTrue(carQuery(CarAppContentProvider.OPEN_SOURCE_METHOD).contains("<title>Open source software notice</title>"));
    }

    @Test
    public void smartHomeProviderRefusesUnsignedCaller() throws Exception {
        // A caller comes through the provider's binder, which names the calling package; this
        // app's own package carries none of the signatures that the provider admits.
        IContentProvider binder = Robolectric.setupContentProvider(PrivacyContentProvider.class,
                PrivacyContentProvider.AUTHORITY).getIContentProvider();
        Uri base = Uri.parse("content://" + PrivacyContentProvider.AUTHORITY + "/");

        // The attribution source names this app's package, which lacks the admitted signatures;
        // the refusal shows as a null cursor rather than an exception.
        assertNull(binder.query(app.getAttributionSource(),
                Uri.withAppendedPath(base, PrivacyContentProvider.PRIVACY_INFO_PATH), null, null, null));
        // The return is ignored; that the insert was refused shows at 269, where consent is still
        // false.
        binder.insert(app.getAttributionSource(), Uri.withAppendedPath(base, PrivacyContentProvider.AGREE_PRIVACY_PATH),
                new ContentValues(), null);

        assertFalse(PrivacyStateStore.getInstance().getPrivacyState());
    }
}
