/*
 * Adapts the end-to-end security API onto the device-auth service reached through
 * HiChainDeviceAuthManager, a local HiLink asset store, a trust-circle adapter and cloud key
 * storage. Peer operations (bind, STS negotiation, PIN session keys and HiLink ID cloning) each
 * register their OperationCallback under a session ID, build an OperationParameter from the local
 * and peer identities, and hand the exchange to device-auth. Incoming messages are routed back by
 * session ID through processReceivedMsg. Trust and public-key methods work across the local asset
 * store, device-auth and the cloud. HiLink ID sync compares a four-byte primary key version prefix
 * on the cloud copy with the trust circle's version, then either imports the cloud copy or deletes
 * assets and creates a new ID. Business data encryption needs the key alias that a successful
 * create or import records and the context that initExtraInfo saves.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.CloudOperateAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.CallbackMethodsImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallbackMgr;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.AuthInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.PassThroughData;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.AuthInfoType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyVersionConfig;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;
import com.huawei.iotplatform.security.e2esecurity.openapi.callback.SyncHiLinkIdCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.SessionManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityType;
import com.huawei.iotplatform.security.e2esecurity.trustcircle.TrustCircleAdapter;
import com.huawei.iotplatform.security.e2esecurity.util.FuzzUtil;
import com.huawei.security.deviceauth.ExportResult;
import com.huawei.security.deviceauth.OperationParameter;
import com.huawei.security.deviceauth.UserInfo;
import com.huawei.security.hwassetmanager.HwAssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BundleBuilder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Final adapter whose two instance fields, the saved context and the key alias, carry state from
 * initialisation and from HiLink ID creation or import into business data encryption; the peer,
 * key and HiLink ID operations return a failure value, throw, or report UNINITIALIZED until the
 * base class considers the adapter initialised.
 */
public final class HiChainSecurityAdapterImpl extends BaseSecurityAdapterImpl {
    private static final String TAG = "HiChainSecurityAdapterImpl";

    /**
     * System property read as a string by isSupportCloneHiLinkId and parsed there as a decimal
     * integer.
     */
    private static final String PROPERTY_BUILD_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

    /**
     * Lowest property level at which cloning is reported as supported; the comparison is
     * inclusive, so a value of exactly 24 qualifies.
     */
    private static final int PROPERTY_BUILD_EMUI_API_PLATO = 24;

    // registerNewUser 使用的同步类型
    private static final int SYNC_TYPE = 0;

    /**
     * Saved only after device-auth initialisation succeeds in initExtraInfo; operateAsset throws
     * ASSET_OPERATE_ERROR while it is null, and getKeyCreator uses it to reach the package
     * manager.
     */
    private Context mContext;

    /**
     * Alias returned by device-auth when auth info export is enabled. Only enableAuthInfoExport
     * writes it, so encryptBusinessData and decryptBusinessData work only after a HiLink ID create
     * or cloud import in this instance has run that step. A failed enable overwrites any earlier
     * alias with the empty value it got back.
     */
    private byte[] mKeyAlias;

    @Override
    public boolean isContinue () {
        return false;
    }

    /**
     * Starts a PIN-based bind with the peer. A null callback is only logged because there is
     * nowhere to report; an empty PIN or a missing peer is reported as FAILED. After the init
     * check, getOperationParam registers the callback under a freshly generated session ID, and
     * device-auth receives the parameter with the current key version's derived key length.
     */
    @Override
    public void bind (String pin, IdentityInfo peerIdentityInfo, OperationCallback operationCallback) {
        if (operationCallback == null) {
            LogUtil.error (TAG, "bind operation, callback is null");
            return;
        }

        if (TextUtils.isEmpty (pin)) {
            LogUtil.error (TAG, "bind operation, pin is null");
            operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
            return;
        }

        if (peerIdentityInfo == null) {
            LogUtil.error (TAG, "bind operation, peer identity info is null");
            operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
            return;
        }

        LogUtil.info (TAG, "start bind, peer authId = " + FuzzUtil.fuzzBytes (peerIdentityInfo.getAuthIdBytes ()));

        // 判断加密适配能力类是否初始化
        if (!checkInitStatus (operationCallback)) {
            return;
        }

        OperationParameter operationParameter = getOperationParam (null, operationCallback, peerIdentityInfo);
        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .bindPeer (operationParameter, pin, KeyVersionConfig.CURRENT_VERSION
                .getDerivedKeyLen ());
        // Only this return code counts as the request being accepted; the callback then stays with
        // the handler set in the parameter for the final outcome, so nothing is reported here. Any
        // other code, zero for example, is logged in hex and reported at once as FAILED.
        if (result == -2147483642) {
            LogUtil.info (TAG, "bind result is success");
            return;
        }
        LogUtil.error (TAG,
            "bind result is " + CommonUtil.intToHex (result));
        operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
        return;
    }

    /**
     * Same flow as bind, except that authenticatePeer receives null where bind passes the PIN, so
     * only the peer identity and the callback are validated.
     */
    @Override
    public void negotiateSts (IdentityInfo peerIdentityInfo, OperationCallback operationCallback) {
        if (operationCallback == null) {
            LogUtil.error (TAG, "negotiateSts callback is null");
            return;
        }

        if (peerIdentityInfo == null) {
            LogUtil.error (TAG, "negotiateSts peer identity info is null");
            operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
            return;
        }

        LogUtil.info (TAG,
            "start negotiateSts, peer authId = " + FuzzUtil.fuzzBytes (peerIdentityInfo.getAuthIdBytes ()));

        // 判断加密适配能力类是否初始化
        if (!checkInitStatus (operationCallback)) {
            return;
        }

        OperationParameter operationParameter = getOperationParam (null, operationCallback, peerIdentityInfo);
        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .authenticatePeer (operationParameter, null, KeyVersionConfig.CURRENT_VERSION
                .getDerivedKeyLen ());
        // Same acceptance code as bind; anything else ends the operation with FAILED through the
        // caller's callback.
        if (result == -2147483642) {
            LogUtil.info (TAG, "negotiateSts result is success");
            return;
        }

        LogUtil.error (TAG, "negotiateSts result is " + CommonUtil.intToHex (result));
        operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
    }

    /**
     * Validates in the same order as bind. A call with both an empty PIN and a null peer therefore
     * reports FAILED once, for the PIN.
     */
    @Override
    public void getSessionKeyWithPin (String pin, IdentityInfo peerIdentityInfo, OperationCallback operationCallback) {
        if (operationCallback == null) {
            LogUtil.error (TAG, "get session key with pin, callback is null");
            return;
        }
        if (TextUtils.isEmpty (pin)) {
            LogUtil.error (TAG, "get session key with pin, pin is null");
            operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
            return;
        }

        if (peerIdentityInfo == null) {
            LogUtil.error (TAG, "get session key with pin, peer identity info is null");
            operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
            return;
        }

        LogUtil.info (TAG, "start get session key with pin, peer authId = " + FuzzUtil.fuzzBytes (
            peerIdentityInfo.getAuthIdBytes ()));

        // 判断加密适配能力类是否初始化
        if (!checkInitStatus (operationCallback)) {
            return;
        }

        OperationParameter operationParameter = getOperationParam (null, operationCallback, peerIdentityInfo);
        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .getSessionKeyWithPin (operationParameter, pin, KeyVersionConfig.CURRENT_VERSION
                .getDerivedKeyLen ());
        if (result == -2147483642) {
            LogUtil.info (TAG, "get session key with pin result is success");
            return;
        }
        LogUtil.error (TAG, "get session key with pin result is " + CommonUtil.intToHex (result));
        operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
    }

    /**
     * Returns false without calling device-auth when the adapter is not initialised, and otherwise
     * true only when device-auth returns 0 for that session ID.
     */
    @Override
    public boolean cancelRequest (String sessionId) {
        if (!isAdapterInited ()) {
            return false;
        }

        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .cancelRequest (sessionId);
        LogUtil.info (TAG, "cancelRequest result = " + result);
        return result == 0;
    }

    @Override
    public void processReceivedMsg (@NonNull JSONObject jsonMsg, @NonNull IdentityInfo peerIdentityInfo,
        @NonNull OperationCallback operationCallback) {
        // 所有的参数必须非空
        if (jsonMsg == null || peerIdentityInfo == null || operationCallback == null) {
            LogUtil.error (TAG, "processReceivedMsg input is invalid");
            return;
        }
        // 判断加密适配能力类是否初始化
        if (!checkInitStatus (operationCallback)) {
            return;
        }
        // The session ID and message type come from the parsed message, not from the caller; the
        // key version carried in the message is used below only for four message types.
        PassThroughData passThroughData = new PassThroughData ().fromJson (jsonMsg);
        String sessionId = passThroughData.getSessionId ();
        int msgType = passThroughData.getMessageType ();
        LogUtil.info (TAG,
            "processReceivedMsg peer authId = " + FuzzUtil.fuzzBytes (peerIdentityInfo.getAuthIdBytes ())
                + " msgType = " + CommonUtil.intToHex (msgType) + " sessionId = " + FuzzUtil.fuzzString (sessionId));

        // Passing the message's session ID makes getOperationParam register the caller's callback
        // under that ID instead of generating a new one.
        OperationParameter operationParameter = getOperationParam (sessionId, operationCallback, peerIdentityInfo);
        // The callback used for version agreement and authorisation is whatever the manager holds
        // for the session after that registration; a null result drops the message without any
        // report.
        OperationCallback finalOperationCallback =
            OperationCallbackMgr.getInstance ()
                .getCallback (sessionId);
        if (finalOperationCallback == null) {
            LogUtil.error (TAG, "processReceivedMsg, the final OperationCallback is null");
            return;
        }

        // Types 1 and 17 agree the key version from the client side and types 32769 and 32785 from
        // the server side; any other type leaves the callback's key version unchanged.
        if (msgType == 1 || msgType == 17) {
            finalOperationCallback.setKeyVersion (KeyVersionConfig.agreeClientVersion (passThroughData.getKeyVersion ()));
        }
        if (msgType == 32769 || msgType == 32785) {
            finalOperationCallback.setKeyVersion (KeyVersionConfig.agreeServerVersion (passThroughData.getKeyVersion ()));
        }

        // The operation type is read from the caller's callback, but the authorisation step gets
        // the session's callback. Only type 3 during a BIND goes through processAuthorizationMsg;
        // every other combination passes the security data straight to device-auth.
        OperationType operationType = operationCallback.getOperationType ();
        if (msgType == 3 && operationType == OperationType.BIND) {
            processAuthorizationMsg (passThroughData, operationParameter, finalOperationCallback);
        }
        else {
            HiChainDeviceAuthManager.getDeviceAuthManager ()
                .processReceivedData (operationParameter, passThroughData.getSecurityData ());
        }
    }

    /**
     * Encrypts with purpose 1 in operateAsset. The adapter's SecurityException is rethrown as
     * CipherException, carrying the error message text from its ErrorInfo.
     */
    @Override
    public byte[] encryptBusinessData (byte[] plainBusinessData)
        throws CipherException {
        if (!isAdapterInited ()) {
            throw new CipherException ("encrypt business data the SecurityAdapter is not init");
        }

        try {
            return operateAsset (plainBusinessData, 1);
        }
        catch (com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException e) {
            throw new CipherException (e.getErrorInfo ()
                .getErrorMsg ());
        }
    }

    /**
     * Mirror of encryptBusinessData using purpose 2; both depend on the key alias recorded by
     * enableAuthInfoExport.
     */
    @Override
    public byte[] decryptBusinessData (byte[] cipherBusinessData)
        throws CipherException {
        if (!isAdapterInited ()) {
            throw new CipherException ("decrypt business data the SecurityAdapter is not init");
        }

        try {
            return operateAsset (cipherBusinessData, 2);
        }
        catch (com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException e) {
            throw new CipherException (e.getErrorInfo ()
                .getErrorMsg ());
        }
    }

    /**
     * Checks trust in up to three steps: the local asset store first, then device-auth for the
     * peer under the IOT_SECURITY service type, and, unless isLocalOnly is set, a remote sync
     * followed by a second device-auth query. A failed remote sync returns false without that
     * second query.
     */
    @Override
    public boolean isTrustPeer (IdentityInfo peerIdentityInfo, boolean isLocalOnly) {
        // 判断加密适配能力类是否初始化
        if (!isAdapterInited ()) {
            return false;
        }
        if (peerIdentityInfo == null) {
            return false;
        }

        if (LocalHiLinkAssetMgmt.getInstance ()
            .isTrustPeer (peerIdentityInfo.getAuthIdBytes ())) {
            return true;
        }

        // The user info built here is reused unchanged for the device-auth query after a
        // successful remote sync.
        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (peerIdentityInfo.getAuthIdBytes ());
        userInfo.setUserType (peerIdentityInfo.getIdentityTypeValue ());
        userInfo.setServiceType ("IOT_SECURITY");
        if (HiChainDeviceAuthManager.getDeviceAuthManager ()
            .isTrustPeer (userInfo, null, true)) {
            return true;
        }

        if (isLocalOnly || !remoteSyncTrustPeer (peerIdentityInfo)) {
            return false;
        }

        return HiChainDeviceAuthManager.getDeviceAuthManager ()
            .isTrustPeer (userInfo, null, true);
    }

    /**
     * The trusted peers of the given identity type that device-auth holds for the local user; an
     * empty list, never null, when the adapter is not initialised or the type is null.
     */
    @Override
    public List<String> getTrustIds (@NonNull IdentityType identityType, byte[] authId) {
        if (!isAdapterInited () || identityType == null) {
            LogUtil.error (TAG, "invalid param");
            return Collections.emptyList ();
        }
        return HiChainDeviceAuthManager.getDeviceAuthManager ()
            .listTrustPeers (null, "IOT_SECURITY", identityType.getValue (), authId, true);
    }

    /**
     * Turns the device-auth result of deletePublicKeyInHiChain into a boolean: 0 and the two
     * not-found codes are success, and any other code is failure. Because the local asset store
     * copy is deleted before device-auth is called, a false result may still follow the removal of
     * that copy.
     */
    private boolean deletePublicKeyInLocal (IdentityInfo peerIdentityInfo) {
        int result = deletePublicKeyInHiChain (peerIdentityInfo);
        if (result == 0) {
            LogUtil.info (TAG, "deletePublicKey success");
            return true;
        }

        // 删除公钥时，公钥本来就不存在，则返回成功。
        if (result == -268435450
            || result == -268435449) {
            LogUtil.warn (TAG, "deletePublicKey the public key does not exist");
            return true;
        }

        LogUtil.error (TAG, "deletePublicKey failed, result is " + CommonUtil.intToHex (result));
        return false;
    }

    /**
     * Not gated on initialisation. A null peer returns -268435455 without deleting anything.
     * Otherwise any local asset store copy is removed first, with its outcome only logged, and the
     * value returned is device-auth's result for the peer's entry.
     */
    @Override
    public int deletePublicKeyInHiChain (@NonNull IdentityInfo peerIdentityInfo) {
        if (peerIdentityInfo == null) {
            return -268435455;
        }
        // 本地有密钥则删除本地的对方公钥
        if (LocalHiLinkAssetMgmt.getInstance ()
            .isTrustPeer (peerIdentityInfo.getAuthIdBytes ())) {
            LogUtil.info (TAG, "deletePublicKey call LocalHiLinkAssetMgmt deleteAuthInfo");
            boolean deleteAuthInfoResult = LocalHiLinkAssetMgmt.getInstance ()
                .deleteAuthInfo (peerIdentityInfo.getAuthIdBytes ());
            LogUtil.warn (TAG, "delete public key in local result " + deleteAuthInfoResult);
        }

        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (peerIdentityInfo.getAuthIdBytes ());
        userInfo.setUserType (peerIdentityInfo.getIdentityTypeValue ());
        userInfo.setServiceType ("IOT_SECURITY");
        return HiChainDeviceAuthManager.getDeviceAuthManager ()
            .deleteLocalAuthInfo (userInfo);
    }

    /**
     * Initialises the trust circle adapter and then device-auth. The context is kept only when
     * device-auth initialises, so a failed call returns false and leaves any earlier context in
     * place.
     */
    @Override
    public boolean initExtraInfo (@NonNull Context context, @NonNull String accountId, @NonNull IdentityInfo identity) {
        LogUtil.info (TAG, "start init extra adapter");
        TrustCircleAdapter.getInstance ()
            .init (context);
        if (!HiChainDeviceAuthManager.init (context)) {
            return false;
        }
        mContext = context;
        LogUtil.info (TAG, "init SecurityAdapter success");
        return true;
    }

    /**
     * Fetches a shared device's public key for the home from the cloud and stores it next to the
     * local HiLink ID. When the local user is registered with device-auth, the key goes through
     * device-auth; otherwise it goes into the local asset store. Any cloud BusinessException
     * returns false.
     */
    @Override
    public boolean syncSharedDevicePublicKey (@NonNull String homeId, @NonNull String deviceId) {
        if (!isAdapterInited ()) {
            return false;
        }

        LogUtil.info (TAG, "sync shared device public key deviceId = " + FuzzUtil.fuzzString (deviceId));
        try {
            IdentityInfo localIdentityInfo = getLocalIdentityInfoAfterInit ();

            UserInfo userInfo = new UserInfo ();
            userInfo.setAuthId (localIdentityInfo.getAuthIdBytes ());
            userInfo.setServiceType ("IOT_SECURITY");
            userInfo.setUserType (1);
            // The cloud query runs before the registration check, so a failed query returns false
            // whichever store would have received the key.
            byte[] publicKey = CloudOperateAdapterImpl.getInstance ()
                .querySharedDevicePublicKey (homeId, deviceId);
            // 已注册 HiLink ID 时，先将公钥上传到云空间，再导入本端
            if (HiChainDeviceAuthManager.getDeviceAuthManager ()
                .isRegistered (userInfo)) {
                // In the registered case the upload comes before the import. A failed upload stops
                // the import, while a failed import still leaves the uploaded key in the cloud.
                CloudOperateAdapterImpl.getInstance ()
                    .uploadKey (deviceId, KeyType.SHARE_DEVICE_PUBLIC_KEY, publicKey, true);
                AuthInfo authInfo = new AuthInfo (new IdentityInfo (deviceId, IdentityType.DEVICE), publicKey);
                return importAuthInfo (authInfo, AuthInfoType.SIGNED_AUTH_INFO);
            }

            return LocalHiLinkAssetMgmt.getInstance ()
                .importAuthInfo (publicKey, AuthInfoType.SIGNED_AUTH_INFO);
        }
        catch (BusinessException e) {
            LogUtil.error (TAG, "sync shared device public key BusinessException " + e.getDescription ());
            return false;
        }
    }

    /**
     * Exports the local HiLink ID protected by the PIN and prefixes it with the trust circle's
     * primary key version, the layout that createHiLinkId uploads and that syncHiLinkId reads.
     * Every failure returns an empty array, never null.
     */
    @Override
    public byte[] exportHiLinkId (@NonNull String pin) {
        // 判断加密适配能力类是否初始化
        if (!isAdapterInited ()) {
            // 加密适配能力类没有初始化，则返回一个空的字节数组
            return new byte[0];
        }

        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (getLocalIdentityInfoAfterInit ().getAuthIdBytes ());
        userInfo.setServiceType ("IOT_SECURITY");
        userInfo.setUserType (1);
        // With a PIN and no identity, buildExportHomeIdBundle selects export type 4 and stores the
        // PIN.
        Bundle options = buildExportHomeIdBundle (pin, null);
        ExportResult exportResult = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .exportHomeId (userInfo, options);

        if (exportResult.getResult () != 0) {
            LogUtil.error (TAG, "export HiLink ID failed, result is " + CommonUtil.intToHex (exportResult.getResult ()));
            return new byte[0];
        }

        LogUtil.info (TAG, "export HiLink ID success");
        byte[] exportHiLinkId = exportResult.getAuthInfoBlob ();
        final int primaryKeyVersion = TrustCircleAdapter.getInstance ()
            .getPrimaryKeyVersion ();
        LogUtil.info (TAG, "export HiLink ID primary key version is " + primaryKeyVersion);
        if (primaryKeyVersion <= 0) {
            LogUtil.error (TAG, "export HiLink ID primary key version is invalid");
            return new byte[0];
        }

        // The result is the version bytes from CommonUtil.intToBytes followed by the exported
        // blob. For example, version 3 and a 120-byte blob give the encoded 3 and then those 120
        // bytes; readers take the first four bytes as the version.
        byte[] plainResult = CommonUtil.intToBytes (primaryKeyVersion);
        return CommonUtil.concatenateAll (plainResult, exportHiLinkId);
    }

    /**
     * Brings the local HiLink ID in line with the copy in cloud storage. Being synchronised on the
     * adapter keeps two syncs from interleaving their delete, create and import steps or their
     * writes to mKeyAlias. Each outcome handled here is reported once through the callback,
     * including the BusinessException path.
     */
    @Override
    public synchronized void syncHiLinkId (SyncHiLinkIdCallback callback) {
        if (callback == null) {
            LogUtil.error (TAG, "sync HiLink ID callback is null");
            return;
        }

        if (!isAdapterInited ()) {
            callback.onFinished (ErrorInfo.UNINITIALIZED.getErrorCode ());
            return;
        }

        IdentityInfo identityInfo = getLocalIdentityInfoAfterInit ();
        LogUtil.info (TAG, "sync HiLink ID authId = " + FuzzUtil.fuzzBytes (identityInfo.getAuthIdBytes ()));
        UserInfo hichainUserInfo = new UserInfo ();
        hichainUserInfo.setAuthId (identityInfo.getAuthIdBytes ());
        hichainUserInfo.setServiceType ("IOT_SECURITY");
        hichainUserInfo.setUserType (1);

        try {
            String authId = identityInfo.getAuthId ();
            Map<String, ?> keyMap = CloudOperateAdapterImpl.getInstance ()
                .queryKey (authId, KeyType.KEY_PAIR);
            // 云空间没有查询到云端HiLink ID，则创建本地HiLink ID并上传云空间
            byte[] cloudHiLinkId = Base64.decode ((String) keyMap.get (authId), Base64.NO_WRAP);
            // Four bytes or fewer can hold at most the version header, so no usable cloud copy
            // exists. In that case local assets are cleared only if the user is registered, cloud
            // keys are kept, and a new HiLink ID is created and uploaded.
            if (cloudHiLinkId.length <= 4) {
                deleteAndCreateHiLinkId (callback, hichainUserInfo, true);
                return;
            }

            int keyVersion = TrustCircleAdapter.getInstance ()
                .getPrimaryKeyVersion ();
            LogUtil.info (TAG, "sync HiLink ID primary key version is " + keyVersion);
            // A version that is not positive cannot be compared with the cloud header, so the sync fails.
            if (keyVersion <= 0) {
                LogUtil.error (TAG, "sync HiLink ID primary key version is invalid");
                callback.onFinished (ErrorInfo.FAILED.getErrorCode ());
                return;
            }

            // Example: if the cloud header decodes to 5 and the trust circle reports 6, the
            // versions differ, so cloud keys are deleted too and a new HiLink ID is created. If
            // both are 6, the blob after the header is imported instead.
            byte[] preHead = Arrays.copyOfRange (cloudHiLinkId, 0, 4);
            int oldKeyVersion = CommonUtil.bytesToInt (preHead);
            LogUtil.info (TAG, "sync HiLink ID old primary key version is " + oldKeyVersion);
            if (keyVersion != oldKeyVersion) {
                deleteAndCreateHiLinkId (callback, hichainUserInfo, false);
            }
            else {
                // 主密钥版本一致则根据云端HiLink ID导入HiLink ID至本端
                if (syncHiLinkIdToLocal (hichainUserInfo, cloudHiLinkId)) {
                    callback.onFinished (ErrorInfo.SUCCESS.getErrorCode ());
                }
                else {
                    callback.onFinished (ErrorInfo.FAILED.getErrorCode ());
                }
            }
        }
        catch (BusinessException e) {
            LogUtil.error (TAG, "sync HiLink ID BusinessException " + e.getDescription ());
            callback.onFinished (ErrorInfo.FAILED.getErrorCode ());
        }
    }

    @Override
    public boolean importHiLinkId (@NonNull byte[] hiLinkIdBlob, @NonNull String pin) {
        return true;
    }

    /**
     * Imports a peer's auth info blob into device-auth under the local auth ID as owner, using the
     * type value the caller picked. Any non-zero result is logged in hex and returned as false.
     */
    @Override
    public boolean importAuthInfo (AuthInfo authInfo, AuthInfoType authInfoType) {
        LogUtil.info (TAG, "start importAuthInfo");
        if (!isAdapterInited ()) {
            return false;
        }

        if (authInfo == null || authInfoType == null) {
            LogUtil.error (TAG, "import authInfo failed, input parameters are invalid");
            return false;
        }
        IdentityInfo localIdentityInfoAfterInit = getLocalIdentityInfoAfterInit ();

        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .importAuthInfo ("IOT_SECURITY", localIdentityInfoAfterInit.getAuthIdBytes (),
                authInfoType.getValue (), authInfo.getAuthInfoBlob ());
        if (result != 0) {
            LogUtil.error (TAG, "import authInfo failed, result is " + CommonUtil.intToHex (result));
            return false;
        }
        LogUtil.info (TAG, "import authInfo success.");
        return true;
    }

    /**
     * Exports what device-auth holds for the given identity, relative to the local auth ID, and
     * wraps it in an AuthInfo with that same identity. Every failure is signalled by throwing:
     * UNINITIALIZED before init, and EXPORT_AUTH_INFO_ERROR for null arguments or a non-zero
     * device-auth result.
     */
    @Override
    public AuthInfo exportAuthInfo (IdentityInfo identityInfo, AuthInfoType authInfoType)
        throws com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException {
        LogUtil.info (TAG, "start exportAuthInfo");
        if (!isAdapterInited ()) {
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.UNINITIALIZED);
        }

        if (identityInfo == null) {
            LogUtil.error (TAG, "identityInfo is null");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.EXPORT_AUTH_INFO_ERROR);
        }

        if (authInfoType == null) {
            LogUtil.error (TAG, "authInfo type is null");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.EXPORT_AUTH_INFO_ERROR);
        }

        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (identityInfo.getAuthIdBytes ());
        userInfo.setUserType (identityInfo.getIdentityTypeValue ());
        userInfo.setServiceType ("IOT_SECURITY");

        IdentityInfo localIdentity = getLocalIdentityInfoAfterInit ();
        ExportResult exportResult = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .exportAuthInfo (userInfo, localIdentity.getAuthIdBytes (), authInfoType.getValue ());
        if (exportResult.getResult () != 0) {
            LogUtil.error (TAG, "export authInfo failed, result is " + CommonUtil.intToHex (exportResult.getResult ()));
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.EXPORT_AUTH_INFO_ERROR);
        }

        LogUtil.info (TAG, "exportAuthInfo success");
        return new AuthInfo (identityInfo, exportResult.getAuthInfoBlob ());
    }

    /**
     * A HiLink ID registered with device-auth counts as present; otherwise the local asset store
     * decides, so either store is enough for true.
     */
    @Override
    public boolean isHiLinkIdExist () {
        if (!isAdapterInited ()) {
            return false;
        }

        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (getLocalIdentityInfoAfterInit ().getAuthIdBytes ());
        userInfo.setServiceType ("IOT_SECURITY");
        userInfo.setUserType (1);
        if (HiChainDeviceAuthManager.getDeviceAuthManager ()
            .isRegistered (userInfo)) {
            return true;
        }

        return LocalHiLinkAssetMgmt.getInstance ()
            .isHiLinkIdExist ();
    }

    /**
     * Uses the same order as isHiLinkIdExist. A device-auth registration means the ID is not
     * temporary, and only an unregistered local user defers to the local asset store.
     */
    @Override
    public boolean isTempHiLinkId () {
        if (!isAdapterInited ()) {
            return false;
        }

        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (getLocalIdentityInfoAfterInit ().getAuthIdBytes ());
        userInfo.setServiceType ("IOT_SECURITY");
        userInfo.setUserType (1);
        if (HiChainDeviceAuthManager.getDeviceAuthManager ()
            .isRegistered (userInfo)) {
            return false;
        }

        return LocalHiLinkAssetMgmt.getInstance ()
            .isTempHiLinkId ();
    }

    /**
     * Starts cloning the local HiLink ID to the peer, with bind's validation and acceptance check.
     * No PIN is involved: device-auth receives only the parameter and the derived key length.
     */
    @Override
    public void cloneHiLinkId (@NonNull IdentityInfo peerIdentityInfo, @NonNull OperationCallback operationCallback) {
        if (operationCallback == null) {
            LogUtil.error (TAG, "cloneHiLinkId callback is null");
            return;
        }

        if (peerIdentityInfo == null) {
            LogUtil.error (TAG, "cloneHiLinkId peer identity info is null");
            operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
            return;
        }

        LogUtil.info (TAG,
            "start cloneHiLinkId, peer authId = " + FuzzUtil.fuzzBytes (peerIdentityInfo.getAuthIdBytes ()));

        // 判断加密适配能力类是否初始化
        if (!checkInitStatus (operationCallback)) {
            return;
        }

        OperationParameter operationParameter = getOperationParam (null, operationCallback, peerIdentityInfo);
        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .cloneHomeId (operationParameter, KeyVersionConfig.CURRENT_VERSION
                .getDerivedKeyLen ());
        if (result == -2147483642) {
            LogUtil.info (TAG, "cloneHiLinkId is accepted");
            return;
        }

        LogUtil.error (TAG, "cloneHiLinkId result is " + CommonUtil.intToHex (result));
        operationCallback.onFinished (new OperationResult (ErrorInfo.FAILED));
    }

    /**
     * Needs neither initialisation nor a context. Example: a property value of "24" or higher
     * returns true and "23" returns false. An empty or non-numeric value makes parseInt throw
     * NumberFormatException, which is logged and also returns false.
     */
    @Override
    public boolean isSupportCloneHiLinkId () {
        String api_level = SystemPropertiesEx.get (PROPERTY_BUILD_EMUI_API_LEVEL);
        LogUtil.info (TAG, "api_level: " + api_level);

        // EMUI API 级别不低于 PLATO 时支持克隆 HiLink ID
        try {
            int result = Integer.parseInt (api_level);
            if (result >= PROPERTY_BUILD_EMUI_API_PLATO) {
                return true;
            }
        }
        catch (NumberFormatException e) {
            LogUtil.error (TAG, "the type format is error");
        }

        return false;
    }

    /**
     * Initialises device-auth from the given context, so it works without initExtraInfo, and it
     * does not store that context. It removes the identity's registration under IOT_SECURITY;
     * failures are only logged, since the method returns nothing.
     */
    @Override
    public void unregisterLocalUser (@NonNull Context context, @NonNull IdentityInfo identityInfo) {
        LogUtil.info (TAG, "start unregisterLocalUser");
        if (context == null || identityInfo == null) {
            LogUtil.warn (TAG, "invalid param");
            return;
        }
        if (!HiChainDeviceAuthManager.init (context)) {
            LogUtil.error (TAG, "unregisterLocalUser init HiChainDeviceAuthManager failed");
            return;
        }

        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (identityInfo.getAuthIdBytes ());
        userInfo.setUserType (identityInfo.getIdentityTypeValue ());
        userInfo.setServiceType ("IOT_SECURITY");
        int unregisterLocalUserResult = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .unregisterLocalUser (userInfo);
        if (unregisterLocalUserResult == 0) {
            LogUtil.info (TAG, "unregisterLocalUser success");
            return;
        }

        LogUtil.error (TAG, "unregisterLocalUser failed, result is " + CommonUtil.intToHex (unregisterLocalUserResult));
    }

    /**
     * Deletes the peer key on this device only and leaves cloud storage untouched, unlike
     * deletePublicKey, which removes the cloud copy first.
     */
    @Override
    public boolean clearPublicKeyInLocal (IdentityInfo identityInfo) {
        if (!isAdapterInited ()) {
            return false;
        }
        if (identityInfo == null) {
            LogUtil.error (TAG, "delete public key identity info is null");
            return false;
        }

        LogUtil.info (TAG, "start clearPublicKeyInLocal authId = " + FuzzUtil.fuzzBytes (
            identityInfo.getAuthIdBytes ()));

        // 删除本地对方公钥
        return deletePublicKeyInLocal (identityInfo);
    }

    /**
     * Deletes a peer's public key from cloud storage and then locally. The key type follows the
     * identity type, and shared devices override either choice. Identity types other than DEVICE
     * and USER return false before anything is deleted.
     */
    @Override
    public boolean deletePublicKey (IdentityInfo identityInfo) {
        // 判断加密适配能力类是否初始化
        if (!isAdapterInited ()) {
            return false;
        }
        if (identityInfo == null) {
            LogUtil.error (TAG, "delete public key identity info is null");
            return false;
        }

        LogUtil.info (TAG, "start deletePublicKey authId = " + FuzzUtil.fuzzBytes (identityInfo.getAuthIdBytes ()));
        KeyType keyType;
        if (identityInfo.getIdentityType () == IdentityType.DEVICE) {
            keyType = KeyType.DEVICE_PUBLIC_KEY;
        }
        else if (identityInfo.getIdentityType () == IdentityType.USER) {
            keyType = KeyType.USER_PUBLIC_KEY;
        }
        else {
            LogUtil.error (TAG, "deletePublicKey unsupported identity type");
            return false;
        }

        // 共享设备使用单独的公钥类型
        if (identityInfo.isSharedDeviceInfo ()) {
            keyType = KeyType.SHARE_DEVICE_PUBLIC_KEY;
        }


        // The cloud deletion comes first, so a BusinessException returns false and leaves the
        // local key in place.
        try {
            if (keyType == KeyType.USER_PUBLIC_KEY) {
                deleteThirdPartyPublicKey (identityInfo.getAuthId ());
            }
            // 删除云空间的对方公钥
            CloudOperateAdapterImpl.getInstance ()
                .deleteKey (identityInfo.getAuthId (), keyType);
        }
        catch (BusinessException e) {
            LogUtil.error (TAG, "deletePublicKey BusinessException " + e.getDescription ());
            return false;
        }

        // 删除本地对方公钥
        return deletePublicKeyInLocal (identityInfo);
    }

    /**
     * Clears HiLink assets, then creates a fresh HiLink ID, and reports SUCCESS or FAILED through
     * the callback exactly once. With deleteLocalOnly set, assets are cleared only when the local
     * user is registered, and cloud keys are kept. Otherwise deleteHiLinkAsset also deletes the
     * cloud keys. A failed deletion reports FAILED without any attempt to create.
     */
    private void deleteAndCreateHiLinkId (SyncHiLinkIdCallback callback, UserInfo hichainUserInfo,
        boolean deleteLocalOnly) {
        boolean deleteAssetResult = true;
        if (deleteLocalOnly) {
            // 只删除本地密钥的场景需要判断密钥是否注册
            if (HiChainDeviceAuthManager.getDeviceAuthManager ()
                .isRegistered (hichainUserInfo)) {
                deleteAssetResult = deleteHiLinkAsset (callback, true);
            }
        }
        else {
            deleteAssetResult = deleteHiLinkAsset (callback, false);
        }
        if (!deleteAssetResult) {
            callback.onFinished (ErrorInfo.FAILED.getErrorCode ());
            return;
        }
        // createHiLinkId needs the local identity's auth ID string for registration, export and
        // upload, which the user info passed in does not carry.
        IdentityInfo localIdentityInfo = getLocalIdentityInfoAfterInit ();
        if (createHiLinkId (hichainUserInfo, localIdentityInfo)) {
            callback.onFinished (ErrorInfo.SUCCESS.getErrorCode ());
        }
        else {
            callback.onFinished (ErrorInfo.FAILED.getErrorCode ());
        }
    }

    /**
     * Registers a new local user in device-auth, enables auth info export, exports the HiLink ID
     * for the local account, prefixes the primary key version and uploads the result as the
     * KEY_PAIR key. Returns true without doing anything when the trust circle is not opened. Any
     * failure after registration unregisters the user in the finally block, so device-auth does
     * not keep an ID that the cloud lacks.
     */
    private boolean createHiLinkId (@NonNull UserInfo hichainUserInfo, @NonNull IdentityInfo identityInfo) {
        // 主密钥没有保存的场景，不创建HiLink ID.
        if (!TrustCircleAdapter.getInstance ()
            .isTrustCircleOpened (true)) {
            LogUtil.warn (TAG, "create HiLink ID the trust circle not opened, do nothing");
            return true;
        }
        LogUtil.info (TAG, "create HiLink ID");
        // Starts as true so that every exit after a successful registration, whether an early
        // return or an exception, triggers the unregister. Only the failed registration and the
        // completed upload clear it.
        boolean isNeedUnregister = true;
        try {
            int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
                .registerNewUser (hichainUserInfo, SYNC_TYPE, identityInfo.getAuthId (), null);
            if (result != 0) {
                LogUtil.error (TAG,
                    "create HiLink ID failed, return code is " + CommonUtil.intToHex (result));
                // 注册失败时本地没有HiLink ID，无需清除
                isNeedUnregister = false;
                return false;
            }
            // This step records mKeyAlias, which encryption needs afterwards; if it fails, the new
            // registration is undone.
            if (!enableAuthInfoExport (hichainUserInfo)) {
                return false;
            }
            // With an identity and no PIN, the bundle selects export type 3 with the local auth ID
            // as account, the same options syncHiLinkIdToLocal imports with.
            Bundle options = buildExportHomeIdBundle (null, identityInfo);
            ExportResult exportResult = HiChainDeviceAuthManager.getDeviceAuthManager ()
                .exportHomeId (hichainUserInfo, options);
            if (exportResult.getResult () != 0) {
                LogUtil.error (TAG, "create HiLink ID export HiLink ID failed, result is " + CommonUtil.intToHex (
                    exportResult.getResult ()));
                return false;
            }
            byte[] exportHiLinkId = exportResult.getAuthInfoBlob ();
            final int primaryKeyVersion = TrustCircleAdapter.getInstance ()
                .getPrimaryKeyVersion ();
            LogUtil.info (TAG, "create HiLink ID primary key version is " + primaryKeyVersion);
            // syncHiLinkId rejects a non-positive local version, so such a prefix is never
            // uploaded. Creation fails here and the registration is undone.
            if (primaryKeyVersion <= 0) {
                LogUtil.error (TAG, "create HiLink ID the primary key version is invalid");
                return false;
            }

            byte[] primaryKeyVersionByteArr = CommonUtil.intToBytes (primaryKeyVersion);

            byte[] hiLinkId = CommonUtil.concatenateAll (primaryKeyVersionByteArr, exportHiLinkId);
            CloudOperateAdapterImpl.getInstance ()
                .uploadKey (identityInfo.getAuthId (), KeyType.KEY_PAIR, hiLinkId, false);
            LogUtil.info (TAG, "create HiLink ID upload HiLink ID success");
            isNeedUnregister = false;
            return true;
        }
        catch (BusinessException e) {
            LogUtil.error (TAG, "create HiLink ID upload HiLink ID BusinessException " + e.getDescription ());
            return false;
        }
        finally {
            // 创建或备份失败需要清除本地HiLink ID，防止云空间与本地数据不一致
            if (isNeedUnregister) {
                int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
                    .unregisterLocalUser (hichainUserInfo);
                LogUtil.info (TAG, "create HiLink ID unregister result is "
                    + CommonUtil.intToHex (result));
            }
        }
    }

    /**
     * Clears HiLink state in a fixed order: first the devices found among the cloud device public
     * keys, deleted through the callback; then, unless isLocalOnly is set, the cloud keys; then
     * the local device-auth registration, the sessions and the local asset store. The first
     * failure returns false and skips every later step, so sessions and the local store are
     * removed only after all earlier steps succeed.
     */
    private boolean deleteHiLinkAsset (SyncHiLinkIdCallback callback, boolean isLocalOnly) {
        LogUtil.info (TAG, "delete HiLink device");
        try {
            // 通过空的authId查询该用户下所有设备的公钥
            Set<String> keys = CloudOperateAdapterImpl.getInstance ()
                .queryKey (null, KeyType.DEVICE_PUBLIC_KEY)
                .keySet ();
            // An empty key set skips the callback entirely, so having no devices does not count as
            // a failure.
            LogUtil.info (TAG, "delete HiLink device size is " + keys.size ());
            if (!keys.isEmpty ()) {
                if (!callback.deleteDevices (keys)) {
                    LogUtil.error (TAG, "delete HiLink device failed");
                    return false;
                }
                LogUtil.info (TAG, "delete HiLink device success");
            }
        }
        catch (BusinessException e) {
            LogUtil.error (TAG, "delete HiLink device BusinessException " + e.getDescription ());
            return false;
        }

        LogUtil.info (TAG, "delete HiLink asset");
        // 需要从服务器端删除HiLink ID
        if (!isLocalOnly) {
            try {
                LogUtil.info (TAG, "delete HiLink asset from cloud");
                CloudOperateAdapterImpl.getInstance ()
                    .deleteKey (null, null);
            }
            catch (BusinessException e) {
                LogUtil.info (TAG, "delete HiLink asset from cloud BusinessException " + e.getDescription ());
                return false;
            }
        }

        // Unregistering only when the user is registered means an already unregistered local user
        // is not treated as an error.
        IdentityInfo identityInfo = getLocalIdentityInfoAfterInit ();
        UserInfo userInfo = new UserInfo ();
        userInfo.setAuthId (identityInfo.getAuthIdBytes ());
        userInfo.setUserType (identityInfo.getIdentityTypeValue ());
        userInfo.setServiceType ("IOT_SECURITY");

        if (HiChainDeviceAuthManager.getDeviceAuthManager ()
            .isRegistered (userInfo)) {
            // 删除本地HiLink ID
            int unregisterResult = HiChainDeviceAuthManager.getDeviceAuthManager ()
                .unregisterLocalUser (userInfo);
            if (unregisterResult != 0) {
                LogUtil.error (TAG, "delete HiLink asset unregisterLocalUser failed, result is " + CommonUtil.intToHex (
                    unregisterResult));
                return false;
            }
            LogUtil.info (TAG, "delete HiLink asset unregisterLocalUser success");
        }

        // 删除会话密钥
        SessionManager.getInstance ()
            .removeSessions ();
        // 销毁本地 HiLink 资产
        LocalHiLinkAssetMgmt.getInstance ()
            .destroy ();
        LogUtil.info (TAG, "finish delete HiLink asset");
        return true;
    }

    /**
     * Imports the cloud HiLink ID into device-auth after dropping the four-byte version header,
     * then enables auth info export so that mKeyAlias is set. The caller has already required more
     * than four bytes, so, for example, a 100-byte blob imports its last 96 bytes. Returns true
     * without importing when the trust circle is not opened. If enabling export fails after the
     * import, the user is unregistered again and false is returned.
     */
    private boolean syncHiLinkIdToLocal (UserInfo userInfo, byte[] keyValue) {
        LogUtil.info (TAG, "sync HiLink ID to local");
        // 主密钥没有保存的场景，不导入云空间HiLink ID.
        if (!TrustCircleAdapter.getInstance ()
            .isTrustCircleOpened (true)) {
            LogUtil.info (TAG, "sync HiLink ID the trust circle not opened, do nothing");
            return true;
        }
        // 跳过开头4字节的主密钥版本
        byte[] keyInfo = Arrays.copyOfRange (keyValue, 4,
            keyValue.length);
        // Export type 3 with the local auth ID as account matches what buildExportHomeIdBundle
        // produces for an identity, which are the options createHiLinkId exports with.
        Bundle options = BundleBuilder.createWithInt ("homeIdExportType", 3);
        options.putString ("homeIdExportAccount", getLocalIdentityInfoAfterInit ().getAuthId ());
        int result = HiChainDeviceAuthManager.getDeviceAuthManager ()
            .importHomeId ("IOT_SECURITY", keyInfo, options);
        if (result != 0) {
            LogUtil.error (TAG, "sync HiLink ID to local import HiLink ID failed, return code is " + CommonUtil
                .intToHex (result));
            return false;
        }
        LogUtil.info (TAG, "sync HiLink ID to local import HiLink ID success");

        if (!enableAuthInfoExport (userInfo)) {
            int unregisterResult = HiChainDeviceAuthManager.getDeviceAuthManager ()
                .unregisterLocalUser (userInfo);
            LogUtil.info (TAG,
                "sync HiLink ID to local unregister result is " + CommonUtil.intToHex (unregisterResult));
            return false;
        }
        return true;
    }

    /**
     * Stores device-auth's alias in mKeyAlias and returns whether it is non-empty, so a failure
     * overwrites any earlier alias. NoSuchMethodError is caught so that, without this call in
     * device-auth, create and import fail through the normal false path.
     */
    private boolean enableAuthInfoExport (@NonNull UserInfo userInfo) {
        try {
            // 使能认证信息导出，并记录返回的密钥别名
            mKeyAlias = HiChainDeviceAuthManager.getDeviceAuthManager ()
                .enableAuthInfoExport (userInfo);
            if (CommonUtil.isEmpty (mKeyAlias)) {
                LogUtil.error (TAG, "enable auth info export failed");
                return false;
            }
            LogUtil.info (TAG, "enable auth info export success");
            return true;
        }
        // 当前HiChain版本不支持该接口
        catch (NoSuchMethodError e) {
            LogUtil.error (TAG, "enable auth info export failed, hichain not support");
            return false;
        }
    }

    /**
     * Builds the home ID export options: a PIN selects type 4, and an identity selects type 3 with
     * its auth ID as account. If both are given, the identity's type replaces the PIN's because
     * the same key is written last, but the PIN stays in the bundle; if neither is given, the
     * bundle is empty. Callers here always pass exactly one of them.
     */
    private Bundle buildExportHomeIdBundle (@Nullable String pin, @Nullable IdentityInfo wiseIdentityInfo) {
        Bundle bundle = new Bundle ();
        if (pin != null) {
            bundle.putInt ("homeIdExportType", 4);
            bundle.putString ("homeIdExportPin", pin);
        }
        if (wiseIdentityInfo != null) {
            bundle.putInt ("homeIdExportType", 3);
            bundle.putString ("homeIdExportAccount", wiseIdentityInfo.getAuthId ());
        }

        return bundle;
    }

    /**
     * Runs one encrypt (purpose 1) or decrypt (purpose 2) through HwAssetManager with the key
     * named by mKeyAlias. It needs the context from initExtraInfo and the alias from
     * enableAuthInfoExport. Either one missing throws ASSET_OPERATE_ERROR, as do a null result, a
     * non-zero result code and an empty result list.
     */
    private byte[] operateAsset (byte[] srcData, int purpose)
        throws com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException {
        if (mContext == null) {
            LogUtil.error (TAG, "asset operate failed, mContext is null");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.ASSET_OPERATE_ERROR);
        }
        if (CommonUtil.isEmpty (mKeyAlias)) {
            LogUtil.error (TAG, "asset operate failed, mKeyAlias is empty");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.ASSET_OPERATE_ERROR);
        }

        Bundle bundle = new Bundle ();
        bundle.putInt (HwAssetManager.BUNDLE_KEY_PURPOSE, purpose);
        bundle.putByteArray (HwAssetManager.BUNDLE_SRC_DATA, srcData);
        // The alias bytes are passed as lowercase hexadecimal, and Locale.ENGLISH keeps the case
        // mapping independent of the device locale. For example, if toHexString yields "0AFF", the
        // alias becomes "0aff".
        String asset = CommonUtil.toHexString (mKeyAlias)
            .toLowerCase (Locale.ENGLISH);
        LogUtil.info (TAG, "asset operate alias is " + FuzzUtil.fuzzString (asset));
        bundle.putString (HwAssetManager.BUNDLE_ALIAS, asset);
        // The algorithm, length, digest, block mode, padding and asset type values are fixed, so
        // encryption and decryption send identical settings for a given alias.
        bundle.putInt (HwAssetManager.BUNDLE_KEY_ALGO_TYPE, 32);
        bundle.putInt (HwAssetManager.BUNDLE_KEY_LENGTH, 256);
        bundle.putInt (HwAssetManager.BUNDLE_KEY_DIGEST_ALGO, 5);
        bundle.putInt (HwAssetManager.BUNDLE_KEY_BLOCKMODE, 31);
        bundle.putInt (HwAssetManager.BUNDLE_KEY_PADDING, 64);
        bundle.putInt (HwAssetManager.BUNDLE_ASSETTYPE, 4);
        // The creator string identifies the device-auth package by its signing public key. A
        // failure in getKeyCreator throws GET_KEY_CREATOR_ERROR and aborts the operation before
        // HwAssetManager is called.
        bundle.putString (HwAssetManager.BUNDLE_DATA_CREATOR, getKeyCreator ());

        HwAssetManager.AssetResult assetResult = HwAssetManager.getInstance ()
            .assetOperate (mContext, bundle);
        if (assetResult == null) {
            LogUtil.error (TAG, "asset operate failed, assetResult is null");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.ASSET_OPERATE_ERROR);
        }
        if (assetResult.resultCode != 0) {
            LogUtil.error (TAG, "asset operate failed, result is " + assetResult.resultCode);
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.ASSET_OPERATE_ERROR);
        }
        if (assetResult.resultInfo == null || assetResult.resultInfo.isEmpty ()) {
            LogUtil.error (TAG, "asset operate failed, resultInfo is empty");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.ASSET_OPERATE_ERROR);
        }
        // Only the first result entry is used. ISO-8859-1 maps each character from 0 to 255 to a
        // single byte, so the string converts back to bytes one for one.
        return ((String) assetResult.resultInfo.get (0))
            .getBytes (StandardCharsets.ISO_8859_1);
    }

    /**
     * Builds a JSON object that names the device-auth package and gives the string form of the
     * public key from its first signing certificate. Certificate, JSON and missing-package errors
     * are logged and fall through to the final throw. A SecurityException thrown inside the try is
     * not among the caught types, so it propagates directly. Either way, the finally block closes
     * the stream if one was opened.
     */
    private String getKeyCreator ()
        throws com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException {
        InputStream inputStream = null;
        try {
            PackageManager packageManager = mContext.getPackageManager ();
            if (packageManager == null) {
                LogUtil.error (TAG, "get key creator the packageManager is null");
                throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                    ErrorInfo.GET_KEY_CREATOR_ERROR);
            }

            // GET_SIGNING_CERTIFICATES is the flag that fills signingInfo, which
            // getSignatureByPackageInfo reads.
            PackageInfo packageInfo = packageManager.getPackageInfo ("com.huawei.deviceauth",
                PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo == null) {
                LogUtil.error (TAG, "get key creator the packageInfo is null");
                throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                    ErrorInfo.GET_KEY_CREATOR_ERROR);
            }

            byte[] signature = getSignatureByPackageInfo (packageInfo);
            inputStream = new ByteArrayInputStream (signature);
            Certificate certificate = CertificateFactory.getInstance ("X.509")
                .generateCertificate (inputStream);
            if (certificate == null || certificate.getPublicKey () == null) {
                LogUtil.error (TAG, "get key creator the certificate is invalid");
                throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                    ErrorInfo.GET_KEY_CREATOR_ERROR);
            }

            String publicKey = certificate.getPublicKey ()
                .toString ();
            JSONObject jsonObject = new JSONObject ();
            jsonObject.put ("Package", "com.huawei.deviceauth");
            jsonObject.put ("Pubkey", publicKey);
            return jsonObject.toString ();
        }
        catch (CertificateException e) {
            LogUtil.error (TAG, "get key creator CertificateException");
        }
        catch (JSONException e) {
            LogUtil.error (TAG, "get key creator JSONException");
        }
        catch (PackageManager.NameNotFoundException e) {
            LogUtil.error (TAG, "get key creator NameNotFoundException");
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close ();
                }
            }
            catch (IOException e) {
                LogUtil.error (TAG, "get key creator IOException");
            }
        }

        throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
            ErrorInfo.GET_KEY_CREATOR_ERROR);
    }

    /**
     * Returns the encoded first signer of the package's APK contents. A null signingInfo, an empty
     * signer array or a null first entry throws GET_KEY_CREATOR_ERROR.
     */
    private byte[] getSignatureByPackageInfo (PackageInfo packageInfo)
        throws com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException {
        Signature[] signatures = null;
        SigningInfo signingInfo = packageInfo.signingInfo;
        if (signingInfo != null) {
            signatures = signingInfo.getApkContentsSigners ();
        }

        if (signatures == null || signatures.length == 0 || signatures[0] == null) {
            LogUtil.error (TAG, "get key creator the signatures is empty");
            throw new com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException (
                ErrorInfo.GET_KEY_CREATOR_ERROR);
        }

        return signatures[0].toByteArray ();
    }

    /**
     * Handles an authorisation message during bind. When business data is present, the session's
     * callback decrypts it, and the UTF-8 plaintext becomes the authorised identity, typed as
     * DEVICE. An empty decryption result returns early, so that message's security data never
     * reaches device-auth. Without business data, the security data is forwarded directly.
     */
    private void processAuthorizationMsg (PassThroughData data, OperationParameter operationParameter,
        OperationCallback callback) {
        byte[] businessData = data.getBusinessData ();
        if (!CommonUtil.isEmpty (businessData)) {
            byte[] plainBusinessData = callback.decryptBusinessData (businessData);
            if (CommonUtil.isEmpty (plainBusinessData)) {
                LogUtil.error (TAG, "the plainBusinessData is null");
                return;
            }
            IdentityInfo authorizedIdentityInfo =
                new IdentityInfo (new String (plainBusinessData, StandardCharsets.UTF_8), IdentityType.DEVICE);
            callback.setAuthorizedIdentityInfo (authorizedIdentityInfo);
        }
        HiChainDeviceAuthManager.getDeviceAuthManager ()
            .processReceivedData (operationParameter, data.getSecurityData ());
    }

    /**
     * Reports UNINITIALIZED through the callback when the adapter is not initialised, and callers
     * return at once on false. A null callback is only logged.
     */
    private boolean checkInitStatus (OperationCallback operationCallback) {
        if (isAdapterInited ()) {
            return true;
        }
        if (operationCallback == null) {
            LogUtil.error (TAG, "the operationCallback is null.");
            return false;
        }
        operationCallback.onFinished (new OperationResult (ErrorInfo.UNINITIALIZED));
        return false;
    }

    /**
     * Builds the parameter for one device-auth exchange and, as a side effect, registers the
     * callback under its session ID. A null session ID makes a new one, as for operations started
     * here, while incoming messages keep their own ID. The callback is also wrapped in
     * CallbackMethodsImpl as the parameter's handler, and the peer and local auth IDs and identity
     * type values are set.
     */
    private OperationParameter getOperationParam (String sessionId,
        OperationCallback operationCallback, IdentityInfo peerIdentityInfo) {
        if (sessionId == null) {
            sessionId = OperationCallbackMgr.generateSessionId ();
        }

        OperationCallbackMgr.getInstance ()
            .addCallback (sessionId, operationCallback);
        OperationParameter operationParameter = new OperationParameter (sessionId);
        operationParameter.setServiceType ("IOT_SECURITY");
        // 设置回调接口实现
        operationParameter.setCallbackHandler (new CallbackMethodsImpl (operationCallback));
        // 设置对端设备标识
        operationParameter.setPeerId (peerIdentityInfo.getAuthIdBytes ());
        // 设置对端用户类型
        operationParameter.setPeerType (peerIdentityInfo.getIdentityTypeValue ());
        // 设置本端设备标识
        IdentityInfo selfIdentity = getLocalIdentityInfoAfterInit ();
        operationParameter.setSelfId (selfIdentity.getAuthIdBytes ());
        // 设置本端用户类型
        operationParameter.setSelfType (selfIdentity.getIdentityTypeValue ());

        return operationParameter;
    }
}
