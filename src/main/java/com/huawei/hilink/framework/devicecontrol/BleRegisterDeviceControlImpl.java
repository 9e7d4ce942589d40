/*
 * Connects a BLE device to callers through the AiLife proxy taken from AiLifeCoreServiceManager,
 * tagging every proxy request with BLE_REGISTER_TAG. Connect, disconnect, read, write and
 * subscribe calls go out through that proxy, and answers come back asynchronously on bleCallback,
 * which parses each JSON payload into BleCharacteristicData and passes it to processReceivedData.
 * modifyDevicePropertyEx parks the caller's callback in readCallback or writeCallback, and the
 * next matching event answers it. Since only bleCallback calls processReceivedData, and it is
 * handed to the proxy only in subscribeBleDataChangeEvent, read and write results reach callers
 * only after that subscription.
 */
package com.huawei.hilink.framework.devicecontrol;

import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.BleBaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.List;
import java.util.Optional;

import unnamed.BleCharacteristicData;
import unnamed.JsonUtils;
import androidx.annotation.Nullable;

/**
 * Ble Register Device
 */
public class BleRegisterDeviceControlImpl extends BleDeviceControlBase {
    public static final String BLE_REGISTER_TAG = "BleRegisterDeviceControlImpl";

    /**
     * Callback of the pending write request; it is answered by characteristic-change events, not
     * by write events.
     */
    public BaseCallback<Object> writeCallback;

    /**
     * Set on every modifyDevicePropertyEx call, even one that then fails validation.
     */
    public String deviceId;

    /**
     * Callback of the pending read request, answered by the next characteristic-read event.
     */
    public BaseCallback<Object> readCallback;

    /**
     * Subscriber notified with code 0 and the entity list on every parsed read or change,
     * alongside any request callback.
     */
    public BaseCallback<List<ServiceEntity>> entityCallback;

    public BaseCallback<Boolean> connectionCallback;

    /**
     * Listener registered with the proxy by subscribeBleDataChangeEvent; write, MTU and
     * service-discovery events are only logged.
     */
    public BleBaseCallback bleCallback = new BleBaseCallback() {
        @Override
        public void onCharacteristicChanged(String dataString) {
            Log.info(true, BLE_REGISTER_TAG, "onCharacteristicChanged : ", CommonLibUtil.fuzzyData(dataString));
            BleCharacteristicData dataWrapper = JsonUtils.parseJsonObjectAs(dataString, BleCharacteristicData.class);
            // Change notifications answer writes, so a write's result reaches the writer here.
            processReceivedData(dataWrapper, writeCallback);
        }

        @Override
        public void onCharacteristicRead(String dataString) {
            Log.info(true, BLE_REGISTER_TAG, "onCharacteristicRead : ", CommonLibUtil.fuzzyData(dataString));
            BleCharacteristicData dataWrapper = JsonUtils.parseJsonObjectAs(dataString, BleCharacteristicData.class);
            processReceivedData(dataWrapper, readCallback);
        }

        @Override
        public void onCharacteristicWrite(String value) {
            Log.info(true, BLE_REGISTER_TAG, "hiplay onCharacteristicWrite : ", CommonLibUtil.fuzzyData(value));
        }

        @Override
        public void onConnectionStateChange(String address, int state, int newState) {
            Log.info(true, BLE_REGISTER_TAG, "hiplay onConnectionStateChange state = ", state, " newState = ",
                newState);
            // Only newState is forwarded to the base class; the earlier state is just logged.
            notifyConnectionState(newState, connectionCallback);
        }

        @Override
        public void onMtuChanged(int state, int newState) {
            Log.info(true, BLE_REGISTER_TAG, "hiplay onMtuChanged state = ", newState);
        }

        @Override
        public void onServicesDiscovered(int status) {
            Log.info(true, BLE_REGISTER_TAG, "hiplay onServicesDiscovered state = ", status);
        }
    };

    @Override
    public boolean connectBleEx(String deviceId, String bleMac, boolean showDialog, RequestCallback callback) {
        // A null callback returns false at once, because every other failure is reported through
        // it.
        if (callback == null) {
            return false;
        }

        if (!isBluetoothEnabled()) {
            Log.info(true, BLE_REGISTER_TAG, "ble is close");
            callback.onResult(-1, "ble is close");
            return false;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            callback.onResult(-1, "connectBle failed proxy is null");
            return false;
        }

        // The proxy's own result is returned, and it answers the callback.
        return aiLifeProxy.connectBle(BLE_REGISTER_TAG, bleMac, showDialog, callback);
    }

    @Override
    public boolean disconnectBleEx(String deviceId, String bleMac) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, BLE_REGISTER_TAG, "disconnectBleEx failed proxy is null");
            return false;
        }
        return aiLifeProxy.disconnectBle(BLE_REGISTER_TAG, bleMac);
    }

    /**
     * Decodes the hex value with hexToString, then builds entities from the service id,
     * characteristic UUID and decoded text. If buildReadEntities yields an empty Optional, no
     * callback is called, so the pending request gets no answer.
     */
    public final void processReceivedData(BleCharacteristicData dataWrapper, BaseCallback<Object> baseCallback) {
        String dataString = hexToString(dataWrapper.getValue());
        Log.info(true, BLE_REGISTER_TAG, "dataString : ", CommonLibUtil.fuzzyData(dataString));
        Optional<List<ServiceEntity>> serviceEntities = buildReadEntities(dataWrapper.getServiceId(),
            dataWrapper.getCharacteristicUuid(), dataString);
        if (serviceEntities.isPresent()) {
            if (baseCallback != null) {
                baseCallback.onResult(0, "read data success", serviceEntities.get());
            }

            if (entityCallback != null) {
                entityCallback.onResult(0, "data update", serviceEntities.get());
            }
        }
    }

    /**
     * 设备属性上报
     *
     * @param deviceId   设备id
     * @param bleMac     设备ble的mac地址
     * @param deviceData 写入的数据，为空时读取
     * @param baseCallback     上报结果
     */
    @Override
    public void modifyDevicePropertyEx(String deviceId, @Nullable String bleMac, String deviceData,
        BaseCallback<Object> baseCallback) {
        if (baseCallback == null) {
            return;
        }

        // Both request callbacks are dropped before validation, so a pending request is
        // superseded. For example, with a read pending, a write call makes the late read response
        // find readCallback null and reach only entityCallback.
        writeCallback = null;
        readCallback = null;
        this.deviceId = deviceId;
        // A null data argument marks the parameter failure.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            baseCallback.onResult(-1, "parameter is invalid", null);
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        // With no proxy, the request ends with a failure result.
        if (aiLifeProxy == null) {
            Log.warn(true, BLE_REGISTER_TAG, "modifyDeviceProperty failed proxy is null");
            baseCallback.onResult(-1, "modifyDeviceProperty failed proxy is null", null);
            return;
        }

        // 为空上报时，作读的操作
        if (TextUtils.isEmpty(deviceData)) {
            // Stored before issuing the read so the asynchronous response can find it.
            readCallback = baseCallback;
            readCharacteristic(aiLifeProxy, bleMac);
            return;
        }

        // 为属性上报
        writeCallback = baseCallback;
        // Stored before the write so the change event it triggers can find it.
        writeCharacteristic(aiLifeProxy, bleMac, deviceData);
    }

    /**
     * Reads the fixed READ_SERVICE_UUID and READ_CHARACTERISTIC_UUID pair from the base class; the
     * value arrives later in onCharacteristicRead.
     */
    public final void readCharacteristic(AiLifeProxy aiLifeProxy, String bleMac) {
        Log.info(true, BLE_REGISTER_TAG, "modifyDeviceProperty readData");
        aiLifeProxy.readBleCharacteristicValue(bleMac, READ_SERVICE_UUID, READ_CHARACTERISTIC_UUID);
    }

    /**
     * Writes deviceData to the fixed WRITE_SERVICE_UUID and WRITE_CHARACTERISTIC_UUID pair.
     */
    public final void writeCharacteristic(AiLifeProxy aiLifeProxy, String bleMac, String deviceData) {
        aiLifeProxy.writeBleCharacteristicValue(bleMac, WRITE_SERVICE_UUID, WRITE_CHARACTERISTIC_UUID, deviceData);
    }

    @Override
    public void postDeviceDataToCloud(String deviceId, String bleMac, String deviceData,
        BaseCallback<Object> callback) {
        return;
    }

    /**
     * 订阅ble广播回调
     *
     * @param deviceId           deviceId
     * @param bleMac             bleMac
     * @param entityCallback     entityCallback
     * @param connectionCallback connectionCallback
     */
    @Override
    public void subscribeBleDataChangeEvent(String deviceId, String bleMac,
        @Nullable BaseCallback<List<ServiceEntity>> entityCallback,
        @Nullable BaseCallback<Boolean> connectionCallback) {
        // Without a proxy, nothing is registered and neither callback is stored.
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return;
        }

        // The subscription result is only logged; both callbacks are stored whatever it returns,
        // and a later call replaces them.
        boolean result = aiLifeProxy.subscribeBleEvent(BLE_REGISTER_TAG, bleMac, bleCallback);
        this.entityCallback = entityCallback;
        this.connectionCallback = connectionCallback;
        Log.info(true, BLE_REGISTER_TAG, "subscribeBleEvent : ", result);
    }

    /**
     * 取消订阅ble广播回调
     *
     * @param deviceId deviceId 保留参数
     * @param bleMac   bleMac
     * @return boolean
     */
    @Override
    public boolean unSubscribeBleEvent(String deviceId, String bleMac) {
        // Cleared before the proxy check, so former subscribers hear no more updates even when
        // unsubscribing fails.
        entityCallback = null;
        connectionCallback = null;
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return false;
        }
        return aiLifeProxy.unSubscribeBleEvent(BLE_REGISTER_TAG, bleMac);
    }
}
