/*
 * Runs a worker thread that takes request/callback pairs from a blocking queue and hands each one
 * to discover, call or connect handling in the native JNIService layer. Each discover or call
 * request gets a token that is not already a key in the shared requestMap. It is then stored in
 * that map with a timeout task and a binder death handler, and passed to native code. The native
 * callback objects built in the constructor receive the same map. A connect request is tracked one
 * at a time in two atomic references, and dealConnectResult reports it once and clears them.
 * onFinish ends the loop by clearing the running flag and queueing an empty element so that a
 * blocked take returns.
 */
package com.huawei.hilink.framework;

import android.os.RemoteException;
import android.util.Pair;

import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.ConnectRequest;
import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.aidl.IConnectResultCallback;
import com.huawei.hilink.framework.aidl.IResponseCallback;
import com.huawei.hilink.framework.aidl.IServiceFoundCallback;
import com.huawei.hilink.framework.common.HilinkDeathHandler;
import com.huawei.hilink.framework.common.HilinkToken;
import com.huawei.hilink.framework.common.RequestInfo;
import com.huawei.hilink.framework.common.TimerSchedulerUtil;
import com.huawei.hilink.framework.data.NativeCallCb;
import com.huawei.hilink.framework.data.NativeConnectCb;
import com.huawei.hilink.framework.data.NativeDiscoverCb;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import androidx.annotation.NonNull;
import unnamed.StringFormatter;

public class TaskQueueThread extends Thread {
    public static final String LOG_TAG = "hilinkService";

    public static final long DISCOVER_TIMEOUT_MS = 9000;

    public static final long CALL_TIMEOUT_MS = 7000;

    public static final long CONNECT_TIMEOUT_MS = 7000;

    public static final int DEFAULT_RESULT_CODE = 0;

    public static final int DEFAULT_REQUEST_TYPE = 0;

    public static final int DEFAULT_FLAGS = 0;

    public static final int DEFAULT_PORT = 0;

    public static final int DEFAULT_OPTIONS = 0;

    public static final int NETWORK_MODE_NONE = 0;

    public static final int INITIAL_MAP_CAPACITY = 16;

    public static final int MAX_REQUEST_NUM = 1000;

    public static final int TOKEN_TYPE_DISCOVER = 1;

    public static final int TOKEN_TYPE_CALL = 2;

    public static final int MAX_TOKEN_ATTEMPTS = 6;

    /**
     * Loop flag. run sets it to true when it starts and onFinish sets it to false.
     */
    public boolean running = true;

    /**
     * Work source that run blocks on. The constructor stores the queue it is given, so producers
     * share this same instance.
     */
    public LinkedBlockingQueue<TaskQueueElement> taskQueue;

    /**
     * Pending discover and call requests keyed by token. The native discover and call callbacks
     * and every HilinkDeathHandler receive this same map, and its size caps how many requests are
     * accepted.
     */
    public ConcurrentHashMap<HilinkToken, RequestInfo> requestMap;

    public NativeDiscoverCb discoverCallback;

    public NativeCallCb callCallback;

    public NativeConnectCb connectCallback;

    /**
     * While this equals NETWORK_MODE_NONE, every new discover, call or connect task fails at once
     * with code 3.
     */
    public Integer networkMode;

    /**
     * Only one connect request is tracked; each new connect task overwrites it, and
     * dealConnectResult clears it with compareAndSet.
     */
    public AtomicReference<ConnectRequest> currentConnectRequest = new AtomicReference<>();

    public AtomicReference<IConnectResultCallback> currentConnectCallback = new AtomicReference<>();

    /**
     * Static accessor that exposes a given thread's pending-request map to other classes.
     */
    public static ConcurrentHashMap<HilinkToken, RequestInfo> getRequestMap(TaskQueueThread taskQueueThread) {
        return taskQueueThread.requestMap;
    }

    public static AtomicReference<ConnectRequest> getCurrentConnectRequest(TaskQueueThread taskQueueThread) {
        return taskQueueThread.currentConnectRequest;
    }

    @Override
    public void run() {
        TaskQueueElement taskQueueElement;
        running = true;
        while (running) {
            taskQueueElement = null;
            try {
                if (taskQueue != null) {
                    // take blocks until an element arrives. If the thread is interrupted, the
                    // element stays null and the loop only rechecks the flag.
                    taskQueueElement = taskQueue.take();
                }
            } catch (InterruptedException e) {
                Log.error(LOG_TAG, "InterruptedException");
            }
            // Checking the flag after take lets the empty element queued by onFinish stop the loop
            // without being dispatched.
            if (!running) {
                break;
            }

            if (taskQueueElement == null) {
                continue;
            }

            // Each pair is classified by the static checks of the three callback classes in this
            // order; a pair that matches none is only logged.
            if (NativeDiscoverCb.isDiscoverPair(taskQueueElement.getPair())) {
                handleDiscoverTask(taskQueueElement);
            } else if (NativeCallCb.isCallPair(taskQueueElement.getPair())) {
                handleCallTask(taskQueueElement);
            } else if (NativeConnectCb.isConnectPair(taskQueueElement.getPair())) {
                handleConnectTask(taskQueueElement);
            } else {
                Log.warn(LOG_TAG, "Unknown request!");
            }
        }
        // Pending requests and queued tasks are dropped on exit. Their timer tasks then find no
        // map entry and return without calling any client.
        requestMap.clear();
        if (taskQueue != null) {
            taskQueue.clear();
        }
    }

    /**
     * finish task queue.
     */
    public void onFinish() {
        // The flag is cleared before the wake-up element is queued, so the check after take
        // already sees false when that element arrives.
        this.running = false;
        boolean offer = taskQueue.offer(new TaskQueueElement(null, null));
        if (!offer) {
            Log.error(LOG_TAG, "onFinish offer failed! ");
        }
    }

    /**
     * TaskQueueThread construct.
     *
     * @param taskQueue taskQueue
     */
    public TaskQueueThread(@NonNull LinkedBlockingQueue<TaskQueueElement> taskQueue) {
        // The map is created first because the discover and call callbacks are built around it,
        // while the connect callback gets this thread. All three are registered with JNIService
        // here, before run starts.
        requestMap = new ConcurrentHashMap<>(INITIAL_MAP_CAPACITY);
        discoverCallback = new NativeDiscoverCb(requestMap);
        callCallback = new NativeCallCb(requestMap);
        connectCallback = new NativeConnectCb(this);
        networkMode = NETWORK_MODE_NONE;
        this.taskQueue = taskQueue;
        JNIService.registeDiscoverCb(discoverCallback);
        JNIService.registeCallCb(callCallback);
        JNIService.registeConnectCb(connectCallback);
    }

    /**
     * Asks the native layer for a token of the given type; generateToken calls this up to
     * MAX_TOKEN_ATTEMPTS times.
     */
    public static byte[] getNativeToken(int tokenType) {
        return JNIService.getToken(tokenType);
    }

    /**
     * Timeout for one discover request, scheduled for DISCOVER_TIMEOUT_MS. If the token is still
     * in the map when it fires, the entry is removed and the client gets onFoundError(1). If the
     * entry is already gone, it does nothing.
     */
    public class DiscoverTimerTask extends TimerTask {
        public HilinkToken token;

        public DiscoverTimerTask(HilinkToken token) {
            this.token = token;
        }

        @Override
        public void run() {
            if (token == null) {
                return;
            }
            RequestInfo requestInfo = requestMap.get(token);
            new StringBuilder("DiscoverTimerTask :").append(CommonLibUtil.fuzzyData(Arrays.toString(token.getToken())));
            if (requestInfo == null) {
                return;
            }
            requestMap.remove(token);
            Pair<Object, Object> requestPair = requestInfo.getRequestPair();
            if (requestPair == null || !(requestPair.second instanceof IServiceFoundCallback)) {
                return;
            }
            try {
                // 回调客户端Timeout错误
                if (NativeDiscoverCb.isDiscoverPair(requestPair)) {
                    Log.info(LOG_TAG, "ServiceFoundCallback.onError:timeout, ServiceType = ",
                            ((DiscoverRequest) requestPair.first).getServiceType());
                    IServiceFoundCallback taskCallback = (IServiceFoundCallback) requestPair.second;
                    taskCallback.onFoundError(1);
                    // Binder.unlinkToDeath throws NoSuchElementException when the handler was
                    // never linked, for example when linkToDeath failed in handleDiscoverTask;
                    // that exception is caught below.
                    taskCallback.asBinder().unlinkToDeath(requestInfo.getHilinkDeathHandler(), 0);
                }
            } catch (RemoteException e) {
                Log.error(LOG_TAG, "RemoteException ");
            } catch (NoSuchElementException e) {
                Log.error(LOG_TAG, "NoSuchElementException");
            }
        }
    }

    /**
     * Timeout for one call request, scheduled for CALL_TIMEOUT_MS. Like the discover timeout, it
     * acts only if the token is still mapped, and then reports onRecieveError(1) and unlinks the
     * death handler.
     */
    public class CallTimerTask extends TimerTask {
        public HilinkToken token;

        public CallTimerTask(HilinkToken token) {
            this.token = token;
        }

        @Override
        public void run() {
            if (token == null) {
                return;
            }
            RequestInfo requestInfo = requestMap.get(token);
            new StringBuilder("CallTimerTask : ").append(CommonLibUtil.fuzzyData(Arrays.toString(token.getToken())));
            if (requestInfo == null) {
                return;
            }
            requestMap.remove(token);
            Pair<Object, Object> requestPair = requestInfo.getRequestPair();
            if (requestPair == null || !(requestPair.second instanceof IResponseCallback)) {
                return;
            }
            try {
                // 回调客户端Timeout错误
                if (NativeCallCb.isCallPair(requestPair)) {
                    Log.error(LOG_TAG, "IResponseCallback.onError:timeout");
                    IResponseCallback taskCallback = (IResponseCallback) requestPair.second;
                    taskCallback.onRecieveError(1);
                    taskCallback.asBinder().unlinkToDeath(requestInfo.getHilinkDeathHandler(), 0);
                }
            } catch (RemoteException e) {
                Log.error(LOG_TAG, "remoteException ");
            } catch (NoSuchElementException e) {
                Log.error(LOG_TAG, "NoSuchElementException");
            }
        }
    }
    /**
     * Fires after CONNECT_TIMEOUT_MS and reports code 1 only while its request is still the
     * current one. A connect that has already been reported, or that a newer request has replaced,
     * is left alone.
     */
    public class ConnectTimerTask extends TimerTask {
        public ConnectRequest request;

        public ConnectTimerTask(ConnectRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (request != null && request.equals(currentConnectRequest.get())) {
                dealConnectResult(request.getRequestId(), 1);
            }
        }
    }

    public final void handleDiscoverTask(TaskQueueElement taskQueueElement) {
        if (taskQueueElement.getPair() == null
                || !(taskQueueElement.getPair().second instanceof IServiceFoundCallback)) {
            return;
        }
        IServiceFoundCallback taskCallback = (IServiceFoundCallback) taskQueueElement.getPair().second;
        // Error codes used below: 3 means no network, 9 means too many pending requests, and 4
        // means no token or a native failure.
        if (networkMode == NETWORK_MODE_NONE) {
            notifyDiscoverError(taskCallback, 3);
            return;
        }
        // The check is strictly greater, so a map holding 1000 entries still accepts one more and
        // grows to 1001, and the next request gets code 9.
        if (requestMap.size() > MAX_REQUEST_NUM) {
            notifyDiscoverError(taskCallback, 9);
            return;
        }
        HilinkToken hilinkToken = generateToken(TOKEN_TYPE_DISCOVER);
        if (hilinkToken == null) {
            Log.warn(LOG_TAG, "handleDiscoverTask:Can't get correct sth, break");
            notifyDiscoverError(taskCallback, 4);
            return;
        }

        // If the shared timer was already cancelled, scheduling throws and is only logged, so the
        // request goes on without a timeout.
        DiscoverTimerTask discoverTimerTask = new DiscoverTimerTask(hilinkToken);
        try {
            TimerSchedulerUtil.schedule(discoverTimerTask, DISCOVER_TIMEOUT_MS);
        } catch (IllegalStateException e) {
            Log.error(LOG_TAG, "TaskQueueThread Timer already cancelled");
        }
        // The death handler gets the token and the map, so it can find this request if the
        // client's binder dies.
        HilinkDeathHandler hilinkDeathHandler = new HilinkDeathHandler(
                hilinkToken, requestMap, "IServiceFoundCallback",
                taskQueueElement.getCaller());
        try {
            taskCallback.asBinder().linkToDeath(hilinkDeathHandler, DEFAULT_FLAGS);
        } catch (RemoteException e) {
            Log.error(LOG_TAG, "remoteException ");
        }
        // If the request object has the wrong type, the method returns without a map entry or a
        // native call. The scheduled timer then finds nothing and does nothing.
        if (!(taskQueueElement.getPair().first instanceof DiscoverRequest)) {
            return;
        }
        DiscoverRequest discoverRequest = (DiscoverRequest) taskQueueElement.getPair().first;
        // The entry is stored before the native call, so it is already in the map while native
        // code handles the token.
        requestMap.put(hilinkToken, new RequestInfo(taskQueueElement.getPair(), discoverTimerTask, hilinkDeathHandler));
        int requestType;
        int queryLength;
        // A null query or service type is passed as length 0, and so is a null token.
        if (discoverRequest.getQuery() == null) {
            queryLength = 0;
        } else {
            queryLength = discoverRequest.getQuery().length();
        }
        if (discoverRequest.getServiceType() == null) {
            requestType = 0;
        } else {
            requestType = discoverRequest.getServiceType().length();
        }
        int discoverResult = JNIService.discoverHilinkService(discoverRequest, requestType,
                queryLength, hilinkToken.getToken() == null ? 0 : hilinkToken.getToken().length, hilinkToken.getToken());
        // Any nonzero native result removes the entry and reports code 4. The pending timer then
        // finds no entry.
        if (discoverResult != DEFAULT_RESULT_CODE) {
            requestMap.remove(hilinkToken);
            notifyDiscoverError(taskCallback, 4);
        }
    }

    /**
     * Same steps as handleDiscoverTask, but with a call token, CALL_TIMEOUT_MS and
     * IResponseCallback. Native code gets only the request, the token length and the token.
     */
    public final void handleCallTask(TaskQueueElement taskQueueElement) {
        if (taskQueueElement.getPair() == null || !(taskQueueElement.getPair().second instanceof IResponseCallback)) {
            return;
        }
        IResponseCallback taskCallback = (IResponseCallback) taskQueueElement.getPair().second;
        if (networkMode == NETWORK_MODE_NONE) {
            notifyCallError(taskCallback, 3);
            return;
        }
        if (requestMap.size() > MAX_REQUEST_NUM) {
            Log.error(LOG_TAG, "MAX_REQUEST_NUM reached, ignore");
            notifyCallError(taskCallback, 9);
            return;
        }
        HilinkToken hilinkToken = generateToken(TOKEN_TYPE_CALL);
        if (hilinkToken == null) {
            Log.error(LOG_TAG, "handleCallTask:Can't get correct sth, break");
            notifyCallError(taskCallback, 4);
            return;
        }

        CallTimerTask callTimerTask = new CallTimerTask(hilinkToken);
        try {
            TimerSchedulerUtil.schedule(callTimerTask, CALL_TIMEOUT_MS);
        } catch (IllegalStateException e) {
            Log.error(LOG_TAG, "TaskQueueThread Timer already cancelled");
        }
        HilinkDeathHandler hilinkDeathHandler = new HilinkDeathHandler(hilinkToken, requestMap,
                "IResponseCallback", taskQueueElement.getCaller());
        try {
            taskCallback.asBinder().linkToDeath(hilinkDeathHandler, DEFAULT_FLAGS);
        } catch (RemoteException e) {
            Log.error(LOG_TAG, "remoteException ");
        }
        if (!(taskQueueElement.getPair().first instanceof CallRequest)) {
            return;
        }
        CallRequest callRequest = (CallRequest) taskQueueElement.getPair().first;
        requestMap.put(hilinkToken, new RequestInfo(taskQueueElement.getPair(), callTimerTask, hilinkDeathHandler));
        int tokenLength;
        if (hilinkToken.getToken() == null) {
            tokenLength = 0;
        } else {
            tokenLength = hilinkToken.getToken().length;
        }
        int callResult = JNIService.callHilinkService(callRequest, tokenLength, hilinkToken.getToken());
        if (callResult != DEFAULT_RESULT_CODE) {
            // Failure path with the same cleanup as discover: the entry is removed and the client
            // gets code 4.
            Log.error(LOG_TAG, StringFormatter.concat("handleCallTask:callHilinkService failed:", callResult));
            requestMap.remove(hilinkToken);
            notifyCallError(taskCallback, 4);
        }
    }

    /**
     * Unlike discover and call, connect uses no token or map entry. It relies on the two
     * current-connect references and on the request id.
     */
    public final void handleConnectTask(TaskQueueElement taskQueueElement) {
        if (taskQueueElement.getPair() == null || !(taskQueueElement.getPair().first instanceof ConnectRequest)) {
            return;
        }
        ConnectRequest request = (ConnectRequest) taskQueueElement.getPair().first;
        // The request becomes current before the callback type is checked.
        currentConnectRequest.set(request);
        if (!(taskQueueElement.getPair().second instanceof IConnectResultCallback)) {
            return;
        }
        currentConnectCallback.set((IConnectResultCallback) taskQueueElement.getPair().second);
        if (networkMode == NETWORK_MODE_NONE) {
            // Reporting through dealConnectResult also clears the current pair and the binder's
            // connecting flag.
            dealConnectResult(request.getRequestId(), 3);
            return;
        }
        ConnectTimerTask timerTask = new ConnectTimerTask(request);
        try {
            TimerSchedulerUtil.schedule(timerTask, CONNECT_TIMEOUT_MS);
        } catch (IllegalStateException e) {
            Log.error(LOG_TAG, "TaskQueueThread Timer already cancelled");
        }

        // Null remote IP or service type strings are passed as length 0.
        int remoteIpLen = request.getRemoteIp() == null ? 0 : request.getRemoteIp().length();
        int serviceTypeLen = request.getServiceType() == null ? 0 : request.getServiceType().length();
        int connectResult = JNIService.connectHilinkService(request, remoteIpLen, serviceTypeLen);
        if (connectResult != DEFAULT_RESULT_CODE) {
            Log.error(LOG_TAG, StringFormatter.concat("handleConnectTask:connectHilinkService failed:", connectResult));
            // A nonzero native result is reported as code 4 at once; any later timeout then finds
            // the references already cleared.
            dealConnectResult(request.getRequestId(), 4);
        }
    }

    public void setNetworkMode(Integer networkMode) {
        this.networkMode = networkMode;
    }

    /**
     * Errors are one-way; a RemoteException from a dead client is only logged.
     */
    public final void notifyDiscoverError(IServiceFoundCallback callback, int id) {
        try {
            callback.onFoundError(id);
        } catch (RemoteException e) {
            Log.error(LOG_TAG, "remoteException ");
        }
    }

    public final void notifyCallError(IResponseCallback callback, int errId) {
        try {
            callback.onRecieveError(errId);
        } catch (RemoteException e) {
            Log.error(LOG_TAG, "remoteException ");
        }
    }

    /**
     * Accepts a token only if it is non-null and not already a key in the map, so two pending
     * requests never share a token. On success it stores the wrapped token in the holder.
     */
    public final boolean tryAcceptToken(AtomicReference<HilinkToken> holder, byte[] token) {
        if (token != null) {
            HilinkToken hilinkToken = new HilinkToken(token);

            if (!requestMap.containsKey(hilinkToken)) {
                holder.set(hilinkToken);

                return true;
            }
        }

        return false;
    }

    /**
     * Stream.generate is lazy and anyMatch stops at the first accepted token, so the native layer
     * is asked at most six times. For example, if the first two tokens are in use and the third is
     * free, three calls are made and the third is returned. If all six are rejected, the holder
     * stays empty and null is returned.
     */
    public final HilinkToken generateToken(int tokenType) {
        AtomicReference<HilinkToken> tokenHolder = new AtomicReference<>();

        Stream.generate(() -> getNativeToken(tokenType))
            .limit(MAX_TOKEN_ATTEMPTS)
            .anyMatch(token -> tryAcceptToken(tokenHolder, token));

        return tokenHolder.get();
    }

    /**
     * deal with the connect result.
     *
     * @param requestId request Id
     * @param result result code
     */
    public void dealConnectResult(int requestId, int result) {
        // Both references are read once, so the checks and the clearing below all use the same
        // pair even if a new connect task replaces them meanwhile.
        ConnectRequest request = currentConnectRequest.get();
        IConnectResultCallback callback = currentConnectCallback.get();

        // These early returns come before the try, so they leave the references and the connecting
        // flag unchanged.
        if (request == null || callback == null) {
            Log.error(LOG_TAG, "onResultCallback null pointer, maybe already dealed");
            return;
        }

        // A result for another request is ignored. For example, a result for id 5 while id 6 is
        // current leaves id 6 pending.
        if (requestId != request.getRequestId()) {
            Log.error(LOG_TAG, "result requestId and currentConnectRequest requestId is not equal");
            return;
        }

        try {
            // Result 0 is success; any other value, such as 1 for timeout, 3 for no network or 4
            // for native failure, is passed to onConnectFailed.
            if (result == 0) {
                Log.error(LOG_TAG, "connect success");
                callback.onConnectSuccess(requestId);
            } else {
                Log.error(LOG_TAG, "dealConnectResult error code:" + result);
                callback.onConnectFailed(requestId, result);
            }
        } catch (RemoteException e) {
            Log.error(LOG_TAG, "dealConnectResult remoteException ");
        } finally {
            // compareAndSet clears only the pair that was read above, so a newer connect that
            // arrived meanwhile stays current. This runs even after a RemoteException, so a second
            // result for the same request finds null and only logs.
            currentConnectRequest.compareAndSet(request, null);
            currentConnectCallback.compareAndSet(callback, null);
            HilinkServiceBinder.trySetConnectingFlag(false);
        }
    }
}
