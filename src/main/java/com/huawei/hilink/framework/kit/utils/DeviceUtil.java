/*
 * Device-state helpers that apply a reported change to a cached device entity and merge its
 * service list by service id. They also test device type codes and whether the e2eCtrlState
 * service reports on. updateDeviceEntity copies the non-empty scalar fields, then hands the
 * service lists to mergeServices, which merges JSON data through JsonUtil and appends services not
 * seen before. Entities are changed in place, so callers holding the same objects see the updates.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备工具提供类
 *
 */
public class DeviceUtil {
    public static final String TAG = DeviceUtil.class.getSimpleName();
    public static final String E2E_CTRL_STATE_SERVICE_ID = "e2eCtrlState";
    public static final String KEY_ON = "on";
    public static final int VALUE_ON = 1;
    /**
     * 华为中继器
     */
    public static final String HUAWEI_REPEATER_TYPE = "002";

    public static final String MBB = "061";

    public static final String ROUTER = "001";

    /**
     * 路由器的设备类型
     */
    public static final String ROUTER_CODE = "001";

    /**
     * 华为中继器的设备类型
     */
    public static final String REPEATER_CODE = "002";

    /**
     * merge service
     *
     * @param originServices      origin collect
     * @param servicesCollections client collect
     * @return collections
     */
    public static List<ServiceEntity> mergeServices(List<ServiceEntity> originServices,
        List<ServiceEntity> servicesCollections) {
        if (originServices == null || servicesCollections == null) {
            return CompatUtils.emptyList();
        }

        // Only the lists are copied. The ServiceEntity objects are shared, so setData and
        // setTimeStamp below also change the entries of originServices.
        List<ServiceEntity> finalCollecions = new ArrayList<>(originServices);
        List<ServiceEntity> clientCollectons = new ArrayList<>(servicesCollections);
        List<ServiceEntity> diffCollecions = new ArrayList<>(clientCollectons.size());
        for (ServiceEntity targetService : clientCollectons) {
            if (targetService == null) {
                continue;
            }
            String serviceData = targetService.getData();
            String serviceId = targetService.getServiceId();
            // Reported entries without an id or data are ignored entirely, neither merged nor
            // appended.
            if (TextUtils.isEmpty(serviceData) || TextUtils.isEmpty(serviceId)) {
                continue;
            }
            boolean isContain = false;

            // There is no break, so if the origin list holds several entries with this id, each
            // one is merged with the same reported data.
            for (ServiceEntity varService : finalCollecions) {
                if (varService == null) {
                    continue;
                }
                // 当serviceId相等时，进行内容合并更新
                if (TextUtils.equals(varService.getServiceId(), serviceId)) {
                    isContain = true;
                    String sourceData = varService.getData();

                    String lastRlt = JsonUtil.mergerJsonString(sourceData, serviceData);
                    // An empty cached value is replaced outright. Otherwise the merged JSON is
                    // kept only if mergerJsonString returned non-empty text, and the old data
                    // stays when it did not.
                    if (TextUtils.isEmpty(sourceData)) {
                        varService.setData(serviceData);
                    } else if (!TextUtils.isEmpty(lastRlt)) {
                        varService.setData(lastRlt);
                    } else {
                        Log.error(true, TAG, "sourceData and serviceData is empty");
                    }
                    // An empty reported timestamp leaves the cached one unchanged.
                    if (!TextUtils.isEmpty(targetService.getTimeStamp())) {
                        varService.setTimeStamp(targetService.getTimeStamp());
                    }
                }
            }
            // New entries are gathered separately and not added to finalCollecions during the
            // loop, so two reported entries with the same new id are both appended. Example:
            // origin [x] and reported [x, y] give [x merged, y].
            if (!isContain) {
                // 当变更数据中包括了原始数据中没有的数据时，将其加入集合中
                diffCollecions.add(targetService);
            }
        }

        // 当变更数据集合中包括了原始数据中没有的数据时，将其加入原始数据集合中
        if (!diffCollecions.isEmpty()) {
            finalCollecions.addAll(diffCollecions);
        }

        // 更新数据
        return finalCollecions;
    }

    /**
     * update dev object
     *
     * @param srcDevice srcDevice
     * @param dstDevice dstDevice
     * @return HiLinkDeviceEntity
     */
    public static HiLinkDeviceEntity updateDeviceEntity(HiLinkDeviceEntity srcDevice, DeviceDataChangeEntity dstDevice) {
        if (dstDevice == null || srcDevice == null) {
            return srcDevice;
        }
        // A change for another device leaves srcDevice untouched. TextUtils.equals treats two null
        // ids as equal, so such a pair passes.
        if (!TextUtils.equals(srcDevice.getDeviceId(), dstDevice.getDeviceId())) {
            Log.error(true, TAG, "device Id not match");
            return srcDevice;
        }
        // 设备状态
        if (!TextUtils.isEmpty(dstDevice.getStatus())) {
            srcDevice.setStatus(dstDevice.getStatus());
        }
        // 设置设备名称
        if (!TextUtils.isEmpty(dstDevice.getDeviceName())) {
            srcDevice.setDeviceName(dstDevice.getDeviceName());
        }
        // 设备房间ID
        if (dstDevice.getRoomId() != null) {
            // roomId is only checked for null, so an empty room id is applied, while an empty
            // status or name is skipped.
            srcDevice.setRoomId(dstDevice.getRoomId());
        }
        // 设备房间名称
        if (!TextUtils.isEmpty(dstDevice.getRoomName())) {
            srcDevice.setRoomName(dstDevice.getRoomName());
        }

        List<ServiceEntity> srcServices = null;
        if (dstDevice.getServices() != null) {
            srcServices = new ArrayList<>(dstDevice.getServices());
        }
        // An absent or empty reported service list ends the update after the scalar fields and
        // keeps the current services.
        if (srcServices == null || srcServices.isEmpty()) {
            return srcDevice;
        }

        List<ServiceEntity> localServices = srcDevice.getServices();
        // 本地服务为空，直接更新为上报数据
        if (localServices == null) {
            // Only a null local list takes the copy directly. An empty one goes through
            // mergeServices, which appends every reported entry that has an id and data and drops
            // the rest.
            srcDevice.setServices(srcServices);
        } else {
            // 本地服务和上报数据都不为空，进行合并
            List<ServiceEntity> mergedData = mergeServices(localServices, srcServices);
            if (mergedData != null) {
                srcDevice.setServices(mergedData);
            }
        }
        return srcDevice;
    }

    /**
     * 判断设备是否属于华为中继器
     *
     * @param phoneDeviceType phoneDeviceType
     * @param muticastMac muticastMac
     * @return isHuawei Repeter
     */
    public static boolean isHuaweiRepeter(String phoneDeviceType, String muticastMac) {
        // True only when phoneDeviceType is "002" and muticastMac is "001" or "002". For example,
        // ("002", "001") is true and ("001", "001") is false.
        if (phoneDeviceType != null && muticastMac != null && TextUtils.equals(phoneDeviceType, HUAWEI_REPEATER_TYPE)) {
            return TextUtils.equals(muticastMac, ROUTER_CODE) || TextUtils.equals(muticastMac, REPEATER_CODE);
        }
        return false;
    }

    /**
     * 判断设备的e2eCtrlState服务是否开启
     *
     * @param aiLifeDeviceEntity 设备对象
     * @return 设备的e2eCtrlState服务是否开启
     */
    public static boolean isOpenSecurityGuard(HiLinkDeviceEntity aiLifeDeviceEntity) {
        if (aiLifeDeviceEntity == null) {
            return false;
        }
        // 获取设备下的服务
        List<ServiceEntity> securityGuardServices = aiLifeDeviceEntity.getServices();
        if (securityGuardServices == null || securityGuardServices.isEmpty()) {
            return false;
        }
        boolean isOpenSecurityGuard = false;
        // The first e2eCtrlState entry whose data yields 1 for key "on" decides the result, with
        // -1 passed as the fallback. An entry that reads anything else does not stop the search
        // for a later one.
        for (ServiceEntity securityGuardService : securityGuardServices) {
            if (securityGuardService == null) {
                continue;
            }
            // 对e2eCtrlState的开启状态进行判断
            if (TextUtils.equals(securityGuardService.getServiceId(), E2E_CTRL_STATE_SERVICE_ID)
                && !TextUtils.isEmpty(securityGuardService.getData())
                && JsonUtil.getInt(securityGuardService.getData(), KEY_ON, -1) == VALUE_ON) {
                isOpenSecurityGuard = true;
                break;
            }
        }
        return isOpenSecurityGuard;
    }
}
