/*
 * Builds a device-registration request from a DeviceAddBleEntity and sends it to the cloud on a
 * background task, then reports the outcome to a callback. doInBackground checks its inputs and
 * picks one of two builders from the product id. The BLE builder fills device details from the
 * locally stored product table, and the NFC builder takes them only from the entity. onPostExecute
 * passes the SyncResult from doInBackground to notifyResult, which forwards code, message and data
 * to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.BleDeviceRegisterEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * 设备注册的Task
 *
 */
public class BleDeviceRegisterTask extends BaseTask {
    /**
     * 蓝牙的枚举值
     */
    public static final int TYPE_BLE = 4;

    /**
     * NFC的枚举值
     */
    public static final int TYPE_NFC = 10;

    /**
     * Written as serviceId by both builders.
     */
    public static final String VERSION = "1.0";

    /**
     * Log tag for every log call in this class.
     */
    public static final String TAG = "h3c";

    /**
     * Set by the constructor and read in doInBackground, which rejects a null value or an empty
     * home id.
     */
    public DeviceAddBleEntity entity;

    /**
     * Receives the result in notifyResult; when it is null, doInBackground refuses to run.
     */
    public BaseCallback<Object> callback;

    /**
     * 构造方法
     *
     * @param entity   设备注册的实体类
     * @param callback 设备注册的回调接口
     */
    public BleDeviceRegisterTask(DeviceAddBleEntity entity, BaseCallback<Object> callback) {
        this.entity = entity;
        this.callback = callback;
    }

    /**
     * A nonzero protocolType is returned unchanged; for example, 7 gives 7. Zero falls back to 10
     * (TYPE_NFC) when DeviceScanHelper.isFifthGenUsbDevice accepts the product id, and otherwise
     * to 4 (TYPE_BLE).
     */
    public static int resolveProtocolType(int protocolType, String productId) {
        Log.info(true, TAG, "protocolType ", protocolType);
        if (protocolType != 0) {
            return protocolType;
        }
        if (DeviceScanHelper.isFifthGenUsbDevice(productId)) {
            return 10;
        }
        return 4;
    }

    public static BleDeviceRegisterEntity buildBleRegisterEntity(DeviceAddBleEntity entity) {
        String plainTextMac = entity.getMac();
        BluetoothDeviceHelper instance = BluetoothDeviceHelper.getInstance();
        // Only logs here; the MAC is still copied into macAddress below.
        if (instance.isInvalidMacAddress(plainTextMac)) {
            Log.warn(true, TAG, "plaintextMac is empty");
        }
        // The stored product row supplies type id, manufacturer and the fallback model; with no
        // row for this product id the method returns null, and doInBackground turns that into a -1
        // result.
        MainHelpEntity deviceListTable = MainHelpStore.getInstance().get(entity.getProductId());
        if (deviceListTable == null) {
            Log.warn(true, TAG, "deviceListTable is null");
            return null;
        }

        BleDeviceInfo device = new BleDeviceInfo();
        device.deviceSn = entity.getSn();
        // A model given in the entity wins over the one in the stored product row.
        device.deviceType = TextUtils.isEmpty(entity.getDeviceModel())
                ? deviceListTable.getDeviceModel() : entity.getDeviceModel();
        device.deviceTypeId = deviceListTable.getDeviceTypeId();
        device.manufacturer = deviceListTable.getManufacturerId();
        device.prodId = entity.getProductId();

        if (!TextUtils.isEmpty(entity.getSubProductId())) {
            device.subProdId = entity.getSubProductId();
        }
        Log.info(true, TAG, "BleDeviceRegisterEntity ", device.prodId + device.subProdId);
        device.serviceId = VERSION;
        device.hardVer = entity.getHardwareVersion();
        device.macAddress = plainTextMac;
        device.swVer = entity.getFirmwareVersion();
        // A missing software version becomes an empty string rather than null.
        device.softVer = TextUtils.isEmpty(entity.getSoftwareVersion()) ? "" : entity.getSoftwareVersion();
        device.productType = resolveProtocolType(entity.getProtocolType(), device.prodId);
        device.shortDeviceId = entity.getUdId();
        // The three optional MAC fields are set only when non-empty, so empty input leaves them at
        // their defaults.
        if (!TextUtils.isEmpty(entity.getBleMac())) {
            device.bleMacAddress = entity.getBleMac();
        }

        if (!TextUtils.isEmpty(entity.getBrMac())) {
            device.brMacAddress = entity.getBrMac();
        }

        if (!TextUtils.isEmpty(entity.getSleMac())) {
            device.sleMacAddress = entity.getSleMac();
        }

        BleDeviceRegisterEntity registerEntity = new BleDeviceRegisterEntity();
        registerEntity.setDeviceInfo(device);
        registerEntity.setHichainEnable(entity.getHichainEnable());
        registerEntity.setDeviceName(entity.getDeviceName());
        registerEntity.setTicket(entity.getTicket());
        registerEntity.setServices(entity.getServices());
        return registerEntity;
    }

    /**
     * Returns null unless sn, manufacturer, deviceType, deviceModel and productId are all
     * non-empty. Unlike the BLE path it needs no stored product row, and deviceTypeId comes from
     * the entity's deviceType.
     */
    public final BleDeviceRegisterEntity buildNfcRegisterEntity(DeviceAddBleEntity entity) {
        if (TextUtils.isEmpty(entity.getSn()) || TextUtils.isEmpty(entity.getManufacturer())
                || TextUtils.isEmpty(entity.getDeviceType())) {
            Log.warn(true, TAG, "sn or manufacturer or deviceType param invalid");
            return null;
        }

        if (TextUtils.isEmpty(entity.getDeviceModel()) || TextUtils.isEmpty(entity.getProductId())) {
            Log.warn(true, TAG, "deviceModel or proId param invalid");
            return null;
        }
        BleDeviceRegisterEntity bleDeviceRegisterEntity = new BleDeviceRegisterEntity();
        List<ServiceEntity> serviceEntities = entity.getServices();
        // Services are attached only when the list is non-null.
        if (serviceEntities != null) {
            Log.info(true, TAG, "serviceInfo is valid");
            bleDeviceRegisterEntity.setServices(serviceEntities);
        }
        BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
        bleDeviceInfo.deviceSn = entity.getSn();
        bleDeviceInfo.deviceType = entity.getDeviceModel();
        bleDeviceInfo.manufacturer = entity.getManufacturer();
        bleDeviceInfo.deviceTypeId = entity.getDeviceType();
        bleDeviceInfo.serviceId = VERSION;
        bleDeviceInfo.prodId = entity.getProductId();
        bleDeviceRegisterEntity.setDeviceInfo(bleDeviceInfo);
        bleDeviceRegisterEntity.setDeviceName(entity.getDeviceName());
        return bleDeviceRegisterEntity;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // Any failed check returns code -1 before a builder runs or a request is sent.
        if (callback == null || entity == null || TextUtils.isEmpty(entity.getHomeId())) {
            return WarningSyncResultFactory.createResult(true, TAG,
                    new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        BleDeviceRegisterEntity registerEntity;
        // Products that CommonLibUtil marks as custom NFC use the NFC builder; all other products
        // use the BLE builder.
        if (CommonLibUtil.isCustomNfcDevice(entity.getProductId())) {
            Log.info(true, TAG, "getNfcRegisterEntity");
            registerEntity = buildNfcRegisterEntity(entity);
        } else {
            Log.info(true, TAG, "getBleDeviceRegisterEntity");
            registerEntity = buildBleRegisterEntity(entity);
        }
        // Either builder returns null on invalid input or missing product data.
        if (registerEntity == null) {
            return WarningSyncResultFactory.createResult(true, TAG,
                    new Object[]{"bleDeviceRegister is null"}, -1, "bleBean is abnormal");
        }
        Log.info(true, TAG, "OneKeyDeviceRegisterTask type ",
                entity.getDeviceType());
        // to add device
        SyncResult result = CloudApiRequests.registerDevice(registerEntity, entity.getHomeId(),
                entity.getDeviceType());
        // On failure the cloud's code and message are passed on, but its data is dropped.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Success is reported as code 0 with the cloud response data.
        return new SyncResult<>(0, " OneKeyRegisterDeviceTask success", result.getData());
    }

    /**
     * 将结果通知给回调
     *
     * @param syncResult 返回结果
     */
    public void notifyResult(SyncResult<Object> syncResult) {
        // With a null callback or result, nothing is reported.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // An unchecked cast: an argument of another type throws ClassCastException, while null
        // passes the cast and notifyResult then skips it.
        notifyResult((SyncResult<Object>) o);
    }
}
