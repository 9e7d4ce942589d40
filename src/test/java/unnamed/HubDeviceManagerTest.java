package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        Map<String, Map<Object, List<String>>> deviceMap = new HashMap<>();
        deviceMap.put("switch", Collections.singletonMap(Collections.singletonMap("on", 1),
                Collections.singletonList("dev1")));
        deviceMap.put("brightness", Collections.singletonMap(Collections.singletonMap("brightness", 50),
                Collections.singletonList("dev2")));
        ActionList actionList = new ActionList();

        HubDeviceManager.getInstance().buildControlModels(deviceMap.entrySet(), new ArrayList<>(), actionList);

        assertEquals(2, actionList.getActions().size());
    }
}
