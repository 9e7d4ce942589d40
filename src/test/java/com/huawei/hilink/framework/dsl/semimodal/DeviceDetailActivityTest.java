/*
 * Tests that DeviceDetailActivity builds its page from the detail configuration stored for a
 * product id and language. Each test initialises the environment and ConfigManager, stores one
 * DetailConfigTableEntity through DetailConfigDataManager, and then opens the activity with prodId
 * and deviceId extras. The first test counts group views. The second reads the text that a display
 * card resolves from the cached device.
 */
package com.huawei.hilink.framework.dsl.semimodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hilink.framework.dsl.database.DetailConfigDataManager;
import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.plugin.PluginsTest;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A device found on the new template opens its detail page, built from the product's stored
 * detail configuration: one group view for each configured group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceDetailActivityTest {
    @Test
    public void detailPageShowsConfiguredGroup() {
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
        // ConfigManager.init comes first here. The row's language is then taken from
        // ConfigManager.getAppLanguage(), so it matches the language the app reports in this
        // environment.
        ConfigManager.init(RuntimeEnvironment.getApplication(), "default", "");
        DetailConfigTableEntity config = new DetailConfigTableEntity();
        config.setProdId("A1B2");
        config.setLanguage(ConfigManager.getAppLanguage());
        // The group column is a JSON array of groups, each encoded as a string, and each group's
        // card array again holds cards encoded as strings, hence the stacked escapes. The data is
        // one group g1 of type 1 and span 1 holding one DISPLAY card c1.
        config.setGroup("[\"{\\\"groupId\\\":\\\"g1\\\",\\\"type\\\":\\\"1\\\",\\\"span\\\":1,"
                + "\\\"card\\\":[\\\"{\\\\\\\"cardId\\\\\\\":\\\\\\\"c1\\\\\\\",\\\\\\\"uiType\\\\\\\":\\\\\\\"DISPLAY\\\\\\\","
                + "\\\\\\\"priority\\\\\\\":1}\\\"]}\"]");
        DetailConfigDataManager.getInstance().put(config);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("prodId", "A1B2").putExtra("deviceId", "dev-9");
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();

        // One configured group gives exactly one child in the content container.
        assertEquals(1, activity.mContentViewGroup.getChildCount());
    }

    @Test
    public void displayCardShowsTheDevicesTextStatus() {
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
        ConfigManager.init(RuntimeEnvironment.getApplication(), "default", "");
        // A device in the cache whose mode reads {"mode":"auto"}.
        DeviceManager.getInstance().put(JsonUtil.parseObject("{\"deviceId\":\"dev-9\",\"devInfo\":{\"prodId\":\"A1B2\"},"
                + "\"services\":[{\"sid\":\"svc\",\"data\":{\"mode\":\"auto\"}}]}", HiLinkDeviceEntity.class));
        // One display card whose text reports that mode, with "--" when there is none.
        String card = "{\"cardId\":\"c1\",\"uiType\":\"DISPLAY\",\"priority\":1,\"content\":[{\"type\":\"TEXT\","
                + "\"upLeft\":{\"type\":\"REPORT\",\"value\":\"${svc/mode}\",\"default\":\"--\"}}]}";
        // Uses the same nesting as the first test but builds it with JsonUtil.toJsonString instead
        // of escaping by hand. The card string goes into the group's card list, and the group
        // string goes into the row's group list.
        String group = "{\"groupId\":\"g1\",\"type\":\"1\",\"span\":1,\"card\":" + JsonUtil.toJsonString(List.of(card)) + "}";
        DetailConfigTableEntity config = new DetailConfigTableEntity();
        config.setProdId("A1B2");
        config.setLanguage(ConfigManager.getAppLanguage());
        config.setGroup(JsonUtil.toJsonString(List.of(group)));
        DetailConfigDataManager.getInstance().put(config);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("prodId", "A1B2").putExtra("deviceId", "dev-9");
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        PluginsTest.collectNames(activity.mContentViewGroup, texts);
        // The card's value ${svc/mode} should resolve against service svc of dev-9 to auto, not to
        // the default --. The collected texts serve as the failure message.
        assertTrue(texts.toString(), texts.contains("auto"));
    }
}
