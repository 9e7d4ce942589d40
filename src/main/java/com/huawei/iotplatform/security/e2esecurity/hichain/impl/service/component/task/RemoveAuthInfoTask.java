/*
 * Runs a two-message exchange over an already-keyed session that removes stored authentication
 * info on the peer device. The initiating side is built with a remove type and id. It serializes
 * them, encrypts them with AES-GCM under the session key and sends them with code 51. The
 * receiving side is built without them. It decrypts the request, deletes the matching info through
 * KeyManagerImpl and returns the encrypted integer result with code 32819, which the initiator
 * decrypts into mOperationResult. After each handled message, processReceived stops the task once
 * the status object reports it finished.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.KeyManagerImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.TaskBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RemoveTaskStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.RemoveInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.RemoveRequestData;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.RemoveResponseData;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.BlockCipherUtils;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.Deserializer;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.Serializer;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class RemoveAuthInfoTask extends TaskBase {
    /**
     * Each direction has its own associated data, so AES-GCM will not accept a request ciphertext
     * where a response is expected, or the reverse. Both sides must use the same two constants.
     */
    private static final byte[] REQUEST_AAD = CommonUtil.stringToBytes("hichain_remove_info_request");

    private static final byte[] RESPONSE_AAD = CommonUtil.stringToBytes("hichain_remove_info_response");

    /**
     * Set by the initiating constructor; on the receiving side it is replaced by the info
     * decrypted from the peer's request.
     */
    private RemoveInfo mRemoveInfo;

    /**
     * Initiating side: stores what to remove and builds the status with true, where the receiving
     * constructor passes false.
     */
    public RemoveAuthInfoTask(@NonNull ProcessedSessionInfo processedSessionInfo,
                              @NonNull CallbackMethods requestFinishCallback, @NonNull TaskFeedback requestCallback,
                              int removeType, @NonNull byte[] removeId) {
        super(processedSessionInfo, requestFinishCallback, requestCallback);
        mRemoveInfo = new RemoveInfo();
        mRemoveInfo.setRemoveId(removeId);
        mRemoveInfo.setRemoveType(removeType);
        mTaskStatus = new RemoveTaskStatus(true);
    }

    /**
     * Receiving side: no remove info is known until the peer's request arrives with code 51.
     */
    public RemoveAuthInfoTask(@NonNull ProcessedSessionInfo processedSessionInfo,
                              @NonNull CallbackMethods requestFinishCallback, @NonNull TaskFeedback requestCallback) {
        super(processedSessionInfo, requestFinishCallback, requestCallback);
        mTaskStatus = new RemoveTaskStatus(false);
    }

    /**
     * Handles the peer's reply on the initiating side. The bytes are decrypted with RESPONSE_AAD
     * and read back with bytesToInt, reversing the peer's intToBytes.
     */
    private void parseRemoveResult(JSONObject dataObject) {
        try {
            RemoveResponseData rspData = RemoveResponseData.extractRmvResponseData(dataObject);
            byte[] encResult = rspData.getEncRmvResult();
            byte[] resultBytes = BlockCipherUtils.decryptAesGcm(encResult, mSessionKey, RESPONSE_AAD);
            mOperationResult = CommonUtil.bytesToInt(resultBytes);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "parseRemoveResult bad payload in passThrough data");
            // A malformed reply still reaches nextStatus below, now with result 1, so
            // processReceived can stop the task.
            mOperationResult = 1;
        }
        mTaskStatus.nextStatus();
    }

    /**
     * Called from doStart, so it runs on the initiating side.
     */
    private void sendRemoveInfoRequest() {
        RemoveRequestData rmvRequestData = new RemoveRequestData();
        try {
            byte[] serializedRemoveInfo = Serializer.serializeToBytes(mRemoveInfo);
            // Encrypted with REQUEST_AAD, which sendRemoveInfoResponse on the peer must also use
            // to decrypt.
            byte[] encryptedRemoveInfo = BlockCipherUtils.encryptAesGcm(serializedRemoveInfo, mSessionKey, REQUEST_AAD);
            rmvRequestData.setRemoveInfo(encryptedRemoveInfo);
            sendPassThroughData(51,
                    rmvRequestData.getRmvRequestJsonObj());
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate removeInfo request data");
            mOperationResult = 1;
            informPeerAndCancel();
        }
    }

    /**
     * Receiving side: decrypts the request, performs the deletion locally and replies with the
     * result.
     */
    private void sendRemoveInfoResponse(JSONObject dataObject) {
        try {
            RemoveRequestData rmrRequestData = RemoveRequestData.extractRmvRequestData(dataObject);
            byte[] encRmvInfo = rmrRequestData.getRemoveInfo();
            byte[] reqInfoBytes = BlockCipherUtils.decryptAesGcm(encRmvInfo, mSessionKey, REQUEST_AAD);
            mRemoveInfo = Deserializer.deserializeRemoveInfo(reqInfoBytes);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "sendRemoveInfoResponse bad payload in passThrough data");
            // A bad request payload is reported with this code rather than 1, and no deletion is
            // attempted.
            mOperationResult = -268435445;
            informPeerAndCancel();
            return;
        }
        CallerInfo callerInfo = new CallerInfo(mServiceId, mCallerPkgName);
        KeyManagerImpl keyManager = KeyManagerImpl.getInstance();
        // The deletion is scoped to the caller's service id and package name, and to mPeerId, the
        // device that sent the request.
        KeyStruct.OperationResult result = keyManager
                .deleteAuthInfo(callerInfo, mRemoveInfo.getRemoveType(), mRemoveInfo.getRemoveId(), mPeerId);
        // The additional info and result stay local as return data; only the integer result is
        // sent to the peer.
        mReturnData = result.getAdditionalInfo();
        mOperationResult = result.getResult();
        // The int is turned into bytes so it can be encrypted; the initiator reverses this with
        // bytesToInt.
        byte[] resultBytes = CommonUtil.intToBytes(mOperationResult);
        byte[] encResult = BlockCipherUtils.encryptAesGcm(resultBytes, mSessionKey, RESPONSE_AAD);
        RemoveResponseData rmrResponseData = new RemoveResponseData();
        try {
            rmrResponseData.setEncRmvResult(encResult);
            sendPassThroughData(32819,
                    rmrResponseData.getRmvResponseJsonObj());
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate removeInfo response data");
            mOperationResult = 1;
            informPeerAndCancel();
        }
    }

    @Override
    public void doStart() {
        sendRemoveInfoRequest();
    }

    @Override
    public void processReceived(int operationCode, @NonNull JSONObject dataObject) {
        // Code 51 is handled on the receiving side and 32819 on the initiating side; any other
        // code is ignored.
        switch (operationCode) {
            case 51:
                sendRemoveInfoResponse(dataObject);
                if (mTaskStatus.isFinished()) {
                    doStop();
                }
                break;
            case 32819:
                parseRemoveResult(dataObject);
                if (mTaskStatus.isFinished()) {
                    doStop();
                }
                break;
            default:
                break;
        }
    }
}
