/*
 * Routes discovery results and errors reported from native code to the client callbacks registered
 * for each request. Both handlers rebuild a HilinkToken from the raw token bytes and look it up in
 * a token-to-RequestInfo map shared with the constructor's caller. An error ends the request by
 * removing its entry, cancelling its timer task and unlinking its death handler. A result only
 * reads the entry, so one request can report several services. Only entries whose request pair
 * holds a DiscoverRequest with an IServiceFoundCallback are answered.
 */
package com.huawei.hilink.framework.data;

import android.os.RemoteException;
import android.util.Pair;

import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.aidl.IServiceFoundCallback;
import com.huawei.hilink.framework.aidl.ServiceRecord;
import com.huawei.hilink.framework.common.HilinkDeathHandler;
import com.huawei.hilink.framework.common.HilinkToken;
import com.huawei.hilink.framework.common.RequestInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.security.common.util.FuzzyUtil;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles the discovery message delivered by the JNI, mainly including the request execution result.
 */
public class NativeDiscoverCb {
    private static final String TAG = "hilinkService";

    /**
     * Holds the same map object the constructor was given, so removals made here are seen by every
     * holder of that map.
     */
    private ConcurrentHashMap<HilinkToken, RequestInfo> mTokenMap;

    /**
     * Construction method
     *
     * @param tokenMap Mapping between global token and original request
     */
    public NativeDiscoverCb(ConcurrentHashMap<HilinkToken, RequestInfo> tokenMap) {
        mTokenMap = tokenMap;
    }

    /**
     * Check whether the original request is the discovery request.
     *
     * @param requestPair Local original request
     * @return Whether the original request is the discovery request
     */
    public static boolean isDiscoverPair(Pair<Object, Object> requestPair) {
        if (requestPair == null) {
            return false;
        }
        // Both halves must match. A discovery request paired with a different callback type is
        // rejected, which keeps the later casts from failing.
        if (requestPair.first instanceof DiscoverRequest && requestPair.second instanceof IServiceFoundCallback) {
            return true;
        }
        return false;
    }

    /**
     * The discoverer reports the error information during the discovery.
     *
     * @param tokenArray Token array
     * @param errorCode JNI layer error code
     */
    public void onError(byte[] tokenArray, int errorCode) {
        if (tokenArray == null) {
            Log.error(TAG, "NativeDiscoverCb-onError: token is null");
            return;
        }
        HilinkToken token = new HilinkToken(tokenArray);
        // Removing claims the entry in one step. If another caller already removed it, null comes
        // back and the error is not reported twice.
        RequestInfo requestInfo = mTokenMap.remove(token);

        FuzzyUtil.fuzzyData(Arrays.toString(tokenArray));
        if (requestInfo == null) {
            return;
        }

        mTokenMap.remove(token);
        Pair<Object, Object> originalRequest = requestInfo.getRequestPair();
        TimerTask checkTask = requestInfo.getTimerTask();
        HilinkDeathHandler servicefoundCallback = requestInfo.getHilinkDeathHandler();
        // Cancelling the pending task stops it from firing for a request that has already ended.
        if (checkTask != null) {
            checkTask.cancel();
        }

        try {
            if (isDiscoverPair(originalRequest)) {
                // The native errorCode is only logged here; the client always receives the fixed
                // code 4.
                Log.error(TAG, "NativeDiscoverCb native error:" + errorCode);
                IServiceFoundCallback callback = (IServiceFoundCallback) originalRequest.second;
                callback.onFoundError(4);
                // Unlinking comes after notifying the client. NoSuchElementException, thrown by
                // unlinkToDeath when the handler is not linked, is caught below.
                callback.asBinder().unlinkToDeath(servicefoundCallback, 0);
            }
        } catch (RemoteException e) {
            Log.error(TAG, "RemoteException ");
        } catch (NoSuchElementException e) {
            Log.error(TAG, "NoSuchElementException");
        }

    }

    /**
     * The reporter obtains the discovery result.
     *
     * @param discoverResult Discovery result
     */
    public void onResultCallback(DiscoverResult discoverResult) {
        if (discoverResult == null) {
            Log.error(TAG, "NativeDiscoverCb-onResultCallback: DiscoverResult is null");
            return;
        }
        if (!discoverResult.isLegal()) {
            Log.error(TAG, "NativeDiscoverCb-onResultCallback: DiscoverResult is illegal");
            return;
        }

        HilinkToken token = new HilinkToken(discoverResult.getToken());

        // This uses get rather than remove. The entry stays, so later results with the same token
        // are also delivered, and the timer task is left running.
        RequestInfo requestInfo = mTokenMap.get(token);
        if (requestInfo == null) {
            return;
        }

        Pair<Object, Object> originalRequest = requestInfo.getRequestPair();

        try {
            if (isDiscoverPair(originalRequest)) {
                DiscoverRequest discoverRequest = (DiscoverRequest) originalRequest.first;
                IServiceFoundCallback callback = (IServiceFoundCallback) originalRequest.second;

                // The request id comes from the original request; the address, port and payload
                // come from the native result.
                ServiceRecord serviceRecord = new ServiceRecord.Builder()
                        .setRequestId(discoverRequest.getRequestId())
                        .setRemoteIp(discoverResult.getRemoteIp())
                        .setRemotePort(discoverResult.getRemotePort())
                        .setPayload(discoverResult.getPayload())
                        .build();
                // A null record from the builder is logged and not delivered.
                if (serviceRecord != null) {
                    callback.onFoundService(serviceRecord);
                } else {
                    Log.error(TAG, "NativeDiscoverCb-onResultCallback: ServiceRecord is illegal");
                }
            }
        } catch (RemoteException e) {
            Log.error(TAG, "remoteException ");
        }
    }
}
