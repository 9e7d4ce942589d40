/*
 * Maps a request Bundle to the one-step business that handles it. getOneStepBusiness reads
 * businessType and builds a new subclass instance on each call, passing it the same context,
 * bundle and entity. Callers reach the factory through a lazily created shared instance.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import android.content.Context;
import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 获取中转服务返回模板设备卡片业务对象
 */
public class OneStepFactory {
    public static final String LOG_TAG = "OneStepFactory";

    public static volatile OneStepFactory instance;

    public static final Object LOCK = new Object();

    public static OneStepFactory getInstance() {
        // Double-checked locking: the outer read skips the lock once the instance exists, and the
        // inner check under LOCK stops two racing threads from both creating one. volatile makes
        // the fully built object visible to other threads.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OneStepFactory();
                }
            }
        }
        return instance;
    }

    public OneStepFactory() {
        Log.info(true, LOG_TAG, "new OneStep Factory");
    }

    /**
     * 获取一步式业务
     *
     * @param context          context
     * @param bundle           bundle
     * @param deviceEntity     设备实体
     * @return getOneStepBusiness
     */
    public OneStepBusiness getOneStepBusiness(Context context, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        if (context == null || bundle == null || deviceEntity == null || deviceEntity.getDeviceInfo() == null) {
            Log.warn(true, LOG_TAG, "getOneStepBusiness failed");
            return null;
        }
        OneStepBusiness oneStepBusiness = null;
        int businessId = bundle.getInt("businessType");
        // 1 builds device detail, 2 switch and 4 print. Any other value, including 0 for a missing
        // key, returns null, so callers must check the result before calling handleBusiness.
        switch (businessId) {
            case 1:
                oneStepBusiness = new OneStepDeviceDetail(context, bundle, deviceEntity);
                break;
            case 2:
                oneStepBusiness = new OneStepDeviceSwitch(context, bundle, deviceEntity);
                break;
            case 4:
                oneStepBusiness = new OneStepPrint(context, bundle, deviceEntity);
                break;
        }
        return oneStepBusiness;
    }
}
