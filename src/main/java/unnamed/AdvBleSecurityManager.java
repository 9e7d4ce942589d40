package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ciphers and HMAC calculators of one advanced BLE link, one of each per security type (1 net
 * config, 2 net control, 3 session), each set under an id that must match for removal. Data of a
 * type with an HMAC calculator carries the HMAC of its (encrypted) bytes at its end.
 */
public class AdvBleSecurityManager {
    public static final String TAG = "q3b";

    public final Map<Byte, Keyed<BleSendCallback>> cryptors = new ConcurrentHashMap<>();

    public final Map<Byte, Keyed<BleReadCallback>> hmacors = new ConcurrentHashMap<>();

    /**
     * A value with the id it was set under.
     */
    public static class Keyed<T> {
        public final String id;
        public final T value;

        public Keyed(String id, T value) {
            this.id = id == null ? "" : id;
            this.value = value;
        }
    }

    public void setCryptor(byte type, String id, BleSendCallback cryptor) {
        cryptors.put(type, new Keyed<>(id, cryptor));
    }

    public void removeCryptor(byte type, String id) {
        Keyed<BleSendCallback> keyed = cryptors.get(type);
        if (keyed != null && keyed.id.equals(id == null ? "" : id)) {
            cryptors.remove(type);
        }
    }

    public void setHmacor(byte type, String id, BleReadCallback hmacor) {
        hmacors.put(type, new Keyed<>(id, hmacor));
    }

    public void removeHmacor(byte type, String id) {
        Keyed<BleReadCallback> keyed = hmacors.get(type);
        if (keyed != null && keyed.id.equals(id == null ? "" : id)) {
            hmacors.remove(type);
        }
    }

    /**
     * @return the protected data, or an empty array when nothing is set for the type
     */
    public byte[] encryptData(byte type, byte[] data) {
        Keyed<BleSendCallback> cryptor = cryptors.get(type);
        Keyed<BleReadCallback> hmacor = hmacors.get(type);
        if (data == null || (cryptor == null && hmacor == null)) {
            return CompatUtil.emptyByte();
        }
        byte[] result = cryptor == null ? data : cryptor.value.encryptData(data);
        if (hmacor == null || result == null || result.length == 0) {
            return result;
        }
        byte[] hmac = hmacor.value.calculateHmac(result);
        byte[] joined = Arrays.copyOf(result, result.length + hmac.length);
        System.arraycopy(hmac, 0, joined, result.length, hmac.length);
        return joined;
    }

    /**
     * @return the plain data, or an empty array when nothing is set for the type or the HMAC fails
     */
    public byte[] decryptData(byte type, byte[] data) {
        Keyed<BleSendCallback> cryptor = cryptors.get(type);
        Keyed<BleReadCallback> hmacor = hmacors.get(type);
        if (data == null || (cryptor == null && hmacor == null)) {
            return CompatUtil.emptyByte();
        }
        byte[] body = data;
        if (hmacor != null) {
            int hmacLength = hmacor.value.calculateHmac(new byte[0]).length;
            if (hmacLength == 0 || data.length < hmacLength) {
                Log.warn(true, TAG, "decryptData data too short for hmac");
                return CompatUtil.emptyByte();
            }
            body = Arrays.copyOf(data, data.length - hmacLength);
            byte[] hmac = Arrays.copyOfRange(data, data.length - hmacLength, data.length);
            if (!Arrays.equals(hmac, hmacor.value.calculateHmac(body))) {
                Log.warn(true, TAG, "decryptData hmac mismatch");
                return CompatUtil.emptyByte();
            }
        }
        return cryptor == null ? body : cryptor.value.decryptData(body);
    }
}
