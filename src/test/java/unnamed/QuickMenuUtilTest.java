/*
 * Two checks on QuickMenuUtil's static helpers. The first feeds collectTemplatePaths a text with
 * two brace templates and looks for the second path in the set it fills. The second builds a
 * device with one service whose data holds a number and asks resolveScaledValue for the formatted
 * string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The quick menu reads the paths its text uses and shows reported values scaled and rounded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickMenuUtilTest {
    @Test
    public void aWordWithTwoTemplatesRegistersBothPaths() {
        Set<String> paths = new HashSet<>();

        // Both templates sit in one word, joined by a slash, and the check asks for the second, so
        // a scan that stopped after the first template would fail it.
        QuickMenuUtil.collectTemplatePaths("{temp/t}/{humi/h}", paths);

        assertTrue(paths.contains("humi/h"));
    }

    @Test
    public void aScaledValueIsRoundedHalfUp() {
        ServiceEntity service = new ServiceEntity();
        service.setServiceId("temp");
        service.setData("{\"t\":105}");
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        device.setDeviceInfo(new DeviceInfoEntity());
        device.setServices(Collections.singletonList(service));

        // The path reads t from service temp, whose value is 105; the expected 1.1 is 105 divided
        // by 100 (1.05) rounded half up to one decimal place.
        assertEquals("1.1", QuickMenuUtil.resolveScaledValue("temp/t%100%1", device));
    }
}
