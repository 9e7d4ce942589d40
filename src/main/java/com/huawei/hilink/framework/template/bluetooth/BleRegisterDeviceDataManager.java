/*
 * Implements the Bluetooth data operations for a shared manager that reaches devices through a
 * NotificationFacade. Reads, writes and notification setup each target a fixed pair of service and
 * characteristic UUIDs, and outgoing text is hex-encoded with stringToHex before it is sent.
 * subscribeBleDataChangeEvent registers one listener whose changed, read and write handlers
 * hex-decode the value and hand it to the base-class routing with the matching caller callback.
 * connectBle and disconnectBle register and unregister under the same service name and connect ID.
 */
package com.huawei.hilink.framework.template.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import unnamed.BleCharacteristicInfo;
import unnamed.BleDataChangeCallback;
import unnamed.BleInitListener;
import unnamed.JsonUtils;
import unnamed.NotificationFacade;
import unnamed.StateInfo;

/**
 * 连联BLE设备数据管理类
 */
public class BleRegisterDeviceDataManager extends BleDeviceDataManager {
    /**
     * 日志标签
     */
    public static final String TAG = "BleRegisterDeviceDataManager";

    public static final String BLE_SERVICE_NAME = "HilinkSvcBleConnect";

    public static final int NOTIFY_ENABLE = 1;

    /**
     * volatile makes the fully constructed instance visible to other threads once the
     * double-checked getInstance assigns it.
     */
    public static volatile BleRegisterDeviceDataManager instance;

    public static final Object instanceLock = new Object();

    /**
     * All connection, read, write and subscription calls below go through this object.
     */
    public NotificationFacade bleAgent = NotificationFacade.getInstance();

    /**
     * 获取BLE设备管理类对象
     *
     * @return 包括各种命令的实现对象
     */
    public static BleDeviceDataManager getInstance() {
        // double check 单例获取实例
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BleRegisterDeviceDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void connectBle(Context context, String connectId, final BaseCallback<Boolean> baseCallback) {
        // With a null context or callback, or an empty connectId, nothing is registered and the
        // callback is not invoked.
        if (context == null || TextUtils.isEmpty(connectId) || baseCallback == null) {
            return;
        }

        // 注册蓝牙连接状态监听
        bleAgent.register(context, BLE_SERVICE_NAME, connectId, new StateInfo(0), new BleInitListener() {
            @Override
            public void onInitBle(boolean isSuccess) {
                // Reports FLAG_ONE as the code rather than RESULT_SUCCESS; success or failure
                // travels in the Boolean data.
                baseCallback.onResult(FLAG_ONE, "connect status change", isSuccess);
            }
        });
    }

    /**
     * 断开蓝牙连接
     *
     * @param connectId 连接ID
     */
    @Override
    public void disconnectBle(String connectId) {
        bleAgent.unregister(BLE_SERVICE_NAME, connectId);
    }

    @Override
    public void getData(String connectId) {
        // A read response carrying this characteristic UUID is routed by handleDataChanged to
        // handleReadDataChanged, which parses it as JSON.
        readCharacteristic(connectId, "15f1e000-a277-43fc-a484-dd39ef8a9100", "15f1e001-a277-43fc-a484-dd39ef8a9100");
    }

    @Override
    public void getRegisterInfo(String connectId) {
        // 获取注册设备e401
        readCharacteristic(connectId, "15f1e400-a277-43fc-a484-dd39ef8a9100", "15f1e401-a277-43fc-a484-dd39ef8a9100");
    }

    /**
     * Builds the listener that subscribeBleDataChangeEvent registers. Each of the changed, read
     * and write handlers parses the JSON description into BleCharacteristicInfo, hex-decodes its
     * value and forwards it with its own caller callback, doing nothing when parsing fails or that
     * callback is null. The remaining handlers only log.
     */
    public final BleDataChangeCallback createCharacteristicCallback(BaseCallback<List<ServiceEntity>> dataChangedCb,
        BaseCallback<List<ServiceEntity>> readDataChangedCb, BaseCallback<List<ServiceEntity>> writeDataChangedCb) {
        return new BleDataChangeCallback() {
            @Override
            public void onCharacteristicChanged(String characteristicString) {
                Log.info(true, TAG, "onCharacteristicChanged : ", CommonLibUtil.fuzzyData(characteristicString));
                BleCharacteristicInfo ble =
                    JsonUtils.parseJsonObjectAs(characteristicString, BleCharacteristicInfo.class);
                if (ble == null || dataChangedCb == null) {
                    return;
                }
                String dataString = hexToString(ble.getValue());
                Log.info(true, TAG, "dataString : ", CommonLibUtil.fuzzyData(dataString));
                onDataChanged(ble.getServiceUuid(), ble.getCharacteristicUuid(), dataString, dataChangedCb);
            }


            @Override
            public void onCharacteristicRead(String characteristicString) {
                Log.info(true, TAG, "onCharacteristicRead : ", CommonLibUtil.fuzzyData(characteristicString));
                BleCharacteristicInfo ble =
                    JsonUtils.parseJsonObjectAs(characteristicString, BleCharacteristicInfo.class);
                if (ble == null || readDataChangedCb == null) {
                    return;
                }
                String dataString = hexToString(ble.getValue());
                Log.info(true, TAG, "dataString : ", CommonLibUtil.fuzzyData(dataString));
                handleDataChanged(ble.getServiceUuid(), ble.getCharacteristicUuid(), dataString, readDataChangedCb);
            }

            @Override
            public void onCharacteristicWrite(String characteristicString) {
                Log.info(true, TAG, "onCharacteristicWrite : ", CommonLibUtil.fuzzyData(characteristicString));
                BleCharacteristicInfo ble =
                    JsonUtils.parseJsonObjectAs(characteristicString, BleCharacteristicInfo.class);
                if (ble == null || writeDataChangedCb == null) {
                    return;
                }
                String dataString = hexToString(ble.getValue());
                Log.info(true, TAG, "dataString : ", CommonLibUtil.fuzzyData(dataString));
                handleWriteDataChanged(ble.getServiceUuid(), ble.getCharacteristicUuid(), dataString,
                    writeDataChangedCb);
            }

            @Override
            public void onConnectionStateChange(String macAddress, int state, int newState) {
                Log.info(true, TAG, "onConnectionStateChange state = ", state, " newState = ", newState);
            }

            @Override
            public void onMtuChanged(int state, int mtu) {
                Log.info(true, TAG, "onMtuChanged state = ", mtu);
            }

            @Override
            public void onServicesDiscovered(int status) {
                Log.info(true, TAG, "onServicesDiscovered state = ", status);
            }
        };
    }

    public final void readCharacteristic(String connectId, String serviceUuid, String characteristic) {
        bleAgent.notifyMessage(connectId, serviceUuid, characteristic);
    }

    public final void writeCharacteristic(String connectId, String serviceUuid, String characteristic, String data) {
        // Data is hex-encoded first, so "Hi" is sent as "4869".
        bleAgent.updateStatus(connectId, serviceUuid, characteristic, stringToHex(data));
    }

    @Override
    public void postData(String connectId, String data) {
        writeCharacteristic(connectId, "15f1f000-a277-43fc-a484-dd39ef8a9100", "15f1f001-a277-43fc-a484-dd39ef8a9100",
            data);
    }

    @Override
    public void postRegisterInfo(String connectId, String data) {
        writeCharacteristic(connectId, "15f1e500-a277-43fc-a484-dd39ef8a9100", "15f1e501-a277-43fc-a484-dd39ef8a9100",
            data);
    }

    @Override
    public boolean setNotifyChange(String connectId) {
        // Uses the same UUID pair that getData reads, so notifications there reach
        // handleReadDataChanged through onDataChanged.
        boolean isSetSuccess = bleAgent.notifyWithPriority(connectId, "15f1e000-a277-43fc-a484-dd39ef8a9100",
            "15f1e001-a277-43fc-a484-dd39ef8a9100", NOTIFY_ENABLE);
        Log.info(true, TAG, "setNotifyChange isSetSuccess = ", isSetSuccess);
        return isSetSuccess;
    }

    @Override
    public void subscribeBleDataChangeEvent(String connectId, BaseCallback<List<ServiceEntity>> dataChangedCb,
        BaseCallback<List<ServiceEntity>> readDataChangedCb, BaseCallback<List<ServiceEntity>> writeDataChangedCb) {
        BleDataChangeCallback characteristicCallback =
            createCharacteristicCallback(dataChangedCb, readDataChangedCb, writeDataChangedCb);
        // Each call builds a new listener from the given callbacks and passes it to queryStatus
        // along with TAG and connectId.
        bleAgent.queryStatus(TAG, connectId, characteristicCallback);
    }
}
