/*
 * Exposes IIotService to the system UI as a bound service. onBind initialises HiplayManager with
 * the binding intent and the application context, then hands out the single binder. The
 * asynchronous binder calls post their work to ThreadPoolUtil, so the caller's binder thread
 * returns at once, and results come back through ISystemUiCommCallback wrapped by toCommCallback.
 * getCandidateData and isNeedSignPrivacy answer synchronously. onUnbind triggers closed.
 */
package com.huawei.hilink.framework.systemui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.ControlDeviceManager;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.hilink.framework.kit.constants.ApiConstants;

import java.util.List;

/**
 * SystemUi bridge service
 *
 */

public class SystemUiBridgeService extends Service {
    public static final String TAG = "SystemUiBridgeService";

    /**
     * One binder per service. Every bind gets this same object, and onUnbind calls its closed
     * method directly.
     */
    public IoTDeviceBinder binder = new IoTDeviceBinder();

    // The control center answers through ICommCallback; its results go on unchanged to the system UI's callback.
    private static ICommCallback toCommCallback(ISystemUiCommCallback callback) {
        return new ICommCallback.Stub() {
            @Override
            public void onResult(String tag, int code, String message, String data) throws RemoteException {
                // A null system UI callback is allowed; results are then dropped without error.
                if (callback != null) {
                    callback.onResult(tag, code, message, data);
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Runs on each bind, before the binder is returned, so HiplayManager is set up before any
        // binder call arrives.
        HiplayManager.getInstance().init(intent, getApplicationContext());
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info(TAG, " onUnbind ");
        try {
            // This is a local call, so it only posts HiplayManager.closed to the pool and returns;
            // the catch exists because the AIDL method declares RemoteException.
            binder.closed();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "ioTDeviceBinder.closed get RemoteException");
        }
        // Service's default returns false, so onRebind is not requested on a later bind.
        return super.onUnbind(intent);
    }

    public class IoTDeviceBinder extends IIotService.Stub {
        private IoTDeviceBinder() {
        }

        /**
         * 异步获取iot设备数据
         *
         * @param systemUiCallback callback for get iot devices
         * @throws RemoteException RemoteException
         */
        @Override
        public void getIotDevices(ISystemUiCommCallback systemUiCallback) throws RemoteException {
            // The same system UI callback is wrapped twice, as two distinct ICommCallback objects,
            // and passed as both callbacks, so whichever one HiplayManager reports through reaches
            // the same receiver.
            ThreadPoolUtil.execute(() -> HiplayManager.getInstance().getIotDevices(toCommCallback(systemUiCallback),
                toCommCallback(systemUiCallback)));
        }

        /**
         * 异步获取单个设备信息
         *
         * @param deviceId 设备Id
         * @param callback Callback
         */
        @Override
        public void getSingleDevice(String deviceId, ISystemUiCommCallback callback) {
            // The source is always the cloud. The binder thread returns before the lookup runs.
            ThreadPoolUtil.execute(() -> ControlDeviceManager.getSingleDeviceCard(
                ApiConstants.Source.FROM_CLOUD.getSource(), deviceId, toCommCallback(callback)));
        }

        /**
         * 获取需要更新的数据
         * <p>
         * 同步接口
         *
         * @return List<String> String格式的需要更新的数据
         */
        @Override
        public List<String> getCandidateData() {
            // Synchronous: runs on the caller's binder thread, and the caller waits for the list.
            return HiplayManager.getInstance().getCandidateData();
        }

        /**
         * 异步执行快控
         *
         * @param data           快控数据
         * @param dataPolicy     快控策略
         * @param systemCallBack callback
         * @throws RemoteException RemoteException
         */
        @Override
        public void quickControl(String data, String dataPolicy, ISystemUiCommCallback systemCallBack)
            throws RemoteException {
            ThreadPoolUtil.execute(() -> ControlDeviceManager.quickControl(data, dataPolicy, toCommCallback(systemCallBack)));
        }

        /**
         * 异步将统计数据存储到云侧
         *
         * @param eventType      统计数据类型
         * @param data           统计数据
         * @param systemCallback Callback
         * @throws RemoteException RemoteException
         */
        @Override
        public void storeDataToCloud(String eventType, String data, ISystemUiCommCallback systemCallback)
            throws RemoteException {
            ThreadPoolUtil.execute(() -> ControlDeviceManager.storeDataToCloud(eventType, data,
                toCommCallback(systemCallback)));
        }

        /**
         * 确认是否需要签署隐私协议
         *
         * @return true:需要展示隐私声明, false:不需要展示
         */
        @Override
        public boolean isNeedSignPrivacy() {
            // Also synchronous on the binder thread, unlike the callback-based calls.
            return HiplayManager.getInstance().isNeedSignPrivacy();
        }

        /**
         * 关闭时调用此接口
         *
         * @throws RemoteException RemoteException
         */
        @Override
        public void closed() throws RemoteException {
            // Returns at once; the closing itself happens later on a pool thread.
            ThreadPoolUtil.execute(() -> HiplayManager.getInstance().closed());
        }
    }
}
