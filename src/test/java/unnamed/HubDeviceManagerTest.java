/*
 * Checks how HubDeviceManager.buildControlModels splits a map of service id to command data to
 * device ids into requests. Commands that target a single device are expected in the ActionList.
 * Commands shared by several devices are expected as DeviceControlBody entries in the list passed
 * in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A batch of hub device commands is split into the requests sent to the hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HubDeviceManagerTest {
    @Test
    public void singleDeviceCommandsOfTwoServicesAreAllSent() {
        // The outer key is the service id, the inner key is the command data, and the value is the
        // list of device ids the command goes to.
        Map<String, Map<Object, List<String>>> deviceMap = new HashMap<>();
        deviceMap.put("switch", Collections.singletonMap(Collections.singletonMap("on", 1),
                Collections.singletonList("dev1")));
        deviceMap.put("brightness", Collections.singletonMap(Collections.singletonMap("brightness", 50),
                Collections.singletonList("dev2")));
        ActionList actionList = new ActionList();

        // Each of the two services has one command for one device, so both are expected as
        // actions.
        HubDeviceManager.getInstance().buildControlModels(deviceMap.entrySet(), new ArrayList<>(), actionList);

        assertEquals(2, actionList.getActions().size());
    }

    @Test
    public void devicesSharingOneCommandGetOnlyThatCommand() {
        Map<Object, List<String>> dataDeviceMap = new HashMap<>();
        // Two commands, each sent to two devices.
        dataDeviceMap.put(Collections.singletonMap("on", 1), Arrays.asList("dev1", "dev2"));
        dataDeviceMap.put(Collections.singletonMap("on", 0), Arrays.asList("dev3", "dev4"));
        List<DeviceControlBody> subControlList = new ArrayList<>();

        HubDeviceManager.getInstance().buildControlModels(
                Collections.singletonMap("switch", dataDeviceMap).entrySet(), subControlList, new ActionList());

        // Each shared command becomes one body holding its two devices and that one action.
        // HashMap order decides which body comes first, but both have the same sizes.
        assertEquals(2, subControlList.size());
        assertEquals(2, subControlList.get(0).getDevices().size());
        assertEquals(1, subControlList.get(0).getActions().size());
    }
}
