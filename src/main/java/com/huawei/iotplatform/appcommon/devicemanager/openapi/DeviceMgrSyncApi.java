/*
 * Blocking versions of the cloud-device and home queries. Each method builds a task, runs
 * executeSync and unwraps the SyncResult. In both methods a missing result, a failed result or
 * null data is logged under LOG_TAG and answered with CompatUtil.emptyList(). Callers therefore
 * cannot tell a failure from an account with no devices or homes.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

import unnamed.CloudDeviceListTask;
import unnamed.GetHomesTask;

public class DeviceMgrSyncApi {
    public static final String LOG_TAG = "DeviceMgrSyncApi";

    public static List<HiLinkDeviceEntity> getCloudDevices() {
        // Built with an empty list and a null second argument, then run with executeSync instead
        // of being given a callback.
        SyncResult<List<HiLinkDeviceEntity>> resultEntity = new CloudDeviceListTask(CompatUtil.emptyList(), null).executeSync();
        if (resultEntity == null) {
            Log.warn(true, LOG_TAG, "getCloudDevices fail, no result");
        } else if (!resultEntity.isSuccess()) {
            // Logs the result's code and message, then falls through to the empty-list return.
            Log.warn(true, LOG_TAG, "getCloudDevices fail : ", resultEntity.getCode(), ", ", resultEntity.getMsg());
        } else {
            List<HiLinkDeviceEntity> deviceEntities = resultEntity.getData();
            if (deviceEntities != null) {
                return deviceEntities;
            } else {
                Log.warn(true, LOG_TAG, "getCloudDevices, deviceEntities is null");
            }
        }
        // Reached by every failure branch above.
        return CompatUtil.emptyList();
    }

    public static List<HomeInfoEntity> getHomes() {
        // Same unwrap sequence as getCloudDevices, with a null task argument.
        SyncResult<List<HomeInfoEntity>> resultEntity = new GetHomesTask(null).executeSync();
        if (resultEntity == null) {
            Log.warn(true, LOG_TAG, "getHomes fail, no result");
        } else if (!resultEntity.isSuccess()) {
            Log.warn(true, LOG_TAG, "getHomes fail : ", resultEntity.getCode(), ", ", resultEntity.getMsg());
        } else {
            List<HomeInfoEntity> homeInfoEntities = resultEntity.getData();
            if (homeInfoEntities != null) {
                return homeInfoEntities;
            } else {
                Log.warn(true, LOG_TAG, "getHomes, homeInfoEntities is null");
            }
        }
        return CompatUtil.emptyList();
    }
}
