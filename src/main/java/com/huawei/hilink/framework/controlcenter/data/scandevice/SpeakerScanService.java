/*
 * Bound service that exposes speaker scanning over the ISpeakerScanService binder and forwards
 * each call to the DeviceScanManager singleton. Its one piece of state records whether a
 * background scan was started, so that destroying the service stops that scan.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.ISpeakerScanService;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import unnamed.DeviceInfoUtil;

/**
 * The service for scan speaker device
 */
public class SpeakerScanService extends Service {
    private static final String TAG = "IotPlaySService";

    /**
     * Set by the first background scan request and cleared by stopScanSpeaker; onDestroy reads it,
     * and it keeps a repeated background request from setting the foreground flag again.
     */
    private boolean mIsBackScanning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return new SpeakerScanBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mIsBackScanning) {
            DeviceScanManager.getInstance().stopScan();
        }
        super.onDestroy();
    }

    /**
     * Scan binder
     */
    public class SpeakerScanBinder extends ISpeakerScanService.Stub {
        /**
         * Instances come only from onBind, which returns a new binder for each bind.
         */
        private SpeakerScanBinder() {
        }

        @Override
        public void deleteDevice(String udid) throws RemoteException {
            LogUtil.info(TAG, "cancel continuity, delete device ", LogUtil.fuzzy(udid));
            DeviceScanManager.getInstance().deleteDevice(SpeakerScanService.this, udid);
        }

        @Override
        public void scanDevice(boolean background) throws RemoteException {
            // With the privacy switch closed nothing happens, not even the Bluetooth speaker
            // update.
            if (!HiplayManager.getInstance().isPrivacySwitchOpen()) {
                LogUtil.info(TAG, "Privacy not sign");
                return;
            }
            String networkType = DeviceInfoUtil.getNetworkType(SpeakerScanService.this);
            // The network scan runs only on WIFI; on any other network type only the Bluetooth
            // speaker info is refreshed.
            if ("WIFI".equals(networkType)) {
                LogUtil.info(TAG, "scan is background ? ", background,
                        " start scan time is ", System.currentTimeMillis());
                // Background mode sets the scan manager's foreground flag to true once per
                // background session.
                if (background && !mIsBackScanning) {
                    mIsBackScanning = true;
                    DeviceScanManager.getInstance().setIsInForeground(true);
                }
                DeviceScanManager.getInstance().startControlCenterScan(background, SpeakerScanService.this);
            }
            DeviceScanManager.getInstance().updateBluetoothSpeakerInfo();
        }

        @Override
        public void stopScanSpeaker() throws RemoteException {
            LogUtil.info(TAG, "stopScanSpeaker");
            // The flag is cleared before stopping, so a later destroy does not stop the scan a
            // second time.
            mIsBackScanning = false;
            DeviceScanManager.getInstance().stopScan();
        }
    }
}
