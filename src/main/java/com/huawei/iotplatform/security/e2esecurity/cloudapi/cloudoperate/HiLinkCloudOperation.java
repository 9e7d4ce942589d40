package com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate;

import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;

import java.util.Map;

import unnamed.HttpClient;
import androidx.annotation.NonNull;

/**
 * Interface definition for operator with HiLink cloud.
 */
public interface HiLinkCloudOperation {
    /**
     * Delete the secret info.
     *
     * @param httpClient   The okHttp client.
     * @param encryptToken Access token .
     * @param type         The secret store type
     * @param key          The key for store secret
     * @throws BusinessException Business exception
     */
    void deleteSecretInfo(HttpClient httpClient, String encryptToken, String type, String key)
        throws BusinessException;

    /**
     * Get the all secret info.
     *
     * @param httpClient   The okHttp client
     * @param encryptToken Access token .
     * @param type         The secret store type .
     * @return All secret info
     * @throws BusinessException Business exception .
     */
    Map<String, String> getAllSecretInfoByType(HttpClient httpClient, String encryptToken, String type)
        throws BusinessException;

    /**
     * Get secrete store data from cloud.
     *
     * @param httpClient   The okHttp client
     * @param encryptToken Access token .
     * @param type         The secret store type
     * @param key          The key for store secret
     * @return The secret info.
     * @throws BusinessException Business exception .
     */
    String getSecretInfo(HttpClient httpClient, String encryptToken, String type, String key)
        throws BusinessException;

    /**
     * Query the shared device available public key.
     *
     * @param httpClient   The okHttp client.
     * @param encryptToken The encrypted token.
     * @param homeId       The home id of shared device.
     * @param deviceId     The device id of shared device.
     * @return The available public key of shared shared device.
     * @throws BusinessException The business exception.
     */
    byte[] querySharedDevicePublicKey(HttpClient httpClient, String encryptToken,
        @NonNull String homeId, @NonNull String deviceId) throws BusinessException;

    /**
     * Set the http send request to the hi link cloud domain.
     *
     * @param domain Http domain .
     */
    void setDomainName(String domain);

    /**
     * Set the secret info.
     *
     * @param httpClient   The okHttp client.
     * @param encryptToken Access token .
     * @param type         The secret store type.
     * @param key          The key for store secret.
     * @param value        The data for store.
     * @return true:success;false:fail.
     * @throws BusinessException Business exception .
     */
    boolean setSecretInfo(HttpClient httpClient, String encryptToken, String type, String key, String value)
        throws BusinessException;

    /**
     * Upload the public key of shared device to cloud.
     *
     * @param httpClient   The okHttp client.
     * @param encryptToken The encrypted token.
     * @param homeId       The home id of shared device.
     * @param deviceId     The device id of shared device.
     * @param data         The public key of shared device.
     * @throws BusinessException The business exception.
     */
    void uploadSharedDevicePublicKey(HttpClient httpClient, String encryptToken,
        @NonNull String homeId, @NonNull String deviceId, @NonNull byte[] data) throws BusinessException;

    /**
     * Clear the domain info.
     */
    void clear();
}
