/*
 * Fastjson-mapped holder for a token activation: a ticket, a udid and a DeviceToken. Each is read
 * and written under the JSON key named in the annotations on its field and accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class TokenActivationInfo {
    @JSONField(name = "ticket")
    public String ticket;
    @JSONField(name = "udid")
    public String udid;

    /**
     * Empty constructor, so fastjson can create the object before filling it.
     */
    public TokenActivationInfo() {
    }

    @JSONField(name = "ticket")
    public String getTicket() {
        return this.ticket;
    }

    @JSONField(name = "tokenInfo")
    public DeviceToken getTokenInfo() {
        return this.tokenInfo;
    }

    @JSONField(name = "udid")
    public String getUdid() {
        return this.udid;
    }

    @JSONField(name = "ticket")
    public void setTicket(String ticketParam) {
        this.ticket = ticketParam;
    }

    @JSONField(name = "tokenInfo")
    public void setTokenInfo(DeviceToken tokenInfoParam) {
        this.tokenInfo = tokenInfoParam;
    }

    @JSONField(name = "udid")
    public void setUdid(String udidParam) {
        this.udid = udidParam;
    }

    /**
     * Declared last, but mapped to the tokenInfo key like the other fields, with getTokenInfo and
     * setTokenInfo as its accessors.
     */
    @JSONField(name = "tokenInfo")
    public DeviceToken tokenInfo;
}
