package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Devices found by the open-service scan, kept by device id (or MAC) for the bind calls that
 * follow, and the entities those calls hand to DeviceAddImpl. ScanCheckRunnable sweeps out
 * expired entries once a minute while the cache holds any.
 */
public class ScanCache {
    public static final String TAG = "ScanCache";

    /**
     * How long a scanned device stays usable for a bind.
     */
    public static final long ENTRY_LIFETIME = 5 * 60 * 1000L;

    public static final Map<String, ScanEntry> entries = new ConcurrentHashMap<>();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static final Runnable checkRunnable = new ScanCheckRunnable();

    public static boolean isChecking;

    public static Map<String, ScanEntry> getEntries() {
        return entries;
    }

    /**
     * Stores a scanned device under its device id, or its MAC when it has none.
     */
    public static synchronized void put(AddDeviceInfo addDeviceInfo) {
        if (addDeviceInfo == null) {
            return;
        }
        String key = getKey(addDeviceInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        entries.put(key, new ScanEntry(addDeviceInfo));
        if (!isChecking) {
            isChecking = true;
            handler.postDelayed(checkRunnable, 60000L);
        }
    }

    public static String getKey(AddDeviceInfo addDeviceInfo) {
        return TextUtils.isEmpty(addDeviceInfo.getDeviceId()) ? addDeviceInfo.getMac() : addDeviceInfo.getDeviceId();
    }

    /**
     * The scan parameter names a cached device (id or MAC); otherwise it is read as the device's
     * JSON. Null when it is neither.
     */
    public static AddDeviceInfo parseAddDeviceInfo(String scanParam) {
        if (TextUtils.isEmpty(scanParam)) {
            return null;
        }
        ScanEntry entry = entries.get(scanParam);
        if (entry != null && !entry.isExpired()) {
            return entry.getDeviceInfo();
        }
        if (!scanParam.trim().startsWith("{")) {
            Log.warn(true, TAG, "parseAddDeviceInfo no scanned device");
            return null;
        }
        return JsonUtil.parseObject(scanParam, AddDeviceInfo.class);
    }

    public static DeviceScanEntity buildScanParams(ScanConfig scanConfig) {
        if (scanConfig == null) {
            return null;
        }
        DeviceScanEntity entity = new DeviceScanEntity();
        entity.setScanType(scanConfig.getScanType());
        entity.setScanTime(scanConfig.getBleScanTime());
        return entity;
    }

    /**
     * The one-key register entity: the device's own description, the scanned device for what it
     * leaves out, and the home it joins.
     */
    public static DeviceAddBleEntity buildRegisterEntity(String homeId, String scanParams, DeviceInfo deviceInfo) {
        DeviceAddBleEntity entity = new DeviceAddBleEntity();
        entity.setHomeId(homeId);
        AddDeviceInfo addDeviceInfo = parseAddDeviceInfo(scanParams);
        if (addDeviceInfo != null) {
            entity.setProductId(addDeviceInfo.getProductId());
            entity.setSubProductId(addDeviceInfo.getSubProductId());
            entity.setMac(addDeviceInfo.getMac());
            entity.setDeviceName(addDeviceInfo.getDevName());
            entity.setSn(addDeviceInfo.getDeviceSn());
        }
        if (deviceInfo == null) {
            return entity;
        }
        if (!TextUtils.isEmpty(deviceInfo.getSn())) {
            entity.setSn(deviceInfo.getSn());
        }
        if (!TextUtils.isEmpty(deviceInfo.getBleMac())) {
            entity.setBleMac(deviceInfo.getBleMac());
        }
        entity.setUdId(deviceInfo.getUdId());
        entity.setDeviceModel(deviceInfo.getDeviceModel());
        entity.setDeviceType(deviceInfo.getDeviceType());
        entity.setManufacturer(deviceInfo.getManufacturer());
        entity.setFirmwareVersion(deviceInfo.getFirmwareVersion());
        entity.setHardwareVersion(deviceInfo.getHardwareVersion());
        entity.setSoftwareVersion(deviceInfo.getSoftwareVersion());
        entity.setTicket(deviceInfo.getTicket());
        return entity;
    }

    public static DeviceBindEntity buildBindEntity(String homeId, String scanParam, DeviceAuthParam authParam) {
        DeviceBindEntity entity = new DeviceBindEntity();
        entity.setHomeId(homeId);
        entity.setAddDeviceInfo(parseAddDeviceInfo(scanParam));
        if (authParam != null) {
            entity.setSsid(authParam.getSsid());
            entity.setPassword(authParam.getPassword());
            entity.setDevicePin(authParam.getAuthInfo());
        }
        return entity;
    }

    /**
     * The BLE configuration sent once the account's auth code has been refreshed.
     */
    public static BleConfigInfo buildBindEntityWithToken(String homeId, String authCode, DeviceAuthParam authParam) {
        BleConfigInfo configInfo = new BleConfigInfo();
        configInfo.setHomeId(homeId);
        configInfo.setAuthCode(authCode);
        if (authParam != null) {
            configInfo.setWifiName(authParam.getSsid());
            configInfo.setWifiPsd(authParam.getPassword());
            configInfo.setDevicePin(authParam.getAuthInfo());
        }
        return configInfo;
    }

    /**
     * A CoAP device is already on the network: its pin is set and it goes straight to register.
     */
    public static void bindCoapDevice(String homeId, AddDeviceInfo addDeviceInfo, String authInfo,
                                      DeviceBindProcessor processor) {
        CloudEnvUtil.setDevicePin(authInfo, addDeviceInfo);
        DeviceAddImpl.getInstance().bindDevice(homeId, addDeviceInfo, processor);
    }

    public static synchronized void clear() {
        entries.clear();
        handler.removeCallbacks(checkRunnable);
        isChecking = false;
    }

    /**
     * A scanned device and when it was found.
     */
    public static class ScanEntry {
        public final AddDeviceInfo deviceInfo;

        public final long time;

        public ScanEntry(AddDeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            this.time = System.currentTimeMillis();
        }

        public AddDeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - time > ENTRY_LIFETIME;
        }
    }
}
