package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Holds network address information for an endpoint.
 * Inherits from BaseEntity and provides annotated properties for JSON
 * serialization/deserialization.
 */
public class NetworkEndpoint extends BaseEntity {
    /**
     * Each accessor repeats its field's JSON name, so fastjson uses the same key whether it binds
     * through the public field or the getter and setter.
     */
    @JSONField(name = "ipAddress")
    public String ipAddress;

    @JSONField(name = "port")
    public int port;

    @JSONField(name = "url")
    public String url;

    /**
     * Id of the negotiation this endpoint takes part in.
     */
    @JSONField(name = "requestId")
    public String requestId;

    /**
     * The CoAP mode the device is reached in (see CoapClient.getPort).
     */
    @JSONField(name = "mode")
    public int mode;

    /**
     * fastjson can build instances during deserialization through this no-argument constructor.
     */
    public NetworkEndpoint() {
        super(0);
    }

    @JSONField(name = "ipAddress")
    public String getIpAddress() {
        return ipAddress;
    }

    @JSONField(name = "port")
    public int getPort() {
        return port;
    }

    @JSONField(name = "url")
    public String getUrl() {
        return url;
    }

    @JSONField(name = "ipAddress")
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @JSONField(name = "port")
    public void setPort(int port) {
        this.port = port;
    }

    @JSONField(name = "url")
    public void setUrl(String url) {
        this.url = url;
    }
}
