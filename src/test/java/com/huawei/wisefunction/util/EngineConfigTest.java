package com.huawei.wisefunction.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cloud sends the engine's settings as JSON; a value that fits an int comes as one, also for
 * a setting the engine reads as a long.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineConfigTest {
    @Test
    public void aLongSettingFromTheCloudIsUsedWhenItFitsAnInt() throws JSONException {
        AndroidUtil.setApplication((Application) RuntimeEnvironment.getApplication());
        EngineConfig config = EngineConfig.getInstance();

        config.storeConfig(new JSONObject("{\"DTE_TASK_PERIOD\":5000}"));

        assertEquals(5000L, config.getDteTaskPeriod());
    }
}
