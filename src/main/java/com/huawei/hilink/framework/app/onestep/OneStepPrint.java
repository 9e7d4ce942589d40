/*
 * One-step business for businessType 4 whose handling only writes a log line; it leaves unused the
 * fields filled by the base constructor.
 */
package com.huawei.hilink.framework.app.onestep;

import android.os.Bundle;

import com.huawei.hilink.framework.app.service.LauncherService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 打印型号的业务流程，当前只记录日志.<p>
 */
public class OneStepPrint extends OneStepBusiness {
    public static final String LOG_TAG = "OneStepPrint";

    public static final String DEVICE_ACTION_URI = "hilink://smarthome.example?action=device";

    public OneStepPrint(LauncherService service, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        super(service, bundle, deviceEntity);
    }

    @Override
    public void handleSpecificBusiness() {
        // Nothing else happens here, so handleBusiness on this type does nothing but log.
        Log.info(true, LOG_TAG, "handleSpecificBusiness: OneStepPrint");
    }
}
