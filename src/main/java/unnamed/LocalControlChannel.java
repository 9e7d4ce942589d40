/*
 * Sends device commands over the local network and turns local device reports into the
 * header-plus-JSON-body messages that DeviceControlImpl forwards on its MQTT path. For each
 * request, isAvailable decides whether this channel may be used; it checks Wi-Fi, the service ID,
 * SSID, the profile and membership in the local scan set. controlDevice then hands the command to
 * LocalControlApi. The constructor registers this instance as a report listener, so
 * onDeviceDataReport marks the device online and passes the report to reportDeviceData.
 * lastControlTime, written by isAvailable, and lastScanTime together gate autoScanLocalDevice.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlApi;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.ControlServiceResponse;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkControlResponse;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.listener.LocalDeviceDataReportListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * local control channel.
 */
public class LocalControlChannel implements ControlChannelInterface, LocalDeviceDataReportListener {
    /**
     * Tag passed to every Log call in this class and returned by getLogTag.
     */
    public static final String LOG_TAG = "pva";
    /**
     * Scan modes understood by autoScanLocalDevice; any value other than the first two skips the
     * mode checks there, so a manual scan is limited only by Wi-Fi and the minimum gap.
     */
    public static final int SCAN_TYPE_CONTROL = 1;
    public static final int SCAN_TYPE_AUTO = 2;
    public static final int SCAN_TYPE_MANUAL = 3;
    /**
     * SCAN_TIMES and SCAN_INTERVAL_MS go into the scan options map, while the two millisecond gaps
     * are compared against the stored timestamps below.
     */
    public static final int SCAN_TIMES = 5;
    public static final int SCAN_INTERVAL_MS = 1200;
    public static final int MIN_SCAN_GAP_MS = 8000;
    public static final int CONTROL_IDLE_MS = 60000;
    public static final int NETWORK_TYPE_WIFI = 1;

    /**
     * Key read from the JSON data of the netInfo service to get the Wi-Fi SSID recorded for a
     * device.
     */
    public static final String SSID_KEY = "SSID";
    /**
     * The values in this block are mostly service IDs; the constructor puts many of them into
     * allowedCommands, and isAvailable then refuses local control for those IDs.
     */
    public static final String CMD_SPEKE = "speke";
    public static final String CMD_STS = "sts";
    public static final String CMD_STS_SESSION = "stsSession";
    public static final String CMD_E2E_CTRL_STATE = "e2eCtrlState";
    public static final String CMD_ENABLE_STATE = "enableState";
    public static final String CMD_UPDATE = "update";
    public static final String CMD_DIAGNOSE = "diagnose";
    public static final String CMD_E2E_DATA = "e2eData";
    public static final String CMD_KEY_OPERATE = "keyOperate";
    public static final String CMD_DELAY = "delay";
    public static final String CMD_TIMER = "timer";
    public static final String CMD_REMOTE_CODE = "remoteCode";
    public static final String CMD_KIT_AUTH = "kitAuth";
    public static final String CMD_CLEAR_APP_DATA = "clearAppData";
    public static final String CMD_BATCH = "batchCmd";
    public static final String CMD_NET_INFO = "netInfo";
    /**
     * Same string as CMD_NET_INFO; this constant is the one used when looking up the SSID service
     * and when filling allowedCommands.
     */
    public static final String SERVICE_NET_INFO = "netInfo";
    /**
     * Gateway IDs containing this separator are reduced to their last segment, and any service ID
     * containing it is never routed locally.
     */
    public static final String PATH_SEPARATOR = "/";

    public static final String TARGET_APP = "app";

    public static final String CATEGORY_DEVICE = "device";

    public static final String SOURCE_LOCAL_CONTROL = "local-control";

    /**
     * Only when the device's prodId equals this value does parseServices add a synthetic
     * SERVICE_CAMERA entry copied from the SERVICE_SEC_SWITCH service.
     */
    public static final String DEVICE_TYPE_SEC_SWITCH  = "131F";
    public static final String SERVICE_SEC_SWITCH = "secSwitch";
    public static final String SERVICE_CAMERA  = "carmera";

    /**
     * Set only when a scan actually starts; starts at 0, so the first scan is never blocked by
     * MIN_SCAN_GAP_MS.
     */
    public long lastScanTime = 0;

    /**
     * Updated at the top of every isAvailable call, even one that returns false, so any recent
     * control attempt keeps SCAN_TYPE_CONTROL scans enabled for CONTROL_IDLE_MS.
     */
    public long lastControlTime = 0;

    /**
     * Despite the name, isAvailable returns false for any service ID in this list, so these
     * commands never take the local channel.
     */
    public List<String> allowedCommands = new ArrayList<>(10);

    /**
     * Used for service timestamps when a report carries no reportId; the Z is a quoted literal
     * appended to the formatted default-zone time.
     */
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);

    /**
     * 不走本地控制通道的服务类型。
     */
    public LocalControlChannel() {
        // Filled in the constructor before registration, so isAvailable sees the full list by the
        // time reports or requests arrive.
        allowedCommands.add(CMD_UPDATE);
        allowedCommands.add(CMD_TIMER);
        allowedCommands.add(CMD_DELAY);
        allowedCommands.add(CMD_DIAGNOSE);

        allowedCommands.add(CMD_STS);
        allowedCommands.add(CMD_E2E_CTRL_STATE);
        allowedCommands.add(CMD_STS_SESSION);
        allowedCommands.add(CMD_E2E_DATA);
        allowedCommands.add(CMD_SPEKE);
        allowedCommands.add(SERVICE_NET_INFO);
        allowedCommands.add(CMD_REMOTE_CODE);
        allowedCommands.add(CMD_ENABLE_STATE);
        allowedCommands.add(CMD_KEY_OPERATE);
        allowedCommands.add(CMD_KIT_AUTH);
        allowedCommands.add(CMD_CLEAR_APP_DATA);
        allowedCommands.add(CMD_BATCH);
        // Registering here makes LocalControlApi call onDeviceDataReport on this instance for
        // every local report from now on.
        LocalControlApi.getInstance().registerReportDataListener(this);
    }

    /**
     * Static pass-through so callers that hold the channel can run reportDeviceData without their
     * own method call on it.
     */
    public static ControlResponse reportDeviceDataOf(LocalControlChannel channel, HiLinkControlResponse response) {
        return channel.reportDeviceData(response);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    /**
     * 发现本地设备。
     * @param scanModel scanModel
     */
    public void autoScanLocalDevice(int scanModel) {
        // Any network type other than Wi-Fi drops the cached local device set, so a later
        // isAvailable finds nothing until a new scan runs.
        boolean isWifi = NetworkUtil.getNetworkType(DeviceEnvironment.getAppContext())
            == NETWORK_TYPE_WIFI;
        if (!isWifi) {
            Log.info(true, LOG_TAG, "not wifi , skip autoScanLocalDevice");
            LocalControlApi.getInstance().cleanCurrentEnvLocalDevice();
            return;
        }
        // Rate limit: with lastScanTime at 10000 and a call at 15000, the gap is 5000, which is
        // under 8000, so the call returns without scanning.
        if ((System.currentTimeMillis() - lastScanTime) < MIN_SCAN_GAP_MS) {
            Log.info(true, LOG_TAG, "scanDevice too many");
            return;
        }
        // Control mode scans only if isAvailable ran within the last 60000 ms; auto mode defers to
        // MQTT whenever it is connected.
        if (scanModel == SCAN_TYPE_CONTROL) {
            if ((System.currentTimeMillis() - lastControlTime) > CONTROL_IDLE_MS) {
                Log.info(true, LOG_TAG, "control unuse, not check");
                return;
            }
        } else if (scanModel == SCAN_TYPE_AUTO) {
            if (DeviceControlImpl.getInstance().isMqttConnected()) {
                return;
            }
        }
        Log.info(true, LOG_TAG, "auto scan start type:", scanModel);
        // The timestamp is stamped before startScan, so the gap is counted from the request,
        // whatever the scan outcome.
        lastScanTime = System.currentTimeMillis();
        // The options request SCAN_TIMES rounds of SCAN_INTERVAL_MS each; AutoScanLogCallback
        // receives this channel.
        Map<String, Object> options = MapUtils.singletonMap("type", "type_HiLink");
        options.put("scan_interval", SCAN_INTERVAL_MS);
        options.put("scan_times", SCAN_TIMES);
        LocalControlApi.getInstance().startScan(options, new AutoScanLogCallback(this));
    }

    @Override
    public boolean isAvailable(String deviceId, String serviceId, Map<String, ?> characteristicMap) {
        // Stamped before any check so that control mode scanning in autoScanLocalDevice follows
        // every attempt, successful or not.
        lastControlTime = System.currentTimeMillis();
        boolean isWifi = NetworkUtil.getNetworkType(DeviceEnvironment.getAppContext())
            == NETWORK_TYPE_WIFI;
        if (!isWifi) {
            return false;
        }
        boolean isAvailable = !TextUtils.isEmpty(serviceId);
        if (!isAvailable) {
            return false;
        }
        // The null and empty cases are split only for logging; both refuse the local channel.
        if (null == characteristicMap) {
            Log.info(true, LOG_TAG, "characteristicMap is empty");
            return false;
        }
        if (characteristicMap.isEmpty()) {
            Log.info(true, LOG_TAG, "characteristicMap is empty");
            return false;
        }
        isAvailable = !allowedCommands.contains(serviceId);
        if (!isAvailable) {
            return isAvailable;
        }
        // Service IDs with a path separator are never sent locally.
        if (serviceId.contains(PATH_SEPARATOR)) {
            isAvailable = false;
            return isAvailable;
        }
        // Set of device IDs found by the last local scan; a null set means no scan data, so the
        // channel is refused.
        Set<String> deviceSet = LocalControlApi.getInstance().getCurrentEnvLocalDevice("type_HiLink");
        if (deviceSet == null) {
            return false;
        }

        // Passes if the device's recorded SSID matches the phone's current one, or if its gateway
        // is in the scan set and its SSID matches; an empty recorded SSID counts as a match in
        // both helpers.
        if (!isSameWifiAsDevice(deviceId) && !isGatewayOnSameWifi(deviceSet, deviceId)) {
            Log.info(true, LOG_TAG, "netInfo not match");
            return false;
        }
        // Devices whose profile flags offline control are kept off this channel, even when they
        // are reachable locally.
        if (isOfflineControlSupported(deviceId)) {
            Log.info(true, LOG_TAG, "device support offline control");
            return false;
        }

        // A sub-device is reachable if it is in the scan set itself or through its gateway;
        // LocalControlApi makes the final check.
        isAvailable = deviceSet.contains(deviceId) || isGatewayInSet(deviceSet, deviceId);
        if (!isAvailable) {
            return isAvailable;
        }
        return LocalControlApi.getInstance().checkLocalDevice(deviceId);
    }

    /**
     * Returns true only when the device is known, has a gateway other than itself, and that
     * gateway's last path segment is in the scan set.
     */
    public final boolean isGatewayInSet(Set<String> deviceSet, String deviceId) {
        if (deviceSet == null || TextUtils.isEmpty(deviceId)) {
            return false;
        }
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (null == device) {
            return false;
        }
        String gatewayId = device.getGatewayId();
        if (TextUtils.isEmpty(gatewayId)) {
            return false;
        }
        if (deviceId.equals(gatewayId)) {
            return false;
        }
        String tmpGatewayId = gatewayId;
        // With the gateway ID a/b/gw1, the split yields three parts, and gw1 is the ID looked up
        // in the set.
        if (gatewayId.contains(PATH_SEPARATOR)) {
            String[] tmp = gatewayId.split(PATH_SEPARATOR);
            if (tmp != null && tmp.length > 0) {
                tmpGatewayId = tmp[tmp.length - 1];
            }
        }
        return deviceSet.contains(tmpGatewayId);
    }

    /**
     * Returns the SSID stored in the device's netInfo service data, or an empty string when the
     * device, its services or that service are missing; the first matching service wins.
     */
    public final String getWifiSsid(HiLinkDeviceEntity device) {
        if (null == device) {
            return "";
        }
        List<ServiceEntity> services = device.getServices();
        if (services == null || services.isEmpty()) {
            return "";
        }
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            if (TextUtils.equals(SERVICE_NET_INFO, service.getServiceId())) {
                return JsonUtil.getString(service.getData(), SSID_KEY);
            }
        }
        return "";
    }

    /**
     * Same gateway resolution as isGatewayInSet, but returns the resolved gateway ID, or an empty
     * string when none applies; deviceSet must be non-null here.
     */
    public final String findGatewayInSet(Set<String> deviceSet, String deviceId) {
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (null == device) {
            return "";
        }
        String gatewayId = device.getGatewayId();
        if (TextUtils.isEmpty(gatewayId)) {
            return "";
        }
        if (deviceId.equals(gatewayId)) {
            return "";
        }
        String tmpGatewayId = gatewayId;
        if (gatewayId.contains(PATH_SEPARATOR)) {
            String[] tmp = gatewayId.split(PATH_SEPARATOR);
            if (tmp != null && tmp.length > 0) {
                tmpGatewayId = tmp[tmp.length - 1];
            }
        }
        return deviceSet.contains(tmpGatewayId) ? tmpGatewayId : "";
    }

    /**
     * A device absent from DeviceManager yields an empty SSID and so passes this check;
     * getWifiSsid is called twice, once for each comparison.
     */
    public final boolean isSameWifiAsDevice(String deviceId) {
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        String curSsid = CommonLibUtil.getCurrentSsid();
        return TextUtils.equals(curSsid, getWifiSsid(device))
            || TextUtils.isEmpty(getWifiSsid(device));
    }

    /**
     * Resolves the gateway through the scan set first, then compares the gateway's own recorded
     * SSID with the current one, treating an empty one as a match.
     */
    public final boolean isGatewayOnSameWifi(Set<String> deviceSet, String deviceId) {
        String gatewayId = findGatewayInSet(deviceSet, deviceId);
        if (TextUtils.isEmpty(gatewayId)) {
            return false;
        }
        HiLinkDeviceEntity gateway = DeviceManager.getInstance().get(gatewayId);
        if (null == gateway) {
            return false;
        }
        String curSsid = CommonLibUtil.getCurrentSsid();
        return TextUtils.equals(curSsid, getWifiSsid(gateway))
            || TextUtils.isEmpty(getWifiSsid(gateway));
    }

    /**
     * True only when the device, its prodId and its profile all exist and the profile's
     * supportOfflineControl value is exactly 1; any missing piece gives false.
     */
    private boolean isOfflineControlSupported(String deviceId) {
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (null == device) {
            Log.warn(true, LOG_TAG, "isOfflineAndSupportOfflineControl, no device");
            return false;
        }
        String prodId = device.getProdId();
        if (TextUtils.isEmpty(prodId)) {
            Log.warn(true, LOG_TAG, "isOfflineAndSupportOfflineControl, invalid prodId: ", prodId);
            return false;
        }
        DeviceProfile profile = DeviceConfigManager.getInstance().getProfileEntity(prodId);
        if (null == profile) {
            Log.warn(true, LOG_TAG, "isOfflineAndSupportOfflineControl, no profile: ", prodId);
            return false;
        }
        return profile.getSupportOfflineControl() == 1;
    }

    @Override
    public void controlDevice(ControlRequestEntity request) {
        if (null == request) {
            return;
        }

        Log.info(true, LOG_TAG, "controlDevice:", CommonLibUtil.fuzzyData(request.getDeviceId()));

        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", request.getDeviceId());
        params.put("serviceId", request.getServiceId());
        params.put("uuid", request.getRequestId());
        params.put("type", "type_HiLink");
        params.put("data", request.getCharacteristicMap());
        // The callback gets both this channel and the original request, so the result can be tied
        // back to the request.
        LocalControlApi.getInstance().sendCommand(params, new LocalControlCallback(this, request));
    }

    @Override
    public void onDeviceDataReport(HiLinkControlResponse response) {
        if (null == response) {
            return;
        }
        // While MQTT is connected, local reports are dropped entirely, so status and data are not
        // reported twice.
        if (DeviceControlImpl.getInstance().isMqttConnected()) {
            return;
        }
        DeviceDataChangeEntity entity = new DeviceDataChangeEntity();
        entity.setDeviceId(response.getDeviceId());
        // Any local report is taken as proof the device is online; the status message is sent
        // before the data message produced by reportDeviceData.
        entity.setStatus("online");
        HomeDataFacade.getInstance().updateDeviceStatus(entity);
        String timestamp = CommonLibUtil.getCurrentFormateTime();
        // build header
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        header.setCategory("device");
        header.setNotifyType("deviceStatus");
        // The request ID is empty because these are unsolicited notifications, not replies.
        header.setRequestId("");
        header.setDeviceId(entity.getDeviceId());
        header.setFrom(SOURCE_LOCAL_CONTROL);
        header.setTo(TARGET_APP);
        header.setTimestamp(timestamp);
        String body = JsonUtil.toJsonString(entity);
        ControlResponse deviceStatus = new ControlResponse();
        deviceStatus.setHeader(header);
        deviceStatus.setBody(body);

        DeviceControlImpl.getInstance().sendMqttMessage("deviceStatus",
                JsonUtil.toJsonString(deviceStatus), entity);
        reportDeviceData(response);
    }

    /**
     * Wraps a changed-data entity in a deviceDataChanged header addressed from local-control to
     * the app; a null entity yields an empty response without a header.
     */
    public final ControlResponse buildDataChangedResponse(DeviceDataChangeEntity entity) {
        if (entity == null) {
            Log.error(LOG_TAG, "response msg is null.");
            return new ControlResponse();
        }
        String timestamp = CommonLibUtil.getCurrentFormateTime();
        // build header
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        header.setCategory(CATEGORY_DEVICE);
        header.setNotifyType("deviceDataChanged");
        header.setRequestId("");
        header.setDeviceId(entity.getDeviceId());
        header.setFrom(SOURCE_LOCAL_CONTROL);
        header.setTo(TARGET_APP);
        header.setTimestamp(timestamp);
        String body = JsonUtil.toJsonString(entity);
        ControlResponse data = new ControlResponse();
        data.setHeader(header);
        data.setBody(body);
        return data;
    }


    /**
     * Converts the report's services, merges them into the home data, and sends a
     * deviceDataChanged message; the built response is also returned, or an empty one for null
     * input.
     */
    public final ControlResponse reportDeviceData(
        HiLinkControlResponse hiLinkControlResponse) {
        if (hiLinkControlResponse == null) {
            Log.warn(true, LOG_TAG, "data is null");
            return new ControlResponse();
        }
        DeviceDataChangeEntity deviceEntity = new DeviceDataChangeEntity();
        String prodId = DeviceUtil.getProdId(hiLinkControlResponse.getDeviceId());
        deviceEntity.setDeviceId(hiLinkControlResponse.getDeviceId());
        deviceEntity.setServices(parseServices(prodId, hiLinkControlResponse.getServices()));
        HomeDataFacade.getInstance().mergeDeviceServices(deviceEntity);
        ControlResponse control = buildDataChangedResponse(deviceEntity);
        DeviceControlImpl deviceControlImpl = DeviceControlImpl.getInstance();
        deviceControlImpl.sendMqttMessage("deviceDataChanged", JsonUtil.toJsonString(control), deviceEntity);
        return control;
    }

    /**
     * Parses the JSON service array; unparseable, null or empty input yields an empty list, and
     * null entries are skipped.
     */
    public final List<ServiceEntity> parseServices(String prodId, String services) {
        List<ControlServiceResponse> list = JsonUtil.parseArray(services, ControlServiceResponse.class);
        if (null == list || list.isEmpty()) {
            Log.error(LOG_TAG, "servicesList is null.");
            return CompatUtil.emptyList(ServiceEntity.class);
        }
        ArrayList<ServiceEntity> controlServices = new ArrayList<>(list.size());
        ServiceEntity secSwitchService = null;
        boolean cameraService = false;
        for (ControlServiceResponse service : list) {
            if (null == service) {
                continue;
            }
            ServiceEntity param = new ServiceEntity();
            param.setData(service.getData());
            String serviceId = service.getServiceId();
            param.setServiceId(serviceId);
            String serviceType = service.getServiceType();
            // A service with no type takes the type derived from the device's prodId and service
            // ID.
            if (TextUtils.isEmpty(serviceType)) {
                serviceType = DeviceUtil.getServiceType(prodId, service.getServiceId());
            }
            param.setServiceType(serviceType);
            String reportId = service.getReportId();
            // Each service keeps either the report ID or a fresh timestamp, never both.
            if (TextUtils.isEmpty(reportId)) {
                param.setTimeStamp(timestampFormat.format(new Date(System.currentTimeMillis())));
            } else {
                param.setReportId(reportId);
            }
            if (TextUtils.equals(serviceId, SERVICE_SEC_SWITCH)) {
                secSwitchService = param;
            }
            if (TextUtils.equals(serviceId, SERVICE_CAMERA)) {
                cameraService = true;
            }
            controlServices.add(param);
        }
        // For SEC_SWITCH devices, a report with a secSwitch service but no camera service gets one
        // appended; if several secSwitch entries exist, the last one is copied.
        if (TextUtils.equals(DEVICE_TYPE_SEC_SWITCH, prodId) && secSwitchService != null && !cameraService) {
            Log.info(true, LOG_TAG, "local control secSwitch add camera sid");
            controlServices.add(createCameraService(prodId, secSwitchService));
        }
        return controlServices;
    }

    /**
     * The camera entry shares the secSwitch service's data object rather than a copy, and gets its
     * own type lookup and a current timestamp.
     */
    public final ServiceEntity createCameraService(String prodId, ServiceEntity secSwitchService) {
        ServiceEntity cameraService = new ServiceEntity();
        cameraService.setServiceId(SERVICE_CAMERA);
        cameraService.setData(secSwitchService.getData());
        cameraService.setServiceType(DeviceUtil.getServiceType(prodId, SERVICE_CAMERA));
        cameraService.setTimeStamp(timestampFormat.format(new Date(System.currentTimeMillis())));
        return cameraService;
    }
}
