/*
 * Keeps device category entries in a singleton cache keyed by device type, and keeps a version
 * number and a refresh timestamp in shared preferences. getVersion reads the stored version once
 * and then reuses it, and isNeedUpdate uses the version and the timestamp to decide whether a
 * refresh is due. update loads new entries and records the new version, but it does not touch the
 * timestamp, so callers must also call updateTimestamp after a refresh or isNeedUpdate keeps
 * judging from the old time.
 */
package com.huawei.hilink.framework.controlcenter.data.manager;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheMgrWithPersistence;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hilink.framework.controlcenter.data.entity.DeviceCategoryEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * DeviceCategoryManager class
 */
public class DeviceCategoryManager extends CacheMgrWithPersistence<DeviceCategoryEntity> {
    private static final String TABLE_NAME = "SupportDeviceList";

    private static final String TAG = DeviceCategoryManager.class.getName();

    /**
     * 86400000 ms is one day, so dividing by 3 gives 28,800,000 ms, which is eight hours.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 86400000 / 3;

    private static final String DEVICE_CATEGORY_TIMESTAMP = "deviceCategoryTimestamp";

    private static final String DEVICE_CATEGORY_VERSION = "deviceCategoryVersion";

    private static final Object LOCK = new Object();

    private static volatile DeviceCategoryManager sInstance;

    /**
     * -1 means no usable version is cached yet, either because none was stored or because the
     * stored text was not a number, so getVersion reads preferences again on every call while it
     * stays -1.
     */
    private volatile int mVersion = -1;

    @Override
    public String findKey(DeviceCategoryEntity deviceCategoryEntity) {
        // A null entity gives an empty key instead of throwing.
        return deviceCategoryEntity == null ? "" : deviceCategoryEntity.getDeviceType();
    }

    private DeviceCategoryManager(ICacheModify<DeviceCategoryEntity> cacheModify) {

        super(cacheModify);
    }

    /**
     * get  instance
     *
     * @return DeviceCategoryManager
     */
    public static DeviceCategoryManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // The manager is built on a BaseCacheManager that it passes to the parent as
                    // the cache-modify handler.
                    sInstance = new DeviceCategoryManager(new BaseCacheManager<DeviceCategoryEntity>());
                }
            }
        }
        return sInstance;
    }

    private void parseVersionAndTime() {
        String deviceCategoryVersion = SharedPreferencesUtil.getString(DEVICE_CATEGORY_VERSION, "");
        Log.info(true, TAG, "Version :", deviceCategoryVersion);
        // An empty stored version returns early and leaves mVersion at -1.
        if (TextUtils.isEmpty(deviceCategoryVersion)) {
            return;
        }
        try {
            mVersion = Integer.parseInt(deviceCategoryVersion);
        }
        catch (NumberFormatException e) {
            Log.error(true, TAG, "Version NumberFormatException");
        }
    }

    @Override
    public Class<DeviceCategoryEntity> getDataClass() {
        return DeviceCategoryEntity.class;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * get version.
     *
     * @return int
     */
    public int getVersion() {
        if (mVersion != -1) {
            return mVersion;
        }
        parseVersionAndTime();
        return mVersion;
    }

    /**
     * Update every eight hours
     *
     * @return boolean
     */
    public boolean isNeedUpdate() {
        int version = getVersion();
        // A missing or unreadable version forces an update whatever the timestamp says.
        if (version == -1) {
            return true;
        }
        long lastSaveTime = SharedPreferencesUtil.getLong(DEVICE_CATEGORY_TIMESTAMP);

        // For example, with lastSaveTime 1,000,000 this turns true only once the clock passes
        // 29,800,000, eight hours later.
        return System.currentTimeMillis() > (lastSaveTime + CONFIG_REFRESH_INTERVALS);
    }

    /**
     * update
     *
     * @param version version
     * @param data data
     */
    public void update(int version, String data) {
        // The data must be a JSON array, and each element is taken as a string that is then parsed
        // again as one DeviceCategoryEntity.
        List<String> mainHelpInfoList = JsonUtil.parseArray(data, String.class);
        // If the array is empty or cannot be parsed, the method returns before the version is
        // written, so the old version stays in place.
        if (mainHelpInfoList == null || mainHelpInfoList.isEmpty()) {
            Log.warn(true, TAG, "save mainHelp to db, mainHelpInfoList is null");
            return;
        }
        for (String item : mainHelpInfoList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            DeviceCategoryEntity deviceCategoryEntity = JsonUtil.parseObject(item, DeviceCategoryEntity.class);
            if (deviceCategoryEntity == null) {
                continue;
            }
            put(deviceCategoryEntity);
        }
        // Written after the loop even if every item was skipped. The stored string and the
        // cached mVersion both take the new version.
        SharedPreferencesUtil.setString(DEVICE_CATEGORY_VERSION, version + "");
        mVersion = version;
        Log.warn(true, TAG, "DeviceCategoryManager update success version = ", version);
    }

    /**
     * update timestamp
     *
     */
    public void updateTimestamp() {
        SharedPreferencesUtil.setLong(DEVICE_CATEGORY_TIMESTAMP, System.currentTimeMillis());
    }
}
