/*
 * Wraps one cloud-operation backend behind a single process-wide instance and keeps the HTTP
 * client and access token that every remote call passes to it. Callers set the client, token and
 * domain first, then query, upload or delete key material by key-type name and auth identifier.
 * Keys are sent as NO_WRAP Base64 text. Third-party public keys are stored under a derived
 * identifier, with a payload that combines the original identifier and the key. clear resets the
 * backend and drops the client but keeps the token.
 */
package com.huawei.iotplatform.security.e2esecurity.cloudapi;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate.HiLinkCloudOperation;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate.impl.HiLinkCloudOperationImpl;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.ErrorEnum;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyType;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpClient;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.TwoStringConcat;

/**
 * CloudOperateAdapterImpl
 */
public class CloudOperateAdapterImpl {
    private static final String TAG = "CloudOperateAdapterImpl";

    /**
     * Times four, this gives the hex-prefix length (64 characters) used in getNewAuthId; on its
     * own it gives the padded width (16) of the timestamp suffix.
     */
    private static final int SECRETINFO_NUM_LONG = 16;

    private HiLinkCloudOperation mCloudOperation = new HiLinkCloudOperationImpl();

    /**
     * Passed unchanged to every backend call; updateToken ignores empty values, so an earlier
     * token survives a bad update.
     */
    private String mToken;

    /**
     * Null until setOkHttpClient receives a non-null client, and null again after clear.
     */
    private HttpClient mOkHttpClient;

    private CloudOperateAdapterImpl() {
    }

    /**
     * Obtaining the Cloud OperateAdapterImpl Instance
     *
     * @return CloudOperateAdapterImpl
     */
    public static CloudOperateAdapterImpl getInstance() {
        // The JVM initialises the holder class on first access, so the single instance is created
        // lazily without explicit locking.
        return CloudOperateAdapterFactory.CLOUD_OPERATE_ADAPTER;
    }

    /**
     * Identifiers of at most 64 characters are returned unchanged. Longer ones are replaced by the
     * first 64 hex characters decoded to 32 bytes and Base64-encoded to 44 characters, followed by
     * the current time in hex, zero-padded to 16 digits.
     */
    private String getNewAuthId(String authId) {
        if (authId.length() <= SECRETINFO_NUM_LONG * 4) {
            return authId;
        }
        String authDevId = authId.substring(0, SECRETINFO_NUM_LONG * 4);
        byte[] authDevIdByte = CommonUtil.toBytesFromHex(authDevId);
        authDevId = Base64.encodeToString(authDevIdByte, Base64.NO_WRAP);

        String timeLongHexString = Long.toHexString(System.currentTimeMillis());
        StringBuilder zeroStringBuilder = new StringBuilder();
        // An 11-digit hex timestamp gets 5 leading zeros here; one of 16 or more digits gets none
        // and is never cut.
        for (int i = 0; i < SECRETINFO_NUM_LONG - timeLongHexString.length(); i++) {
            zeroStringBuilder.append("0");
        }
        zeroStringBuilder.append(timeLongHexString);
        return authDevId.concat(zeroStringBuilder.toString());
    }

    /**
     * Clears the cloud operation state and drops the HTTP client.
     */
    public void clear() {
        LogUtil.info(TAG, "clear start");
        mCloudOperation.clear();
        // Only the client is dropped; the token and domain stay, so later calls pass a null client
        // until setOkHttpClient is called again.
        mOkHttpClient = null;
    }

    /**
     * delete key
     *
     * @param authId
     * @param keyType
     */
    public void deleteKey(String authId, KeyType keyType) throws BusinessException {
        LogUtil.info(TAG, "deleteKey: start");
        // A null key type is passed on as a null type name instead of being rejected, unlike
        // queryKey and uploadKey.
        String type = keyType != null ? keyType.name() : null;
        mCloudOperation.deleteSecretInfo(mOkHttpClient, mToken, type, authId);
        LogUtil.info(TAG, "deleteKey: end");
    }

    /**
     * query key
     *
     * @param authId
     * @param keyType
     * @return Map
     */
    public Map<String, String> queryKey(@Nullable String authId, @NonNull KeyType keyType)
        throws BusinessException {
        LogUtil.info(TAG, "queryKey: start");
        // The annotation does not block null at run time, so this check raises INVALID_PARAM
        // before keyType.name() is reached.
        if (keyType == null) {
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        Map<String, String> result = new HashMap<String, String>(0);
        // A null or empty authId lists every entry of the type. Otherwise the single value comes
        // back in a one-entry map keyed by authId.
        if (TextUtils.isEmpty(authId)) {
            Map<String, String> tempResult = mCloudOperation
                .getAllSecretInfoByType(mOkHttpClient, mToken, keyType.name());
            result.putAll(tempResult);
            LogUtil.info(TAG, "queryKey: end, the result size is " + result.size());
            return result;
        }
        String secretInfo = mCloudOperation.getSecretInfo(mOkHttpClient, mToken, keyType.name(), authId);
        result.put(authId, secretInfo);
        LogUtil.info(TAG, "queryKey: normal end");
        return result;
    }

    /**
     * query shared device public key
     *
     * @param homeId
     * @param deviceId
     * @return public key bytes
     */
    public byte[] querySharedDevicePublicKey(@NonNull String homeId, @NonNull String deviceId)
        throws BusinessException {
        // Forwards the stored client and token unchanged; failures surface as the backend's
        // BusinessException.
        return mCloudOperation.querySharedDevicePublicKey(mOkHttpClient, mToken, homeId, deviceId);
    }

    /**
     * setOkHttpClient
     *
     * @param okHttpClient
     */
    public void setOkHttpClient(HttpClient okHttpClient) {
        LogUtil.info(TAG, "setOkHttpClient: start");
        if (okHttpClient == null) {
            LogUtil.error(TAG, "setOkHttpClient: input value is null");
            return;
        }
        mOkHttpClient = okHttpClient;
    }

    /**
     * updateDomain
     *
     * @param domain
     */
    public void updateDomain(String domain) {
        LogUtil.info(TAG, "update domain");
        mCloudOperation.setDomainName(domain);
    }

    /**
     * update token
     *
     * @param token
     */
    public void updateToken(String token) {
        LogUtil.info(TAG, "updateToken: start");
        if (TextUtils.isEmpty(token)) {
            LogUtil.error(TAG, "updateToken: input value is null");
            return;
        }
        this.mToken = token;
        LogUtil.info(TAG, "updateToken: end");
    }

    /**
     * upload key.
     **/
    public void uploadKey(@NonNull String authId, @NonNull KeyType keyType, @NonNull byte[] key, boolean isForce)
        throws BusinessException {
        LogUtil.info(TAG, "uploadKey: start");

        // Annotations are not enforced at run time, so nulls are turned into INVALID_PARAM here
        // before name() or Base64 encoding can fail on them.
        if (authId == null || keyType == null || key == null) {
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
        String type = keyType.name();
        String secretInfo = Base64.encodeToString(key, Base64.NO_WRAP);
        String realAuthId = authId;
        // The derived identifier becomes the storage key, while TwoStringConcat joins the original
        // identifier with the Base64 key to form the stored value.
        if (keyType == KeyType.THIRDPARTY_PUBLIC_KEY) {
            LogUtil.info(TAG, "generate new authId");
            realAuthId = getNewAuthId(authId);
            secretInfo = TwoStringConcat.concat(authId, secretInfo);
        }
        // A forced upload deletes any existing entry first and ignores the set result; a delete
        // failure throws before the set runs. Without force, a false set result is reported as
        // DATA_EXISTS.
        if (isForce) {
            mCloudOperation.deleteSecretInfo(mOkHttpClient, mToken, type, realAuthId);
            mCloudOperation.setSecretInfo(mOkHttpClient, mToken, type, realAuthId, secretInfo);
        } else {
            boolean isSuccess = mCloudOperation.setSecretInfo(mOkHttpClient, mToken, type, realAuthId, secretInfo);
            if (!isSuccess) {
                throw new BusinessException(ErrorEnum.DATA_EXISTS);
            }
        }

        LogUtil.info(TAG, "uploadKey: end");
    }

    /**
     * upload shared device public key.
     *
     * @param homeId
     * @param deviceId
     * @param pubKey
     */
    public void uploadSharedDevicePublicKey(@NonNull String homeId, @NonNull String deviceId,
        @NonNull byte[] pubKey) throws BusinessException {
        mCloudOperation.uploadSharedDevicePublicKey(mOkHttpClient, mToken, homeId, deviceId, pubKey);
    }

    /**
     * instance container
     */
    public static class CloudOperateAdapterFactory {
        private static final CloudOperateAdapterImpl CLOUD_OPERATE_ADAPTER = new CloudOperateAdapterImpl();

        private CloudOperateAdapterFactory() {
        }
    }
}
