/*
 * Decodes a header from the first character of a string. That character is looked up in
 * BASE64_ALPHABET, and its 6-bit index is split into bit fields, kept both as ints and as binary
 * strings. parseEncryptModes then maps the two low bits to an algorithm code and the next two bits
 * to a method code. All work happens in the constructor, so every field is set once the object
 * exists.
 */
package unnamed;

import android.text.TextUtils;

public class EncryptHeader {
    public static final String CODE_00_C = "00";
    public static final String CODE_00_D = "00";
    public static final String CODE_00_E = "00";
    public static final String CODE_00_F = "00";
    public static final String CODE_01_A = "01";
    public static final String CODE_10_G = "10";
    public static final String CODE_10_H = "10";
    public static final String CODE_11 = "11";
    public static final int NO_VALUE_MINUS_ONE_I = -1;
    public static final int NO_VALUE_MINUS_ONE_J = -1;
    public static final int ALGORITHM_NONE = 0;
    public static final int ALGORITHM_ONE = 1;
    public static final int METHOD_TWO_BITS = 10;
    public static final int METHOD_ELEVEN = 11;
    public static final int METHOD_HUNDRED = 100;
    public static final int METHOD_HUNDRED_ONE = 101;
    public static final int METHOD_HUNDRED_TEN = 110;
    public static final int METHOD_THOUSAND = 1000;
    public static final int METHOD_THOUSAND_ONE = 1001;
    public static final int METHOD_THOUSAND_HUNDRED = 1100;
    public static final int METHOD_TWO_THOUSAND = 2000;
    public static final String TAG = "lpb";
    public static final String ZERO_BIT_STRING = "0";
    public static final int VALUE_ZERO_K = 0;
    public static final int VALUE_ONE_L = 1;
    public int encryptAlgorithm;
    public int encryptMethod;
    public int intBitFifth;
    public int intBitSixth;
    public int intBitTopTwo;
    public int intBitTwoInMiddle;
    public String strBitFifth;
    public String strBitSixth;
    public String strBitTopTwo;
    public String strBitTwoInMiddle;

    public static final byte[] BASE64_ALPHABET = new byte[]{
            (byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69,
            (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74,
            (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79,
            (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84,
            (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89,
            (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100,
            (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105,
            (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110,
            (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115,
            (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120,
            (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50,
            (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55,
            (byte) 56, (byte) 57, (byte) 43, (byte) 47};
    public static final String BITS_01_Y = "01";
    public static final String BITS_01_Z = "01";

    /**
     * A null or empty input, or a first character absent from the table, leaves the index at -1,
     * whose bits all read as 1: both two-bit fields become "11", both single bits become 1, and
     * parsing yields algorithm 11 with method 2000.
     */
    public EncryptHeader(String inputEncryptedString) {
        int base64Index = -1;

        // 获取输入字符串的第一个字符的 Base64 索引值
        if (!TextUtils.isEmpty(inputEncryptedString)) {
            base64Index = base64Index(inputEncryptedString.charAt(0));
        }

        // 将索引值按位拆分为两位、两位、一位、一位
        this.intBitTopTwo = base64Index & 3;
        // Example for index 6 (binary 000110): the low field is 6 & 3 = 2, this middle field is (6
        // >>> 2) & 3 = 1, and the fifth and sixth bits are both 0.
        this.intBitTwoInMiddle = (base64Index >>> 2) & 3;
        this.intBitFifth = (base64Index >>> 4) & 1;
        this.intBitSixth = (base64Index >>> 5) & 1;
        // 将整数转换为二进制字符串
        this.strBitTopTwo = toTwoBitBinary(intBitTopTwo);
        this.strBitTwoInMiddle = toTwoBitBinary(intBitTwoInMiddle);
        this.strBitFifth = String.valueOf(intBitFifth);
        this.strBitSixth = String.valueOf(intBitSixth);

        // Must follow the string conversion, since parsing compares the two-bit strings rather
        // than the ints; for index 6 it receives "10" and "01".
        parseEncryptModes(this.strBitTopTwo, this.strBitTwoInMiddle);
    }

    public int getEncryptMethod() {
        return encryptMethod;
    }

    /**
     * Linear search over the 64-entry table; returns the first matching position, or -1 when the
     * character is not in it.
     */
    public final int base64Index(char base64Char) {
        int length = BASE64_ALPHABET.length;
        for (int index = 0; index < length; index++) {
            if (base64Char == BASE64_ALPHABET[index]) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Left-pads a single binary digit with one zero, so 0 gives "00" and 1 gives "01"; 2 and 3
     * already have two digits, and the masked inputs from the constructor never exceed 3.
     */
    public final String toTwoBitBinary(int intBitPosition) {
        String binaryString = Integer.toBinaryString(intBitPosition);
        String modifiedBinaryString = binaryString;

        if (binaryString.length() == 1) {
            modifiedBinaryString = "0" + binaryString;
        }

        return modifiedBinaryString;
    }

    /**
     * s1 chooses the algorithm and s2 the method within it; any s2 not listed for a branch falls
     * to method 2000. If s1 is "00" the method is not assigned and keeps its previous value, 0
     * when called from the constructor, and an s1 outside the four two-bit strings changes
     * nothing.
     */
    public final void parseEncryptModes(String s1, String s2) {
        if (TextUtils.equals(s1, "00")) {
            this.encryptAlgorithm = ALGORITHM_NONE;
        } else if (TextUtils.equals(s1, "01")) {
            this.encryptAlgorithm = ALGORITHM_ONE;
            if (TextUtils.equals(s2, "00")) {
                this.encryptMethod = METHOD_HUNDRED;
            } else if (TextUtils.equals(s2, "01")) {
                this.encryptMethod = METHOD_HUNDRED_ONE;
            } else if (TextUtils.equals(s2, "10")) {
                this.encryptMethod = METHOD_HUNDRED_TEN;
            } else {
                this.encryptMethod = METHOD_TWO_THOUSAND;
            }
        } else if (TextUtils.equals(s1, "10")) {
            // Continuing index 6: s1 "10" sets algorithm 10 and s2 "01" selects method 1001.
            this.encryptAlgorithm = METHOD_TWO_BITS;
            if (TextUtils.equals(s2, "00")) {
                this.encryptMethod = METHOD_THOUSAND;
            } else if (TextUtils.equals(s2, "01")) {
                this.encryptMethod = METHOD_THOUSAND_ONE;
            } else {
                this.encryptMethod = METHOD_TWO_THOUSAND;
            }
        } else if (TextUtils.equals(s1, "11")) {
            this.encryptAlgorithm = METHOD_ELEVEN;
            if (TextUtils.equals(s2, "00")) {
                this.encryptMethod = METHOD_THOUSAND_HUNDRED;
            } else {
                this.encryptMethod = METHOD_TWO_THOUSAND;
            }
        }
    }

    @Override
    public String toString() {
        return "EncryptProtal [mEncryptAlgorithm=" + this.encryptAlgorithm + ", mEncryptMethod=" + this.encryptMethod + ", mIntBitTopTwo=" + this.intBitTopTwo + ", mIntBitTwoInMiddle=" + this.intBitTwoInMiddle + ", mIntBitFifth=" + this.intBitFifth + ", mIntBitSixth=" + this.intBitSixth + ", mStrBitTopTwo=" + this.strBitTopTwo + ", mStrBitTwoInMiddle=" + this.strBitTwoInMiddle + ", mStrBitFifth=" + this.strBitFifth + ", mStrBitSixth=" + this.strBitSixth + "]";
    }
}
