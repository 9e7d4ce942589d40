/*
 * Builds the client side of a PIN-based key exchange. The constructor draws a random 16-byte
 * nonce, stores it as pinSeed, and only then calls initPin with the device PIN. generatePublicKey
 * asks the base class's pinHandler for the public key. It returns that key and the same nonce as
 * the salt, both Base64 encoded with Android's default flags, which wrap lines.
 */
package unnamed;

import android.util.Base64;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;
import com.huawei.iotplatform.security.trustconnalg.openapi.speke.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.openapi.speke.SpekeException;

import java.security.SecureRandom;

public class SpekeProtocolClient extends SpekeProtocol{

    public static final String TAG = "SpekeProtocolClient";

    public static final int NONCE_LENGTH = 16;

    /**
     * Collects the device PIN, which defaults to null, and passes it to the constructor when build
     * is called.
     */
    static public class Builder
    {
        // 设备PIN码
        public String devicePin = null;
        public SpekeProtocolClient build() throws SpekeException {
            return new SpekeProtocolClient(devicePin);
        }
        public Builder setDevicePin(String devicePin) {
            this.devicePin = devicePin;
            return this;
        }
    }

    public SpekeProtocolClient(String devicePin) throws SpekeException {
        // 生成speke nonce
        SecureRandom secureRandom = new SecureRandom();
        byte[] nonce = new byte[NONCE_LENGTH];
        secureRandom.nextBytes(nonce);
        // A new nonce per instance, so two clients with the same PIN get different salts.
        pinSeed = nonce;
        initPin(devicePin);
    }

    /**
     * 客户端生成speke公钥
     *
     * @return 公钥SaltedConfig
     * @throws SpekeException
     */
    public SaltedConfig generatePublicKey() throws SpekeException {
        LogUtil.info(TAG,"client generate speke public key");
        byte[] pubKey;
        try {
            pubKey = pinHandler.getPublicKey();
        } catch (PinException e) {
            // A PinException is rethrown as a SpekeException with PIN_ERROR and the handler's
            // error message appended.
            throw new SpekeException(ErrorEnum.PIN_ERROR,"get public key error " + e.getErrorMessage());
        }

        SaltedConfig pubKeyInfo = new SaltedConfig(0);
        pubKeyInfo.publicKey = Base64.encodeToString(pubKey,Base64.DEFAULT);
        pubKeyInfo.salt = Base64.encodeToString(pinSeed,Base64.DEFAULT);
        return pubKeyInfo;
    }

}
