/*
 * Separates the two data categories passed to the key store's encrypt and decrypt calls.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore.util;

public enum DataType {
    /**
     * E2E 业务数据
     */
    E2E_DATA,

    /**
     * 业务数据
     */
    BUSINESS_DATA
}
