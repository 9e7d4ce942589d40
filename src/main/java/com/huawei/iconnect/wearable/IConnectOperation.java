/*
 * Passes results arriving through the IWearableHelpInterface binder callbacks on to at most two
 * in-process IConnectInterface listeners: one for the ANC operation type and one shared by every
 * other type. registerListener stores the listener in the matching static slot and registers the
 * single shared instance with WearableDeviceDetectHelper for the given address and type, and
 * unRegisterListener clears that slot and unregisters. Each callback forwards its arguments to
 * whichever slots are set. All reads and writes of both slots happen under iconnectLock.
 */
package com.huawei.iconnect.wearable;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.iconnect.wearable.config.IWearableHelpInterface;

/**
 * 将可穿戴设备帮助接口的回调分发给已注册的监听
 */
public class IConnectOperation extends IWearableHelpInterface.Stub {
    private static final String TAG = "IConnectOperation";
    /**
     * Operation type that selects the ANC slot; any other non-null type uses the general slot.
     */
    private static final String REGISTER_ANC = "operation_anc";
    /**
     * Each static slot holds one listener, so a second registration for the same slot replaces the
     * first, whatever its address.
     */
    private static IConnectInterface connectInterface;
    private static IConnectInterface ancConnectInterface;
    /**
     * The one binder object handed over for every registration, so all addresses and types report
     * into the same four callback methods.
     */
    private static IConnectOperation operation = new IConnectOperation();
    private static final Object iconnectLock = new Object();

    /**
     * 注册对应设备的数据监听，不注册则不接收该数据
     *
     * @param connectInterface connectInterface
     * @param address          address
     * @param operationType    operationType
     */
    public static void registerListener(IConnectInterface connectInterface, String address, String operationType) {
        // Any null argument is logged and ignored, which leaves both slots and the helper
        // registration unchanged.
        if (connectInterface == null) {
            Log.e(TAG, "registerListener connectInterface is null");
            return;
        }
        if (address == null) {
            Log.e(TAG, "registerListener address is null");
            return;
        }
        if (operationType == null) {
            Log.e(TAG, "registerListener operationType is null");
            return;
        }
        synchronized (iconnectLock) {
            // For example, type "operation_anc" sets ancConnectInterface, while any other string
            // overwrites connectInterface.
            if (operationType.equals(REGISTER_ANC)) {
                IConnectOperation.ancConnectInterface = connectInterface;
            } else {
                IConnectOperation.connectInterface = connectInterface;
            }
            // Kept inside the lock so that the slot change and the helper registration do not
            // interleave with an unregister from another thread.
            WearableDeviceDetectHelper.registerListener(operation, address, operationType);
        }
    }

    /**
     * 注销收到注册过的地址返回数据
     *
     * @param address       address
     * @param operationType operationType
     */
    public static void unRegisterListener(String address, String operationType) {
        if (address == null) {
            Log.e(TAG, "unRegisterListener address is null");
            return;
        }
        if (operationType == null) {
            Log.e(TAG, "unRegisterListener operationType is null");
            return;
        }
        synchronized (iconnectLock) {
            if (operationType.equals(REGISTER_ANC)) {
                // The slot is cleared regardless of address, so unregistering one address stops
                // delivery to that slot for every address still registered under it.
                IConnectOperation.ancConnectInterface = null;
            } else {
                IConnectOperation.connectInterface = null;
            }
            WearableDeviceDetectHelper.unregisterListener(address, operationType);
        }
    }

    /**
     * 获取数据失败
     *
     * @param address mac address
     */
    @Override
    public void onGetDataFailed(String address) throws RemoteException {
        // Listener methods run while iconnectLock is held, so register and unregister calls on
        // other threads wait until they return; when both slots are set, the general listener is
        // called first.
        synchronized (iconnectLock) {
            if (IConnectOperation.connectInterface != null) {
                IConnectOperation.connectInterface.onGetDataFailed(address);
            }
            if (IConnectOperation.ancConnectInterface != null) {
                IConnectOperation.ancConnectInterface.onGetDataFailed(address);
            }
        }
    }

    /**
     * 获取数据成功
     *
     * @param address mac address
     */
    @Override
    public void onGetDataSuccessed(String address) throws RemoteException {
        // The binder method onGetDataSuccessed maps to onGetDataSucceed on the listeners, and the
        // set-config callbacks map the same way.
        synchronized (iconnectLock) {
            if (IConnectOperation.connectInterface != null) {
                IConnectOperation.connectInterface.onGetDataSucceed(address);
            }
            if (IConnectOperation.ancConnectInterface != null) {
                IConnectOperation.ancConnectInterface.onGetDataSucceed(address);
            }
        }
    }

    /**
     * 设置数据失败
     *
     * @param address mac address
     * @param result  result
     */
    @Override
    public void onSetConfigFailed(String address, String result) throws RemoteException {
        synchronized (iconnectLock) {
            if (IConnectOperation.connectInterface != null) {
                IConnectOperation.connectInterface.onSetConfigFailed(address, result);
            }
            if (IConnectOperation.ancConnectInterface != null) {
                IConnectOperation.ancConnectInterface.onSetConfigFailed(address, result);
            }
        }
    }

    /**
     * 设置数据成功
     *
     * @param address mac address
     * @param result  result
     */
    @Override
    public void onSetConfigSuccessed(String address, String result) throws RemoteException {
        synchronized (iconnectLock) {
            if (IConnectOperation.connectInterface != null) {
                IConnectOperation.connectInterface.onSetConfigSucceed(address, result);
            }
            if (IConnectOperation.ancConnectInterface != null) {
                IConnectOperation.ancConnectInterface.onSetConfigSucceed(address, result);
            }
        }
    }
}
