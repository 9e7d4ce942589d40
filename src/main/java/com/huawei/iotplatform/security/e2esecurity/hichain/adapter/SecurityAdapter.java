package com.huawei.iotplatform.security.e2esecurity.hichain.adapter;

import android.content.Context;

import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.AuthInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.AuthInfoType;
import com.huawei.iotplatform.security.e2esecurity.openapi.callback.SyncHiLinkIdCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * adapter interface define
 */
public interface SecurityAdapter {
    /**
     * bind with peer
     *
     * @param requestId        请求id
     * @param peerIdentityInfo 对端受信信息
     * @param callback         回调参数
     */
    void bind(String requestId, IdentityInfo peerIdentityInfo, OperationCallback callback);

    /**
     * 校准公钥
     *
     * @param list       id列表
     * @param publicKeys 公钥列表
     * @return 布尔值
     */
    boolean calibratePublicKey(List<String> list, List<String> publicKeys);

    /**
     * cancel request
     *
     * @param requestId requestId
     * @return 是否成功
     */
    boolean cancelRequest(String requestId);

    /**
     * 清理
     */
    void clear();

    /**
     * 清理公钥在本地
     *
     * @param peerIdentityInfo 对端设备信息
     * @return 结果
     */
    boolean clearPublicKeyInLocal(IdentityInfo peerIdentityInfo);

    /**
     * 克隆hiLinkId
     *
     * @param identityInfo      身份信息
     * @param operationCallback operateCallback
     */
    void cloneHiLinkId(@NonNull IdentityInfo identityInfo, @NonNull OperationCallback operationCallback);

    /**
     * 解密业务数据
     *
     * @param cipherBusinessData cipherBusinessData
     * @return byte数据
     */
    byte[] decryptBusinessData(byte[] cipherBusinessData) throws CipherException;

    /**
     * 删除公钥
     *
     * @param identityInfo identityInfo
     * @return 布尔值
     */
    boolean deletePublicKey(IdentityInfo identityInfo);

    /**
     * 摧毁身份id
     *
     * @param context         上下文
     * @param peerIdentityInfo id信息
     */
    void destroy(@NonNull Context context, @NonNull IdentityInfo peerIdentityInfo);

    /**
     * 加密业务数据
     *
     * @param plainBusinessData plainBusinessData
     * @return byte数据
     */
    byte[] encryptBusinessData(byte[] plainBusinessData) throws CipherException;

    /**
     * 导出授权信息
     *
     * @param peerIdentityInfo peerIdentityInfo
     * @param type type
     */
    AuthInfo exportAuthInfo(IdentityInfo peerIdentityInfo, AuthInfoType type)
        throws SecurityException;

    /**
     * Exports the HiLink ID blob under the given PIN. OperationCallback treats an empty result as
     * failure and encrypts a non-empty blob before sending it.
     */
    byte[] exportHiLinkId(@NonNull String pin);

    /**
     *  生成临时id
     *
     * @return 布尔值
     */
    boolean generateTempHiLinkId();

    /**
     * get local identity info
     *
     * @return 自身身份id信息
     */
    IdentityInfo getLocalIdentityInfo() throws SecurityException;

    /**
     * 获取密钥
     *
     * @param requestId requestId
     * @param peerIdentityInfo peerIdentityInfo
     * @param callback callback
     */
    void getSessionKeyWithPin(String requestId, IdentityInfo peerIdentityInfo, OperationCallback callback);

    /**
     * 导入所有授权信息
     *
     * @param authInfoList authInfo
     * @param type type
     */
    boolean importAllAuthInfos(Map<String, AuthInfo> authInfoList, AuthInfoType type);

    /**
     * 导入授权信息
     *
     * @param authInfo authInfo
     * @param type type
     */
    boolean importAuthInfo(AuthInfo authInfo, AuthInfoType type);

    /**
     * Counterpart of exportHiLinkId: takes the decrypted blob and the same PIN. A false return
     * makes OperationCallback report FAILED.
     */
    boolean importHiLinkId(@NonNull byte[] hiLinkIdBlob, @NonNull String pin);

    /**
     * 初始化
     *
     * @param context 上下文
     * @param authId authId
     * @param identityInfo 身份信息
     * @return 布尔值
     */
    boolean init(@NonNull Context context, @NonNull String authId, @NonNull IdentityInfo identityInfo);

    /**
     * 是否存在hiLinkId
     *
     * @return 布尔值
     */
    boolean isHiLinkIdExist();

    /**
     * 是否支持克隆hiLinkId
     *
     * @return 布尔值
     */
    boolean isSupportCloneHiLinkId();

    /**
     * 是否有临时id
     *
     * @return 布尔值
     */
    boolean isTempHiLinkId();

    /**
     * 检查是否受信任
     *
     * @param peerIdentityInfo peerIdentityInfo
     * @param streamEncrypt streamEncrypt
     * @return 布尔值
     */
    boolean isTrustPeer(IdentityInfo peerIdentityInfo, boolean streamEncrypt);

    /**
     * 列出受信对端
     *
     * @param authId authId
     * @param identityType identityType
     * @return 受信对端列表
     */
    List<String> listTrustPeers(@Nullable String authId, IdentityType identityType);

    /**
     * sts negotiate
     *
     * @param peerIdentityInfo 对端设备信息
     * @param operationCallback 回调
     */
    void negotiateSts(IdentityInfo peerIdentityInfo, OperationCallback operationCallback);

    /**
     * 处理公钥变更
     *
     * @param authId authId
     * @param oldPublicKey oldPublicKey
     * @param newPublicKey newPublicKey
     */
    void processPublicKeyChange(String authId, String oldPublicKey, String newPublicKey);

    /**
     * 处理接收消息
     *
     * @param message            message
     * @param peerIdentityInfo peerIdentityInfo
     * @param operationCallback operationCallback
     */
    void processReceivedMsg(@NonNull JSONObject message, @NonNull IdentityInfo peerIdentityInfo,
        @NonNull OperationCallback operationCallback);

    /**
     * start calibration
     *
     * @return 布尔值
     */
    boolean startCalibration();

    /**
     * sync hiLink id
     *
     * @param syncCallback callback
     */
    void syncHiLinkId(SyncHiLinkIdCallback syncCallback);

    /**
     * 同步公钥
     *
     * @param peerIdentityInfo peerIdentityInfo
     * @return 布尔值
     */
    boolean syncPublicKey(IdentityInfo peerIdentityInfo);

    /**
     * 同步公钥
     *
     * @return 布尔值
     */
    boolean syncPublicKeys();

    /**
     * 同步共享设备公钥
     *
     * @param shareHomeId shareHomeId
     * @param shareAuthId shareAuthId
     * @return 布尔值
     */
    boolean syncSharedDevicePublicKey(@NonNull String shareHomeId, @NonNull String shareAuthId);

    /**
     * 上传设备公钥带签名
     *
     * @param publicKeyList publicKeyList
     * @param signature signature
     * @return 布尔值
     */
    boolean uploadDevicePublicKeyWithSignature(@NonNull String publicKeyList, @NonNull String signature);

    /**
     * upload public key
     *
     * @param peerIdentityInfo 对端设备信息
     * @return 是否成功
     */
    boolean uploadPublicKey(IdentityInfo peerIdentityInfo);
}
