/*
 * Fetches device information asynchronously with retries, caches the result in a static field and
 * reports a device id to the caller. fetchDeviceInfo clears the cache and starts a ParallelTask
 * whose result goes to onDeviceInfoResult. That step retries, reports the plain device id, or
 * resolves an encoded id through queryRealDevId, which lists devices and lets matchRealDevId
 * compare SN hashes. supportsRegisterType and canRegister read the cache, so they see data only
 * after a fetch has delivered a model with smart device info.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.DeviceInfoResponseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.WlanModeCapEntityModel;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfoHelper {
    public static final String TAG = DeviceInfoHelper.class.getSimpleName();

    public static final int MAX_RETRY_COUNT = 8;

    public static DeviceInfoResponseEntityModel cachedDeviceInfo;

    public static void onDeviceInfoResult(int retryCount, BaseCallback callback, int code, String message,
                                           BaseEntityModel baseEntityModel) {
        // 失败且仍有重试次数时重新查询
        if (code != 0 && retryCount > 0) {
            fetchDeviceInfo(callback, retryCount - 1);
            return;
        }
        // Reached on success or once retries run out, so a failed last attempt still goes through
        // these checks.
        if (!(baseEntityModel instanceof DeviceInfoResponseEntityModel)) {
            callback.onResult(-1, "baseEntityModel invalid", null);
            return;
        }
        DeviceInfoResponseEntityModel deviceInfoModel = (DeviceInfoResponseEntityModel) baseEntityModel;
        // Without smart device info the callback is never invoked, and the cache stays null as
        // cleared by fetchDeviceInfo.
        if (deviceInfoModel.getSmartDeviceInfo() == null) {
            return;
        }
        cachedDeviceInfo = deviceInfoModel;
        // A plain device id takes precedence; it is passed as the callback's second argument with
        // 3 as the third.
        if (!TextUtils.isEmpty(deviceInfoModel.getSmartDeviceInfo().getDeviceId())) {
            callback.onResult(code, deviceInfoModel.getSmartDeviceInfo().getDeviceId(), 3);
            return;
        }
        // If both ids are empty, no callback is made.
        if (!TextUtils.isEmpty(deviceInfoModel.getSmartDeviceInfo().getEnDeviceId())) {
            queryRealDevId(deviceInfoModel.getSmartDeviceInfo().getEnDeviceId(),
                    (code1, message1, data) -> notifyResult(callback, 3, code1,
                            message1, data));
        }
    }

    /**
     * Drops message and reorders the values: data becomes the callback's second argument and
     * domainType its third, matching the direct device id report above.
     */
    public static void notifyResult(BaseCallback callback, int domainType, int code, String message, String data) {
        callback.onResult(code, data, domainType);
    }

    public static void matchRealDevId(BaseCallback<String> callback, String enDevId, int code, String message,
                                       List<HiLinkDeviceEntity> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            callback.onResult(-1, "dataList is empty", "");
            return;
        }
        // Stops at the first match; if no entity matches, the callback is never invoked.
        for (HiLinkDeviceEntity deviceEntity : dataList) {
            if (deviceEntity == null || deviceEntity.getDeviceId().isEmpty()) {
                continue;
            }
            String sn = deviceEntity.getDeviceId();
            // Matches when the hash text from index 8 onward equals enDevId upper-cased with
            // English rules, so a match requires that part of the hash to contain no lower-case
            // letters.
            if (CommonLibUtil.sha256ForSn(sn).substring(8).equals(enDevId.toUpperCase(Locale.ENGLISH))) {
                callback.onResult(0, "getRealDevId Success", deviceEntity.getDeviceId());
                Log.info(true, TAG, "getRealDevId() success");
                break;
            }
        }
    }

    /**
     * 根据SN的sha256值查找与enDevId对应的真实设备id
     *
     * @param enDevId enDevId
     * @param callback callback
     */
    public static void queryRealDevId(String enDevId, BaseCallback<String> callback) {
        if (TextUtils.isEmpty(enDevId)) {
            callback.onResult(-1, "enDevId is Empty", "");
            return;
        }

        // Passes an empty list as the first argument and hands the returned device list to
        // matchRealDevId.
        DeviceMgrOpenApi.getDevices(Collections.emptyList(),
                (code, message, dataList) -> matchRealDevId(callback, enDevId, code, message, dataList));
    }

    /**
     * 获取设备信息然后回调
     *
     * @param callback callback
     * @param retryCount retry count
     */
    @SuppressWarnings("unchecked")
    public static void fetchDeviceInfo(final BaseCallback<Object> callback, int retryCount) {
        if (callback == null) {
            return;
        }
        // Cleared before each fetch, so supportsRegisterType reports false until a new result with
        // smart device info arrives.
        cachedDeviceInfo = null;
        BaseCallback<BaseEntityModel> deviceInfoCallback = (code, message, baseEntityModel) ->
                onDeviceInfoResult(retryCount, callback, code, message, baseEntityModel);
        // retryCount is captured by the callback; for example retryCount 2 allows up to three
        // queries, and each failure calls this method again with one less.
        new ParallelTask(deviceInfoCallback).executeParallel();
    }

    /**
     * True only when NetworkCheckManager's result code is 1 and the cached capabilities do not
     * report register-type support; with no cache, the network check alone decides.
     */
    public static boolean canRegister() {
        if (NetworkCheckManager.getInstance().getResultCode() != 1) {
            return false;
        }
        return !supportsRegisterType();
    }

    /**
     * supportsRegisterType
     *
     * @return support register:true, unsupported register:false
     */
    public static boolean supportsRegisterType() {
        if (cachedDeviceInfo == null) {
            return false;
        }
        WlanModeCapEntityModel wlanModeCapEntityModel = cachedDeviceInfo.getWlanModeCapEntityModel();
        if (wlanModeCapEntityModel == null) {
            return false;
        }
        // Only the value 1 counts as support.
        boolean firstSupportRegister = wlanModeCapEntityModel.getIsSupportRegType() == 1;
        Log.info(true, TAG, "support register :", firstSupportRegister);
        return firstSupportRegister;
    }
}
