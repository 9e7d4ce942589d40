/*
 * Caches MainHelpEntity objects in memory by device id, behind a singleton that creates its map
 * lazily. get serves a cached entry when one exists. Otherwise it asks DeviceConfigApi, converts
 * the reply into a MainHelpEntity and stores it through put. isExistData and both delete methods
 * only look at the cache, and they treat a map that has not been created yet as empty.
 */
package com.huawei.hilink.framework.controlcenter.data.manager;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MainHelpManager class : core,save mainHelp to map
 */
public class MainHelpManager {

    private static final String TAG = "IotPlayMHM";

    private static final Object LOCK = new Object();

    private static volatile MainHelpManager sInstance;

    /**
     * This stays null until the first put that has a device id, and it is cleared but never set
     * back to null.
     */
    private volatile Map<String, MainHelpEntity> mMainHelpMap;

    /**
     * delete
     */
    public void delete() {
        if (mMainHelpMap != null) {
            mMainHelpMap.clear();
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
        if (mMainHelpMap != null) {
            mMainHelpMap.remove(deviceId);
        }
    }

    private MainHelpManager() {
    }

    /**
     * get main help manager instance
     *
     * @return MainHelpManager
     */
    public static MainHelpManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new MainHelpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * get MainHelpEntity
     *
     * @param deviceId deviceId
     * @return MainHelpEntity
     */
    public MainHelpEntity get(String deviceId) {
        // An empty id or a missing map skips the cache lookup, but the id is still passed on to
        // DeviceConfigApi below.
        MainHelpEntity mainHelpEntity =
                TextUtils.isEmpty(deviceId) || (mMainHelpMap == null) ? null : mMainHelpMap.get(deviceId);
        if (mainHelpEntity == null) {
            // The API result is turned into a JSON string and parsed back to convert it into a
            // MainHelpEntity. A null result is not cached, so the next call fetches again.
            mainHelpEntity = JsonUtil.parseObject(JsonUtil.toJsonString(DeviceConfigApi.getDeviceMainHelp(deviceId)),
                    MainHelpEntity.class);
            // The entry is stored under the device id that the entity itself reports, which put
            // reads, not under the id that was requested.
            put(mainHelpEntity);
        }
        return mainHelpEntity;
    }

    /**
     * check whether data exit from map
     *
     * @param deviceId deviceId
     * @return boolean
     */
    public boolean isExistData(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.warn(TAG, "isExistData productId is null");
            return false;
        }
        if (mMainHelpMap == null) {
            return false;
        }
        return mMainHelpMap.containsKey(deviceId);
    }

    /**
     * put the data
     *
     * @param mainHelpEntity MainHelpEntity
     */
    public void put(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            LogUtil.warn(TAG, "put method the data is null");
            return;
        }
        String deviceId = mainHelpEntity.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            // Entities that have no device id are dropped without logging.
            return;
        }
        if (mMainHelpMap == null) {
            // This check runs again under the same lock the singleton uses, so two threads doing
            // their first put cannot each create a map and lose the other's entry.
            synchronized (LOCK) {
                if (mMainHelpMap == null) {
                    mMainHelpMap = new ConcurrentHashMap<>();
                }
            }
        }
        mMainHelpMap.put(deviceId, mainHelpEntity);
    }
}
