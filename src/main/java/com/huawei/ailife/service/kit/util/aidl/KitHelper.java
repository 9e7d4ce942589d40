/*
 * Keeps a single shared connection to a remote service through AiLifeServiceHelper and runs calls
 * against the manager objects that service hands out. init must supply an executor and context
 * before connect can succeed; connect and disconnect flip mIsConnected under LOCK, checking both
 * before and inside the lock. executeAidl moves work off the main thread. Each call then looks up
 * its manager, connecting on demand, and restarts a one-minute idle timer posted to a main-looper
 * Handler whose message disconnects. Subscribing to device events switches that timer off so the
 * link stays up while a listener is registered, and unsubscribing switches it back on.
 */
package com.huawei.ailife.service.kit.util.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.ailife.service.kit.AiLifeServiceHelper;
import com.huawei.ailife.service.kit.callback.DeviceListener;
import com.huawei.ailife.service.kit.manager.DeviceAddManager;
import com.huawei.ailife.service.kit.manager.DeviceManager;
import com.huawei.ailife.service.kit.model.AiLifeServiceParamBuilder;

import java.util.concurrent.Executor;

import unnamed.AiLifeKitLog;

/**
 * AI Life 服务连接与 aidl 调用的单例辅助类
 */
public class KitHelper {
    public static final String TAG = KitHelper.class.getSimpleName();

    /**
     * Guards connect and disconnect so only one thread changes the connection state at a time.
     */
    public static final Object LOCK = new Object();

    public static final int CONNECTION_EXPIRY_MESSAGE = 408;

    // 1分钟
    public static final long CONNECTION_EXPIRY_TIME = 60 * 1000L;

    /**
     * Bound to the main looper, so the idle disconnect always runs on the main thread.
     */
    public Handler mHandler = new MyHandler(Looper.getMainLooper());

    /**
     * Volatile so the unlocked fast-path checks in connect and disconnect see writes made by other
     * threads.
     */
    public volatile boolean mIsConnected = false;

    /**
     * When false, refreshTimer only cancels a pending expiry and schedules none.
     */
    public volatile boolean mIsTimerEnable = true;

    public volatile Executor mExecutor = null;

    public volatile Context mContext = null;

    private KitHelper() {
    }

    private void executeAidlInBackground(Class clazz, AidlFunction func) {
        doExecute(clazz, func);
    }

    private <T> void doExecute(Class<T> clazz, AidlFunction<T> func) {
        T tClass = getManager(clazz);
        if (tClass == null) {
            AiLifeKitLog.warn(true, TAG, "executeAidl, manager is null");
            return;
        }

        // Restarting the timer on each call keeps busy connections alive: calls at 0 s and 40 s
        // push the disconnect to 100 s.
        refreshTimer();
        try {
            // Only RemoteException is caught and logged; any other exception from the call
            // propagates to the calling thread.
            func.apply(tClass);
        } catch (RemoteException e) {
            AiLifeKitLog.error(true, TAG, "executeAidl, RemoteException");
        }
    }

    private void enableTimer(boolean isEnable) {
        mIsTimerEnable = isEnable;
        if (mIsTimerEnable) {
            refreshTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * 获取单例KitHelper
     *
     * @return kitHelper
     */
    public static KitHelper getInstance() {
        return KitHelperHolder.INSTANCE;
    }

    private <T> T getManager(Class<T> clazz) {
        if (clazz == null) {
            AiLifeKitLog.warn(true, TAG, "getManager, clazz is null");
            return null;
        }
        // Connects on demand; if the connection still fails, for example because init was never
        // called, the service lookup below is still attempted.
        if (!mIsConnected) {
            AiLifeKitLog.warn(true, TAG, "getManager, connect fail");
            connect();
        }

        String serviceName;
        AiLifeServiceParamBuilder aiLifeServiceParamBuilder = new AiLifeServiceParamBuilder();
        // Only two manager types are supported; the device manager is requested with two cloud
        // scopes and the add manager with none.
        if (DeviceManager.class.equals(clazz)) {
            serviceName = "device_manager";
            aiLifeServiceParamBuilder.addScope("com.huawei.ailife.RequestCloud")
                    .addScope("com.huawei.ailife.CloudControl");
        } else if (DeviceAddManager.class.equals(clazz)) {
            serviceName = "device_add";
        } else {
            AiLifeKitLog.warn(true, TAG, "getManager, not support");
            return null;
        }
        Object object = AiLifeServiceHelper.getService(serviceName, aiLifeServiceParamBuilder.createParameters());

        if (object == null) {
            AiLifeKitLog.warn(true, TAG, "object is null");
            return null;
        }
        // Requires the exact class, so an instance of a subclass of clazz is rejected as a
        // mismatch.
        if (object.getClass().equals(clazz)) {
            return clazz.cast(object);
        } else {
            AiLifeKitLog.warn(true, TAG, "getManager, object type not match");
            return null;
        }
    }

    private boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private void refreshTimer() {
        // Removing first keeps at most one expiry message pending.
        mHandler.removeMessages(CONNECTION_EXPIRY_MESSAGE);
        if (mIsTimerEnable) {
            mHandler.sendEmptyMessageDelayed(CONNECTION_EXPIRY_MESSAGE, CONNECTION_EXPIRY_TIME);
        }
    }

    private void stopTimer() {
        mHandler.removeMessages(CONNECTION_EXPIRY_MESSAGE);
    }

    /**
     * 建立连接
     */
    // When using the aiLifeSdk, you need to call the connect method to establish a connection
    public void connect() {
        // Cheap check without the lock; it is repeated inside the lock because another thread may
        // connect between the two checks.
        if (mIsConnected) {
            return;
        }
        synchronized (LOCK) {
            if (mIsConnected) {
                return;
            }
            if (mContext == null) {
                AiLifeKitLog.warn(true, TAG, "connect, context is null");
                return;
            }
            AiLifeKitLog.debug(true, TAG, "connect, enter...");
            int ret = AiLifeServiceHelper.connect(mContext);
            AiLifeKitLog.debug(true, TAG, "connect, result: ", ret);
            // A negative result leaves the flag false, so the next getManager call retries.
            if (ret >= 0) {
                mIsConnected = true;
            }
        }

    }

    /**
     * 断开连接
     */
    // When using the aiLifeSdk, you need to call the disconnect method to disconnect the connection
    public void disconnect() {
        if (!mIsConnected) {
            return;
        }
        synchronized (LOCK) {
            if (!mIsConnected) {
                return;
            }
            AiLifeServiceHelper.disconnect();
            AiLifeKitLog.debug(true, TAG, "disconnect");
            mIsConnected = false;
        }
    }

    /**
     * 调用Aidl的方法，此接口自动选择 UI 线程或者后台线程
     *
     * @param clazz aidl对应的类
     * @param func  执行的 aidl 方法
     */
    // Call the Aidl method, this interface automatically selects the UI thread or background thread
    public <T> void executeAidl(Class<T> clazz, AidlFunction<T> func) {
        if (clazz == null || func == null) {
            AiLifeKitLog.warn(true, TAG, "executeAidl, is null");
            return;
        }

        // Calls from the main thread go to the executor and return at once, while calls from other
        // threads run synchronously on the caller's thread. Without an executor, a main-thread
        // call is dropped.
        if (isOnMainThread()) {
            if (mExecutor == null) {
                AiLifeKitLog.warn(true, TAG, "executeAidl, executor is null");
                return;
            }
            mExecutor.execute(() -> executeAidlInBackground(clazz, func));
        } else {
            doExecute(clazz, func);
        }
    }

    /**
     * connect之前必须调用init初始化ailifesdk
     *
     * @param executor 后台线程池
     * @param context  上下文
     */
    // Before calling connect, you must call init to initialize the ailifesdk
    public void init(Executor executor, Context context) {
        // Only stores the two values; no connection is made until connect or a manager lookup
        // runs.
        mExecutor = executor;
        mContext = context;
    }

    /**
     * 重连机制
     */
    public void reConnect() {
        // Clears the flag without disconnecting first, so the connect run on the executor does not
        // return early.
        mIsConnected = false;
        if (mExecutor == null) {
            AiLifeKitLog.warn(true, TAG, "reConnect, executor is null");
            return;
        }
        mExecutor.execute(this::connect);
    }

    /**
     * subscribeDeviceEvent
     *
     * @param listener 设备事件监听
     */
    // AI Life Service SDK，which is used to subscribe to device events.
    public void subscribeDeviceEvent(DeviceListener listener) {
        // Disabling first cancels any pending expiry, and the refreshTimer inside doExecute then
        // schedules none, so the subscription is not cut off after a minute.
        enableTimer(false);
        executeAidl(DeviceManager.class, manager -> manager.subscribeDeviceEvent(listener));
    }

    /**
     * unsubscribeDeviceEvent
     *
     * @param listener 设备事件监听
     */
    // AI Life Service SDK，which is used to unsubscribe from device events.
    public void unsubscribeDeviceEvent(DeviceListener listener) {
        // Re-enabling schedules a new one-minute expiry, which doExecute restarts when the
        // unsubscribe call runs.
        enableTimer(true);
        executeAidl(DeviceManager.class, manager -> manager.unsubscribeDeviceEvent(listener));
    }

    public static final class KitHelperHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
         * initialization makes that creation thread-safe.
         */
        public static final KitHelper INSTANCE = new KitHelper();
    }

    /**
     * 连接超时后断开连接
     */
    public static class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                AiLifeKitLog.warn(true, TAG, "message is null");
                return;
            }
            AiLifeKitLog.debug(true, TAG, "message = " + message.what);
            // Any other message code is logged and ignored.
            if (message.what == CONNECTION_EXPIRY_MESSAGE) {
                KitHelper.getInstance().disconnect();
            }
        }
    }

}
