/*
 * Keeps one process-wide PowerKit client connection and uses it to ask for, and later release, a
 * timed resource grant for the framework package. The client and a connected flag are shared
 * state. The flag is set and cleared only from the ServiceStateListener callbacks, and every
 * request checks both the client and the flag first. When no connected client exists, a new client
 * is requested and the pending work (enabling the resource, or handing the client to a caller)
 * runs from onServiceConnected; otherwise it runs at once. Callers pair applyForResource with
 * unapplyForResource.
 */
package com.huawei.hilink.framework.iotplatform.powerkit;

import android.os.RemoteException;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;
import unnamed.PowerKitClient;
import unnamed.ServiceStateListener;

/**
 * PowerKit 管理类
 * 需要使用powerKit资源时，先 applyForResource，用完后 unapplyForResource
 */
public class PowerKitManager {
    public static final String CORE_SERVICE_BIND = "user-AiLifeCoreService-bind";

    public static final String DISCOVERY_SERVICE_BIND = "user-Discovery-bind";

    private static final String logTag = PowerKitManager.class.getSimpleName();

    /**
     * Grant duration passed to enableAppAction: 120 * 1000 = 120000 ms, so two minutes per
     * applyForResource.
     */
    private static final long TIMEOUT_MS = 120 * 1000;

    private static final Object lock = new Object();

    private static volatile PowerKitManager instance;

    private volatile PowerKitClient powerKit;

    /**
     * Written from the listener callbacks and read by the public methods on other threads, hence
     * volatile; it stays false until onServiceConnected fires.
     */
    private volatile boolean serviceConnected = false;

    /**
     * Double-checked locking: the volatile field makes the instance built under lock visible to
     * threads that skip the synchronized block.
     */
    public static PowerKitManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PowerKitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过资源加速去执行操作
     *
     * @param resource 申请的资源
     */
    public void applyForResource(String resource) {
        // A client that exists but has not connected yet also takes this branch. A call made while
        // a connection is pending therefore requests the client again with a new listener, and
        // that listener enables the resource passed in this call.
        if (powerKit == null || !serviceConnected) {
            Log.info(logTag, "HuaweiPowerKit getInstance init");
            powerKit = PowerKitClient.getInstance(DeviceEnvironment.getAppContext(), new ServiceStateListener() {
                @Override
                public void onServiceConnected() {
                    Log.info(logTag, "HuaweiPowerKit applyForResourceUse onServiceConnected");
                    serviceConnected = true;
                    // 有资源申请
                    applyResourceUse(resource);
                }

                @Override
                public void onServiceDisconnected() {
                    Log.info(logTag, "HuaweiPowerKit applyForResource onServiceDisconnected");
                    serviceConnected = false;
                }
            });
        } else {
            applyResourceUse(resource);
        }
    }

    /**
     * Returns false without calling PowerKit when the client is not connected or when the remote
     * call throws. The callers in this class ignore the result, so failures show only in the log.
     */
    private boolean applyResourceUse(String resource) {
        if (powerKit != null && serviceConnected) {
            try {
                // The same package name and 65535 are passed to disableAppAction in
                // unapplyForResource, so the two calls must keep these arguments in step.
                boolean result = powerKit.enableAppAction("com.huawei.hilink.framework",
                        65535,TIMEOUT_MS, resource);
                Log.info(logTag, "PowerKit applyForResourceUse result = ", result);
                return result;
            } catch (RemoteException e) {
                Log.warn(logTag, "PowerKit RemoteException");
                return false;
            }
        } else {
            Log.info(logTag, "HuaweiPowerKit applyForResourceUse null");
            return false;
        }
    }

    /**
     * 获取powerkit实例
     *
     * @param callback 返回powerkit实例的回调
     */
    public void getPowerKitInstance(BaseCallback<PowerKitClient> callback) {
        if (callback == null) {
            return;
        }
        // Already connected: the shared client is returned synchronously with code 0.
        if (powerKit != null && serviceConnected) {
            callback.onResult(0, "success", powerKit);
        } else {
            Log.info(logTag, "HuaweiPowerKit getInstance init");
            // Otherwise the callback fires later from the listener: code 0 with the client on
            // connect, and code -1 with null on disconnect. A connect followed by a disconnect
            // therefore yields two callbacks for one request.
            powerKit = PowerKitClient.getInstance(DeviceEnvironment.getAppContext(), new ServiceStateListener() {
                @Override
                public void onServiceConnected() {
                    Log.info(logTag, "HuaweiPowerKit applyForResourceUse onServiceConnected");
                    serviceConnected = true;
                    callback.onResult(0, "fail", powerKit);
                }

                @Override
                public void onServiceDisconnected() {
                    Log.info(logTag, "HuaweiPowerKit applyForResource onServiceDisconnected");
                    serviceConnected = false;
                    callback.onResult(-1, "fail", null);
                }
            });
        }
    }

    /**
     * 取消资源
     */
    public void unapplyForResource() {
        // Does nothing but log when the client is missing or disconnected, for example after
        // onServiceDisconnected has cleared the flag.
        if (powerKit != null && serviceConnected) {
            try {
                // 全部资源取消
                boolean result = powerKit.disableAppAction("com.huawei.hilink.framework", 65535);
                Log.info(logTag, "PowerKit unapplyForResourceUse result = ", result);
            } catch (RemoteException e) {
                Log.warn(logTag, "PowerKit RemoteException");
            }
        } else {
            Log.info(logTag, "PowerKit unapplyForResource mPowerKit == null ");
        }
    }
}
