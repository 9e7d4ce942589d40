/*
 * Static facade for the end-to-end security module. init checks its arguments, then sets up the
 * key store, local asset management, the cloud HTTP client and the security adapter in that order,
 * and returns false at the first failure. destroy tears down asset management, the adapter and the
 * key store, then clears pending operation callbacks. cleanMemory only clears in-memory state of
 * the singletons. Business-data encryption goes through the adapter from SecurityAdapterFactory,
 * while localEncrypt and localDecrypt use the key store directly with BUSINESS_DATA.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi;

import android.content.Context;

import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.CloudOperateAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallbackMgr;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapterFactory;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;
import com.huawei.iotplatform.security.e2esecurity.local.assetexception.AssetUnknownException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.util.DataType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import unnamed.HttpClient;

/**
 * E2eSecurity
 */
public class E2eSecurity {

    private static final String TAG = "E2eSecurity";

    /**
     * E2eSecurity constructor.
     */
    private E2eSecurity() {
    }

    /**
     * 销毁内存中的密钥
     */
    public static void cleanMemory() {
        // Clears in-memory state of each singleton without the context- or identity-dependent
        // teardown that destroy performs, and does not touch KeyStoreManager.
        LocalHiLinkAssetMgmt.getInstance().clear();
        SecurityAdapterFactory.cleanMemory();
        CloudOperateAdapterImpl.getInstance().clear();
        OperationCallbackMgr.getInstance().clear();
    }

    /**
     * decrypt business data
     *
     * @param cipherBusinessData cipher business data
     * @return plain business data
     * @throws CipherException
     */
    public static byte[] decryptBusinessData(byte[] cipherBusinessData) throws CipherException {
        return SecurityAdapterFactory.getSecurityAdapter().decryptBusinessData(cipherBusinessData);
    }

    /**
     * destroy keyAgreement module
     *
     * @param context
     * @param identityInfo
     */
    public static void destroy(Context context, IdentityInfo identityInfo) {
        LogUtil.info(TAG, "start destroy E2eSecurity");

        // A null context or an invalid identity aborts teardown before any component is touched.
        if (context == null) {
            LogUtil.error(TAG, "destroy E2eSecurity, context is null");
            return;
        }

        if (!IdentityInfo.isValid(identityInfo)) {
            LogUtil.error(TAG, "destroy E2eSecurity, identityInfo is invalid");
            return;
        }

        // Teardown order: asset management first, then the adapter with the caller's identity,
        // then the key store.
        LocalHiLinkAssetMgmt.getInstance().destroy();
        SecurityAdapterFactory.destroy(context, identityInfo);
        KeyStoreManager.getInstance().destroy(context);

        OperationCallbackMgr.getInstance().clear();

        LogUtil.info(TAG, "finish destroy E2eSecurity");
    }

    /**
     * encrypt business data
     *
     * @param plainBusinessData plain business data
     * @return cipher business data
     * @throws CipherException
     */
    public static byte[] encryptBusinessData(byte[] plainBusinessData) throws CipherException {
        return SecurityAdapterFactory.getSecurityAdapter().encryptBusinessData(plainBusinessData);
    }

    /**
     * init keyAgreement module
     *
     * @param context
     * @param localIdentityInfo
     * @param httpClient
     * @return true or false
     */
    public static boolean init(Context context, IdentityInfo localIdentityInfo, HttpClient httpClient) {
        LogUtil.info(TAG, "start init E2eSecurity");

        // All argument checks run before any component is touched, so a rejected call leaves
        // nothing partly initialised.
        if (context == null) {
            LogUtil.error(TAG, "init E2eSecurity, context is null");
            return false;
        }

        if (!IdentityInfo.isValid(localIdentityInfo)) {
            LogUtil.error(TAG, "init E2eSecurity, localIdentityInfo is invalid");
            return false;
        }

        if (httpClient == null) {
            LogUtil.error(TAG, "init E2eSecurity, httpClient is null");
            return false;
        }

        // Nothing is rolled back. If a later step fails, the key store and asset manager stay
        // initialised and init still returns false.
        try {
            KeyStoreManager.getInstance().init(context);
        } catch (IotKeyStoreException e) {
            LogUtil.error(TAG, "init E2eSecurity, init KeyStoreManager IotKeyStoreException " + e.getMessage());
            return false;
        }

        try {
            // Local asset management is keyed by the auth ID bytes of the local identity.
            LocalHiLinkAssetMgmt.getInstance().init(localIdentityInfo.getAuthIdBytes());
        } catch (AssetUnknownException e) {
            LogUtil.error(TAG, "init E2eSecurity, init LocalHiLinkAssetMgmt AssetUnknownException " + e.getMessage());
            return false;
        }

        CloudOperateAdapterImpl.getInstance().setOkHttpClient(httpClient);

        // Adapter setup runs last, after the HTTP client has been installed on the cloud adapter.
        boolean adapterInitResult = SecurityAdapterFactory.initSecurityAdapter(context, localIdentityInfo);
        if (!adapterInitResult) {
            LogUtil.error(TAG, "init E2eSecurity, SecurityAdapter init error");
            return false;
        }

        LogUtil.info(TAG, "finish init E2eSecurity");
        return true;
    }

    /**
     * localDecrypt
     *
     * @param cipherData
     * @return plain data
     * @throws CipherException
     */
    public static byte[] localDecrypt(byte[] cipherData) throws CipherException {
        try {
            // Uses the BUSINESS_DATA key. Only the IotKeyStoreException message is carried into
            // the CipherException; the original exception is not attached as its cause.
            return KeyStoreManager.getInstance().decrypt(DataType.BUSINESS_DATA, cipherData);
        } catch (IotKeyStoreException e) {
            throw new CipherException(e.getMessage());
        }
    }

    /**
     * localEncrypt
     *
     * @param plainData
     * @return cipher data
     * @throws CipherException
     */
    public static byte[] localEncrypt(byte[] plainData) throws CipherException {
        try {
            // Mirrors localDecrypt: same BUSINESS_DATA key and the same rewrapping of key-store
            // failures.
            return KeyStoreManager.getInstance().encrypt(DataType.BUSINESS_DATA, plainData);
        } catch (IotKeyStoreException e) {
            throw new CipherException(e.getMessage());
        }
    }

    /**
     * set Domain
     *
     * @param domain
     */
    public static void setDomain(String domain) {
        CloudOperateAdapterImpl.getInstance().updateDomain(domain);
    }

    /**
     * Hands the token to the cloud adapter as is, with no check here.
     */
    public static void updateToken(String updateToken) {
        CloudOperateAdapterImpl.getInstance().updateToken(updateToken);
    }
}
