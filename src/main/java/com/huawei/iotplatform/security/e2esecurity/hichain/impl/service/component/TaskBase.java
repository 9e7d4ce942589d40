/*
 * Runs one side of a two-party session as a JSON message exchange and reports the outcome through
 * callbacks. Subclasses start the task with doStart and handle each incoming message in
 * processReceived. Incoming data passes through processReceivedData, which checks the task status
 * and routes error-inform messages (code 32896) to handleInformMessage. Outgoing messages go
 * through sendPassThroughData, which advances mTaskStatus only after a successful hand-off. Errors
 * store a code in mOperationResult and end in halt, which reports onTaskHalted; a normal end goes
 * through doStop, which reports onTaskFinished. The version helpers agree on a protocol version by
 * updating mCurrentVersion.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component;

import com.huawei.hiscenario.common.util.AppUtils;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.common.ConfiguredVersionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.VersionInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public abstract class TaskBase {
    /**
     * Combined by OR with the peer's reported error code, so a peer code of 0x5 is stored as
     * 0x0f000005.
     */
    private static final int RETURN_CODE_MASK = 0xf000000;

    protected static final String TAG = "TaskBase";

    /**
     * Set only by init, as a copy of the caller's array; passed to onTaskFinished by doStop and
     * zero-filled by clear.
     */
    protected byte[] mReturnData;

    /**
     * Error paths set this before calling halt or informPeerAndCancel, so the halt callback and
     * the inform message carry the code that was just stored.
     */
    protected int mOperationResult;

    protected CallbackMethods mCallbackHandler;

    /**
     * Never assigned in this class, yet checkStatus, halt, doCancel and sendPassThroughData
     * dereference it without a null check, so a subclass must set it before any message is sent or
     * received.
     */
    protected StatusBase mTaskStatus;

    protected String mSessionId;

    protected String mCallerPkgName;

    protected byte[] mServiceId;

    protected byte[] mSelfId;

    protected int mSelfType;

    protected byte[] mPeerId;

    protected int mPeerType;

    // session key
    protected byte[] mSessionKey;

    // current protocol version
    private String mCurrentVersion;

    /**
     * Receives the task's final outcome: onTaskHalted from halt, onTaskFinished from doStop.
     */
    private TaskFeedback mRequestCallback;

    /**
     * Serializes processReceivedData, so one task handles only one incoming message at a time.
     */
    private final Object mReceiveLock = new Object();

    /**
     * Copies the session identity fields and starts at the configured default version. The session
     * key is a 16-byte buffer until init replaces it with a copy of a given key.
     */
    public TaskBase(@NonNull ProcessedSessionInfo sessionInfo, @NonNull CallbackMethods callbackMethods,
             @NonNull TaskFeedback requestCallback) {
        mSessionId = sessionInfo.getSessionId();
        mServiceId = sessionInfo.getServiceId();
        mSelfId = sessionInfo.getSelfId();
        mSelfType = sessionInfo.getSelfType();
        mPeerId = sessionInfo.getPeerId();
        mPeerType = sessionInfo.getPeerType();
        mCallerPkgName = sessionInfo.getCallerPkgName();
        mCallbackHandler = callbackMethods;
        mRequestCallback = requestCallback;
        mCurrentVersion = ConfiguredVersionInfo.getDefaultVersion();
        mSessionKey = new byte[16];
    }

    /**
     * If errorCode is missing, the method logs and returns without halting, so the task stays
     * active; otherwise it stores the masked code and halts.
     */
    private void handleInformMessage(JSONObject payload) {
        if (payload == null) {
            LogUtil.error(TAG, "handleInformMessage param payload is null");
            return;
        }
        try {
            int returnCode = payload.getInt("errorCode");
            LogUtil.info(TAG, "ReturnCode from peer : " + String.format(Locale.ENGLISH, " 0x%08x", returnCode));
            mOperationResult = RETURN_CODE_MASK | returnCode;
        } catch (JSONException exception) {
            LogUtil.error(TAG, "can't parse error code from peer");
            return;
        }
        halt();
    }

    /**
     * check status
     *
     * @param message message
     * @return boolean
     */
    public boolean checkStatus(int message) {
        // The inform code 32896 skips the status-match test but not the cancel and finish tests.
        // For example, a finished task rejects even an inform message.
        return !mTaskStatus.isCanceled() && (!mTaskStatus.isFinished()) &&
            (message == 32896 || mTaskStatus.isTaskStatusMatch(message));
    }

    /**
     * clear task data
     */
    public void clear() {
        // Zero-fills the arrays in place; arrays already returned by getSessionKey are separate
        // copies and keep their contents.
        if (null != mReturnData) {
            Arrays.fill(mReturnData, (byte) 0);
        }
        if (null != mSessionKey) {
            Arrays.fill(mSessionKey, (byte) 0);
        }
    }

    /**
     * determine version
     *
     * @param params json object
     * @return boolean
     */
    public boolean determineVersion(JSONObject params) {
        // A missing "version" object is not an error: the catch keeps the current version and the
        // method returns true.
        if (null == params) {
            LogUtil.error(TAG, "payload is null");
            mOperationResult = -268435455;
            return false;
        }

        try {
            VersionInfo peerVersionInfo = new VersionInfo(params.getJSONObject("version"));
            if (!peerVersionInfo.getCurrentVersion().equals(mCurrentVersion)) {
                // On failure, handleVersionChange has already informed the peer and halted the
                // task; this branch only rewrites the result code and logs.
                if (!handleVersionChange(peerVersionInfo)) {
                    LogUtil.error(TAG, "version agreement failed");
                    mOperationResult = -268435446;
                    return false;
                }
            }
        } catch (JSONException exception) {
            LogUtil.error(TAG, "no peer's version data, use default version: " + mCurrentVersion);
        }
        return true;
    }

    public abstract void doStart();

    /**
     * cancel
     */
    public void doCancel() {
        // Stops the status without calling onTaskHalted, so a cancelled task reports nothing
        // through mRequestCallback.
        mTaskStatus.halt();
        mOperationResult = -2147483646;
        clear();
    }

    /**
     * do stop
     */
    public void doStop() {
        // Reporting must come before clear, because clear zero-fills mReturnData in place.
        mRequestCallback.onTaskFinished(mOperationResult, mReturnData);
        clear();
    }

    /**
     * get session key
     *
     * @return byte array
     */
    public byte[] getSessionKey() {
        // Returns a copy, so callers cannot change the stored key, and a later clear does not wipe
        // the copy they hold.
        if (null == mSessionKey) {
            return new byte[0];
        }
        return mSessionKey.clone();
    }

    /**
     * get protocol version information
     *
     * @return version information json object
     */
    public JSONObject getVersionInfo() {
        // Builds the object from the negotiated current version plus the locally configured
        // minimum and supported versions.
        VersionInfo currentVersionInfo = new VersionInfo(mCurrentVersion, ConfiguredVersionInfo.getMinVersion(),
            ConfiguredVersionInfo.getSupportVersions());
        return currentVersionInfo.getJsonVersionInfoNoSupportList();
    }

    /**
     * halt task execution on error
     */
    public void halt() {
        // Marks the status halted before notifying, so checkStatus rejects any message that
        // arrives during or after the callback.
        mTaskStatus.halt();
        LogUtil.error(TAG, "invoke onTaskHalted with ReturnCode = " + String.format(Locale.ENGLISH, " 0x%08x",
            mOperationResult));
        mRequestCallback.onTaskHalted(mOperationResult);
    }

    /**
     * handle version change
     *
     * @param peerVersionInfo peer's version information
     * @return boolean
     */
    public boolean handleVersionChange(VersionInfo peerVersionInfo) {
        if (null == peerVersionInfo) {
            LogUtil.error(TAG, "param peerVersionInfo is null");
            mOperationResult = -268435455;
            informPeerAndCancel();
            return false;
        }

        // Only the peer's current version is checked against the local supported list. Unlike
        // versionAgreement, the peer's minimum and list are never consulted, and a null local list
        // counts as unsupported.
        String currentVersion = peerVersionInfo.getCurrentVersion();
        List<String> supportVersionList = ConfiguredVersionInfo.getSupportVersions();
        if (supportVersionList != null && supportVersionList.contains(currentVersion)) {
            mCurrentVersion = peerVersionInfo.getCurrentVersion();
            return true;
        }

        LogUtil.error(TAG, "unsupported version");
        mOperationResult = -268435446;
        informPeerAndCancel();
        return false;
    }

    /**
     * inform peer and cancel
     */
    public void informPeerAndCancel() {
        // The inform message goes out before halt, because sendPassThroughData does nothing once
        // the status is cancelled. If that send fails, sendPassThroughData does not call back
        // here, since the message is the inform code.
        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put("errorCode", mOperationResult);
            sendPassThroughData(32896, messageJson);
        } catch (JSONException exception) {
            LogUtil.error(TAG, "cannot generate inform message");
        }
        halt();
    }

    /**
     * initialize operation result, return data and session key
     *
     * @param operationResult operation result
     * @param returnData      return data
     * @param sessionKey      session key
     */
    public void init(int operationResult, @NonNull byte[] returnData, @NonNull byte[] sessionKey) {
        // Stores copies of the given arrays, so later changes to the caller's arrays do not reach
        // the task.
        mOperationResult = operationResult;
        if (null != returnData) {
            mReturnData = returnData.clone();
        }
        if (null != sessionKey) {
            mSessionKey = sessionKey.clone();
        }
    }

    /**
     * parse and check version
     *
     * @param messagePayload message payload
     * @return boolean
     */
    public boolean parseAndCheckVersion(JSONObject messagePayload) {
        // On a version mismatch this path uses versionAgreement, which neither informs the peer
        // nor halts; the caller has to act on a false result. A missing "version" object keeps the
        // current version and returns true.
        if (null == messagePayload) {
            LogUtil.error(TAG, "parseAndCheckVersion param payload is null");
            mOperationResult = -268435446;
            return false;
        }

        try {
            VersionInfo peerVersionInfo = new VersionInfo(messagePayload.getJSONObject("version"));
            if (!versionAgreement(peerVersionInfo)) {
                LogUtil.error(TAG, "version info agreement failed");
                mOperationResult = -268435446;
                return false;
            }
            return true;
        } catch (JSONException exception) {
            LogUtil.error(TAG, "no peer's version info, use default version: " + mCurrentVersion);
        }
        return true;
    }

    /**
     * process pass through data
     * @param message message
     * @param payload payload
     */
    public abstract void processReceived(int message, @NonNull JSONObject payload);

    /**
     * process pass through data
     *
     * @param passThroughData data
     */
    public void processReceivedData(@NonNull JSONObject passThroughData) {
        synchronized (mReceiveLock) {
            try {
                // A missing "message" or "payload" key lands in the catch below, which treats the
                // whole message as malformed.
                int message = passThroughData.getInt("message");
                LogUtil.info(TAG, "process received data messageCode: " + message);
                if (!checkStatus(message)) {
                    LogUtil.error(TAG, "receive insignificant pass through data with mismatched message");
                    return;
                }

                JSONObject payload = passThroughData.getJSONObject("payload");
                // Inform messages are handled here and never reach the subclass's processReceived.
                if (message == 32896) {
                    handleInformMessage(payload);
                    return;
                }

                processReceived(message, payload);
            } catch (JSONException exception) {
                LogUtil.error(TAG, "bad payload in pass through data");
                mOperationResult = -268435445;
                informPeerAndCancel();
            }
        }
    }

    /**
     * send pass through data
     *
     * @param message message
     * @param payload payload
     */
    public void sendPassThroughData(int message, @NonNull JSONObject payload) {
        // A cancelled task drops outgoing data without any callback and without changing its
        // status.
        if (mTaskStatus.isCanceled()) {
            return;
        }

        JSONObject passThroughData = new JSONObject();
        try {
            passThroughData.put("message", message);
            passThroughData.put("payload", payload);
        } catch (JSONException exception) {
            LogUtil.error(TAG, "cannot generate pass through data in JSON format");
        }

        // The status advances only after the data is handed off. A rejected hand-off informs the
        // peer, unless the rejected data was itself the inform message.
        if (!mCallbackHandler.onPassThroughDataGenerated(mSessionId,
            CommonUtil.stringToBytes(passThroughData.toString()))) {
            mOperationResult = -268435447;
            if (message != 32896) {
                informPeerAndCancel();
            }
        } else {
            mTaskStatus.nextStatus();
        }
    }

    /**
     * version agreement between peers, reference is currently using version
     *
     * @param peerVersionInfo peerId's getCurrentVersion and supportVersions
     * @return agreement result
     */
    public boolean versionAgreement(@NonNull VersionInfo peerVersionInfo) {
        // Example: local current "1.0", local supported ["1.0","1.1"], peer current "2.0", peer
        // minimum "1.0", peer list ["1.0","1.1","2.0"]. "2.0" is not supported locally, and "1.0"
        // is not below the peer minimum, so the loop keeps the highest shared entry, "1.1".
        if (null == peerVersionInfo) {
            LogUtil.error(TAG, "versionAgreement param peerVersionInfo is null");
            return false;
        }

        String peerVersion = peerVersionInfo.getCurrentVersion();
        if (mCurrentVersion.equals(peerVersion)) {
            return true;
        }

        List<String> supportVersionList = ConfiguredVersionInfo.getSupportVersions();
        if (supportVersionList != null && supportVersionList.contains(peerVersion)) {
            mCurrentVersion = peerVersion;
            return true;
        } else {
            // Versions are compared component by component, numerically where possible ("1.9"
            // sorts before "1.10").
            if (AppUtils.compareVersion(mCurrentVersion, peerVersionInfo.getSupportMinVersion()) < 0) {
                // The local version is older than the oldest version the peer accepts, so no
                // agreement is tried.
                return false;
            } else {
                List<String> supportVersionListFromPeer = peerVersionInfo.getSupportVersionList();

                if (supportVersionListFromPeer != null && (!supportVersionListFromPeer.isEmpty())) {
                    // Cleared before the loop so the first shared version is always taken. If no
                    // peer version is in the local list, the field stays null and the method
                    // returns false.
                    mCurrentVersion = null;
                    // pick the highest version supported by both sides
                    for (String version : supportVersionListFromPeer) {
                        if (null != supportVersionList && supportVersionList.contains(version)
                            && (null == mCurrentVersion || AppUtils.compareVersion(version, mCurrentVersion) > 0)) {
                            mCurrentVersion = version;
                        }
                    }
                } else {
                    // The peer sent no list of its own, so there is nothing to choose from.
                    return false;
                }
            }
        }

        return mCurrentVersion != null;
    }
}
