package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The create-session request sent to a BLE device as JSON. Which fields are set depends on the
 * flow: the local-control session sets sessionType, uuid, udidHash and sessionSn; the device-add
 * session sets seq, uuid, userIdHash and sn1; the HiChain session sets sequence, userId and
 * sessionKey. Unset fields stay null (or 0) and fastjson leaves null ones out.
 */
public class SessionInfo {
    @JSONField(name = "seq")
    public int seq;

    @JSONField(name = "sessionType")
    public int sessionType;

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "userIdHash")
    public String userIdHash;

    @JSONField(name = "udidHash")
    public String udidHash;

    @JSONField(name = "sn1")
    public String sn1;

    @JSONField(name = "sessionSn")
    public String sessionSn;

    @JSONField(name = "sequence")
    public long sequence;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "sessionKey")
    public String sessionKey;

    /**
     * The argument is ignored; every field starts unset.
     */
    public SessionInfo(int unused) {
    }

    public int getSeq() {
        return seq;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserIdHash() {
        return userIdHash;
    }

    public String getUdidHash() {
        return udidHash;
    }

    public String getSn1() {
        return sn1;
    }

    public String getSessionSn() {
        return sessionSn;
    }
}
