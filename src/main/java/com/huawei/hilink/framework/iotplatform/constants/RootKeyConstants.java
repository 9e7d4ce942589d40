package com.huawei.hilink.framework.iotplatform.constants;

/**
 * 新根密钥构造
 *
 */
public class RootKeyConstants {
    /**
     * Placeholder values; these strings are returned as-is by the getters below and carry no key
     * material themselves.
     */
    public static final String FIRST_NEW_ROOT = "ROOT_KEY_PART_PLACEHOLDER_1";

    /**
     * Same as above; only the getter reads it within this class.
     */
    public static final String FOURTH_NEW_ROOT_KEY = "ROOT_KEY_PART_PLACEHOLDER_4";

    /**
     * 获取第一个新根密钥
     *
     * @return first new root key
     */
    public static String getFirstNewRoot() {
        return FIRST_NEW_ROOT;
    }

    /**
     * 获取第四个新根密钥
     *
     * @return fourth new root key
     */
    public static String getFourthNewRootKey() {
        return FOURTH_NEW_ROOT_KEY;
    }
}
