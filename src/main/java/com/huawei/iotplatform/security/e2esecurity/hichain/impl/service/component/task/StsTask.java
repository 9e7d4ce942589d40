/*
 * Runs a four-message Station-to-Station key agreement with mutual signatures and can hand a
 * derived key back to the caller. The client sends a fresh challenge and ephemeral public key
 * (code 17). The server derives the session key and salt, signs both public keys and ids, and
 * replies (32785). The client derives the same session key, verifies the server and sends its own
 * signature (18). The server verifies it and returns the encrypted result (32786). Signatures and
 * results are AES-GCM encrypted under the session key with the receiver's challenge as associated
 * data, and doStop returns mOutputKey on success.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.KeyDerivationUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.KeyManagerImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.TaskBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.StsTaskStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AsymKeyPair;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsResponseData;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.BlockCipherUtils;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.StsUtils;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Task for Station-to-Station authenticate protocol
 *
 */
public class StsTask extends TaskBase {
    private static final String CHALLENGE = "challenge";

    private static final String ED_PUBLIC_KEY = "epk";

    private static final String SALT = "salt";

    private static final String AUTH_DATA = "authData";

    /**
     * Info input passed to StsUtils when deriving the session key; both sides must use the same
     * bytes for their keys to match.
     */
    private static final byte[] AUTH_INFO = CommonUtil.stringToBytes("hichain_auth_info");

    /**
     * HKDF info for the returned key, different from AUTH_INFO, so the output key is derived
     * separately from the session key.
     */
    private static final byte[] RETURN_KEY_INFO = CommonUtil.stringToBytes("hichain_return_key");

    private OperationCode mRequestOperation;

    /**
     * Random 16 bytes sent to the peer. The peer uses them as associated data when encrypting what
     * it sends back, and this side decrypts with them.
     */
    private byte[] mSelfChallenge;

    /**
     * Used as associated data when encrypting anything sent to the peer.
     */
    private byte[] mPeerChallenge;

    /**
     * Created by the server in generateStsParams and sent to the client, so both sides feed the
     * same salt into session and output key derivation.
     */
    private byte[] mSalt;

    private byte[] mSelfPublicKey;

    private byte[] mPeerPublicKey;

    /**
     * Zeroed in place by clear().
     */
    private byte[] mSelfPrivateKey;

    /**
     * Stays an empty array when mKeyLength is 0.
     */
    private byte[] mOutputKey;

    private int mKeyLength;


    /**
     * isClient chooses which side's status sequence the task follows; only the client calls
     * doStart.
     */
    public StsTask(@NonNull ProcessedSessionInfo processedSessionInfo,
                   @NonNull CallbackMethods requestFinishCallback, @NonNull TaskFeedback requestCallback,
                   @NonNull OperationCode requestOperation, @NonNull StsParams stsParams) {
        super(processedSessionInfo, requestFinishCallback, requestCallback);
        mTaskStatus = new StsTaskStatus(stsParams.isClient());
        // Clamps the requested length to 0..1024. For example, -5 becomes 0, 2048 becomes 1024 and
        // 32 stays 32.
        if (stsParams.getKeyLength() < 0) {
            mKeyLength = 0;
        } else if (stsParams.getKeyLength() > 1024) {
            mKeyLength = 1024;
        } else {
            mKeyLength = stsParams.getKeyLength();
        }
        mRequestOperation = requestOperation;
    }

    /**
     * Client-side derivation of the returned key, run only after the peer's signature is verified.
     * sendAuthAckResponse repeats the same steps inline for the server.
     */
    private boolean generateOutputKey() {
        LogUtil.info("TaskBase", "generateOutputKey");
        try {
            // A zero length skips HKDF and yields an empty key.
            if (mKeyLength > 0) {
                mOutputKey = KeyDerivationUtils.hkdf(mSessionKey, mSalt, RETURN_KEY_INFO, mKeyLength);
            } else {
                mOutputKey = new byte[0];
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("TaskBase", "no support for HKDF");
            mOperationResult = -268435444;
            return false;
        } catch (InvalidKeyException e) {
            LogUtil.error("TaskBase", "HKDF error : bad key of HMAC");
            mOperationResult = 1;
            return false;
        }
        return true;
    }

    private boolean generateSessionKey() {
        try {
            // Client side: combines the server's public key with this side's private key and the
            // received salt into a 16-byte session key. It must equal the key the server got in
            // generateStsParams.
            mSessionKey = StsUtils.stsAckRequest(mPeerPublicKey, mSelfPrivateKey, mSalt, AUTH_INFO,
                    16);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("TaskBase", "no support for STS");
            mOperationResult = -268435444;
            return false;
        } catch (InvalidKeyException | InvalidParameterException e) {
            LogUtil.error("TaskBase", "STS error : bad parameters");
            mOperationResult = 1;
            return false;
        }
        return true;
    }

    /**
     * get Session Key and save it
     */
    private boolean generateStsParams() {
        try {
            // Server side: one call yields this side's new key pair, a new salt and the 16-byte
            // session key derived with the client's public key.
            StsResponseData stsResponseData = StsUtils.stsResponse(mPeerPublicKey, AUTH_INFO, 16);
            mSessionKey = stsResponseData.getSessionKey();
            mSelfPrivateKey = stsResponseData.getPrivateKey();
            mSelfPublicKey = stsResponseData.getPublicKey();
            mSalt = stsResponseData.getSalt();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("TaskBase", "no support algorithm for STS");
            mOperationResult = -268435444;
            return false;
        } catch (InvalidKeyException | InvalidParameterException e) {
            LogUtil.error("TaskBase", "STS error : invalid parameters");
            mOperationResult = 1;
            return false;
        }
        return true;
    }

    /**
     * The client's last step. The server encrypted its result with this side's challenge as
     * associated data, so the same challenge decrypts it.
     */
    private void parseAuthResult(JSONObject dataObject) {
        try {
            byte[] encResult = CommonUtil.toBytesFromHex(dataObject.getString("authReturn"));
            byte[] resultBytes = BlockCipherUtils.decryptAesGcm(encResult, mSessionKey, mSelfChallenge);
            mOperationResult = CommonUtil.bytesToInt(resultBytes);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "bad payload in auth return data");
            mOperationResult = 1;
        }
        // Advanced even on a bad payload (result 1), so processReceived can stop the task.
        mTaskStatus.nextStatus();
    }


    /**
     * sendAuthAckRequest: send a request with digital signature
     */
    private void sendAuthAckRequest(JSONObject dataObject) {
        // Client handler for the server's reply. Each step needs the one before it: the signature
        // can only be decrypted once the session key exists, and the output key is derived only
        // after the server is verified.
        byte[] encAuthData;
        try {
            mPeerChallenge = CommonUtil.toBytesFromHex(dataObject.getString(CHALLENGE));
            mPeerPublicKey = CommonUtil.toBytesFromHex(dataObject.getString(ED_PUBLIC_KEY));
            mSalt = CommonUtil.toBytesFromHex(dataObject.getString(SALT));
            encAuthData = CommonUtil.toBytesFromHex(dataObject.getString(AUTH_DATA));
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "bad payload in ack data");
            mOperationResult = -268435445;
            informPeerAndCancel();
            return;
        }
        // The version check runs before any key work, so a mismatch cancels without deriving a
        // key.
        if (!determineVersion(dataObject)) {
            informPeerAndCancel();
            return;
        }

        if (!generateSessionKey()) {
            informPeerAndCancel();
            return;
        }
        CallerInfo callerInfo = new CallerInfo(mServiceId, mCallerPkgName);
        if (!verifyPeerSignature(encAuthData, callerInfo)) {
            informPeerAndCancel();
            return;
        }
        if (!generateOutputKey()) {
            informPeerAndCancel();
            return;
        }

        // generate my authData
        KeyStruct.OperationResult result = signStsInfo(callerInfo);
        if (result.getResult() != 0) {
            LogUtil.error("TaskBase", "sign STS failed");
            mOperationResult = result.getResult();
            informPeerAndCancel();
            return;
        }
        byte[] signedAuthData = result.getAdditionalInfo();
        // Encrypted with the server's challenge, which the server uses to decrypt in
        // verifyPeerSignature.
        byte[] encryptedAuthData = BlockCipherUtils.encryptAesGcm(signedAuthData, mSessionKey, mPeerChallenge);
        JSONObject rspDataObject = new JSONObject();
        try {
            rspDataObject.put(AUTH_DATA, CommonUtil.toHexString(encryptedAuthData));
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate STS ACK request data");
            mOperationResult = 1;
            informPeerAndCancel();
            return;
        }
        sendPassThroughData(18, rspDataObject);
    }

    /**
     * sendAuthAckResponse: send a result to calling party
     */
    private void sendAuthAckResponse(JSONObject dataObject) {
        // Server handler for the client's signature: verify it, derive the output key, then report
        // mOperationResult to the client.
        byte[] encAuthData;
        try {
            encAuthData = CommonUtil.toBytesFromHex(dataObject.getString(AUTH_DATA));
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "bad payload in ack response data");
            mOperationResult = -268435445;
            informPeerAndCancel();
            return;
        }
        if (!verifyPeerSignature(encAuthData, new CallerInfo(mServiceId, mCallerPkgName))) {
            informPeerAndCancel();
            return;
        }

        try {
            if (mKeyLength > 0) {
                mOutputKey = KeyDerivationUtils.hkdf(mSessionKey, mSalt, RETURN_KEY_INFO, mKeyLength);
            } else {
                mOutputKey = new byte[0];
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("TaskBase", "no support for HKDF");
            mOperationResult = -268435444;
            informPeerAndCancel();
            return;
        } catch (InvalidKeyException e) {
            LogUtil.error("TaskBase", "HKDF error : bad key of HMAC");
            mOperationResult = 1;
            informPeerAndCancel();
            return;
        }

        // The result sent is whatever mOperationResult holds after the checks above; the client
        // reads it in parseAuthResult.
        byte[] resultBytes = CommonUtil.intToBytes(mOperationResult);
        byte[] encryptedResult = BlockCipherUtils.encryptAesGcm(resultBytes, mSessionKey, mPeerChallenge);
        JSONObject rspDataObject = new JSONObject();
        try {
            rspDataObject.put("authReturn", CommonUtil.toHexString(encryptedResult));
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate STS ACK response data");
            mOperationResult = 1;
            informPeerAndCancel();
            return;
        }
        sendPassThroughData(32786, rspDataObject);
    }

    private void sendAuthStartRequest() {
        // Nothing has been sent to the peer at this step. The failure paths call halt() rather
        // than informPeerAndCancel().
        AsymKeyPair mAsymKeyPair;
        try {
            mAsymKeyPair = StsUtils.stsStart();
        } catch (InvalidKeyException e) {
            LogUtil.error("TaskBase", "STS is not supported");
            mTaskStatus.halt();
            halt();
            return;
        }
        mSelfPrivateKey = mAsymKeyPair.getPrivateKey();
        mSelfPublicKey = mAsymKeyPair.getPublicKey();
        // Kept so the server's signature and final result, both encrypted with this challenge, can
        // be decrypted.
        mSelfChallenge = CommonUtil.getRandomBytes(16);
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put(CHALLENGE, CommonUtil.toHexString(mSelfChallenge));
            dataObject.put(ED_PUBLIC_KEY, CommonUtil.toHexString(mSelfPublicKey));
            dataObject.put("operationCode", mRequestOperation.toInt());
            dataObject.put("version", getVersionInfo());
            dataObject.put("peerAuthId", CommonUtil.toHexString(mSelfId));
            dataObject.put("peerUserType", mSelfType);
            // The clamped length is sent, so the server derives an output key of the same length.
            dataObject.put("keyLength", mKeyLength);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate STS request data");
            mOperationResult = 1;
            halt();
            return;
        }
        sendPassThroughData(17, dataObject);
    }

    /**
     * Server handler for the client's start message; it fails with cancel if the fields, the
     * version or key generation are bad.
     */
    private void sendAuthStartResponse(JSONObject dataObject) {
        try {
            mPeerChallenge = CommonUtil.toBytesFromHex(dataObject.getString(CHALLENGE));
            mPeerPublicKey = CommonUtil.toBytesFromHex(dataObject.getString(ED_PUBLIC_KEY));
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "bad payload in start data");
            mOperationResult = -268435445;
            informPeerAndCancel();
            return;
        }
        if (!parseAndCheckVersion(dataObject)) {
            informPeerAndCancel();
            return;
        }
        if (!generateStsParams()) {
            informPeerAndCancel();
            return;
        }

        CallerInfo callerInfo = new CallerInfo(mServiceId, mCallerPkgName);
        KeyStruct.OperationResult result = signStsInfo(callerInfo);
        if (result.getResult() != 0) {
            LogUtil.error("TaskBase", "sign STS failed");
            mOperationResult = result.getResult();
            informPeerAndCancel();
            return;
        }
        byte[] signedAuthData = result.getAdditionalInfo();
        byte[] encryptedAuthData = BlockCipherUtils.encryptAesGcm(signedAuthData, mSessionKey, mPeerChallenge);
        // The server's own challenge is created only after the outgoing signature was encrypted
        // with the client's challenge.
        mSelfChallenge = CommonUtil.getRandomBytes(16);
        JSONObject rspDataObject = new JSONObject();
        try {
            rspDataObject.put(CHALLENGE, CommonUtil.toHexString(mSelfChallenge));
            rspDataObject.put(ED_PUBLIC_KEY, CommonUtil.toHexString(mSelfPublicKey));
            rspDataObject.put(SALT, CommonUtil.toHexString(mSalt));
            rspDataObject.put(AUTH_DATA, CommonUtil.toHexString(encryptedAuthData));
            rspDataObject.put("version", getVersionInfo());
            rspDataObject.put("peerAuthId", CommonUtil.toHexString(mSelfId));
            rspDataObject.put("peerUserType", mSelfType);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate STS response data");
            mOperationResult = 1;
            informPeerAndCancel();
            return;
        }
        sendPassThroughData(32785, rspDataObject);
    }

    private KeyStruct.OperationResult signStsInfo(CallerInfo callerInfo) {
        // Order is own public key, own id, peer public key, peer id. verifyPeerSignature
        // concatenates in the mirrored order, so the bytes one side signs equal the bytes the
        // other verifies.
        byte[] signedData = CommonUtil.concatenateAll(mSelfPublicKey, mSelfId, mPeerPublicKey, mPeerId);
        return KeyManagerImpl.getInstance().sign(callerInfo, mSelfId, signedData);
    }

    private boolean verifyPeerSignature(byte[] encSignature, CallerInfo callerInfo) {
        // Decrypts with this side's challenge, which the peer used as its peer challenge when
        // encrypting.
        byte[] signedAuthData = BlockCipherUtils.decryptAesGcm(encSignature, mSessionKey, mSelfChallenge);
        byte[] signedData = CommonUtil.concatenateAll(mPeerPublicKey, mPeerId, mSelfPublicKey, mSelfId);
        int verifyCode =
                KeyManagerImpl.getInstance().verify(callerInfo, mPeerType, mPeerId, signedData, signedAuthData);
        if (verifyCode != 0) {
            LogUtil.error("TaskBase", "verify peer's STS info signature failed");
            // These two verify codes are reported as one common code; any other non-zero code is
            // passed through unchanged.
            if ((verifyCode == -268435449) || (verifyCode == -268435450)) {
                mOperationResult = -268435451;
            } else {
                mOperationResult = verifyCode;
            }
            return false;
        }
        return true;
    }

    @Override
    public void clear() {
        // Base cleanup runs first, then the output key and private key arrays are zeroed in place.
        super.clear();
        if (mOutputKey != null) {
            Arrays.fill(mOutputKey, (byte) 0);
        }
        if (mSelfPrivateKey != null) {
            Arrays.fill(mSelfPrivateKey, (byte) 0);
        }
    }

    /**
     * startAuthenticate: routine of initiated device enter info in clear text request: 'challenge', 'epk', (operation,
     * version) response: 'challenge', 'epk', (salt), 'authData', (version) authenticate request:
     * 'authData' authenticate response: 'authReturn'
     */
    @Override
    public void doStart() {
        sendAuthStartRequest();
    }

    /**
     * Invoke callback.
     */
    @Override
    public void doStop() {
        LogUtil.info("TaskBase", "authenticate invoke callback return");
        // The output key becomes the return data only when the result is 0.
        if (mOperationResult == 0) {
            mReturnData = mOutputKey;
        }
        super.doStop();
    }

    /**
     * processReceived
     *
     * @param operationCode the operation to process
     * @param dataObject the content of the operation
     */
    @Override
    public void processReceived(int operationCode, @NonNull JSONObject dataObject) {
        // Codes 17 and 18 reach the server, 32785 and 32786 the client. Only each side's final
        // message is followed by a finished check and doStop.
        switch (operationCode) {
            case 17:
                sendAuthStartResponse(dataObject);
                break;
            case 32785:
                sendAuthAckRequest(dataObject);
                break;
            case 18:
                sendAuthAckResponse(dataObject);
                if (mTaskStatus.isFinished()) {
                    doStop();
                }
                break;
            case 32786:
                parseAuthResult(dataObject);
                if (mTaskStatus.isFinished()) {
                    doStop();
                }
                break;
            default:
                break;
        }
    }
}
