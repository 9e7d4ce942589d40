package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.errorcode.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Key negotiation through pin code.
 */
public class PinKeyExchange {

    // Required length of the pin code
    public static final int PIN_LENGTH = 8;

    /**
     * Minimum salt length in bytes.
     */
    public static final int MIN_SALT_LENGTH = 16;

    public static final String LOG_TAG = "Pin";

    // Charset used to convert the pin code to bytes
    public static final String CHARSET_NAME = "UTF-8";

    // Info input used when hashing the pin code
    public static final byte[] DERIVATION_INFO = {104, 105, 99, 104, 97, 105, 110, 95, 115, 112, 101, 107, 101,
            95, 98, 97, 115, 101, 95, 105, 110, 102, 111};

    // use to save generate random number of BigInteger format
    public BigInteger randomValue;

    // use to save the hashed pin code
    public byte[] pinHash = null;

    // use to save the salt value
    public byte[] salt = null;

    /**
     * Calculate local public key from the hashed pin code and the local random number.
     *
     * @return Local public key array.
     * @throws PinException if the public key cannot be computed.
     */
    public byte[] getPublicKey() throws PinException {
        LogUtil.info(LOG_TAG, "getPublicKey: generate public key by pin start.");
        return KeyNegotiationUtil.getInstance().computePublicKey(pinHash, randomValue);
    }

    /**
     * Calculate session key, call the compute shared key function in {@code KeyNegotiationUtil},
     * with the other side's public key, local random number and the salt.
     *
     * @param pubKey Other side's public key.
     * @return Session key.
     * @throws PinException if the shared key cannot be computed.
     */
    public byte[] computeSharedKey(byte[] pubKey) throws PinException {
        LogUtil.info(LOG_TAG, "getSharedKey: generate shared key by public key start.");
        return KeyNegotiationUtil.getInstance().computeSharedKey(pubKey, randomValue, salt);
    }

    /**
     * Initialize this class, compute the hashed pin value with {@code HkdfAlgorithmUtil},
     * then generate a random number or BigInteger format, and save the salt.
     *
     * @param pinCode Input pin string.
     * @param salt    Input salt value, the length should be equal or greater than {@value #MIN_SALT_LENGTH}.
     * @throws PinException if the pin code or salt is invalid or a conversion fails.
     */
    public void init(String pinCode, byte[] salt) throws PinException {
        // Hash the pin code
        LogUtil.info(LOG_TAG, "init: hash pin code start.");
        byte[] pinCodeBytes = null;
        // The check counts UTF-16 chars, not bytes; for example, "12345678" gives 8 UTF-8 bytes,
        // but non-ASCII digits would give more.
        if (TextUtils.isEmpty(pinCode) || pinCode.length() != PIN_LENGTH) {
            LogUtil.error(LOG_TAG, "init: pin code is empty or length is not equal " + PIN_LENGTH + '.');
            throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
        }
        if (PinCodeUtil.isNullOrEmpty(salt) || salt.length < MIN_SALT_LENGTH) {
            LogUtil.error(LOG_TAG, "init: salt is empty or length less than " + (MIN_SALT_LENGTH / 2) + '.');
            throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
        }

        // UTF-8 is always supported, so this catch only satisfies the checked exception.
        try {
            pinCodeBytes = pinCode.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(LOG_TAG, "init: pin code string switch to bytes have a exception" + ex.getMessage());
            throw new PinException(ErrorEnum.ERROR_SWITCH_PIN_CODE);
        }

        // pinHash is replaced before the random step, so a failure below leaves the new pinHash
        // with the old salt and random value.
        pinHash = HkdfAlgorithmUtil.derivedKeyByHkdf(pinCodeBytes, salt, DERIVATION_INFO);
        LogUtil.info(LOG_TAG, "init: hash pin code end.");
        // Generate random value
        byte[] randomBytes = PinCodeUtil.generateRandomBytes();
        try {
            // The bytes are read as a signed big-endian value; an empty array throws
            // NumberFormatException.
            randomValue = new BigInteger(randomBytes);
        } catch (NumberFormatException ex) {
            LogUtil.error(LOG_TAG, "init: generate random number have a " + "NumberFormatException , "
                    + ex.getMessage());
            throw new PinException(ErrorEnum.ERROR_SWITCH_RANDOM_BYTES);
        }
        LogUtil.info(LOG_TAG, "init: generate random end.");
        // The salt is copied, so later changes to the caller's array do not affect the shared-key
        // computation. It is stored only after every check has passed.
        this.salt = Arrays.copyOfRange(salt, 0, salt.length);
    }
}
