package unnamed;

import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Wi-Fi Aware session with one device. The device's key (secret, Base64) encrypts the messages
 * with AES-GCM under the nonce sent beside each message; every message sent gets the next message
 * id, and the ids received are remembered to drop repeats.
 */
public class DeviceSession {
    public static final int MAX_RECORDED_MSG_IDS = 64;

    public String peerId;

    public String secret;

    public String prodId;

    public String mac;

    public String deviceSn;

    public String deviceType;

    public int version;

    public long createTime;

    public long heartbeatTime;

    public int timeout;

    public final AtomicInteger msgIdSeed = new AtomicInteger();

    public final Set<Integer> receivedMsgIds = Collections.newSetFromMap(
            new LinkedHashMap<Integer, Boolean>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Integer, Boolean> eldest) {
                    return size() > MAX_RECORDED_MSG_IDS;
                }
            });

    public String getPeerId() {
        return peerId;
    }

    public String getProductId() {
        return prodId;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(long heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Gives the next message id of this session, starting at 1.
     */
    public int getSessionId() {
        return msgIdSeed.incrementAndGet();
    }

    public boolean isValidMsgId(int msgId) {
        return msgId > 0;
    }

    public synchronized boolean isRepeatMsg(int msgId) {
        return receivedMsgIds.contains(msgId);
    }

    public synchronized void recordMsgId(int msgId) {
        receivedMsgIds.add(msgId);
    }

    /**
     * Encrypts the text with the session key under the Base64 nonce; gives Base64, or "" on failure.
     */
    public String encrypt(String plainText, String ivBase64) {
        byte[] plain = CommonLibUtil.getBytes(plainText, "UTF-8");
        byte[] cipher = AesGcmCipher.encrypt(plain, decodeBase64(secret), decodeBase64(ivBase64), null);
        return cipher.length == 0 ? "" : Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    /**
     * Decrypts Base64 text with the session key under the Base64 nonce; gives "" on failure.
     */
    public String decrypt(String cipherText, String ivBase64) {
        byte[] plain = AesGcmCipher.decrypt(decodeBase64(cipherText), decodeBase64(secret),
                decodeBase64(ivBase64), null);
        return plain.length == 0 ? "" : CommonLibUtil.getStrFromByte(plain, "UTF-8");
    }

    private static byte[] decodeBase64(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
