/*
 * Fetches the devices bound to a third-party package from the cloud, keeps only those whose
 * product is a custom NFC device or is known to MainHelpStore, and reports them to a callback.
 * doInBackground runs the cloud call and parses the JSON array. It filters the devices, then in
 * order refreshes device profiles, tags hub devices, merges and stores each device in
 * DeviceManager, and records subscription state under the package name in AttachInfoManager.
 * onPostExecute passes the resulting SyncResult to notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.AttachInfoManager;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageDeviceTask extends BaseTask {
    public static final String TAG = "u3c";
    public final String packageName;
    public final BaseCallback<List<HiLinkDeviceEntity>> callback;

    public PackageDeviceTask(String packageName, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        this.packageName = packageName;
        this.callback = callback;
    }

    /**
     * Sets the data source "hubData" on each list device whose id matches a hub device's id, but
     * only when updateTopoType returns 1; any other value leaves the list unchanged. The hub query
     * runs before the empty-list check. Every hub device is compared with every list device, so
     * duplicate ids in the list are all tagged. TextUtils.equals treats two null ids as equal.
     */
    private void markHubDevices(List<HiLinkDeviceEntity> list) {
        Object[] logArgs = new Object[2];
        logArgs[0] = "markHubDevice getTopoType:";
        int topoType = TopoManager.getInstance().updateTopoType();
        logArgs[1] = Integer.valueOf(topoType);
        Log.info(true, TAG, logArgs);
        if (topoType != 1) {
            Log.info(true, TAG, "not cloud and hub");
            return;
        }
        String hubHomeId = HubDeviceManager.getInstance().getHubHomeId();
        List<HiLinkDeviceEntity> hubDevices = HubDeviceManager.getInstance().queryHubDevices(hubHomeId);
        if (list == null || list.isEmpty()) {
            return;
        }
        if (hubDevices == null || hubDevices.isEmpty()) {
            return;
        }
        for (HiLinkDeviceEntity hiLinkDeviceEntity : hubDevices) {
            if (hiLinkDeviceEntity != null) {
                String deviceId = hiLinkDeviceEntity.getDeviceId();
                for (HiLinkDeviceEntity device : list) {
                    if (device != null && TextUtils.equals(deviceId, device.getDeviceId())) {
                        device.setDataSource("hubData");
                    }
                }
            }
        }
    }

    /**
     * Skips null entries; for a non-null entry mergeDevice never returns null, so each one is put
     * into DeviceManager.
     */
    private void saveDevices(List<HiLinkDeviceEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (HiLinkDeviceEntity hiLinkDeviceEntity : list) {
                if (hiLinkDeviceEntity != null) {
                    HiLinkDeviceEntity mergeDevice = mergeDevice(hiLinkDeviceEntity);
                    if (mergeDevice != null) {
                        DeviceManager.getInstance().put(mergeDevice);
                    }
                }
            }
        }
    }

    /**
     * When DeviceManager already holds a device with the same id, only name, status, home id, room
     * name, room id and services are copied onto that stored object, and it is returned. Its other
     * stored fields keep their values. Otherwise the fresh entity itself is returned. Null input
     * returns null.
     */
    public final HiLinkDeviceEntity mergeDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return hiLinkDeviceEntity;
        }
        HiLinkDeviceEntity storedDevice = DeviceManager.getInstance().get(hiLinkDeviceEntity.getDeviceId());
        if (storedDevice == null) {
            return hiLinkDeviceEntity;
        }
        storedDevice.setDeviceName(hiLinkDeviceEntity.getDeviceName());
        storedDevice.setStatus(hiLinkDeviceEntity.getStatus());
        storedDevice.setHomeId(hiLinkDeviceEntity.getHomeId());
        storedDevice.setRoomName(hiLinkDeviceEntity.getRoomName());
        storedDevice.setRoomId(hiLinkDeviceEntity.getRoomId());
        storedDevice.setServices(hiLinkDeviceEntity.getServices());
        return storedDevice;
    }

    /**
     * Does nothing when either the callback or the result is null; otherwise forwards code,
     * message and data unchanged.
     */
    public void notifyResult(SyncResult<List<HiLinkDeviceEntity>> syncResult) {
        if (this.callback != null && syncResult != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<List<HiLinkDeviceEntity>> doInBackground() {
        SyncResult<String> thirdPartyDevices = CloudApi.getThirdPartyDevices(this.packageName);
        // A failed call returns its code and message with no device list.
        if (!thirdPartyDevices.isSuccess()) {
            Log.warn(true, TAG, "GetDeviceWithPackageTask fail:", Integer.valueOf(thirdPartyDevices.getCode()));
            return new SyncResult<>(thirdPartyDevices.getCode(), thirdPartyDevices.getMsg());
        }
        // Even a successful call counts as a data error when its message is "ErrorData", and it
        // yields code -1.
        if (TextUtils.equals(thirdPartyDevices.getMsg(), "ErrorData")) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"GetDeviceWithPackageTask data exception"}, -1, "ErrorData");
        }
        List<HiLinkDeviceEntity> parsedDevices = JsonUtil.parseArray(thirdPartyDevices.getData(), HiLinkDeviceEntity.class);
        // Unparsable or empty data becomes an empty list, so the task still ends with a success
        // result holding no devices.
        List<HiLinkDeviceEntity> devices = parsedDevices == null ? new ArrayList<>() : parsedDevices;
        Log.info(true, TAG, "GetDeviceWithPackageTask, size:", Integer.valueOf(devices.size()));
        ArrayList<HiLinkDeviceEntity> filteredDevices = new ArrayList<>();
        for (HiLinkDeviceEntity hiLinkDeviceEntity : devices) {
            if (hiLinkDeviceEntity == null) {
                Log.warn(true, TAG, "entity is null");
            } else if (CommonLibUtil.isCustomNfcDevice(hiLinkDeviceEntity.getProdId()) || MainHelpStore.getInstance().isExist(hiLinkDeviceEntity.getProdId())) {
                filteredDevices.add(hiLinkDeviceEntity);
            } else {
                Log.warn(true, TAG, "MainHelpStore not exist, productId:", hiLinkDeviceEntity.getProdId());
            }
        }
        // Only the filtered devices reach these steps. The hub tag is set on the entities before
        // saveDevices merges and stores them.
        DeviceConfigManager.getInstance().refreshDeviceProfiles(filteredDevices);
        markHubDevices(filteredDevices);
        saveDevices(filteredDevices);
        saveSubscriptions(filteredDevices);
        Log.info(true, TAG, "GetDeviceWithPackageTask, after main help filter size:", Integer.valueOf(filteredDevices.size()));
        // Code 0 marks success; the returned list is the same object the steps above modified.
        return new SyncResult<>(0, "GetDeviceWithPackageTask success", filteredDevices);
    }

    /**
     * Entries are keyed by device id, so a later entity with a duplicate id replaces the earlier
     * one. Subscribe and registry times fall back to 0 when conversion yields no value. A null or
     * empty list skips the update entirely.
     */
    public final void saveSubscriptions(List<HiLinkDeviceEntity> list) {
        if (list != null && !list.isEmpty()) {
            HashMap<String, AttachInfo.AttachDeviceState> hashMap = new HashMap<>();
            for (HiLinkDeviceEntity hiLinkDeviceEntity : list) {
                if (hiLinkDeviceEntity != null) {
                    AttachInfo.AttachDeviceState attachDeviceState = new AttachInfo.AttachDeviceState();
                    attachDeviceState.deviceId = hiLinkDeviceEntity.getDeviceId();
                    attachDeviceState.subscribeTime = CompatUtil.getLong(hiLinkDeviceEntity.getSubscribeTime(), 0L);
                    attachDeviceState.subscribeStatus = hiLinkDeviceEntity.getSubscribeStatus();
                    attachDeviceState.registryTime = CompatUtil.getLong(hiLinkDeviceEntity.getRegistryTime(), 0L);
                    hashMap.put(hiLinkDeviceEntity.getDeviceId(), attachDeviceState);
                }
            }
            AttachInfo attachInfo = new AttachInfo();
            attachInfo.id = this.packageName;
            attachInfo.attachDevices = hashMap;
            AttachInfoManager.getInstance().update(attachInfo);
        }
    }

    @Override
    public void onPostExecute(Object syncResult) {
        notifyResult((SyncResult) syncResult);
    }
}
