package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Frame of the Wi-Fi Aware channel: the message type and its JSON payload (an EncryptionPayload).
 */
public class PluginMessage {
    public String type;

    public JSONObject payload;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
