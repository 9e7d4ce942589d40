/*
 * A single Robolectric case sets the shared app context and checks that
 * SkillServiceHelpDbManager.checkUpdate reports a successful reload to its callback.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDeviceEnvironment;

/**
 * checkUpdate reloads the bundled skill service help and tells its caller the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkillServiceHelpDbManagerTest {
    @Test
    public void checkUpdateReportsTheReloadToItsCallback() {
        // The shared app context is set before the manager is used.
        BaseDeviceEnvironment.setAppContext(RuntimeEnvironment.getApplication());
        List<Object> results = new ArrayList<>();

        // The callback receives a code, a message and a success flag; only the code and flag are
        // recorded.
        SkillServiceHelpDbManager.getInstance().checkUpdate((code, msg, isSuccess) -> {
            results.add(code);
            results.add(isSuccess);
        });

        // Exactly one callback, delivered before checkUpdate returns, since the list is read with
        // no looper idling.
        assertEquals(2, results.size());
        assertEquals(0, results.get(0));
        assertEquals(true, results.get(1));
    }
}
