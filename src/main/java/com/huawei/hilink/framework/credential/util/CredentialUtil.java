/*
 * Turns cloud device-user lists into two authorization maps, reads the local device's UDID and
 * builds a local DeviceProfile from it, and wraps device-environment checks. getCharacteristicData
 * walks each user entry and each of its devices, and feeds every device to putDeviceInfo. That
 * fills a map from home id to user ids, seeded with the local config user id, and a map from user
 * id to per-device attribute maps. All collected device ids are also saved to shared preferences
 * as a JSON list before the listener receives both maps.
 */
package com.huawei.hilink.framework.credential.util;

import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.hilink.framework.credential.callback.CharacteristicsCallback;
import com.huawei.hilink.framework.credential.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.credential.entity.DeviceUsersEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.openapi.UserManager;
import com.huawei.profile.profile.DeviceProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;

/**
 * class CredentialUtil
 *
 */
public class CredentialUtil {
    public static final String TAG = "CredentialUtil";


    /**
     * put device info
     *
     * @param homeUsersAuthMap homeUsersAuthMap
     * @param devUserArrayMap devUserArrayMap
     * @param userId userId
     * @param homeId homeId
     * @param entity entity
     */
    public static void putDeviceInfo(Map<String, List<String>> homeUsersAuthMap,
        Map<String, List<Map<String, String>>> devUserArrayMap, String userId, String homeId,
        DeviceInfoEntity entity) {
        // The whole device is skipped when the home id, device id or UDID is empty; userId is not
        // checked here, so the caller filters it.
        if (TextUtils.isEmpty(homeId) || entity == null || TextUtils.isEmpty(entity.getDevId()) ||
            TextUtils.isEmpty(entity.getUdid())) {
            Log.warn(true, TAG, "device sub data error");
            return;
        }
        // Devices are appended with no duplicate check, so the same device listed twice appears
        // twice for that user.
        List<Map<String, String>> devOfUser = devUserArrayMap.get(userId);// 单个用户
        if (devOfUser == null) {
            devOfUser = new ArrayList<>(10);
        }
        Map<String, String> devAuth = new HashMap<>();
        devAuth.put("deviceId", entity.getDevId());
        devAuth.put("devType", entity.getDevType());
        devAuth.put("udid", entity.getUdid());
        devOfUser.add(devAuth);
        devUserArrayMap.put(userId, devOfUser);

        List<String> userIdArray = homeUsersAuthMap.get(homeId);
        if (userIdArray == null) {
            userIdArray = new ArrayList<>(10);
            // The first user list created for a home is seeded with the local device's config user
            // id before any cloud user.
            String localDevUserId = DeviceEnvironment.getConfigValue();
            Log.info(true, TAG, "local device userId = ", CommonLibUtil.fuzzyData(localDevUserId));
            userIdArray.add(localDevUserId);
        }
        // For example, users u1 then u2 in home H with local id L give H → [L, u1, u2], and a
        // repeat of u1 is not added again.
        if (!userIdArray.contains(userId)) {
            userIdArray.add(userId);
        }
        homeUsersAuthMap.put(homeId, userIdArray);
    }

    /**
     * checkExistDeviceProfiler
     *
     * @param listDeviceProfile listDeviceProfile
     * @return checkExistDeviceProfiler
     */
    public static boolean checkExistDeviceProfiler(List<DeviceProfile> listDeviceProfile) {
        // Null profiles, and profiles without properties, are skipped even if their id matches.
        // The result is true as soon as one profile id equals the local UDID.
        if (listDeviceProfile != null && listDeviceProfile.size() > 0) {
            String localDevUdId = getCurrentDeviceId();
            for (DeviceProfile item : listDeviceProfile) {
                if (item == null || item.getProperties() == null) {
                    continue;
                }
                if (TextUtils.equals(item.getId(), localDevUdId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * GetCharacteristicData
     *
     * @param cloudData cloudData
     * @param listener  listener
     */
    public static void getCharacteristicData(List<DeviceUsersEntity> cloudData, CharacteristicsCallback listener) {
        // For null or empty input, the listener gets (null, null) and nothing is written to
        // preferences.
        if (cloudData == null || cloudData.size() <= 0) {
            if (listener != null) {
                listener.onResult(null, null);
            }
            Log.info(true, TAG, "cloudData null");
            return;
        }

        Map<String, List<String>> homeUsersAuthMap = new HashMap<>(10);
        Map<String, List<Map<String, String>>> devUserArrayMap = new HashMap<>(10);
        List<String> deviceIdArray = new ArrayList<>(10);

        for (int index = 0; index < cloudData.size(); index++) {
            DeviceUsersEntity entity = cloudData.get(index);
            // User entries without devices or without a user id are skipped and contribute
            // nothing.
            if (entity == null || entity.getDeviceInfoList() == null || entity.getDeviceInfoList().size() <= 0) {
                Log.error(true, TAG, "entity or entity.getUserAuthDevInfo null");
                continue;
            }

            String userId = entity.getUserId();
            if (TextUtils.isEmpty(userId)) {
                Log.info(true, TAG, "userId null");
                continue;
            }
            String homeId = entity.getHomeId();
            List<DeviceInfoEntity> devAuthList = entity.getDeviceInfoList();
            for (int idx = 0; idx < devAuthList.size(); idx++) {
                DeviceInfoEntity devInfo = devAuthList.get(idx);
                if (devInfo == null) {
                    Log.warn(true, TAG, "isNeedPut false");
                    continue;
                }
                // Device ids are collected before putDeviceInfo validates the device, so an id
                // whose UDID is empty is still saved to preferences.
                if (!TextUtils.isEmpty(devInfo.getDevId())) {
                    deviceIdArray.add(devInfo.getDevId());
                }
                // When the user entry has no home id, each device's own home id is used instead,
                // so devices of one user can land in different homes.
                if (TextUtils.isEmpty(entity.getHomeId())) {
                    homeId = devInfo.getHomeId();
                }
                putDeviceInfo(homeUsersAuthMap, devUserArrayMap, userId, homeId, devInfo);
            }
        }
        // Saved even when the listener is null and even when the list is empty.
        SharedPreferencesUtil.setString("home_vision_device_list_key", JsonUtil.toJsonString(deviceIdArray));
        if (listener != null) {
            listener.onResult(homeUsersAuthMap, devUserArrayMap);
        }
    }

    /**
     * getCurrentDeviceId
     *
     * @return String
     */
    public static String getCurrentDeviceId() {
        String localDevUdId = "";
        try {
            // On platforms without this method, the NoSuchMethodError is caught and the empty
            // default remains.
            localDevUdId = BuildEx.getHarmonyUDID();
        } catch (NoSuchMethodError error) {
            Log.error(true, TAG, "getHarmonyUDID error");
        }
        Log.info(true, TAG, "local device = ", CommonLibUtil.fuzzyData(localDevUdId));

        // Normalizes a null UDID to an empty string, so callers only need an emptiness check.
        if (!TextUtils.isEmpty(localDevUdId)) {
            return localDevUdId;
        }
        return "";
    }

    /**
     * getDeviceProfile
     *
     * @return DeviceProfile
     */
    public static DeviceProfile getDeviceProfile() {
        String localDevUdId = getCurrentDeviceId();
        // Without a UDID, no profile is built and null is returned.
        if (TextUtils.isEmpty(localDevUdId)) {
            Log.error(true, TAG, "BuildEx.getHarmonyUDID null");
            return null;
        }
        DeviceProfile profile = new DeviceProfile();
        // The profile is marked as needing neither cloud nor near-field. Its id, "udid" and
        // "deviceId" all hold the same local UDID.
        profile.setNeedCloud(false);
        profile.setNeedNearField(false);
        profile.setId(localDevUdId);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("udid", localDevUdId);
        extras.put("deviceId", localDevUdId);
        extras.put("uid", UserManager.getInstance().getUid());
        extras.put("putFrom", "harmonyShare");
        profile.setProperties(extras);
        return profile;
    }


    /**
     * 判断是否是主设备
     *
     * @return 是主设备返回true，否则返回false
     */
    public static boolean isMainDevice() {
        // True for phones and for tablets that the environment flags as having no home.
        return DeviceEnvironment.isPhoneDevice() || DeviceEnvironment.isTabletNoHome();
    }

    /**
     * 判断是否已签署隐私声明
     *
     * @return 已签署隐私声明返回true，否则返回false
     */
    public static boolean isPrivacySigned() {
        return DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false);
    }

    /**
     * 判断是否是智慧屏自身设备
     *
     * @return 是智慧屏自身设备返回true，否则返回false
     */
    public static boolean isPublicDevice() {
        return DeviceEnvironment.isHomeVision();
    }
}
