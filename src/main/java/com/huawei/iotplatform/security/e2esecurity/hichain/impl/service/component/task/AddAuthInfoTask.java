/*
 * Runs the add-auth-info exchange over pass-through messages, with each payload sealed by AES-GCM
 * under mSessionKey. On the client, doStart looks up the stored auth info for the given type and
 * ID and attaches its public key. It then serializes and encrypts the AddInfo and sends it with
 * business code 35. The server decrypts that in processReceived, calls addAuthInfo, and returns
 * the encrypted int result with code 32803. The client decrypts that result into mOperationResult.
 * Each branch of processReceived calls doStop once the AddTaskStatus reports finished.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.KeyManagerImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.TaskBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.AddTaskStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AddInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AddRequestData;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AddResponseData;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.BlockCipherUtils;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.Deserializer;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.Serializer;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class AddAuthInfoTask extends TaskBase {
    /**
     * Each direction uses different associated data, so a request ciphertext fails AES-GCM
     * authentication if it is decrypted as a response, and the reverse holds too.
     */
    private static final byte[] REQUEST_AAD = CommonUtil.stringToBytes("hichain_add_info_request");

    private static final byte[] RESPONSE_AAD = CommonUtil.stringToBytes("hichain_add_info_response");

    /**
     * Filled by the client constructor. On the server it stays unset until sendAddInfoResponse
     * decrypts the peer's request.
     */
    private AddInfo mAddInfo;

    /**
     * Client constructor. The add type and ID stored here are what sendAddInfoRequest later looks
     * up in KeyManagerImpl.
     */
    public AddAuthInfoTask(@NonNull ProcessedSessionInfo psi, @NonNull CallbackMethods callbackMethods,
                           @NonNull TaskFeedback taskCallback, int addType, @NonNull byte[] addId) {
        super(psi, callbackMethods, taskCallback);
        mAddInfo = new AddInfo();
        mAddInfo.setAddId(addId);
        mAddInfo.setAddType(addType);

        mTaskStatus = new AddTaskStatus(true);
        mSessionKey = new byte[16];
    }

    /**
     * Server constructor. No AddInfo is built here, so mAddInfo is only usable after a request has
     * been received.
     */
    public AddAuthInfoTask(@NonNull ProcessedSessionInfo psi, @NonNull CallbackMethods callbackMethods,
                           @NonNull TaskFeedback taskCallback) {
        super(psi, callbackMethods, taskCallback);
        mTaskStatus = new AddTaskStatus(false);
        mSessionKey = new byte[16];
    }

    /**
     * Client side: reads the server's reply by decrypting it with RESPONSE_AAD and converting the
     * bytes with bytesToInt into the peer's return code. A malformed JSON payload records 1
     * instead. The status advances either way, which lets processReceived stop the task.
     */
    private void parseAddResult(final JSONObject json) {
        try {
            AddResponseData responseData = AddResponseData.extractAddResponseData(json);
            byte[] add = BlockCipherUtils.decryptAesGcm(responseData.getEncAddResult(), mSessionKey,
                RESPONSE_AAD);
            int returnCode = CommonUtil.bytesToInt(add);
            mOperationResult = returnCode;
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "parse add result bad payload in pass through data");
            mOperationResult = 1;
        }
        mTaskStatus.nextStatus();
    }

    private void sendAddInfoRequest() {
        LogUtil.info("TaskBase", "sendAddInfoRequest");
        // Only the server constructor leaves mAddInfo unset, so this check catches a start on that
        // side.
        if (mAddInfo == null) {
            LogUtil.error("TaskBase", "mAddInfo is null");
            informPeerAndCancel();
            return;
        }

        CallerInfo callerInfo = new CallerInfo(mServiceId, mCallerPkgName);
        // Looks up the local auth info for this type and ID. A non-zero result aborts with result
        // 1 before anything is sent.
        KeyStruct.OperationResult result = KeyManagerImpl.getInstance().getAuthInfo(callerInfo,
            mAddInfo.getAddType(), mAddInfo.getAddId());
        if (result.getResult() != 0) {
            LogUtil.error("TaskBase", "invalid add ID");
            mOperationResult = 1;
            informPeerAndCancel();
            return;
        }

        // The additional info from the lookup becomes the public key that the peer will store.
        mAddInfo.setAddPublicKey(result.getAdditionalInfo());

        AddRequestData requestData = new AddRequestData();
        try {
            byte[] rawAddInfoData = Serializer.serializeToBytes(mAddInfo);

            /* encrypt raw addInfo data using session key */
            byte[] encryptedAddInfo = BlockCipherUtils.encryptAesGcm(rawAddInfoData, mSessionKey,
                REQUEST_AAD);
            requestData.setAddInfo(encryptedAddInfo);
            JSONObject request = requestData.getAddRequestJsonObj();

            // 35 equals 0x23, the server's waiting value in AddTaskStatus, and the server's
            // processReceived dispatches on it.
            sendPassThroughData(35, request);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate addInfo request data");
            mOperationResult = 1;
            informPeerAndCancel();
        }
    }

    /**
     * Server side: decrypts the request, asks KeyManagerImpl to add the auth info, and always
     * replies with the result, so the client also learns of failures.
     */
    private void sendAddInfoResponse(final JSONObject json) {
        LogUtil.info("TaskBase", "sendAddInfoResponse");

        try {
            /* decrypt raw add info data using session key */
            AddRequestData requestData = AddRequestData.extractAddRequestData(json);
            byte[] rawAddInfoData = BlockCipherUtils.decryptAesGcm(requestData.getAddInfo(), mSessionKey,
                REQUEST_AAD);
            mAddInfo = Deserializer.deserializeAddInfo(rawAddInfoData);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "send add info response bad payload in pass through data");
            // A malformed request records this negative code, not the 1 used for the other
            // failures.
            mOperationResult = -268435445;
            informPeerAndCancel();
            return;
        }

        // The caller identity passed to KeyManagerImpl comes from the session fields inherited
        // from TaskBase.
        CallerInfo callerInfo = new CallerInfo(mServiceId, mCallerPkgName);
        KeyStruct.OperationResult result = KeyManagerImpl.getInstance().addAuthInfo(callerInfo,
            mAddInfo.getAddType(), mAddInfo.getAddId(), mAddInfo.getAddPublicKey());
        // The additional info from addAuthInfo is kept as this task's return data.
        mReturnData = result.getAdditionalInfo();

        mOperationResult = result.getResult();

        // Example: a result of 0 becomes bytes through intToBytes, is sealed with RESPONSE_AAD,
        // and is read back as 0 by the client's bytesToInt.
        byte[] res = CommonUtil.intToBytes(mOperationResult);
        byte[] encryptedRes = BlockCipherUtils.encryptAesGcm(res, mSessionKey, RESPONSE_AAD);

        AddResponseData responseData = new AddResponseData();
        responseData.setEncAddResult(encryptedRes);
        try {
            JSONObject response = responseData.getAddResponseJsonObj();
            // 32803 equals 0x8023, the client's waiting value in AddTaskStatus, and the client
            // routes it to parseAddResult.
            sendPassThroughData(32803, response);
        } catch (JSONException e) {
            LogUtil.error("TaskBase", "cannot generate addInfo response data");
            mOperationResult = 1;
            informPeerAndCancel();
        }
    }

    @Override
    public void doStart() {
        sendAddInfoRequest();
    }

    @Override
    public void processReceived(int businessCode, @NonNull final JSONObject json) {
        switch (businessCode) {
            case 35:
                sendAddInfoResponse(json);
                // The server stops only if its status already reads finished after the reply is
                // sent.
                if (mTaskStatus.isFinished()) {
                    doStop();
                }
                break;
            case 32803:
                parseAddResult(json);
                // parseAddResult has just advanced the status, so this is where the client
                // normally stops.
                if (mTaskStatus.isFinished()) {
                    doStop();
                }
                break;
            // Unknown business codes are ignored and leave the status unchanged.
            default:
                break;
        }
    }
}
