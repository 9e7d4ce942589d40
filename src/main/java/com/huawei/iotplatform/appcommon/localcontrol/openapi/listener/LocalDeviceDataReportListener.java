/*
 * Callback that receives device data reports, each delivered as one HiLinkControlResponse.
 */
package com.huawei.iotplatform.appcommon.localcontrol.openapi.listener;

import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkControlResponse;

public interface LocalDeviceDataReportListener
{
    void onDeviceDataReport(HiLinkControlResponse hiLinkControlResponse);
}
