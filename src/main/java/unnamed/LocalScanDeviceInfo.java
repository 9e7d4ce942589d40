/*
 * Turns one scan reply into device fields. The parent's parsePayloads must succeed and leave
 * jsonResults non-empty. Its first entry is then parsed as a JSON object and copied into the
 * public fields that the getters return. Every failure returns false before any field declared
 * here is set, so a reused instance keeps the values from its last successful parse.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.net.InetAddress;

/**
 * A device that answered the local scan: the JSON payload of its packet read into fields. The
 * device key is its device id.
 */
public class LocalScanDeviceInfo extends JsonPacketParser {
    public String deviceKey;

    public String deviceId;

    public String authCode;

    public String sessionId;

    public int hichainVersion;

    public int bridgeVersion;

    public int supportDataReport;

    public String data;

    public int protocol;

    public LocalScanDeviceInfo(InetAddress address) {
        super(address);
    }

    @Override
    public boolean parsePayloads(byte[] payload) {
        // Entries after the first in jsonResults are ignored.
        if (!super.parsePayloads(payload) || jsonResults == null || jsonResults.isEmpty()) {
            return false;
        }
        JSONObject jsonObject = JsonUtil.parseObject(jsonResults.get(0));
        if (jsonObject == null) {
            return false;
        }
        deviceId = jsonObject.getString("devId");
        deviceKey = deviceId;
        authCode = jsonObject.getString("authCode");
        sessionId = jsonObject.getString("sessionId");
        // getInteger gives null for an absent key, while the getIntValue calls below turn an
        // absent or null key into 0.
        Integer version = jsonObject.getInteger("hichainVersion");
        // -1 marks a device that does not tell its version.
        hichainVersion = version == null ? -1 : version;
        bridgeVersion = jsonObject.getIntValue("bridgeVersion");
        supportDataReport = jsonObject.getIntValue("supportDataReport");
        data = jsonObject.getString("data");
        protocol = jsonObject.getIntValue("protocol");
        return true;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIp() {
        // ipAddress is inherited from JsonPacketParser; this class never assigns it.
        return ipAddress;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getHichainVersion() {
        return hichainVersion;
    }

    public int getBridgeVersion() {
        return bridgeVersion;
    }

    public int getSupportDataReport() {
        return supportDataReport;
    }

    public String getData() {
        return data;
    }

    public int getProtocol() {
        return protocol;
    }
}
