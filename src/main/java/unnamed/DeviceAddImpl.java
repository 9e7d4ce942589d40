/*
 * Runs the device-adding operations behind one process-wide instance. Each call checks its
 * callback and inputs, parses JSON setting strings into entities and routes the work by connect
 * type: 0 goes to the NAN managers, 1 to the soft-AP connector and 2 to the BLE session manager.
 * Managers created by one call are kept in fields and reused by later calls, so calls must come in
 * order: connect before configuring over soft AP, and bind before release. One-time setup runs on
 * a worker thread, and initLock keeps it from running twice.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddInitEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceDisconnectEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceNanControlEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceNanRegisterEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceStopScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.WifiSsidEntity;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.utils.HotspotWifiUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.annotation.Nullable;

/**
 * Each failure path reports through the callback it was given, usually with code -1, -4 or 301,
 * and returns early. When the callback itself is null, the method only returns or logs.
 */
public class DeviceAddImpl implements DeviceAddOperations {

    /**
     * Default for sdkVersion and for the registry type in getVerifyCode.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Log tag built from the class's simple name plus a fixed suffix, returned by getTag.
     */
    public static final String logTag = DeviceAddImpl.class.getSimpleName() + "-da";

    /**
     * Properties file that initLocal passes to DomainConfig.
     */
    public static final String domainPropertiesFile = "ailife_domain.properties";

    /**
     * Class name loaded by reflection in operateNfcPolling; if it is absent, the call only logs
     * ClassNotFoundException.
     */
    public static final String NXP_NFC_ADAPTER_CLASS = "com.nxp.nfc.NxpNfcAdapter";

    public static final String GET_NXP_ADAPTER_METHOD = "getNxpNfcAdapter";

    public static final String ENABLE_POLLING_METHOD = "enablePolling";

    public static final String DISABLE_POLLING_METHOD = "disablePolling";

    /**
     * Guards only the initialized flag, so the check and the set in initLocal happen atomically.
     */
    public final Object initLock = new Object();

    /**
     * Stored and returned by the accessor pair only; nothing else in this class reads it.
     */
    public ControlDelegate statusListener;

    /**
     * Replaced by configNetworkDevice on each connect type 0 request. disconnectNan stops it, and
     * controlDeviceByNan uses it for NAN data type 1.
     */
    public NanDeviceProvisioner nanManager;

    /**
     * Set by connectDevice for connect type 1. configNetworkDevice and disconnectNan report -1 for
     * type 1 while it is still null.
     */
    public SoftApConnector apConfigManager;

    /**
     * False until the first initLocal call sets it; it is never reset, so the local setup runs
     * once per instance.
     */
    public boolean initialized;

    public BleDeviceAdder advBleManager;

    /**
     * Set by connectBle or bindDevice. startDiscovery signals it through onBleDone.
     */
    public DeviceAddFlow.BleAddStep deviceRegisterProvider;

    /**
     * Set by addDevice according to the device source type; stopDiscovery calls onReady on it.
     */
    public DeviceAddFlow.ConfigStep networkConfigProvider;

    /**
     * Set by bindDeviceEntity. release calls onReady on it, and sendAdvBleMsg uses it only when it
     * is a BleDeviceAdder.
     */
    public DeviceAddFlow.ConfigStep bindProvider;

    /**
     * Read when bindDeviceEntity builds the soft-AP manager that skips the AP step; release resets
     * it to false.
     */
    public boolean useSoftAp = false;

    /**
     * Kept so release can call stopDeviceBind on the session from the last bindDeviceEntity.
     */
    public DeviceBindSession bindCallback;

    /**
     * Created lazily by queryDeviceStatus or configureBle. setDebugMode and queryDevice do nothing
     * while it is null.
     */
    public DeviceAddFlow.DeviceConfigCallbacks addDeviceManager;

    /**
     * Holds the constructor's type argument. The default constructor stores DEFAULT_TYPE here and
     * only logs the platform SDK level.
     */
    public int sdkVersion;

    public DeviceAddImpl(int type) {
        this.sdkVersion = type;
    }

    /**
     * Nested instance holder for lazy-loaded singleton initialization.
     * This class ensures thread-safe lazy initialization without requiring synchronization.
     */
    public static class InstanceHolder {
        /**
         * Built the first time InstanceHolder is touched, which also starts the background init
         * task in the constructor.
         */
        public static final DeviceAddImpl INSTANCE = new DeviceAddImpl();

        /**
         * Retrieves the singleton instance of DeviceAddImpl.
         *
         * @return the singleton DeviceAddImpl instance
         */
        public static DeviceAddImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Gets the singleton instance of DeviceAddImpl.
     * The instance is created lazily by the nested holder class.
     *
     * @return the singleton DeviceAddImpl instance
     */
    public static DeviceAddImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Initialization order matters: the delegating constructor sets sdkVersion, the flag is
     * cleared, and only then is an InitTask (argument 3) handed to TaskRunner.
     */
    public DeviceAddImpl() {
        this(DEFAULT_TYPE);
        Log.info(true, getTag(), "DeviceAddImpl sdkVersion ", Build.VERSION.SDK_INT);
        initialized = false;
        TaskRunner.execute(new InitTask(this, 3));
    }

    // The init task argument is not used; this behaves like the default constructor
    public DeviceAddImpl(InitTask initTask) {
        this();
    }

    /**
     * Returns the tag used for logging in this class.
     *
     * @return the log tag string
     */
    public static String getTag() {
        return logTag;
    }

    /**
     * Accepts a BLE scan only if bit 0x2 of scanType is set and scanTime falls within 6000..30000
     * inclusive. For example, type 3 with time 10000 passes, while type 3 with time 5999 fails the
     * range check.
     */
    public static boolean isBleScanValid(int scanType, int scanTime) {
        // bit 0x2 of the scan type selects BLE scanning
        if ((scanType & 2) == 0) {
            Log.info(true, getTag(), "startDeviceScan scanType not support ble");
            return false;
        } else {
            // The negated comparison is equivalent to scanTime >= 6000, so both bounds are
            // inclusive.
            return !(scanTime < 6000) && scanTime <= 30000;
        }
    }

    /**
     * Same time window as BLE, 6000..30000, but gated by bit 0x20. Type 0x22 with time 30000
     * therefore enables both SLE and BLE.
     */
    public static boolean isSleScanValid(int scanType, int scanTime) {
        // bit 0x20 of the scan type selects SLE scanning
        if ((scanType & 0x20) == 0) {
            Log.info(true, getTag(), "startDeviceScan scanType not support sle");
            return false;
        } else {
            return !(scanTime < 6000) && scanTime <= 30000;
        }
    }

    /**
     * Mask 5 sets Wi-Fi on if either bit 0x1 or bit 0x4 is present. Then scanCount must be within
     * 0..20 and scanInterval within 0..10000, both inclusive. For example, type 4 with count 3 and
     * interval 2000 passes, while count 21 fails.
     */
    public static boolean isWifiScanValid(int scanType, int scanCount, int scanInterval) {
        // bits 0x1 and 0x4 of the scan type select Wi-Fi scanning
        boolean isWifiScanAvailable = (scanType & 5) != 0;

        if (!isWifiScanAvailable) {
            Log.info(true, getTag(), "startDeviceScan scanType not support wifi");
            return false;
        } else if (scanCount >= 0 && scanCount <= 20) {
            if (!(scanInterval >= 0 && scanInterval <= 10000)) {
                Log.warn(true, getTag(), "startDeviceScan scanInterval parameter invalid");
                return false;
            }
            return true;
        } else {
            Log.warn(true, getTag(), "startDeviceScan scanCount parameter invalid");
            return false;
        }
    }

    /**
     * USB uses bit 0x10 and the same count range, 0..20. An out-of-range interval returns false
     * without a log line, unlike the Wi-Fi check.
     */
    public static boolean isUsbScanValid(int scanType, int scanCount, int scanInterval) {
        // bit 0x10 of the scan type selects USB scanning
        if ((scanType & 0x10) == 0) {
            Log.warn(true, getTag(), "startDeviceScan scanType not support usb");
            return false;
        } else if (scanCount >= 0 && scanCount <= 20) {
            return scanInterval >= 0 && scanInterval <= 10000;
        } else {
            Log.warn(true, getTag(), "startDeviceScan scanCount parameter invalid");
            return false;
        }
    }

    @Override
    public void queryDeviceStatus(AddDeviceInfo addDeviceInfo, BaseCallback<String> queryCallback) {
        if (this.addDeviceManager == null) {
            this.addDeviceManager = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
        }

        if (this.addDeviceManager != null) {
            this.addDeviceManager.onDeviceAdded(addDeviceInfo, queryCallback);
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        if (this.addDeviceManager != null) {
            this.addDeviceManager.onToggle(debugMode);
        }
    }

    @Override
    public void queryDevice(BleCommand requestInfo, BaseCallback<String> requestCallback) {
        if (this.addDeviceManager != null) {
            this.addDeviceManager.onConfigResult(requestInfo, requestCallback);
        }
    }

    /**
     * A null callback returns silently. Empty or unparsable settings report -1. Type 0 succeeds at
     * once with no connection work, and type 1 replaces apConfigManager, which later config and
     * disconnect calls use.
     */
    public void connectDevice(String connectSetting, BaseCallback<String> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(connectSetting)) {
            callback.onResult(-1, "", "");
            return;
        }
        DeviceConnectEntity entity = JsonUtil.parseObject(connectSetting, DeviceConnectEntity.class);
        if (entity == null) {
            callback.onResult(-1, "", "");
            return;
        }
        if (entity.getConnectType() == 0) {
            callback.onResult(0, "", "");
        } else if (entity.getConnectType() == 1) {
            this.apConfigManager = new SoftApConnector(entity);
            this.apConfigManager.connect(callback);
        } else if (entity.getConnectType() == 2) {
            BleSessionManager.getInstance().connectDevice(entity, callback);
        } else {
            Log.warn(true, getTag(), "unknown connect type", entity.getConnectType());
            callback.onResult(-1, "", "");
        }
    }

    /**
     * For type 0, the provisioner from configNetworkDevice is stopped before the NAN session is
     * disconnected. Type 2 reports success as soon as the BLE disconnect is issued, without
     * waiting for its outcome.
     */
    public void disconnectNan(String disConnectSetting, String extraInfo, BaseCallback<String> disconnectCallback) {
        if (disconnectCallback == null) {
            Log.warn(true, getTag(), "disconnectNan callback is null");
            return;
        }
        if (TextUtils.isEmpty(disConnectSetting)) {
            Log.warn(true, getTag(), "disconnectNan setting is empty");
            disconnectCallback.onResult(-1, "", "");
            return;
        }
        DeviceDisconnectEntity entity = JsonUtil.parseObject(disConnectSetting, DeviceDisconnectEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "disconnectNan entity is null");
            disconnectCallback.onResult(-1, "", "");
            return;
        }
        if (entity.getConnectType() == 0 && isNanSupported()) {
            if (nanManager != null) {
                nanManager.stop();
            }
            NanSessionManager.getInstance().disconnectDevice(entity.getSessionId(), extraInfo, disconnectCallback);
        } else if (entity.getConnectType() == 1) {
            if (apConfigManager == null) {
                disconnectCallback.onResult(-1, "", "");
                return;
            }
            apConfigManager.disconnectDevice(disconnectCallback);
        } else if (entity.getConnectType() == 2) {
            BleSessionManager.getInstance().disconnect(entity.getSessionId(), extraInfo);
            disconnectCallback.onResult(0, "", "");
        } else {
            Log.warn(true, getTag(), "unknown connect type", entity.getConnectType());
            disconnectCallback.onResult(-1, "", "");
        }
    }

    /**
     * Returns a constant true, so every "type 0 and NAN supported" test reduces to the type check
     * alone.
     */
    public final boolean isNanSupported() {
        return true;
    }

    public void releaseNan() {
        NanSessionManager.getInstance().releaseAll();
    }

    @Override
    public void cancelBinding(String initSetting) {
        Log.info(true, getTag(), "device add init. buildTime ", "2025-01-15 10:10:05");
        ThreadPoolUtil.execute(() -> initDeviceAddInternal(initSetting));
    }

    @Override
    public void stopDiscovery() {
        if (networkConfigProvider != null) {
            networkConfigProvider.onReady();
        }
    }

    @Override
    public void unbindDevice(String scanSessionId) {
        Log.info(true, getTag(), "stopDeviceScan session ", CommonLibUtil.fuzzyData(scanSessionId));
        if (TextUtils.isEmpty(scanSessionId)) {
            return;
        }

        DeviceScanner singleScanner = ScanSessionManager.getInstance().allocateScanSession(scanSessionId);
        if (singleScanner != null) {
            singleScanner.stopScan();
            ScanSessionManager.getInstance().releaseSession(scanSessionId);
        }
    }

    public void startDeviceScanByNan(DeviceScanEntity scanEntity, String invokeSessionId,
        BaseCallback<String> scanCallback) {
        // checkNanScanParams returns true when the request must stop; it has already reported the
        // failure when the entity is null.
        if (checkNanScanParams(scanEntity, scanCallback)) {
            return;
        }

        NanSessionManager nsm = NanSessionManager.getInstance();
        // A support status other than 0 is treated as NAN being unavailable on the phone.
        if (nsm.getNanSupportStatus() != 0) {
            Log.warn(true, getTag(), "startDeviceScanByNan phone not support nan.");
            scanCallback.onResult(-1, "phone not support nan", "");
            return;
        }
        // The wrapper adapts the caller's callback for the NAN session manager.
        nsm.startScanDevice(invokeSessionId, scanEntity, new ScanCallbackWrapper(scanCallback));
    }

    /**
     * Returns true to mean "abort". A null callback aborts silently, and a null entity aborts
     * after reporting -1.
     */
    public final boolean checkNanScanParams(DeviceScanEntity scanEntity, BaseCallback<String> scanCallback) {
        if (scanCallback == null) {
            Log.warn(true, getTag(), "startDeviceScanByNan callback is null");
            return true;
        }
        if (scanEntity == null) {
            Log.warn(true, getTag(), "startDeviceScanByNan entity is null");
            scanCallback.onResult(-1, "onFailure", "");
            return true;
        }
        return false;
    }

    public void createHotSpot2(String wifiInfo, BaseCallback<String> createHotSpotCallback) {
        Log.info(true, getTag(), "createHotSpot()");
        if (createHotSpotCallback == null) {
            Log.warn(true, getTag(), "createHotSpot callback is null");
            return;
        }
        if (TextUtils.isEmpty(wifiInfo)) {
            Log.warn(true, getTag(), "createHotSpot wifiInfo is empty");
            createHotSpotCallback.onResult(-1, "wifiInfo is empty", "");
            return;
        }
        // When the AP is not disabled, this reports code 0 and does not start a new hotspot with
        // the given credentials.
        if (!HotspotWifiUtil.isWifiApDisabled()) {
            createHotSpotCallback.onResult(0, "wifi is Enabled", "");
            return;
        }
        // The ssid and pwd keys are read from the JSON wifiInfo string.
        String softApSsid = JsonUtil.getString(wifiInfo, "ssid");
        String softApPassword = JsonUtil.getString(wifiInfo, "pwd");
        try {
            // The adapter carries both this instance and the caller's callback, so results from
            // the hotspot utility reach the caller through it.
            HotspotWifiUtil.startHotSpotWifi(softApSsid, softApPassword, new HotspotCallbackAdapter(this, createHotSpotCallback));
        } catch (HotspotWifiUtil.HotspotException exception) {
            createHotSpotCallback.onResult(-1, "create HotSpot failed", "HotspotException");
        }
    }

    /**
     * If stopping throws HotspotException, the failure is only logged and the callback is not
     * invoked from here.
     */
    public void closeHotSpot2(BaseCallback<String> closeHotSpotCallback) {
        Log.info(true, getTag(), "closeHotSpot()");
        if (closeHotSpotCallback == null) {
            Log.warn(true, getTag(), "closeHotSpot callback is null");
            return;
        }
        try {
            HotspotWifiUtil.stopHotSpotWifi(closeHotSpotCallback);
        } catch (HotspotWifiUtil.HotspotException exception) {
            Log.warn(true, getTag(), "close Hot spot failed");
        }
    }

    @Override
    public void scanDevices(DeviceScanEntity scanEntity, @Nullable ClientInfoEntity clientInfoEntity,
                            DeviceDiscoveryListener scanCallback) {
        if (scanCallback == null) {
            Log.warn(true, getTag(), "scanDeviceCallback is null");
            return;
        }

        if (scanEntity == null) {
            Log.warn(true, getTag(), "startDeviceScan input is null");
            scanCallback.onFailure(-4);
            return;
        }

        startDeviceScanInternal(scanEntity, clientInfoEntity, scanCallback);
    }

    public void sendAdvBleMsg(String adBleMsgStr, BaseCallback<String> sendCallback) {
        Log.info(true, getTag(), "sendAdvBleMsg.");
        // Only acts when the last bindDeviceEntity produced a BleDeviceAdder. Otherwise neither
        // the message nor the callback is handled.
        if (this.bindProvider instanceof BleDeviceAdder) {
            ((BleDeviceAdder) this.bindProvider).sendControlInfo(adBleMsgStr, sendCallback);
        }
    }

    /**
     * Routing order matters. A BLE session (type 2) is served first, then the NAN provisioner for
     * data type 1. Anything else is sent as raw vendor data through the Wi-Fi Aware command
     * handler.
     */
    public void controlDeviceByNan(String controlSetting, BaseCallback<String> controlCallback) {
        if (controlCallback == null) {
            Log.warn(true, getTag(), "controlDeviceByNan callback is null");
            return;
        }
        if (TextUtils.isEmpty(controlSetting)) {
            Log.warn(true, getTag(), "controlDeviceByNan controlSetting is empty");
            controlCallback.onResult(-1, "", "");
            return;
        }
        DeviceNanControlEntity entity = JsonUtil.parseObject(controlSetting, DeviceNanControlEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "entity is null");
            controlCallback.onResult(-1, "", "");
            return;
        }
        Log.info(true, getTag(), "control device, connect type: ", entity.getConnectType());
        if (entity.getConnectType() == 2) {
            BleSessionManager.getInstance().sendControlMsg(entity.getSessionId(), entity.getVendorData(), controlCallback);
            return;
        }
        if (nanManager != null && entity.getNanDataType() == 1 && isNanSupported()) {
            nanManager.controlDevice(entity, controlCallback);
            return;
        }
        // The vendor data is put under key "c" and sent as a ControlCommand addressed to the
        // "rawDataChannel" service.
        Map<String, Object> params = new HashMap<>();
        params.put("c", entity.getVendorData());
        ControlCommand command = new ControlCommand(0);
        command.serviceId = "rawDataChannel";
        command.data = params;
        WifiAwareCommandHandler.getInstance().sendControlCommand(entity.getSessionId(), command, controlCallback);
    }

    /**
     * Toggles polling on the vendor adapter. The adapter object is first obtained from a static
     * factory that takes the default NfcAdapter. Every reflective failure is caught and logged, so
     * the caller gets no result either way.
     */
    public void operateNfcPolling(boolean enable) {
        Log.info(true, getTag(), "operateNfcPolling ", enable);
        try {
            Class<?> adapterClass = Class.forName(NXP_NFC_ADAPTER_CLASS);
            Method getAdapterMethod = adapterClass.getDeclaredMethod(GET_NXP_ADAPTER_METHOD, NfcAdapter.class);
            // Static factory method; the receiver argument is ignored
            Object nxpAdapter = getAdapterMethod.invoke(getAdapterMethod,
                NfcAdapter.getDefaultAdapter(BaseDeviceEnvironment.getAppContext()));
            (enable ? adapterClass.getMethod(ENABLE_POLLING_METHOD) : adapterClass.getMethod(DISABLE_POLLING_METHOD))
                .invoke(nxpAdapter);
        } catch (ClassNotFoundException exception) {
            Log.error(true, getTag(), "operateNfcPolling class not found ");
        } catch (NoSuchMethodException exception) {
            Log.error(true, getTag(), "operateNfcPolling method not found");
        } catch (SecurityException exception) {
            Log.error(true, getTag(), "operateNfcPolling security fail");
        } catch (IllegalAccessException exception) {
            Log.error(true, getTag(), "operateNfcPolling access fail");
        } catch (IllegalArgumentException exception) {
            Log.error(true, getTag(), "operateNfcPolling argument fail");
        } catch (InvocationTargetException exception) {
            Log.error(true, getTag(), "operateNfcPolling invocation fail");
        }
    }

    public ControlDelegate getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(ControlDelegate statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * The settings string is parsed as a NAN control entity. Type 2 registers the receiver on the
     * BLE session, and every other type goes to the NAN session manager.
     */
    public void registerNanControlCallback(String extraSsid, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, getTag(), "registerNanControlCallback callback is null");
            return;
        }
        if (TextUtils.isEmpty(extraSsid)) {
            Log.warn(true, getTag(), "registerNanControlCallback controlSetting is empty");
            callback.onResult(-1, "", "");
            return;
        }
        DeviceNanControlEntity entity = JsonUtil.parseObject(extraSsid, DeviceNanControlEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "entity is null");
            callback.onResult(-1, "", "");
            return;
        }
        Log.info(true, getTag(), "register control callback, connect type: ", entity.getConnectType());
        if (entity.getConnectType() == 2) {
            BleSessionManager.getInstance().registerMsgReceive(entity.getSessionId(), callback);
            return;
        }
        // Both branches make the NAN session manager the control interface of the command handler.
        // They differ only in the data type passed: 1 for data type 1, and 0 for any other value.
        if (entity.getNanDataType() == 1) {
            Log.info(true, getTag(), "register control callback, NAN_DATA_HILINK");
            NanSessionManager nsm = NanSessionManager.getInstance();
            WifiAwareCommandHandler.getInstance().setControlInterface(nsm);
            nsm.registerNanControlCallback(entity.getSessionId(), 1, callback);
        } else {
            NanSessionManager nsm = NanSessionManager.getInstance();
            WifiAwareCommandHandler.getInstance().setControlInterface(nsm);
            nsm.registerNanControlCallback(entity.getSessionId(), 0, callback);
        }
    }

    @Override
    public void addDevice(String ssid, String pwd, AddDeviceInfo addDeviceInfo, String extraInfo, SubsystemProfileSource networkConfigCallback) {
        if (networkConfigCallback == null) {
            Log.warn(true, getTag(), "networkConfigCallback is null");
            return;
        }
        if (TextUtils.isEmpty(ssid) || addDeviceInfo == null) {
            Log.warn(true, getTag(), "ssid is empty");
            networkConfigCallback.onFailure(301);
            return;
        }

        String deviceSourceType = addDeviceInfo.getSourceType();
        Log.warn(true, getTag(), "onClick deviceSourceType ", deviceSourceType);
        if ("softap".equals(deviceSourceType)) {
            networkConfigProvider = AddSoftApDeviceManager.createManager(BaseDeviceEnvironment.getAppContext());
        } else {
            networkConfigProvider = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
        }

        if (networkConfigProvider != null) {
            networkConfigProvider.onConfigure(CloudEnvUtil.getClientId(), ssid, pwd, addDeviceInfo, networkConfigCallback);
        }
    }

    /**
     * The setting must parse and must carry a network config. The Wi-Fi password is then resolved
     * and written back into the entity before dispatch, so each transport receives the final
     * password.
     */
    public void configNetworkDevice(String configSetting, BaseCallback<String> configNetworkCallback) {
        if (configNetworkCallback == null) {
            Log.warn(true, getTag(), "configNetworkDevice configNetworkCallback is null");
            return;
        }
        if (TextUtils.isEmpty(configSetting)) {
            Log.warn(true, getTag(), "configNetworkDevice configSetting is empty");
            configNetworkCallback.onResult(-1, "", "");
            return;
        }

        DeviceConfigEntity entity = JsonUtil.parseObject(configSetting, DeviceConfigEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "configNetworkDevice entity is null");
            configNetworkCallback.onResult(-1, "", "");
            return;
        }

        Log.info(true, getTag(), "connectType = ", entity.getConnectType());
        if (entity.getNetworkConfig() == null) {
            Log.warn(true, getTag(), "configNetworkDevice networkConfig is null");
            configNetworkCallback.onResult(-1, "", "");
            return;
        }

        String wifiPwd = resolveWifiPassword(entity.getNetworkConfig());
        entity.getNetworkConfig().setPassword(wifiPwd);

        if (entity.getConnectType() == 0 && isNanSupported()) {
            // A new provisioner replaces any previous one. disconnectNan and controlDeviceByNan
            // then use the newest one.
            nanManager = NanDeviceProvisioner.create(BaseDeviceEnvironment.getAppContext());
            nanManager.startNetConfig(entity, configNetworkCallback);
        } else if (entity.getConnectType() == 1) {
            if (apConfigManager == null) {
                configNetworkCallback.onResult(-1, "", "");
                return;
            }
            apConfigManager.configNetworkDevice(entity, configNetworkCallback);
        } else if (entity.getConnectType() == 2) {
            BleSessionManager.getInstance().configDevice(entity, configNetworkCallback);
        } else {
            Log.warn(true, getTag(), "unknown connect type", entity.getConnectType());
            configNetworkCallback.onResult(-1, "", "");
        }
    }

    /**
     * Registers the callback to be notified of a later disconnect on the NAN or BLE session rather
     * than disconnecting. For type 1 and other types it only logs, so the callback is never
     * called.
     */
    public void disconnectDevice(String disConnectSetting, BaseCallback<String> disconnectCallback) {
        if (disconnectCallback == null) {
            Log.warn(true, getTag(), "callback is null");
            return;
        }
        if (TextUtils.isEmpty(disConnectSetting)) {
            Log.warn(true, getTag(), "setting is empty");
            disconnectCallback.onResult(-1, "", "");
            return;
        }
        DeviceDisconnectEntity entity = JsonUtil.parseObject(disConnectSetting, DeviceDisconnectEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "entity is null");
            disconnectCallback.onResult(-1, "", "");
            return;
        }

        if (entity.getConnectType() == 0) {
            NanSessionManager.getInstance().registerDisconnectCallback(entity.getSessionId(), disconnectCallback);
        } else if (entity.getConnectType() == 2) {
            BleSessionManager.getInstance().registerDisconnect(entity.getSessionId(), disconnectCallback);
        } else {
            Log.warn(true, getTag(), "current connect type: ", entity.getConnectType(), " not support");
        }
    }

    /**
     * Only connect type 0 is handled: the callback is stored for the session on
     * NanDeviceProvisioner. Any other type is logged and the callback is left uncalled.
     */
    public void registerDeviceRegisterStatusCallback(String callbackStr, BaseCallback<String> callback) {
        Log.info(true, getTag(), "registerDeviceRegisterStatusCallback");

        if (callback == null) {
            Log.warn(true, getTag(), "callback is null");
            return;
        }
        if (TextUtils.isEmpty(callbackStr)) {
            Log.warn(true, getTag(), "setting is empty");
            callback.onResult(-1, "", "");
            return;
        }

        DeviceNanRegisterEntity entity = JsonUtil.parseObject(callbackStr, DeviceNanRegisterEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "entity is null");
            callback.onResult(-1, "", "");
            return;
        }

        if (entity.getConnectType() == 0) {
            NanDeviceProvisioner.setRegisterStatusCallback(entity.getSessionId(), callback);
        } else {
            Log.warn(true, getTag(), "current connect type: ", entity.getConnectType(), " not support");
        }
    }

    @Override
    public void getDeviceList(BaseCallback<String> getDeviceCallback) {
        // The Wi-Fi list is built on the thread pool instead of the caller's thread.
        ThreadPoolUtil.execute(new DeviceListTask(this, getDeviceCallback));
    }

    /**
     * Reports the Wi-Fi networks around (scanSsids) off the caller's thread.
     */
    public static class DeviceListTask implements Runnable {
        private final DeviceAddImpl deviceAdd;

        private final BaseCallback<String> callback;

        public DeviceListTask(DeviceAddImpl deviceAdd, BaseCallback<String> callback) {
            this.deviceAdd = deviceAdd;
            this.callback = callback;
        }

        @Override
        public void run() {
            deviceAdd.scanSsids(null, callback);
        }
    }

    /**
     * First triggers the one-time local init through the singleton. Then it reads uniDevId
     * (default true) and registryType (default DEFAULT_TYPE) from the webToken JSON when the token
     * is non-empty, and requests the code for the home.
     */
    public void getVerifyCode(String homeId, String webToken, BaseCallback<Object> getCodeCallback) {
        if (getCodeCallback == null) {
            Log.warn(true, getTag(), "getVerifyCode callback is null");
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, getTag(), "get register info homeId is empty");
            getCodeCallback.onResult(-1, "", "");
            return;
        }

        InstanceHolder.getInstance().cancelBinding(null);

        boolean uniDevId = true;
        int registryType = DEFAULT_TYPE;

        if (!TextUtils.isEmpty(webToken)) {
            uniDevId = JsonUtil.getBooleanValue(webToken, "uniDevId", true);
            registryType = JsonUtil.getInt(webToken, "registryType", DEFAULT_TYPE);
        }

        GetVerifyCodeRequestEntity verifyCodeEntity = new GetVerifyCodeRequestEntity(0);
        verifyCodeEntity.setRegistryType(registryType);
        verifyCodeEntity.uniDevId = uniDevId;
        ApiClient.getVerifyCode(homeId, verifyCodeEntity, getCodeCallback);
    }

    /**
     * No null checks here; the BLE session manager receives the arguments unchanged.
     */
    public void startBleScan(DeviceScanEntity request, String extraInfo, BaseCallback<String> callback) {
        BleSessionManager.getInstance().startScan(request, extraInfo, callback);
    }

    public void stopBleScan(DeviceStopScanEntity request, String extraInfo, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, getTag(), "stop ble scan fail, entity is null.");
            return;
        }
        // A null request reports -4 with a message; a null callback only logs.
        if (request == null) {
            Log.warn(true, getTag(), "stop ble scan fail, invalid params");
            callback.onResult(-4, "Invalid params.", "");
            return;
        }
        BleSessionManager.getInstance().stopScan(request.getSessionId(), extraInfo, callback);
    }

    @Override
    public void startDiscovery() {
        if (deviceRegisterProvider != null) {
            deviceRegisterProvider.onBleDone();
        }
    }

    @Override
    public void bindDeviceEntity(DeviceBindEntity entity, AddDeviceInfo addDeviceInfo, DeviceBindSession deviceBindCallback) {
        if (deviceBindCallback == null) {
            Log.warn(true, getTag(), "deviceBindCallback is null");
            return;
        }
        if (entity == null || addDeviceInfo == null) {
            Log.warn(true, getTag(), "deviceBindEntity or addDeviceInfo is null");
            deviceBindCallback.onFailure(-4);
            return;
        }
        String deviceSourceType = addDeviceInfo.getSourceType();
        Log.info(true, getTag(), "onClick deviceSourceType ", deviceSourceType);
        if ("softap".equals(deviceSourceType)) {
            bindProvider = AddSoftApDeviceManager.createManagerSkipAp(BaseDeviceEnvironment.getAppContext(), useSoftAp);
        } else if ("ble_device".equals(deviceSourceType) || "sle_device".equals(deviceSourceType)) {
            bindProvider = AdvBleManagerFactory.createAdvBleManager(BaseDeviceEnvironment.getAppContext(), entity);
        } else {
            bindProvider = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
        }
        if (bindProvider != null) {
            this.bindCallback = deviceBindCallback;
            bindProvider.onConfigure(entity.getHomeId(), entity.getSsid(), entity.getPassword(), addDeviceInfo, this.bindCallback);
        }
    }

    @Override
    public void configureBle(AddDeviceInfo addDeviceInfo, BleConfigInfo bleProvisionedInfo, SubsystemListener deviceRegisterCallback) {
        if (addDeviceManager == null) {
            addDeviceManager = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
            Log.info(true, getTag(), "create add device manager success, speaker device ", addDeviceInfo.getDeviceIndexNum(), "register");
        }

        if (addDeviceManager != null) {
            addDeviceManager.onDeviceConfig(addDeviceInfo, bleProvisionedInfo, deviceRegisterCallback);
        }
    }

    @Override
    public void connectBle(DeviceAddBleEntity entity, BaseCallback<Object> bleCallback) {
        // A fresh manager replaces deviceRegisterProvider on every call, and startDiscovery then
        // targets it.
        DeviceAddFlow.BleAddStep manager = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
        deviceRegisterProvider = manager;
        if (deviceRegisterProvider != null) {
            deviceRegisterProvider.onBleEntity(entity, bleCallback);
        }
    }

    @Override
    public void bindDevice(String ssid, AddDeviceInfo addDeviceInfo, SubsystemListener deviceRegisterCallback) {
        if (deviceRegisterCallback == null) {
            Log.warn(true, getTag(), "deviceRegisterCallback is null");
            return;
        }
        if (addDeviceInfo == null) {
            Log.warn(true, getTag(), "startDeviceRegister addDeviceInfo is null");
            deviceRegisterCallback.onFailure(301);
            return;
        }
        deviceRegisterProvider = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
        if (deviceRegisterProvider != null) {
            deviceRegisterProvider.onBleDevice(ssid, addDeviceInfo, deviceRegisterCallback);
        }
    }

    /**
     * The ssid, pwd and type keys are read from the JSON string; type becomes the request's
     * extraInfo. Connection results reach the caller through the request's callback.
     */
    public void connectWifi(String connectInfo, BaseCallback<String> connectWifiCallback) {
        Log.info(getTag(), "start connect wifi");
        if (connectWifiCallback == null) {
            return;
        }

        WifiConnector.ConnectSsidRequest request = new WifiConnector.ConnectSsidRequest();
        request.ssid = JsonUtil.getString(connectInfo, "ssid");
        request.password = JsonUtil.getString(connectInfo, "pwd");
        request.callback = connectWifiCallback;
        request.extraInfo = JsonUtil.getString(connectInfo, "type");
        WifiConnector connector = new WifiConnector(null);
        connector.startConnectSsid(request);
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Builds one entry per non-null scan result. The password flag is true when the parsed
     * security type is non-zero. Entries go through a HashSet before being copied to a list, so
     * the JSON array does not keep scan order.
     */
    public void scanSsids(DeviceScanEntity scanEntity, BaseCallback<String> scanCallback) {
        if (scanCallback == null) {
            return;
        }
        List<ScanResult> scanResults = WifiHelper.getScanResults();
        Log.info(true, getTag(), "startDeviceSsidScan result:", scanResults.size());
        Set<WifiSsidEntity> wifiSsids = new HashSet<>();
        for (ScanResult result : scanResults) {
            if (result == null) {
                continue;
            }
            WifiSsidEntity wifiSsid = new WifiSsidEntity();
            wifiSsid.setIsUsePassword(WifiUtils.getSecurityFromString(result.capabilities) != 0);
            wifiSsid.setSsid(result.SSID);
            wifiSsids.add(wifiSsid);
        }
        List<WifiSsidEntity> resultList = new ArrayList<>(wifiSsids);
        Log.info(true, getTag(), "startDeviceSsidScan result:", resultList.size());
        scanCallback.onResult(0, "", JsonUtil.toJsonString(resultList));
    }

    /**
     * Stops the current bind flow: first the provider, then the session. The fields are not
     * cleared, so a second call signals the same objects again.
     */
    @Override
    public void release() {
        useSoftAp = false;
        if (bindProvider != null) {
            Log.info(true, getTag(), "device bind stop networkConfig");
            bindProvider.onReady();
        }

        if (bindCallback != null) {
            Log.info(true, getTag(), "device bind stop register");
            bindCallback.stopDeviceBind();
        }
    }

    /**
     * Registers a one-shot listener: when the result arrives, onCreateBondResult removes the
     * session's dispatcher before forwarding the result.
     */
    public void registerBondListener(String sessionId, int type, BaseCallback<String> callback) {
        BondCallbackDispatcher dispatcher = BondCallbackRegistry.getInstance().getDispatcher(sessionId);
        dispatcher.register(type, (code, internalErrorCode, result) -> onCreateBondResult(sessionId, callback, code, internalErrorCode, result));
    }

    public void setUseSoftAp(boolean useSoftAp) {
        this.useSoftAp = useSoftAp;
    }

    /**
     * Each transport is checked separately and any valid one lets the scan proceed. Only if none
     * is valid does it report -4. The session is then created, its scanner allocated and filtered
     * by the target MAC list, the client registered and the session id sent to the caller. Only
     * after that do the Wi-Fi, SLE, BLE and USB scans start.
     */
    public final void startDeviceScanInternal(DeviceScanEntity scanEntity, @Nullable ClientInfoEntity clientInfoEntity, DeviceDiscoveryListener scanCallback) {
        int scanType = scanEntity.getScanType();
        int scanCount = scanEntity.getScanCount();
        int scanInterval = scanEntity.getScanInterval();
        int scanTime = scanEntity.getScanTime();
        Log.info(true, getTag(), "startDeviceScan scanType ", scanType, ",scanCount ", scanCount, ",scanInterval ",
            scanInterval, ",scanTime ", scanTime);

        boolean isWifi = isWifiScanValid(scanType, scanCount, scanInterval);
        boolean isBle = isBleScanValid(scanType, scanTime);
        boolean isUsb = isUsbScanValid(scanType, scanCount, scanTime);
        boolean isSle = isSleScanValid(scanType, scanTime);
        // Runs before the validity check, so the rule and help updates are requested even for a
        // scan that is then rejected.
        setupScanFeatures(isBle);

        if (!isWifi && !isBle && !isUsb && !isSle) {
            Log.warn(true, getTag(), "startDeviceScan scan type not support ", scanType);
            scanCallback.onFailure(-4);
            return;
        }

        String invokeSessionId = ScanSessionManager.getInstance().createSession(clientInfoEntity);
        // An empty session id reports 601. A missing scanner reports -1 and releases the session
        // just created.
        if (TextUtils.isEmpty(invokeSessionId)) {
            Log.warn(true, getTag(), "startDeviceScan sessionId null");
            scanCallback.onFailure(601);
            return;
        }

        DeviceScanner singleScanner = ScanSessionManager.getInstance().allocateScanSession(invokeSessionId);
        if (singleScanner == null) {
            removeScanSession(scanCallback, invokeSessionId);
            return;
        }
        singleScanner.setDeviceFilter(scanEntity.getTargetMacList());

        ScanSessionManager.getInstance().registerClient(clientInfoEntity);
        scanCallback.onSessionCreated(invokeSessionId);

        if (isWifi) {
            singleScanner.scanWifiAp(scanCount, scanInterval, scanType, scanCallback);
        }

        if (isSle) {
            singleScanner.scanSle(scanCallback, scanTime);
        }

        if (isBle) {
            singleScanner.scanBle(scanCallback, scanTime);
        }

        if (isUsb) {
            singleScanner.scanUsb(scanCallback, scanTime);
        }
    }

    /**
     * The cloud device update for the current home runs only for BLE requests. The help and
     * SSID-rule updates run on every call.
     */
    public final void setupScanFeatures(boolean isBleScanRequest) {
        if (isBleScanRequest) {
            ApiClient.updateDevicesFromCloud(BaseDeviceEnvironment.getCurrentHomeId());
        }
        ApiClient.tryUpdateMainHelp();
        ApiClient.updateSsidRules();
    }

    /**
     * The failure is reported before the session is released.
     */
    public final void removeScanSession(DeviceDiscoveryListener scanCallback, String invokeSessionId) {
        Log.warn(true, getTag(), "removeScanSession");
        scanCallback.onFailure(-1);
        ScanSessionManager.getInstance().releaseSession(invokeSessionId);
    }

    /**
     * initLocal runs on every call but does its work only once, while the help store is refreshed
     * each time. Language and country are changed only when the setting parses into an entity.
     */
    public final void initDeviceAddInternal(String initSetting) {
        initLocal();
        DeviceAddManager.getInstance().refreshHelpStore();
        if (TextUtils.isEmpty(initSetting)) {
            return;
        }
        DeviceAddInitEntity entity = JsonUtil.parseObject(initSetting, DeviceAddInitEntity.class);
        if (entity == null) {
            Log.warn(true, getTag(), "device add part fail.");
            return;
        }
        LocaleUtil.setCurrentLanguage(entity.getLanguage());
        LocaleUtil.setCurrentCountry(entity.getCountry());
    }

    /**
     * extra is the session id used as the registry key. Removing it before the callback prevents a
     * second delivery through the same dispatcher.
     */
    public static void onCreateBondResult(String extra, BaseCallback bondCallback, int status, String payload, String buildInfo) {
        Log.info(true, getTag(), "[createBond] result: " + status + ", msg: " + payload + "data: " + CommonLibUtil.fuzzyData(buildInfo));
        BondCallbackRegistry.getInstance().remove(extra);
        bondCallback.onResult(status, payload, buildInfo);
    }

    /**
     * Only the flag test and set are under the lock. A concurrent second caller returns at once,
     * even while the first caller is still running the steps below.
     */
    public final void initLocal() {
        synchronized (this.initLock) {
            if (this.initialized) {
                Log.info(true, getTag(), "initLocal already init");
                return;
            }
            this.initialized = true;
        }

        Log.info(true, getTag(), "initLocal init");
        // Both key arguments are fixed strings and are passed as they are.
        SecretKeyUtils.initReadFileFromAsset("Jqmh7ude5v1hyhDT82Qu=I5qmni9an8jk7",
            "Jqxd4hbg6l9mnaGZ24Iz=G2edJHGggthjGTjSJgGrlkd93");
        DomainConfig.getInstance().loadProperties(domainPropertiesFile);
        // Starts the domain task after the properties file is loaded.
        new DomainTask(null).executeParallel();
        Context context = BaseDeviceEnvironment.getAppContext();
        // The white-box init is skipped when no app context is available yet.
        if (context != null) {
            Log.info(true, getTag(), "initLocal init wb");
            HwIotSdk.initWhiteBox(context);
        }
    }

    /**
     * The password given in the config is kept unless it is marked as the default and is empty. In
     * that case the saved pre-shared key for the ssid is used if there is one. For example, with
     * default set, password "" and a saved key present, the saved key is returned.
     */
    public final String resolveWifiPassword(DeviceConfigEntity.NetConfigInfo netConfigInfo) {
        if (!netConfigInfo.getIsDefaultPassword() || !TextUtils.isEmpty(netConfigInfo.getPassword())) {
            return netConfigInfo.getPassword();
        }

        String savedPassword = WifiHelper.getRawPreSharedKey(BaseDeviceEnvironment.getAppContext(), netConfigInfo.getSsid());
        if (TextUtils.isEmpty(savedPassword)) {
            Log.info(true, getTag(), "user input is used");
            return netConfigInfo.getPassword();
        }
        return savedPassword;
    }
}
