/*
 * Provides static helpers for PIN handling: four random bytes from SecureRandom, a SHA-256 digest
 * of a PIN, and conversion of bytes to an uppercase hexadecimal string. The digest and hex helpers
 * both reject null or empty input through isNullOrEmpty by throwing PinException with an
 * invalid-parameter error.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.errorcode.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

public class PinCodeUtil {
    public static final int TYPE_TWO = 2;

    public static final String TAG = "CommonUtil";

    public static final int TYPE_FOUR = 4;

    public static final String ALGORITHM_SHA256 = "SHA-256";

    /**
     * 生成随机数
     *
     * @return 随机字节数组
     */
    public static byte[] generateRandomBytes() {
        SecureRandom secureRandom = new SecureRandom();
        // Each call draws four bytes, or 32 bits of randomness, from a fresh SecureRandom.
        byte[] seed = new byte[TYPE_FOUR];
        secureRandom.nextBytes(seed);

        return seed;
    }

    /**
     * 获取hash值
     *
     * @param pinCode 等待hash的pinCode
     * @return pinCode的hash值
     */
    public static byte[] getHash(byte[] pinCode) throws PinException {
        if (isNullOrEmpty(pinCode)) {
            LogUtil.error(TAG, "getHash: pin code is null or length is zero.");
            throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
        }
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM_SHA256);
            md.reset();

            // A SHA-256 digest is always 32 bytes, whatever the PIN length.
            return md.digest(pinCode);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "getHash: have a NoSuchAlgorithmException , " + e.getMessage());
            // A missing algorithm is reported as a PinException with a hashing error instead of
            // the checked exception.
            throw new PinException(ErrorEnum.ERROR_HASH_PIN_CODE);
        }
    }

    public static boolean isNullOrEmpty(byte[] byteArray) {
        return byteArray == null || byteArray.length == 0;
    }

    /**
     * 将字节数组构造成16进制字符串
     *
     * @param src 需要构造16进制字节数组的字节数组
     * @return 16进制字符串
     */
    public static String bytesToHexStr(byte[] src) throws PinException {
        if (isNullOrEmpty(src)) {
            LogUtil.error(TAG, "parseByte2HexStr: byte array is null or length is zero.");
            throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
        }

        // The buffer holds two characters per byte, so it never needs to grow.
        StringBuffer sb = new StringBuffer(TYPE_TWO * src.length);
        for (byte aSrc : src) {
            // Each byte becomes exactly two uppercase digits, and negative bytes are shown
            // unsigned, so 0x0A gives 0A and -1 gives FF. Locale.ROOT keeps the output the same in
            // every locale.
            sb.append(String.format(Locale.ROOT, "%02X", aSrc));
        }

        return sb.toString();
    }
}
