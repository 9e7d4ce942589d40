/*
 * Adapts the security layer to a device-auth manager: it starts key agreement, PIN binding and PIN
 * session requests, feeds received messages back into the manager, and manages trust lists, public
 * keys and the local HiLink ID assets. Each negotiation builds an OperationParameter through
 * getOperationParam, which registers the caller's OperationCallback under a session id in
 * OperationCallbackMgr. processReceivedMsg later uses the session id carried in each message to
 * find that callback again. Cloud key operations go through CloudOperateAdapterImpl, and local ID
 * and data-key operations go through LocalHiLinkAssetMgmt.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.CloudOperateAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallbackMgr;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.AuthInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.PassThroughData;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.AuthInfoType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyVersionConfig;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.HwDeviceAuthManager;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationParameter;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.ExportResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.UserInfo;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;
import com.huawei.iotplatform.security.e2esecurity.openapi.callback.SyncHiLinkIdCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.SessionManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException;
import com.huawei.iotplatform.security.e2esecurity.util.FuzzUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Holds the device-auth manager in its one field, which is assigned only in initExtraInfo. Every
 * method here that uses mTripartiteDeviceAuthManager therefore depends on initExtraInfo having run
 * first. The exception is unregisterLocalUser, which fetches its own instance.
 */
public final class TripartiteSecurityAdapterImpl extends BaseSecurityAdapterImpl {
    // 日志的TAG
    private static final String TAG = "TripartiteSecurityAdapterImpl";

    // HiChain认证能力
    private HwDeviceAuthManager mTripartiteDeviceAuthManager;

    @Override
    public boolean initExtraInfo(@NonNull Context context, @NonNull String accountId,
        @NonNull IdentityInfo identityInfo) {
        LogUtil.info(TAG, "start init extra adapter");
        // Stores the manager instance that later calls use; the method returns true whatever it is
        // given.
        mTripartiteDeviceAuthManager = HwDeviceAuthManager.getInstance(context);
        return true;
    }

    @Override
    public boolean isContinue() {
        return true;
    }

    // 发起STS密钥协商
    @Override
    public void negotiateSts(IdentityInfo tripartiteIdentityInfo,
        final OperationCallback tripartiteOperationCallback) {
        // With no callback there is nowhere to report a result, so the request is only logged and
        // dropped; every later failure is reported through onFinished.
        if (tripartiteOperationCallback == null) {
            LogUtil.error(TAG, "negotiateSts callback is null");
            return;
        }

        // 校验入参是否合法
        if (tripartiteIdentityInfo == null) {
            LogUtil.error(TAG, "negotiateSts peer identity info is null");
            tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
            return;
        }

        LogUtil.info(TAG, "start negotiateSts, peer authId = "
            + FuzzUtil.fuzzBytes(tripartiteIdentityInfo.getAuthIdBytes()));

        // 校验适配层是否初始化成功
        if (!checkInitStatus(tripartiteOperationCallback)) {
            return;
        }

        // 获取OperationParameter，用于传递给HiChain SDK的协商接口
        OperationParameter operationParameter =
            getOperationParam(null, tripartiteOperationCallback, tripartiteIdentityInfo);

        // No PIN is passed for plain key agreement, unlike bind and getSessionKeyWithPin, which
        // hand the caller's PIN to the manager.
        int result = mTripartiteDeviceAuthManager.authenticatePeer(
             operationParameter, null, KeyVersionConfig.CURRENT_VERSION.getDerivedKeyLen());
        // -2147483642 is the one value accepted as a started request, and onFinished is not called
        // on it, so the final result must come through the handler installed by getOperationParam.
        // Any other code ends the request at once with FAILED.
        if (result == -2147483642) {
            LogUtil.info(TAG, "negotiateSts result is success");
            return;
        }

        LogUtil.error(TAG, "negotiateSts result is " + CommonUtil.intToHex(result));
        tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
    }

    /**
     * 大云绑定密钥协商，调用sdk发送PIN码/验证PIN码
     * @param pin pin码
     */
    @Override
    public void bind(final String pin, IdentityInfo tripartiteIdentityInfo,
            final OperationCallback tripartiteOperationCallback) {
        // Same guard order as negotiateSts: callback, then PIN, then peer identity, then adapter
        // state. Each failure after the first is reported through the callback.
        if (tripartiteOperationCallback == null) {
            LogUtil.error(TAG, "bind operation, callback is null");
            return;
        }
        // 校验入参是否合法
        if (TextUtils.isEmpty(pin)) {
            LogUtil.error(TAG, "bind operation, pin is null");
            tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
            return;
        }
        if (tripartiteIdentityInfo == null) {
            LogUtil.error(TAG, "bind operation, peer identity info is null");
            tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
            return;
        }

        LogUtil.info(TAG, "start bind, peer authId = " + FuzzUtil.fuzzBytes(tripartiteIdentityInfo.getAuthIdBytes()));

        // 校验适配层是否初始化成功
        if (!checkInitStatus(tripartiteOperationCallback)) {
            return;
        }

        // 获取OperationParameter，用于传递给HiChain SDK的协商接口
        OperationParameter operationParameter =
            getOperationParam(null, tripartiteOperationCallback, tripartiteIdentityInfo);

        // The PIN goes to bindPeer together with the derived key length of
        // KeyVersionConfig.CURRENT_VERSION.
        int result = mTripartiteDeviceAuthManager.bindPeer(
            operationParameter, pin, KeyVersionConfig.CURRENT_VERSION.getDerivedKeyLen());
        if (result == -2147483642) {
            LogUtil.info(TAG, "bind result is success");
            return;
        }

        LogUtil.error(TAG, "bind result is " + CommonUtil.intToHex(result));
        tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
    }

    /**
     * 大云密钥协商，直接获取session
     * @param pin pin
     * @param tripartiteIdentityInfo peer身份信息
     */
    @Override
    public void getSessionKeyWithPin(final String pin, IdentityInfo tripartiteIdentityInfo,
            final OperationCallback tripartiteOperationCallback) {
        // Mirrors bind except for the manager call: getSessionKeyWithPin asks for a session key
        // with the PIN instead of binding.
        if (tripartiteOperationCallback == null) {
            LogUtil.error(TAG, "get session key with pin, callback is null");
            return;
        }

        // 校验入参是否合法
        if (TextUtils.isEmpty(pin)) {
            LogUtil.error(TAG, "get session key with pin, pin is null");
            tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
            return;
        }
        if (tripartiteIdentityInfo == null) {
            LogUtil.error(TAG, "get session key with pin, peer identity info is null");
            tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
            return;
        }

        LogUtil.info(TAG, "start get session key with pin, peer authId = "
            + FuzzUtil.fuzzBytes(tripartiteIdentityInfo.getAuthIdBytes()));

        // 校验适配层是否初始化成功
        if (!checkInitStatus(tripartiteOperationCallback)) {
            return;
        }

        // 获取OperationParameter，用于传递给HiChain SDK的协商接口
        OperationParameter operationParameter =
            getOperationParam(null, tripartiteOperationCallback, tripartiteIdentityInfo);

        int result = mTripartiteDeviceAuthManager.getSessionKeyWithPin(
            operationParameter, pin, KeyVersionConfig.CURRENT_VERSION.getDerivedKeyLen());
        // As in bind, only -2147483642 leaves the outcome to the installed handler; any other code
        // is reported here as FAILED.
        if (result == -2147483642) {
            LogUtil.info(TAG, "get session key with pin result is success");
            return;
        }

        LogUtil.error(TAG, "get session key with pin result is " + CommonUtil.intToHex(result));
        tripartiteOperationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
    }

    /**
     * 调用Hichain的SDK，处理验签流程的数据。
     * @param jsonObject   Hichain交互的JSON报文
     * @param tripartiteIdentityInfo peer 身份信息
     */
    @Override
    public void processReceivedMsg(final @NonNull JSONObject jsonObject, @NonNull final IdentityInfo tripartiteIdentityInfo,
        @NonNull OperationCallback operationCallback) {
        // With a null callback there is no way to report, so only a log line is written.
        if (jsonObject == null || tripartiteIdentityInfo == null || operationCallback == null) {
            LogUtil.error(TAG, "processReceivedMsg input is invalid");
            return;
        }

        // 校验适配层是否初始化成功
        if (!checkInitStatus(operationCallback)) {
            return;
        }

        // The JSON is parsed once into PassThroughData. Its session id ties this message to a
        // negotiation, and its message type picks the handling below.
        PassThroughData tripartitePassThroughData = new PassThroughData().fromJson(jsonObject);
        String sessionId = tripartitePassThroughData.getSessionId();
        int msgType = tripartitePassThroughData.getMessageType();
        LogUtil.info(TAG, "processReceivedMsg peer authId = " + FuzzUtil.fuzzBytes(
            tripartiteIdentityInfo.getAuthIdBytes()) + " msgType = " + CommonUtil.intToHex(msgType) + " sessionId = "
            + FuzzUtil.fuzzString(sessionId));

        // Runs before the callback lookup below, and addCallback inside it registers
        // operationCallback under the received session id.
        final OperationParameter operationParameter =
                getOperationParam(sessionId, operationCallback, tripartiteIdentityInfo);

        // 获取OperationCallback，用于处理协商效果
        final OperationCallback finalOperationCallback =
            OperationCallbackMgr.getInstance().getCallback(sessionId);
        // Without a callback for this session, the message is dropped before it reaches the
        // manager.
        if (finalOperationCallback == null) {
            LogUtil.error(TAG, "processReceivedMsg, the final OperationCallback is null");
            return;
        }

        // v1, v2, v3协商阶段一的报文解析出版本号
        if (msgType == 1 || msgType == 17) {
            // Phase-one types 1 and 17 carry a key version, and agreeClientVersion settles the
            // version stored on the session callback.
            finalOperationCallback.setKeyVersion(KeyVersionConfig.agreeClientVersion(
                tripartitePassThroughData.getKeyVersion()));
        }
        // v1, v2, v3协商阶段二的报文解析出版本号
        if (msgType == 32769 || msgType == 32785) {
            // Phase-two types 32769 and 32785 use agreeServerVersion instead; a message of any
            // other type leaves the stored version as it is.
            finalOperationCallback.setKeyVersion(KeyVersionConfig.agreeServerVersion(
                tripartitePassThroughData.getKeyVersion()));
        }

        // 解析阶段二，是否为同用户身份确认请求
        boolean isSameUserAuthorization = msgType == 32770
            && operationCallback.getOperationType() == OperationType.AUTH_KEY_AGREEMENT;

        // 是否为绑定流程中的授权请求
        boolean isBindAuthorization = msgType == 3
            && operationCallback.getOperationType() == OperationType.BIND;

        // Authorization messages take the special path only when they carry business data; with
        // empty business data they fall through to the plain forward below.
        if ((isSameUserAuthorization || isBindAuthorization)) {
            byte[] businessData = tripartitePassThroughData.getBusinessData();
            if (!CommonUtil.isEmpty(businessData)) {
                processAuthorizationMsg(tripartitePassThroughData, operationParameter,
                        isSameUserAuthorization, businessData, finalOperationCallback);
                return;
            }
        }

        // Every other message hands only its security data to the manager, under the session
        // parameter built above.
        mTripartiteDeviceAuthManager.processReceivedData(operationParameter, tripartitePassThroughData.getSecurityData());
    }

    /**
     * 处理验签流程的数据。
     * @param tripartitePassThroughData   Hichain交互JSON的解析结构
     * @param operationParameter hichain交互参数
     */
    private void processAuthorizationMsg(PassThroughData tripartitePassThroughData, OperationParameter operationParameter,
            boolean isSameUserAuthorization, byte[] businessData, OperationCallback finalOperationCallback) {
        // Same-user requests keep the business data as received on the session callback, then
        // forward the security data.
        if (isSameUserAuthorization) {
            finalOperationCallback.setBusinessData(businessData);
            mTripartiteDeviceAuthManager.processReceivedData(
                    operationParameter, tripartitePassThroughData.getSecurityData());
            return;
        }

        // 1. 解密业务数据
        byte[] plainBusinessData = finalOperationCallback.decryptBusinessData(businessData);
        if (CommonUtil.isEmpty(plainBusinessData)) {
            LogUtil.error(TAG, "the plainBusinessData is null");
            return;
        }

        // 2. 设置授权方的业务身份信息，这里设备ID对应的类型当前只支持设备身份
        finalOperationCallback.setAuthorizedIdentityInfo(
                new IdentityInfo(new String(plainBusinessData, StandardCharsets.UTF_8), IdentityType.DEVICE));

        mTripartiteDeviceAuthManager.processReceivedData(
                operationParameter, tripartitePassThroughData.getSecurityData());
    }

    /**
     * 获取包含业务身份信息的信任设备列表
     * @param tripartiteIdentityType  查询信任列表的身份类型，当前只支持设备对应的身份类型
     * @param userId         用户ID
     * @return 信任设备列表
     */
    @Override
    public List<String> getTrustIds(@NonNull IdentityType tripartiteIdentityType, @NonNull byte[] userId) {
        // An uninitialised adapter or a missing type yields an empty immutable list rather than
        // null.
        if (!isAdapterInited() || tripartiteIdentityType == null) {
            LogUtil.error(TAG, "invalid param");
            return Collections.emptyList();
        }

        // 查询信任设备列表
        return mTripartiteDeviceAuthManager.listTrustPeers(null, "IOT_SECURITY",
                tripartiteIdentityType.getValue(), userId, true);
    }

    /**
     * HiLink ID克隆
     *
     * @param deviceInfo 待克隆设备信息
     * @param operationCallback 回调
     */
    @Override
    public void cloneHiLinkId(@NonNull IdentityInfo deviceInfo,
                              @NonNull OperationCallback operationCallback) {
        if (operationCallback == null) {
            LogUtil.error(TAG, "cloneHiLinkId callback is null");
            return;
        }

        // Cloning is not offered here: any non-null callback is told FAILED, which matches
        // isSupportCloneHiLinkId returning false.
        operationCallback.onFinished(new OperationResult(ErrorInfo.FAILED));
    }

    /**
     * 导出本地克隆HiLink ID后的数据
     *
     * @param pin 连接口令
     * @return 本地ID数据
     */
    @Override
    public byte[] exportHiLinkId(@NonNull String pin) {
        LogUtil.warn(TAG, "tripartite mobile phone can not export HiLink ID");
        // Returns an empty array, never null, so callers can test its length.
        return new byte[0];
    }

    /**
     * 检查HiLink ID是否为临时ID
     * @return 是否为临时ID
     */
    @Override
    public boolean isTempHiLinkId() {
        // Delegates to the LocalHiLinkAssetMgmt singleton. syncHiLinkId and
        // syncSharedDevicePublicKey combine this with isHiLinkIdExist to tell whether a
        // non-temporary ID is held.
        return LocalHiLinkAssetMgmt.getInstance().isTempHiLinkId();
    }

    /**
     * HiLink ID 迁移导入
     * @param hiLinkIdBlob 迁移包
     * @param pin pin
     * @return 是否成功
     */
    @Override
    public boolean importHiLinkId(@NonNull byte[] hiLinkIdBlob, @NonNull String pin) {
        return LocalHiLinkAssetMgmt.getInstance().importHiLinkId(hiLinkIdBlob, pin);
    }

    /**
     * 检测HiLink ID是否存在
     * @return 是否存在
     */
    @Override
    public boolean isHiLinkIdExist() {
        return LocalHiLinkAssetMgmt.getInstance().isHiLinkIdExist();
    }

    /**
     * 判断是否支持HI ID迁移
     * @return 是否支持
     */
    @Override
    public boolean isSupportCloneHiLinkId() {
        return false;
    }

    /**
     * 同步是否信任了对端设备和用户信任了对端用户
     *
     * @param tripartiteIdentityInfo   对端业务身份信息
     * @return 是否信任
     */
    @Override
    public boolean isTrustPeer(IdentityInfo tripartiteIdentityInfo, boolean isLocalOnly) {
        if (!isAdapterInited()) {
            return false;
        }

        if (tripartiteIdentityInfo == null) {
            return false;
        }

        // The peer is described by its auth id bytes, its identity type value and the fixed
        // "IOT_SECURITY" service type. unregisterLocalUser, deletePublicKeyInHiChain and
        // exportAuthInfo build the same triple.
        UserInfo tripartiteUserInfo = new UserInfo();
        tripartiteUserInfo.setAuthId(tripartiteIdentityInfo.getAuthIdBytes());
        tripartiteUserInfo.setUserType(tripartiteIdentityInfo.getIdentityTypeValue());
        tripartiteUserInfo.setServiceType("IOT_SECURITY");

        // A local trust hit returns at once, without any remote call.
        if (mTripartiteDeviceAuthManager.isTrustPeer(tripartiteUserInfo, null, true)) {
            return true;
        }

        // When only local data may be used, or remoteSyncTrustPeer reports failure, the answer
        // stays false. After a successful sync the same local query runs again and its answer is
        // returned.
        if (isLocalOnly || !remoteSyncTrustPeer(tripartiteIdentityInfo)) {
            return false;
        }

        return mTripartiteDeviceAuthManager.isTrustPeer(tripartiteUserInfo, null, true);
    }

    /**
     * 解除注册本地设备。
     * @param context 调用SDK解绑Hichain时使用
     * @param tripartiteIdentityInfo 待解除注册的业务身份信息
     */
    @Override
    public void unregisterLocalUser(@NonNull Context context, @NonNull IdentityInfo tripartiteIdentityInfo) {
        LogUtil.info(TAG, "start unregisterLocalUser");

        // Uses HwDeviceAuthManager.getInstance(context) directly and checks no adapter state, so
        // it can run before initExtraInfo. Success here is 0, not the value the negotiation calls
        // expect.
        if (context == null || tripartiteIdentityInfo == null) {
            LogUtil.warn(TAG, "invalid param");
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setAuthId(tripartiteIdentityInfo.getAuthIdBytes());
        userInfo.setUserType(tripartiteIdentityInfo.getIdentityTypeValue());
        userInfo.setServiceType("IOT_SECURITY");

        int unregisterResult = HwDeviceAuthManager.getInstance(context).unregisterLocalUser(userInfo);
        if (unregisterResult == 0) {
            LogUtil.info(TAG, "unregisterLocalUser success");
            return;
        }

        LogUtil.error(TAG, "unregisterLocalUser failed, result is " + CommonUtil.intToHex(unregisterResult));
    }

    /**
     * 清除本地存储的对端设备或用户的公钥信息。
     * @param tripartiteIdentityInfo 待清除的业务身份信息
     * @return 是否成功
     */
    @Override
    public boolean clearPublicKeyInLocal(IdentityInfo tripartiteIdentityInfo) {
        // Touches only local storage, unlike deletePublicKey, which deletes in the cloud first.
        if (!isAdapterInited()) {
            return false;
        }

        if (tripartiteIdentityInfo == null) {
            LogUtil.error(TAG, "delete public key identity info is null");
            return false;
        }

        LogUtil.info(TAG, "start clearPublicKeyInLocal authId = "
                + FuzzUtil.fuzzBytes(tripartiteIdentityInfo.getAuthIdBytes()));

        return deletePublicKeyInLocal(tripartiteIdentityInfo);
    }

    /**
     * 删除公钥（本地公钥及云端公钥）
     *
     * @param tripartiteIdentityInfo 业务身份信息
     * @return 是否删除成功
     */
    @Override
    public boolean deletePublicKey(IdentityInfo tripartiteIdentityInfo) {
        if (!isAdapterInited()) {
            return false;
        }

        if (tripartiteIdentityInfo == null) {
            LogUtil.error(TAG, "delete public key identity info is null");
            return false;
        }

        LogUtil.info(TAG, "start deletePublicKey authId = "
                + FuzzUtil.fuzzBytes(tripartiteIdentityInfo.getAuthIdBytes()));

        KeyType keyType;
        // Only DEVICE and USER map to a key type. The shared-device flag then overrides either
        // one, so a shared DEVICE identity deletes SHARE_DEVICE_PUBLIC_KEY in the cloud.
        if (tripartiteIdentityInfo.getIdentityType() == IdentityType.DEVICE) {
            keyType = KeyType.DEVICE_PUBLIC_KEY;
        } else if (tripartiteIdentityInfo.getIdentityType() == IdentityType.USER) {
            keyType = KeyType.USER_PUBLIC_KEY;
        } else {
            LogUtil.error(TAG, "deletePublicKey unsupported identity type");
            return false;
        }

        if (tripartiteIdentityInfo.isSharedDeviceInfo()) {
            keyType = KeyType.SHARE_DEVICE_PUBLIC_KEY;
        }

        // A BusinessException from either the third-party or the cloud delete returns false before
        // the local key is touched. The local copy is therefore removed only after the cloud
        // delete succeeds.
        try {
            // 用户公钥需先删除第三方公钥
            if (keyType == KeyType.USER_PUBLIC_KEY) {
                deleteThirdPartyPublicKey(tripartiteIdentityInfo.getAuthId());
            }
            CloudOperateAdapterImpl.getInstance().deleteKey(tripartiteIdentityInfo.getAuthId(), keyType);
        } catch (BusinessException e) {
            LogUtil.error(TAG, "deletePublicKey BusinessException " + e.getDescription());
            return false;
        }

        // The local step also counts a key that is already absent as success.
        return deletePublicKeyInLocal(tripartiteIdentityInfo);
    }

    /**
     * 删除设备公钥
     * @param tripartiteIdentityInfo 业务身份信息
     * @return 删除结果码
     */
    @Override
    public int deletePublicKeyInHiChain(@NonNull IdentityInfo tripartiteIdentityInfo) {
        if (tripartiteIdentityInfo == null) {
            // A null identity yields -268435455 without calling the manager.
            // deletePublicKeyInLocal does not accept this code and returns false for it.
            return -268435455;
        }

        // 删除本地存储的公钥
        UserInfo userInfo = new UserInfo();
        userInfo.setAuthId(tripartiteIdentityInfo.getAuthIdBytes());
        userInfo.setUserType(tripartiteIdentityInfo.getIdentityTypeValue());
        userInfo.setServiceType("IOT_SECURITY");

        // Returns the manager's raw code; callers decide which codes count as success.
        return mTripartiteDeviceAuthManager.deleteLocalAuthInfo(userInfo);
    }

    /**
     * 清除本地存储的对端设备或用户的公钥信息。
     * @param tripartiteIdentityInfo   对端业务身份信息
     * @return 是否成功
     */
    private boolean deletePublicKeyInLocal(IdentityInfo tripartiteIdentityInfo) {
        // 删除本地存储的公钥
        int result = deletePublicKeyInHiChain(tripartiteIdentityInfo);

        if (result == 0) {
            LogUtil.info(TAG, "deletePublicKey success");
            return true;
        }

        // As the log says, these two codes are treated as a missing key, so deleting an absent key
        // still counts as success. Any other non-zero code, such as -268435455 for a null
        // identity, gives false.
        if (result == -268435450 || result == -268435449) {
            LogUtil.warn(TAG, "deletePublicKey the public key does not exist");
            return true;
        }

        LogUtil.error(TAG, "deletePublicKey failed, result is " + CommonUtil.intToHex(result));
        return false;
    }

    /**
     * 导出公钥。
     * @param tripartiteIdentityInfo 公钥导出者的业务身份信息
     * @return 授权信息
     * @throws SecurityException 异常
     */
    @Override
    public AuthInfo exportAuthInfo(IdentityInfo tripartiteIdentityInfo, AuthInfoType tripartiteExportType)
        throws SecurityException {
        LogUtil.info(TAG, "start export auth info");
        // Unlike the boolean methods, this one throws on failure: UNINITIALIZED for adapter state,
        // and EXPORT_AUTH_INFO_ERROR for bad input or a non-zero manager result.
        if (!isAdapterInited()) {
            throw new SecurityException(ErrorInfo.UNINITIALIZED);
        }

        if (tripartiteIdentityInfo == null) {
            LogUtil.error(TAG, "identity info is null");
            throw new SecurityException(ErrorInfo.EXPORT_AUTH_INFO_ERROR);
        }

        if (tripartiteExportType == null) {
            LogUtil.error(TAG, "auth info type is null");
            throw new SecurityException(ErrorInfo.EXPORT_AUTH_INFO_ERROR);
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setAuthId(tripartiteIdentityInfo.getAuthIdBytes());
        userInfo.setUserType(tripartiteIdentityInfo.getIdentityTypeValue());
        userInfo.setServiceType("IOT_SECURITY");

        IdentityInfo selfIdentityInfo = getLocalIdentityInfoAfterInit();

        // The exporter's identity goes in userInfo, while the local identity's auth id is passed
        // separately. The export type value selects the kind of blob returned.
        ExportResult exportResult = mTripartiteDeviceAuthManager.exportAuthInfo(
            userInfo, selfIdentityInfo.getAuthIdBytes(), tripartiteExportType.getValue());
        if (exportResult.getResult() != 0) {
            LogUtil.error(
                TAG, "export authInfo failed, result is " + CommonUtil.intToHex(exportResult.getResult()));
            throw new SecurityException(ErrorInfo.EXPORT_AUTH_INFO_ERROR);
        }
        LogUtil.info(TAG, "exportAuthInfo success");
        // The returned blob is paired with the identity the caller gave.
        return new AuthInfo(tripartiteIdentityInfo, exportResult.getAuthInfoBlob());
    }

    /**
     * 导入公钥。
     * @param tripartiteAuthInfo 待导入的授权信息
     * @return 是否成功
     */
    @Override
    public boolean importAuthInfo(AuthInfo tripartiteAuthInfo, AuthInfoType tripartiteAuthInfoType) {
        LogUtil.info(TAG, "start importAuthInfo");
        if (!isAdapterInited()) {
            return false;
        }

        if (tripartiteAuthInfo == null || tripartiteAuthInfoType == null) {
            LogUtil.error(TAG, "import authInfo failed, input parameters are invalid");
            return false;
        }

        // Imports under the local identity's auth id and the "IOT_SECURITY" service type; any
        // non-zero result gives false, with the code logged in hex.
        IdentityInfo selfIdentityInfo = getLocalIdentityInfoAfterInit();
        int result = mTripartiteDeviceAuthManager.importAuthInfo("IOT_SECURITY",
            selfIdentityInfo.getAuthIdBytes(), tripartiteAuthInfoType.getValue(), tripartiteAuthInfo.getAuthInfoBlob());
        if (result != 0) {
            LogUtil.error(TAG, "import auth info failed, result is " + CommonUtil.intToHex(result));
            return false;
        }

        // 导入公钥成功
        LogUtil.info(TAG, "import auth info success.");
        return true;
    }

    /**
     * 取消密钥协商。
     * @param callbackId callback标识
     * @return 是否成功
     */
    @Override
    public boolean cancelRequest(String callbackId) {
        if (!isAdapterInited()) {
            return false;
        }

        // callbackId reaches the manager unchanged, and only a return of 0 counts as cancelled.
        int ret = mTripartiteDeviceAuthManager.cancelRequest(callbackId);
        LogUtil.info(TAG, "cancelRequest result = " + ret);
        return ret == 0;
    }

    /**
     * HiLink密钥管理器会话资产同步
     */
    @Override
    public synchronized void syncHiLinkId(SyncHiLinkIdCallback syncHiLinkIdCallback) {
        // The method is synchronized on this adapter, so two syncs through this instance never
        // check and delete assets at the same time.
        if (syncHiLinkIdCallback == null) {
            LogUtil.info(TAG, "sync HiLink ID callback is null");
            return;
        }

        // 1、检查是否初始化
        if (!isAdapterInited()) {
            syncHiLinkIdCallback.onFinished(ErrorInfo.UNINITIALIZED.getErrorCode());
            return;
        }

        IdentityInfo selfIdentityInfo = getLocalIdentityInfoAfterInit();
        LogUtil.info(TAG, "sync HiLink ID authId = "
                + FuzzUtil.fuzzBytes(selfIdentityInfo.getAuthIdBytes()));
        try {
            // 2、从云端获取私钥解析主密钥版本，判断是否有权限
            String homeId = selfIdentityInfo.getAuthId();
            Map<?, ?> privateKey = CloudOperateAdapterImpl
                    .getInstance().queryKey(homeId, KeyType.KEY_PAIR);
            byte[] result = Base64.decode((String) privateKey.get(homeId), Base64.NO_WRAP);
            // Data of four bytes or fewer is not read for a version. A non-temporary local ID is
            // then deleted, an absent or temporary one is left alone, and SUCCESS is reported
            // either way.
            if (result.length <= 4) {
                if (isHiLinkIdExist() && !isTempHiLinkId()) {
                    deleteHiLinkAsset();
                }
                syncHiLinkIdCallback.onFinished(ErrorInfo.SUCCESS.getErrorCode());
                return;
            }

            // The first four bytes give the cloud's primary key version; the rest of the data is
            // not used here.
            int keyVersion = CommonUtil.bytesToInt(Arrays.copyOfRange(
                    result, 0, 4));
            LogUtil.info(TAG, "sync HiLink ID primary key version is " + keyVersion);

            // 3、和本地密钥管理器主密钥版本号比较
            int localPrimaryKeyVersion =
                    LocalHiLinkAssetMgmt.getInstance().getLocalPrimaryKeyVersion();
            LogUtil.info(TAG, "sync HiLink ID local primary key version is "
                    + localPrimaryKeyVersion);

            // 4、若本地密钥版本版本号为0，说明无权限
            if (localPrimaryKeyVersion == 0) {
                LogUtil.warn(TAG, "sync HiLink ID local primary key version is invalid");
                syncHiLinkIdCallback.onFinished(ErrorInfo.SUCCESS.getErrorCode());
                return;
            }

            // 5、若版本号为合法值，跟服务器比较，不相同时清楚本地会话资产
            if (localPrimaryKeyVersion != keyVersion) {
                deleteHiLinkAsset();
            }

            LogUtil.info(TAG, "sync HiLink ID finished");
            syncHiLinkIdCallback.onFinished(ErrorInfo.SUCCESS.getErrorCode());
        } catch (BusinessException exception) {
            LogUtil.error(TAG, "sync HiLink ID BusinessException " + exception.getDescription());
            syncHiLinkIdCallback.onFinished(ErrorInfo.FAILED.getErrorCode());
        }
    }

    // 清除本地存储的HiLink密钥管理器会话资产
    private void deleteHiLinkAsset() {
        LogUtil.info(TAG, "delete HiLink asset");
        // Open sessions are removed first, then LocalHiLinkAssetMgmt.destroy clears the stored
        // assets.
        SessionManager.getInstance().removeSessions();
        LocalHiLinkAssetMgmt.getInstance().destroy();
        LogUtil.info(TAG, "finish delete HiLink asset");
    }

    @Override
    public boolean syncSharedDevicePublicKey(@NonNull String homeId, @NonNull String deviceId) {
        if (!isAdapterInited()) {
            return false;
        }

        LogUtil.info(TAG, "sync shared device public key deviceId = " + FuzzUtil.fuzzString(deviceId));
        try {
            // 1. 从云端获取共享设备的公钥
            byte[] publicKeyData = CloudOperateAdapterImpl.getInstance().querySharedDevicePublicKey(homeId, deviceId);

            // 2. 上传公钥到云端
            if (!isHiLinkIdExist() || isTempHiLinkId()) {
                LogUtil.info(TAG, "no need upload public key");
            } else {
                CloudOperateAdapterImpl.getInstance().uploadKey(deviceId, KeyType.SHARE_DEVICE_PUBLIC_KEY, publicKeyData, true);
            }

            // 3. 设备公钥注册到hichain
            AuthInfo authInfo = new AuthInfo(new IdentityInfo(deviceId, IdentityType.DEVICE), publicKeyData);
            return importAuthInfo(authInfo, AuthInfoType.SIGNED_AUTH_INFO);
        } catch (BusinessException exception) {
            LogUtil.error(TAG, "sync shared device public key BusinessException: " + exception.getDescription());
            return false;
        }
    }

    /**
     * 根据入参获取callback和进行一些callback的赋值操作
     * @param operationCallback OperationCallback密钥协商回调
     * @param tripartiteIdentityInfo 密钥协商发起方
     * @return 返回配置后的callback
     */
    private OperationParameter getOperationParam(String sessionId, OperationCallback operationCallback,
            IdentityInfo tripartiteIdentityInfo) {
        // 未传入SessionId时生成新的SessionId
        if (sessionId == null) {
            // Outgoing requests pass null and get a fresh id; processReceivedMsg passes the id
            // read from the message.
            sessionId = OperationCallbackMgr.generateSessionId();
        }
        // Registering here, before the parameter is used, lets replies with this session id reach
        // the callback through OperationCallbackMgr.
        OperationCallbackMgr.getInstance().addCallback(sessionId, operationCallback);

        // 封装OperationParameter，传递给HiChain SDK接口
        OperationParameter operationParameter = new OperationParameter(sessionId);
        operationParameter.setServiceType("IOT_SECURITY");
        // The handler is built from the same operationCallback, so results from the manager are
        // reported to that callback.
        operationParameter.setCallbackHandler(new TripartiteCallbackMethodsImpl(operationCallback));
        operationParameter.setPeerId(tripartiteIdentityInfo.getAuthIdBytes());
        operationParameter.setPeerType(tripartiteIdentityInfo.getIdentityTypeValue());

        // 如果是管家密钥协商直接使用管家的业务身份信息，否则取HiLink ID
        IdentityInfo selfIdentityInfo = getLocalIdentityInfoAfterInit();
        // The self id depends on the operation. AUTH_KEY_AGREEMENT uses the local identity's auth
        // id, BIND uses getCurrentAuthId(null), and any other operation passes the peer's auth id
        // to getCurrentAuthId.
        if (operationCallback.getOperationType() == OperationType.AUTH_KEY_AGREEMENT) {
            operationParameter.setSelfId(selfIdentityInfo.getAuthIdBytes());
        } else if (operationCallback.getOperationType() == OperationType.BIND) {
            operationParameter.setSelfId(LocalHiLinkAssetMgmt.getInstance().getCurrentAuthId(null));
        } else {
            operationParameter.setSelfId(
                LocalHiLinkAssetMgmt.getInstance().getCurrentAuthId(tripartiteIdentityInfo.getAuthIdBytes()));
        }

        // The self type always comes from the local identity, whichever self id was chosen above.
        operationParameter.setSelfType(selfIdentityInfo.getIdentityTypeValue());

        return operationParameter;
    }

    // 校验适配层是否初始化成功
    private boolean checkInitStatus(OperationCallback operationCallback) {
        // Returns false whenever the adapter is uninitialised, but UNINITIALIZED is reported only
        // when a callback exists.
        if (isAdapterInited()) {
            return true;
        }

        if (operationCallback == null) {
            LogUtil.error(TAG, "the operation callback is null.");
            return false;
        }

        operationCallback.onFinished(new OperationResult(ErrorInfo.UNINITIALIZED));
        return false;
    }

    @Override
    public byte[] decryptBusinessData(byte[] cipherBusinessData) throws CipherException {
        // Both data-key operations throw CipherException on an uninitialised adapter instead of
        // returning empty data, then delegate to LocalHiLinkAssetMgmt.
        if (!isAdapterInited()) {
            throw new CipherException("decrypt business data the SecurityAdapter is not init");
        }
        return LocalHiLinkAssetMgmt.getInstance().decryptByDek(cipherBusinessData);
    }

    @Override
    public byte[] encryptBusinessData(byte[] plainBusinessData) throws CipherException {
        if (!isAdapterInited()) {
            throw new CipherException("encrypt business data error: SecurityAdapter is not init");
        }
        return LocalHiLinkAssetMgmt.getInstance().encryptByDek(plainBusinessData);
    }
}
