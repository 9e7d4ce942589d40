/*
 * Checks that DeviceIntentController.resolveRule reads a value out of a device's service data when
 * the rule is a bare braced path. The device is built by hand with one service and no network.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Intent rules evaluated against a device's current service data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIntentControllerTest {
    @Test
    public void bracedPathWithoutOperatorGivesTheServiceValue() {
        ServiceEntity service = new ServiceEntity();
        service.setServiceId("switch");
        service.setData("{\"on\":1}");
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        device.setServices(Collections.singletonList(service));

        // The rule {switch/on} names service id switch and key on. With no operator, the result is
        // expected to equal the boxed Integer 1 taken from the data JSON.
        assertEquals(1, new DeviceIntentController().resolveRule(device, "{switch/on}"));
    }
}
