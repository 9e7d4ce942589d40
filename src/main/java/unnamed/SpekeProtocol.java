/*
 * Holds the state of one PIN-based key exchange and uses the derived key to protect messages.
 * handleResponse derives the shared key once, passing the peer's Base64 key-exchange data to the
 * PIN handler, and then decrypts any attached business data with that key. encrypt and decrypt
 * wrap AES-GCM in Base64 and UTF-8 around the same key. clearKeys drops the key material, so a
 * later response derives a new key.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.CipherException;
import com.huawei.iotplatform.security.trustconnalg.openapi.speke.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.openapi.speke.SpekeException;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SPEKE protocol.
 */
public abstract class SpekeProtocol {
    public static final String TAG = "SpekeProtocol";

    public PinKeyExchange pinHandler = new PinKeyExchange();

    public byte[] sharedKey;

    public byte[] pinSeed;

    public String businessData;

    /**
     * Guards only the check-and-derive step for sharedKey, so concurrent handleResponse calls on
     * one object derive it once; the write to businessData happens outside this lock.
     */
    public final Object lock = new Object();

    /**
     * Passes both arrays to clearBytes before dropping the references. Afterwards getSharedKey
     * returns an empty array and the next handleResponse derives a fresh key.
     */
    public void clearKeys() {
        CommonUtil.clearBytes(sharedKey);
        CommonUtil.clearBytes(pinSeed);
        sharedKey = null;
        pinSeed = null;
    }

    public String decrypt(String encryptedMessage) throws SpekeException {
        LogUtil.info(TAG, "decrypt message by sharedKey");

        // Null and empty input are both rejected before any decoding is attempted.
        if (TextUtils.isEmpty(encryptedMessage)) {
            throw new SpekeException(ErrorEnum.INVALID_PARAMETER,
                    "parameter encryptedMessage is empty");
        }

        String messageStr;

        try {
            // Expects Base64 text of the ciphertext, as produced by encrypt; the decrypted bytes
            // are read as UTF-8.
            byte[] message = Base64.decode(encryptedMessage, Base64.DEFAULT);
            byte[] temp = AesGcmMessageCodec.decrypt(message, sharedKey);
            messageStr = new String(temp, "UTF-8");
        } catch (CipherException | UnsupportedEncodingException exp) {
            throw new SpekeException(ErrorEnum.CIPHER_DECRYPT_DATA_ERROR,
                    ExceptionMessages.appendMessage(exp, new StringBuilder("cipher error ")));
        }

        return messageStr;
    }

    public String encrypt(String message) throws SpekeException {
        LogUtil.info(TAG, "encrypt message by sharedKey");

        if (TextUtils.isEmpty(message)) {
            throw new SpekeException(ErrorEnum.INVALID_PARAMETER,
                    "parameter message is empty");
        }

        byte[] bytes;

        try {
            // Uses UTF-8 to match decrypt, so a round trip through both returns the original
            // string.
            bytes = AesGcmMessageCodec.encrypt(message.getBytes("UTF-8"), sharedKey);
        } catch (CipherException | UnsupportedEncodingException exp) {
            throw new SpekeException(ErrorEnum.CIPHER_ENCRYPT_DATA_ERROR,
                    ExceptionMessages.appendMessage(exp, new StringBuilder("cipher error ")));
        }

        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public byte[] handleResponse(SpekeMessage spekeEntity) throws SpekeException {

        if (spekeEntity == null) {
            throw new SpekeException(ErrorEnum.INVALID_PARAMETER,
                    "parameter speke entity is null");
        }

        try {
            synchronized (lock) {
                // Only the first response derives the key; later responses skip this step and
                // reuse it, even if their key-exchange data differs.
                if (sharedKey == null) {
                    // generate share key
                    byte[] data = Base64.decode(spekeEntity.getKeyExchangeData(), Base64.DEFAULT);
                    sharedKey = pinHandler.computeSharedKey(data);
                    LogUtil.info(TAG, "sharedKey generated");
                }
            }

            // decrypt business data
            String encryptedBusinessData = spekeEntity.getEncryptedBusinessData();
            // Business data is optional. When present, it must decrypt to JSON with a string field
            // businessData; a missing field raises JSONException, which is reported as a
            // key-generation error.
            if (!TextUtils.isEmpty(encryptedBusinessData)) {
                LogUtil.info(TAG, "decrypt business data");

                String result = decrypt(encryptedBusinessData);
                JSONObject jsonObject = new JSONObject(result);
                businessData = jsonObject.getString("businessData");
            }

            // Returns a copy, so callers cannot alter the stored key.
            return getSharedKey();
        } catch (PinException exp) {
            throw new SpekeException(ErrorEnum.GENERATE_PIN_SHARE_KEY_ERROR,
                    "generate share key error " + exp.getErrorMessage());
        } catch (JSONException exp) {
            throw new SpekeException(ErrorEnum.GENERATE_PIN_SHARE_KEY_ERROR,
                    "generate share key json error " + exp.getMessage());
        }
    }

    /**
     * Get business data from response.
     */
    public String getBusinessData() {
        return businessData;
    }

    /**
     * An empty array, never null, signals that no key has been derived yet.
     */
    public byte[] getSharedKey() {
        if (sharedKey != null) {
            return sharedKey.clone();
        } else {
            return new byte[0];
        }
    }

    /**
     * Init PIN.
     */
    public void initPin(String devicePin) throws SpekeException {
        try {
            // pinSeed is passed as currently held, so it is null after clearKeys.
            pinHandler.init(devicePin, pinSeed);
        } catch (PinException exp) {
            throw new SpekeException(ErrorEnum.PIN_ERROR,
                    "init pin error " + exp.getErrorMessage());
        }
    }

}
