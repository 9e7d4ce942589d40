/*
 * Loads a home's or user's device list from the cloud and passes the outcome to an optional
 * callback. In the default cloud environment doInBackground uses NfcCloudApi.queryDevices.
 * Otherwise it needs an access token and homeId, calls CloudApiRequests.getDevices, and can fall
 * back to the local DeviceManager cache on failure. On success filterAndSaveDevices puts only
 * recognised products into UserDeviceCache, but the caller still gets the full JSON string.
 * onPostExecute delivers the result through notifyCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

public class FetchDevicesTask extends BaseTask {
    public static final String LOG_TAG = FetchDevicesTask.class.getSimpleName() + "-da";

    public String homeId;

    public BaseCallback<Object> callback;

    public FetchDevicesTask(String homeId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    private SyncResult<Object> queryDevicesFromCloud() {
        // The token is checked before homeId; each failure returns code -1 with its own message.
        if (TextUtils.isEmpty(DeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, LOG_TAG, new Object[]{"at is invalid"},
                    -1, "at is invalid");
        }

        if (TextUtils.isEmpty(homeId)) {
            return WarningSyncResultFactory.createResult(true, LOG_TAG, new Object[]{"homeId is invalid"},
                    -1, "homeId is invalid");
        }
        SyncResult<String> getAllDeviceFromCloudResult = CloudApiRequests.getDevices(homeId);
        if (getAllDeviceFromCloudResult == null) {
            return new SyncResult<Object>(-1, "result is null");
        }

        // A failed request is not returned as is: getDevicesFromLocalCache may turn it into a
        // success built from cached devices.
        if (!getAllDeviceFromCloudResult.isSuccess()) {
            return getDevicesFromLocalCache(getAllDeviceFromCloudResult);
        } else {
            // Only the cache gets the filtered list; the returned data below is the unfiltered
            // cloud JSON.
            filterAndSaveDevices(getAllDeviceFromCloudResult.getData());

            return new SyncResult<>(
                    0,
                    "getAllDeviceFromCloud success",
                    getAllDeviceFromCloudResult.getData());
        }
    }

    private void filterAndSaveDevices(String jsonStr) {
        // An unparsable or null payload is treated as an empty list, so refreshDevices is still
        // called, with no devices.
        List<HiLinkDeviceEntity> devices = JsonUtil.parseArray(jsonStr, HiLinkDeviceEntity.class);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        Log.info(true, LOG_TAG,
                new Object[]{"getAllDeviceFromCloud, size:", devices.size()});

        List<HiLinkDeviceEntity> targetDevice = new ArrayList<HiLinkDeviceEntity>();
        // Example: entries [null, a custom NFC product, a product MainHelpStore lacks] give a
        // one-device list; the null and the unknown product are only logged.
        for (HiLinkDeviceEntity device : devices) {
            if (device == null) {
                Log.warn(true, LOG_TAG, new Object[]{"entity is null"});
            } else if (CommonLibUtil.isCustomNfcDevice(device.getProdId())
                    || MainHelpStore.getInstance().isExist(device.getProdId())) {
                targetDevice.add(device);
            } else {
                Log.warn(true, LOG_TAG,
                        new Object[]{"MainHelpStore not exist, productId:",
                                device.getProdId()});
            }
        }

        UserDeviceCache.getInstance().refreshDevices(targetDevice);
        Log.info(true, LOG_TAG, new Object[]{"getAllDeviceFromCloud, after main help filter size:",
                targetDevice.size()});
    }

    private SyncResult<Object> queryAllDevicesFromCloud() {
        // Unlike queryDevicesFromCloud, there are no token or homeId checks and no fallback to the
        // local cache: a failure returns the cloud code and message.
        SyncResult<String> getAllDeviceFromCloudResult = NfcCloudApi.queryDevices();
        if (getAllDeviceFromCloudResult == null) {
            return new SyncResult<Object>(-1, "result is null");
        }

        if (!getAllDeviceFromCloudResult.isSuccess()) {
            return new SyncResult<>(
                    getAllDeviceFromCloudResult.getCode(),
                    getAllDeviceFromCloudResult.getMsg());
        } else {
            filterAndSaveDevices(getAllDeviceFromCloudResult.getData());

            return new SyncResult<>(
                    0,
                    "getAllDeviceFromCloud success",
                    getAllDeviceFromCloudResult.getData());
        }
    }

    public void notifyCallback(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // The environment alone decides which of the two query paths runs.
        if (CloudEnvUtil.isDefaultCloudEnv()) {
            return queryAllDevicesFromCloud();
        }
        return queryDevicesFromCloud();
    }

    /**
     * The caller has already checked that updateServiceResult is not null.
     */
    public final SyncResult<Object> getDevicesFromLocalCache(SyncResult<String> updateServiceResult) {
        // For code 200201 the devices of this home are taken from the local cache.
        if (updateServiceResult.getCode() == 200201) {
            List<HiLinkDeviceEntity> deviceList = DeviceManager.getInstance().get();
            List<HiLinkDeviceEntity> needUpdate = new ArrayList<>();
            for (HiLinkDeviceEntity device : deviceList) {
                // Only cached devices whose home id equals this task's homeId are kept; the null
                // check skips empty entries.
                if (device != null && TextUtils.equals(this.homeId, device.getHomeId())) {
                    needUpdate.add(device);
                }
            }
            Log.info(true, LOG_TAG,
                    new Object[]{"getAllDeviceFromCloud deviceAdd use local cache ",
                            needUpdate.size()});
            // The cached subset is serialised to JSON so the callback gets the same shape of data
            // as a cloud success.
            return new SyncResult<>(0, "getAllDeviceFromCloud deviceAdd use local cache",
                    JsonUtil.toJsonString(needUpdate));
        } else {
            // Any other code passes through with its message and no data.
            return new SyncResult<Object>(
                    updateServiceResult.getCode(), updateServiceResult.getMsg());
        }
    }

    @Override
    public void onPostExecute(Object result) {
        notifyCallback((SyncResult<Object>) result);
    }
}
