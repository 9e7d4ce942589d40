package com.huawei.hilink.framework.data;

import android.os.RemoteException;
import android.util.Pair;

import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.IResponseCallback;
import com.huawei.hilink.framework.common.HilinkDeathHandler;
import com.huawei.hilink.framework.common.HilinkToken;
import com.huawei.hilink.framework.common.RequestInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.NoSuchElementException;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles the message related to the device query request sent by the JNI,
 * mainly including the request execution result.
 */
public class NativeCallCb {
    private static final String TAG = "hilinkService";

    /**
     * The map reference is stored, not copied, so entries removed here disappear for every holder
     * of the same map.
     */
    private ConcurrentHashMap<HilinkToken, RequestInfo> mTokenMap;

    /**
     * Construction method
     *
     * @param tmpTokenMap Mapping between global token and original request
     */
    public NativeCallCb(ConcurrentHashMap<HilinkToken, RequestInfo> tmpTokenMap) {
        mTokenMap = tmpTokenMap;
    }

    /**
     * Check whether the original request is the query class request.
     *
     * @param requestPair Whether the original request is a query request
     * @return Whether the original request is the query class request
     */
    public static boolean isCallPair(Pair<Object, Object> requestPair) {
        if (requestPair == null) {
            return false;
        }
        // The casts in onError and onResultCallback rely on both halves passing these type checks.
        if (requestPair.first instanceof CallRequest && requestPair.second instanceof IResponseCallback) {
            return true;
        }
        return false;
    }

    /**
     * The querier reports the error information when querying the device.
     *
     * @param tokenArray Token array
     * @param errorCode JNI layer error code
     */
    public void onError(byte[] tokenArray, int errorCode) {
        if (tokenArray == null) {
            Log.error(TAG, "NativeCallCb-onError: null pointer");
            return;
        }
        HilinkToken token = new HilinkToken(tokenArray);

        // A token with no pending request is ignored without logging.
        RequestInfo requestInfo = mTokenMap.remove(token);
        if (requestInfo == null) {
            return;
        }

        // Removing the entry and cancelling its timer task ends tracking of the request before the
        // client is told.
        mTokenMap.remove(token);
        Pair<Object, Object> originalRequest = requestInfo.getRequestPair();
        TimerTask checkTask = requestInfo.getTimerTask();
        HilinkDeathHandler hilinkDeathHandler = requestInfo.getHilinkDeathHandler();
        if (checkTask != null) {
            checkTask.cancel();
        }

        try {
            if (isCallPair(originalRequest)) {
                Log.error(TAG, "NativeCallCb native error code:" + errorCode);
                IResponseCallback callback = (IResponseCallback) originalRequest.second;
                // The client always gets error code 4; the native errorCode is only logged.
                callback.onRecieveError(4);
                // Runs only if onRecieveError returned without a RemoteException.
                callback.asBinder().unlinkToDeath(hilinkDeathHandler, 0);
            }
        } catch (RemoteException e) {
            Log.error(TAG, "remoteException ");
        } catch (NoSuchElementException e) {
            Log.error(TAG, "NoSuchElementException");
        }
    }

    /**
     * The querier obtains the query result.
     *
     * @param tokenLength Token length
     * @param tokenArray Token array
     * @param payload Query result
     */
    public void onResultCallback(int tokenLength, byte[] tokenArray, String payload) {
        // The token must be 1 to 8 bytes and match tokenLength, and the payload must be non-empty;
        // anything else is dropped without a reply.
        if (tokenArray == null || tokenArray.length != tokenLength
                || tokenLength < 1
                || tokenLength > 8 || payload == null || payload.length() == 0) {
            return;
        }
        if (mTokenMap == null) {
            return;
        }
        HilinkToken token = new HilinkToken(tokenArray);

        RequestInfo requestInfo = mTokenMap.remove(token);
        if (requestInfo == null) {
            return;
        }

        mTokenMap.remove(token);
        Pair<Object, Object> originalRequest = requestInfo.getRequestPair();
        TimerTask checkTask = requestInfo.getTimerTask();
        HilinkDeathHandler hilinkDeathHandler = requestInfo.getHilinkDeathHandler();
        if (checkTask != null) {
            checkTask.cancel();
        }

        try {
            if (isCallPair(originalRequest)) {
                CallRequest callRequest = (CallRequest) originalRequest.first;
                IResponseCallback callback = (IResponseCallback) originalRequest.second;
                // The reply carries the original request id so the client can match it to its
                // call.
                callback.onRecieveResponse(callRequest.getRequestId(), payload);
                callback.asBinder().unlinkToDeath(hilinkDeathHandler, 0);
            }
        } catch (RemoteException e) {
            Log.error(TAG, "remoteException ");
        } catch (NoSuchElementException e) {
            Log.error(TAG, "NoSuchElementException");
        }
    }
}
