/*
 * Checks that a listener built with DeviceListener.Builder passes a device-name event to the
 * registered DeviceInfoListener with the event type unchanged. The test feeds one raw JSON event
 * through onEvent and records each type that the info callback receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.ailife.service.kit.callback.DeviceInfoListener;
import com.huawei.ailife.service.kit.callback.DeviceListener;
import com.huawei.ailife.service.kit.model.DeviceStatusEntity;
import com.huawei.ailife.service.kit.model.HiLinkDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device events from the service reach the app's listener under their own type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceEventDispatcherTest {
    @Test
    public void aRenamedDeviceIsReportedAsADeviceNameChange() {
        List<String> types = new ArrayList<>();
        // The info listener is registered for device id d1 only, which matches the devId in the
        // event payload below.
        DeviceListener listener = new DeviceListener.Builder().addDeviceInfoListener(Collections.singletonList("d1"),
                new DeviceInfoListener() {
                    @Override
                    public void onDeviceInfoChange(String type, HiLinkDevice device) {
                        types.add(type);
                    }

                    @Override
                    public void onDeviceStatusChange(List<DeviceStatusEntity> deviceStatus) {
                    }
                }).build();

        // The event type and its JSON payload go in as two separate strings, and the payload names
        // the watched device d1.
        listener.onEvent("deviceNameUpdated", "{\"devId\":\"d1\",\"devName\":\"Lamp\"}");

        // Exactly one info callback is expected, carrying the type string as it was sent. A status
        // callback in its place would leave the list empty and fail.
        assertEquals(Collections.singletonList("deviceNameUpdated"), types);
    }
}
