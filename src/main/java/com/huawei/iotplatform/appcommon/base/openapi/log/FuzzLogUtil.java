/*
 * Masks personal values such as e-mail addresses, birthdays, IP and MAC addresses, names, serial
 * numbers and free text so that only part of each one reaches a log. Each fuzzy method returns
 * null or empty input unchanged. The birthday, IP and MAC methods split on their separator and
 * rebuild a recognised shape around a fixed mask, and otherwise fall back to fuzzyData. fuzzyData
 * keeps a number of leading and trailing characters chosen by length, and delegates the work to
 * maskRange or maskEmail. The class holds no state; its methods share only the constants.
 */
package com.huawei.iotplatform.appcommon.base.openapi.log;

import android.text.TextUtils;

import unnamed.TwoStringBuilderConcat;
import unnamed.SessionKeys;
import unnamed.VarargAppender;
import unnamed.SsidBuilder;

/**
 * All members are static and work on their argument alone, so calls need no order.
 */
public class FuzzLogUtil {
    public static final int LEN_ONE = 1;
    public static final int LEN_FIVE = 5;
    public static final int LEN_SIX = 6;
    public static final int LEN_TEN = 10;
    public static final int LEN_ELEVEN = 11;
    public static final int LEN_TWELVE = 12;
    public static final int LEN_EIGHTEEN = 18;

    public static final int KEEP_ONE = 1;
    public static final int KEEP_TWO = 2;
    public static final int KEEP_THREE = 3;
    public static final int KEEP_FOUR = 4;
    public static final int KEEP_SIX = 6;

    public static final int KEEP_TWO_END = 2;

    public static final int KEEP_THREE_END = 3;
    public static final int KEEP_FOUR_END = 4;
    public static final int NO_KEEP = 0;

    public static final int TRIM_ONE = 1;
    public static final int TRIM_THREE = 3;
    public static final int TRIM_FOUR = 4;

    public static final String BIRTH_MASK = "-*-*";
    public static final String IP_MASK = ".*.*.";
    public static final String MAC_MASK = "-**-**-";
    public static final String MASK_SIX = "******";

    public static final int LEN_NINE = 9;
    public static final int PREFIX_KEEP_2 = 2;
    public static final int PREFIX_KEEP_3 = 3;
    public static final int PREFIX_KEEP_4 = 4;
    public static final int PREFIX_KEEP_6 = 6;
    public static final String MASK_TRIPLE = "***";
    public static final String MASK_SINGLE = "*";
    public static final String AT_SIGN = "@";
    public static final int MAX_LEN = 64;
    public static final int NOT_FOUND = -1;

    // Keeps keepStart leading and keepEnd trailing characters and masks the rest.
    public static String maskRange(String raw, int keepStart, int keepEnd) {
        int len = raw.length();
        StringBuilder sb = new StringBuilder(raw);
        // The masked middle keeps the input length, so "abcdef" with keepStart 2 and keepEnd 1
        // replaces indexes 2 to 4 and gives "ab***f".
        if (len > keepStart + keepEnd) {
            int n = len - keepStart - keepEnd;
            StringBuilder mid = new StringBuilder();
            for (int i = 0; i < n; ++i) mid.append(MASK_SINGLE);
            return sb.replace(keepStart, len - keepEnd, mid.toString()).toString();
        } else if (len > keepStart) {
            StringBuilder left = new StringBuilder();
            return SsidBuilder.appendRange(raw, 0, keepStart, left, MASK_SIX);
        } else {
            return MASK_SIX;
        }
    }

    // Masks the last characters of the local part of an e-mail address.
    public static String maskEmail(String raw) {
        int len = raw.length();
        // Input over 64 characters is replaced outright before the address is parsed.
        if (len > MAX_LEN) return MASK_SIX;
        int atIdx = raw.indexOf(AT_SIGN);
        // Without an @ sign the input comes back unmasked. fuzzyData calls this method only after
        // finding both an @ sign and a dot.
        if (atIdx == NOT_FOUND) return raw;
        String head = raw.substring(0, atIdx);
        String tail = raw.substring(atIdx, len);
        int headLen = head.length();
        if (headLen >= PREFIX_KEEP_4) {
            int keep = headLen - PREFIX_KEEP_3;
            String leftPart = head.substring(0, keep);
            return SessionKeys.join(leftPart, MASK_TRIPLE, tail);
        }
        return TwoStringBuilderConcat.concat(MASK_SIX, tail);
    }

    public static String fuzzyData(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        int len = value.length();
        if (len <= LEN_ONE) {
            return MASK_SINGLE;
        }
        boolean hasAt = value.contains(AT_SIGN);
        boolean hasDot = value.contains(".");
        if (hasAt && hasDot) {
            return maskEmail(value);
        } else if (len <= KEEP_THREE) {
            return maskRange(value, KEEP_ONE, NO_KEEP);
        } else if (len <= LEN_FIVE) {
            return maskRange(value, KEEP_TWO, NO_KEEP);
        } else if (len <= LEN_TEN) {
            int keepStart = KEEP_FOUR;
            return maskRange(value, keepStart, NO_KEEP);
        } else if (len == LEN_ELEVEN) {
            int keepStart = KEEP_THREE;
            int keepEnd = KEEP_FOUR;
            return maskRange(value, keepStart, keepEnd);
        } else if (len <= LEN_EIGHTEEN) {
            return maskRange(value, KEEP_SIX, NO_KEEP);
        } else {
            return maskRange(value, LEN_NINE, NO_KEEP);
        }
    }

    public static String fuzzyBirth(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return birthday;
        }
        String[] arr = birthday.split("-");
        // "1990-05-12" yields the parts "1990", "05" and "12". Only "1990" is passed to
        // VarargAppender.joinTo, together with the birth mask.
        if (arr.length > 1) {
            return VarargAppender.joinTo(new StringBuilder(), arr[0], BIRTH_MASK);
        }
        return fuzzyData(birthday);
    }

    public static String fuzzyIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return ip;
        }
        String[] arr = ip.split("\\.");
        if (arr.length == 4) {
            return arr[0] + IP_MASK + arr[3];
        }
        return fuzzyData(ip);
    }

    public static String fuzzyName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return maskRange(name, KEEP_ONE, NO_KEEP);
    }

    public static String fuzzyMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return mac;
        }
        String[] arr = mac.split("-");
        // Only six dash-separated groups match: "AA-BB-CC-DD-EE-FF" becomes "AA-BB-CC-**-**-FF".
        // Colon-separated forms split into one part and fall back to fuzzyData.
        if (arr.length == 6) {
            return arr[0] + "-" + arr[1] + "-" + arr[2] + MAC_MASK + arr[5];
        }
        return fuzzyData(mac);
    }

    public static String fuzzySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return sn;
        }
        int len = sn.length();
        if (len < PREFIX_KEEP_6) {
            return MASK_SINGLE;
        }
        String head;
        String tail;
        // Lengths 6 to 12 keep two characters at each end and longer values keep three, so
        // "ABCDEFGH" passes "AB" and "GH" to SessionKeys.join.
        if (len <= PREFIX_KEEP_6 + PREFIX_KEEP_6) {
            head = sn.substring(NO_KEEP, PREFIX_KEEP_2);
            tail = sn.substring(len - PREFIX_KEEP_2);
        } else {
            head = sn.substring(NO_KEEP, PREFIX_KEEP_3);
            tail = sn.substring(len - PREFIX_KEEP_3);
        }
        return SessionKeys.join(head, MASK_TRIPLE, tail);
    }

    public static String fuzzyInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return info;
        }
        int len = info.length();
        if (len <= TRIM_ONE) {
            return MASK_SINGLE;
        } else if (len <= TRIM_THREE) {
            // The kept tail grows with length here: "abc" becomes "a*c", and length 4 or 5 keeps 1
            // or 2 trailing characters, so "abcd" becomes "a**d".
            return maskRange(info, TRIM_ONE, len - KEEP_TWO);
        } else if (len <= LEN_FIVE) {
            return maskRange(info, TRIM_ONE, len - TRIM_THREE);
        } else {
            // keepEnd is set so that exactly ceil(len/3) characters are masked, starting at index
            // 2. For length 9 that is 3 stars, so "abcdefghi" becomes "ab***fghi".
            double keepMid = Math.ceil((double) len / 3.0D);
            return maskRange(info, PREFIX_KEEP_2, len - (int) keepMid - PREFIX_KEEP_2);
        }
    }
}
