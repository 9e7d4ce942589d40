/*
 * Lazily created shared factory that turns a one-step request into the matching OneStepBusiness
 * subclass, chosen by the businessType integer in the Bundle.
 */
package com.huawei.hilink.framework.app.onestep;

import android.os.Bundle;

import com.huawei.hilink.framework.app.service.LauncherService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * OneStep Factory class.
 */
public class OneStepFactory {
    public static final String LOG_TAG = "OneStepFactory";

    /**
     * Monitor used only while creating the shared instance.
     */
    public static final Object LOCK = new Object();

    /**
     * Declared volatile so the double-checked read in getInstance sees a fully built object.
     */
    public static volatile OneStepFactory instance;

    public OneStepFactory() {
        Log.info(true, LOG_TAG, "new OneStep Factory");
    }

    /**
     * Singleton pattern, get this class instance.
     */
    public static OneStepFactory getInstance() {
        // The unlocked check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OneStepFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 公共接口，获取onestep业务单元.
     *
     * @param service LauncherService实例
     * @param bundle extra值
     * @param deviceEntity 设备entity
     * @return 返回onestep业务单元
     */
    public OneStepBusiness getOneStepBusiness(LauncherService service, Bundle bundle,
                                              HiLinkDeviceEntity deviceEntity) {
        // Any null argument returns null, so callers must check the result.
        if (service == null || bundle == null || deviceEntity == null) {
            Log.warn(true, LOG_TAG, "getOneStepBusiness failed");
            return null;
        }

        int businessType = bundle.getInt("businessType");
        OneStepBusiness oneStepBusiness = null;
        // Mapping: 1 gives the detail page, 2 the on/off toggle and 4 the print task; any other
        // value, including 0 from a missing key or 3, leaves the result null.
        switch (businessType) {
            case 1: // 打开指定设备详情页
                oneStepBusiness = new OneStepDeviceDetail(service, bundle, deviceEntity);
                break;
            case 2: // 打开指定设备的开关状态
                oneStepBusiness = new OneStepDeviceSwitch(service, bundle, deviceEntity);
                break;
            case 4: // 打印型号的流程，抽象流程
                oneStepBusiness = new OneStepPrint(service, bundle, deviceEntity);
                break;
            default:
                break;
        }

        return oneStepBusiness;
    }
}
