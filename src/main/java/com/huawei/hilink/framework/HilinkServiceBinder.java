/*
 * Implements the Binder side of the IHilinkService AIDL interface. Each caller's package is
 * checked against a permission (or the system uid), and each request is validated. Call, connect
 * and discover work is handed to a bounded queue drained by a TaskQueueThread, while publish,
 * unpublish and sendResponse go straight to JNIService. The constructor initializes the native
 * core, registers NativePublishCb and ToPoModeHandler with it, and sends device info; only when
 * all of these succeed does it create the queue, worker thread and main-thread Handler, and any
 * failure leaves mNativeInitState false with those members null. Published handlers live in
 * mPublisherMap, keyed by caller uid plus service id, and incoming requests live in mRequestMap;
 * both maps are shared with NativePublishCb. Connection and proxy state are pushed to registered
 * clients through a RemoteCallbackList, and onFinish tears the pieces down in a fixed order,
 * leaving the maps and queue null.
 */
package com.huawei.hilink.framework;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.ConnectRequest;
import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.aidl.IConnectResultCallback;
import com.huawei.hilink.framework.aidl.IConnectionStateCallback;
import com.huawei.hilink.framework.aidl.IHilinkService;
import com.huawei.hilink.framework.aidl.IRequestHandler;
import com.huawei.hilink.framework.aidl.IResponseCallback;
import com.huawei.hilink.framework.aidl.IServiceFoundCallback;
import com.huawei.hilink.framework.common.HilinkDevInfo;
import com.huawei.hilink.framework.common.HilinkDevNaming;
import com.huawei.hilink.framework.data.PublishServiceInfo;
import com.huawei.hilink.framework.data.ReceivedRequest;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.DeviceEnvironment;
import unnamed.StringFormatter;

public final class HilinkServiceBinder extends IHilinkService.Stub {
    public static final String TAG = "hilinkService";

    /**
     * Callers must hold this permission in their package, unless their uid is SYSTEM_UID; see
     * checkCallerPermission.
     */
    public static final String SERVICE_PERMISSION = "com.huawei.hilink.service.permission";

    /**
     * Same authority as ACCOUNT_INFO_URI, which getUserInfo queries.
     */
    public static final String ACCOUNT_PROVIDER_AUTHORITY =
            "com.huawei.hilink.framework.iotplatform.hms.AccountInfoProvider";

    // Max number of published services
    public static final int MAX_SERVICE_NUM = 64;

    // Max queue size of task queue for caller's call and connect req
    public static final int TASK_QUEUE_CAPACITY = 10;

    /**
     * Upper bound on the serviceId length accepted by unpublish; longer ids are ignored without
     * any result.
     */
    public static final int MAX_SERVICE_ID_LENGTH = 0x40;

    public static final int MAX_REQ_QUEUE_SIZE = 2;

    public static final int MAX_CALLBACK_NUM = 4;

    /**
     * Android's system uid; callers with it pass checkCallerPermission without the permission,
     * provided their package name resolves.
     */
    public static final int SYSTEM_UID = 1000;

    public static final Uri ACCOUNT_INFO_URI = Uri.parse(
            "content://com.huawei.hilink.framework.iotplatform.hms.AccountInfoProvider");

    /**
     * Minimum gap enforced by tryConnect since the last networkStateChanged call that reached
     * native code.
     */
    public static final long TRY_CONNECT_INTERVAL_MS = 3000L;

    public static final String USER_INFO_KEY = "userInfo";

    public static final String HUID_KEY = "huid";

    /**
     * If the binder is created within this many milliseconds of the destroy time recorded by
     * WifiStateReceiver, the constructor sleeps for the remainder.
     */
    public static final long DESTROY_WAIT_MS = 2000L;

    // Set while a connect request is in progress
    public static boolean sConnectingFlag = false;

    /**
     * Guards the null check and offer on mTaskQueue against onFinish nulling it; static, so shared
     * by all instances.
     */
    public static final Object mCallLock = new Object();

    /**
     * Guards the check-then-put and removal on mPublisherMap, and its nulling in onFinish.
     */
    public static final Object mPublishLock = new Object();

    /**
     * Guards lookup, removal and nulling of mRequestMap in sendResponse and onFinish.
     */
    public static final Object mRequestLock = new Object();

    public final ReentrantLock mLock = new ReentrantLock();

    /**
     * Each registered client carries an AtomicBoolean cookie recording whether it has already been
     * told the proxy state; notifyProxyStateToCallback reads and sets it.
     */
    public final RemoteCallbackList<IConnectionStateCallback> mConnectionStateCallbacks =
            new RemoteCallbackList<>();

    // Delay for 5s before returning proxy state to a newly registered callback
    public static final int REGISTER_CALLBACK_DELAY_MS = 5000;

    /**
     * mPublisherMap(ConcurrentHashMap) : key=hilinkServiceId(callerUid-serviceId),
     * value=published handler object
     */
    public ConcurrentHashMap<String, Object> mPublisherMap;

    // Map for storing serviceId and request info
    /**
     * mRequestMap(ConcurrentHashMap) : key=requestId(int), value= ReceivedRequest
     */
    public ConcurrentHashMap<Integer, ReceivedRequest> mRequestMap;

    public PackageManager mPackageManager;

    /**
     * Null when construction was given null, and after onFinish; stopHilinkService then does
     * nothing and updateWifiState just clears the wifi flag.
     */
    public HilinkService mHilinkService;

    public NativePublishCb mNativePublishCb;

    public ToPoModeHandler mToPoModeHandler;

    /**
     * Bounded to TASK_QUEUE_CAPACITY and filled with non-blocking offer, so a full queue is
     * reported to the caller instead of blocking the binder thread. Null if native init failed or
     * after onFinish.
     */
    public LinkedBlockingQueue<TaskQueueElement> mTaskQueue;

    public TaskQueueThread mTaskQueueThread;

    public Handler mMainHandler;

    /**
     * Ends true only once every constructor step has succeeded, since each failure path resets it
     * to false.
     */
    public boolean mNativeInitState;

    /**
     * Set by registerConnectionStateCallback on an initialized binder; tryConnect requires it.
     */
    public boolean mCallbackRegistered = false;

    /**
     * The 5.1 and 5.0 flags are written through setFinishFlag, and the service stops once both are
     * true.
     */
    public boolean mFinishFlag51;

    public boolean mFinishFlag50;

    /**
     * Written by updateWifiState and setIsWifiConnected; tryConnect only proceeds while true.
     */
    public boolean mWifiIsConnected = false;

    /**
     * Time of the last networkStateChanged that reached native code, in elapsedRealtime
     * milliseconds. Starting at 0 lets the first tryConnect pass once uptime exceeds 3000 ms.
     */
    public AtomicLong mLastTryConnectTime = new AtomicLong(0);

    public HilinkServiceBinder(HilinkService hilinkService) {
        // A null service leaves mPackageManager unset, so no package name resolves and every
        // permission-checked entry point returns 11.
        if (hilinkService == null) {
            mNativeInitState = false;
            return;
        }
        // Clears both finish flags; with both false, setFinishFlag does not stop the service.
        setFinishFlag("ALL", false);
        mHilinkService = hilinkService;
        mPackageManager = hilinkService.getPackageManager();
        // check if service need to delay,To avoid that jni init may be started before
        // last jni finish
        long delayTime = SystemClock.elapsedRealtime() - WifiStateReceiver.getDestroyTime();
        // Example: a destroy 500 ms ago gives delayTime 500, so the thread sleeps 1500 ms before
        // native init. A gap of 0, or of 2000 ms or more, skips the sleep.
        boolean isNeedSleep = delayTime > 0 && delayTime < DESTROY_WAIT_MS;
        if (isNeedSleep) {
            SystemClock.sleep(DESTROY_WAIT_MS - delayTime);
        }
        // Assumed true here and reset by every failure below.
        mNativeInitState = true;
        int ret = JNIService.hilinkCoreInit();
        if (ret != 0) {
            Log.warn(TAG, "hilink core init failed, native errcode:", Integer.valueOf(ret));
            mNativeInitState = false;
            return;
        }
        mPublisherMap = new ConcurrentHashMap<>();
        mRequestMap = new ConcurrentHashMap<>();
        mNativePublishCb =
                new NativePublishCb(
                        mPublisherMap,
                        mRequestMap,
                        mHilinkService.getApplicationContext(),
                        this);
        mToPoModeHandler = new ToPoModeHandler(hilinkService.getApplicationContext(), this);

        // Callbacks are registered with native code before device info is sent and before anything
        // is published, so native events can already reach the maps created just above.
        JNIService.registePublishCb(mNativePublishCb, mToPoModeHandler);
        String jsonString = new HilinkDevInfo(hilinkService.getApplicationContext())
                .getJsonString();
        if (TextUtils.isEmpty(jsonString)) {
            Log.warn(TAG, "Get hilink devInfo failed!");
            mNativeInitState = false;
            return;
        }
        String deviceId = getDeviceId();
        ret = JNIService.sendDevInfo(jsonString.length(), jsonString,
                deviceId.length(), deviceId);
        if (ret != 0) {
            Log.warn(TAG, "hilink devinfo init failed, native errcode:", Integer.valueOf(ret));
            mNativeInitState = false;
            return;
        }
        // The queue and worker thread exist only after native init and devinfo succeed; call,
        // connect and discover treat a null queue as code 12.
        mTaskQueue = new LinkedBlockingQueue<>(TASK_QUEUE_CAPACITY);
        mTaskQueueThread = new TaskQueueThread(mTaskQueue);
        mTaskQueueThread.start();
        // Publishes the built-in naming handler with a null callerUid, so its key in mPublisherMap
        // is the bare id without a uid prefix.
        this.publish("devCustomInfo",
                "devCustomInfo", new HilinkDevNaming(this), null);
        SharedPreferencesHelper.getInstance(hilinkService.getApplicationContext());

        // Created last, so it is non-null exactly when mNativeInitState is true. That is the only
        // state in which registerConnectionStateCallback posts delayed work on it.
        mMainHandler = new Handler(Looper.getMainLooper());
        updateWifiState();
    }

    /**
     * Strips the caller uid prefix from a hilink service id.
     */
    public static String parseHilinkServiceId(String sendServiceId) {
        // Reverses createHilinkServiceId. "10123-light" splits into two parts and yields "light",
        // and a bare "light" comes back as is. "10123-a-b" has three parts and yields an empty
        // string, while "10123-" splits to one part and yields "10123".
        if (sendServiceId == null || sendServiceId.length() == 0) {
            Log.warn(TAG, "HilinkServiceBinder-parseHilinkServiceID failed 1");
            return "";
        }
        String[] str = sendServiceId.split("-");
        if (str.length == 1) {
            return str[0];
        } else if (str.length == 2) {
            return str[1];
        } else {
            return "";
        }
    }

    /**
     * Acts as a test-and-set under the class monitor. Requesting true while already true returns
     * false and changes nothing; any other request stores the value and returns true, so passing
     * false always succeeds.
     */
    public static boolean trySetConnectingFlag(Boolean flag) {
        synchronized (HilinkServiceBinder.class) {
            if (flag == true && sConnectingFlag == true) {
                return false;
            }
            sConnectingFlag = flag;
            return true;
        }
    }

    /**
     * Acts only when account info is non-empty and AccountHelper reports a logged-in account. It
     * puts the huid into the parsed payload and rebuilds the request with that payload, copying
     * every other field; otherwise the request is returned unchanged.
     */
    public final CallRequest appendHuidToRequest(CallRequest callRequest, JSONObject jsonObject) {
        String userInfo = getUserInfo(DeviceEnvironment.getAppContext(), "");
        if (!TextUtils.isEmpty(userInfo) && AccountHelper.getInstance()
                .isHuaweiIdLogined(DeviceEnvironment.getAppContext())) {
            Log.info(TAG, " HilinkServiceBinder call uid :", CommonLibUtil.fuzzyHalfData(userInfo));
            // The first four characters are dropped when the value is longer than four, e.g.
            // "abcd1234" becomes "1234"; a value of four or fewer characters is used whole.
            String huid = userInfo.length() > 4 ? userInfo.substring(4) : userInfo;
            jsonObject.put(HUID_KEY, huid);
            callRequest = new CallRequest.Builder().setRequestId(callRequest.getRequestId())
                    .setServiceId(callRequest.getServiceId()).setMethod(callRequest.getMethod())
                    .setDeviceId(callRequest.getDeviceId())
                    .setPayload(JsonUtil.toJsonString(jsonObject))
                    .setQuery(callRequest.getQuery()).setRemoteIp(callRequest.getRemoteIp())
                    .setRemotePort(callRequest.getRemotePort()).build();
        }
        return callRequest;
    }

    /**
     * Prefixes the service id with the caller uid.
     */
    public final String createHilinkServiceId(String serviceId, Integer callerUid) {
        // A null uid, used for internal publishes, returns serviceId unchanged even if it is null
        // or empty. Otherwise uid 10123 and "light" give "10123-light", which keeps ids from
        // different apps apart in mPublisherMap.
        if (callerUid == null) {
            return serviceId;
        }
        if (serviceId == null || serviceId.length() == 0) {
            Log.warn(TAG, "HilinkServiceBinder-createHilinkServiceID failed");
            return "";
        }
        return callerUid + "-" + serviceId;
    }

    /**
     * Calls the userInfo method of the account content provider with arg and reads the userInfo
     * string from the returned bundle. A null context or resolver, or an IllegalArgumentException
     * or SecurityException from the provider, yields an empty string.
     */
    public final String getUserInfo(Context context, String arg) {
        if (context == null) {
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }
        SafeBundle safeBundle = null;
        try {
            Bundle callResult = resolver.call(ACCOUNT_INFO_URI, USER_INFO_KEY, arg, null);
            safeBundle = new SafeBundle(callResult);
        } catch (IllegalArgumentException | SecurityException exception) {
            Log.info(TAG, "resolver.call error");
        }
        return safeBundle != null ? safeBundle.getString(USER_INFO_KEY) : "";
    }

    /**
     * Checks run in order: permission, null arguments, request legality, then payload parsing. An
     * unauthorized caller therefore gets 11 even with bad arguments, and a payload that is not a
     * JSON object gets 12 before anything is queued.
     */
    @Override
    public int call(CallRequest callRequest, IResponseCallback callResponse)
            throws RemoteException {
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            return 11;
        }
        if (mHilinkService == null || callRequest == null || callResponse == null) {
            return 2;
        }
        if (!callRequest.isLegal()) {
            return 5;
        }
        Log.info(TAG, "HilinkServiceBinder-call ", callRequest.getServiceId());
        JSONObject jsonObject = JsonUtil.parseObject(callRequest.getPayload());
        if (jsonObject == null) {
            Log.warn(TAG, "call jsonObject is null, initail failure");
            return 12;
        }
        // The huid is added before queueing, so the worker thread receives the rebuilt request.
        callRequest = appendHuidToRequest(callRequest, jsonObject);
        // Offering under mCallLock means onFinish cannot null the queue between the null check and
        // the offer. The request and its callback travel together as a Pair tagged with the
        // caller's package.
        synchronized (mCallLock) {
            if (mTaskQueue != null) {
                // offer does not block: with TASK_QUEUE_CAPACITY 10, an eleventh pending task is
                // refused with 6.
                if (mTaskQueue.offer(new TaskQueueElement(pkgName,
                        new Pair<>(callRequest, callResponse)))) {
                    return 0;
                }
                Log.warn(TAG, "call task queue is full!");
                return 6;
            } else {
                Log.warn(TAG, "call taskQueue is null, native initail failure");
            }
            return 12;
        }
    }

    /**
     * Returns null when no PackageManager is available or the uid has no name, which makes
     * checkCallerPermission deny the caller.
     */
    public final String getPackageNameForUid(int callerUid) {
        String result = null;
        if (mPackageManager != null) {
            result = mPackageManager.getNameForUid(callerUid);
        } else {
            Log.warn(TAG, "Get packageManager failed");
        }
        return result;
    }

    /**
     * Unlike call, a connect is admitted only when no other connect is pending, which is tracked
     * by the static sConnectingFlag.
     */
    @Override
    public int connect(ConnectRequest connectRequest, IConnectResultCallback connectResult)
            throws RemoteException {
        Log.info(TAG, "HilinkServiceBinder-connect");
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            Log.warn(TAG, "PERMISSION_DENIED");
            return 11;
        }
        if (connectRequest == null) {
            Log.warn(TAG, "connect param is null!");
            return 2;
        }
        if (!connectRequest.isLegal()) {
            Log.warn(TAG, "connect request is illegal!");
            return 5;
        }
        // Only one connect request at a time
        if (!trySetConnectingFlag(true)) {
            Log.warn(TAG, "last connect command still running, ignore");
            return 12;
        }
        synchronized (mCallLock) {
            if (mTaskQueue != null) {
                if (mTaskQueue.offer(new TaskQueueElement(pkgName,
                        new Pair<>(connectRequest,
                                connectResult)))) {
                    return 0;
                }
                Log.warn(TAG, "Task queue is full!");
                // The flag is released on both queueing failures so a later connect is not
                // blocked. After a successful offer it stays set until trySetConnectingFlag(false)
                // is called, which onFinish also does.
                trySetConnectingFlag(false);
                return 6;
            } else {
                Log.warn(TAG, "connect taskQueue is null, native initail failure");
                trySetConnectingFlag(false);
            }
            return 12;
        }
    }

    /**
     * Wifi counts as connected only when the active network has a wifi transport and NetworkUtil
     * reports the network available. A missing ConnectivityManager or a SecurityException returns
     * early and leaves the previous value.
     */
    public final void updateWifiState() {
        if (mHilinkService == null) {
            mWifiIsConnected = false;
            return;
        }
        Context context = mHilinkService.getApplicationContext();
        ConnectivityManager connectivityManager =
                context.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            return;
        }
        NetworkCapabilities networkCapabilities = null;
        Network network = connectivityManager.getActiveNetwork();
        try {
            networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        } catch (SecurityException securityException) {
            Log.error(TAG, "initWifiState cause SecurityException.");
            return;
        }
        boolean isWifiConnected =
                networkCapabilities != null && networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI);
        if (NetworkUtil.isNetworkAvailable() && isWifiConnected) {
            mWifiIsConnected = true;
            return;
        }
        mWifiIsConnected = false;
    }

    /**
     * Uses the same gatekeeping and queueing as call, but the request payload is not parsed and no
     * account data is added.
     */
    @Override
    public int discover(DiscoverRequest discoverRequest, IServiceFoundCallback serviceFoundCallback)
            throws RemoteException {
        Log.info(TAG, "HilinkServiceBinder-discover");
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            Log.warn(TAG, "PERMISSION_DENIED");
            return 11;
        }
        if (serviceFoundCallback == null || discoverRequest == null) {
            Log.warn(TAG, "Discover para is null!");
            return 2;
        }
        Log.info(TAG, "HilinkServiceBinder-discover,ServiceType = ",
                discoverRequest.getServiceType());
        if (!discoverRequest.isLegal()) {
            Log.warn(TAG, "Discover para is isLegal!");
            return 5;
        }
        synchronized (mCallLock) {
            if (mTaskQueue != null) {
                if (mTaskQueue.offer(new TaskQueueElement(pkgName,
                        new Pair<>(discoverRequest,
                                serviceFoundCallback)))) {
                    return 0;
                }
                Log.warn(TAG, "discover task queue is full!");
                return 6;
            } else {
                Log.warn(TAG, "discover taskQueue is null, native initail failure");
            }
            return 12;
        }
    }

    /**
     * Reads the current proxy state from ToPoModeHandler and broadcasts it;
     * registerConnectionStateCallback posts it with a 5000 ms delay.
     */
    public final void notifyProxyState() {
        int proxyState = mToPoModeHandler.getProxyState();
        onProxyState(proxyState);
    }

    /**
     * Must run between beginBroadcast and finishBroadcast, as onProxyState does. A callback whose
     * cookie is false receives the state and its cookie is then set, so later broadcasts skip it;
     * if delivery throws, the cookie stays false and the next broadcast tries again.
     */
    public final void notifyProxyStateToCallback(int proxyState, int index) {
        try {
            Object cookieObj = mConnectionStateCallbacks.getBroadcastCookie(index);
            if (cookieObj instanceof AtomicBoolean) {
                AtomicBoolean atomicBool = (AtomicBoolean) cookieObj;
                if (!atomicBool.get()) {
                    mConnectionStateCallbacks.getBroadcastItem(index).onProxyState(proxyState);
                    atomicBool.set(true);
                }
            }
        } catch (RemoteException e) {
            Log.error(TAG, "onProxyState RemoteException: connection state callback failed ",
                    Integer.valueOf(index));
        }
    }

    public String getDeviceId() {
        return "";
    }

    /**
     * Grants access if the package holds SERVICE_PERMISSION or the uid is SYSTEM_UID. A null
     * package name denies even the system uid, and it also keeps a null mPackageManager from being
     * dereferenced, because getPackageNameForUid returns null in that case.
     */
    public final boolean checkCallerPermission(String pkgName, int callerUid) {
        boolean result = false;
        if (pkgName == null) {
            return result;
        }
        result =
                mPackageManager.checkPermission(SERVICE_PERMISSION, pkgName)
                        == PackageManager.PERMISSION_GRANTED || callerUid == SYSTEM_UID;
        return result;
    }

    /**
     * Synchronized like networkStateChanged, so the time check here and the update of
     * mLastTryConnectTime there do not interleave.
     */
    public final synchronized boolean tryConnect() {
        Log.info(TAG, "tryConnect");
        // Prevent frequent loops
        long currentTime = SystemClock.elapsedRealtime();
        long timePassed = currentTime - mLastTryConnectTime.get();
        // Example: a last change at 10000 ms and now 12000 ms gives 2000, under 3000, so this
        // returns false; from 13000 ms on it may proceed.
        if (timePassed < TRY_CONNECT_INTERVAL_MS) {
            return false;
        }
        // Triggers mode 2 only when native init succeeded, a registration happened,
        // ToPoModeHandler reports no DTLS connection and wifi is connected; returns true only in
        // that case.
        if (mNativeInitState && mCallbackRegistered && !mToPoModeHandler.isDtlsConnected()
                && mWifiIsConnected) {
            networkStateChanged(2);
            return true;
        }
        return false;
    }

    public boolean isNativeInitState() {
        return mNativeInitState;
    }

    /**
     * On an uninitialized binder, any network change just stops the service.
     */
    public synchronized void networkStateChanged(Integer mode) {
        // Updating mode of network
        Log.info(TAG, "HilinkServiceBinder-networkStateChanged:", mode);

        if (!mNativeInitState) {
            stopHilinkService();
            return;
        }
        if (mTaskQueueThread != null && mHilinkService != null) {
            mTaskQueueThread.setNetworkMode(mode);
            Log.info(TAG, "HilinkServiceBinder JNIService-networkStateChanged:", mode);
            JNIService.networkStateChanged(mode);
            // Recording the time here is what throttles tryConnect, including after changes that
            // did not come from tryConnect.
            mLastTryConnectTime.set(SystemClock.elapsedRealtime());
            // Trigger Discovery
            if (mode.intValue() == 2) {
                // Each mode 2 report starts a fresh device search and the ToPoModeHandler
                // retransmit timer.
                HilinkDeviceHandler hilinkDeviceHandler =
                        new HilinkDeviceHandler(this, mHilinkService.getApplicationContext());
                hilinkDeviceHandler.startFindHilinkDev();
                mToPoModeHandler.startRetransmitTimer();
            }
        }
    }

    /**
     * A RemoteException from one callback is caught inside the loop, so one dead client does not
     * stop delivery to the rest. finishBroadcast runs in finally so the list is released even if
     * beginBroadcast threw.
     */
    public void onConnectionState(int state) {
        try {
            int callbackNumber = mConnectionStateCallbacks.beginBroadcast();
            for (int callbackIndex = 0; callbackIndex < callbackNumber; callbackIndex++) {
                try {
                    mConnectionStateCallbacks.getBroadcastItem(callbackIndex).onConnectionState(state);
                } catch (RemoteException e) {
                    Log.error(TAG,
                            "onConnectionState RemoteException: connection state callback failed ",
                            Integer.valueOf(callbackIndex));
                }
            }
        } catch (IllegalStateException e) {
            Log.error(TAG,
                    "onConnectionState beginBroadcast() called while already in this broadcast");
        } finally {
            try {
                mConnectionStateCallbacks.finishBroadcast();
            } catch (IllegalStateException e) {
                Log.error(TAG, "onConnectionState finishBroadcast() called outside of this broadcast");
            }
        }
    }

    /**
     * Teardown order matters. Pending delayed notifyProxyState posts are dropped first and clients
     * are killed, then worker components stop. The queue is then nulled so new call, connect and
     * discover return 12, and the native core is finished before the maps it feeds are cleared.
     */
    public void onFinish() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        mConnectionStateCallbacks.kill();
        // mNativePublishCb and mToPoModeHandler are stopped only in this branch, since a non-null
        // thread implies the constructor got past creating both.
        if (mTaskQueueThread != null) {
            mTaskQueueThread.onFinish();
            mNativePublishCb.onFinish();
            mToPoModeHandler.onFinsh();
            mTaskQueueThread = null;
        } else {
            Log.warn(TAG, "taskQueueThread is null, do nothing");
        }
        synchronized (mCallLock) {
            if (mTaskQueue != null) {
                mTaskQueue.clear();
                mTaskQueue = null;
            }
        }

        JNIService.hilinkCoreFinish();

        synchronized (mPublishLock) {
            if (mPublisherMap != null) {
                mPublisherMap.clear();
                mPublisherMap = null;
            }
        }

        synchronized (mRequestLock) {
            if (mRequestMap != null) {
                mRequestMap.clear();
                mRequestMap = null;
            }
        }
        // sConnectingFlag is static and would otherwise keep blocking connect on a new binder
        // instance.
        trySetConnectingFlag(false);
        mHilinkService = null;
    }

    /**
     * Broadcasts to all registered clients, but notifyProxyStateToCallback delivers only to those
     * not yet notified. It uses the same begin/finish pairing as onConnectionState.
     */
    public void onProxyState(int proxyState) {
        Log.info(TAG, StringFormatter.format("Binder onProxyState: ", proxyState));
        try {
            int callbackNumber = mConnectionStateCallbacks.beginBroadcast();
            for (int callbackIndex = 0; callbackIndex < callbackNumber; callbackIndex++) {
                notifyProxyStateToCallback(proxyState, callbackIndex);
            }
        } catch (IllegalStateException e) {
            Log.error(TAG, "onProxyState beginBroadcast() called while already in this broadcast");
        } finally {
            try {
                mConnectionStateCallbacks.finishBroadcast();
            } catch (IllegalStateException e) {
                Log.error(TAG, "onProxyState finishBroadcast() called outside of this broadcast");
            }
        }
    }

    /**
     * Returns 2 for null or empty input and 5 when PublishServiceInfo rejects the key or id. A
     * duplicate key gets 7, reaching MAX_SERVICE_NUM entries gets 10, a native publish failure
     * gets 4, and a null map after onFinish or failed init gets 12.
     */
    public int publish(String publishKey, String handlerId, Object objectPublished, Integer callerUid) {
        if (publishKey == null || handlerId == null || objectPublished == null) {
            Log.warn(TAG, "Publish para is null!");
            return 2;
        }
        Log.info(TAG, "HilinkServiceBinder publish serviceId = ", handlerId);
        String hilinkServiceId = createHilinkServiceId(handlerId, callerUid);
        if (TextUtils.isEmpty(hilinkServiceId)) {
            Log.warn(TAG, "hilinkServiceID is null!");
            return 2;
        }
        PublishServiceInfo publishServiceInfo = new PublishServiceInfo(publishKey.length(),
                publishKey, hilinkServiceId.length(), hilinkServiceId);
        if (!publishServiceInfo.isLegal()) {
            Log.warn(TAG, "publish request is illegal!");
            return 5;
        }
        // The duplicate and capacity checks, the native publish and the put all happen under one
        // lock. Two concurrent publishes of one id therefore cannot both succeed, and the map
        // holds only ids that native code accepted.
        synchronized (mPublishLock) {
            if (mPublisherMap != null) {
                if (mPublisherMap.containsKey(hilinkServiceId)) {
                    Log.warn(TAG, "service with hilinkServiceID already exist!");
                    return 7;
                }
                if (mPublisherMap.size() >= MAX_SERVICE_NUM) {
                    Log.warn(TAG, "Max service num reached!");
                    return 10;
                }
                int ret = JNIService.publishHilinkService(publishServiceInfo);
                if (ret != 0) {
                    Log.warn(TAG, "Publish failed, native error code:", Integer.valueOf(ret));
                    // fail to register
                    return 4;
                }
                mPublisherMap.put(hilinkServiceId, objectPublished);
                // register success
                return 0;
            } else {
                Log.warn(TAG, "publisherMap is null, native initail failure");
            }
            return 12;
        }
    }

    /**
     * The PendingIntent itself becomes the published handler object, stored under the
     * caller-prefixed id.
     */
    @Override
    public int publishCanbeOffline(String publishKey, String serviceId, PendingIntent notifyIntent)
            throws RemoteException {
        Log.info(TAG, "HilinkServiceBinder-publishCanbeOffline");
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            Log.warn(TAG, "PERMISSION_DENIED");
            return 11;
        }
        return publish(publishKey, serviceId, notifyIntent, callerUid);
    }

    /**
     * Stores the remote IRequestHandler as the handler; otherwise the same as publishCanbeOffline.
     */
    @Override
    public int publishKeepOnline(String publishKey, String serviceId,
            IRequestHandler remoteRequestHandler) throws RemoteException {
        Log.info(TAG, "HilinkServiceBinder-publishKeepOnline");
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            Log.warn(TAG, "PERMISSION_DENIED");
            return 11;
        }
        return publish(publishKey, serviceId, remoteRequestHandler, callerUid);
    }

    /**
     * Before native init, a listener is registered as already notified and told state 2 at once.
     * On an initialized binder, a null listener only attempts tryConnect and marks registration.
     * The first listener, or one arriving when tryConnect fires, gets a false cookie and receives
     * the state 5000 ms later via notifyProxyState; any other listener is told the current state
     * immediately.
     */
    @Override
    public void registerConnectionStateCallback(IConnectionStateCallback remoteListener)
            throws RemoteException {
        Log.info(TAG, "registerConnectionStateCallback");
        if (!mNativeInitState) {
            if (remoteListener != null) {
                mConnectionStateCallbacks.register(remoteListener, new AtomicBoolean(true));
                remoteListener.onProxyState(2);
            }
            return;
        } else if (remoteListener == null) {
            tryConnect();
            mCallbackRegistered = true;
            return;
        } else if (!mCallbackRegistered || tryConnect()) {
            mConnectionStateCallbacks.register(remoteListener, new AtomicBoolean(false));
            // Delay REGISTER_CALLBACK_DELAY_MS before returning proxy state
            mMainHandler.postDelayed(() -> notifyProxyState(), REGISTER_CALLBACK_DELAY_MS);
        } else {
            mConnectionStateCallbacks.register(remoteListener, new AtomicBoolean(true));
            remoteListener.onProxyState(mToPoModeHandler.getProxyState());
        }
        mCallbackRegistered = true;
    }

    @Override
    public int sendResponse(int errorCode, String payload, CallRequest receiveCallRequest)
            throws RemoteException {
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            Log.warn(TAG, "PERMISSION_DENIED");
            return 11;
        }
        if (mNativePublishCb == null) {
            Log.warn(TAG, "nativePublishCb is null, native initail failure");
            return 12;
        }
        if (receiveCallRequest == null) {
            Log.warn(TAG, "sendResponse:callRequest is null");
            return 2;
        }
        int requestId = receiveCallRequest.getRequestId();
        // Responses for data-report request ids are saved on NativePublishCb instead of going
        // through mRequestMap.
        if (mNativePublishCb.isRequestForDataReport(requestId)) {
            mNativePublishCb.saveDataReportPayload(requestId, payload);
            return 0;
        }

        ReceivedRequest request;
        // Lookup, validation and removal share one lock, so a request id is answered at most once;
        // a second response for the same id finds nothing and gets 8.
        synchronized (mRequestLock) {
            if (mRequestMap == null) {
                Log.warn(TAG, "mRequestMap is null, native initail failure");
                return 12;
            }
            request = mRequestMap.get(requestId);
            if (request == null) {
                return 8;
            }
            // This check runs before removal, so a success code with an empty payload leaves the
            // request pending and the client can answer again.
            if (errorCode == 0 && (payload == null || payload.length() == 0)) {
                Log.warn(TAG, "response errorCode is 0, but payload is null");
                return 2;
            }
            mRequestMap.remove(Integer.valueOf(requestId));
        }
        byte[] token = request.getToken();
        int length = 0;
        if (token != null) {
            length = token.length;
        }
        // The native call runs outside the lock, using the entry removed above; a null token is
        // passed with length 0.
        JNIService.hilinkServiceResponse(request, errorCode, length, payload);
        return 0;
    }

    /**
     * "ALL" sets both flags, "5.0" or "5.1" sets one, and any other type changes nothing. The stop
     * check runs on every non-empty call; for example, setting "5.0" and then "5.1" to true stops
     * the service on the second call.
     */
    public void setFinishFlag(String serviceType, boolean finishFlag) {
        if (TextUtils.isEmpty(serviceType)) {
            return;
        }
        synchronized (this) {
            switch (serviceType) {
                case "5.0":
                    mFinishFlag50 = finishFlag;
                    Log.info(TAG, "set 5.0 finishFlag : ", finishFlag);
                    break;
                case "5.1":
                    mFinishFlag51 = finishFlag;
                    Log.info(TAG, "set 5.1 finishFlag : ", finishFlag);
                    break;
                case "ALL":
                    mFinishFlag50 = finishFlag;
                    mFinishFlag51 = finishFlag;
                    break;
                default:
                    break;
            }

            if (mFinishFlag50 && mFinishFlag51) {
                Log.info(TAG, "Both 5.0&&5.1 finishFlag was set, stop service");
                stopHilinkService();
            }
        }
    }

    /**
     * Overrides the value computed by updateWifiState; tryConnect reads whichever was written
     * last.
     */
    public void setIsWifiConnected(boolean connected) {
        mWifiIsConnected = connected;
    }

    public void stopHilinkService() {
        if (mHilinkService != null) {
            mHilinkService.stopSelf();
        }
    }

    /**
     * Invalid ids, denied callers, unknown ids and a torn-down map all return silently, since the
     * method has no result. The lookup uses the caller-prefixed id, so an app can only remove
     * entries it published itself.
     */
    @Override
    public void unpublish(String serviceId) throws RemoteException {
        if (serviceId == null || serviceId.length() == 0
                || serviceId.length() > MAX_SERVICE_ID_LENGTH) {
            return;
        }
        int callerUid = Binder.getCallingUid();
        String pkgName = getPackageNameForUid(callerUid);
        if (!checkCallerPermission(pkgName, callerUid)) {
            Log.warn(TAG, "PERMISSION_DENIED");
            return;
        }
        String hilinkServiceId = createHilinkServiceId(serviceId, callerUid);
        if (TextUtils.isEmpty(hilinkServiceId)) {
            return;
        }
        synchronized (mPublishLock) {
            if (mPublisherMap == null) {
                Log.warn(TAG, "publisherMap is null, native initail failure");
                return;
            }
            if (mPublisherMap.get(hilinkServiceId) == null) {
                Log.warn(TAG, "unpublish:there is no service with such hilinkServiceID ");
                return;
            }
            mPublisherMap.remove(hilinkServiceId);
        }
        // Native unpublish happens after the map removal and outside the lock.
        JNIService.unpublishHilinkService(hilinkServiceId, hilinkServiceId.length());
    }

    @Override
    public void unregisterConnectionStateCallback(IConnectionStateCallback remoteListener)
            throws RemoteException {
        // Null listeners are ignored; unregistering drops the listener and its cookie from the
        // RemoteCallbackList.
        if (remoteListener == null) {
            return;
        }
        mConnectionStateCallbacks.unregister(remoteListener);
    }

}
