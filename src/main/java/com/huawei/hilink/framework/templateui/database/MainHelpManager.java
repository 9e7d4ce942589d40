/*
 * Holds MainHelpEntity objects in a thread-safe in-memory map, with nothing persisted. get reads
 * the map by product id; on a miss it asks DeviceTemplateMgr's control adapter, and a non-null
 * result is stored through put. put uses the entity's own device id as the key, so a later get
 * hits the cache only when that id equals the product id that was passed in.
 */
package com.huawei.hilink.framework.templateui.database;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * file for MainHelpManager
 *
 */

public class MainHelpManager {
    private static final Object LOCK = new Object();
    private static final String TAG = "IotPlayMHM";

    /**
     * 实例对象
     */
    private static volatile MainHelpManager instance;
    private Map<String, MainHelpEntity> entityMap;

    private MainHelpManager() {
        // The map is created here and never replaced; delete only empties it.
        entityMap = new ConcurrentHashMap<>();
    }

    /**
     * 清空数据
     */
    public void delete() {
        if (entityMap != null) {
            entityMap.clear();
        }
    }

    /**
     * 删除单个数据
     *
     * @param deviceId 设备id
     */
    public void delete(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "template mainHelp delete method the "
                    + "deviceId is null");
            return;
        }

        if (entityMap != null) {
            // Removes only the entry under exactly this key.
            entityMap.remove(deviceId);
        }
    }

    /**
     * 获取实例对象
     *
     * @return main help manager
     */
    public static MainHelpManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MainHelpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 mainHelp 数据
     *
     * @param prodId 设备类型
     * @return mainHelp 数据
     */
    public MainHelpEntity get(String prodId) {
        if (TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "get mainHelp the prodId is null");
            return null;
        }

        //获取缓存
        MainHelpEntity entity = entityMap.get(prodId);
        // Cache miss: the value is fetched from the integrator side.
        if (entity == null) {
            BaseControlAdapter controlAdapter = DeviceTemplateMgr
                    .getDeviceControlAdapter();
            if (controlAdapter == null) {
                Log.warn(true, TAG,
                        "initDeviceConfigInfo control adapter is not exists.");
                // entity is still null at this point, so the caller gets null.
                return entity;
            }
            // 缓存为空，从接入方获取
            entity = controlAdapter.getDeviceMainHelp(prodId);
            // A null from the adapter is not cached, so the next get asks the adapter again.
            if (entity != null) {
                put(entity);
            }
        }

        return entity;
    }

    /**
     * 数据是否存在
     *
     * @param productId 产品id
     * @return 是否存在
     */
    public boolean isExistData(String productId) {
        // 参数判断
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "isExistData productId is null");
            return false;
        }

        // 判断实例
        if (entityMap != null) {
            // Checks the in-memory map only and never calls the adapter.
            return entityMap.containsKey(productId);
        }

        return false;
    }

    /**
     * 将数据存储到内存
     *
     * @param data mainHelp 对象
     */
    public void put(MainHelpEntity data) {
        if (data == null) {
            Log.warn(true, TAG, "put method the data is null");
            return;
        }

        // 设置数据
        String devicedId = data.getDeviceId();
        // ConcurrentHashMap rejects null keys, so an entity whose getDeviceId returns null makes
        // this throw NullPointerException.
        entityMap.put(devicedId, data);
    }

}
