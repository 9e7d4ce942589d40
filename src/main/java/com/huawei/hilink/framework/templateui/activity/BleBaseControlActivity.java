package com.huawei.hilink.framework.templateui.activity;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.CustomBleTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * Base of the control screens of devices reached over Bluetooth (opened with a "btMac" extra): it
 * connects through DeviceTemplateMgr's BLE adapter, which takes the cloud device id and that MAC (the
 * id keys the device's BLE session and its commands), takes the data that the device reports, and
 * keeps the connection state that the title shows (0 disconnected, 1 connecting, 2 connected).
 */
public abstract class BleBaseControlActivity extends BaseControlActivity {
    public static final String BLE_TAG = "BleBaseControlActivity";

    public static final int STATE_DISCONNECTED = 0;

    public static final int STATE_CONNECTING = 1;

    public static final int STATE_CONNECTED = 2;

    private static final String SERVICE_READY = "SERVICE_READY";

    public final CustomBleTitleEntity bleTitleEntity = new CustomBleTitleEntity();

    /**
     * The control adapter reports SERVICE_READY once the core service that attachHost binds is
     * ready; only then can the BLE adapter reach the device, so it is subscribed and connected then.
     */
    @Override
    public void handleDeviceChangeEvent(String action, String jsonString) {
        if (SERVICE_READY.equals(action)) {
            runOnUiThread(this::subscribeAndConnectBle);
            return;
        }
        super.handleDeviceChangeEvent(action, jsonString);
    }

    private void subscribeAndConnectBle() {
        BaseBleControlAdapter adapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (TextUtils.isEmpty(btMac) || adapter == null || isDestroyed()) {
            return;
        }
        bleTitleEntity.setMac(btMac);
        adapter.subscribeBleDataChangeEvent(deviceId, btMac,
                (errorCode, msg, services) -> onBleDataChanged(services),
                (errorCode, msg, isConnected) -> onBleStateChanged(Boolean.TRUE.equals(isConnected)));
        connectBle();
    }

    /**
     * Shows the connection state in the given title: TitleView draws it from the entity.
     *
     * @param titleEntity the title of the screen
     */
    public void updateTitleEntity(DeviceTitleEntity titleEntity) {
        if (titleEntity == null || TextUtils.isEmpty(btMac)) {
            return;
        }
        bleTitleEntity.setMac(btMac);
        titleEntity.setCustomBleTitleEntity(bleTitleEntity);
    }

    /**
     * Connects to the device; the title shows "connecting" until the adapter answers.
     */
    public void connectBle() {
        BaseBleControlAdapter adapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (TextUtils.isEmpty(btMac) || adapter == null) {
            Log.warn(true, BLE_TAG, "connectBle no mac or no adapter");
            return;
        }
        setBleConnectState(STATE_CONNECTING);
        boolean isStarted = adapter.connectBleEx(deviceId, btMac, false,
                (errorCode, msg) -> onBleStateChanged(errorCode == 0));
        if (!isStarted) {
            onBleStateChanged(false);
        }
    }

    public final void onBleStateChanged(boolean isConnected) {
        Log.info(true, BLE_TAG, "onBleStateChanged ", isConnected);
        runOnUiThread(() -> {
            // After the first answer a lost connection offers "connect again" in the title.
            bleTitleEntity.setIsFirstConnect(false);
            setBleConnectState(isConnected ? STATE_CONNECTED : STATE_DISCONNECTED);
        });
    }

    public final void onBleDataChanged(List<ServiceEntity> services) {
        updateServices(services);
    }

    public final void setBleConnectState(int state) {
        bleTitleEntity.setConnectStates(state);
        if (!isFinishing() && !isDestroyed()) {
            onUiUpdated();
        }
    }

    @Override
    public void onDestroy() {
        BaseBleControlAdapter adapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (!TextUtils.isEmpty(btMac) && adapter != null) {
            adapter.unSubscribeBleEvent(deviceId, btMac);
            adapter.disconnectBleEx(deviceId, btMac);
        }
        super.onDestroy();
    }
}
