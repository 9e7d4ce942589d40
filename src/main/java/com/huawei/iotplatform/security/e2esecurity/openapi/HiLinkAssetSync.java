/*
 * Static entry points for keeping public keys and HiLink IDs in step. Each forwards to the default
 * adapter from SecurityAdapterFactory.getSecurityAdapter() without checks of its own.
 * syncPublicKey chooses between syncing every key and syncing one identity's key, depending on
 * whether an identity is given.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi;

import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapterFactory;
import com.huawei.iotplatform.security.e2esecurity.openapi.callback.SyncHiLinkIdCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HiLinkAssetSync
 */
public class HiLinkAssetSync {
    /**
     * HiLinkAssetSync constructor.
     */
    private HiLinkAssetSync() {
    }

    /**
     * calibratePublicKey
     * 校准sdk中的authID列表
     *
     * @param authIds
     * @param deviceIds
     * @return 是否成功
     */
    public static boolean calibratePublicKey(List<String> authIds, List<String> deviceIds) {
        // Both lists are passed through unchanged, so null or mismatched lists are left to the
        // adapter to handle.
        return SecurityAdapterFactory.getSecurityAdapter().calibratePublicKey(authIds, deviceIds);
    }

    /**
     * deletePublicKey
     * 删除公钥
     *
     * @param identityInfo
     * @return 是否成功
     */
    public static boolean deletePublicKey(@NonNull IdentityInfo identityInfo) {
        // The NonNull annotation is not enforced here, and the identity goes straight to the
        // adapter.
        return SecurityAdapterFactory.getSecurityAdapter().deletePublicKey(identityInfo);
    }

    /**
     * processPublicKeyChange
     *
     * @param eventType
     * @param type
     * @param key
     */
    public static void processPublicKeyChange(String eventType, String type, String key) {
        // The three strings are forwarded unparsed.
        SecurityAdapterFactory.getSecurityAdapter().processPublicKeyChange(eventType, type, key);
    }

    /**
     * startCalibration
     * 启动校准
     *
     * @return 是否成功
     */
    public static boolean startCalibration() {
        return SecurityAdapterFactory.getSecurityAdapter().startCalibration();
    }

    /**
     * syncHiLinkId
     *
     * @param callback
     */
    public static void syncHiLinkId(SyncHiLinkIdCallback callback) {
        SecurityAdapterFactory.getSecurityAdapter().syncHiLinkId(callback);
    }

    /**
     * 同步公钥
     *
     * @param identityInfo 可以为空，为空时同步全部公钥
     * @return true 指令发送成功
     */
    public static boolean syncPublicKey(@Nullable IdentityInfo identityInfo) {
        // A null identity means all public keys are synced. Any non-null identity takes the
        // single-key path, and its validity is not checked here.
        if (null == identityInfo) {
            return SecurityAdapterFactory.getSecurityAdapter().syncPublicKeys();
        } else {
            return SecurityAdapterFactory.getSecurityAdapter().syncPublicKey(identityInfo);
        }
    }
}
