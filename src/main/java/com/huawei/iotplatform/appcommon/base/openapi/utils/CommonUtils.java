/*
 * Compares MAC address strings after normalizing them. normalizeMac removes ":" or "-" separators
 * when the string splits into exactly six groups and upper-cases the result; macEquals requires
 * both normalized values to be non-empty and equal.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Locale;

import unnamed.DataMaskUtils;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();

    public static final String MAC_COLON_SEPARATOR = ":";

    public static final String MAC_DASH_SEPARATOR = "-";

    public static final int MAX_MAC_LENGTH = 256;

    public static final String EMPTY_STRING = "";

    public static final int MAC_GROUP_COUNT = 6;

    /**
     * Separators and letter case do not matter: "aa:bb:cc:dd:ee:ff" and "AA-BB-CC-DD-EE-FF" both
     * normalize to "AABBCCDDEEFF" and compare equal. Null or empty input on either side gives
     * false.
     */
    public static boolean macEquals(String mac1, String mac2) {
        Log.info(true, TAG, "isMacEqual mac 1", DataMaskUtils.fuzzyData(mac1), " mac 2: ",
                DataMaskUtils.fuzzyData(mac2));
        String normalizedMacOne = normalizeMac(mac1);
        String normalizedMacTwo = normalizeMac(mac2);
        if (TextUtils.isEmpty(normalizedMacOne)
                || TextUtils.isEmpty(normalizedMacTwo)) {
            return false;
        }
        return TextUtils.equals(normalizedMacOne, normalizedMacTwo);
    }

    public static String normalizeMac(String privateMacData) {
        Log.info(true, TAG, "normalizeMac: ", DataMaskUtils.fuzzyData(privateMacData));
        String result = privateMacData;
        // Null, empty or over-256-character input is returned unchanged, so null stays null and is
        // not upper-cased.
        if (TextUtils.isEmpty(privateMacData) || privateMacData.length()
                > MAX_MAC_LENGTH) {
            return result;
        }
        // The colon takes precedence, so a string holding both separators is only stripped of
        // colons. Any other group count, such as "aa:bb:cc", keeps its separators but is still
        // upper-cased.
        if (privateMacData.contains(MAC_COLON_SEPARATOR)) {
            String[] macArray = privateMacData.split(MAC_COLON_SEPARATOR);
            if (macArray.length == MAC_GROUP_COUNT) {
                result = privateMacData.replaceAll(MAC_COLON_SEPARATOR,
                        EMPTY_STRING);
            }
        } else if (privateMacData.contains(MAC_DASH_SEPARATOR)) {
            String[] macArray = privateMacData.split(MAC_DASH_SEPARATOR);
            if (macArray.length == MAC_GROUP_COUNT) {
                result = privateMacData.replaceAll(MAC_DASH_SEPARATOR,
                        EMPTY_STRING);
            }
        }
        return result.toUpperCase(Locale.ROOT);
    }
}
