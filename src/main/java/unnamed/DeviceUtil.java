/*
 * Static helpers for HiLink device entities. They split a home address into region fields, merge
 * incoming data changes and service JSON into existing entities, map device-type codes to names,
 * and query the DeviceManager cache by device id for status, group, product id and the e2e control
 * flag. They also add or tag hub devices in a list and filter devices by the current home.
 * applyDataChange hands service merging to mergeServices, and isControllable relies on
 * mapDeviceType and isSupportedDeviceType. Several methods change the entities or lists they are
 * given in place as well as returning them, so callers share the changed objects.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {
    public static final String TAG = "DeviceUtil";
    public static final String STATUS_ONLINE = "online";
    public static final String E2E_CTRL_STATE = "e2eCtrlState";
    public static final String KEY_ON = "on";
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final String GATEWAY_PREFIX = "gateway";
    public static final String DASH_SEPARATOR = "-";
    public static final String COMMA_SEPARATOR = ",";

    /**
     * Changes and returns the same entity. With a dash and at least three parts, "A-B-C" gives
     * province A, locality B and sub-locality C, and any further parts are ignored. Without a
     * dash, "X,Y" gives locality X and sub-locality Y. Fewer than two comma parts leaves the
     * entity unchanged.
     */
    public static HomeLocationEntity splitAddress(HomeLocationEntity homeLocationEntity) {
        Log.info(true, TAG, "splitAddress");
        if (homeLocationEntity == null || TextUtils.isEmpty(homeLocationEntity.getAddress())) {
            Log.warn(true, TAG, "splitAddress location is null");
            return homeLocationEntity;
        }
        String address = homeLocationEntity.getAddress();
        String[] addresses;
        if (address.contains(DeviceUtil.DASH_SEPARATOR)) {
            addresses = address.split(DeviceUtil.DASH_SEPARATOR);
            Log.info(true, TAG, "---", addresses.length);
            if (addresses.length < 3) {
                // When there are fewer than three dash parts, the whole string is split again on
                // commas: "A-B,C" gives locality "A-B" and sub-locality "C".
                addresses = address.split(DeviceUtil.COMMA_SEPARATOR);
                if (addresses.length < 2) {
                    return homeLocationEntity;
                }
                homeLocationEntity.setLocality(addresses[0]);
                homeLocationEntity.setSubLocality(addresses[1]);
                return homeLocationEntity;
            }
            homeLocationEntity.setProvince(addresses[0]);
            homeLocationEntity.setLocality(addresses[1]);
            homeLocationEntity.setSubLocality(addresses[2]);
            return homeLocationEntity;
        }
        addresses = address.split(DeviceUtil.COMMA_SEPARATOR);
        Log.info(true, TAG, ",,,", addresses.length);
        if (addresses.length < 2) {
            return homeLocationEntity;
        }
        homeLocationEntity.setLocality(addresses[0]);
        homeLocationEntity.setSubLocality(addresses[1]);
        return homeLocationEntity;
    }

    /**
     * Returns the same entity and updates it only when both arguments are non-null and the device
     * ids are equal. An empty status, name, gateway or room name keeps the old value, while roomId
     * is checked only for null. Incoming services are copied; they become the service list when
     * the entity has none, and otherwise are merged, with an empty merge result keeping the old
     * list.
     */
    public static HiLinkDeviceEntity applyDataChange(HiLinkDeviceEntity deviceEntity, DeviceDataChangeEntity deviceDataChangeEntity) {
        if (deviceDataChangeEntity != null && deviceEntity != null) {
            if (!TextUtils.equals(deviceEntity.getDeviceId(), deviceDataChangeEntity.getDeviceId())) {
                Log.error(true, TAG, "device Id not match");
                return deviceEntity;
            }
            if (!TextUtils.isEmpty(deviceDataChangeEntity.getStatus())) {
                deviceEntity.setStatus(deviceDataChangeEntity.getStatus());
            }
            if (!TextUtils.isEmpty(deviceDataChangeEntity.getDeviceName())) {
                deviceEntity.setDeviceName(deviceDataChangeEntity.getDeviceName());
            }
            if (!TextUtils.isEmpty(deviceDataChangeEntity.getGatewayId())) {
                deviceEntity.setGatewayId(deviceDataChangeEntity.getGatewayId());
            }
            if (deviceDataChangeEntity.getRoomId() != null) {
                deviceEntity.setRoomId(deviceDataChangeEntity.getRoomId());
            }
            if (!TextUtils.isEmpty(deviceDataChangeEntity.getRoomName())) {
                deviceEntity.setRoomName(deviceDataChangeEntity.getRoomName());
            }
            // Copying the list keeps later changes to the change entity's list from reaching the
            // device entity through setServices.
            List<ServiceEntity> designatedServiceEntity = deviceDataChangeEntity.getServices() != null ? new ArrayList(deviceDataChangeEntity.getServices()) : null;
            if (designatedServiceEntity == null || designatedServiceEntity.isEmpty()) {
                return deviceEntity;
            }
            List<ServiceEntity> deviceServices = deviceEntity.getServices();
            if (deviceServices == null) {
                deviceEntity.setServices(designatedServiceEntity);
            } else {
                List<ServiceEntity> result = mergeServices(deviceServices, designatedServiceEntity);
                if (!result.isEmpty()) {
                    deviceEntity.setServices(result);
                }
            }
        }
        return deviceEntity;
    }

    /**
     * Reads feature from the JSON data of the first service whose id matches; later services with
     * the same id are never looked at. A missing service, null data or unparsable JSON gives "".
     */
    public static String getServiceData(HiLinkDeviceEntity device, String serviceId, String feature) {
        if (CompatUtil.isExistNullOrEmptyObject(TAG, device, serviceId, feature)) {
            return "";
        }
        List<ServiceEntity> services = device.getServices();
        if (services == null) {
            return "";
        }
        for (ServiceEntity eachService : services) {
            if (eachService != null && serviceId.equals(eachService.getServiceId())) {
                String data = eachService.getData();
                if (data != null) {
                    JSONObject dataObject = JsonUtil.parseObject(data);
                    return dataObject != null ? dataObject.getString(feature) : "";
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Maps known codes to type names, and three different codes all map to "light". Unknown codes
     * and empty input give "".
     */
    public static String mapDeviceType(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return "";
        }
        String mappedType = "";
        switch (deviceType) {
            case "012":
                mappedType = "airCondition";
                break;
            case "013":
                mappedType = "airPurifier";
                break;
            case "005":
                mappedType = "multiSwitch";
                break;
            case "01E":
                mappedType = "multiSocket";
                break;
            case "01D":
                mappedType = "socket";
                break;
            case "01C":
                mappedType = "motorization";
                break;
            case "01B":
            case "046":
            case "04F":
                mappedType = "light";
                break;
            default:
                break;
        }
        return mappedType;
    }

    /**
     * A non-empty deviceType is returned as it is, a raw code or otherwise. Only when it is empty
     * is the cached device's code looked up and passed through mapDeviceType, so this path returns
     * a name or "".
     */
    public static String getDeviceType(String deviceId, String deviceType) {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (device == null) {
            return "";
        }
        return mapDeviceType(device.getDeviceType());
    }

    /**
     * Returns a new list that starts as a copy of the source, but source services that match are
     * changed in place through setData and setTimeStamp. Incoming entries that are null or have
     * empty data or an empty id are dropped. Entries with no match are added at the end in
     * incoming order. A null argument gives CompatUtil.emptyList().
     */
    public static List<ServiceEntity> mergeServices(List<ServiceEntity> sourceService, List<ServiceEntity> designatedService) {
        if (sourceService == null || designatedService == null) {
            return CompatUtil.emptyList();
        }
        List<ServiceEntity> result = new ArrayList(sourceService);
        List<ServiceEntity> neededJoin = new ArrayList(designatedService);
        List<ServiceEntity> tailList = new ArrayList(neededJoin.size());
        for (ServiceEntity eachService : neededJoin) {
            if (eachService != null) {
                String newData = eachService.getData();
                String serviceId = eachService.getServiceId();
                if (!TextUtils.isEmpty(newData) && !TextUtils.isEmpty(serviceId)) {
                    boolean serviceExist = false;
                    // There is no break, so every source entry with the same id gets the data and
                    // timestamp, not just the first.
                    for (ServiceEntity eachResultService : result) {
                        if (eachResultService != null && TextUtils.equals(eachResultService.getServiceId(), serviceId)) {
                            serviceExist = true;
                            String oldData = eachResultService.getData();
                            // The merge is computed before oldData is checked. When oldData is
                            // empty, newData is stored as it is; when the merge result is empty,
                            // the old data is kept and an error is logged.
                            String joinedData = JsonUtil.mergerJsonString(oldData, newData);
                            if (TextUtils.isEmpty(oldData)) {
                                eachResultService.setData(newData);
                            } else if (!TextUtils.isEmpty(joinedData)) {
                                eachResultService.setData(joinedData);
                            } else {
                                Log.error(true, TAG, "sourceData and serviceData is empty");
                            }
                            if (!TextUtils.isEmpty(eachService.getTimeStamp())) {
                                eachResultService.setTimeStamp(eachService.getTimeStamp());
                            }
                        }
                    }
                    if (!serviceExist) {
                        tailList.add(eachService);
                    }
                }
            }
        }
        if (!tailList.isEmpty()) {
            result.addAll(tailList);
        }
        return result;
    }

    /**
     * Changes the given list only when updateTopoType returns 1 and a hub home id is set. Devices
     * already present by id are tagged with data source "hubData", and hub devices that are
     * missing are added at the end.
     */
    public static void markHubDevices(List<HiLinkDeviceEntity> originalList) {
        if (originalList == null) {
            return;
        }
        // updateTopoType is called on every invocation, so the topology value is refreshed before
        // the check.
        int topoType = TopoManager.getInstance().updateTopoType();
        String hubHomeId = HubDeviceManager.getInstance().getHubHomeId();
        Log.info(true, TAG, "markHubDevice getTopoType:", topoType);
        if (topoType != 1 || TextUtils.isEmpty(hubHomeId)) {
            Log.info(true, TAG, "markHubDevice invalid topoType or homeId is empty");
            return;
        }
        List<HiLinkDeviceEntity> hubDeviceList = HubDeviceManager.getInstance().queryHubDevices(hubHomeId);
        if (hubDeviceList == null || hubDeviceList.isEmpty()) {
            Log.warn(true, TAG, "getHubDeviceList deviceList is empty or error");
            return;
        }

        // An empty list takes the whole hub list as it is, null entries included, whereas the
        // merge path below skips nulls.
        if (originalList.isEmpty()) {
            originalList.addAll(hubDeviceList);
            return;
        }

        Log.info(true, TAG, "markHubDevice result:", originalList.size(), " ,hubDeviceList = ",
            hubDeviceList.size());
        // New devices are collected separately and added after the loop, because adding to
        // originalList while iterating it would throw ConcurrentModificationException.
        List<HiLinkDeviceEntity> addedNeeded = new ArrayList();
        for (HiLinkDeviceEntity eachDevice : hubDeviceList) {
            if (eachDevice == null) {
                continue;
            }
            String hubDeviceId = eachDevice.getDeviceId();
            boolean isHubDeviceNeedAdd = true;
            for (HiLinkDeviceEntity oldDevice : originalList) {
                if (oldDevice == null) {
                    continue;
                }
                if (TextUtils.equals(hubDeviceId, oldDevice.getDeviceId())) {
                    oldDevice.setDataSource("hubData");
                    isHubDeviceNeedAdd = false;
                    break;
                }
            }
            if (isHubDeviceNeedAdd) {
                addedNeeded.add(eachDevice);
            }
        }
        if (!addedNeeded.isEmpty()) {
            originalList.addAll(addedNeeded);
        }
    }

    /**
     * A null entity counts as online; otherwise the status must equal "online" exactly.
     */
    public static boolean isOnline(HiLinkDeviceEntity deviceEntity) {
        return deviceEntity == null || STATUS_ONLINE.equals(deviceEntity.getStatus());
    }

    /**
     * True only when the device type is "A0B" and the service id is "homeGreeting".
     */
    public static boolean isHomeGreeting(HiLinkDeviceEntity device, String serviceId) {
        return device != null && !TextUtils.isEmpty(serviceId) && TextUtils.equals(device.getDeviceType(),
            "A0B") && TextUtils.equals(serviceId, "homeGreeting");
    }

    /**
     * Looks up the profile by product id in DeviceConfigManager and returns the service type of
     * the first service with a matching id. Missing inputs, profile or match all give "".
     */
    public static String getServiceType(String deviceProdId, String serviceId) {
        if (TextUtils.isEmpty(deviceProdId) || TextUtils.isEmpty(serviceId)) {
            return "";
        }
        DeviceProfile deviceProfile = DeviceConfigManager.getInstance().getProfileEntity(deviceProdId);
        if (deviceProfile == null) {
            return "";
        }
        List<ServiceInfo> serviceInfoList = deviceProfile.getServices();
        if (serviceInfoList == null || serviceInfoList.isEmpty()) {
            return "";
        }
        for (ServiceInfo eachService : serviceInfoList) {
            if (eachService == null) {
                continue;
            }
            if (serviceId.equals(eachService.getServiceId())) {
                return eachService.getServiceType();
            }
        }
        return "";
    }

    /**
     * Returns the input list itself when not on a home panel, when the list is empty or null, or
     * when there is no current home id. Otherwise it builds a new list of devices whose home id
     * equals the current one, dropping null entries.
     */
    public static List<HiLinkDeviceEntity> filterCurrentHome(List<HiLinkDeviceEntity> appliedList) {
        if (!BaseDeviceEnvironment.isHomePanel()) {
            return appliedList;
        }
        String currentHomeId = DeviceMgrOpenApi.getCurrentHomeId();
        if (appliedList == null || appliedList.isEmpty() || TextUtils.isEmpty(currentHomeId)) {
            return appliedList;
        }
        List<HiLinkDeviceEntity> currentHomeDevice = new ArrayList();
        for (HiLinkDeviceEntity eachDevice : appliedList) {
            if (eachDevice == null) {
                continue;
            }
            String homeIdOfDevice = eachDevice.getHomeId();
            if (TextUtils.equals(currentHomeId, homeIdOfDevice)) {
                currentHomeDevice.add(eachDevice);
            }
        }
        Log.info(true, TAG, "filter current home device:", currentHomeDevice.size());
        return currentHomeDevice;
    }

    /**
     * A null entity counts as controllable. When a service list exists, it returns true as soon as
     * a non-null service's type equals the mapped name of the DeviceInfo type; an empty list also
     * returns true because the loop never runs. With no service list, the raw code is checked with
     * isSupportedDeviceType.
     */
    public static boolean isControllable(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return true;
        }
        DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        String deviceType = deviceInfo != null ? deviceInfo.getDeviceType() : "";
        List<ServiceEntity> serviceList = hiLinkDeviceEntity.getServices();
        if (serviceList != null) {
            String accurateDeviceType = mapDeviceType(deviceType);
            boolean isDeviceMatch = true;
            List<ServiceEntity> services = new ArrayList(serviceList);
            for (ServiceEntity eachService : services) {
                if (eachService != null && TextUtils.equals(eachService.getServiceType(), accurateDeviceType)) {
                    return true;
                } else {
                    isDeviceMatch = false;
                }
            }
            return isDeviceMatch;
        }
        return isSupportedDeviceType(deviceType);
    }

    /**
     * True only when the cached status is exactly "offline". An empty id, an uncached device or an
     * empty status gives false, so this is not the inverse of isOnline.
     */
    public static boolean isOffline(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (device == null) {
            return false;
        }
        String status = device.getStatus();
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return "offline".equals(status);
    }

    /**
     * Returns "" when the device is not cached; otherwise returns getProdId unchanged.
     */
    public static String getProdId(String deviceId) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            return "";
        }
        return deviceEntity.getProdId();
    }

    /**
     * Returns true whenever home filtering does not apply: not a home panel, a null device, or no
     * current home id.
     */
    public static boolean isInCurrentHome(HiLinkDeviceEntity device) {
        if (!BaseDeviceEnvironment.isHomePanel()) {
            return true;
        }
        if (device == null) {
            return true;
        }
        String currentHomeId = DeviceMgrOpenApi.getCurrentHomeId();
        if (TextUtils.isEmpty(currentHomeId)) {
            return true;
        }
        return TextUtils.equals(currentHomeId, device.getHomeId());
    }

    /**
     * Compares nodeType with "GROUP" ignoring case; an uncached device is not a group.
     */
    public static boolean isGroup(String deviceId) {
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        return device != null && "GROUP".equalsIgnoreCase(device.getNodeType());
    }

    /**
     * The prefix check is case-sensitive, so only ids starting with lowercase "gateway" match.
     */
    public static boolean isGatewayId(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && deviceId.startsWith(GATEWAY_PREFIX);
    }

    /**
     * True when any service with id e2eCtrlState has JSON data whose "on" value equals 1.
     * Otherwise, including for an uncached device, it returns false.
     */
    public static boolean isE2eCtrlOn(String deviceId) {
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (device == null) {
            return false;
        }
        List<ServiceEntity> services = device.getServices();
        if (services != null && services.size() > INT_ZERO) {
            for (ServiceEntity eachService : services) {
                if (eachService == null) {
                    continue;
                }
                if (TextUtils.equals(eachService.getServiceId(), E2E_CTRL_STATE)
                    && !TextUtils.isEmpty(eachService.getData())) {
                    JSONObject dataJson = JsonUtil.parseObject(eachService.getData());
                    if (dataJson != null && JsonUtil.getInteger(dataJson, KEY_ON) == INT_ONE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks raw codes, not mapped names. The set accepts "006", which mapDeviceType does not map,
     * and leaves out "046" and "04F", which mapDeviceType maps to light.
     */
    public static boolean isSupportedDeviceType(String deviceType) {
        return TextUtils.equals("012", deviceType)
            || TextUtils.equals("013", deviceType)
            || TextUtils.equals("006", deviceType)
            || TextUtils.equals("005", deviceType)
            || TextUtils.equals("01E", deviceType)
            || TextUtils.equals("01B", deviceType)
            || TextUtils.equals("01D", deviceType)
            || TextUtils.equals("01C", deviceType);
    }
}
