/*
 * Keeps this device's credential data in step with the HMS login state through one shared
 * instance. init subscribes to HMS login updates, and each successful update stores the access
 * token and uid and sets mIsConnectedHms. A sync request picks the main or public path by device
 * role and runs the cloud request on a thread pool. handleCredentialResult parses the returned
 * JSON user list into DeviceProfileManager, or clears the profile when the list is empty. Auth
 * error codes lead to onAuthExpiry, which reconnects HMS and syncs again once the subscription
 * reports success.
 */
package com.huawei.hilink.framework.credential;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.credential.callback.CommonCallback;
import com.huawei.hilink.framework.credential.common.CredentialCloudApi;
import com.huawei.hilink.framework.credential.entity.DeviceUsersEntity;
import com.huawei.hilink.framework.credential.manager.DeviceProfileManager;
import com.huawei.hilink.framework.credential.util.CredentialUtil;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.SingletonListUtil;

/**
 * 此类提供凭证相关操作的外部接口
 *
 */
public class CredentialManager {
    public static final String TAG = "CredentialManager";

    /**
     * 授权失效间隔
     */
    public static final int AUTH_EXPIRY_INTERVAL = 10 * 1000;

    /**
     * HMS接口回调
     */
    public CommonCallback mCallback;

    /**
     * 是否登录Hms
     */
    public boolean mIsConnectedHms = false;

    /**
     * 最新一次授权失效时间
     */
    public long mLastAuthExpiryTime = 0;

    /**
     * 用户ID
     */
    public String mAccountId;

    /**
     * Holder class: INSTANCE is built when this class is first initialized, which is on the first
     * getInstance call.
     */
    public static class SingleInstance {
        public static final CredentialManager INSTANCE = new CredentialManager();

        public static CredentialManager get() {
            return INSTANCE;
        }
    }

    private CredentialManager() {
    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static CredentialManager getInstance() {
        return SingleInstance.get();
    }


    /**
     * 同步凭证，需要在登录Hms成功后调用
     */
    public void syncCredential() {
        Log.info(true, TAG, "syncCredential");
        // getSwitchStatus returns true, so the role check below always runs.
        if (getSwitchStatus()) {
            Log.info(true, TAG, "syncCredential start");
            // Main role is checked first, so a device that is both main and public takes only the
            // main path; a device with neither role does nothing.
            if (CredentialUtil.isMainDevice()) {
                syncMainCredential();
            } else if (CredentialUtil.isPublicDevice()) {
                syncPublicCredential();
            }
        }
    }

    /**
     * 同步凭证，需要在登录Hms成功后调用
     *
     * @param isMainDevice 是否主设备
     */
    public void syncCredential(boolean isMainDevice) {
        // Unlike the no-argument overload, this one needs an HMS login first; without it, it only
        // starts a connect, and onHmsLoginUpdate just sets the flag, so the caller has to sync
        // again later.
        if (!mIsConnectedHms) {
            HmsLoginManager.getInstance().connect();
            Log.info(true, TAG, "mIsConnectedHms return");
            return;
        }
        if (getSwitchStatus()) {
            Log.info(true, TAG, "syncCredential start");
            if (isMainDevice) {
                syncMainCredential();
            } else {
                syncPublicCredential();
            }
        }
    }

    /**
     * Called when DeviceProfileManager finishes; maps isOk to 0 or -1 and ignores failedDeviceId,
     * after releasing the profile connection.
     */
    public static void onProfileSynced(CommonCallback callback, boolean isOk, List<?> failedDeviceId) {
        Log.info(TAG, "saveToDp device");
        DeviceProfileManager.getInstance().disconnect();
        if (callback != null) {
            callback.onResult(isOk ? 0 : -1, "sync", null);
        }
    }

    /**
     * 查询当前环境开关状态
     *
     * @return 开关状态
     */
    public boolean getSwitchStatus() {
        return true;
    }

    /**
     * Drops null entries and the entry whose userId equals DeviceEnvironment.getConfigValue(),
     * e.g. [A, null, B] with B matching gives [A]; a null userList throws NullPointerException in
     * the loop.
     */
    public final List<DeviceUsersEntity> filterCurrentUser(List<DeviceUsersEntity> userList) {
        List<DeviceUsersEntity> filterList = new ArrayList<>(10);
        for (DeviceUsersEntity usersEntity : userList) {
            if (usersEntity == null) {
                continue;
            }
            if (TextUtils.equals(usersEntity.getUserId(), DeviceEnvironment.getConfigValue())) {
                continue;
            }
            filterList.add(usersEntity);
        }
        return filterList;
    }

    /**
     * 获取用户全量profile值
     */
    public final void fetchDefaultDevicesProfile() {
        // Asks for the profile of the single id "default_trust_domain" rather than a list of real
        // device ids.
        List<String> deviceIdList = SingletonListUtil.singletonArrayList("default_trust_domain");
        DeviceProfileManager.getInstance().getDevicesProfile(false, deviceIdList, null);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        Log.info(true, TAG, "init");
        if (context == null) {
            Log.warn(true, TAG, "init context is null");
            return;
        }
        // The singleton keeps only the application context, not the caller's context.
        Context appContext = context.getApplicationContext();
        HmsLoginManager.getInstance().init(appContext);
        HmsLoginManager.getInstance().subscribeUpdate((result, desc, info) -> onHmsLoginUpdate(result, desc, info));
    }

    public final void onHmsLoginUpdate(int result, String desc, HmsLoginInfo info) {
        Log.info(true, TAG, "subscribeUpdate result = ", result);
        // Only result 0 with a non-null info counts as a login; an empty token skips storing but
        // still sets the flag and notifies.
        if (result == 0 && info != null) {
            String token = info.getAccessToken();
            if (!TextUtils.isEmpty(token)) {
                Log.info(true, TAG, "update token userId = ", CommonLibUtil.fuzzyData(info.getUid()));
                DeviceEnvironment.setSessionId(token);
                DeviceEnvironment.userId = info.getUid();
                HwIotSdk.setAccessToken(token);
            }
            if (!mIsConnectedHms) {
                mIsConnectedHms = true;
                Log.info(true, TAG, "subscribeUpdate success syncCredential");
            }
            // mCallback is whatever subscribeHms stored last; it stays set and is called on every
            // later successful update.
            if (mCallback != null) {
                mCallback.onResult(0, "hms login", null);
            }
        } else {
            Log.warn(true, TAG, "Subscribe loginHms, fail");
        }
    }

    public final void onHmsSubscribeResult(int result, String desc, Object data) {
        Log.info(true, TAG, "onAuthExpiry subscribeHms result = ", result);
        // Uses the no-argument overload, which does not check mIsConnectedHms.
        if (result == 0) {
            syncCredential();
        }
    }

    public final void syncMainCredential() {
        Log.info(true, TAG, "syncCredentialMain");
        // Checked again because syncCredential(boolean) calls this without checking the device
        // role.
        if (!CredentialUtil.isMainDevice()) {
            Log.warn(true, TAG, "is not MainDevice");
            return;
        }
        // The cloud request runs on the pool; its result comes back through
        // onMainDeviceCredential.
        ThreadPoolUtil.execute(this::requestMainDeviceCredential);
    }

    public final void requestMainDeviceCredential() {
        CredentialCloudApi.getInstance().getMainDeviceCredential((result, desc, data) ->
                onMainDeviceCredential(result, desc, data));
    }

    public final void onMainDeviceCredential(int result, String desc, Object data) {
        // The main path has no caller callback, so results only update the profile.
        handleCredentialResult(result, data, null);
    }

    public final void syncPublicCredential() {
        Log.info(true, TAG, "syncCredentialPublic");
        // An empty push id makes syncCredentialPublic fail; with no callback passed, only a
        // warning is logged.
        String deviceId = DeviceMgrOpenApi.getPushDeviceId();
        syncCredentialPublic(deviceId, null);
    }

    public final void onPublicDeviceCredential(CommonCallback callback, int result, String desc, Object data) {
        handleCredentialResult(result, data, callback);
    }

    /**
     * 向Hms服务登录
     *
     * @param callback 回调
     */
    public void subscribeHms(CommonCallback callback) {
        Log.info(true, TAG, "subscribeHms");
        // Replaces any earlier callback; only the latest caller is notified of login updates.
        mCallback = callback;
        HmsLoginManager.getInstance().connect();
    }

    /**
     * 授权失效时调用，通知凭证更新
     */
    public void onAuthExpiry() {
        Log.info(true, TAG, "onAuthExpiry");
        // Throttle: with the last refresh at 1000 ms, a call at 8000 ms (7000 < 10000) returns,
        // while one at 11000 ms goes on; the initial 0 lets the first call through.
        if (System.currentTimeMillis() - mLastAuthExpiryTime < AUTH_EXPIRY_INTERVAL) {
            Log.info(true, TAG, "onAuthExpiry, too fast");
            return;
        }
        // The time is stored before the privacy check, so a call rejected there still starts the
        // ten-second window.
        mLastAuthExpiryTime = System.currentTimeMillis();
        Log.info(true, TAG, "onAuthExpiry, refresh");
        if (!CredentialUtil.isPrivacySigned()) {
            Log.warn(true, TAG, "oobe is not sign ");
            return;
        }
        // Once HMS reports success, onHmsSubscribeResult runs the role-based sync again.
        subscribeHms(this::onHmsSubscribeResult);
    }

    /**
     * 同步一次公共设备凭证，需要在登录Hms后调用
     *
     * @param deviceId 要刷新凭证对应的deviceId
     * @param callback 通知刷新结果回调函数
     */
    public void syncCredentialPublic(String deviceId, CommonCallback callback) {
        Log.info(true, TAG, "syncCredentialPublic deviceId = ", CommonLibUtil.fuzzyData(deviceId));
        // Role and id are checked before login, and the callback gets -1 for either failure.
        if (!CredentialUtil.isPublicDevice() || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "syncCredentialPublic fail");
            if (callback != null) {
                callback.onResult(-1, "param error", null);
            }
            return;
        }
        // Here the callback gets 0 with "hms connect" though no sync ran, and the request is not
        // kept for a retry.
        if (!mIsConnectedHms) {
            HmsLoginManager.getInstance().connect();
            if (callback != null) {
                callback.onResult(0, "hms connect", null);
            }
            Log.warn(true, TAG, "mIsConnectedHms false return");
            return;
        }
        // The lambda carries deviceId and callback to the worker thread and then into
        // handleCredentialResult.
        ThreadPoolUtil.execute(() -> requestPublicDeviceCredential(deviceId, callback));
    }

    public final void requestPublicDeviceCredential(String deviceId, CommonCallback callback) {
        CredentialCloudApi.getInstance().getPublicDeviceCredential(deviceId,
                (result, desc, data) -> onPublicDeviceCredential(callback, result, desc, data));
    }

    public final void handleCredentialResult(int result, Object data, CommonCallback callback) {
        if (result == 0) {
            Log.info(TAG, "saveToDp start");
            // When data is not a String, handling ends here: no profile change and no callback.
            if (!(data instanceof String)) {
                return;
            }
            List<DeviceUsersEntity> devicesEntityList = JsonUtil.parseArray((String) data,
                    DeviceUsersEntity.class);
            Log.info(TAG, "saveToDp devicesEntityList = ", devicesEntityList);
            // A null or empty list clears stored profile info and reports 0 to the callback.
            if (devicesEntityList != null && devicesEntityList.size() > 0) {
                Log.info(TAG, "saveToDp devicesEntityList size = ", devicesEntityList.size());
                // Filtering runs first; if it removes every entry, an empty list is still passed
                // to syncDeviceProfileData.
                DeviceProfileManager.getInstance().syncDeviceProfileData(
                        filterCurrentUser(devicesEntityList),
                        (isSuccess, devicesList) -> onProfileSynced(callback, isSuccess, devicesList));
            } else {
                Log.info(TAG, "saveToDp devicesEntityList null");
                DeviceProfileManager.getInstance().clearProfileInfo();
                if (callback != null) {
                    callback.onResult(0, "sync", null);
                }
            }
        } else {
            // The callback gets the cloud error code unchanged before any refresh, and the refresh
            // below still goes through onAuthExpiry's ten-second throttle.
            Log.warn(true, TAG, "syncCredential fail errorCode = ", result);
            if (callback != null) {
                callback.onResult(result, "sync", null);
            }
            // 鉴权类错误码，触发授权刷新
            if (result == 200201 || result == 401 || result == 400000021) {
                onAuthExpiry();
            }
        }
    }
}
