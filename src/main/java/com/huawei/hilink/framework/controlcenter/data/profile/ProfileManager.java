/*
 * Caches DeviceProfile objects under keys that depend on the region. In China the key is the bare
 * id, and elsewhere the key is the id followed by "_en". get looks in the cache first, trying the
 * region's preferred key and then the other form. On a miss it fetches the profile JSON from
 * DeviceConfigApi and parses it directly. If that direct parse gives null, it uses
 * parseDeviceProfile, which strips some numeric range fields before parsing, and it caches
 * whatever comes out. put stores under the profile's product id, while get, isExistData and delete
 * look up the id they are given.
 */
package com.huawei.hilink.framework.controlcenter.data.profile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ProfileManager class : Profile entity
 */
public class ProfileManager {

    private static final String TAG = ProfileManager.class.getSimpleName();

    /**
     * This suffix marks the non-China copy of an entry, so both regional variants can sit in one
     * map side by side.
     */
    private static final String EN = "_en";

    private static final Object LOCK = new Object();

    private static volatile ProfileManager sInstance;

    private volatile Map<String, DeviceProfile> mDeviceEntityMap = new ConcurrentHashMap<>();

    /**
     * delete
     */
    public void delete() {
        if (mDeviceEntityMap != null) {
            mDeviceEntityMap.clear();
        }
    }

    /**
     * delete
     *
     * @param deviceId deviceId
     */
    public void delete(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.warn(TAG, "delete method the deviceId is null");
            return;
        }
        if (mDeviceEntityMap != null) {
            mDeviceEntityMap.remove(deviceId);
            // Both key variants are removed whatever the current region is.
            mDeviceEntityMap.remove(deviceId + EN);
        }
    }

    private ProfileManager() {
    }

    /**
     * getInstance
     *
     * @return ProfileManager
     */
    public static ProfileManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ProfileManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * parse device profile from json
     *
     * @param json json
     * @return DeviceProfile
     */
    public static DeviceProfile parseDeviceProfile(String json) {
        // Returns null for empty input, for input that is not a JSON object and for a failed
        // serialization, so callers must handle null.
        if (TextUtils.isEmpty(json)) {
            LogUtil.warn(TAG, "json is null");
            return null;
        }
        JSONObject jsonObject = JsonUtil.parseObject(json, JSONObject.class);
        if (jsonObject == null) {
            LogUtil.warn(TAG, "jsonObject is null");
            return null;
        }
        // Serializing through this filter leaves out properties named min, max, step and
        // maxLength, so they never reach the DeviceProfile parse.
        SimplePropertyPreFilter simplePropertyPreFilter = new SimplePropertyPreFilter();
        simplePropertyPreFilter.getExcludes().add("min");
        simplePropertyPreFilter.getExcludes().add("max");
        simplePropertyPreFilter.getExcludes().add("step");
        simplePropertyPreFilter.getExcludes().add("maxLength");
        DeviceProfile deviceProfile = null;
        try {
            deviceProfile = JsonUtil.parseObject(
                    JSON.toJSONString(jsonObject, simplePropertyPreFilter, new SerializerFeature[0]),
                    DeviceProfile.class);
        }
        catch (JSONException e) {
            LogUtil.error(TAG, "FastJson toJsonString JSONException");
        }
        return deviceProfile;
    }

    /**
     * getDeviceProfile by device id
     *
     * @param deviceId deviceId
     * @return DeviceProfile
     */
    public DeviceProfile get(String deviceId) {
        DeviceProfile deviceProfile = null;
        if (!TextUtils.isEmpty(deviceId) && mDeviceEntityMap != null) {
            // In China the bare key is tried first and then the "_en" key. Elsewhere the order is
            // reversed, so a non-China lookup of "A1" checks "A1_en" first and then "A1".
            if (CountryManager.getInstance().isCn()) {
                deviceProfile = mDeviceEntityMap.get(deviceId);
                if (deviceProfile == null) {
                    deviceProfile = mDeviceEntityMap.get(deviceId + EN);
                }
            }
            else {
                deviceProfile = mDeviceEntityMap.get(deviceId + EN);
                if (deviceProfile == null) {
                    deviceProfile = mDeviceEntityMap.get(deviceId);
                }
            }
        }
        if (deviceProfile == null) {
            // This runs on any cache miss, including when deviceId is empty or null.
            String deviceProfileStr = DeviceConfigApi.getDeviceProfile(deviceId);
            DeviceProfile parsedProfile = JsonUtil.parseObject(deviceProfileStr, DeviceProfile.class);
            LogUtil.info("ControlDeviceManager", "deviceId:", CommonLibUtil.fuzzyData(deviceId), ",deviceProfile:",
                    TextUtils.isEmpty(deviceProfileStr));
            // The direct parse is tried first, and the filtered re-parse is used only when it
            // returns null.
            if (parsedProfile != null) {
                put(parsedProfile);
                return parsedProfile;
            }
            deviceProfile = parseDeviceProfile(deviceProfileStr);
            // put ignores null, so a failed parse leaves nothing in the cache and the next get
            // fetches again.
            put(deviceProfile);
        }
        return deviceProfile;
    }

    /**
     * only check whether data exit from map
     *
     * @param deviceId device id
     * @return boolean
     */
    public boolean isExistData(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.warn(TAG, "isExistData productId is null");
            return false;
        }
        // Unlike get, this checks only the current region's key and does not fall back to the
        // other form.
        if (mDeviceEntityMap != null) {
            if (CountryManager.getInstance().isCn()) {
                return mDeviceEntityMap.containsKey(deviceId);
            }
            else {
                return mDeviceEntityMap.containsKey(deviceId + EN);
            }
        }
        return false;
    }

    /**
     * put deviceProfile to map
     *
     * @param deviceProfile device profile
     */
    public void put(DeviceProfile deviceProfile) {
        if (deviceProfile == null) {
            LogUtil.warn(TAG, "put method the data is null");
            return;
        }
        String productId = deviceProfile.getProductId();
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        if (mDeviceEntityMap == null) {
            mDeviceEntityMap = new ConcurrentHashMap<>();
        }
        // The key form is fixed by the region at the time of the put, so an entry stored in one
        // region is found in another only through get's fallback.
        if (CountryManager.getInstance().isCn()) {
            mDeviceEntityMap.put(productId, deviceProfile);
        }
        else {
            mDeviceEntityMap.put(productId + EN, deviceProfile);
        }
    }
}
