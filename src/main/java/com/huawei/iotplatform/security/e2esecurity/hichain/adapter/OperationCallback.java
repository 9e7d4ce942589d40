/*
 * Relays the steps of one pairing operation (bind, authenticated key agreement or STS negotiation)
 * between the security engine and a caller-supplied AbstractCallback. Outgoing messages pass
 * through onSendMsg, which adds the key version and, for some message types, business data
 * encrypted with the session cipher before handing JSON to the caller. onSessionKeyReturned
 * prefixes the key version to the session key and either builds mSecurityCipher (bind and key
 * agreement) or gives it to the STS session listener. onFinished turns the result and key version
 * into a single error code, after any follow-up work for bind or key agreement. setKeyVersion,
 * getPin and onSessionKeyReturned fill the shared state that the later steps read.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.PassThroughData;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl.TripartiteSecurityAdapterImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.innerapi.StsSessionListener;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.AuthInfoType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyVersionConfig;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.SessionManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.AuthorizationCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.ExchangeCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.SecurityCipher;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException;

import androidx.annotation.NonNull;

public class OperationCallback {
    private static final String TAG = "OperationCallback";

    /**
     * Peer whose keys are uploaded, exported or tied to an STS session.
     */
    private IdentityInfo mPeerIdentityInfo;

    private OperationType mOperationType;

    private byte[] mBusinessData;

    private String mPin;

    private IdentityInfo mAuthorizedIdentityInfo;

    /**
     * Receiver of every outgoing message and of the single final error code for each onFinished
     * call; some branches also cast it to AuthorizationCallback or ExchangeCallback.
     */
    private AbstractCallback mCallback;

    /**
     * Starts at 0 until setKeyVersion runs; -2 and -1 are reported by dealError as local and peer
     * version expiry.
     */
    private int mKeyVersion;

    /**
     * Null until onSessionKeyReturned builds it for bind or key agreement, so encryptBusinessData
     * and decryptBusinessData return an empty array before then.
     */
    private SecurityCipher mSecurityCipher;

    public OperationCallback(@NonNull OperationType operationType, @NonNull IdentityInfo peerIdentityInfo,
        @NonNull AbstractCallback callback) {
        this.mOperationType = operationType;
        this.mPeerIdentityInfo = peerIdentityInfo;
        this.mCallback = callback;
    }

    /**
     * Returns false for an invalid key version or a failed export; otherwise it hex-encodes the
     * peer's signed auth info and returns whatever the caller reports. The cast below holds
     * because the only call is inside onSendMsg's bind branch, which checks for
     * AuthorizationCallback.
     */
    private boolean addAuthInfoToDevice() {
        if (!KeyVersionConfig.isValidVersion(mKeyVersion)) {
            LogUtil.error(TAG, "key version is invalid, do not need addAuthInfoToDevice");
            return false;
        }
        String signedAuthInfo;
        try {
            signedAuthInfo = CommonUtil.toHexString(SecurityAdapterFactory.getSecurityAdapter(null, false)
                .exportAuthInfo(mPeerIdentityInfo, AuthInfoType.SIGNED_AUTH_INFO).getAuthInfoBlob());
        } catch (SecurityException e) {
            LogUtil.error(TAG, "addAuthInfoToDevice exportAuthInfo failed");
            return false;
        }
        return ((AuthorizationCallback) mCallback)
            .addAuthInfoToDevice(mAuthorizedIdentityInfo, signedAuthInfo);
    }

    /**
     * Returns true once it has already sent a failure code to the caller. A failed result is
     * checked before the key version, so an engine error wins over version expiry.
     */
    private boolean dealError(OperationResult result) {
        if (result.getResult() != ErrorInfo.SUCCESS) {
            LogUtil.error(TAG, "onFinished failed, " + result.getResult().getErrorMsg());
            mCallback.onFinished(result.getResult().getErrorCode());
            return true;
        }
        if (mKeyVersion == -2) {
            LogUtil.error(TAG, "onFinished failed, local version expired");
            mCallback.onFinished(ErrorInfo.LOCAL_VERSION_EXPIRED.getErrorCode());
            return true;
        }
        //负版本
        else if (mKeyVersion == -1) {
            LogUtil.error(TAG, "onFinished failed, peer version expired");
            mCallback.onFinished(ErrorInfo.PEER_VERSION_EXPIRED.getErrorCode());
            return true;
        }
        return false;
    }

    /**
     * 加密业务数据
     *
     * @param plainBusinessData plainBusinessData
     * @return 数据
     */
    private byte[] encryptBusinessData(@NonNull byte[] plainBusinessData) {
        // On any failure it returns an empty array, so the caller sends empty business data and
        // gets no error flag.
        if (mSecurityCipher == null) {
            LogUtil.error(TAG, "encryptBusinessData mSecurityCipher is null");
            return new byte[0];
        }
        try {
            return mSecurityCipher.encrypt(plainBusinessData);
        } catch (CipherException e) {
            LogUtil.error(TAG, "encryptBusinessData CipherException " + e.getMessage());
        } finally {
            // Runs after both success and failure, so destroy is called on the cipher after each
            // encrypt or decrypt call.
            mSecurityCipher.destroy();
        }
        return new byte[0];
    }

    /**
     * Needs both the stored business data and mPin. mPin is only set by getPin, so it stays empty
     * here unless getPin ran earlier in the operation.
     */
    private boolean importHiLinkId(@NonNull SecurityAdapter securityAdapter) {
        if (CommonUtil.isEmpty(mBusinessData) || TextUtils.isEmpty(mPin)) {
            LogUtil.error(TAG, "the mBusinessData or mPin is empty");
            return false;
        }

        // A decryption failure shows up as an empty array, which the check below treats as
        // failure.
        byte[] plainBusinessData = decryptBusinessData(mBusinessData);
        if (CommonUtil.isEmpty(plainBusinessData)) {
            LogUtil.error(TAG, "the plainBusinessData is null");
            return false;
        }

        if (!securityAdapter.importHiLinkId(plainBusinessData, mPin)) {
            LogUtil.error(TAG, "import HiLink ID failed");
            return false;
        }
        return true;
    }

    /**
     * 解密业务数据
     *
     * @param cipherBusinessData cipherBusinessData
     * @return 数据
     */
    public byte[] decryptBusinessData(@NonNull byte[] cipherBusinessData) {
        // Mirrors encryptBusinessData, with an empty array for a missing cipher or a
        // CipherException.
        if (mSecurityCipher == null) {
            LogUtil.error(TAG, "decryptBusinessData mSecurityCipher is null");
            return new byte[0];
        }
        try {
            return mSecurityCipher.decrypt(cipherBusinessData);
        } catch (CipherException e) {
            LogUtil.error(TAG, "decryptBusinessData CipherException " + e.getMessage());
        } finally {
            mSecurityCipher.destroy();
        }
        return new byte[0];
    }

    public int getKeyVersion() {
        return mKeyVersion;
    }

    public OperationType getOperationType() {
        return mOperationType;
    }

    public IdentityInfo getPeerIdentityInfo() {
        return mPeerIdentityInfo;
    }

    /**
     * Caches the PIN in mPin as a side effect, and importHiLinkId and onSendMsg read that field
     * later. An exchange callback is asked only during key agreement; in other cases the previous
     * value is returned.
     */
    public String getPin() {
        if (mCallback instanceof AuthorizationCallback) {
            mPin = ((AuthorizationCallback) mCallback).getPin();
        }

        if (mCallback instanceof ExchangeCallback && mOperationType == OperationType.AUTH_KEY_AGREEMENT) {
            mPin = ((ExchangeCallback) mCallback).getPin();
        }
        return mPin;
    }

    /**
     * on finished
     *
     * @param result result
     */
    public void onFinished(@NonNull OperationResult result) {
        // Each exit below sends exactly one code to the caller; a null result is reported as
        // FAILED.
        if (result == null) {
            LogUtil.error(TAG, "onFinished failed, result is null");
            mCallback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }
        // auth key agreement & bind failed
        // 负版本
        //如果是负版本
        if (dealError(result)) {
            return;
        }
        // A failed public key upload turns a successful bind into FAILED.
        if (mOperationType == OperationType.BIND) {
            if (!SecurityAdapterFactory.getSecurityAdapter().uploadPublicKey(mPeerIdentityInfo)) {
                LogUtil.error(TAG, "onFinished failed, upload public key failed");
                // Rolls back the peer's local public key; if that also fails it is only logged,
                // and the caller still gets FAILED.
                if (!SecurityAdapterFactory.getSecurityAdapter().clearPublicKeyInLocal(mPeerIdentityInfo)) {
                    LogUtil.error(TAG, "clear local public key failed");
                }
                mCallback.onFinished(ErrorInfo.FAILED.getErrorCode());
                return;
            }
        }

        // For key agreement through the tripartite adapter, the received business data must
        // decrypt and import before public keys are synced.
        if (mOperationType == OperationType.AUTH_KEY_AGREEMENT && mCallback instanceof ExchangeCallback) {
            SecurityAdapter securityAdapter = SecurityAdapterFactory.getSecurityAdapter();
            if (securityAdapter instanceof TripartiteSecurityAdapterImpl) {
                if (!importHiLinkId(securityAdapter)) {
                    mCallback.onFinished(ErrorInfo.FAILED.getErrorCode());
                    return;
                }
                // Its return value is not checked, so a failed sync does not change the result.
                SecurityAdapterFactory.getSecurityAdapter().syncPublicKeys();
            }
        }

        // 绑定成功后，同步共享设备公钥
        if (mOperationType == OperationType.BIND && mCallback instanceof AuthorizationCallback
            && TextUtils.isEmpty(mPin) && mAuthorizedIdentityInfo != null) {
            // Reached only for a bind with no PIN and a known authorized identity. A failed
            // shared-key sync becomes FAILED.
            String homeId = ((AuthorizationCallback) mCallback).getHomeId();
            if (!SecurityAdapterFactory.getSecurityAdapter(null, false)
                .syncSharedDevicePublicKey(homeId, mAuthorizedIdentityInfo.getAuthId())) {
                LogUtil.error(TAG, "onFinished, sync shared public key failed");
                mCallback.onFinished(ErrorInfo.FAILED.getErrorCode());
                return;
            }
        }

        // Every earlier failure returned, and dealError has passed, so the code sent here is the
        // SUCCESS code.
        LogUtil.info(TAG, "onFinished result is " + result.getResult().getErrorCode());
        mCallback.onFinished(result.getResult().getErrorCode());
    }

    /**
     * on send msg
     *
     * @param request request
     * @return 是否成功
     */
    public boolean onSendMsg(@NonNull PassThroughData request) {
        // Returns false without calling the caller when the request is missing or a required piece
        // of business data cannot be produced.
        if (request == null) {
            LogUtil.error(TAG, "onSendMsg request is null");
            return false;
        }

        // STS messages are flagged, and when the tripartite adapter serves this peer they also
        // carry the current local auth id for the peer's auth id.
        if (mOperationType == OperationType.STS_NEGOTIATE) {
            SecurityAdapter securityAdapter = SecurityAdapterFactory.getSecurityAdapter(mPeerIdentityInfo, false);
            if (securityAdapter instanceof TripartiteSecurityAdapterImpl) {
                request.setAuthIdBytes(
                    LocalHiLinkAssetMgmt.getInstance().getCurrentAuthId(mPeerIdentityInfo.getAuthIdBytes()));
            }
            request.setStsMessage(true);
        }

        int messageType = request.getMessageType();

        // For key agreement, message type 32770 carries the HiLink ID blob exported with the
        // cached PIN, encrypted with the session cipher.
        if (mOperationType == OperationType.AUTH_KEY_AGREEMENT && mCallback instanceof ExchangeCallback) {
            if (messageType == 32770) {
                SecurityAdapter hiChainSecurityAdapter = SecurityAdapterFactory.getSecurityAdapter();
                byte[] hiLinkIdBlob = hiChainSecurityAdapter.exportHiLinkId(mPin);
                if (CommonUtil.isEmpty(hiLinkIdBlob)) {
                    LogUtil.error(TAG, "onSendMsg hiLinkIdBlob is empty");
                    return false;
                }
                request.setBusinessData(encryptBusinessData(hiLinkIdBlob));
            }
        }

        if (mOperationType == OperationType.BIND && mCallback instanceof AuthorizationCallback) {
            // For bind, message type 3 carries the encrypted auth id of the authorized identity,
            // and type 32771 first pushes signed auth info through the callback.
            if (messageType == 3) {
                if (mAuthorizedIdentityInfo == null) {
                    LogUtil.error(TAG, "onSendMsg mAuthorizedIdentityInfo is null");
                    return false;
                }
                request.setBusinessData(encryptBusinessData(mAuthorizedIdentityInfo.getAuthIdBytes()));
            }

            if (messageType == 32771) {
                if (!addAuthInfoToDevice()) {
                    LogUtil.error(TAG, "onSendMsg addAuthInfoToDevice failed");
                    return false;
                }
                LogUtil.info(TAG, "onSendMsg addAuthInfoToDevice success");
            }
        }

        // Types 1 and 17 advertise the current version code, while 32769 and 32785 echo the
        // version set through setKeyVersion.
        if (messageType == 1 || messageType == 17) {
            request.setKeyVersion(KeyVersionConfig.CURRENT_VERSION.getVersionCode());
        }

        if (messageType == 32769 || messageType == 32785) {
            request.setKeyVersion(mKeyVersion);
        }

        // The caller's result becomes this method's result.
        return mCallback.sendMsg(request.toJson());
    }

    /**
     * on session key returned
     *
     * @param sessionId sessionId
     * @param sessionKey sessionKey
     */
    public void onSessionKeyReturned(@NonNull String sessionId, @NonNull byte[] sessionKey) {
        LogUtil.info(TAG, "onSessionKeyReturned");

        // An invalid version drops the session key: no cipher is built and no listener is told.
        if (!KeyVersionConfig.isValidVersion(mKeyVersion)) {
            LogUtil.error(TAG, "onSessionKeyReturned the key version is invalid");
            return;
        }

        //在会话密钥前加上版本号
        byte[] sessionKeyVersion = new byte[] {(byte) mKeyVersion};

        // The cast keeps only the low 8 bits of the version, so version 2 with a 16-byte key gives
        // 17 bytes starting with 0x02.
        byte[] sessionKeyReturn = CommonUtil.concatenateAll(sessionKeyVersion, sessionKey);

        // Bind and key agreement keep the key in the keystore-encrypted form inside
        // mSecurityCipher. If the keystore fails, the cipher stays null, and later encryption and
        // decryption yield empty arrays.
        if (mOperationType == OperationType.AUTH_KEY_AGREEMENT || mOperationType == OperationType.BIND) {
            try {
                mSecurityCipher = new SecurityCipher(KeyStoreManager.getInstance().encrypt(sessionKeyReturn));
            } catch (IotKeyStoreException e) {
                LogUtil.error(TAG, "onSessionKeyReturned generate SecurityCipher error");
            }

        } else {
            // Any other operation type passes the version-prefixed key to the STS listener, or
            // drops it if no listener is registered.
            StsSessionListener sessionListener = SessionManager.getInstance().getStsSessionListener();
            if (sessionListener == null) {
                LogUtil.error(TAG, "onSessionKeyReturned the sessionListener is null");
                return;
            }
            sessionListener.onSessionGenerated(sessionId, mPeerIdentityInfo, sessionKeyReturn);
        }
    }

    public void setAuthorizedIdentityInfo(@NonNull IdentityInfo authorizedIdentityInfo) {
        mAuthorizedIdentityInfo = authorizedIdentityInfo;
    }

    /**
     * The copy keeps later changes to the caller's array out of the stored data; null is ignored
     * and any earlier value kept.
     */
    public void setBusinessData(byte[] businessData) {
        if (businessData != null) {
            mBusinessData = businessData.clone();
        }
    }

    /**
     * Accepts any value; validity is checked only when the version is used, in
     * addAuthInfoToDevice, onSessionKeyReturned and dealError.
     */
    public void setKeyVersion(int keyVersion) {
        LogUtil.info(TAG, "setKeyVersion keyVersion = " + keyVersion);
        this.mKeyVersion = keyVersion;
    }
}
