/*
 * Checks that NanSessionManager rebuilds a key message that a Wi-Fi Aware peer sends in fragments,
 * then acts on the joined text. A helper builds one key fragment with an iv, a content slice, its
 * offset and the total length. The test sends two fragments and counts the discovery callbacks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages a Wi-Fi Aware peer sends, as the session manager takes them in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NanSessionManagerTest {
    /**
     * offset is where the content starts within the whole key, and total is the whole key's length
     * in characters.
     */
    private static PluginMessage keyFragment(String content, int offset, int total) {
        JSONObject payload = new JSONObject();
        payload.put("iv", "iv1");
        payload.put("content", content);
        payload.put("offset", offset);
        payload.put("total", total);
        PluginMessage message = new PluginMessage();
        message.setType(NanSessionManager.MSG_TYPE_KEY);
        message.setPayload(payload);
        return message;
    }

    @Test
    public void keySentInTwoFragmentsIsRead() {
        List<String> events = new ArrayList<>();
        NanSessionManager manager = new NanSessionManager();
        // scanCallback is set directly, and only onDeviceDiscoveryFinished records anything.
        manager.scanCallback = new DeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
            }

            @Override
            public void onDeviceDiscoveryFinished() {
                events.add("finished");
            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onSessionCreated(String sessionId) {
            }
        };
        // A key of protocol version 0x01000000, which this phone does not speak, ends the scan.
        String key = "{\"prodId\":\"p1\",\"version\":16777216}";

        // The first ten characters at offset 0, which leave the key incomplete.
        manager.parseReceivedMessage("peer", keyFragment(key.substring(0, 10), 0, key.length()));
        // The rest of the key from offset 10 fills it to the total length, so the key can be read.
        manager.parseReceivedMessage("peer", keyFragment(key.substring(10), 10, key.length()));

        // A single finished event is expected, from the joined key.
        assertEquals(1, events.size());
    }
}
