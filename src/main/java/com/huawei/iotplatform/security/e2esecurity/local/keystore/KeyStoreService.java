/*
 * Encryption service keyed by KeyType; KeyStoreManager adds and strips the mode byte, so
 * implementations see only the payload.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore;

import com.huawei.iotplatform.security.e2esecurity.local.keystore.util.KeyType;

import androidx.annotation.NonNull;

public interface KeyStoreService
{

    byte[] decrypt(@NonNull KeyType keyType, byte[] bytes) throws IotKeyStoreException;

    byte[] encrypt(@NonNull KeyType keyType, byte[] bytes) throws IotKeyStoreException;

}
