/*
 * Base class for one-step device tasks: the constructor copies the launch parameters from a Bundle
 * into public fields, and handleBusiness logs the business type and runs the subclass's
 * handleSpecificBusiness.
 */
package com.huawei.hilink.framework.app.onestep;

import android.os.Bundle;

import com.huawei.hilink.framework.app.service.LauncherService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Abstract class, which defines the processes of onestep.
 */
public abstract class OneStepBusiness {
    public static final String LOG_TAG = "OneStepBusiness";

    /**
     * Constructor.
     *
     * @param service LauncherService instance
     * @param bundle extra value
     * @param deviceEntity deviceEntity
     */
    public OneStepBusiness(LauncherService service, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        Log.info(true, LOG_TAG, "new OneStep");
        // When any argument is null the object is still created, but every field keeps its default
        // (null or 0), so subclasses must check fields such as launcherService and deviceEntity
        // before use.
        if (service == null || bundle == null || deviceEntity == null) {
            Log.warn(true, LOG_TAG, "new OneStepBusiness failed: input params invalid");
        } else {
            launcherService = service;
            deviceId = bundle.getString("deviceId");
            // Bundle.getInt yields 0 when the key is absent.
            businessType = bundle.getInt("businessType");
            productId = bundle.getString("prodId");
            subModelId = bundle.getString("subModelId");
            apMac = bundle.getString("apMac");
            stationMac = bundle.getString("stationMac");
            serialNumber = bundle.getString("sn");
            pin = bundle.getString("pin");
            this.deviceEntity = deviceEntity;

        }
    }

    public LauncherService launcherService;

    public int businessType;

    public String deviceId;

    public String productId;

    public String subModelId;

    public String apMac;

    public String stationMac;

    public String serialNumber;

    public String pin;

    public HiLinkDeviceEntity deviceEntity;

    /**
     * public method, which involving specific business.
     */
    public void handleBusiness() {
        // Subclasses put their work in handleSpecificBusiness; this entry point adds only the log
        // line.
        Log.info(true, LOG_TAG, "handleBusiness businessId： ", businessType);
        handleSpecificBusiness();
    }

    /**
     * abstract method, realized by subclass.
     */
    public abstract void handleSpecificBusiness();
}
