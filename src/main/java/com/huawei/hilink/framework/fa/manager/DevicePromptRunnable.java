/*
 * Ends the one-minute window that DevicePromptTimeManager.createRunnable opens for a serial number
 * by removing that serial's pending count. After it runs, the next createRunnable call for the
 * serial starts a new window.
 */
package com.huawei.hilink.framework.fa.manager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceInfoUtil;

public class DevicePromptRunnable implements Runnable {
    public static final String TAG = DevicePromptRunnable.class.getSimpleName();

    public String serialNumber;

    public String productId;

    public DevicePromptRunnable(String productId, String serialNumber) {
        Log.info(true,TAG, "runnable create productId = ",productId," ,sn = ",DeviceInfoUtil.maskString(serialNumber));
        this.serialNumber = serialNumber;
        this.productId = productId;
    }

    @Override
    public void run() {
        Log.info(true,TAG, "runnable run productId = ",productId," ,sn = ",DeviceInfoUtil.maskString(serialNumber));
        DevicePromptTimeManager.getInstance().clean(serialNumber);
    }
}
