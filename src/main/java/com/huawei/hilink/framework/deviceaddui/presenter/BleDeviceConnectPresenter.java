/*
 * Takes one Bluetooth LE device through connecting, optional bonding, reading its data and
 * registering it in the cloud, then writes a bind result back to the device. The constructor works
 * out the device kind and bond transport, then loads the local device entity or creates an empty
 * one. doLoadFromBle connects and subscribes. The connect and data-change callbacks post messages
 * to a main-looper handler, which then runs createBond, readBleData or registerDeviceIfNeeded.
 * Bond-state and pairing broadcasts feed back into the same read step. Flags shared across these
 * callbacks decide when registration info is requested and when the bind result is posted, and
 * results reach the caller through the callback given to doLoadFromBle.
 */
package com.huawei.hilink.framework.deviceaddui.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.template.bluetooth.BleDataManagerFactory;
import com.huawei.hilink.framework.template.bluetooth.BleDeviceDataManager;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.hilink.framework.template.manager.RingLightManager;
import com.huawei.hilink.framework.template.utils.TemplateDataUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 蓝牙配网，连接ble的逻辑
 *
 */
public class BleDeviceConnectPresenter {
    public static final String TAG = "BleDeviceConnectPresenter";

    /**
     * Name of the BluetoothDevice method that createBond looks up by reflection, in its overload
     * taking an int transport.
     */
    public static final String CREATE_BOND = "createBond";

    /**
     * String.split takes a regex, so the pipe is escaped to split on a literal '|' instead of on
     * empty matches.
     */
    public static final String PIPE_REGEX = "\\|";

    /**
     * handler信息，注册设备
     */
    public static final int MSG_REGISTER_DEVICE_IN_BACKGROUND = 2;

    /**
     * handler信息，读数据
     */
    public static final int MSG_READ_BLE_DATA = 3;

    /**
     * handler信息，配对
     */
    public static final int MSG_CREATE_BOND = 8;

    /**
     * Static, so service updates from every presenter instance serialize on this one monitor.
     */
    public static final Object LOCK = new Object();

    /**
     * ble数据管理
     */
    public BleDeviceDataManager dataManager;

    /**
     * Entity whose service list collects data read over BLE. It is loaded from local storage, or
     * created empty for Bluetooth devices in loadDeviceFromLocal.
     */
    public HiLinkDeviceEntity deviceEntity;

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 子产品ID
     */
    public String subProductId;

    /**
     * 蓝牙mac地址
     */
    public String mac;

    /**
     * Recomputed on each registerDeviceIfNeeded call: true exactly when deviceId is empty.
     */
    public boolean needRegister;

    /**
     * Caller's result channel, set by doLoadFromBle. It reports 0 with the device ID on success,
     * -1 on failure, and 1023 when registration is refused.
     */
    public BaseCallback<String> callback;

    /**
     * Set by registerBroadcast and checked by unregisterBroadcasted, so unregisterReceiver is only
     * attempted after a registration call.
     */
    public boolean broadcastRegistered = false;

    /**
     * True whenever the transport parsed to 0, 1 or 2. A successful connect then goes to
     * MSG_CREATE_BOND instead of straight to MSG_READ_BLE_DATA.
     */
    public boolean bondRequired = false;

    /**
     * 配对信息获取标识→是否已返回给云
     */
    public boolean cloudResponseExist = false;

    /**
     * 注册信息请求标识
     */
    public boolean registerInfoRequested = false;

    /**
     * 注册信息读取标识→是否从蓝牙读取到认证等信息
     */
    public boolean bleInitReadEnd = false;

    /**
     * 蓝牙设备
     */
    public boolean isBlueDevice = false;

    /**
     * -1 means no bonding. 0 uses the public createBond(). 1 and 2 are passed as the transport
     * argument to the reflective createBond overload.
     */
    public int bleTransport = -1;

    /**
     * 发送通道的valuechange
     */
    public List<ValueChangeEntity> valueChanges = new ArrayList<>(10);

    /**
     * Runs every step on the main thread. Each sender removes pending copies of a message before
     * sending it, so at most one of each kind is queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_DEVICE_IN_BACKGROUND:
                    Log.info(true, TAG, "MSG_REGISTER_DEVICE_IN_BACKGROUND");
                    registerDeviceIfNeeded();
                    break;
                case MSG_READ_BLE_DATA:
                    Log.info(true, TAG, "MSG_READ_BLE_DATA");
                    readBleData();
                    break;
                case MSG_CREATE_BOND:
                    Log.info(true, TAG, "MSG_CREATE_BOND");
                    createBond();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: isBlueDevice must be set before loadDeviceFromLocal, which builds an empty
     * entity only for Bluetooth devices. updateTransport runs before loadDeviceFromLocal, so the
     * transport comes from the productId passed in, even if the local entity later replaces
     * productId.
     */
    public BleDeviceConnectPresenter(String productId, String deviceId, String subProductId, String mac) {
        this.productId = productId;
        this.deviceId = deviceId;
        this.subProductId = subProductId;
        this.mac = mac;
        // A device counts as Bluetooth only if its product is not a BLE Wi-Fi config product and
        // the mac passes the adapter's address-format check.
        if (!DeviceUtils.isHiLinkBleWifiConfigDevice(productId) && BluetoothAdapter.checkBluetoothAddress(mac)) {
            Log.info(true, TAG, " mIsBlueDevice set = ", isBlueDevice);
            isBlueDevice = true;
        }
        updateTransport();
        loadDeviceFromLocal();
    }

    /**
     * Kept in a field so the same callback instance is handed to connectBle.
     */
    public BaseCallback<Boolean> mConnectBleCallback = this::onConnectBleResult;

    /**
     * The device extra is used only if it really is a BluetoothDevice. Otherwise null is passed
     * on, and both handlers return early on null.
     */
    public BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(TAG, "mBluetoothReceiver: intent is null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            Parcelable parcelable = safeIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothDevice device = null;
            if (parcelable instanceof BluetoothDevice) {
                device = (BluetoothDevice) parcelable;
            }
            Log.info(true, TAG, "BluetoothReceiver action ", action);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                onBluetoothDeviceBondStateChange(safeIntent, device);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                onBluetoothPairingRequest(device);
            } else {
                Log.warn(true, TAG, "other action");
            }
        }
    };

    /**
     * 更新服务数据
     *
     * @param objects 更新的数据
     */
    public final void updateServices(List<ServiceEntity> objects) {
        // Serializes writes to the shared entity's services, coming from both the data-change and
        // write callbacks.
        synchronized (LOCK) {
            TemplateDataUtils.updateServices(deviceEntity, objects);
        }
    }

    /**
     * 从ble读取数据
     *
     * @param context  context
     * @param callback callback
     */
    public void doLoadFromBle(Context context, BaseCallback<String> callback) {
        Log.info(true, TAG, "doLoadFromBle");
        this.callback = callback;
        // For USB one-step ring-light products, an already registered local device with this mac
        // short-circuits the flow: success is reported at once and no BLE connection is made.
        if (RingLightManager.getInstance().isUsbOneStepDevice(productId)) {
            Log.info(true, TAG, "load ring light data");

            // 查询当前蓝牙设备是否已注册
            HiLinkDeviceEntity hiLinkDevice = LauncherServiceUtil.getLocalDeviceByMac(productId, mac);
            if (hiLinkDevice != null) {
                Log.info(true, TAG, "device has register success");
                // deviceId is overwritten even when the stored ID is empty. In that case the
                // method falls through and connects as usual.
                deviceId = hiLinkDevice.getDeviceId();
                if (!TextUtils.isEmpty(deviceId) && this.callback != null) {
                    this.callback.onResult(0, "register success", deviceId);
                    return;
                }
            }
        }

        // 获取ble管理数据的manager
        dataManager = BleDataManagerFactory.getInstance().getBleDeviceDataManager(productId, deviceId,
            context.getPackageName());
        // With no data manager the method returns before connecting or subscribing.
        if (dataManager == null) {
            return;
        }

        // 连接蓝牙设备
        dataManager.connectBle(context.getApplicationContext(), mac, mConnectBleCallback);

        // 订阅ble数据变化
        dataManager.subscribeBleDataChangeEvent(mac, mBleDataChangeCallback,
            mBleDataChangeCallback, mBleWriteDataCallback);
    }

    /**
     * 读取ble数据
     */
    public final void readBleData() {
        Log.info(TAG, "readBleData()");
        // Ring-light products read only the registration info, while other products request their
        // full data. Both results arrive in mBleDataChangeCallback.
        if (RingLightManager.getInstance().isUsbOneStepDevice(productId)) {
            dataManager.getRegisterInfo(mac);
        } else {
            dataManager.getData(mac);
        }
    }

    /**
     * Handles results of writes to the device. Failed writes are only logged.
     */
    public BaseCallback<List<ServiceEntity>> mBleWriteDataCallback = new BaseCallback<List<ServiceEntity>>() {
        @Override
        public void onResult(int errorCode, String errorMsg, List<ServiceEntity> objects) {
            Log.info(true, TAG, " mBleWriteDataCallback errorCode = ", errorCode, " message = ", errorMsg);
            if (handler == null) {
                return;
            }

            if (errorCode == 0) {
                // A successful write with this message tag re-enables notifications and skips the
                // service merge. Any other success merges the returned services after dropping
                // those the cloud takes priority for, per valueChanges.
                if (TextUtils.equals(errorMsg, "put_device_ble_bind_result")) {
                    dataManager.setNotifyChange(mac);
                    return;
                }
                TemplateDataUtils.filterPriorityCloudServices(objects, valueChanges);

                updateServices(objects);
            }
        }
    };

    /**
     * 配对设备
     */
    public final void createBond() {
        // Starts bonding with the target device. Completion is not taken from the return value but
        // from the ACTION_BOND_STATE_CHANGED broadcast.
        BluetoothAdapter bluetoothAdapter = BluetoothApiUtil.getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(true, TAG, "bluetoothAdapter is null");
            return;
        }
        BluetoothDevice bluetoothDevice = null;
        try {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "bluetoothDevice exception");
        }
        if (bluetoothDevice == null) {
            Log.warn(true, TAG, "bluetoothDevice is null");
            return;
        }
        boolean result = false;
        int state = bluetoothDevice.getBondState();
        Log.info(true, TAG, "createBond ", CommonLibUtil.fuzzyData(bluetoothDevice.getAddress()), " state ", state);

        // 添加到配对白名单
        BluetoothApiUtil.addPairWhiteList(mac);

        // A device that is already bonded skips bonding and goes straight to reading data.
        if (state == BluetoothDevice.BOND_BONDED) {
            if (handler != null) {
                handler.removeMessages(MSG_READ_BLE_DATA);
                handler.sendEmptyMessage(MSG_READ_BLE_DATA);
                return;
            }
        }
        // Transport 0 uses the public no-argument createBond(). Transports 1 and 2 use the hidden
        // overload taking a transport int, reached by reflection. result is only logged.
        if (bleTransport == 0) {
            result = bluetoothDevice.createBond();
        } else if (bleTransport == 1 || bleTransport == 2) {
            try {
                Method createBond = BluetoothDevice.class.getMethod(CREATE_BOND, int.class);
                Object returnObject = createBond.invoke(bluetoothDevice, bleTransport);
                if (returnObject instanceof Boolean) {
                    result = (boolean) returnObject;
                }
            } catch (NoSuchMethodException error) {
                Log.error(true, TAG, "createBond method exception");
            } catch (IllegalAccessException e) {
                Log.error(true, TAG, "createBond illegal exception");
            } catch (InvocationTargetException e) {
                Log.error(true, TAG, "createBond invoke exception");
            }
        } else {
            Log.warn(true, TAG, "createBond invalid transport");
        }
        Log.info(true, TAG, "createBond begin bonding ", result, ", transport ", bleTransport);
    }

    /**
     * 连接蓝牙回调
     *
     * @param errCode  errCode
     * @param errorMsg errorMsg
     * @param result   连接结果
     */
    public final void onConnectBleResult(int errCode, String errorMsg, Boolean result) {
        // Only errCode 1 counts as a delivered connect result. Any other code is logged and
        // ignored without notifying the caller.
        Log.info(true, TAG, " mConnectBleCallback ", errCode, " ", errorMsg, " ", result);
        if (errCode != 1) {
            Log.warn(true, TAG, " mConnectBleCallback connect fail");
            return;
        }
        // A connect result of false is reported to the caller as -1 and ends the flow.
        if (!result && callback != null) {
            Log.warn(true, TAG, "failed to connect device");
            callback.onResult(-1, "failed to connect device", "");
            return;
        }
        if (result) {
            if (handler == null) {
                return;
            }
            // A parsed transport means a bond must be created first. Otherwise data is read at
            // once.
            if (bondRequired) {
                handler.removeMessages(MSG_CREATE_BOND);
                handler.sendEmptyMessage(MSG_CREATE_BOND);
            } else {
                handler.removeMessages(MSG_READ_BLE_DATA);
                handler.sendEmptyMessage(MSG_READ_BLE_DATA);
            }
        }
    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        Log.info(true, TAG, "registerBroadcast()");
        // Set even for non-Bluetooth devices. unregisterBroadcasted also checks isBlueDevice, so
        // the two stay consistent.
        broadcastRegistered = true;
        Context context = DeviceEnvironment.getAppContext();
        //注册广播接收者，监听配对状态变化和配对请求
        if (isBlueDevice) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            // Listens for both bond-state changes and pairing requests, through the application
            // context.
            context.registerReceiver(mBluetoothReceiver, filter);
        }
    }

    /**
     * Confirms pairing automatically, but only for the device whose address equals mac. Requests
     * from any other device are left untouched.
     */
    public final void onBluetoothPairingRequest(BluetoothDevice device) {
        if (device == null) {
            Log.warn(true, TAG, "onBluetoothPairingRequest device is null");
            return;
        }
        String address = device.getAddress();
        if (TextUtils.isEmpty(address)) {
            Log.warn(true, TAG, "onBluetoothPairingRequest address is empty");
            return;
        }
        if (!TextUtils.equals(address, mac)) {
            Log.warn(true, TAG, "onBluetoothPairingRequest ",
                CommonLibUtil.fuzzyData(address), " is not the target device");
            return;
        }
        Log.info(true, TAG, "onBluetoothPairingRequest ",
            CommonLibUtil.fuzzyData(address), " pair confirm");
        device.setPairingConfirmation(true);
    }

    /**
     * Only a change to BOND_BONDED for the target mac moves the flow on, by scheduling a data
     * read.
     */
    public final void onBluetoothDeviceBondStateChange(SafeIntent safeIntent, BluetoothDevice device) {
        if (device == null) {
            Log.warn(true, TAG, "onBluetoothDeviceBondStateChange device is null");
            return;
        }
        // The default 0 matches none of the bond-state constants, so an intent without the extra
        // falls through both branches and does nothing.
        int state = safeIntent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
        Log.info(true, TAG, "onBluetoothDeviceBondStateChange state ", state);
        if (state == BluetoothDevice.BOND_BONDING || state == BluetoothDevice.BOND_NONE) {
            Log.warn(true, TAG, "onBluetoothDeviceBondStateChange bonding or none state");
        } else if (state == BluetoothDevice.BOND_BONDED) {
            String address = device.getAddress();
            Log.info(true, TAG, "onBluetoothDeviceBondStateChange ",
                CommonLibUtil.fuzzyData(address), "->", CommonLibUtil.fuzzyData(mac));
            // Bond changes of other devices are ignored.
            if (!TextUtils.equals(address, mac)) {
                return;
            }
            if (handler != null) {
                handler.removeMessages(MSG_READ_BLE_DATA);
                handler.sendEmptyMessage(MSG_READ_BLE_DATA);
            }
        }
    }

    /**
     * ble数据变化
     */
    public BaseCallback<List<ServiceEntity>> mBleDataChangeCallback = new BaseCallback<List<ServiceEntity>>() {
        @Override
        public void onResult(int errorCode, String errorMsg, List<ServiceEntity> objects) {
            Log.info(true, TAG, " mBleDataChangeCallback errorCode = ",
                errorCode, " message = ", errorMsg);

            if (handler == null) {
                return;
            }
            if (errorCode == 0) {
                // 1 过滤云端优先的服务数据
                TemplateDataUtils.filterPriorityCloudServices(objects, valueChanges);

                // 2 更新本地服务数据
                updateServices(objects);

                // 注册设备
                if (objects != null && !objects.isEmpty()) {
                    // Only the first service is checked. If it is the registration service,
                    // registration is scheduled and the bind result is attempted.
                    ServiceEntity serviceEntity = objects.get(0);
                    if (serviceEntity != null && TextUtils.equals(serviceEntity.getServiceId(),
                        "15f1e400-a277-43fc-a484-dd39ef8a9100")) {
                        handler.removeMessages(MSG_REGISTER_DEVICE_IN_BACKGROUND);
                        handler.sendEmptyMessage(MSG_REGISTER_DEVICE_IN_BACKGROUND);

                        // 发送绑定信息
                        putBoundToBleDevice(cloudResponseExist, true);
                    }
                }
            }

            // Runs whatever the errorCode. The first callback asks once for the registration info,
            // and later callbacks only re-arm notifications.
            if (!registerInfoRequested) {
                registerInfoRequested = true;
                dataManager.getRegisterInfo(mac);
            } else {
                dataManager.setNotifyChange(mac);
            }

        }
    };

    /**
     * Reports success at once for a device that already has an ID. Otherwise it registers from the
     * services collected in deviceEntity.
     */
    public final void registerDeviceIfNeeded() {
        needRegister = TextUtils.isEmpty(deviceId);
        Log.info(true, TAG, "mIsNeedRegister:", needRegister);
        if (!needRegister) {

            // 已注册成功，直接返回
            if (callback != null) {
                callback.onResult(0, "register success", deviceId);
            }
        } else {

            // 如果对象为空
            if (deviceEntity == null) {
                Log.warn(true, TAG, "registerDeviceInBackground mDeviceEntity is null");
                if (callback != null) {
                    callback.onResult(-1, "mDeviceEntity is null", "");
                }
                return;
            }
            // deviceEntity is known to be non-null here, which registerDeviceFromServices relies
            // on when it iterates the services.
            registerDeviceFromServices();
        }
    }

    /**
     * Registration data is nested JSON: the service data is a JSON object whose characteristic key
     * holds a JSON string. Example: data {"<char>": "{\"sn\":\"A1\",\"fwv\":\"1.0\"}"} gives sn
     * A1. Each break leaves the loop and reaches the -1 "failed" callback at the end.
     */
    public final void registerDeviceFromServices() {
        for (ServiceEntity entity : deviceEntity.getServices()) {

            // 只处理注册信息所在的Service
            if (entity == null || !TextUtils.equals(entity.getServiceId(),
                "15f1e400-a277-43fc-a484-dd39ef8a9100")) {
                continue;
            }
            String data = entity.getData();
            if (TextUtils.isEmpty(data)) {
                Log.warn(true, TAG, "registerDeviceInBackground service data is empty");
                break;
            }
            // JsonUtils.parseJsonObject returning null is treated as unparsable data.
            JSONObject object = JsonUtils.parseJsonObject(data);
            if (object == null) {
                Log.warn(true, TAG, "registerDeviceInBackground characteristicObject is null");
                break;
            }

            // 获取通道的值
            String characteristicValue =
                JsonUtils.getString(object, "15f1e401-a277-43fc-a484-dd39ef8a9100");
            if (TextUtils.isEmpty(characteristicValue)) {
                Log.warn(true, TAG, "registerDeviceInBackground characteristicValue is empty");
                break;
            }

            // 将通道的值转成jsonobject
            JSONObject jsonObject = JsonUtils.parseJsonObject(characteristicValue);
            if (jsonObject == null) {
                break;
            }
            // buildDeviceAddBleEntity can return null only for an empty sn, which is reported to
            // the caller with its own message.
            DeviceAddBleEntity mGateWayAddEntity = buildDeviceAddBleEntity(jsonObject);
            if (mGateWayAddEntity == null) {
                Log.warn(true, TAG, "registerDeviceInBackground entity is null");
                if (callback == null) {
                    return;
                }
                callback.onResult(-1, "registerDeviceInBackground entity is null", "");
                return;
            }

            // 注册
            registerDevice(mGateWayAddEntity);
            // Returning here skips the final failure callback, which is reached only when no
            // usable registration service was found.
            return;
        }
        if (callback == null) {
            return;
        }
        callback.onResult(-1, "registerDeviceInBackground failed", "");
    }

    /**
     * 从服务中获取蓝牙协议相关信息
     *
     * @param jsonObject jsonObject
     * @return 蓝牙协议相关信息DeviceAddBleEntity
     */
    public final DeviceAddBleEntity buildDeviceAddBleEntity(JSONObject jsonObject) {
        // Returns null only for an empty sn. A null object yields an entity with no product ID.
        DeviceAddBleEntity gateEntity = new DeviceAddBleEntity();
        if (jsonObject == null) {
            return gateEntity;
        }
        // Product ID is always set once an object is given. The sub-product ID is added only when
        // TemplateUtils reports that the product supports it.
        gateEntity.setProductId(productId);
        if (TemplateUtils.isSupportSubProductId(productId,subProductId)){
            gateEntity.setSubProductId(subProductId);
        }
        String sn = jsonObject.getString("sn");
        // For USB one-step ring-light products, the mac replaces any sn from the JSON. For them,
        // the empty-sn check below never fails on a non-empty mac.
        if (RingLightManager.getInstance().isUsbOneStepDevice(productId)) {
            sn = mac;
        }
        if (TextUtils.isEmpty(sn)) {
            Log.warn(true, TAG, "getDeviceAddBleBean sn is empty");
            return null;
        }
        gateEntity.setMac(mac);
        gateEntity.setSn(sn);
        String fwv = jsonObject.getString("fwv");
        String hwv = jsonObject.getString("hwv");
        gateEntity.setFirmwareVersion(fwv);
        gateEntity.setHardwareVersion(hwv);
        // The device name is the product's spreading name from its main-help config, or empty when
        // there is no config.
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        String spreadingName = "";
        if (mainHelpEntity != null) {
            spreadingName = mainHelpEntity.getDeviceNameSpreading();
        }
        gateEntity.setDeviceName(spreadingName);
        Log.info(true, TAG, "registerDeviceInBackground [id ",
            productId + subProductId, ", mac ", CommonLibUtil.fuzzyHalfData(mac), ", sn ",
            CommonLibUtil.fuzzyHalfData(sn), ", fwv ", fwv, ", hwv ", hwv, "][",
            CommonLibUtil.fuzzyHalfData(gateEntity.getDeviceName()), "]");
        return gateEntity;
    }

    /**
     * Takes the home ID from FaUtils, falling back to HomeGetManager when it is empty. The outcome
     * arrives in onRegisterResult.
     */
    public final void registerDevice(DeviceAddBleEntity entity) {
        Log.info(TAG, " registerDeviceInBackground()");
        String homeId = FaUtils.getHomeId();
        if (TextUtils.isEmpty(homeId)) {
            homeId = HomeGetManager.getHomeId();
        }
        TemplateUtils.registerDeviceInBackground(entity, homeId, this::onRegisterResult);
    }

    /**
     * Only errCode 0 with a String payload counts as success. The payload is JSON carrying the new
     * device ID.
     */
    public final void onRegisterResult(int errCode, String errMsg, Object object) {
        Log.info(TAG, " errorCode = ", errCode, " msg = ", errMsg);
        if (errCode == 0 && object instanceof String) {
            BleDeviceRegisterCallbackEntity callbackEntity = JsonUtils.parseJsonObjectAs(
                (String) object, BleDeviceRegisterCallbackEntity.class);
            // The new ID is stored in the field and the entity, so a later registerDeviceIfNeeded
            // reports success without registering again.
            deviceId = callbackEntity.getDeviceId();
            if (deviceEntity != null) {
                deviceEntity.setDeviceId(deviceId);
            }
            if (callback == null) {
                return;
            }
            // Then passes true for both flags, so the bind result is posted to a Bluetooth device
            // right away. Because of the early return above, this happens only when a callback is
            // set.
            callback.onResult(0, "register success", deviceId);
            // 成功后，把registerInfo写进去
            putBoundToBleDevice(true, true);
        } else {
            if (callback == null) {
                return;
            }
            // These two codes are logged as a refused registration and reported as 1023 with empty
            // message and data.
            if (errCode == 15069 || errCode == 15070) {
                Log.warn(true, TAG, "device register forbidden");
                callback.onResult(1023, "", "");
                return;
            }
            // Every other failure is reported as -1.
            callback.onResult(-1, "mDeviceEntity is null", "");
        }
    }

    /**
     * 注销广播
     */
    public void unregisterBroadcasted() {
        Log.info(true, TAG, "unregisterBroadcast()");
        Context context = DeviceEnvironment.getAppContext();
        // Both flags must hold, matching registerBroadcast, which registers the receiver only for
        // Bluetooth devices.
        if (broadcastRegistered && isBlueDevice) {
            context.unregisterReceiver(mBluetoothReceiver);
        }
    }

    public final void updateTransport() {
        bleTransport = parseBleTransport();
        // Any recognised transport (0, 1 or 2) makes bonding mandatory before data is read.
        bondRequired = bleTransport != -1;
    }

    /**
     * 获取ble配对属性，netConfigureType取值有以下三种
     * "autoBond"表示使用默认方式发起配对
     * "brBond"表示发起br配对
     * "leBond"表示发起le配对
     *
     * @return 连接方式
     */
    public final int parseBleTransport() {
        // Reads the product's netConfigType and maps its bond keyword to a transport. Without
        // config or a keyword the result is -1.
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "mainHelpEntity is null");
            return -1;
        }

        // 获取配网方式
        String netConfigureType = mainHelpEntity.getNetConfigType();
        if(TextUtils.isEmpty(netConfigureType)){
            return -1;
        }
        // Example: "softAp|leBond" splits into ["softAp", "leBond"] and gives 2.
        List<String> netConfigList = Arrays.asList(netConfigureType.split(PIPE_REGEX));
        if (netConfigList == null || netConfigList.isEmpty()) {
            Log.warn(true, TAG, "invalid netConfigureType");
            return -1;
        }
        int bleTransport;
        // Checked in priority order: autoBond, then brBond, then leBond. So "leBond|autoBond"
        // gives 0.
        if (netConfigList.contains("autoBond")) {
            bleTransport = 0;
        } else if (netConfigList.contains("brBond")) {
            bleTransport = 1;
        } else if (netConfigList.contains("leBond")) {
            bleTransport = 2;
        } else {
            bleTransport = -1;
            Log.warn(true, TAG, "invalid transport");
        }
        Log.info(true, TAG, "ble transport ", bleTransport);
        return bleTransport;
    }

    /**
     * 从本地加载设备信息
     */
    public final void loadDeviceFromLocal() {
        Log.info(true, TAG, "loadDeviceFromLocal().");
        // Lookup by device ID comes first. The mac plus productId lookup is used only when there
        // is no ID.
        if (!TextUtils.isEmpty(deviceId)) {
            Log.info(true, TAG, "!TextUtils.isEmpty(mDeviceId).");
            deviceEntity = DeviceMgrOpenApi.getDevice(deviceId);
        } else if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(productId)) {
            Log.info(true, TAG, "mMac and mProductId is not null.");
            deviceEntity = TemplateUtils.getDeviceFromLocalByMac(mac, productId);
        } else {
            Log.warn(true, TAG, "loadDeviceFromLocal param empty.");
        }
        // A found entity overwrites productId and deviceId with its own values.
        if (deviceEntity != null) {
            productId = deviceEntity.getProdId();
            deviceId = deviceEntity.getDeviceId();
        }

        // 本地没有设备时，为蓝牙设备创建空的设备对象
        if (isBlueDevice && deviceEntity == null) {
            Log.info(TAG, "loadDeviceFromLocal mIsBlueDevice mDeviceEntity == null.");
            HiLinkDeviceEntity entity = new HiLinkDeviceEntity();
            entity.setDeviceId(deviceId);
            DeviceInfoEntity deviceInfo = new DeviceInfoEntity();
            deviceInfo.setProductId(productId);
            entity.setDeviceInfo(deviceInfo);
            entity.setServices(new ArrayList<>(10));
            deviceEntity = entity;
        }
    }

    /**
     * 发送绑定结果给蓝牙设备
     */
    public final void putBoundToBleDevice(boolean isCloudResponseExist, boolean isBleInitReadEnd) {
        // Non-Bluetooth devices never receive the bind result.
        if (!isBlueDevice) {
            return;
        }
        // The flags only ever go from false to true: a false argument leaves them as they are.
        // Example: the data callback calls with (false, true) and sets bleInitReadEnd. The
        // registration result later calls with (true, true), and only then is the post made.
        if (isCloudResponseExist) {
            cloudResponseExist = true;
        }
        if (isBleInitReadEnd) {
            bleInitReadEnd = true;
        }
        Log.info(true, TAG, "putBoundToBleDevice() mIsCloudResponseExist = ", cloudResponseExist,
            " mIsBleInitReadEnd = ", bleInitReadEnd);
        if (!(cloudResponseExist && bleInitReadEnd)) {
            return;
        }
        // Writes the bind result "1" to the device's registration info once both conditions have
        // been met.
        dataManager.postRegisterInfo(mac, "1");
    }
}
