/*
 * Parses a device and a skill from JSON with JsonUtil, runs them through the singleton's
 * matchSkillDevices, and reads the intents that the returned SkillSupportMaps groups by device id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkillHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Matching a skill's support entries against the devices of a home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkillDeviceHelperTest {
    @Test
    public void entryWithoutIntentsAfterOneWithIntentsKeepsTheGroup() {
        HiLinkDeviceEntity device = JsonUtil.parseObject(
                "{\"deviceId\":\"d1\",\"devInfo\":{\"devType\":\"lamp\",\"prodId\":\"p1\"},\"services\":[{\"sid\":\"switch\"}]}",
                HiLinkDeviceEntity.class);
        // Both support entries name device type lamp, which matches the device's devType. The
        // first lists the intent open and the second lists none, so the later entry must not wipe
        // out the earlier one's intents.
        HomeSkillHelpEntity skill = JsonUtil.parseObject("{\"supportDevices\":"
                + "[{\"deviceTypeId\":\"lamp\",\"deviceIntent\":[\"open\"]},{\"deviceTypeId\":\"lamp\"}]}",
                HomeSkillHelpEntity.class);

        SkillSupportMaps maps = SkillDeviceHelper.getInstance().matchSkillDevices(
                Collections.singletonList(device), skill);

        // The group for device d1 must be exactly the one-element list of open.
        assertEquals(Collections.singletonList("open"), maps.getGroupIntents().get("d1"));
    }
}
