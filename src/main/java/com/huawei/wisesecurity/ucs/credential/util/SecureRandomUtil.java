/*
 * Passes the requested count straight to ByteUtil.randomBytes and returns its array unchanged.
 */
package com.huawei.wisesecurity.ucs.credential.util;

import unnamed.ByteUtil;

public class SecureRandomUtil {
    private static final String TAG = "SecureRandomUtil";

    public static byte[] generateRandomBytes(int i) {
        return ByteUtil.randomBytes(i);
    }
}
