package unnamed;

/**
 * A secured session with a BLE device, as created by SessionCreateTask or by the BLE add flow and
 * kept by BleDeviceSessionManager per device address: the exchange that opened it, its sequence counter
 * and, once authenticated through HiChain, the session key with its creation time.
 */
public class BleSessionEntity extends BleSessionInfo {
    /**
     * A session, or its key, is used for at most this long.
     */
    public static final long VALID_MS = 24L * 60 * 60 * 1000;

    public String deviceId;

    public String uuid;

    public String challenge;

    public String sessionSn;

    public String serialNumber;

    public String udidHash;

    public String userIdHash;

    public int userId;

    public String authCodeId;

    public String hmacKey;

    /**
     * The HiChain group the session's device belongs to; it picks the derived auth code of a
     * family group.
     */
    public String groupId;

    public boolean hichainSession;

    public boolean authenticated;

    public int sessionType;

    public int seq;

    public long deviceSeq;

    public long sequence;

    public long sessionCreateTime;

    public long keyCreatedTime;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The app's serial number of the exchange, which keys the session with the device's.
     */
    @Override
    public String getSn1() {
        return sessionSn;
    }

    @Override
    public String getSn2() {
        return serialNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAuthCodeId() {
        return authCodeId;
    }

    public String getHmacKey() {
        return hmacKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserIdHash(String userIdHash) {
        this.userIdHash = userIdHash;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setDeviceSeq(long deviceSeq) {
        this.deviceSeq = deviceSeq;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setKeyCreatedTime(long keyCreatedTime) {
        this.keyCreatedTime = keyCreatedTime;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * Whether the session is older than VALID_MS; with checkKey, also when it holds no
     * authenticated key or its key is older than that.
     */
    public boolean isExpired(boolean checkKey) {
        long now = System.currentTimeMillis();
        if (now - sessionCreateTime > VALID_MS) {
            return true;
        }
        return checkKey && (!authenticated || now - keyCreatedTime > VALID_MS);
    }
}
