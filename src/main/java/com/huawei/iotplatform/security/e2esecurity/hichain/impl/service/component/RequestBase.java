/*
 * Drives one authentication request as an ordered queue of tasks, each of which reports back
 * through the TaskFeedback callbacks. doStart launches the head of mTaskList; onTaskFinished
 * removes it, copies its result code and data, carries the session key and PAKE challenge forward,
 * and then either initialises the next task or finishes through doStop. A Timer started in the
 * constructor halts the request if it has not ended in time, and cancellation, halts, timeouts and
 * normal completion all report to the Handler. The subclass must fill mTaskList and set
 * mRequestStatus and mRequestOperation, since this class reads them but never assigns them.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component;

import android.os.Handler;
import android.os.Message;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.HashUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.ExchangeAuthInfoTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.PakeTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.StsTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Tasks call onTaskFinished and onTaskHalted on this object; those methods, doStart, doCancel and
 * processReceivedData all synchronize on the instance, which is the same monitor RemindTask takes.
 */
public abstract class RequestBase implements TaskFeedback {
    protected static final String TAG = "RequestBase";

    /**
     * callback to the caller
     */
    protected CallbackMethods mCallbackHandler;

    /**
     * request status
     */
    protected RequestStatus mRequestStatus;

    /**
     * timer for timeout process
     */
    private Timer mTimer;

    /**
     * timeout task
     */
    private RemindTask mTimerTask;

    /**
     * tasks of the request
     */
    protected List<TaskBase> mTaskList;

    /**
     * current task
     */
    private TaskBase mCurrentTask;

    /**
     * operation
     */
    protected OperationCode mRequestOperation;

    /**
     * session id
     */
    protected String mSessionId;

    /**
     * caller pkg name
     */
    private String mCallerPkgName;

    /**
     * hash of caller pkg name and service type
     */
    private byte[] mServiceId;

    /**
     * selfId
     */
    private byte[] mSelfId;

    /**
     * peer id
     */
    private byte[] mPeerId;

    /**
     * self type
     */
    private int mSelfType;

    /**
     * peer type
     */
    private int mPeerType;

    /**
     * operation result
     */
    private int mOperationResult;

    /**
     * data to be returned to the caller
     */
    private byte[] mReturnData;

    /**
     * inform main thread
     */
    private Handler mHandler;

    /**
     * session key
     */
    private byte[] mSessionKey;

    /**
     * pake的challenge
     */
    private byte[] mChallenge;

    /**
     * The timeout is scheduled here, so the clock runs from construction rather than from doStart;
     * a timeout of zero or less falls back to 15000 ms. The session key and challenge start as 16
     * zero bytes and the return data as an empty array, and these are what the first task receives
     * through init.
     */
    public RequestBase(@NonNull OperationParams sessionParams, @NonNull String callerPkgName,
                       @NonNull Handler handler, long timeout) {
        // initialize task info
        extractSessionInfo(sessionParams, callerPkgName);
        this.mCallerPkgName = callerPkgName;
        this.mCallbackHandler = sessionParams.getCallbackHandler();
        this.mHandler = handler;

        // initialize timer
        if (timeout <= 0) {
            timeout = 15000L;
        }
        this.mTimer = new Timer();
        this.mTimerTask = new RemindTask();
        this.mTimer.schedule(this.mTimerTask, timeout);

        // initialize others
        this.mOperationResult = 0;
        this.mReturnData = new byte[0];
        this.mTaskList = new ArrayList<TaskBase>();
        this.mSessionKey = new byte[16];
        this.mChallenge = new byte[16];
    }

    private void extractSessionInfo(OperationParams sessionParams, String callerPkgName) {
        this.mSessionId = sessionParams.getSessionId();

        // The service id is the SHA-256 of the package name with the service type appended
        // directly, e.g. package "a.b" and type "x" hash the string "a.bx".
        String oriServiceId = callerPkgName + sessionParams.getServiceType();
        this.mServiceId = HashUtils.sha256(oriServiceId);

        this.mSelfId = sessionParams.getSelfId();
        this.mSelfType = sessionParams.getSelfType();
        this.mPeerId = sessionParams.getPeerId();
        this.mPeerType = sessionParams.getPeerType();
    }

    /**
     * Returns the given timeout unchanged except for a client with device type 1 running
     * AUTH_KEY_AGREEMENT or BIND. For example, BIND with isClient true, deviceType 1 and timeout
     * 15000 yields 900000, while the same call with isClient false yields 15000.
     */
    public static int getTimeout(OperationCode operation, boolean isClient, int deviceType, int timeout) {
        int time = timeout;
        if (operation == OperationCode.AUTH_KEY_AGREEMENT || operation == OperationCode.BIND) {
            if (isClient && deviceType == 1) {
                time = 900000;
            }
        }

        return time;
    }

    /**
     * after normal session, inform callback the session key
     */
    private void returnSessionKey() {
        LogUtil.info(TAG, "invoke callback onSessionKeyReturned");
        // Passes mReturnData, not mSessionKey, to the callback; onTaskFinished calls this only
        // after an STS or PAKE task and only when that data is non-empty.
        mCallbackHandler.onSessionKeyReturned(this.mSessionId, this.mReturnData);
    }

    /**
     * clear sensitive info
     */
    public void clear() {
        // Overwrites the arrays in place rather than replacing them, so the fields keep their
        // lengths but hold only zeros afterwards.
        if (mSessionKey != null) {
            Arrays.fill(mSessionKey, (byte) 0);
        }

        if (mReturnData != null) {
            Arrays.fill(mReturnData, (byte) 0);
        }
    }

    /**
     * Cancels the running task, then sets the result to the cancel code before
     * informPeerAndCancel, so the error message sent to the peer carries that code.
     * informPeerAndCancel ends in halt, which stops the timer and informs the Handler.
     */
    public synchronized void doCancel() {
        LogUtil.info(TAG, "request is canceled: current ReturnCode: "
            + String.format(Locale.ENGLISH, " 0x%08x", mOperationResult)
            + String.format(Locale.ENGLISH, " current status = 0x%04x", mRequestStatus.getStatus()));
        if (mCurrentTask != null) {
            mCurrentTask.doCancel();
        } else {
            LogUtil.error(TAG, "doCancel mCurrentTask is null");
        }
        this.mOperationResult = -2147483646;
        informPeerAndCancel();
        clear();
        LogUtil.info(TAG, "request is canceled as demanded");
    }

    /**
     * Starts only the head of mTaskList and leaves it in the list, because onTaskFinished removes
     * index 0 when that task reports back; later tasks are started from there.
     */
    public synchronized void doStart() {
        if (mTaskList.isEmpty()) {
            LogUtil.error(TAG, "mTaskList is empty");
            return;
        }
        mCurrentTask = mTaskList.get(0);
        if (mCurrentTask == null) {
            LogUtil.error(TAG, "doStart mCurrentTask is null");
            return;
        }
        mCurrentTask.init(mOperationResult, mReturnData, mSessionKey);
        mCurrentTask.doStart();
        mRequestStatus.nextStatus();
    }

    /**
     * Called by onTaskFinished once the last task is done. It cancels the timer first so the
     * timeout no longer fires, then hands the result and data to the caller, posts the result code
     * to the Handler and wipes the sensitive arrays.
     */
    public void doStop() {
        mTimerTask.cancel();
        mTimer.cancel();

        // return operation result to caller
        this.mCallbackHandler.onOperationFinishedWithData(this.mSessionId, this.mRequestOperation.toInt(),
                this.mOperationResult, this.mReturnData);
        LogUtil.info(TAG, "return operation result to caller");

        informMainThread(this.mOperationResult);
        clear();
    }

    public CallbackMethods getCallbackHandler() {
        return mCallbackHandler;
    }

    public OperationCode getRequestOperation() {
        return mRequestOperation;
    }

    public StatusBase getRequestStatus() {
        return mRequestStatus;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    /**
     * Sets the status to HALT, which makes onTaskFinished, onTaskHalted, processReceivedData and
     * RemindTask ignore further events. It then stops the timer and reports the current result to
     * the Handler; unlike doStop it does not call onOperationFinishedWithData.
     */
    public void halt() {
        LogUtil.error(TAG, "request halts: current ReturnCode: "
            + String.format(Locale.ENGLISH, " 0x%08x", mOperationResult)
            + String.format(Locale.ENGLISH, " current status = 0x%04x", mRequestStatus.getStatus()));
        this.mRequestStatus.halt();
        this.mTimerTask.cancel();
        this.mTimer.cancel();
        informMainThread(mOperationResult);
        LogUtil.error(TAG, "request is canceled because of exceptions");
    }

    /**
     * Stores returnCode as the request result, then posts a Message whose what is that code and
     * whose obj is a JSONObject holding sessionId and pkgName. With no Handler, only the result is
     * stored.
     */
    public void informMainThread(int returnCode) {
        this.mOperationResult = returnCode;
        LogUtil.info(TAG, "informMainThread : request: "
                + "current ReturnCode: " + String.format(Locale.ENGLISH, " 0x%08x", mOperationResult)
                + String.format(Locale.ENGLISH, " request status = %04x", mRequestStatus.getStatus()));
        if (mHandler != null) {
            try {
                JSONObject messageData = new JSONObject();
                messageData.put("sessionId", this.mSessionId);
                messageData.put("pkgName", this.mCallerPkgName);
                Message.obtain(mHandler, returnCode, messageData).sendToTarget();
            } catch (JSONException e) {
                LogUtil.warn(TAG, "fail to inform the main thread of DeviceAuthService");
            }
        }
    }

    /**
     * Sends the peer pass-through JSON of the form
     * {"message":32896,"payload":{"errorCode":<result>}} through the callback, then halts. If
     * building the JSON fails, the message is skipped but the halt still runs.
     */
    public void informPeerAndCancel() {
        try {
            JSONObject payLoad = new JSONObject();
            payLoad.put("errorCode", mOperationResult);
            JSONObject errorInfo = new JSONObject();
            errorInfo.put("message", 32896);
            errorInfo.put("payload", payLoad);
            this.mCallbackHandler.onPassThroughDataGenerated(this.mSessionId,
                CommonUtil.stringToBytes(errorInfo.toString()));
            LogUtil.info(TAG, "send passThrough data of request");
        } catch (JSONException e) {
            LogUtil.error(TAG, "cannot generate inform message");
        }
        halt();
    }

    /**
     * activated after task finished,
     * conduct corresponding process and determine whether to launch next task or not
     * @param operationResult task return code
     * @param returnData data to be returned for task
     */
    @Override
    public synchronized void onTaskFinished(int operationResult, @NonNull byte[] returnData) {
        // Events arriving after a halt or finish are dropped, so a late task report cannot restart
        // or re-finish the request.
        if (mRequestStatus.isCanceled() || mRequestStatus.isFinished()) {
            return;
        }
        this.mOperationResult = operationResult;
        // Cloned so that later changes to the task's array do not alter the data kept here; a null
        // array keeps the previous data.
        if (returnData != null) {
            this.mReturnData = returnData.clone();
        }

        // update task list and error code
        if (!this.mTaskList.isEmpty()) {
            // The finished task is always at index 0, so removing it leaves the next task at the
            // head.
            this.mTaskList.remove(0);
        }
        // A failure aborts and notifies the peer only when tasks remain. A failure from the last
        // task falls through and is reported to the caller by doStop with its error code.
        if (this.mOperationResult != 0 && !this.mTaskList.isEmpty()) {
            informPeerAndCancel();
            return;
        }

        // collect session key when task is sts or pake
        if (this.mCurrentTask instanceof StsTask || this.mCurrentTask instanceof PakeTask) {
            this.mSessionKey = this.mCurrentTask.getSessionKey();

            if (this.mReturnData.length > 0) {
                returnSessionKey();
            }
        }

        if (this.mCurrentTask instanceof PakeTask) {
            // Kept so that a following ExchangeAuthInfoTask can be handed the challenge below.
            this.mChallenge = ((PakeTask) this.mCurrentTask).getChallenge();
        }

        if (!this.mTaskList.isEmpty()) {
            this.mCurrentTask = this.mTaskList.get(0);
            // Each task starts from the previous task's result code, return data and session key.
            this.mCurrentTask.init(this.mOperationResult, this.mReturnData, this.mSessionKey);
            if (this.mCurrentTask instanceof ExchangeAuthInfoTask) {
                ((ExchangeAuthInfoTask) this.mCurrentTask).setChallenge(this.mChallenge);
            }
            // Only the client starts the next task itself; on the server side the task is driven
            // by processReceivedData when the peer's message arrives.
            if (this.mRequestStatus.isClient()) {
                this.mCurrentTask.doStart();
            }
        } else {
            // With no tasks left, the status advances once more and doStop reports the outcome.
            this.mRequestStatus.nextStatus();
            LogUtil.info(TAG, String.format(Locale.ENGLISH, "mRequestStatus = 0x%04x", mRequestStatus.getStatus()));
            doStop();
        }
    }

    @Override
    public synchronized void onTaskHalted(int operationResult) {
        if (mRequestStatus.isCanceled() || mRequestStatus.isFinished()) {
            return;
        }
        this.mOperationResult = operationResult;
        halt();
    }

    /**
     * Copies identifiers only; no key material, result or status is included.
     */
    public ProcessedSessionInfo packSessionInfo() {
        ProcessedSessionInfo sessionInfo = new ProcessedSessionInfo();
        sessionInfo.setSessionId(mSessionId);
        sessionInfo.setServiceId(mServiceId);
        sessionInfo.setSelfId(mSelfId);
        sessionInfo.setSelfType(mSelfType);
        sessionInfo.setPeerId(mPeerId);
        sessionInfo.setPeerType(mPeerType);
        sessionInfo.setCallerPkgName(mCallerPkgName);

        return sessionInfo;
    }

    /**
     * Routes incoming peer data to the head of mTaskList and resets mCurrentTask to it. A null
     * head is treated as a task that finished with result 1, which takes onTaskFinished's failure
     * path.
     */
    public synchronized void processReceivedData(JSONObject needProcessData) {
        if (mRequestStatus.isFinished() || mRequestStatus.isCanceled()) {
            LogUtil.warn(TAG, "receive passThrough data to death request");
            return;
        }

        if (mTaskList.isEmpty()) {
            LogUtil.error(TAG, "mTaskList is empty");
            return;
        }
        mCurrentTask = mTaskList.get(0);
        LogUtil.info(TAG, "request pass passThrough data to task");
        if (mCurrentTask != null) {
            mCurrentTask.processReceivedData(needProcessData);
        } else {
            LogUtil.error(TAG, "process received data mCurrentTask is null");
            onTaskFinished(1, mReturnData);
        }
    }

    /**
     * task timeout process class
     */
    public class RemindTask extends TimerTask {
        /**
         * Runs on the Timer thread and takes the request's monitor, so it cannot interleave with
         * onTaskFinished or processReceivedData. It halts the status before cancelling the task,
         * so any report the task makes while being cancelled is ignored; the timeout code then
         * goes only to the Handler, not to the caller callback or the peer.
         */
        @Override
        public void run() {
            synchronized (RequestBase.this) {
                if (mRequestStatus.isCanceled() || mRequestStatus.isFinished()) {
                    return;
                }
                mRequestStatus.halt();
                if (mCurrentTask != null) {
                    mCurrentTask.doCancel();
                } else {
                    LogUtil.error(TAG, "mCurrentTask is null");
                }
                informMainThread(-268435453); // timeout
                clear();
            }
        }
    }
}
