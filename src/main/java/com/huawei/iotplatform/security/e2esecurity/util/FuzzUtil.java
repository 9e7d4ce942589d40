/*
 * Masks bytes or strings for display by keeping the first three and last three units around a
 * six-asterisk marker. Input shorter than twelve units becomes the marker alone. Empty input
 * passes through with no marker.
 */
package com.huawei.iotplatform.security.e2esecurity.util;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import java.util.Arrays;

/**
 * Util fuzz.
 *
 */
public final class FuzzUtil {
    private static final String FUZZY_STR = "******";

    // retain length
    private static final int FUZZ_RETAIN_LENGTH = 3;

    // the shortest string length to fuzzy
    private static final int MIN_FUZZ_LENGTH = FUZZ_RETAIN_LENGTH * 4;

    private FuzzUtil() {}

    /**
     * Fuzz bytes.
     *
     * @param bytes bytes
     * @return fuzz string
     */
    public static String fuzzBytes(byte[] bytes) {
        if (CommonUtil.isEmpty(bytes)) {
            return "";
        }
        if (bytes.length < MIN_FUZZ_LENGTH) {
            return FUZZY_STR;
        }

        // For a 12-byte array this joins the hex text of bytes 0 to 2, the marker, and the hex
        // text of bytes 9 to 11.
        return CommonUtil.toHexString(Arrays.copyOfRange(bytes, 0, FUZZ_RETAIN_LENGTH)) + FUZZY_STR
            + CommonUtil.toHexString(Arrays.copyOfRange(bytes, bytes.length - FUZZ_RETAIN_LENGTH, bytes.length));
    }

    /**
     * Fuzz string .
     *
     * @param str string
     * @return fuzz string
     */
    public static String fuzzString(String str) {
        // Null or empty input is returned as given, while fuzzBytes returns an empty string for
        // empty input.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        if (str.length() < MIN_FUZZ_LENGTH) {
            return FUZZY_STR;
        }

        // For "abcdefghijkl" (length 12) this yields "abc******jkl".
        return str.substring(0, FUZZ_RETAIN_LENGTH) + FUZZY_STR + str
            .substring(str.length() - FUZZ_RETAIN_LENGTH);
    }
}
