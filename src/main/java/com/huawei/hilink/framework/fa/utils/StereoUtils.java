/*
 * Decides whether a HiLink device forms a stereo or surround-sound group, and derives that group's
 * icon URL and display name. isSupportStereo checks the product's device profile, and
 * isStereoDevice checks whether the device's surroundSound or stereo service reports an active
 * mode; isStereoMode needs both. The icon, name and mode lookups each scan the device's service
 * list the same way: the surroundSound service is consulted first and the stereo service only when
 * the first yields nothing. Service data is JSON text parsed on every call, and no state is kept
 * between calls.
 */
package com.huawei.hilink.framework.fa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import unnamed.JsonUtils;

public class StereoUtils {
    public static final String TAG = StereoUtils.class.getSimpleName();
    /**
     * The "off" value in its two forms: a string for the surroundSound "mode" field and an int for
     * the stereo "stereoMode" field.
     */
    public static final String MODE_OFF_STRING = "0";
    public static final int MODE_OFF = 0;

    public static boolean isSupportStereo(String deviceTypeId) {
        if (TextUtils.isEmpty(deviceTypeId)) {
            return false;
        }
        // The device type id keys the profile lookup; an empty profile, or one that cannot be
        // parsed into DeviceProfileConfig, means not supported.
        String profile = DeviceConfigApi.getDeviceProfile(deviceTypeId);
        if (TextUtils.isEmpty(profile)) {
            Log.warn(true, TAG, "isSupportStereo deviceProfile empty");
            return false;
        }
        DeviceProfileConfig deviceProfileConfig = JsonUtils.parseJsonObjectAs(profile, DeviceProfileConfig.class);
        if (deviceProfileConfig == null) {
            Log.warn(true, TAG, "isSupportStereo deviceProfileConfig == null");
            return false;
        }
        String supportStereo = deviceProfileConfig.getSupportStereo();
        Log.info(true, TAG, "supportStereo = ", supportStereo);
        // Any non-empty supportStereo value counts as supported; the value itself is never
        // compared.
        return !TextUtils.isEmpty(supportStereo);
    }

    public static boolean isStereoMode(HiLinkDeviceEntity deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        // The product id serves as the device type id for the profile check, and the device must
        // also have a stereo or surround mode switched on.
        String deviceTypeId = deviceInfo.getProdId();
        return isSupportStereo(deviceTypeId) && isStereoDevice(deviceInfo);
    }

    public static boolean isStereoDevice(HiLinkDeviceEntity deviceInfo) {
        if (deviceInfo == null) {
            Log.warn(true, TAG, "hiLinkDeviceEntity is null");
            return false;
        }
        List<ServiceEntity> serviceEntityList = deviceInfo.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            Log.warn(true, TAG, "serviceEntityList is null");
            return false;
        }
        ServiceEntity surroundSoundServiceEntity = null;
        ServiceEntity stereoServiceEntity = null;
        // Null entries are skipped; if two services share an id, the later one in the list wins.
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (serviceEntity == null) {
                continue;
            }
            String typeId = serviceEntity.getServiceId();
            if (TextUtils.equals(typeId, "surroundSound")) {
                surroundSoundServiceEntity = serviceEntity;
            } else if (TextUtils.equals(typeId, "stereo")) {
                stereoServiceEntity = serviceEntity;
            }
        }
        // An open surroundSound mode is enough; the stereo service is checked only when
        // surroundSound is missing or off.
        boolean isSurroundSound = isOpenSurroundSoundMode(surroundSoundServiceEntity);
        if (!isSurroundSound) {
            isSurroundSound = isOpenStereoMode(stereoServiceEntity);
        }
        return isSurroundSound;
    }

    public static boolean isOpenSurroundSoundMode(ServiceEntity serviceEntity) {
        if (serviceEntity == null) {
            return false;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(serviceEntity.getData());
        if (jsonObject == null) {
            return false;
        }
        String mode = JsonUtils.getString(jsonObject, "mode");
        Log.info(true, TAG, "isOpenSurroundSoundMode mode = ", mode);
        // Open means a non-empty mode other than "0", so "1" gives true, while "0", an empty or a
        // missing mode gives false.
        return !(TextUtils.isEmpty(mode) || TextUtils.equals(mode, MODE_OFF_STRING));
    }

    public static boolean isOpenStereoMode(ServiceEntity serviceEntity) {
        if (serviceEntity == null) {
            return false;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(serviceEntity.getData());
        if (jsonObject == null) {
            return false;
        }
        // stereoMode is read as an Integer so that a missing value can be told apart from 0;
        // missing gives false, 0 gives false, and any other value, including a negative one, gives
        // true.
        Integer modeAreaInteger = JsonUtil.getInteger(jsonObject, "stereoMode");
        if (modeAreaInteger == null) {
            Log.warn(true, TAG, "isOpenStereoMode:value is null");
            return false;
        }
        int modeArea = modeAreaInteger;
        Log.info(true, TAG, "isOpenStereoMode mode = ", modeArea);
        return !(modeArea == MODE_OFF);
    }

    public static String getStereoIconUrl(String productId, HiLinkDeviceEntity deviceInfo) {
        if (TextUtils.isEmpty(productId) || deviceInfo == null) {
            Log.warn(true, TAG, "getStereoIconUrl param empty");
            return "";
        }
        List<ServiceEntity> serviceEntityList = deviceInfo.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            Log.warn(true, TAG, "getStereoIconUrl services is empty");
            return "";
        }
        ServiceEntity surroundSoundServiceEntity = null;
        ServiceEntity stereoServiceEntity = null;
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (serviceEntity == null) {
                continue;
            }
            String typeId = serviceEntity.getServiceId();
            if (TextUtils.equals(typeId, "surroundSound")) {
                surroundSoundServiceEntity = serviceEntity;
            } else if (TextUtils.equals(typeId, "stereo")) {
                stereoServiceEntity = serviceEntity;
            }
        }
        // The surroundSound icon wins; the stereo service is tried only when that gives "", and ""
        // comes back if neither yields a URL.
        String url = getStereoIconUrlByService(productId, surroundSoundServiceEntity);
        if (TextUtils.isEmpty(url)) {
            url = getStereoIconUrlByService(productId, stereoServiceEntity);
        }
        return url;
    }

    public static String getStereoIconUrlByService(String productId, ServiceEntity serviceEntity) {
        if (serviceEntity == null) {
            return "";
        }

        JSONObject jsonObject = JsonUtils.parseJsonObject(serviceEntity.getData());
        if (jsonObject == null) {
            return "";
        }

        String serverIconUrl;
        // Without an "icon" field, the fixed path segment "11" is used instead.
        String iconUrl = JsonUtils.getString(jsonObject, "icon");
        if (TextUtils.isEmpty(iconUrl)) {
            serverIconUrl = "11";
            Log.info(true, TAG, "getStereoIconUrl ", serviceEntity.getServiceId(), " | icon default:",
                    serverIconUrl);
        } else {
            Log.info(true, TAG, "getStereoIconUrl ", serviceEntity.getServiceId(), " | icon:", iconUrl);
            serverIconUrl = iconUrl;

        }
        // The product's normal icon URL is the base; it must contain productId, otherwise "" is
        // returned.
        String url = TemplateUtils.getDeviceIconUrlByProductId(productId, "");
        int index = url.indexOf(productId);
        if (index == -1) {
            Log.warn(true, TAG, "getStereoIconUrl index == INVALID_INDEX");
            return "";
        }
        String subUrl = url.substring(index);
        subUrl = subUrl.replaceAll("/", "/stereo/" + serverIconUrl + "/");
        String headerUrl = url.substring(0, index);
        return headerUrl + subUrl;
    }

    /**
     * A null context gives "", not the default name, because the default comes from a string
     * resource and needs the context.
     */
    public static String getStereoName(Context context, HiLinkDeviceEntity deviceInfo) {
        if (context == null) {
            return "";
        }
        String defaultName = context.getString(R.string.stereo_combination);
        if (deviceInfo == null) {
            return defaultName;
        }
        List<ServiceEntity> serviceEntityList = deviceInfo.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            Log.warn(true, TAG, "getStereoIconUrl services is empty.");
            return defaultName;
        }
        ServiceEntity surroundSoundServiceEntity = null;
        ServiceEntity stereoServiceEntity = null;
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (serviceEntity == null) {
                continue;
            }
            String typeId = serviceEntity.getServiceId();
            if (TextUtils.equals(typeId, "surroundSound")) {
                surroundSoundServiceEntity = serviceEntity;
            } else if (TextUtils.equals(typeId, "stereo")) {
                stereoServiceEntity = serviceEntity;
            }
        }
        // The name comes first from surroundSound, then from stereo, and finally from the resource
        // default, so a device with services but no name data still gets the default.
        String name = getStereoNameFromService(surroundSoundServiceEntity);
        if (TextUtils.isEmpty(name)) {
            name = getStereoNameFromService(stereoServiceEntity);
        }

        if (TextUtils.isEmpty(name)) {
            name = defaultName;
        }
        return name;
    }

    public static String getStereoNameFromService(ServiceEntity serviceEntity) {
        if (serviceEntity == null) {
            return "";
        }

        JSONObject jsonObject = JsonUtils.parseJsonObject(serviceEntity.getData());
        if (jsonObject == null) {
            return "";
        }

        // The value may be null or empty; getStereoName treats both as missing through
        // TextUtils.isEmpty.
        String stereoName = JsonUtils.getString(jsonObject, "stereoName");
        Log.info(true, TAG, "getStereoName ", serviceEntity.getServiceId(), " | stereoName:", stereoName);
        return stereoName;
    }
}
