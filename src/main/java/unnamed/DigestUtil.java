/*
 * Hashes text or bytes with SHA-256 and turns the results into hex text through ByteUtil, or into
 * Base64 through the local base64Encode. Data flows from string to UTF-8 bytes, then into a fresh
 * MessageDigest, then to hex or Base64 text. No state is shared apart from the constants, and each
 * call builds its own MessageDigest. Most methods return an empty string for null input or a
 * missing algorithm. base64Encode and sha256HexAndWipe return null for null input, and
 * sha256HexAndWipe also returns null when SHA-256 is unavailable.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DigestUtil {
    public static final String TAG = "DigestUtil";

    public static final String SHA256_NAME = "SHA-256";

    public static final String PAD_ONE = "=";

    public static final String PAD_TWO = "==";

    public static final String SPACE = " ";

    public static final String EMPTY = "";

    public static final String UTF8_NAME = "utf-8";

    public static final String SHA256_ALGORITHM = "SHA-256";

    /**
     * Keeps six bits of a shifted value, giving an index from 0 to 63 into BASE64_ALPHABET.
     */
    public static final int BASE64_ALPHABET_HIGH_BITS_MASK = 0x3F;

    public static final int BYTE_MASK = 0xff;

    public static final int BYTE_MAX = 255;

    /**
     * Shift counts that put the first of three bytes in bits 16 to 23 and the second in bits 8 to
     * 15 of one 24-bit block.
     */
    public static final int BYTE_EXTRA_BITS = 8;

    public static final int TWO_BYTES_EXTRA_BITS = 16;

    public static final int ZERO = 0;

    public static final int ONE = 1;

    public static final int ONE_BYTE_LEFT = 1;

    public static final int TWO = 2;

    public static final int TWO_BYTES_LEFT = 2;

    public static final int PAD_TWO_LENGTH = 2;

    public static final int CAPACITY_DIVISOR = 2;

    public static final int HEX_CHARS_PER_BYTE = 2;

    public static final int THREE = 3;

    public static final int TWELVE = 12;

    /**
     * Counter limit in base64Encode: a space is appended after every fifteenth four-character
     * block.
     */
    public static final int FOURTEEN = 14;

    public static final int SIX = 6;

    public static final int SIXTEEN = 16;

    /**
     * EIGHTEEN, TWELVE and SIX shift a 24-bit block so that each 6-bit group lands in the low
     * bits, highest group first.
     */
    public static final int EIGHTEEN = 18;

    /**
     * Standard Base64 alphabet indexed by a 6-bit value, so '+' is index 62 and '/' is index 63.
     */
    public static final char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * <p>sha256HexString</p>
     *
     * @param rawData data source
     * @return sha256 result
     */
    public static String sha256Hex(String rawData) {
        // A null string yields an empty string rather than null, while an empty string is still
        // hashed.
        if (rawData == null) {
            return EMPTY;
        }

        String hexString = EMPTY;
        try {
            byte[] rawByte = rawData.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance(SHA256_NAME);
            md.update(rawByte);
            byte[] digesBytes = md.digest();
            // The 32-byte digest becomes text through ByteUtil.toHexString, and if the algorithm
            // lookup fails, hexString stays empty.
            hexString = ByteUtil.toHexString(digesBytes);
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, "sha NoSuchAlgorithmException");
        }
        return hexString;
    }


    /**
     * SHA-256 of the bytes as hex; null input or a missing algorithm gives an empty string.
     */
    public static String digestHex(byte[] rawByte) {
        if (rawByte == null) {
            return EMPTY;
        }
        try {
            // digest(byte[]) feeds the bytes and finishes in one call, so no separate update step
            // is needed.
            return ByteUtil.toHexString(MessageDigest.getInstance(SHA256_NAME).digest(rawByte));
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, "sha NoSuchAlgorithmException");
            return EMPTY;
        }
    }

    /**
     * Base64-encodes the bytes, returning null for null input.
     */
    public static String base64Encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int totalLen = bytes.length;
        // Sets the starting size to 3/2 of the input length, e.g. 30 bytes reserve 45 chars for 40
        // output chars; StringBuffer grows on its own when short, as for 1 byte, which reserves 1
        // char but needs 4.
        StringBuffer stringBuffer = new StringBuffer(totalLen * ONE * THREE / TWO);
        // 3 byte in one block, four 6-bits in one block
        int block3Len = totalLen - THREE;
        // blocks written since the last space
        int block4Count = 0;
        int offset = 0;
        // Runs while at least three bytes remain at offset; for 7 bytes, offsets 0 and 3 are
        // encoded and the loop stops at offset 6.
        while (offset <= block3Len) {
            // Masking with BYTE_MASK stops negative bytes from sign-extending, and the three bytes
            // form one 24-bit value with the first byte highest. E.g. "Man" (0x4D, 0x61, 0x6E)
            // gives 0x4D616E, which splits into 19, 22, 5 and 46 and encodes as "TWFu".
            int block3ToInt = ((bytes[offset] & BYTE_MASK) << TWO_BYTES_EXTRA_BITS)
                    | ((bytes[offset + ONE] & BYTE_MASK) << BYTE_EXTRA_BITS)
                    | (bytes[offset + TWO] & BYTE_MASK);
            stringBuffer.append(BASE64_ALPHABET[((block3ToInt >> EIGHTEEN) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(BASE64_ALPHABET[((block3ToInt >> TWELVE) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(BASE64_ALPHABET[((block3ToInt >> SIX) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(BASE64_ALPHABET[(block3ToInt & BASE64_ALPHABET_HIGH_BITS_MASK)]);

            offset += THREE;

            // The post-increment compares the old count, so a space follows every fifteenth block
            // (60 characters); the final replace strips these spaces, so the returned string never
            // contains them.
            if (block4Count++ >= FOURTEEN) {
                stringBuffer.append(SPACE);
                block4Count = 0;
            }
        }

        // After the loop zero, one or two bytes remain. With zero, neither branch runs and no
        // padding is added, so an empty array yields an empty string.
        if (offset == totalLen - TWO) {
            // two bytes left
            int block2ToInt = ((bytes[offset] & BYTE_MASK) << TWO_BYTES_EXTRA_BITS) | ((bytes[++offset] & BYTE_MASK)
                    << BYTE_EXTRA_BITS);
            // The pre-increment in the read of the second byte advances offset. Two bytes fill
            // three 6-bit groups, the last ending in two zero bits, e.g. "Ma" (0x4D, 0x61) encodes
            // as "TWE=".
            stringBuffer.append(BASE64_ALPHABET[((block2ToInt >> EIGHTEEN) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(BASE64_ALPHABET[((block2ToInt >> TWELVE) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(BASE64_ALPHABET[((block2ToInt >> SIX) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(PAD_ONE);
        } else if (offset == totalLen - ONE) {
            // one byte left
            int byteToInt = (bytes[offset] & BYTE_MASK) << TWO_BYTES_EXTRA_BITS;
            // A single byte fills two groups, e.g. 0x4D becomes "TQ==".
            stringBuffer.append(BASE64_ALPHABET[((byteToInt >> EIGHTEEN) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(BASE64_ALPHABET[((byteToInt >> TWELVE) & BASE64_ALPHABET_HIGH_BITS_MASK)]);
            stringBuffer.append(PAD_TWO);
        }

        // remove space
        return stringBuffer.toString().replace(SPACE, EMPTY);
    }


    /**
     * <p>sha256Base64String</p>
     *
     * @param text data
     * @return sha256 data 's base64 result
     */
    public static String sha256Base64(String text) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither is hashed.
        if (TextUtils.isEmpty(text)) {
            Log.warn(true, TAG, "encode string error, input is null.");
            return EMPTY;
        }
        String outPut = EMPTY;
        try {
            // Passing the charset by name is what makes UnsupportedEncodingException possible, so
            // it is caught alongside the missing-algorithm case.
            byte[] inputText = text.getBytes(UTF8_NAME);
            MessageDigest sha256 = MessageDigest.getInstance(SHA256_ALGORITHM);
            sha256.update(inputText);
            // A 32-byte digest is 10 full blocks plus two leftover bytes, so the result is always
            // 40 + 4 = 44 characters ending in one "=".
            outPut = base64Encode(sha256.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.error(TAG, "encode string exception.");
        }

        return outPut;
    }


    /**
     * Encode string by Base64 algorithm
     *
     * @param input string that would be encoded
     * @return string that encoded by Base64
     */
    public static String base64EncodeString(String input) {
        // Unlike base64Encode, null input here gives an empty string, not null.
        if (input == null) {
            return EMPTY;
        }
        // If UTF-8 encoding fails, the bytes from CompatUtil.emptyByte() are encoded instead.
        byte[] strBytes = CompatUtil.emptyByte();
        try {
            strBytes = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.error(true, TAG, "UnsupportedEncodingException: base64Encode");
        }

        return base64Encode(strBytes);
    }

    /**
     * SHA-256 of the bytes decoded from a hex string, as hex
     */
    public static String sha256OfDecoded(String rawData) {
        // The input is decoded as hex by ByteUtil.parseHexStringToBytes before hashing, so the
        // digest covers the decoded bytes and not the characters; null or empty input returns
        // early.
        if (TextUtils.isEmpty(rawData)) {
            return EMPTY;
        }
        try {
            byte[] rawByte = ByteUtil.parseHexStringToBytes(rawData);
            MessageDigest md = MessageDigest.getInstance(SHA256_NAME);
            md.update(rawByte);
            byte[] digesBytes = md.digest();
            return ByteUtil.toHexString(digesBytes);
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, "sha256 NoSuchAlgorithmException : error");
            return EMPTY;
        }
    }


    /**
     * <p>sha256HexAndWipe</p>
     *
     * @param data data
     * @return sha256 result
     */
    public static String sha256HexAndWipe(String data) {
        // Returns null rather than an empty string, both for null input and when SHA-256 is
        // unavailable.
        if (data == null) {
            return null;
        }
        try {
            byte[] toConvertByte = data.getBytes(StandardCharsets.UTF_8);
            MessageDigest instance = MessageDigest.getInstance(SHA256_NAME);
            instance.update(toConvertByte);
            byte[] digest = instance.digest();
            String result = ByteUtil.toHexString(digest);
            // Overwrites the UTF-8 copy of the input with zeros once the hex result has been
            // built, just before returning.
            Arrays.fill(toConvertByte, (byte) 0);
            return result;
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, "sha256 error");
            return null;
        }
    }
}
