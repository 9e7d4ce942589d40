/*
 * Error categories for the speke package, held by SpekeException. The constants have no codes or
 * messages, only their names and ordinals.
 */
package com.huawei.iotplatform.security.trustconnalg.openapi.speke;

/**
 * ErrorEnum.
 */
public enum ErrorEnum {
    INVALID_PARAMETER,
    GENERATE_PIN_SHARE_KEY_ERROR,
    CIPHER_DECRYPT_DATA_ERROR,
    CIPHER_ENCRYPT_DATA_ERROR,
    PIN_ERROR,
    OTHER_ERROR
}
