package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * The keying material of a secured session with a device, from which SecuritySessionManager derives
 * its keys: the protocol version, both serial numbers (sn1 from the app, sn2 from the device), the
 * session id, and either the auth code or the secret negotiated through HiChain.
 */
public class BleSessionInfo {
    public int version;

    public String sn1;

    public String sn2;

    public String sessionId;

    public String authCode;

    public byte[] secret;

    public int getVersion() {
        return version;
    }

    public String getSn1() {
        return sn1;
    }

    public void setSn1(String sn1) {
        this.sn1 = sn1;
    }

    public String getSn2() {
        return sn2;
    }

    public void setSn2(String sn2) {
        this.sn2 = sn2;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public byte[] getSecret() {
        return secret;
    }

    /**
     * The HiChain secret is the session key.
     */
    public void setSessionKey(byte[] sessionKey) {
        this.secret = sessionKey;
    }

    /**
     * The session key in hex, as session requests carry it.
     */
    public String getSessionKey() {
        return secret == null ? null : CommonLibUtil.parseByteToHexString(secret);
    }
}
