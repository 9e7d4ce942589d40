/*
 * Bound service through which SystemUI queries and controls IoT devices. onBind initializes
 * HiplayManager with the bind intent and application context, then returns the single
 * UiBridgeBinder; onUnbind closes HiplayManager through that binder. Binder calls forward to
 * HiplayManager or ControlDeviceManager. Most are queued on TaskRunner so the binder call returns
 * at once, while getEnvironmentalData, storeSequence, getCountryCode and isNeedSignPrivacy run on
 * the incoming binder thread.
 */
package com.huawei.hilink.framework.controlcenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.systemui.IIotService;

import unnamed.TaskRunner;

/**
 * 用于接收SystemUi订阅业务的服务
 */
public class SystemUiBridgeService extends Service {

    private static final String TAG = "SystemUiBridgeService";

    /**
     * 向 SystemUi 提供设备查询与控制接口的 Binder
     */
    public class UiBridgeBinder extends IIotService.Stub {
        private UiBridgeBinder() {
        }

        @Override
        public void closed() throws RemoteException {
            HiplayManager.getInstance().closed();
        }

        @Override
        public void getIotDevices(final ICommCallback listenerStart, final ICommCallback listener)
                throws RemoteException {
            // Both callbacks are passed through unchanged to HiplayManager, which runs off the
            // binder thread.
            TaskRunner.execute(() -> HiplayManager.getInstance().getIotDevices(listenerStart, listener));
        }

        @Override
        public void modifyDeviceProperty(String iotId, String deviceData, String pluginId,
            ICommCallback listener) {
            TaskRunner.execute(() -> ControlDeviceManager.modifyDeviceProperty(iotId, deviceData, pluginId, listener));
        }

        @Override
        public void getSingleDeviceCard(int selectIndex, String iotId, ICommCallback listener)
            throws RemoteException {
            TaskRunner.execute(() ->  ControlDeviceManager.getSingleDeviceCard(selectIndex, iotId, listener));
        }

        @Override
        public void getEnvironmentalData(ICommCallback iCommCallback) throws RemoteException {
            // Unlike the queued calls, this runs on the incoming binder thread.
            ControlDeviceManager.getEnvironmentalData(iCommCallback);
        }

        @Override
        public void quickControl(final String objectName, final String objectState,
                                 final ICommCallback callback) throws RemoteException {
            TaskRunner.execute(() ->  ControlDeviceManager.quickControl(objectName, objectState, callback));
        }

        @Override
        public String getCountryCode() {
            return HiplayManager.getInstance().getCountryCode();
        }

        @Override
        public boolean isNeedSignPrivacy() throws RemoteException {
            return HiplayManager.getInstance().isNeedSignPrivacy();
        }

        @Override
        public void storeSequence(String itemKey, String value, ICommCallback callback)
                throws RemoteException {
            // Also runs on the binder thread and forwards to the car-side store, not the cloud
            // store below.
            ControlDeviceManager.storeSequenceOnCar(itemKey, value, callback);
        }

        @Override
        public void storeDataToCloud(
                String itemKey, String itemValue, ICommCallback callback) throws RemoteException {
            TaskRunner.execute(() ->  ControlDeviceManager.storeDataToCloud(itemKey, itemValue, callback));
        }
    }

    /**
     * One binder per service instance, returned to every bind.
     */
    private UiBridgeBinder mUiBridgeBinder = new UiBridgeBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // init runs on each bind, before the binder is handed out.
        HiplayManager.getInstance().init(intent, getApplicationContext());
        return mUiBridgeBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info(TAG, " onUnbind ");
        try {
            // Called directly rather than across a binder, so it has the same effect as SystemUI
            // calling closed().
            mUiBridgeBinder.closed();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "ioTDeviceBinder.closed get RemoteException");
        }
        return super.onUnbind(intent);
    }
}
