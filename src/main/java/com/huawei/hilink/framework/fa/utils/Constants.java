/*
 * Shared integer constants with no behaviour: two capacity defaults, plus result codes of 0 for
 * success and -1 for failure.
 */
package com.huawei.hilink.framework.fa.utils;

public class Constants {

    public static final int DEFAULT_HASH_MAP_CAPACITY = 16;

    public static final int DEFAULT_CAPACITY = 10;

    public static final int COMMON_SUCCESS_CODE = 0;

    public static final int COMMON_FAIL_CODE = -1;
}
