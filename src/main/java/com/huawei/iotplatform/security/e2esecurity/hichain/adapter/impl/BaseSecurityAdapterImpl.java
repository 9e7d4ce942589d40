/*
 * Base class for security adapters that keeps HiChain's trusted public keys in step with the keys
 * stored in the cloud, and that owns the init state the rest of the class depends on. Most public
 * methods first check isAdapterInited and return false, an empty list or throw when init has not
 * succeeded. Cloud keys come in through queryKey, are Base64-decoded into AuthInfo objects and
 * passed to importAuthInfo. Local keys go out through exportAuthInfo and uploadKey. Calibration
 * needs two calls in order: startCalibration saves the cloud key ids, then calibratePublicKey
 * deletes HiChain and cloud entries missing from the valid id lists. Subclasses supply the
 * HiChain-specific hooks.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.CloudOperateAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapter;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.AuthInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.AuthInfoType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyType;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.SessionManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SessionException;
import com.huawei.iotplatform.security.e2esecurity.util.FuzzUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class BaseSecurityAdapterImpl implements SecurityAdapter {

    private static final String TAG = "BaseSecurityAdapterImpl";

    /**
     * Wait limit in milliseconds for remoteSyncTrustPeer; the latch await pairs it with
     * TimeUnit.MILLISECONDS.
     */
    private static final long NETWORK_TIMEOUT = 1000;

    private static final int DEFAULT_POOL_SIZE = 1;

    /**
     * One background sync task signals the latch, so a count of one releases the waiting caller.
     */
    private static final int COUNT_DOWN_NUM = 1;

    /**
     * Operation string in processPublicKeyChange that triggers a fetch-and-import of the changed
     * key.
     */
    private static final String CLOUD_EVENT_ADD = "assetsUpdated";

    /**
     * Operation string in processPublicKeyChange that removes the key from HiChain.
     */
    private static final String CLOUD_EVENT_DELETE = "assetsDeleted";

    /**
     * Used in preprocessThirdPartyPublicKey: the delete loop runs to size - 2 + 1, so it deletes
     * every matching cloud entry except the last one in sorted order.
     */
    private static final int THIRD_PUBLIC_KEY_NUM = 2;

    /**
     * Guards mIsInited together with init, clear, destroy and isAdapterInited; Java monitors are
     * reentrant, so destroy can call clear while holding it.
     */
    private final Object mInitLock = new Object();

    /**
     * The flag represent the SecurityAdapter is already init.
     */
    private volatile boolean mIsInited = false;

    /**
     * local IdentityInfo.
     */
    private IdentityInfo mLocalIdentityInfo;

    /**
     * Cloud key ids per key type, saved by startCalibration and read by deleteInvalidDataInCloud;
     * the map is cleared after a successful calibratePublicKey, and an empty map makes
     * calibratePublicKey refuse to run.
     */
    private Map<KeyType, Set<String>> mCalibrateData = new HashMap<>();

    private final Object mCalibrateLock = new Object();

    /**
     * Becomes true after one full calibration, so both calibration methods return true early; init
     * resets it so calibration can run again.
     */
    private volatile boolean mIsCalibrate = false;

    /**
     * One worker and a queue of one, so at most one sync runs and one waits; a further task goes
     * to the handler below, which only logs, so its latch is never counted down and the caller
     * waits out the full timeout.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
            DEFAULT_POOL_SIZE,
            0,
            TimeUnit.MICROSECONDS,
            new LinkedBlockingQueue<Runnable>(DEFAULT_POOL_SIZE),
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    LogUtil.error(TAG, "add task failed.");
                }
            }
    );

    @Override
    public boolean calibratePublicKey(List<String> authList, List<String> deviceList) {
        // The whole check-and-delete sequence runs under mCalibrateLock, so it cannot interleave
        // with startCalibration filling or replacing the saved ids.
        synchronized (mCalibrateLock) {
            if (mIsCalibrate) {
                return true;
            }
            if (!isAdapterInited()) {
                return false;
            }
            // Without a real HiLink id there is nothing in the cloud to reconcile, so this counts
            // as success without marking calibration done.
            if (!isHiLinkIdExist() || isTempHiLinkId()) {
                LogUtil.info(TAG, "no need calibrate data");
                return true;
            }
            if (mCalibrateData.isEmpty()) {
                LogUtil.info(TAG, "call startCalibration first");
                return false;
            }
            // Ids are lowercased with a fixed locale so that matching against HiChain and cloud
            // ids, which are also lowercased, ignores case. Device ids are checked against both
            // plain and shared device keys.
            if (deviceList != null && !deviceList.isEmpty()) {
                LogUtil.info(TAG, "start calibrate device info");
                List<String> deviceIds = new ArrayList<>(deviceList.size());
                for (String id : deviceList) {
                    deviceIds.add(id.toLowerCase(Locale.ENGLISH));
                }
                deleteInvalidDataInHiChain(deviceIds, IdentityType.DEVICE);
                // 对云端无效数据进行删除
                deleteInvalidDataInCloud(deviceIds, KeyType.DEVICE_PUBLIC_KEY);
                deleteInvalidDataInCloud(deviceIds, KeyType.SHARE_DEVICE_PUBLIC_KEY);
            }
            // User ids are checked against HiChain user entries and against both user and
            // third-party cloud keys.
            if (authList != null && !authList.isEmpty()) {
                LogUtil.info(TAG, "start calibrate user auth info");
                List<String> authIds = new ArrayList<>(authList.size());
                for (String id : authList) {
                    authIds.add(id.toLowerCase(Locale.ENGLISH));
                }
                deleteInvalidDataInHiChain(authIds, IdentityType.USER);
                deleteInvalidDataInCloud(authIds, KeyType.USER_PUBLIC_KEY);
                deleteInvalidDataInCloud(authIds, KeyType.THIRDPARTY_PUBLIC_KEY);
            }
            // Calibration counts as done even if some deletions failed, since the helpers only log
            // failures; the saved ids are released because they are not needed again.
            mIsCalibrate = true;
            mCalibrateData.clear();
            return true;
        }
    }

    @Override
    public void clear() {
        synchronized (mInitLock) {
            mIsInited = false;
            SessionManager.getInstance().clear();
        }
    }

    @Override
    public void destroy(@NonNull Context context, @NonNull IdentityInfo identityInfo) {
        synchronized (mInitLock) {
            // The subclass unregisters before the flag is cleared, while the adapter still counts
            // as initialized.
            unregisterLocalUser(context, identityInfo);
            clear();
        }
    }

    @Override
    public boolean generateTempHiLinkId() {
        if (!isAdapterInited()) {
            return false;
        }
        // Derives the temporary HiLink id from the local identity's auth id bytes.
        return LocalHiLinkAssetMgmt.getInstance().generateTempHiLinkId(
                mLocalIdentityInfo.getAuthIdBytes());
    }

    @Override
    public IdentityInfo getLocalIdentityInfo() throws SecurityException {
        if (!isAdapterInited()) {
            throw new SecurityException(ErrorInfo.UNINITIALIZED);
        }
        return mLocalIdentityInfo;
    }

    /**
     * Keeps importing after a failure so every entry gets a try; an empty or null map counts as
     * failure.
     */
    @Override
    public boolean importAllAuthInfos(Map<String, AuthInfo> authInfos, AuthInfoType authInfoType) {
        LogUtil.info(TAG, "start importAllAuthInfos");
        if (!isAdapterInited()) {
            return false;
        }
        if (authInfos == null || authInfos.isEmpty()) {
            LogUtil.error(TAG, "authInfos is empty");
            return false;
        }
        boolean isImportAll = true;
        boolean isImportSuccess;
        for (Map.Entry<String, AuthInfo> entry : authInfos.entrySet()) {
            isImportSuccess = importAuthInfo(entry.getValue(), authInfoType);
            // Sticky AND: once one import fails the result stays false. For example, results true,
            // false, true give false.
            if (!isImportAll || !isImportSuccess) {
                isImportAll = false;
            }
        }
        LogUtil.info(TAG, "import all authInfo result:" + isImportAll);
        return isImportAll;
    }

    /**
     * Synchronized on the instance and on mInitLock; a second call after success returns true
     * without touching the new identity.
     */
    @Override
    public synchronized boolean init(@NonNull Context context,
                                     @NonNull String serviceName,
                                     @NonNull IdentityInfo localIdentityInfo) {
        LogUtil.info(TAG, "init security adapter");
        synchronized (mInitLock) {
            if (mIsInited) {
                LogUtil.warn(TAG, "the SecurityAdapter is already init");
                return true;
            }
            try {
                // SessionManager is set up before any local state, so a session failure leaves the
                // adapter uninitialized with no identity stored.
                SessionManager.getInstance().init(localIdentityInfo);
            } catch (SessionException e) {
                LogUtil.error(TAG, "init SessionManager SessionException " + e.getMessage());
                return false;
            }
            // Stored before the subclass hook runs, so getLocalIdentityInfoAfterInit already
            // returns it during initExtraInfo. It stays stored if the hook fails, though mIsInited
            // stays false.
            mLocalIdentityInfo = localIdentityInfo;
            if (!initExtraInfo(context, serviceName, localIdentityInfo)) {
                LogUtil.error(TAG, "init extra info failed");
                return false;
            }
            mIsInited = true;
            mIsCalibrate = false;
            LogUtil.info(TAG, "init security adapter success");
            return true;
        }
    }

    /**
     * Never returns null: uninitialized state, a null type or an empty result all map to an empty
     * list.
     */
    @Override
    public List<String> listTrustPeers(@Nullable String authId,
                                       @NonNull IdentityType identityType) {
        if (!isAdapterInited()) {
            return Collections.emptyList();
        }
        if (identityType == null) {
            LogUtil.error(TAG, "query trust peer authId the identity type is null");
            return Collections.emptyList();
        }
        // An empty or null authId becomes a null byte array, which getTrustIds receives to mean no
        // filter on auth id.
        byte[] bytesAuthId = !TextUtils.isEmpty(authId)
                ? authId.getBytes(StandardCharsets.UTF_8) : null;
        List<String> trustIds = getTrustIds(identityType, bytesAuthId);
        if (trustIds == null || trustIds.isEmpty()) {
            LogUtil.info(TAG, "query trust peer authId list is empty");
            return Collections.emptyList();
        }
        return trustIds;
    }

    @Override
    public void processPublicKeyChange(String operation, String type, String keyId) {
        if (!isAdapterInited()) {
            LogUtil.error(TAG, "adapter is not init");
            return;
        }
        if (!isHiLinkIdExist() || isTempHiLinkId()) {
            LogUtil.info(TAG, "no need process event when no hilink id");
            return;
        }
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(type) || TextUtils.isEmpty(keyId)) {
            LogUtil.info(TAG, "invalid param.");
            return;
        }

        LogUtil.info(TAG, "receive key change event, type is: " + operation
                + "type is: " + type + "key is: " + FuzzUtil.fuzzString(keyId));
        KeyType keyType;
        // valueOf is case-sensitive and throws for unknown names, which here just means the event
        // is ignored.
        try {
            keyType = KeyType.valueOf(type);
        } catch (IllegalArgumentException e) {
            LogUtil.info(TAG, "no need process this type event");
            return;
        }
        // THIRDPARTY_PUBLIC_KEY and any other unmapped type come back as UNKNOWN and stop here, so
        // only user, device and shared-device keys are processed.
        IdentityInfo identityInfo = getIdentifyInfo(keyId, keyType);
        if (identityInfo.getIdentityType() == IdentityType.UNKNOWN) {
            LogUtil.info(TAG, "unknown type");
            return;
        }
        if (CLOUD_EVENT_ADD.equals(operation)) {
            LogUtil.info(TAG, "sync public key result is: "
                    + syncPublicKeyWithType(identityInfo, keyType));
        } else if (CLOUD_EVENT_DELETE.equals(operation)) {
            // The subclass returns an int status code, logged as hex.
            LogUtil.error(TAG, "delete publicKey result is " + CommonUtil.intToHex(
                    deletePublicKeyInHiChain(identityInfo)
            ));
        } else {
            LogUtil.warn(TAG, "event type can not recognize");
        }
    }

    /**
     * Runs the sync on the single-thread pool and waits up to NETWORK_TIMEOUT. The return value
     * says whether the task finished in time, not whether the sync succeeded.
     */
    public boolean remoteSyncTrustPeer(final IdentityInfo identityInfo) {
        if (!isHiLinkIdExist() || isTempHiLinkId()) {
            LogUtil.info(TAG, "no need sync data when no hilink id");
            return false;
        }
        if (identityInfo == null) {
            LogUtil.error(TAG, "invalid param");
            return false;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(COUNT_DOWN_NUM);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean syncResult;
                KeyType keyType;
                // Types other than device or user skip the sync but still count down, so the
                // caller is released at once.
                if (identityInfo.getIdentityType() == IdentityType.DEVICE) {
                    keyType = KeyType.DEVICE_PUBLIC_KEY;
                } else if (identityInfo.getIdentityType() == IdentityType.USER) {
                    keyType = KeyType.USER_PUBLIC_KEY;
                } else {
                    countDownLatch.countDown();
                    return;
                }
                // The shared flag overrides the device key type, as in syncPublicKey.
                if (identityInfo.isSharedDeviceInfo()) {
                    keyType = KeyType.SHARE_DEVICE_PUBLIC_KEY;
                }
                syncResult = syncPublicKeyWithType(identityInfo, keyType);
                if (!syncResult) {
                    LogUtil.warn(TAG, "sync public key failed.");
                }
                countDownLatch.countDown();
            }
        };

        threadPool.execute(task);
        try {
            LogUtil.info(TAG, "start countDownLatch");
            // Returns false if the task is still running after 1000 ms; the task keeps running in
            // the background.
            boolean isAwaitOk = countDownLatch.await(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS);
            LogUtil.info(TAG, "end countDownLatch, isAwaitOk is " + isAwaitOk);
            return isAwaitOk;
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "register InterruptedException");
            return false;
        }
    }

    @Override
    public boolean startCalibration() {
        synchronized (mCalibrateLock) {
            if (mIsCalibrate) {
                return true;
            }
            if (!isAdapterInited()) {
                return false;
            }
            if (!isHiLinkIdExist() || isTempHiLinkId()) {
                LogUtil.info(TAG, "don't need to calibrate data");
                return true;
            }
            try {
                // 获取并保存到云侧的数据
                Map<String, String> deviceInfoMap =
                        CloudOperateAdapterImpl.getInstance().queryKey(null, KeyType.DEVICE_PUBLIC_KEY);
                LogUtil.info(TAG, "sync public key device public key size is "
                        + deviceInfoMap.size());
                Map<String, String> shareInfoMap = CloudOperateAdapterImpl.getInstance().queryKey(
                        null, KeyType.SHARE_DEVICE_PUBLIC_KEY);
                LogUtil.info(TAG, "sync public key share public key size is "
                        + shareInfoMap.size());
                Map<String, String> userInfoMap =
                        CloudOperateAdapterImpl.getInstance().queryKey(null, KeyType.USER_PUBLIC_KEY);
                LogUtil.info(TAG, "sync public key user public key size is "
                        + userInfoMap.size());
                Map<String, String> thirdPartyInfoMap =
                        CloudOperateAdapterImpl.getInstance().queryKey(
                                null,
                                KeyType.THIRDPARTY_PUBLIC_KEY
                        );
                LogUtil.info(TAG, "sync third party public key size is "
                        + thirdPartyInfoMap.size());
                // The maps are stored only after all four queries succeed, so a BusinessException
                // on any query leaves this attempt's data unsaved. Only key sets are kept, since
                // calibration compares ids and never values.
                mCalibrateData.put(KeyType.DEVICE_PUBLIC_KEY, deviceInfoMap.keySet());
                mCalibrateData.put(KeyType.SHARE_DEVICE_PUBLIC_KEY, shareInfoMap.keySet());
                mCalibrateData.put(KeyType.USER_PUBLIC_KEY, userInfoMap.keySet());
                mCalibrateData.put(KeyType.THIRDPARTY_PUBLIC_KEY, thirdPartyInfoMap.keySet());
            } catch (BusinessException e) {
                LogUtil.warn(TAG, "sync public key data failed");
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean syncPublicKey(@NonNull IdentityInfo identityInfo) {
        if (!isAdapterInited()) {
            return false;
        }
        if (identityInfo == null) {
            LogUtil.error(TAG, "sync public key identity info is null");
            return false;
        }
        LogUtil.info(TAG, "sync public key authId = " + FuzzUtil.fuzzBytes(
                identityInfo.getAuthIdBytes()));
        if (!isHiLinkIdExist() || isTempHiLinkId()) {
            LogUtil.warn(TAG, "sync public key the HiLink ID does not exist");
            return isContinue();
        }
        KeyType keyType;
        // Device maps to DEVICE_PUBLIC_KEY and user to USER_PUBLIC_KEY; a shared device is
        // switched to SHARE_DEVICE_PUBLIC_KEY just below.
        if (identityInfo.getIdentityType() == IdentityType.DEVICE) {
            keyType = KeyType.DEVICE_PUBLIC_KEY;
        } else if (identityInfo.getIdentityType() == IdentityType.USER) {
            keyType = KeyType.USER_PUBLIC_KEY;
        } else {
            LogUtil.error(TAG, "sync public key unsupported identity type");
            return false;
        }
        if (identityInfo.isSharedDeviceInfo()) {
            keyType = KeyType.SHARE_DEVICE_PUBLIC_KEY;
        }
        return syncPublicKeyWithType(identityInfo, keyType);
    }

    @Override
    public boolean syncPublicKeys() {
        if (!isAdapterInited()) {
            return false;
        }
        if (!isHiLinkIdExist() || isTempHiLinkId()) {
            LogUtil.warn(TAG, "the HiLink ID does not exist, can't sync public key");
            return isContinue();
        }
        try {
            // 用户公钥
            Map<String, String> queryUserResult = CloudOperateAdapterImpl.getInstance()
                    .queryKey(null, KeyType.USER_PUBLIC_KEY);
            LogUtil.info(TAG, "sync public key user public key size is "
                    + queryUserResult.size());
            // An empty category yields false, because importAllAuthInfos rejects an empty map.
            boolean isSuccess = parseAndImportPublicKey(queryUserResult, IdentityType.USER, false);

            // 设备公钥
            Map<String, String> queryDeviceResult = CloudOperateAdapterImpl.getInstance()
                    .queryKey(null, KeyType.DEVICE_PUBLIC_KEY);
            LogUtil.info(TAG, "sync public key device public key size is "
                    + queryDeviceResult.size());
            // The import call comes before && isSuccess, so it always runs even when the user
            // import failed.
            isSuccess = parseAndImportPublicKey(queryDeviceResult, IdentityType.DEVICE, false)
                    && isSuccess;
            // 共享给第三方的设备公钥
            Map<String, String> queryShareResult = CloudOperateAdapterImpl.getInstance()
                    .queryKey(null, KeyType.SHARE_DEVICE_PUBLIC_KEY);
            LogUtil.info(TAG, "sync public key share public key size is "
                    + queryShareResult.size());
            // Shared device keys import as signed auth info; a BusinessException on any query
            // skips the remaining groups.
            return parseAndImportPublicKey(queryShareResult, IdentityType.DEVICE, true) && isSuccess;
        } catch (BusinessException e) {
            LogUtil.error(TAG, "sync public key BusinessException " + e.getDescription());
            return false;
        }
    }

    @Override
    public boolean uploadDevicePublicKeyWithSignature(@NonNull String family,
                                                      @NonNull String deviceId) {
        if (!isAdapterInited()) {
            return false;
        }
        LogUtil.info(TAG, "upload device public key with signature deviceId = "
                + FuzzUtil.fuzzString(deviceId));
        try {
            // A new identity built from the device id, so the export looks up that device's entry
            // rather than the local identity.
            IdentityInfo identityInfo = new IdentityInfo(deviceId, IdentityType.DEVICE);
            AuthInfo authInfo = exportAuthInfo(identityInfo, AuthInfoType.SIGNED_AUTH_INFO);
            CloudOperateAdapterImpl.getInstance().uploadSharedDevicePublicKey(
                    family,
                    deviceId,
                    authInfo.getAuthInfoBlob()
            );
            return true;
        } catch (SecurityException e) {
            LogUtil.error(TAG, "upload device public key with signature SecurityException "
                    + e.getErrorInfo().getErrorMsg());
        } catch (BusinessException e) {
            LogUtil.error(TAG, "upload device public key with signature BusinessException "
                    + e.getDescription());
        }
        return false;
    }

    @Override
    public boolean uploadPublicKey(@NonNull IdentityInfo identityInfo) {
        if (!isAdapterInited()) {
            return false;
        }
        if (identityInfo == null) {
            LogUtil.error(TAG, "upload public key identity info is null");
            return false;
        }
        LogUtil.info(TAG, "upload public key authId = " + FuzzUtil.fuzzBytes(
                identityInfo.getAuthIdBytes()));
        if (!isHiLinkIdExist()) {
            LogUtil.info(TAG, "no need upload public key");
            return false;
        }
        if (isTempHiLinkId()) {
            return LocalHiLinkAssetMgmt.getInstance().savePublicKeyToLocal(
                    identityInfo.getAuthIdBytes());
        }
        try {
            // upload auth information to the cloud.
            AuthInfo authInfo = exportAuthInfo(identityInfo, AuthInfoType.LITE_AUTH_INFO);
            KeyType keyType;
            switch (identityInfo.getIdentityType()) {
                case USER:
                    keyType = KeyType.USER_PUBLIC_KEY;
                    break;
                case DEVICE:
                    keyType = KeyType.DEVICE_PUBLIC_KEY;
                    break;
                default:
                    LogUtil.error(TAG, "upload public key unsupported key type");
                    return false;
            }
            String keyId = identityInfo.getAuthId();
            byte[] keyValue = authInfo.getAuthInfoBlob();
            // An auth id longer than 64 characters is stored as a third-party key. If a matching
            // entry already exists in the cloud the upload is skipped. Otherwise old cloud matches
            // are pruned and the HiChain entry is deleted before uploading.
            if (keyId.length() > 64) {
                LogUtil.info(TAG, "this is a temp hilink id");
                keyType = KeyType.THIRDPARTY_PUBLIC_KEY;
                if (preprocessThirdPartyPublicKey(keyId)) {
                    LogUtil.info(TAG, "public key is exist in cloud");
                    return true;
                }
                deletePublicKeyInHiChain(identityInfo);
            }
            // The final argument is passed as true to uploadKey.
            CloudOperateAdapterImpl.getInstance().uploadKey(keyId, keyType, keyValue, true);
            return true;
        } catch (SecurityException e) {
            LogUtil.error(TAG, "upload public key SecurityException "
                    + e.getErrorInfo().getErrorMsg());
        } catch (BusinessException e) {
            LogUtil.error(TAG, "upload public key BusinessException "
                    + e.getDescription());
        }
        return false;
    }

    /**
     * Subclass-specific setup run during init; returning false fails init with mIsInited still
     * false.
     */
    public abstract boolean initExtraInfo(Context context,
                                          @NonNull String serviceName,
                                          @NonNull IdentityInfo localIdentityInfo);

    /**
     * Called by destroy before the adapter state is cleared.
     */
    public abstract void unregisterLocalUser(@NonNull Context context,
                                             @NonNull IdentityInfo localIdentityInfo);

    /**
     * authId may be null, meaning no auth id filter (see listTrustPeers). Returned ids are hex
     * strings: callers decode them from hex or compare them with hex-encoded auth ids.
     */
    public abstract List<String> getTrustIds(@NonNull IdentityType identityType, byte[] authId);

    /**
     * Returns a status code, which processPublicKeyChange logs as hex.
     */
    public abstract int deletePublicKeyInHiChain(@NonNull IdentityInfo authInfo);

    /**
     * Result that syncPublicKey and syncPublicKeys return when there is no real HiLink id.
     */
    public abstract boolean isContinue();

    @NonNull
    public final IdentityInfo getLocalIdentityInfoAfterInit() {
        return mLocalIdentityInfo;
    }

    /**
     * Reads the flag under mInitLock so it sees a consistent value against init and clear, and
     * logs an error whenever it reports false.
     */
    public final boolean isAdapterInited() {
        synchronized (mInitLock) {
            if (!mIsInited) {
                LogUtil.error(TAG, "the SecurityAdapter is not init.");
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a third-party cloud key name back into a hex id for comparison with auth ids. The
     * name's last 16 characters are dropped and the rest is Base64-decoded and hex-encoded. Names
     * of 16 characters or fewer are returned unchanged, and names that fail to decode become
     * empty.
     */
    private String getThirdPartyPublicKeyName(String keyId) {
        String keyName = keyId;
        try {
            // strip the 16-character suffix and turn the Base64 part into a hex string
            if (keyName.length() > 16) {
                keyName = keyName.substring(0, keyName.length() - 16);
                keyName = CommonUtil.toHexString(Base64.decode(keyName, Base64.NO_WRAP));
            }
        } catch (IllegalArgumentException e) {
            LogUtil.warn(TAG, "find an invalid public key id");
            keyName = "";
        }
        return keyName;
    }

    /**
     * Deletes cloud keys of the given type whose id is not in trustIds, using the ids saved by
     * startCalibration. A failed delete is only logged and the loop continues.
     */
    private void deleteInvalidDataInCloud(List<String> trustIds, KeyType keyType) {
        if (trustIds == null || trustIds.isEmpty()) {
            LogUtil.warn(TAG, "validIds is null");
            return;
        }
        // Re-enters mCalibrateLock when called from calibratePublicKey, which is allowed because
        // Java monitors are reentrant.
        synchronized (mCalibrateLock) {
            Set<String> publicKeys = mCalibrateData.get(keyType);
            if (publicKeys == null) {
                LogUtil.warn(TAG, "public key is null");
                return;
            }
            for (String key : publicKeys) {
                // Third-party names are decoded to hex ids first; other types compare the stored
                // id directly, lowercased to match trustIds.
                String validKey = keyType == KeyType.THIRDPARTY_PUBLIC_KEY
                        ? getThirdPartyPublicKeyName(key) : key;
                if (trustIds.contains(validKey.toLowerCase(Locale.ENGLISH))) {
                    continue;
                }
                try {
                    // The original stored name is deleted, not the decoded one, since the cloud
                    // knows the key by that name.
                    CloudOperateAdapterImpl.getInstance().deleteKey(key, keyType);
                    LogUtil.info(TAG, "find invalid public Key: " + FuzzUtil.fuzzString(key));
                } catch (BusinessException e) {
                    LogUtil.warn(TAG, "failed to delete invalid public Key: "
                            + FuzzUtil.fuzzString(key));
                }
            }
        }
    }

    /**
     * Deletes HiChain trust entries of the given type that are not in trustIds.
     */
    private void deleteInvalidDataInHiChain(List<String> trustIds, IdentityType identityType) {
        List<String> trustPeers = listTrustPeers(null, identityType);
        if (trustIds == null || trustIds.isEmpty()) {
            return;
        }
        // For users, the local auth id in hex form is removed from the candidates so the local
        // identity is never deleted; user entries are compared in hex.
        if (identityType == IdentityType.USER) {
            trustPeers.remove(
                    CommonUtil.toHexString(mLocalIdentityInfo.getAuthIdBytes()));
        } else {
            // Device entries are decoded from hex to UTF-8 strings so they compare with the plain
            // device ids from the caller.
            List<String> trusts = new ArrayList<>(trustPeers.size());
            for (String item : trustPeers) {
                trusts.add(new String(CommonUtil.toBytesFromHex(item), StandardCharsets.UTF_8));
            }
            trustPeers = trusts;
        }
        for (String item : trustPeers) {
            if (trustIds.contains(item.toLowerCase(Locale.ENGLISH))) {
                continue;
            }
            LogUtil.info(TAG, "find invalid key in hiChain: " + FuzzUtil.fuzzString(item));
            // Each invalid entry is deleted through a new identity built from the compared string.
            deletePublicKeyInHiChain(new IdentityInfo(item, identityType));
        }
    }

    /**
     * Maps a cloud key type to the identity type used in HiChain. A shared device key becomes a
     * device identity with the shared flag set; any other type becomes UNKNOWN.
     */
    private IdentityInfo getIdentifyInfo(@NonNull String keyId, @NonNull KeyType keyType) {
        IdentityType identityType;
        boolean isSharedDeviceInfo = false;
        switch (keyType) {
            case USER_PUBLIC_KEY:
                identityType = IdentityType.USER;
                break;
            case DEVICE_PUBLIC_KEY:
                identityType = IdentityType.DEVICE;
                break;
            case SHARE_DEVICE_PUBLIC_KEY:
                identityType = IdentityType.DEVICE;
                isSharedDeviceInfo = true;
                break;
            default:
                identityType = IdentityType.UNKNOWN;
                break;
        }
        IdentityInfo identityInfo = new IdentityInfo(keyId, identityType);
        identityInfo.setIsSharedDeviceInfo(isSharedDeviceInfo);
        return identityInfo;
    }

    /**
     * Fetches one key by the identity's auth id and imports it. An empty value counts as failure.
     */
    private boolean syncPublicKeyWithType(@NonNull IdentityInfo identityInfo,
                                          @NonNull KeyType keyType) {
        try {
            String keyId = identityInfo.getAuthId();
            Map<String, String> queryResult = CloudOperateAdapterImpl.getInstance().queryKey
                    (keyId, keyType);
            String publicKeyInfo = queryResult.get(keyId);
            if (TextUtils.isEmpty(publicKeyInfo)) {
                LogUtil.error(TAG, "public key is empty");
                return false;
            }
            // The cloud stores the key blob as Base64 without line breaks. Shared device keys are
            // imported as signed auth info and all others as lite.
            byte[] publicKey = Base64.decode(publicKeyInfo, Base64.NO_WRAP);
            AuthInfo authInfo = new AuthInfo(identityInfo, publicKey);
            if (keyType == KeyType.SHARE_DEVICE_PUBLIC_KEY) {
                return importAuthInfo(authInfo, AuthInfoType.SIGNED_AUTH_INFO);
            }
            return importAuthInfo(authInfo, AuthInfoType.LITE_AUTH_INFO);
        } catch (BusinessException exception) {
            LogUtil.error(TAG, "sync public key BusinessException " + exception.getDescription());
            return false;
        }
    }

    /**
     * Turns a cloud query result into AuthInfo entries keyed by id and imports them as one batch.
     * Entries with empty values are skipped.
     */
    private boolean parseAndImportPublicKey(
            Map<String, String> queryResult,
            IdentityType identityType,
            boolean isSharedDeviceInfo) {
        Map<String, AuthInfo> authInfoMap = new HashMap<>(queryResult.size());
        for (Map.Entry<String, String> entry : queryResult.entrySet()) {
            String entryValue = entry.getValue();
            if (TextUtils.isEmpty(entryValue)) {
                LogUtil.warn(TAG, "sync device public key entry value is empty");
                continue;
            }
            byte[] publicKey = Base64.decode(entryValue, Base64.NO_WRAP);
            String authId = entry.getKey();
            IdentityInfo identityInfo = new IdentityInfo(authId, identityType);
            authInfoMap.put(
                    authId,
                    new AuthInfo(identityInfo, publicKey)
            );
        }
        // The flag chooses only the auth info type; the IdentityInfo objects built above do not
        // get the shared flag set.
        if (isSharedDeviceInfo) {
            return importAllAuthInfos(authInfoMap, AuthInfoType.SIGNED_AUTH_INFO);
        } else {
            return importAllAuthInfos(authInfoMap, AuthInfoType.LITE_AUTH_INFO);
        }
    }

    /**
     * Returns true when the cloud already holds a third-party entry whose name starts with the
     * Base64 form of the first 64 id characters read as hex, and whose value starts with the full
     * keyId. Otherwise the matching entries are kept for pruning.
     */
    private boolean preprocessThirdPartyPublicKey(@NonNull String keyId)
            throws BusinessException {
        Map<String, String> queryResult =
                CloudOperateAdapterImpl.getInstance().queryKey(null, KeyType.THIRDPARTY_PUBLIC_KEY);
        // 取authId进行匹配
        String matchName = Base64.encodeToString(CommonUtil.toBytesFromHex(keyId.substring(
                        0, 64)),
                Base64.NO_WRAP);
        List<String> matchIds = new ArrayList<>();
        for (Map.Entry<String, String> entry : queryResult.entrySet()) {
            String name = entry.getKey();
            if (!name.startsWith(matchName)) {
                continue;
            }
            if (entry.getValue().startsWith(keyId)) {
                return true;
            }
            matchIds.add(entry.getKey());
        }
        // Names are sorted and all but the last are deleted. For example, with three matches the
        // loop runs to 3 - 2 + 1 = 2, deleting indices 0 and 1. With zero or one match nothing is
        // deleted.
        Collections.sort(matchIds);
        for (int index = 0; index < matchIds.size() - THIRD_PUBLIC_KEY_NUM + 1; ++index) {
            String delKey = matchIds.get(index);
            CloudOperateAdapterImpl.getInstance().deleteKey(delKey, KeyType.THIRDPARTY_PUBLIC_KEY);
            LogUtil.info(TAG, "delete public key is: " + FuzzUtil.fuzzString(delKey));
        }
        return false;
    }

    /**
     * 删除第三方的公钥信息
     *
     * @param authId 业务验证ID
     */
    public void deleteThirdPartyPublicKey(@NonNull String authId) throws BusinessException {
        if (TextUtils.isEmpty(authId)) {
            return;
        }
        Map<String, String> queryResult =
                CloudOperateAdapterImpl.getInstance().queryKey(null, KeyType.THIRDPARTY_PUBLIC_KEY);
        String matchName = Base64.encodeToString(CommonUtil.toBytesFromHex(authId), Base64.NO_WRAP);
        for (Map.Entry<String, String> entry : queryResult.entrySet()) {
            String tpKey = entry.getKey();
            if (!tpKey.startsWith(matchName)) {
                continue;
            }
            CloudOperateAdapterImpl.getInstance().deleteKey(tpKey, KeyType.THIRDPARTY_PUBLIC_KEY);
            LogUtil.info(TAG, "delete public key is: " + FuzzUtil.fuzzString(tpKey));
        }
    }
}
